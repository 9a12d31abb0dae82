/*
 * Checks the fields in a fixed order (empty email, Class_Global.regEx, empty password,
 * connectivity) and posts them to user_login.php only when all pass. A status of "OK" hands the
 * reply's "userData" to signed_in; any other status text is shown as it came in an alert.
 * signed_in also copies the first and last name into Class_Global and writes each address key with
 * a "_b" or "_s" suffix, then starts the next screen and finishes.
 */
package com.quatedor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Sign-in screen. On success the customer is kept in "sign_in_prefs" and the default addresses in
 * "billing_add_prefs", then the screen goes on as registration does: home, or the checkout form
 * when the sign-in came from the cart (Class_Global.reg_from).
 */
public class Act_Sign_In extends Act_ActionBar {

    /**
     * Read from the fields at click time; sign_in sends these copies rather than reading the
     * fields again.
     */
    EditText et_email, et_password;
    String str_email, str_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_sign_in);
        et_email = (EditText) findViewById(R.id.et_sign_in_email);
        et_password = (EditText) findViewById(R.id.et_sign_in_password);

        findViewById(R.id.tv_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so leading or trailing spaces in the password are
                // dropped before sending.
                str_email = et_email.getText().toString().trim();
                str_password = et_password.getText().toString().trim();
                if (str_email.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Email", Toast.LENGTH_SHORT).show();
                } else if (!Pattern.compile(Class_Global.regEx).matcher(str_email).matches()) {
                    Toast.makeText(getApplicationContext(), "Invalid Email id", Toast.LENGTH_SHORT).show();
                } else if (str_password.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else if (cd.isConnectingToInternet()) {
                    sign_in();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.tv_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Act_Sign_In.this, Act_Forgot_Password.class));
            }
        });
        findViewById(R.id.tv_create_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Act_Sign_In.this, Act_Registration.class));
                // This screen closes when registration opens, whereas the forgot-password link
                // above leaves it on the stack.
                finish();
            }
        });
    }

    private void sign_in() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", str_email);
        params.put("password", str_password);
        post("user_login.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // getString followed by a fresh parse accepts userData whether it arrives as a
                    // nested object or as a JSON-encoded string.
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    // Compared exactly with "OK"; the server's refusal text, such as a
                    // wrong-password message, becomes the alert's message.
                    if (status.equals("OK")) {
                        signed_in(new JSONObject(jObject.getString("userData")));
                    } else {
                        new AlertDialog.Builder(Act_Sign_In.this).setTitle(R.string.app_name)
                                .setMessage(status)
                                .setPositiveButton("OK", null)
                                .show();
                    }
                } catch (Exception e) {
                    // Also reached when userData lacks a field that signed_in reads with
                    // getString, since signed_in throws.
                    Toast.makeText(getApplicationContext(), "Internal Server Error..!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void signed_in(JSONObject user) throws Exception {
        // commit() stores the flag and ids synchronously, so the screen started below already sees
        // the customer as signed in.
        getSharedPreferences("sign_in_prefs", MODE_PRIVATE).edit()
                .putString("sign_in_flag", "1")
                .putString("customer_id", user.getString("customer_id"))
                .putString("group_id", user.getString("group_id"))
                .putString("email", user.getString("email"))
                .commit();
        Class_Global.reg_usr_fnm = user.getString("firstname");
        Class_Global.reg_usr_lnm = user.getString("lastname");

        // The checkout forms read the default addresses under their keys with "_b" and "_s".
        SharedPreferences.Editor addresses = getSharedPreferences("billing_add_prefs", MODE_PRIVATE).edit().clear();
        for (String suffix : new String[]{"_b", "_s"}) {
            // A billing object {"city":"Mumbai"} is stored as city_b = Mumbai and the shipping
            // object's keys get "_s"; a missing object skips its suffix.
            JSONObject address = user.optJSONObject(suffix.equals("_b") ? "billing" : "shipping");
            if (address == null) {
                continue;
            }
            for (Iterator<String> keys = address.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns numeric values into text, so an address id sent as 71 is stored
                // as "71".
                addresses.putString(key + suffix, address.getString(key));
            }
        }
        addresses.commit();

        // reg_from 0 marks a plain sign-in; any other value leads to the checkout form.
        if (Class_Global.reg_from == 0) {
            startActivity(new Intent(Act_Sign_In.this, Act_Main.class));
        } else {
            startActivity(new Intent(Act_Sign_In.this, Act_Fill_Form_To_Complete_Order_After_Sign_In.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Act_Sign_In.this, Act_Main.class));
        finish();
    }
}
