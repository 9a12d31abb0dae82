/*
 * Reads every AddToCart row into cart_rows, works out each unit price from the stored line total,
 * and redraws the list, badge and total after each change. The + and - buttons go through
 * change_quantity, which rewrites quantity and price together and then reloads the cart. Remove
 * deletes the row by id and reloads. Checkout posts the rows through the inherited post, so the
 * progress dialog and the error toast come from Act_ActionBar. The flow moves on only when the
 * shop replies with status success.
 */
package com.quatedor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The local cart (AddToCartDB.AddToCart): each row with its unit price, quantity and line total,
 * + and - and remove per row, and the cart total. Checkout sends the rows to the shop, keeps the
 * returned cart id as prefs "cart_id" and opens the checkout form, or the checkout options when
 * nobody is signed in.
 */
public class Act_Add_To_Cart extends Act_ActionBar {

    /**
     * Opened in onCreate before load_cart runs; every query, update and delete on this screen goes
     * through it.
     */
    private SQLiteDatabase db;
    /**
     * Rebuilt by each load_cart call, with one map per table row in id order; both the adapter and
     * checkout read it.
     */
    ArrayList<HashMap<String, String>> cart_rows = new ArrayList<>();
    ListView lv_cart;
    TextView txt_add_to_cart_count, txt_cart_total, txt_empty_cart, tv_checkout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_add_to_cart);
        // Logout drops the table, so it is made again here as the other screens make it.
        db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
        // Column order matters. load_cart reads the cursor by position, from 0 (the id) to 10 (the
        // stock), and skips the weight at 4 and the single price at 11.
        db.execSQL("CREATE TABLE IF NOT EXISTS AddToCart(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fld_product_id VARCHAR,fld_product_name VARCHAR,fld_product_price VARCHAR,fld_product_weight VARCHAR,fld_product_quantity VARCHAR,fld_product_image VARCHAR,fld_product_currency VARCHAR,fld_product_options_id VARCHAR,fld_product_options_value VARCHAR,fld_product_stockin_value VARCHAR,fld_product_single_prod_price VARCHAR);");
        lv_cart = (ListView) findViewById(R.id.lv_cart);
        txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);
        txt_cart_total = (TextView) findViewById(R.id.txt_cart_total);
        txt_empty_cart = (TextView) findViewById(R.id.txt_empty_cart);
        tv_checkout = (TextView) findViewById(R.id.tv_checkout);
        tv_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is posted and the cart stays as it is.
                if (cd.isConnectingToInternet()) {
                    checkout();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs only after every view above is found, because load_cart writes to all of them.
        load_cart();
    }

    /** A stored price such as "500", "900.0" or "99 /-" as a number. */
    static float amount(String price) {
        // Only the text before the first space is parsed: "99 /-" gives 99.0, and " 900.0 " gives
        // 900.0 after the trim. A price with no leading number, or an empty one, makes parseFloat
        // throw NumberFormatException.
        return Float.parseFloat(price.trim().split(" ")[0]);
    }

    private void load_cart() {
        cart_rows = new ArrayList<>();
        float total = 0;
        // Ordering by id keeps the rows in the order they were added, so positions stay stable
        // between reloads.
        Cursor c = db.rawQuery("SELECT * FROM AddToCart ORDER BY id", null);
        while (c.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            row.put("id", c.getString(0));
            row.put("product_id", c.getString(1));
            // Stored names may contain '#' characters; they are shown as spaces.
            row.put("name", c.getString(2).replace("#", " ").trim());
            row.put("qty", c.getString(5));
            row.put("image", c.getString(6));
            row.put("currency", c.getString(7));
            row.put("options_id", c.getString(8));
            row.put("options_value", c.getString(9));
            row.put("stock", c.getString(10));
            // The price column holds the line total, whichever screen added the row.
            float line_total = amount(c.getString(3));
            // The unit price is recovered by division. A price column of "900.0" with quantity "3"
            // gives 300.0; "500" with quantity "1" stays 500.0.
            row.put("unit_price", String.valueOf(line_total / Integer.parseInt(c.getString(5))));
            row.put("line_total", String.valueOf(line_total));
            // The total sums the line totals as the rows are read, so no second pass is needed.
            total += line_total;
            cart_rows.add(row);
        }
        c.close();
        // The row count is shared through Class_Global.add_cart_value as well as shown in the
        // header badge.
        Class_Global.add_cart_value = cart_rows.size();
        txt_add_to_cart_count.setText("" + cart_rows.size());
        txt_cart_total.setText("Total : " + total);
        // An empty cart shows only the empty text. The total and the checkout button are hidden,
        // so checkout cannot be started from this screen with no rows.
        txt_empty_cart.setVisibility(cart_rows.isEmpty() ? View.VISIBLE : View.GONE);
        txt_cart_total.setVisibility(cart_rows.isEmpty() ? View.GONE : View.VISIBLE);
        tv_checkout.setVisibility(cart_rows.isEmpty() ? View.GONE : View.VISIBLE);
        lv_cart.setAdapter(new CartAdapter());
    }

    /** Sets a row's quantity, its price column following as the line total. */
    private void change_quantity(HashMap<String, String> row, int qty) {
        // Pressing minus at quantity 1 asks for 0 and is refused here; only the remove button
        // takes a row out.
        if (qty < 1) {
            Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_SHORT).show();
        } else if (qty > Integer.parseInt(row.get("stock"))) {
            Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
        } else {
            // Quantity and price change in one statement so the price column keeps holding the
            // line total. A unit price of 300.0 at quantity 4 is written as "1200.0", which
            // load_cart divides back to 300.0.
            db.execSQL("UPDATE AddToCart SET fld_product_quantity = ?, fld_product_price = ? WHERE id = ?",
                    new Object[]{"" + qty, "" + Float.parseFloat(row.get("unit_price")) * qty, row.get("id")});
            // Reloading builds a new cart_rows and a new adapter, so the maps held by the old row
            // views are replaced along with the list.
            load_cart();
        }
    }

    private class CartAdapter extends BaseAdapter {

        public int getCount() {
            return cart_rows.size();
        }

        public Object getItem(int position) {
            return cart_rows.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every position and convertView is not reused, so each
            // view's listeners hold the map for their own row.
            View view = getLayoutInflater().inflate(R.layout.list_cart_item, parent, false);
            final HashMap<String, String> row = cart_rows.get(position);
            ((TextView) view.findViewById(R.id.txt_cart_name)).setText(row.get("name"));
            ((TextView) view.findViewById(R.id.txt_cart_unit_price)).setText(row.get("currency") + " " + row.get("unit_price"));
            ((TextView) view.findViewById(R.id.txt_cart_quantity)).setText(row.get("qty"));
            ((TextView) view.findViewById(R.id.txt_cart_line_total)).setText(row.get("currency") + " " + row.get("line_total"));
            // Rows without an image keep the layout's own picture.
            if (row.get("image") != null && row.get("image").length() > 0) {
                Picasso.with(Act_Add_To_Cart.this).load(row.get("image")).resize(150, 150).into((ImageView) view.findViewById(R.id.img_cart_product));
            }
            view.findViewById(R.id.img_cart_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity is read from the row map at click time. Every change reloads
                    // the list, so this is the value last written.
                    change_quantity(row, Integer.parseInt(row.get("qty")) + 1);
                }
            });
            view.findViewById(R.id.img_cart_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change_quantity(row, Integer.parseInt(row.get("qty")) - 1);
                }
            });
            view.findViewById(R.id.btn_cart_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the AUTOINCREMENT id, which stays unique even when two rows share
                    // a product id.
                    db.execSQL("DELETE FROM AddToCart WHERE id = ?", new Object[]{row.get("id")});
                    load_cart();
                }
            });
            return view;
        }
    }

    private void checkout() {
        final JSONArray products = new JSONArray();
        try {
            for (HashMap<String, String> row : cart_rows) {
                // Each product is sent with its id, quantity and chosen option, but without any
                // price.
                products.put(new JSONObject().put("product_id", row.get("product_id")).put("qty", row.get("qty"))
                        .put("options_id", row.get("options_id")).put("options_value", row.get("options_value")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SharedPreferences sign_in_prefs = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();
        // Empty when nobody is signed in; the request is still sent in that case.
        params.put("customer_id", sign_in_prefs.getString("customer_id", ""));
        params.put("products", products.toString());
        post("cart_create.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // Any status other than success stops here and shows the status in a toast.
                    // Nothing is stored and the screen stays open.
                    if (!reply.getString("status").equals("success")) {
                        Toast.makeText(getApplicationContext(), "error - " + reply.getString("status"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The cart id is committed before the next screen starts, so the checkout
                    // screens can read it from prefs.
                    getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("cart_id", reply.getString("cart_id")).commit();
                    Class_Global.reg_from = 1;
                    // Only a sign_in_flag of exactly "1" counts as signed in. Any other value, or
                    // no value, leads to the checkout options.
                    if (sign_in_prefs.getString("sign_in_flag", "").equals("1")) {
                        startActivity(new Intent(Act_Add_To_Cart.this, Act_Fill_Form_To_Complete_Order_After_Sign_In.class));
                    } else {
                        startActivity(new Intent(Act_Add_To_Cart.this, Act_Checkout_options.class));
                    }
                    // Finishing takes the cart off the back stack; its rows stay in the table.
                    finish();
                } catch (Exception e) {
                    // A reply that is not JSON, or that lacks status or cart_id, ends up here.
                    Toast.makeText(getApplicationContext(), "Internal Server Error..!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the main screen and closes the cart, instead of returning to the
        // screen that opened it.
        startActivity(new Intent(Act_Add_To_Cart.this, Act_Main.class));
        finish();
    }
}
