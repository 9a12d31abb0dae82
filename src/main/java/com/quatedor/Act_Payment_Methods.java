/*
 * Reads the cart id from "prefs", shows the amount held in Class_Global.Total_Add_For_Paypal, and,
 * when online, posts the cart id to payment_methods.php to fill a radio group with one button per
 * method. Each button carries the method's code as its tag, and the place-order click sends that
 * code with the cart id, customer id and email to place_order.php. A "success" reply deletes every
 * AddToCart row, blanks cart_id and zeroes Class_Global.add_cart_value before the order-number
 * dialog opens. Any other reply only shows a toast, so the cart stays as it was.
 */
package com.quatedor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the amount to pay (the grand total that the shipping screen showed), the payment methods
 * that the shop offers for the cart, and places the order. The local cart and cart id are then
 * emptied and the order number shown.
 */
public class Act_Payment_Methods extends Act_ActionBar {

    /**
     * Starts with whatever the layout holds and gains one RadioButton per method from the server
     * reply; its checked id decides which code is sent.
     */
    RadioGroup rg_payment_methods;
    /**
     * Read once in onCreate; when no cart exists the default "" is what both requests send.
     */
    String cart_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_payment_methods);
        // Taken before either request is possible, since the method list and the order both send
        // it.
        cart_id = getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("cart_id", "");
        ((TextView) findViewById(R.id.txt_payment_amount)).setText(Float.parseFloat(Class_Global.Total_Add_For_Paypal) + " /-");
        rg_payment_methods = (RadioGroup) findViewById(R.id.rg_payment_methods);
        findViewById(R.id.tv_place_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, getCheckedRadioButtonId returns -1 and findViewById gives
                // null, so the first branch warns instead of placing an order.
                View checked = findViewById(rg_payment_methods.getCheckedRadioButtonId());
                if (checked == null) {
                    Toast.makeText(getApplicationContext(), "Please select payment method", Toast.LENGTH_SHORT).show();
                } else if (cd.isConnectingToInternet()) {
                    // The tag was set to the method's "code" in get_payment_methods, so the server
                    // gets the code, not the title shown on the button.
                    place_order(checked.getTag().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Offline, no buttons are added, so the place-order click can only show the
        // select-a-method toast until the screen is reopened.
        if (cd.isConnectingToInternet()) {
            get_payment_methods();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void get_payment_methods() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cart_id", cart_id);
        post("payment_methods.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON array of objects with "title" and "code"; for
                    // example [{"title":"Cash","code":"cod"}] adds one button labelled Cash and
                    // tagged cod.
                    JSONArray methods = new JSONArray(response);
                    for (int i = 0; i < methods.length(); i++) {
                        RadioButton method = new RadioButton(Act_Payment_Methods.this);
                        method.setText(methods.getJSONObject(i).getString("title"));
                        method.setTag(methods.getJSONObject(i).getString("code"));
                        // RadioGroup gives each added button that has no id a generated one, which
                        // is what lets the click handler find the checked button again by id.
                        rg_payment_methods.addView(method);
                    }
                    // An empty array is not treated as an error: the group stays as it was and
                    // only this toast appears.
                    if (methods.length() == 0) {
                        Toast.makeText(getApplicationContext(), "No payment method available", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Malformed JSON or an entry without "title" or "code" lands here; buttons
                    // added before the failing entry stay in the group.
                    Toast.makeText(getApplicationContext(), "Internal Server Error..!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void place_order(String payment_method) {
        SharedPreferences sign_in_prefs = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cart_id", cart_id);
        params.put("payment_method", payment_method);
        params.put("customer_id", sign_in_prefs.getString("customer_id", ""));
        // A guest (sign_in_flag empty) sends the email kept in "prefs" under Cust_email; a
        // signed-in customer sends the sign-in email. customer_id above is "" for a guest.
        params.put("email", sign_in_prefs.getString("sign_in_flag", "").isEmpty()
                ? getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("Cust_email", "") : sign_in_prefs.getString("email", ""));
        post("place_order.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // Only the exact string "success" counts; any other status is shown after
                    // "error - " and nothing local is touched.
                    if (!reply.getString("status").equals("success")) {
                        Toast.makeText(getApplicationContext(), "error - " + reply.getString("status"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Clearing comes only after the success check, so a refused order leaves the
                    // local cart rows in place.
                    SQLiteDatabase db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
                    db.execSQL("DELETE FROM AddToCart");
                    // commit() writes synchronously, so the blank cart id is stored before the
                    // dialog appears.
                    getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("cart_id", "").commit();
                    Class_Global.add_cart_value = 0;
                    // The dialog cannot be cancelled, so OK, which opens the home screen and
                    // closes this one, is the only way on.
                    new AlertDialog.Builder(Act_Payment_Methods.this).setTitle(R.string.app_name)
                            .setMessage("Your order has been placed.\nOrder No. " + reply.getString("order_id"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    startActivity(new Intent(Act_Payment_Methods.this, Act_Main.class));
                                    finish();
                                }
                            }).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Internal Server Error..!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back reopens the shipping-method screen and closes this one instead of returning to
        // whatever is below it on the stack.
        startActivity(new Intent(Act_Payment_Methods.this, Act_Shipping_Methods.class));
        finish();
    }
}
