/*
 * Stand-in for PictureSelector 2.x's PictureConfig (com.luck.picture.lib.config), which no registry
 * serves: the selection modes.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** One item at most. */
    public static final int SINGLE = 1;
    /** Up to the selection's maximum. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
