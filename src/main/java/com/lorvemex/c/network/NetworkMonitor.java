/*
 * Tracks whether the device has a mobile or Wi-Fi connection and tells registered listeners when
 * the state is set. getInstance creates one shared instance lazily, using double-checked locking.
 * isConnected asks ConnectivityManager only while the cached flag is false; once true, the flag
 * stays cached until setConnected overwrites it. setConnected also calls every listener, in the
 * order they were added.
 */
package com.lorvemex.c.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvemex.global.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听
 *
 */

public class NetworkMonitor implements NetworkAware {

    /**
     * volatile lets the unlocked first null check in getInstance see a fully built instance that
     * another thread published.
     */
    private static volatile NetworkMonitor instance;
    /**
     * Starts false, so the first isConnected call queries the system instead of trusting a
     * default.
     */
    private boolean connected = false;//用户是否连接网络
    /**
     * Kept in registration order; addListener skips a listener that is already present according
     * to equals.
     */
    private List<NetworkListener> listeners = new ArrayList<>();//监听者

    public static NetworkMonitor getInstance(){
        if(instance==null){
            synchronized (NetworkMonitor.class){
                if(instance==null){
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 强制刷新网络状态
     */
    private void updateConnectionState(){
        // Needs BaseApplication.appContext to be set before the first check; otherwise this line
        // cannot get the service.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device lacks, which is why both
        // results are null-checked below.
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Offline when neither network info reports a connection; a missing info
        // counts as not connected.
        if(!(mobNetInfo!=null&&mobNetInfo.isConnected()) && !(wifiNetInfo!=null&&wifiNetInfo.isConnected())){
            this.connected = false;
        }
        else{
            this.connected = true;
        }
    }

    /**
     * 判断用户是否连接网络
     * @return boolean
     */
    public boolean isConnected(){
        // Example: with the flag false, the system is queried and the flag may become true. With
        // the flag already true, it is returned without checking, even if the network has since
        // dropped.
        if(!this.connected){
            updateConnectionState();
        }
        return this.connected;
    }

    /**
     * 遍历所有监听者，调用onNetworkChanged()方法
     */
    public void notifyListeners(){
        // Listeners must not add or remove listeners from inside onNetworkChanged. The ArrayList
        // iterator would then throw ConcurrentModificationException.
        for(NetworkListener listener: listeners){
            listener.onNetworkChanged();
        }
    }

    /**
     * 从监听者列表中将某个监听者移除
     * @param listener NetworkListener
     */
    public void removeListener(NetworkListener listener){
        // A null listener is ignored, so the call does nothing.
        if(listener == null){
            return ;
        }
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    /**
     * Notifies listeners on every call, even when the new value equals the old one.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
        notifyListeners();
    }

    /**
     * 向监听者列表中添加某个监听者
     * @param listener NetworkListener
     */
    public void addListener(NetworkListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * 网络状态变化监听者接口
     */
    public interface NetworkListener{
        /**
         * Takes no arguments, so a listener reads the new state by calling isConnected on the
         * shared instance.
         */
        void onNetworkChanged();
    }
}
