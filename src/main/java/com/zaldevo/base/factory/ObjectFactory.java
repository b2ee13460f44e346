/*
 * create passes type to build, which ignores it and returns a new instance.
 */
package com.zaldevo.base.factory;

public class ObjectFactory {
    public static ObjectFactory create(int type) {
        return build(type);
    }

    private static ObjectFactory build(int type) {
        ObjectFactory objectFactory = new ObjectFactory();
        return objectFactory;
    }
}
