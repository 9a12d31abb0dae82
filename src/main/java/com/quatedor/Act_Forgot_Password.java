/*
 * Takes an email address, checks it against Class_Global.regEx and POSTs it to user_forgot.php
 * through Volley. A progress dialog covers the request. A reply containing "send" leads to a
 * confirmation dialog, and its OK button returns to sign-in. The request queue is built on first
 * use and stopped in onDestroy. A static field points at the most recently created instance.
 */
package com.quatedor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Act_Forgot_Password extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag set on every request sent through addToRequestQueue.
     */
    private static final String TAG = "VolleyPatterns";
    EditText et_forgot_password;
    String str_Email;
    String CUST_ID = "", status = "";
    /**
     * Assigned in onCreate, so it holds the most recently created instance; getsInstance returns
     * null before any onCreate runs.
     */
    private static Act_Forgot_Password sInstance;

    private RequestQueue mRequestQueue;
    TextView tv_forgot_password;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xml_forgot_password);
        ButterKnife.bind(this);

        sInstance = this;

        str_Email = "";

        CUST_ID = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE).getString("customer_id", "");

        et_forgot_password = (EditText) findViewById(R.id.et_forgot_password);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setOnClickListener(this);
    }

    public static synchronized Act_Forgot_Password getsInstance() {
        return sInstance;
    }

    /**
     * Created lazily, so a visit with no submission never builds a queue; onDestroy therefore
     * checks for null.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {

            case R.id.tv_forgot_password:
                // Trimmed, so input made only of whitespace counts as empty. The checks run in
                // order: empty, then pattern, then the request. Only the first failure is
                // reported.
                str_Email = et_forgot_password.getText().toString().trim();
                if(str_Email.length() == 0)
                {
                    Toast.makeText(getApplicationContext(), "Please Enter Email", Toast.LENGTH_SHORT).show();
                }
                else if(!Pattern.compile(Class_Global.regEx).matcher(str_Email).matches())
                {
                    Toast.makeText(getApplicationContext(), "Invalid Email id", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    ForgotPassword();
                }
                break;

            default:
                break;

        }
    }


    private void ForgotPassword()
    {
        // Dismissed in both the success and the error listener, so it closes however the request
        // ends.
        final ProgressDialog p_dialog = new ProgressDialog(Act_Forgot_Password.this);
        p_dialog.setTitle("Dental Hub");
        p_dialog.setMessage("Please wait while loading...!");
        p_dialog.show();

        StringRequest str_req = new StringRequest(Request.Method.POST, "" + Class_Global.Base_URL + "user_forgot.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {

                p_dialog.dismiss();

                // Success means the trimmed body contains the substring "send". Any other body
                // only closes the progress dialog, with no message.
                if (response.trim().contains("send"))
                {
                    new AlertDialog.Builder(Act_Forgot_Password.this)
                            .setTitle("QuateDor").setMessage("Verification link send successfully.")
                            .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            Intent i = new Intent(Act_Forgot_Password.this, Act_Sign_In.class);
                            startActivity(i);
                            finish();

                        }
                    }).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                p_dialog.dismiss();
                // The toast shows the VolleyError's toString text, for example after a timeout
                // once the retries are used up.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls this when it builds the request body, so it sends str_Email as it
                // stands at that moment.
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("email", str_Email);
                return MyData;
            }
        };

        // Each attempt waits up to 25 000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        int socketTimeout = 25 * 1000;// 25 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        str_req.setRetryPolicy(policy);
        addToRequestQueue(str_req);
    }

    @Override  // handle what to do with the back button
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            dialogOnBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dialogOnBackPressed()
    {

        // Back always returns to the sign-in screen and finishes this one.
        Intent intent = new Intent(Act_Forgot_Password.this, Act_Sign_In.class);
        startActivity(intent);
        finish();

    }
}
