/*
 * Holds only a static helper: isNetworkConnected asks ConnectivityManager for the active network
 * and returns false when there is none, true only if it reports connected.
 */
package com.dalvivex.hidephotovideo;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The Application class.
 */
public class mApp extends Application {
    /**
     * Whether a network connection is up.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
