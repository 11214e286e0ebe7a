/*
 * Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config), which no
 * registry serves: the kinds of media a selection offers.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
