package com.lorvemex.umeng;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 此类是用于接收魅族推送消息的receiver
 * 
 * */
public class MeizuReceiver extends MeizuPushReceiver {
}
