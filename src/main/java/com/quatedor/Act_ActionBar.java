package com.quatedor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the shop screens: keeps a connection detector and a Volley queue made on first use and
 * stopped with the screen, and gives the action bar the Categories item, which opens the category
 * tree. Each screen wires its own header and menu.
 */
public class Act_ActionBar extends AppCompatActivity {

    /**
     * Made with the screen itself; each shop screen checks the connection through it before
     * posting.
     */
    ConnectionDetector cd = new ConnectionDetector(this);

    private RequestQueue mRequestQueue;

    /**
     * Volley.newRequestQueue starts its own dispatcher threads, so a queue is made only once a
     * request needs one.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when this screen never posted; stopping ends the queue's threads along with the
        // screen.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST is the id onOptionsItemSelected matches to open the category tree.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.categories), MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    /** Loads the category tree and opens its first level with the root's subcategories. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.FIRST) {
            return super.onOptionsItemSelected(item);
        }
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return true;
        }
        post("category_tree.php", new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the first element is taken as the root; an empty array throws
                    // JSONException and shows the error toast.
                    JSONObject root = new JSONArray(response).getJSONObject(0);
                    // Holds one entry, the root's children JSON as text, which the first level
                    // scans for categories whose parent_id is the root's category_id.
                    Class_Global.subcat1 = new ArrayList<String>();
                    Class_Global.subcat1.add(root.getString("children"));
                    Intent intent = new Intent(getApplicationContext(), Act_Category_child1.class);
                    // The first level reads this as "name,category_id,parent_id" and takes the
                    // second field as the category to list.
                    intent.putExtra("Child_Name", root.getString("name") + "," + root.getString("category_id") + "," + root.getString("parent_id"));
                    intent.putExtra("Child_Array", "" + Class_Global.subcat1);
                    // Without a picture of its own the level shows its layout's placeholder.
                    intent.putExtra("Img_Name", root.optString("image", "android.resource://" + getPackageName() + "/" + R.mipmap.ic_launcher));
                    startActivity(intent);
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Internal Server Error..!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return true;
    }

    /**
     * Posts the form to a shop page behind a progress dialog, which closes before the listener
     * runs; a failure is shown as a toast.
     */
    void post(String page, final Map<String, String> params, final Response.Listener<String> listener) {
        // Not cancelable, so it stays up until one of the two listeners below dismisses it.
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
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        // Each attempt waits 25 s, and with the default retry count a timed-out POST is sent once
        // more.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(request);
    }
}
