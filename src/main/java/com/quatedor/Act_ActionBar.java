package com.quatedor;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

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

    /**
     * Posts the form to a shop page behind a progress dialog, which closes before the listener
     * runs; a failure is shown as a toast.
     */
    void post(String page, final Map<String, String> params, final Response.Listener<String> listener) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        addToRequestQueue(request);
    }
}
