/*
 * Stand-in for the outside network helper: tells whether the phone has a connected network, and
 * asks the user to open the wireless settings when it has none.
 */
package com.network.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.RenteTix.netphone.MyApplication;

public class Util {

	public static boolean isNetWorkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void toNetSeting(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("网络连接失败!是否进入网络设置界面?")
				.setPositiveButton("进入", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
					}
				}).setNegativeButton("不进入", null).create().show();
	}
}
