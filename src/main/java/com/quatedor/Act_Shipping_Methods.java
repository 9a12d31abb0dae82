/*
 * Drives the shipping-method step of checkout for a server-side cart. `init` reads the billing and
 * shipping fields and `cart_id` from shared preferences and shows the billing address. When
 * online, it posts the cart id to `cart_info.php`; `result_call` parses the reply into the static
 * `productt_MyArrList`, and `show_dynamic_list` draws the items and subtotal. Only after that does
 * `Get_shipping_methods` fill three parallel lists behind the spinner. Each pick is reported to
 * `select_shipping_methods.php`, saved to preferences, and folded into the grand total, which
 * coupon apply and remove then adjust. Proceed copies the final total into `Class_Global` and
 * opens the payment screen; a local SQLite `AddToCart` table is also read into `order_data`.
 */
package com.quatedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for three views: proceed, apply coupon and cancel coupon.
 * It also overrides the superclass's request-queue hooks, so every Volley request here goes into a
 * queue owned by this activity.
 */
public class Act_Shipping_Methods extends Act_ActionBar implements View.OnClickListener {

    /**
     * `Set_Referash_Data` reads the rows of this query by column index. Those indexes depend on
     * the column order in the CREATE TABLE of `createDatabase`, with the autoincrement id at index
     * 0.
     */
    private static final String SELECT_SQL = "SELECT * FROM AddToCart";
    /**
     * `addToRequestQueue` sets this tag on every request it queues, so they can be matched as one
     * group in the Volley queue.
     */
    public static final String TAG = "VolleyPatterns";
    /**
     * `init` sets this to the running activity, and it is returned by `getInstance`. `My_order`
     * queues its request through `getInstance()`, so `init` must assign it before `My_order` is
     * called, which `init` does.
     */
    private static Act_Shipping_Methods sInstance;
    private Order_Adapter oAdapter;
    private SQLiteDatabase db;
    /**
     * One cursor field is shared by `Set_Referash_Data` and `refresh_amount`. Each query replaces
     * the previous cursor object.
     */
    private Cursor c;
    ListView lv_product_in_cart;
    /**
     * Starts as null and is created on first use in `getRequestQueue`.
     */
    private RequestQueue mRequestQueue;
    /**
     * The server-side cart identifier read from the "prefs" preferences. It is sent with every
     * request in this activity: under the key `cart_id`, or `CartId` for the coupon check.
     */
    String cart_id;
    LinearLayout ll_coupon_code;
    Spinner spinner_shipping_method;
    TextView tv_proceed, tv_name, tv_phone_no, tv_address, tv_total_currency, tv_grand_total_currency, tv_total, tv_shipping_handlling, tv_grand_total, tv_grand_total_new, tv_apply_coupon,
                tv_grand_total_copy, tv_disount_total, tv_disount_total_copy, tv_delievery_date, tv_delivery_time_slot, tv_cancel_coupon;
    /**
     * `dialog` is shared by the shipping-method and both coupon requests. Their listeners read the
     * field when the response arrives, so they dismiss whichever dialog the field holds at that
     * moment. `dialog_order` belongs only to the cart-info request.
     */
    ProgressDialog dialog,dialog_order;
    EditText et_coupon_code;
    String CountryId_billing,CountryName_billing,StateId_billing,StateName_billing,CountryId_shipping,CountryName_shipping,StateId_shipping,StateName_shipping,ShippingMethodName,ShippingMethodId,ShippingMethodPrice;
    String billing_first_name, billing_last_name, billing_contact_no, billing_address, billing_city, billing_zipcode, shipping_first_name, shipping_last_name, shipping_contact_no, shipping_address, shipping_city, shipping_zipcode, billing_country, billing_state, shipping_country, shipping_state;
    ConnectionDetector cd;
    private ArrayList<Product> order_data = new ArrayList<Product>();
    /**
     * Static list of parsed cart replies, so the static nested `ParseJSON` can append to it.
     * `onCreate` resets it, and `show_dynamic_list` reads only index 0.
     */
    static ArrayList<HashMap<String, Object>> productt_MyArrList;
    TableLayout tbl;
    TableRow tablerow_show_dis_amt;
    String currency,weight,price_unit,image,options_id,options_id_value, pid, pname, price;
    ArrayAdapter<String> dataAdapter;
    ProgressDialog p_dialog;
    /**
     * Starts empty and is assigned only in `Order_Adapter.getView`. The spinner labels and
     * shipping-cost text are built from whatever it holds at that time.
     */
    String product_currency = "";
    List<TextView> txt_name = new ArrayList<TextView>(), txt_price1 = new ArrayList<TextView>(), txt_price = new ArrayList<TextView>();
    /**
     * Read from the "redirect_flag" preferences in `init`. `dialogOnBackPressed` uses it to choose
     * the screen that back leads to.
     */
    String redirection_back = "";
    /**
     * The three lists are kept parallel, so a spinner position indexes all of them. Index 0 is a
     * placeholder ("-- Select --", id "0", price "0"), and `Get_shipping_methods` appends exactly
     * one entry to each list per method. `dataAdapter` wraps this first list directly, so
     * additions appear in the spinner.
     */
    final List<String> Shipping_Method_list = new ArrayList<String>();
    final List<String> Shipping_Method_list_id = new ArrayList<String>();
    final List<String> Shipping_Method_list_price = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_shipping_methods);
        // The list is cleared before `init` may start the cart request. A response then appends to
        // an empty list, and index 0 read by `show_dynamic_list` is the reply of this instance.
        productt_MyArrList = new ArrayList<HashMap<String, Object>>();
        header();
        init();
    }

    //------------ActionBar Header Code --------------------------------

    private void header() {
        TextView txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);
        ImageView img_actionbar_cart = (ImageView) findViewById(R.id.img_actionbar_cart);
        // The cart icon opens the cart screen and finishes this activity, so pressing back from
        // the cart does not come back here.
        img_actionbar_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Act_Shipping_Methods.this.getApplicationContext(), Act_Add_To_Cart.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Returns the activity whose `init` ran most recently, or null before any `init`.
     */
    public static synchronized Act_Shipping_Methods getInstance() {
        return sInstance;
    }

    @Override
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    public RequestQueue getRequestQueue() {
        // Builds one queue per activity instance on the application context, then reuses it for
        // all later requests.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
    void init() {
        // With no stored value, `redirection_back` is the empty string, which
        // `dialogOnBackPressed` handles in its final else branch.
        SharedPreferences redirect = getSharedPreferences("redirect_flag", Activity.MODE_PRIVATE);
        redirection_back = redirect.getString("redirection_back", "");
        sInstance = this;
        lv_product_in_cart = (ListView) findViewById(R.id.lv_product_in_cart);

        tbl = (TableLayout) findViewById(R.id.tbl_post_order);

        // Every address field defaults to the empty string. With nothing stored, the address line
        // reads as bare ", " separators and the phone line as "Ph ".
        SharedPreferences prefs_user = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        billing_first_name = prefs_user.getString("billing_first_name", "");
        billing_last_name = prefs_user.getString("billing_last_name", "");
        billing_contact_no = prefs_user.getString("billing_contact_no", "");
        billing_address = prefs_user.getString("billing_address", "");
        billing_city = prefs_user.getString("billing_city", "");
        billing_zipcode = prefs_user.getString("billing_zipcode", "");
        shipping_first_name = prefs_user.getString("shipping_first_name", "");
        shipping_last_name = prefs_user.getString("shipping_last_name", "");
        shipping_contact_no = prefs_user.getString("shipping_contact_no", "");
        shipping_address = prefs_user.getString("shipping_address", "");
        shipping_city = prefs_user.getString("shipping_city", "");
        shipping_zipcode = prefs_user.getString("shipping_zipcode", "");
        billing_country = prefs_user.getString("billing_country", "");
        billing_state = prefs_user.getString("billing_state", "");
        shipping_country = prefs_user.getString("shipping_country", "");
        shipping_state = prefs_user.getString("shipping_state", "");

        CountryId_billing = prefs_user.getString("CountryId_billing", "");
        CountryName_billing = prefs_user.getString("CountryName_billing", "");
        StateId_billing = prefs_user.getString("StateId_billing", "");
        StateName_billing = prefs_user.getString("StateName_billing", "");
        CountryId_shipping = prefs_user.getString("CountryId_shipping", "");
        CountryName_shipping = prefs_user.getString("CountryName_shipping", "");
        StateId_shipping = prefs_user.getString("StateId_shipping", "");
        StateName_shipping = prefs_user.getString("StateName_shipping", "");

        cart_id = prefs_user.getString("cart_id", "");
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_address = (TextView)findViewById(R.id.tv_address);
        tv_phone_no = (TextView)findViewById(R.id.tv_phone_no);
        tv_total = (TextView)findViewById(R.id.tv_total);
        tv_total_currency = (TextView)findViewById(R.id.tv_total_currency);
        tv_shipping_handlling = (TextView)findViewById(R.id.tv_shipping_handlling);
        tv_grand_total = (TextView)findViewById(R.id.tv_grand_total);
        tv_grand_total_new = (TextView)findViewById(R.id.tv_grand_total_new);
        tv_grand_total_copy = (TextView)findViewById(R.id.tv_grand_total_copy);
        tv_grand_total_currency = (TextView)findViewById(R.id.tv_grand_total_currency);
        et_coupon_code =  (EditText) findViewById(R.id.et_coupon_code);
        tv_apply_coupon = (TextView)findViewById(R.id.tv_apply_coupon);
        tv_delievery_date = (TextView)findViewById(R.id.tv_delievery_date);
        tv_delivery_time_slot = (TextView)findViewById(R.id.tv_delivery_time_slot);
        tv_disount_total = (TextView)findViewById(R.id.tv_disount_total);
        tv_disount_total_copy = (TextView)findViewById(R.id.tv_disount_total_copy);
        tv_cancel_coupon = (TextView)findViewById(R.id.tv_cancel_coupon);
        tablerow_show_dis_amt = (TableRow) findViewById(R.id.tablerow_show_dis_amt);

        tv_name.setText(""+billing_first_name+" "+billing_last_name);
        tv_address.setText(""+billing_address+", "+billing_city+", "+billing_zipcode+", "+StateName_billing+", "+CountryName_billing);
        tv_phone_no.setText("Ph "+billing_contact_no);
        cd = new ConnectionDetector(this);
        ll_coupon_code = (LinearLayout) findViewById(R.id.ll_coupon_code);

        spinner_shipping_method = (Spinner) findViewById(R.id.spinner_shipping_method);
        tv_proceed = (TextView) findViewById(R.id.tv_proceed);
        tv_proceed.setOnClickListener(this);
        // The adapter reads `Shipping_Method_list` live, so the placeholder added just after still
        // becomes spinner item 0. The adapter is attached to the spinner only inside the
        // shipping-methods response.
        dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, Shipping_Method_list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The placeholder pins index 0 to "no method chosen". `BranchItemClick` relies on this:
        // position 0 hides the coupon area and disables proceed.
        Shipping_Method_list.add("-- Select --");
        Shipping_Method_list_id.add("0");
        Shipping_Method_list_price.add("0");
        tv_apply_coupon.setOnClickListener(this);

        tv_cancel_coupon.setOnClickListener(this);

        // Without a connection, the cart and shipping requests are never made. The spinner then
        // gets no adapter and the item table stays empty.
        if (cd.isConnectingToInternet()) {
            My_order();

        } else {
            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
        // Volley delivers responses on the main thread, after `onCreate` returns. These local
        // database steps therefore always finish before any cart or shipping response is handled.
        createDatabase();
        Set_Referash_Data();
        refresh_amount();

    }

    /**
     * Creates the local cart table only if it is missing. All product columns are text, so prices
     * and quantities come back as strings, and `SUM` in `refresh_amount` relies on SQLite's
     * numeric conversion.
     */
    protected void createDatabase() {
        db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS AddToCart" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "fld_product_id VARCHAR," +
                "fld_product_name VARCHAR," +
                "fld_product_price VARCHAR," +
                "fld_product_weight VARCHAR," +
                "fld_product_quantity VARCHAR," +
                "fld_product_image VARCHAR," +
                "fld_product_currency VARCHAR," +
                "fld_product_options_id VARCHAR," +
                "fld_product_options_value VARCHAR," +
                "fld_product_stockin_value VARCHAR," +
                "fld_product_single_prod_price VARCHAR);");
    }

    private void Set_Referash_Data(){
        // The list is cleared first, so calling this again rebuilds `order_data` from the table
        // without duplicating rows.
        order_data.clear();
        //Read data
        try {
            c = db.rawQuery(SELECT_SQL, null);
            if (c != null) {
                c.getCount();
            }
            // An empty table makes `moveToFirst` return false. `order_data` stays empty and the
            // total's currency label keeps its layout text.
            if (c.moveToFirst()) {
                do {
                    // Column map: 1 product id, 2 name, 3 price, 4 weight, 5 quantity (stored as
                    // `price_unit`), 6 image, 7 currency, 8 option id, 9 option value. Columns 10
                    // and 11 are not read.
                    pid = c.getString(1);
                    pname = c.getString(2);
                    price = c.getString(3);
                    weight = c.getString(4);
                    price_unit = c.getString(5);
                    image = c.getString(6);
                    currency = c.getString(7);
                    options_id = c.getString(8);
                    options_id_value = c.getString(9);


                    Product orderData = new Product();
                    orderData.setProduct_id(pid);
                    orderData.setProduct_name(pname);
                    orderData.setProduct_price(price);
                    orderData.setProduct_weigh(weight);
                    orderData.setProduct_price_unit(price_unit);
                    orderData.setProduct_image(image);
                    orderData.setProduct_currency(currency);
                    orderData.setOptions_id(options_id);
                    orderData.setOptions_id_value(options_id_value);
                    order_data.add(orderData);
                }
                while (c.moveToNext());
                // Shows the currency of the last row read. The field `currency` keeps that value
                // for the item rows drawn by `show_dynamic_list`.
                tv_total_currency.setText(currency+"");
            }
        } catch(Exception ex) {
            // A failure mid-read leaves `order_data` holding the rows added before the exception.
            ex.printStackTrace();
        }
    }

    /**
     * Sizes a `ListView` to the full height of its rows by building and measuring every row
     * unconstrained, then adding dividers between them. Example: three rows of 100 px with a 2 px
     * divider give 3 + 300 + 2×2 = 307 px. With an empty adapter, the divider term is negative,
     * giving 3 minus one divider height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 3;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Counts the local cart rows. If there is at least one, it asks SQLite for the sum of the text
     * price column. `getInt` truncates that sum, so prices 12.5 and 10 sum to 22.5 and read back
     * as 22.
     */
    private void refresh_amount() {


        c = db.rawQuery(SELECT_SQL, null);
        int iRows = 0;
        if (c != null) {
            iRows = c.getCount();
        }

        if (iRows > 0) {
            Cursor cursor = db.rawQuery("SELECT SUM(fld_product_price) FROM AddToCart", null);
            if (cursor != null) {
                cursor.moveToFirst();
                int totalamount = cursor.getInt(0);
            }
        }
    }

    private void Get_shipping_methods() {


        // The dialog cannot be dismissed by the user. Only the response or error listener closes
        // it, which blocks the coupon buttons while methods load.
        dialog = new ProgressDialog(this);
        dialog.setTitle("Shipping Methods");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest getrequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "shipping_methods.php",
                new Response.Listener<String>() {
                    JSONArray json = null;
                    @Override
                    public void onResponse(String response) {

                        dialog.dismiss();
                        try {
                            // The reply must be a JSON array of objects with `carrier_title`,
                            // `code` and `price`. Anything else falls to the catch, which shows
                            // the raw text.
                            json = new JSONArray(response);
                            if (json.length() > 0) {

                                for (int i = 0; i < json.length(); i++) {

                                    JSONObject jsonobject = json.getJSONObject(i);
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    Float price = Float.parseFloat(jsonobject.getString("price"));
                                    // The label joins title, currency and price parsed as a float.
                                    // Example: "Flat Rate" at price "5" with currency "Rs" becomes
                                    // "Flat Rate + Rs 5.0", while the price list keeps the raw
                                    // "5". Entries are appended after any existing ones; nothing
                                    // clears the lists first.
                                    Shipping_Method_list.add(""+jsonobject.getString("carrier_title") + " + " + product_currency+" "+price);
                                    Shipping_Method_list_id.add(""+jsonobject.getString("code"));
                                    Shipping_Method_list_price.add(""+jsonobject.getString("price"));
                                    // The adapter and the selection listener are set again on
                                    // every loop pass. The outcome equals setting them once after
                                    // the loop.
                                    spinner_shipping_method.setAdapter(dataAdapter);
                                    BranchItemClick();
                                }
                                // Position 0 is the placeholder, so when the listener reports it,
                                // the coupon area stays hidden and proceed stays disabled.
                                spinner_shipping_method.setSelection(0);

                            } else {
                                Toast.makeText(Act_Shipping_Methods.this, "No Location available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            new AlertDialog.Builder(Act_Shipping_Methods.this)
                                    .setTitle(R.string.app_name)
                                    .setMessage(response)
                                    .setCancelable(false)
                                    .setPositiveButton("OK", null)
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                // `NoConnectionError` extends Volley's `NetworkError`, so its check must come
                // before the `NetworkError` branch. Here it shares the "TimeoutError" message with
                // a real timeout.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(Act_Shipping_Methods.this, "TimeoutError", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(Act_Shipping_Methods.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(Act_Shipping_Methods.this, "ServerError", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(Act_Shipping_Methods.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(Act_Shipping_Methods.this, "ParseError", Toast.LENGTH_LONG).show();
                } else {
                     Toast.makeText(Act_Shipping_Methods.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("cart_id", cart_id);

                return params;
            }
        };
        // Allows 25 seconds per attempt, with the library's default retry count and backoff
        // multiplier.
        getrequest.setRetryPolicy(new DefaultRetryPolicy(
                25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(getrequest);
    }

    private void BranchItemClick() {
        // Installs the selection handler. It is called once per parsed method, and each call
        // replaces the previous listener with an identical one.
        spinner_shipping_method.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int sel_pos = spinner_shipping_method.getSelectedItemPosition();
                // Name, id and price come from the three parallel lists at the same position. For
                // the placeholder, these are "-- Select --", "0" and "0".
                ShippingMethodName = Shipping_Method_list.get(position);
                ShippingMethodId = Shipping_Method_list_id.get(position);
                ShippingMethodPrice = Shipping_Method_list_price.get(position);
                // The choice is reported to the server on every selection, including the
                // placeholder with code "0". This request is queued before the enabling below, so
                // a failed reply later disables proceed again.
                call_select_shipping_method(ShippingMethodId);
                // Saved to the "preferences" file, which is separate from the "prefs" file read in
                // `init`. `commit` writes synchronously, so the values are on disk before the next
                // screen can read them.
                SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ShippingMethodId", ShippingMethodId);
                editor.putString("ShippingMethodName", ShippingMethodName);
                editor.putString("ShippingMethodPrice", ShippingMethodPrice);
                editor.putInt("sel_pos",position);
                editor.commit();
                if (sel_pos == 0){
                    ll_coupon_code.setVisibility(View.GONE);
                    tv_proceed.setEnabled(false);
                    tv_proceed.setBackgroundColor(getResources().getColor(R.color.pink));
                }else {
                    ll_coupon_code.setVisibility(View.VISIBLE);
                    tv_proceed.setEnabled(true);
                    tv_proceed.setBackgroundColor(getResources().getColor(R.color.Main_Theme_Button_Color_Code));
                    // `tv_total` holds text such as "120.0 /-", written by `show_dynamic_list`.
                    // Stripping " /-" leaves "120.0". `onClick` overwrites this global again with
                    // the final grand total.
                    Class_Global.Total_Add_For_Paypal = tv_total.getText().toString().trim().replace(" /-","");
                    // Example: subtotal "120.0" plus shipping "15" gives 135.0. The grand total
                    // then reads "135.0/-", while the copy and strike-through views hold the bare
                    // "135.0".
                    Float total_value = Float.parseFloat(Class_Global.Total_Add_For_Paypal);
                    Float shipping_price_value = Float.parseFloat(ShippingMethodPrice);
                    Float total = total_value+shipping_price_value;
                    // Shipping is shown as a float, so a price of "15" displays as "Rs 15.0/-"
                    // when the currency is "Rs".
                    Float handling_amt_format = Float.parseFloat(ShippingMethodPrice);
                    tv_shipping_handlling.setText(""+product_currency+" "+handling_amt_format+"/-");
                    tv_grand_total.setText(""+total+"/-");
                    tv_grand_total_currency.setText(""+product_currency);
                    // This hidden copy keeps the undiscounted total as a plain number.
                    // `verify_coupon` and `remove_coupon` parse it back, so it must never carry
                    // the "/-" suffix.
                    tv_grand_total_copy.setText(String.valueOf(total));
                    tv_grand_total_new.setText(String.valueOf(total));
                    // An applied coupon stays applied to the new total.
                    if (tablerow_show_dis_amt.getVisibility() == View.VISIBLE) {
                        // The discount text is signed, such as "-10.0". Splitting on "-" gives
                        // ["", "10.0"], so index 1 is the amount: 135.0 − 10.0 shows "125.0/-",
                        // and the struck-through view shows "135.0/-".
                        tv_grand_total.setText("" + (total - Float.parseFloat(tv_disount_total.getText().toString().split("-")[1])) + "/-");
                        tv_grand_total_new.setText("" + total + "/-");
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
    /**
     * Checks the typed coupon against the cart. Unlike the other endpoints, this one takes the
     * cart id under the key `CartId`, with the code under `aCouponCode`.
     */
    private void verify_coupon() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest getrequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "add_coupon.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        dialog.dismiss();
                        String Res =  response.trim();
                        // A trimmed reply of exactly "false" means the code was rejected. Any
                        // other reply is treated as JSON.
                        if (Res.equals("false")){
                            Toast.makeText(getApplicationContext(), "Wrong coupon code..!", Toast.LENGTH_SHORT).show();
                        }else {
                            try{
                                JSONObject jobj = new JSONObject(response);
                                String discount_amount = jobj.getString("discount_amount");
                                // `discount_amount` is expected to start with a minus sign, as in
                                // "-10.0". If there is no minus, index 1 is out of range; the
                                // catch then shows the raw reply and no UI state changes.
                                String disount_amt = discount_amount.split("-")[1];

                                    // On success, the apply button is swapped for cancel and the
                                    // discount row is shown. The grand total becomes the copy
                                    // minus the discount. Example: copy "135.0" and discount
                                    // "-10.0" give "125.0/-", and "135.0/-" is shown struck
                                    // through.
                                    et_coupon_code.setText("");
                                    Toast.makeText(Act_Shipping_Methods.this, "Coupon applied successfully", Toast.LENGTH_SHORT).show();
                                    tv_cancel_coupon.setVisibility(View.VISIBLE);
                                    tv_apply_coupon.setVisibility(View.GONE);
                                    tablerow_show_dis_amt.setVisibility(View.VISIBLE);
                                    tv_disount_total.setText(discount_amount);
                                    Float grand_total = Float.parseFloat(tv_grand_total_copy.getText().toString().trim());
                                    Float discount_total = Float.parseFloat(disount_amt);
                                    Float new_grand_total = grand_total - discount_total;
                                    tv_grand_total.setText(""+new_grand_total+"/-");
                                    tv_grand_total_new.setVisibility(View.VISIBLE);
                                    tv_grand_total_new.setText(""+grand_total+"/-");
                                    // The strike flag is ORed into the existing paint flags, so
                                    // other flags on the view stay set.
                                    tv_grand_total_new.setPaintFlags(tv_grand_total_new.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                            catch(Exception e){
                                Toast.makeText(getApplicationContext(), "" + Res, Toast.LENGTH_LONG).show();
                            }

                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("CartId", cart_id);
                params.put("aCouponCode", et_coupon_code.getText().toString().trim());

                return params;
            }
        };

        getrequest.setRetryPolicy(new DefaultRetryPolicy(
                25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(getrequest);
    }
    /**
     * Removes the cart's coupon on the server. The reply must equal "true" exactly; it is not
     * trimmed, unlike in `verify_coupon`.
     */
    private void remove_coupon() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest getrequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "remove_coupon.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try{
                            if (response.equals("true")){
                                et_coupon_code.setText("");
                                Toast.makeText(Act_Shipping_Methods.this, "Coupon removed successfully", Toast.LENGTH_SHORT).show();
                                tv_cancel_coupon.setVisibility(View.GONE);
                                tv_apply_coupon.setVisibility(View.VISIBLE);
                                // Restores the undiscounted total from the hidden copy.
                                Float grand_total = Float.parseFloat(tv_grand_total_copy.getText().toString().trim());
                                tv_grand_total.setText(""+grand_total+"/-");
                                // Hiding the discount row makes `BranchItemClick` skip its
                                // discount branch on later method changes.
                                tablerow_show_dis_amt.setVisibility(View.GONE);
                                tv_disount_total.setText("");
                                tv_grand_total_new.setVisibility(View.GONE);
                            }else {
                                Toast.makeText(Act_Shipping_Methods.this, "Error while removing coupon", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(getApplicationContext(), "Internet connection problem..!", Toast.LENGTH_LONG).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("cart_id", cart_id);

                return params;
            }
        };
        getrequest.setRetryPolicy(new DefaultRetryPolicy(
                25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(getrequest);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_proceed) {
            // Copies the visible grand total for the payment screen. For example, "125.0/-" is
            // stored as "125.0". The activity then finishes, so back from payment does not return
            // here.
            Class_Global.Total_Add_For_Paypal = tv_grand_total.getText().toString().replace("/-", "").trim();
            Intent i = new Intent(Act_Shipping_Methods.this, Act_Payment_Methods.class);
            startActivity(i);
            finish();
        }else if (v.getId() == R.id.tv_apply_coupon){
                if (cd.isConnectingToInternet()) {
                    // Only the untrimmed length is checked, so a code of spaces passes this test
                    // and is sent trimmed to empty.
                    if (et_coupon_code.getText().toString().length() > 0) {
                        verify_coupon();
                    } else {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please Enter Coupon Code", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(findViewById(R.id.ll_coordinatelayout), "No Internet Connection", Snackbar.LENGTH_LONG).show();
                }
        }else if(v.getId() == R.id.tv_cancel_coupon){
            if (cd.isConnectingToInternet()) {
                remove_coupon();
            } else {
                Snackbar.make(findViewById(R.id.ll_coordinatelayout), "No Internet Connection", Snackbar.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Tells the server which method the cart uses. Unlike the other loading dialogs, this one is
     * not made non-cancelable.
     */
    private void call_select_shipping_method(final String Shipping_Code) {
        p_dialog = new ProgressDialog(this);
        p_dialog.setTitle("Dental Hub");
        p_dialog.setMessage("Please wait while loading...!");
        p_dialog.show();

        StringRequest reqdate = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "select_shipping_methods.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {

                        p_dialog.dismiss();

                        try {
                                // The reply must be JSON with a `status` field. Any value other
                                // than "success" disables proceed. Success leaves proceed in the
                                // state `BranchItemClick` set.
                                String Res = result.trim();
                                JSONObject jobj = new JSONObject(Res);
                                String status = jobj.getString("status");
                                if (!status.equals("success")) {
                                    Toast.makeText(getApplicationContext(), "error - " + status, Toast.LENGTH_LONG).show();
                                    tv_proceed.setEnabled(false);
                                }

                        } catch (Exception Ex) {
                            // A reply that is not JSON, or has no `status`, also disables proceed.
                            Toast.makeText(getApplicationContext(), "Internal Server Problem", Toast.LENGTH_LONG).show();
                            tv_proceed.setEnabled(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                p_dialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("cart_id",cart_id);
                params.put("method_code",Shipping_Code);

                return params;
            }
        };

        reqdate.setRetryPolicy(new DefaultRetryPolicy(
                25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(reqdate);
    }

   /**
    * Loads the server-side cart summary. This request starts the chain: cart info, then item
    * table, then shipping methods.
    */
   private void My_order(){
       dialog_order = new ProgressDialog(this);
       dialog_order.setTitle(R.string.app_name);
       dialog_order.setMessage("wait while loading..!!");
       dialog_order.show();

    StringRequest getrequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "cart_info.php",
          new Response.Listener<String>() {
             @Override
             public void onResponse(String response) {
                 // Exceptions from `result_call` land here, such as no parsed entry at index 0 in
                 // `show_dynamic_list`. They appear as a toast prefixed "Catch", and the shipping
                 // methods are then never requested.
                 try {                    // Cancel a progress dialog

                     dialog_order.dismiss();
                     result_call(response);
                    }
                 catch (Exception e) {
                      e.printStackTrace();
                      Toast.makeText(getApplicationContext(), "Catch" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
               }

          }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                                                            // Cancel a progress dialog
                     dialog_order.dismiss();
                     String message = ("" + error.toString()).replace("com.android.volley.ParseError: org.json.JSONException: Value", "");
                     Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                 }
                }) {
           @Override
           protected Map<String, String> getParams() throws AuthFailureError {

               Map<String, String> params = new HashMap<String, String>();

               params.put("cart_id", cart_id);
               return params;
           }

   };

         // The timeout is 0 ms, unlike the 25-second timeout of every other request in this
         // activity.
         getrequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  // Queued through the static instance, which `init` has already set to this activity.
  getInstance().

   addToRequestQueue(getrequest);
 }
    private void result_call(String result)
    {
        // The cart reply is a single JSON object. Wrapping it in brackets turns it into a
        // one-element array for `ParseJSON`, so '{"subtotal":"120",...}' becomes
        // '[{"subtotal":"120",...}]'. A reply that is already an array becomes nested, and nothing
        // is parsed from it.
        String order = "[" + result + "]";
        JSONArray urls = new JSONArray();
        try {
            urls = new JSONArray(order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ParseJSON pJson = new ParseJSON(urls);
        pJson.parseJSON();
        // Order matters here: the subtotal is written to `tv_total` before methods are requested.
        // `BranchItemClick` reads that text when a method is picked.
        show_dynamic_list();
        Get_shipping_methods();

    }
    /**
     * Rebuilds the order table from the first parsed cart reply, and writes the subtotal to
     * `tv_total`.
     */
    private void show_dynamic_list() {
        TableRow.LayoutParams trParamsprice = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT,1);
        TableRow.LayoutParams trParamsLeft = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT,1);
        txt_name = new ArrayList<TextView>();
        txt_price = new ArrayList<TextView>();
        // Clearing the table first means that drawing again does not stack duplicate rows.
        tbl.removeAllViews();
        String subtotal = productt_MyArrList.get(0).get("subtotal").toString();
        // The subtotal is parsed as a double, so "120" displays as "120.0 /-". `BranchItemClick`
        // later strips the " /-" suffix from this text.
        Double sub_total = Double.parseDouble(subtotal);
        tv_total.setText(sub_total+" /-");

        // `items` is stored as the text of a JSON array and re-parsed here. Unparseable text
        // leaves an empty array, and no item rows are drawn.
        String items = productt_MyArrList.get(0).get("items").toString();
        JSONArray post = new JSONArray();
        try {
            post = new JSONArray(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject object = new JSONObject();
        int postsLength = post.length();
        for (int i = 0; i < postsLength; i++) {
            try {
                object = post.getJSONObject(i);
                String name = object.getString("name");
                String selling_amt = object.getString("price");
                // The price is parsed as a double for display, so "50" shows as "50.0". A
                // non-numeric price raises `NumberFormatException`, which is not caught per item.
                Double selling_amt1 = Double.parseDouble(selling_amt);
                String qty = object.getString("qty");
                String product_image = object.getString("product_image");
                product_image = product_image.replace("lbmserver", "192.168.1.254");
                TableLayout tbl_product_name = new TableLayout(Act_Shipping_Methods.this);
                TableRow tblrw_order_date = new TableRow(Act_Shipping_Methods.this);
                ImageView iv = new ImageView(Act_Shipping_Methods.this);
                // Picasso loads the image asynchronously and scales it to 120×120 px. The row is
                // added before the image arrives.
                Picasso.with(Act_Shipping_Methods.this).load(""+product_image).resize(120,120).into(iv);
                iv.setAdjustViewBounds(true);
                iv.setPadding(10,10,10,10);
                iv.setBackgroundResource(R.drawable.border);

                tblrw_order_date.addView(iv);
                tblrw_order_date.setLayoutParams(trParamsLeft);
                tbl.addView(tbl_product_name);
                FrameLayout relativeLayout = new FrameLayout(this);
                    TableLayout tblprm = new TableLayout(Act_Shipping_Methods.this);
                    TextView txt_product_name = new TextView(Act_Shipping_Methods.this);
                    // One cell holds the bold name, the quantity and a right-aligned "Rs" price,
                    // written as HTML and rendered by `Html.fromHtml`.
                    txt_product_name.setText(Html.fromHtml("<p align=left><font color=#000000><strong>" + name + "</strong></font> <br><font color=#000000>Qty : "+qty+"</font></p> <br><p align=right><font color=#000000>Rs : "+selling_amt1+"</font></p>"));
                    txt_product_name.setPadding(5, 0, 0, 0);
                    txt_product_name.setLayoutParams(trParamsprice);
                    tblrw_order_date.addView(txt_product_name);
                    tblrw_order_date.setLayoutParams(trParamsLeft);
                    tbl.addView(tblprm);
                    TableLayout tblprm1 = new TableLayout(Act_Shipping_Methods.this);
                    TextView txt_product_price = new TextView(Act_Shipping_Methods.this);
                    // This cell's currency comes from the field `currency`, last set by
                    // `Set_Referash_Data`. If the local table had no rows, the field is still null
                    // and the text shows "null".
                    txt_product_price.setText(Html.fromHtml("<p align=right><font color=#000000><strong>" + currency + " " + selling_amt1 + "" + "/-</strong></font></p>"));
                    txt_product_price.setPadding(5, 0, 0, 0);
                    txt_product_price.setLayoutParams(trParamsprice);
                    tblrw_order_date.addView(txt_product_price);
                    tblrw_order_date.setLayoutParams(trParamsLeft);
                    tbl.addView(tblprm1);


                    // Per item, the table receives four empty `TableLayout`s, then the product
                    // row, then a row with a 1 px white strip as a divider.
                    TableLayout tblprm3 = new TableLayout(Act_Shipping_Methods.this);
                    TableRow tblrw_order_date3 = new TableRow(Act_Shipping_Methods.this);
                    TextView txt_strip3 = new TextView(Act_Shipping_Methods.this);
                    txt_strip3.setHeight(1);
                    txt_strip3.setBackgroundColor(Color.WHITE);
                    txt_strip3.setLayoutParams(trParamsprice);
                    tblrw_order_date3.addView(txt_strip3);
                    tblrw_order_date3.setLayoutParams(trParamsLeft);
                    tbl.addView(tblprm3);
                    tbl.addView(tblrw_order_date);
                    tbl.addView(tblrw_order_date3);



            } catch (JSONException e) {
                // An item missing any of these fields is skipped, and the remaining items are
                // still drawn.
                e.printStackTrace();
            }

        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            dialogOnBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dialogOnBackPressed() {

        // "fill_form" returns to the order form. "address_list" and any other value, including
        // empty, go to the address list.
        if (redirection_back.equals("fill_form")) {
            Intent i = new Intent(Act_Shipping_Methods.this, Act_Fill_Form_To_Complete_Order_After_Sign_In.class);
            startActivity(i);
            finish();
        }
        else if(redirection_back.equals("address_list")) {
            Intent i = new Intent(Act_Shipping_Methods.this, Act_Address_List.class);
            startActivity(i);
            finish();
        }
        else{
            Intent i = new Intent(Act_Shipping_Methods.this, Act_Address_List.class);
            startActivity(i);
            finish();
        }

    }
    /**
     * Copies four fields of each object in the array, as strings, into a new map appended to the
     * static `productt_MyArrList`. A missing key throws `JSONException` and ends the loop, but
     * maps added before it stay in the list.
     */
    public static class ParseJSON {

        private JSONArray json;
        HashMap <String, Object> map;
        HashMap <String, Object> map1;
        HashMap <String, Object> map2;

        public ParseJSON(JSONArray jArray) {
            json = jArray;
        }

        protected void parseJSON() {


            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jObject = json.getJSONObject(i);
                    map = new HashMap<String, Object>();
                    map.put("items_qty", jObject.getString("items_qty"));
                    map.put("subtotal", jObject.getString("subtotal"));
                    map.put("grand_total", jObject.getString("grand_total"));
                    // `getString` on an array field returns its JSON text, which
                    // `show_dynamic_list` and `CustomList` parse again.
                    map.put("items", jObject.getString("items"));
                    productt_MyArrList.add(map);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    // Adapter

    public class CustomList extends BaseAdapter {

        private Context activity;
        private Activity context;
        double prod_mrp;
        Double  discount_amt = 0.0, discount_amt1 = 0.0;


        /**
         * Keeps the given context. Views are inflated with the activity's own inflater, which is
         * reachable because this is an inner class.
         */
        public CustomList(Context context1) {
            activity = context1;

        }


        public Object getItem(int position) {

            // Returns the position itself, not the map stored there.
            return position;
        }


        public int getCount() {
            // One row per parsed cart reply in the static list.
            return productt_MyArrList.size();

        }


        public int getViewTypeCount() {
            // There is one view type per row, so a recycled view is only handed back for the same
            // position. An empty list yields 0 types, and a `ListView` rejects a type count below
            // one, so the list must not be empty when the adapter is attached.
            return getCount();
        }


        public int getItemViewType(int position) {
            return position;
        }


        public long getItemId(int position) {
            return position;
        }


        /**
         * Inflates the row once and caches its table in a `ViewHolder`. On every call it clears
         * and refills the table with one image row per item in that position's `items` JSON.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder;
            try {
                LayoutInflater inflater = getLayoutInflater();
                if (convertView == null) {

                    convertView = inflater.inflate(R.layout.list_shipping_method, null);
                    holder = new ViewHolder();
                    holder.tbl = (TableLayout) convertView.findViewById(R.id.tbl_post_order);
                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                try {
                    TableRow.LayoutParams trParamsprice = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,1);
                    TableRow.LayoutParams trParamsLeft = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,1);
                    // These lists are the activity's own fields, reset here because this is an
                    // inner class.
                    txt_name = new ArrayList<TextView>();
                    txt_price = new ArrayList<TextView>();
                    holder.tbl.removeAllViews();
                    String items = productt_MyArrList.get(position).get("items").toString();
                    JSONArray post = new JSONArray();
                    try {
                        post = new JSONArray(items);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject object = new JSONObject();
                    int postsLength = post.length();
                    for (int i = 0; i < postsLength; i++) {
                        try {
                            object = post.getJSONObject(i);
                            String name = object.getString("name");
                            String selling_amt = object.getString("price");
                            String qty = object.getString("qty");
                            String product_id = object.getString("product_id");
                            String product_image = object.getString("product_image");
                            TableLayout tbl_product_name = new TableLayout(Act_Shipping_Methods.this);
                            TableRow tblrw_order_date = new TableRow(Act_Shipping_Methods.this);
                            ImageView iv = new ImageView(Act_Shipping_Methods.this);
                            product_image = product_image.replace("lbmserver", "192.168.1.254");
                            // Unlike in `show_dynamic_list`, the image is loaded without resizing.
                            Picasso.with(Act_Shipping_Methods.this).load(""+product_image).into(iv);
                            tblrw_order_date.addView(iv);
                            tblrw_order_date.setLayoutParams(trParamsLeft);
                            holder.tbl.addView(tbl_product_name);
                            holder.tbl.addView(tblrw_order_date);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e1) {

                    e1.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }



        /**
         * Of these fields, only `tbl` is assigned in `getView`.
         */
        class ViewHolder {
            public TextView txt_order_date;
            public TextView txt_order_no;
            public TextView txt_order_statu;
            public TextView txt_tot_order_price;
            TableLayout tbl;
        }


    }
    // Adapter
    public class Order_Adapter extends ArrayAdapter<Product> {
        Context context;
        private Activity activity;
        private int layoutResourceId;

        /**
         * Hands the product list to `ArrayAdapter`, which backs `getCount` and `getItem`. Keeps
         * the context to obtain an inflater.
         */
        public Order_Adapter(Context context, int layoutResourceId, List<Product> list) {
            super(context, layoutResourceId, list);
            this.context = context;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public int getViewTypeCount() {
            // As in `CustomList`, there is one view type per position, so rows are only reused at
            // their own position, and an empty list yields 0 types.
            return getCount();
        }
        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            Product product = getItem(position);
            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.list_item_order, null, true);
                holder.txt_pname = (TextView) rowView.findViewById(R.id.txt_pname);
                holder.txt_per_price = (TextView) rowView.findViewById(R.id.txt_per_price);
                holder.txt_quantity = (TextView) rowView.findViewById(R.id.txt_quantity);
                holder.txt_price = (TextView) rowView.findViewById(R.id.txt_price);
                holder.txt_prod_currency = (TextView) rowView.findViewById(R.id.txt_prod_currency);
                holder.img_product = (ImageView) rowView.findViewById(R.id.img_product);
                rowView.setTag(holder);

            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // Keeps the text before the first "/", so "500 g/pack" becomes "500 g". A weight
            // without a slash is kept whole.
            String product_weight_value = product.product_weight.split("/")[0];
            if(product.product_name.contains("#")){
                // A "#" splits the name into a black main line and a grey sub-line: "Shirt#Blue"
                // gives "Shirt" and "Blue". Only the first two parts are shown, so "A#B#C" drops
                // "C".
                String item_cut[] = product.product_name.split("#");
                String before_to_cut = item_cut[0];
                String after_cut = item_cut[1];
                String get_value = "";
                // A weight containing the text "null" adds no weight line.
                if (product_weight_value.contains("null")){
                     get_value = "<font color=#000000>"+before_to_cut+"</font> <br><font color=#5f5f5f>"+after_cut+"</font>";
                }
                else
                {
                    // When the weight text contains the product's currency, the third line is left
                    // blank. Otherwise the weight is shown there.
                    if (product_weight_value.contains(product.product_currency)){
                        get_value = "<font color=#000000>"+before_to_cut+"</font> <br><font color=#bababa>"+after_cut+"</font> <br><font color=#000000>"+""+"</font>";
                    }
                    else{
                        get_value = "<font color=#000000>"+before_to_cut+"</font> <br><font color=#bababa>"+after_cut+"</font> <br><font color=#000000>"+product_weight_value+"</font>";
                    }

                }
                holder.txt_pname.setText(Html.fromHtml(get_value));

            }
            else{
                String get_value = "";
                if (product_weight_value.contains("null")){
                    // Without a "#", both branches render only the name; they differ by one
                    // trailing space.
                    get_value = "<font color=#000000>"+product.product_name+"</font>";
                }
                else {
                    get_value = "<font color=#000000>"+product.product_name+"</font> ";
                }
                holder.txt_pname.setText(Html.fromHtml(get_value));

            }
            Float product_per_price = Float.parseFloat(product.product_price)*Float.parseFloat(product.product_price_unit);
            holder.txt_per_price.setText("");
            holder.txt_prod_currency.setText(product.product_currency);
            // Writes the activity-wide currency used in the shipping labels and totals. The most
            // recently drawn row sets it.
            product_currency = product.product_currency;
            holder.txt_price.setText(product.product_price);
            holder.txt_quantity.setText("x "+product.product_price_unit);
            // This replaces the "x" text set on the line before, so the view reads "Qty : 2" for a
            // quantity of "2".
            holder.txt_quantity.setText("Qty : "+product.product_price_unit);
            String product_image = product.product_image;
            // Loads the product image asynchronously into the cached view, scaled to 100×100 px.
            Picasso.with(context).load(product_image).resize(100,100).into(holder.img_product);
            return rowView;
        }
        /**
         * Caches the row's views, so a recycled row skips the `findViewById` lookups.
         */
        private class ViewHolder{
            TextView txt_pname,txt_quantity, txt_price, txt_per_price, txt_prod_currency;
            ImageView img_product;
        }

    }
}
