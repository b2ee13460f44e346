/*
 * Abstract class with no members, so it places no requirements on subclasses.
 */
package com.zaldevo.base.model;

public abstract class BaseResult {
}
