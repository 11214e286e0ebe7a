/*
 * Stand-in for the Meizu push channel's receiver (org.android.agoo.mezu) of Umeng push, which no
 * registry serves: no vendor pushes arrive here.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
