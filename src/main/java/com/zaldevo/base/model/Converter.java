/*
 * Subclasses turn an arbitrary object into a Converter and describe themselves as text.
 */
package com.zaldevo.base.model;

public abstract class Converter {
    public abstract Converter convert(Object object);
    public abstract String  describe();
}
