/*
 * Reports whether an active network exists and is connected; with no active network
 * getActiveNetworkInfo gives null and the answer is false, as it also is while a network is still
 * connecting.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager {
    Context context;

    public ConnectionManager(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
