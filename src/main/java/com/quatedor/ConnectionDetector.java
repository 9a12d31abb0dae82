package com.quatedor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network. The context is only kept here, so an
 * instance can be made in a field initialiser before the activity is attached.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        // The context is used only here, so the service is looked up at call time, not in the
        // constructor.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // With no active network the result is false. "Connected" means a network link, not a
            // checked route to a server.
            return info != null && info.isConnected();
        }
        return false;
    }
}
