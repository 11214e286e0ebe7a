/*
 * Callback with one no-argument method, onDataReady, that signals readiness without passing any
 * data.
 */
package com.lorvemex.c.model;

/**
 * 回调接口
 *
 */

public interface DataCallback {
    void onDataReady();
}
