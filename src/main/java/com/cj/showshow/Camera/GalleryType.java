/*
 * Gallery modes; the fragment sets VIDEO and checks for PICTURE and VIDEO.
 */
package com.cj.showshow.Camera;

public enum GalleryType {

    GIF,

    PICTURE,

    VIDEO,

    WITHOUT_GIF,

    ALL,
}
