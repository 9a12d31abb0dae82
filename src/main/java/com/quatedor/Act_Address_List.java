/*
 * Loads the signed-in customer's saved addresses once, in onCreate, and lists them. Tapping one
 * posts it as both the billing and the shipping address of the cart whose id Act_Add_To_Cart
 * stored under prefs "cart_id". Only a success reply copies the billing fields into prefs, sets
 * the redirect flag and opens the shipping methods; any other reply leaves the user on the list.
 * Both ways forward finish this screen, and Back goes to the cart.
 */
package com.quatedor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in customer's saved addresses (user_address_list.php, read as Act_Profile reads it).
 * Choosing one sends it to the cart as both billing and shipping address, as the checkout form
 * does, and opens the shipping methods; a new address opens the checkout form.
 */
public class Act_Address_List extends Act_ActionBar {

    /**
     * get_address appends to this list, and it runs once per screen; the adapter reads it by
     * position.
     */
    ArrayList<JSONObject> addresses = new ArrayList<>();
    ListView lv_address_list;
    /**
     * Read once from sign_in_prefs. It is empty when no customer is signed in, and is then sent as
     * an empty string.
     */
    String customer_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_address_list);
        customer_id = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE).getString("customer_id", "");
        lv_address_list = (ListView) findViewById(R.id.lv_address_list);
        findViewById(R.id.tv_new_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new address is entered on the checkout form, which replaces this screen.
                startActivity(new Intent(Act_Address_List.this, Act_Fill_Form_To_Complete_Order_After_Sign_In.class));
                finish();
            }
        });
        // Without a connection nothing is requested and the list gets no adapter.
        if (cd.isConnectingToInternet()) {
            get_address();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void get_address() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("customer_id", customer_id);
        post("user_address_list.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON array of address objects; anything else falls
                    // through to the catch.
                    JSONArray rows = new JSONArray(response);
                    for (int i = 0; i < rows.length(); i++) {
                        // An element that is not an object throws and stops the loop. Addresses
                        // read before it are kept and shown.
                        addresses.add(rows.getJSONObject(i));
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Internal Server Error.!Please Try Later.!", Toast.LENGTH_LONG).show();
                }
                // Runs after a failed parse as well, so the empty text appears whenever no address
                // was read.
                findViewById(R.id.txt_no_address).setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                lv_address_list.setAdapter(new AddressAdapter());
            }
        });
    }

    private class AddressAdapter extends BaseAdapter {

        public int getCount() {
            return addresses.size();
        }

        public Object getItem(int position) {
            return addresses.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for each position, so each listener holds its own address
            // object.
            View view = getLayoutInflater().inflate(R.layout.list_address_item, parent, false);
            final JSONObject address = addresses.get(position);
            ((TextView) view.findViewById(R.id.txt_address_name)).setText(address.optString("firstname") + " " + address.optString("lastname"));
            ((TextView) view.findViewById(R.id.txt_address_text)).setText(address.optString("street") + ", " + address.optString("suffix") + ", "
                    + address.optString("region") + ", " + address.optString("postcode") + ", " + address.optString("country_id")
                    + "\nPh " + address.optString("telephone"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(address);
                }
            });
            return view;
        }
    }

    /** Sends the address with product_cart_totals.php as the checkout form does, for both roles. */
    private void choose(final JSONObject address) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("cartId", getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("cart_id", ""));
        params.put("customer_id", customer_id);
        // Billing (_b) and shipping (_s) get identical values, so one saved address serves as
        // both.
        for (String suffix : new String[]{"_b", "_s"}) {
            params.put("country_id" + suffix, address.optString("country_id"));
            // Both country and country_id carry the country_id value. region_id is sent empty,
            // with the region given only as text.
            params.put("country" + suffix, address.optString("country_id"));
            params.put("region_id" + suffix, "");
            params.put("region" + suffix, address.optString("region"));
            params.put("firstname" + suffix, address.optString("firstname"));
            params.put("lastname" + suffix, address.optString("lastname"));
            params.put("telephone" + suffix, address.optString("telephone"));
            params.put("street" + suffix, address.optString("street"));
            // city is filled from the address's suffix field, the same field the list shows after
            // the street.
            params.put("city" + suffix, address.optString("suffix"));
            params.put("city_id" + suffix, address.optString("city_id"));
            params.put("postcode" + suffix, address.optString("postcode"));
            params.put("billing" + suffix, "1");
            params.put("shipping" + suffix, "1");
        }
        // Sent once, outside the loop, to name the saved address being used.
        params.put("address_id", address.optString("customer_address_id"));
        post("product_cart_totals.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Line breaks are removed and the text is trimmed before parsing, so a reply
                    // with stray newlines around the JSON still parses.
                    String status = new JSONObject(response.replace("\n", "").replace("\r", "").trim()).getString("status");
                    // A reply other than success shows its status and keeps this screen open;
                    // nothing is written to prefs.
                    if (!status.equals("success")) {
                        Toast.makeText(getApplicationContext(), "error - " + status, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed also returns early, so prefs and the screen
                    // stay as they were.
                    Toast.makeText(getApplicationContext(), "Error while inserting record", Toast.LENGTH_LONG).show();
                    return;
                }
                // The shipping screen shows the delivery address from these keys.
                getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                        .putString("billing_first_name", params.get("firstname_b"))
                        .putString("billing_last_name", params.get("lastname_b"))
                        .putString("billing_contact_no", params.get("telephone_b"))
                        .putString("billing_address", params.get("street_b"))
                        .putString("billing_city", params.get("city_b"))
                        .putString("billing_zipcode", params.get("postcode_b"))
                        .putString("StateName_billing", params.get("region_b"))
                        .putString("CountryName_billing", params.get("country_b"))
                        .commit();
                // Records under redirect_flag that the shipping screen was reached from this list.
                getSharedPreferences("redirect_flag", Context.MODE_PRIVATE).edit().putString("redirection_back", "address_list").commit();
                startActivity(new Intent(Act_Address_List.this, Act_Shipping_Methods.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns to the cart, whatever screen opened this one.
        startActivity(new Intent(Act_Address_List.this, Act_Add_To_Cart.class));
        finish();
    }
}
