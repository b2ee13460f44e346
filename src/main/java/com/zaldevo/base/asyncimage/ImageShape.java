package com.zaldevo.base.asyncimage;

/**
 * Shape requested for a loaded image; a BitmapTransformer given with the request draws it.
 */
public enum ImageShape {
    CICLE_IMAGE,
    RECTANGULAR_IMAGE
}
