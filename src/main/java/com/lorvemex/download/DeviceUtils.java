/*
 * Returns the device's model name as reported by Build.MODEL.
 */
package com.lorvemex.download;

import android.os.Build;

public class DeviceUtils {

	public static String getDeviceModel() {
		return Build.MODEL;
	}

}
