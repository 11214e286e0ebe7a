/*
 * Stand-in for AutoLayout's AutoLayoutHelper (com.zhy.autolayout.utils), which no registry
 * serves. The real helper rescales its host's children from pixel sizes of a design screen to
 * the device; the app's layouts here are written in dp, so there is nothing to rescale.
 */
package com.zhy.autolayout.utils;

import android.view.ViewGroup;

public class AutoLayoutHelper {

    public AutoLayoutHelper(ViewGroup host) {
    }

    public void adjustChildren() {
    }
}
