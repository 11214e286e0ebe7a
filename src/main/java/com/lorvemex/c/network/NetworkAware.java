package com.lorvemex.c.network;

/**
 * 网络监听标记接口
 */
public interface NetworkAware {
}
