package com.quatedor;

import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base of the shop screens: keeps a connection detector and a Volley queue made on first use.
 * Each screen wires its own header and menu.
 */
public class Act_ActionBar extends AppCompatActivity {

    ConnectionDetector cd = new ConnectionDetector(this);

    private RequestQueue mRequestQueue;

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
