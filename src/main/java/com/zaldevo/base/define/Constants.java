/*
 * Declares an empty public class in the define package, holding no constants.
 */
package com.zaldevo.base.define;

public class Constants {
}
