/*
 * Loads one product from the server and lets the user put it into a local SQLite cart. onCreate
 * binds the views, reads the product id and type from the launching Intent and the group and
 * customer ids from preferences, then POSTs to product_info.php through Volley. ParseJSON turns
 * the reply into product_Details, and fill_data draws it on screen and copies several values into
 * TextViews that onClick reads back later. The add button takes one of three paths: grouped
 * products open a list with per-child counters, products with options open a popup of generated
 * Spinners that add up surcharges, and plain products open a quantity popup. Each path updates the
 * AddToCart row for the product id if one exists and inserts a row otherwise, and the action-bar
 * badge shows the cart's row count.
 */
package com.quatedor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also holds the Volley queue. It overrides getRequestQueue and addToRequestQueue
 * from Act_ActionBar, and Product_Detail reaches them through the static sInstance rather than
 * through this directly.
 */
public class Act_Product_Detail_new extends Act_ActionBar implements View.OnClickListener {

    /**
     * This list is static, so it outlives the instance. initialsation replaces it with an empty
     * list each time the screen is built. ParseJSON appends at most one map per reply, and
     * fill_data and onClick read only entry 0.
     */
    static ArrayList<HashMap<String, Object>> product_Details;
    private static final String TAG = "VolleyPatterns";
    /**
     * Holds the quantity of the product's existing AddToCart row as text, or "0" when there is no
     * row. It is set just before an add or edit popup opens and is parsed with Integer.parseInt by
     * that popup's save handler, so it must hold an integer string by then.
     */
    private static String Top_Count = "";
    ArrayList<HashMap<String, Object>> arr_list_grouped_product;
    ArrayList<HashMap<String, Object>> arr_list_add_product_to_cart;
    /**
     * fill_data fills txt_is_custom, product_custom_array, txt_prod_id, txt_img_path and
     * product_stock, and onClick and the popups read them back later. They carry the current
     * product's state between the two. txt_is_custom holds either "yes" or "no".
     */
    TextView txt_add_to_cart_count, txt_img_path, txt_is_custom, product_custom_array, txt_prod_id, product_price_dummy, product_price_unit_dummy, product_stock;
    LinearLayout ll_zoom_img;
    ImageView img_veg1, product_img;
    TextView product_name, product_name1, product_des, product_weight, prod_stock, product_price, product_price_unit;
    Dialog popup_dialog, popup_dialog1, popup_dialog1_grouped;
    ConnectionDetector cd = new ConnectionDetector(this);
    private ProgressDialog dialog;
    private SQLiteDatabase db;
    private Cursor c;
    String groupId, custId;
    /**
     * PROD_ID and typeId come from the Intent extras "Product_ID" and "TYPE". Both are sent as
     * request parameters, and typeId is also passed on to the zoom screen.
     */
    String PROD_ID = "";
    String typeId = "";
    List<TextView> txt_name = new ArrayList<TextView>();
    List<TextView> txt_price = new ArrayList<TextView>();
    String price_unit;
    private ArrayList<HashMap<String, Object>> grouped_product_MyArrList;
    Button btn_addcart;
    String type, prod_name;
    private Dialog popup_dialoge1, popup_dialoge2, popup_dialoge3, popup_dialoge4;
    String Currency = "";
    int spinner_count_val = 0;
    /**
     * VALUE_ID_Main and OPTION_ID_Main are parallel lists that the spinner listener keeps in step.
     * Entry i of the first is "spinnerViewId.valueId", and entry i of the second is the matching
     * option id. option_id_position_arr stores flat option indexes. custom_spinner_ele_add stores
     * "spinnerViewId.surcharge" for each spinner whose current choice carries a price. The custom
     * popup's cancel button and the custom add popup's save reset all of them.
     */
    List<String> VALUE_ID_Main = new ArrayList<String>();
    List<String> OPTION_ID_Main = new ArrayList<String>();
    List<String> option_id_position_arr = new ArrayList<String>();
    List<String> custom_spinner_ele_add = new ArrayList<String>();
    /**
     * spinner_count_start is the flat index in the options array where the next spinner group
     * begins, and onClick sets it back to 0 before every build. Main_Spinner_Total is the running
     * price: the base price plus the chosen surcharges.
     */
    int spinner_count_start = 0, option_id_start = 0, Main_Spinner_Total = 0, option_id_position_val;
    List<Spinner> list_spinner_et = new ArrayList<Spinner>();
    /**
     * Row l holds the view id (200 + l) of spinner l and its option count. The array has ten rows,
     * so a product can have at most ten option groups before the index runs past the array.
     */
    public static int[][] relations = new int[10][10];
    /**
     * Holds one map per option group, with key "optionId@count", built by Show_Spinner. The list
     * is static and is only ever appended to. Only initialsation, the custom popup's cancel and
     * the custom add popup's save empty it.
     */
    static ArrayList<HashMap<String, String>> count_size = null;
    /**
     * Row count of AddToCart taken at the end of fill_data. The custom add and edit popups show
     * this number on the badge instead of querying again.
     */
    int tblcnt = 0;
    private RequestQueue mRequestQueue;
    /**
     * Reads every cart row. Cursors over it are read by column index, so the column order set in
     * createDatabase must not change.
     */
    private static final String SELECT_SQL = "SELECT * FROM AddToCart";

    TableLayout tbl;
    TableRow tbl_tire_price_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_product_detail_new);
        // On API levels above 9, the main thread's StrictMode policy is replaced with one that
        // permits everything. The synchronous SQLite queries run from click handlers and adapter
        // binds are therefore not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // initialsation may queue the product request before createDatabase opens db. fill_data's
        // cart query still finds db open, because Volley delivers the response on the main thread
        // after onCreate has returned. Set_Referash_Data needs db, so it must stay after
        // createDatabase.
        header();
        initialsation();
        createDatabase();
        Set_Referash_Data();
    }

    /**
     * The cart icon starts Act_Add_To_Cart and then finishes this activity, so this screen is not
     * left on the back stack under the cart.
     */
    private void header() {
        TextView txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);
        ImageView img_ab_cart = (ImageView) findViewById(R.id.img_actionbar_cart);
        img_ab_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotocart = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
                startActivity(gotocart);
                finish();
            }
        });
    }

    /**
     * Opens the app-private AddToCartDB and makes sure the table exists. Every cursor is read by
     * index: 0 id, 1 product id, 2 name, 3 line price, 4 weight, 5 quantity, 6 image, 7 currency,
     * 8 option ids, 9 option values, 10 stock, 11 unit price. All values are stored as text, so
     * quantities and prices are parsed back with Integer or Float.
     */
    protected void createDatabase() {
        db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS AddToCart(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fld_product_id VARCHAR,fld_product_name VARCHAR,fld_product_price VARCHAR,fld_product_weight VARCHAR,fld_product_quantity VARCHAR,fld_product_image VARCHAR,fld_product_currency VARCHAR,fld_product_options_id VARCHAR,fld_product_options_value VARCHAR,fld_product_stockin_value VARCHAR,fld_product_single_prod_price VARCHAR);");
    }

    /**
     * Binds the views and reads the Intent extras and the sign-in preferences. It starts the
     * product request only when ConnectionDetector reports a connection. Without one, the user
     * sees only a toast and the product fields stay unfilled.
     */
    private void initialsation() {

        count_size = new ArrayList<HashMap<String, String>>();

        tbl = (TableLayout) findViewById(R.id.tbl_l_tire_price_details);
        tbl_tire_price_info = (TableRow) findViewById(R.id.tbl_tire_price_info);

        product_Details = new ArrayList<>();
        product_img = (ImageView) findViewById(R.id.product_img);
        product_name = (TextView) findViewById(R.id.product_name);
        product_name1 = (TextView) findViewById(R.id.product_name1);
        product_des = (TextView) findViewById(R.id.product_des);
        product_weight = (TextView) findViewById(R.id.product_weight);
        prod_stock = (TextView) findViewById(R.id.prod_stock);
        product_price = (TextView) findViewById(R.id.product_price);
        product_price_unit = (TextView) findViewById(R.id.product_price_unit);

        img_veg1 = (ImageView) findViewById(R.id.img_veg1);
        btn_addcart = (Button) findViewById(R.id.btn_addcart);
        btn_addcart.setOnClickListener(this);
        txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);
        txt_is_custom = (TextView) findViewById(R.id.txt_is_custom);
        txt_img_path = (TextView) findViewById(R.id.txt_img_path);
        product_custom_array = (TextView) findViewById(R.id.product_custom_array);
        txt_prod_id = (TextView) findViewById(R.id.txt_prod_id);
        product_price_dummy = (TextView) findViewById(R.id.product_price_dummy);
        product_price_unit_dummy = (TextView) findViewById(R.id.product_price_unit_dummy);

        Intent in = getIntent();
        PROD_ID = in.getStringExtra("Product_ID");
        typeId = in.getStringExtra("TYPE");

        product_stock = (TextView) findViewById(R.id.product_stock);

        // sInstance must be set before Product_Detail runs, because that method queues its request
        // through getsInstance(). If this assignment moved below the Product_Detail call, the
        // first request would go through a null instance.
        sInstance = this;
        SharedPreferences mysharedpreferences1 = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
        // Both values default to empty strings when the preferences hold no sign-in data. They are
        // sent unchanged as request parameters.
        groupId = mysharedpreferences1.getString("group_id", "");
        custId = mysharedpreferences1.getString("customer_id", "");

        if (cd.isConnectingToInternet()) {
            Product_Detail();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
        }

        ll_zoom_img = (LinearLayout) findViewById(R.id.ll_zoom_image);
        // Passes the image URL stored by fill_data (after its host rewrite), the shown product
        // name, PROD_ID and the TYPE extra to Act_Zoom_Image, then finishes this activity.
        ll_zoom_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String PRODUCT_ID = PROD_ID;
                String PRODUCT_NAME = product_name.getText().toString();
                String IMAGE_URL = txt_img_path.getText().toString().trim();
                Intent zoomimage = new Intent(Act_Product_Detail_new.this, Act_Zoom_Image.class);
                zoomimage.putExtra("image_url", IMAGE_URL);
                zoomimage.putExtra("PRODUCT_NAME", PRODUCT_NAME);
                zoomimage.putExtra("PRODUCT_ID", PRODUCT_ID);
                zoomimage.putExtra("TYPE", typeId);
                startActivity(zoomimage);
                finish();
            }
        });
    }

    /**
     * The badge shows the number of AddToCart rows, not the sum of their quantities: three rows
     * with quantities 2, 1 and 5 show 3. The same count goes into Class_Global.add_cart_value.
     * This runs at start-up, after the grouped popup saves, after each grouped decrement, and
     * whenever an add or edit popup closes through recount_badge.
     */
    private void Set_Referash_Data() {
        try {
            int NUMCount = 0;
            c = db.rawQuery(SELECT_SQL, null);
            if (c != null)
                NUMCount = c.getCount();
            if (c.moveToFirst()) {
                do {
                    // Each row's quantity column is parsed. A non-integer value throws
                    // NumberFormatException, and the catch below swallows it before the badge
                    // lines run, so the badge keeps its earlier state.
                    Integer.parseInt(c.getString(5));
                } while (c.moveToNext());
            }
            Class_Global.add_cart_value = NUMCount;
            if (NUMCount == 0) {
                txt_add_to_cart_count.setVisibility(View.GONE);
            } else {
                txt_add_to_cart_count.setVisibility(View.VISIBLE);
                String cnt = NUMCount + "";
                txt_add_to_cart_count.setText(cnt);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static Act_Product_Detail_new sInstance;

    /**
     * Returns the instance most recently built by initialsation. It is null until initialsation
     * has run once.
     */
    public static synchronized Act_Product_Detail_new getsInstance() {
        return sInstance;
    }

    @Override
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    // NewList_Product Details
    private void Product_Detail() {
        // Shows a progress dialog that cannot be cancelled, then POSTs id, group_id, customer_id
        // and type as form fields to Class_Global.Base_URL + "product_info.php". Both listeners
        // dismiss the dialog first, so it never outlives the request. On success the raw body goes
        // to showJSON; on failure the VolleyError text is shown in a toast.
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        final StringRequest stringRequest = new StringRequest
                (Request.Method.POST, Class_Global.Base_URL + "product_info.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        showJSON(response);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(Act_Product_Detail_new.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", PROD_ID);
                params.put("group_id", groupId);
                params.put("customer_id", custId);
                params.put("type", typeId);
                return params;
            }
        };
        // Turning off the cache sends every load to the server instead of Volley's cache, so price
        // and stock always come from a fresh reply.
        stringRequest.setShouldCache(false);
        // A 25 s initial timeout with one retry and the default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getsInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Parsing must finish before fill_data, which reads entry 0 of product_Details; a reply that
     * gave no entry is reported instead.
     */
    private void showJSON(String response) {
        ParseJSON pj = new ParseJSON(response);
        pj.parseJSON();
        if (product_Details.isEmpty()) {
            Toast.makeText(Act_Product_Detail_new.this, "Internal Server Problem", Toast.LENGTH_LONG).show();
            return;
        }
        fill_data();
    }

    /**
     * Turns one product_info.php reply into a single map appended to product_Details, with the
     * grouped children nested as a list under "grouped_product". It also sets the activity's type
     * and prod_name fields, which onClick reads when the add button is pressed.
     */
    public class ParseJSON {
        private String json;
        HashMap<String, Object> map;

        public ParseJSON(String json) {
            this.json = json;
        }

        /**
         * A missing key throws JSONException, which is caught below. In that case nothing is
         * appended, and showJSON does not call fill_data.
         */
        protected void parseJSON() {
            try {
                // The reply must be a single JSON object. getString returns numbers and JSON null
                // in text form (null becomes "null"), so every value in the map is a String and
                // fill_data parses the numbers again.
                JSONObject jsonObject = new JSONObject(json);
                String special_price = "";
                map = new HashMap<String, Object>();
                map.put("product_id", jsonObject.getString("product_id"));
                map.put("product_name", jsonObject.getString("name"));
                map.put("product_price", jsonObject.getString("price"));
                map.put("product_img", jsonObject.getString("image_url"));
                map.put("product_weight", jsonObject.getString("weight_format"));
                map.put("veg", jsonObject.getString("veg"));
                map.put("nonveg", jsonObject.getString("nonveg"));
                map.put("currency", jsonObject.getString("currency"));
                special_price = jsonObject.getString("special_price");

                // A fraction of exactly "0000" is dropped, so "450.0000" becomes "450". A value
                // without a point passes through unchanged. fill_data later parses the result with
                // Float and Integer.
                if (special_price.contains(".")) {

                    String item1 = special_price.split("\\.")[1];
                    if (item1.equals("0000")) {

                        String item2 = special_price.split("\\.")[0];
                        special_price = item2;
                    } else {

                        String item2 = special_price.split("\\.")[0];
                        String item3 = special_price.split("\\.")[1].substring(0, 1);
                        String output = item2 + item3;
                        special_price = output;
                    }
                }
                map.put("special_price", special_price);
                map.put("description", jsonObject.getString("description"));
                map.put("stock_in", jsonObject.getString("stock_in"));
                map.put("custom_price", jsonObject.getString("custom_price"));
                map.put("product_custom_weight", jsonObject.getString("custom_weight"));
                map.put("options", jsonObject.getString("options"));
                // tire_price is kept as the raw JSON array text. fill_data parses it and treats
                // exactly "[]" as having no tiers.
                map.put("tire_price", jsonObject.getString("tire_price"));

                map.put("type", jsonObject.getString("type"));
                // type selects onClick's path: "grouped" opens the grouped popup, and any other
                // value goes to the custom or plain path.
                type = jsonObject.getString("type");
                prod_name = jsonObject.getString("name");

                // For grouped products, "associated" is read as text and parsed again as a JSON
                // array. Each child map records the parent id as main_product_id.
                if (type.equals("grouped")) {
                    grouped_product_MyArrList = new ArrayList<>();

                    String association = jsonObject.getString("associated");
                    JSONArray arr_grouped_product = new JSONArray(association);

                    for (int i = 0; i < arr_grouped_product.length(); i++) {
                        JSONObject grouped_product = arr_grouped_product.getJSONObject(i);

                        map1 = new HashMap<>();
                        map1.put("main_product_id", jsonObject.getString("product_id"));
                        map1.put("product_id", grouped_product.getString("product_id"));
                        map1.put("product_name", grouped_product.getString("name"));
                        map1.put("product_length", grouped_product.getString("length"));
                        map1.put("product_size", grouped_product.getString("size"));
                        map1.put("product_price", grouped_product.getString("price"));
                        map1.put("product_package_include", grouped_product.getString("package_include"));
                        map1.put("product_stock", grouped_product.getString("stock_in"));
                        map1.put("product_sku", grouped_product.getString("sku"));
                        map1.put("product_weight", grouped_product.getString("weight"));
                        map1.put("product_description", grouped_product.getString("description"));
                        map1.put("product_weight_format", grouped_product.getString("weight_format"));
                        map1.put("product_currency", grouped_product.getString("currency"));

                        jsonObject.getString("special_price");

                        // Each child's product_special_price is the parent's special_price,
                        // already trimmed above. The adapter shows this value and multiplies it by
                        // the chosen quantity. The child's own price is kept separately under
                        // product_price.
                        String grouped_special_price = special_price;
                        if (special_price.contains(".")) {
                            String item1 = special_price.split("\\.")[1];
                            if (item1.equals("0000")) {
                                grouped_special_price = special_price.split("\\.")[0];
                            } else {
                                String item2 = special_price.split("\\.")[0];
                                String item3 = special_price.split("\\.")[1].substring(0, 1);
                                grouped_special_price = item2 + item3;
                            }
                        }

                        map1.put("product_special_price", grouped_special_price);
                        map1.put("product_image_url", grouped_product.getString("image_url"));
                        map1.put("product_set", grouped_product.getString("set"));
                        map1.put("product_type", grouped_product.getString("type"));
                        grouped_product_MyArrList.add(map1);
                    }
                    map.put("grouped_product", grouped_product_MyArrList);
                } else {
                    // Products that are not grouped get an empty list, so get("grouped_product")
                    // on the entry is never null.
                    map.put("grouped_product", new ArrayList<>());
                }

                product_Details.add(map);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds the child map currently being built. A fresh map is made for every child, so the
         * list entries are never shared.
         */
        private HashMap<String, Object> map1;
    }


    /**
     * Draws entry 0 of product_Details on the screen and decides how the price is shown. It copies
     * id, image path, options text and stock into the TextViews that onClick reads, so the add
     * button depends on it having run. At the end it stores the cart's row count in tblcnt for the
     * custom popups.
     */
    public void fill_data() {

        String image_url = product_Details.get(0).get("product_img").toString().trim();
        // The host part of the image URL is replaced before Picasso loads it. The same rewritten
        // URL is stored in txt_img_path, so it is the one that reaches cart rows and the zoom
        // screen.
        image_url = image_url.replace("imagehost.example", "192.168.1.254");
        Picasso.with(this).load(image_url).into(product_img);

        String name = product_Details.get(0).get("product_name").toString();
        String img_path = product_Details.get(0).get("product_img").toString();
        String custom_weight = product_Details.get(0).get("product_custom_weight").toString();
        String weight = product_Details.get(0).get("product_weight").toString();
        String price = product_Details.get(0).get("product_price").toString();
        String custom_price = product_Details.get(0).get("custom_price").toString();
        String product_id = product_Details.get(0).get("product_id").toString().trim();
        String currency = product_Details.get(0).get("currency").toString().trim();
        String custom_array = product_Details.get(0).get("options").toString().trim();
        String Description = product_Details.get(0).get("description").toString().trim();
        String in_special_price = product_Details.get(0).get("special_price").toString().trim();
        String in_stockin = product_Details.get(0).get("stock_in").toString().trim();

        String tire_price = product_Details.get(0).get("tire_price").toString().trim();

        // Only the exact text "[]" hides the tier row; any other text shows it and is parsed
        // below. If parsing fails, jsonarray stays empty and the row is visible with no lines in
        // it.
        if (tire_price.equals("[]"))

        {
            tbl_tire_price_info.setVisibility(View.GONE);
        } else {

            tbl_tire_price_info.setVisibility(View.VISIBLE);
            TableRow.LayoutParams p = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
            TableRow.LayoutParams f = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);

            txt_name = new ArrayList<>();
            txt_price = new ArrayList<>();

            // The table is cleared first, so a second fill_data call replaces the tier lines
            // instead of adding to them.
            tbl.removeAllViews();

            String listContacts = product_Details.get(0).get("tire_price").toString();

            JSONArray jsonarray = new JSONArray(); // Empty Array Specifying

            JSONObject jsonobject = new JSONObject();
            try {
                jsonarray = new JSONArray(listContacts);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int list_count = jsonarray.length();

            if (jsonobject != null) {

                for (int i = 0; i < list_count; i++) {

                    try {
                        jsonobject = jsonarray.getJSONObject(i);

                        String qnty = jsonobject.getString("price_qty");
                        String prc = jsonobject.getString("price");

                        TableRow row = new TableRow(this);
                        TextView txt_tire_name = new TextView(this);
                        TableLayout ll = new TableLayout(this);

                        int qunt = 0;
                        double pric = 0;

                        // Example: price_qty "5.0000" becomes 5 through Double. Price "12.349"
                        // becomes 1234.9, is floored to 1234, and gives 12.34, so the price is
                        // truncated, not rounded, to two decimals. If a parse fails, the failing
                        // value and any later one keep their defaults of 0 and 0.0.
                        try {
                            qunt = new Double(qnty).intValue();
                            double value = Double.parseDouble(prc);
                            double value_two_digits = value * 100;
                            value_two_digits = Math.floor(value_two_digits) / 100;
                            pric = value_two_digits;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        txt_tire_name.setText("Discounted Price for " + qunt + " and above will be " + pric);
                        txt_tire_name.setTypeface(null, Typeface.BOLD);

                        txt_tire_name.setLayoutParams(p);

                        row.addView(txt_tire_name);
                        row.setLayoutParams(f);
                        tbl.addView(ll);
                        tbl.addView(row);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        product_name.setText(name);
        product_name1.setText(name);
        product_des.setText(Description);
        // A JSON null weight arrives as the text "null" and is shown as "-".
        if (weight.equals("null")) {
            product_weight.setText("-");
        } else {
            product_weight.setText(weight);
        }
        // Only the exact text "0" blanks the price. A value such as "0.00" is still shown with its
        // currency.
        if (price.equals("0")) {
            product_price.setText("");
        } else {
            product_price.setText(currency + " " + price);
        }

        // in_stockin must be integer text. Nothing here catches a NumberFormatException, so it
        // would escape fill_data.
        if (Integer.parseInt(in_stockin) <= 0) {
            prod_stock.setText("Out Of Stock");
        } else {
            prod_stock.setText("In Stock");
        }

        String veg = product_Details.get(0).get("veg").toString().trim();
        String nonveg = product_Details.get(0).get("nonveg").toString().trim();

        // veg is checked first, so when both flags contain "1" the veg icon wins. When neither
        // does, the icon is hidden.
        if (veg.contains("1")) {
            img_veg1.setVisibility(View.VISIBLE);
            img_veg1.setImageResource(R.mipmap.veg_icon20);
        } else if (nonveg.contains("1")) {
            img_veg1.setVisibility(View.VISIBLE);
            img_veg1.setImageResource(R.mipmap.non_veg_icon);
        } else {
            img_veg1.setVisibility(View.GONE);
        }

        txt_prod_id.setText(product_id);
        txt_img_path.setText(image_url);
        product_custom_array.setText(custom_array);
        product_stock.setText(in_stockin);

        // Both prices must be numeric text. A special price of 0 means none, so the condition
        // below also requires it to be nonzero.
        float price_f = Float.parseFloat(price);
        float in_special_price_f = Float.parseFloat(in_special_price);

        int option_len = custom_array.length();

        // A product counts as customizable when its options text is not "[]" and is longer than
        // five characters. txt_is_custom is then "yes", which sends the add button to
        // Show_Spinner.
        if (!custom_array.equals("[]") && option_len > 5) {
            product_price_dummy.setVisibility(View.VISIBLE);
            product_price_unit_dummy.setVisibility(View.VISIBLE);

            txt_is_custom.setText("yes");
            product_price_unit.setText(currency);
            product_price.setText(custom_price);

            // When the special price is nonzero and not above the regular price, the regular price
            // is shown struck through. The new price is custom_price plus the special price.
            // Example: price 500, special 450, custom_price 50 gives 500 struck and 500 shown.
            // Both parts must be whole-number strings for Integer.parseInt.
            if (price_f >= in_special_price_f && in_special_price_f != 0) {

                int C1 = Integer.parseInt(custom_price);
                int C2 = Integer.parseInt(in_special_price);
                int Final_val_with_special_price = C1 + C2;

                product_price_dummy.setText(price);
                product_price_unit_dummy.setText(currency);

                product_price_dummy.setPaintFlags(product_price_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                product_price_unit_dummy.setPaintFlags(product_price_unit_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                product_price_unit.setText(currency);
                product_price.setText(Final_val_with_special_price + "");
            } else {

                // Without a special price, the shown price is custom_price plus the regular price
                // (50 + 500 = 550), and the struck-through views are hidden.
                int C1 = Integer.parseInt(custom_price);
                int C2 = Integer.parseInt(price);
                int Final_val_with_special_price = C1 + C2;

                product_price_dummy.setVisibility(View.GONE);
                product_price_unit_dummy.setVisibility(View.GONE);
                product_price.setText(Final_val_with_special_price + "");
            }

        } else {

            txt_is_custom.setText("no");
            product_price_unit.setText(currency);

            // For a plain product with a valid special price, the special price is shown and the
            // regular one is struck through. Otherwise the regular price is shown, and both price
            // and currency are blanked when it is "0".
            if (price_f >= in_special_price_f && in_special_price_f != 0) {

                product_price_dummy.setText(price);
                product_price_unit_dummy.setText(currency);
                product_price_dummy.setPaintFlags(product_price_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                product_price_unit_dummy.setPaintFlags(product_price_unit_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                product_price_unit.setText(currency);

                String str_special_price = in_special_price;
                product_price.setText(str_special_price);
            } else {

                product_price_dummy.setVisibility(View.GONE);
                product_price_unit_dummy.setVisibility(View.GONE);

                if (price.equals("0")) {
                    product_price_unit.setText("");
                    product_price.setText("");
                } else {
                    product_price.setText(price);
                }
            }
        }

        // Stores the cart's row count in tblcnt, which the custom add and edit popups later put on
        // the badge.
        try {
            c = db.rawQuery(SELECT_SQL, null);
            if (c == null)
                tblcnt = 0;
            else
                tblcnt = c.getCount();
            if (c.moveToFirst()) {
                do {
                    String prd_id_add_to_cart = c.getString(1);
                    String product_id_product_detail = txt_prod_id.getText().toString().trim();
                    prd_id_add_to_cart.equals(product_id_product_detail);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.btn_addcart:
                // spinner_count_start returns to 0 on every press, so Show_Spinner starts reading
                // options at the first array entry.
                spinner_count_start = 0;
                // A stock text of exactly "0" opens the out-of-stock dialog instead of any cart
                // popup.
                if (product_stock.getText().toString().trim().equals("0")) {
                    Show_Stock();
                } else {
                    if (txt_is_custom.getText().toString().trim().equals("no")) {

                        if (type.equals("grouped")) {

                            // The grouped popup lists the children nested in entry 0 and starts
                            // with an empty pending list.
                            arr_list_grouped_product = (ArrayList<HashMap<String, Object>>) product_Details.get(0).get("grouped_product");
                            arr_list_add_product_to_cart = new ArrayList<>();

                            grouped_product_popup(prod_name);
                        } else {

                            // The badge is raised by one before the popup opens, so "2" becomes
                            // "3". If the text does not parse, cart_count stays 0 and the badge is
                            // left as it is. recount_badge puts back the real row count when the
                            // popup closes, whether the user saved or cancelled.
                            String img_value_inc = txt_add_to_cart_count.getText().toString().trim();

                            int cart_count = 0;
                            try {
                                cart_count = Integer.parseInt(img_value_inc);
                                cart_count = cart_count + 1;
                            } catch (Exception e) {
                            }

                            if (cart_count > 0) {
                                Class_Global.add_cart_value = cart_count;
                                txt_add_to_cart_count.setText(cart_count + "");
                                txt_add_to_cart_count.setVisibility(View.VISIBLE);
                            }

                            String PRODUCT_ID = txt_prod_id.getText().toString().trim();
                            String PRODUCT_NAME = product_name1.getText().toString().trim();
                            String PRODUCT_WEIGHT = product_weight.getText().toString().trim();
                            String PRODUCT_PRICE = product_price.getText().toString().trim();
                            String PRODUCT_IMAGE = txt_img_path.getText().toString().trim();
                            String PRODUCT_CURRENCY = product_price_unit.getText().toString().trim();
                            String PRODUCT_STOCKIN = product_stock.getText().toString().trim();

                            int Product_quantity = 1;

                            String selectqry = "SELECT * FROM AddToCart WHERE fld_product_id = ?";

                            // A row with the same product id means the product is already in the
                            // cart. In that case the edit popup opens with that row's quantity
                            // (column 5) and stored line price (column 3), reading only the first
                            // matching row. Otherwise Top_Count is "0" and the add popup starts at
                            // quantity 1.
                            Cursor qry_cursor = db.rawQuery(selectqry, new String[]{PRODUCT_ID});

                            int cnt = 0;

                            if (c != null)
                                cnt = qry_cursor.getCount();

                            if (cnt > 0) {
                                qry_cursor.moveToFirst();
                                String single_prod_price = qry_cursor.getString(3);
                                Top_Count = qry_cursor.getString(5);
                                Call_Edit_to_Cart_Popup(PRODUCT_ID, PRODUCT_NAME, PRODUCT_WEIGHT, PRODUCT_PRICE, PRODUCT_IMAGE, PRODUCT_CURRENCY, PRODUCT_STOCKIN, Top_Count, single_prod_price);
                            } else {
                                Top_Count = "0";
                                Call_Add_to_Cart_Popup(PRODUCT_ID, PRODUCT_NAME, PRODUCT_WEIGHT, PRODUCT_PRICE, PRODUCT_IMAGE, PRODUCT_CURRENCY, PRODUCT_STOCKIN, "" + Product_quantity);
                            }
                        }

                    } else {

                        // Customizable products use the options JSON kept in product_custom_array
                        // by fill_data. A product with no cart row opens the spinner popup.
                        String custom_dialog = product_custom_array.getText().toString().trim();

                        String PRODUCT_NAME = product_name1.getText().toString().trim();
                        String PRODUCT_ID = txt_prod_id.getText().toString().trim();
                        String PRODUCT_PRICE = product_price.getText().toString().trim();
                        String query = "SELECT * FROM AddToCart WHERE fld_product_id = ?";

                        Cursor qry_cursor = db.rawQuery(query, new String[]{PRODUCT_ID});

                        int cnt = 0;

                        if (c != null)
                            cnt = qry_cursor.getCount();

                        if (cnt > 0) {

                            qry_cursor.moveToFirst();

                            String single_prod_price = qry_cursor.getString(3);
                            Top_Count = qry_cursor.getString(5);

                            // The local names do not match the columns. By the table's order,
                            // index 11 is the unit price, 7 the currency, 8 and 9 the option and
                            // value ids, 3 the line total and 10 the stock. Each value still lands
                            // in the parameter of Call_Custom_Edit_to_Cart_Popup that has that
                            // meaning.
                            String PROD_VALUE_ID = qry_cursor.getString(11);
                            String PRODUCT_OPT_ID = qry_cursor.getString(7);
                            String PRODUCT_OPT_VALUE = qry_cursor.getString(8);
                            String PRODUCT_OPT_PRICE = qry_cursor.getString(9);
                            String PRODUCT_WEIGHT = qry_cursor.getString(4);
                            String PRODUCT_IMAGE = qry_cursor.getString(6);
                            String PRODUCT_STOCKIN = qry_cursor.getString(10);

                            Call_Custom_Edit_to_Cart_Popup(PRODUCT_ID, product_name1.getText().toString().trim(), PRODUCT_WEIGHT, PROD_VALUE_ID, PRODUCT_IMAGE, PRODUCT_OPT_ID, PRODUCT_STOCKIN, Top_Count, single_prod_price, PRODUCT_OPT_VALUE, PRODUCT_OPT_PRICE);

                        } else {
                            Show_Spinner(custom_dialog, PRODUCT_NAME, PRODUCT_ID, "", PRODUCT_PRICE);
                        }
                    }
                }
                break;
            case R.id.btn_gocart:
                Intent goto_cart = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
                startActivity(goto_cart);
                finish();
                break;
        }
    }

    // Call add to cart popup
    public void Call_Add_to_Cart_Popup(String PROD_ID, String PROD_NAME, String PROD_WEIGHT, String PROD_PRICE, String PROD_IMAGE, String PROD_CURRENCY, String PROD_STOCKIN, String PROD_QTY) {
        // Quantity popup for a product not yet in the cart. Only the text before the first space
        // of PROD_PRICE is used as the unit price, so "450" and "450 Rs" both give 450. It must be
        // a whole number, because the counters parse it with Integer.parseInt. The total shown is
        // always quantity times unit price, kept in step by adding or taking one unit per tap.
        popup_dialoge1 = new Dialog(this);
        popup_dialoge1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialoge1.setContentView(R.layout.xml_add_cart_popup);
        popup_dialoge1.setCancelable(false);
        ImageView img_decrement = (ImageView) popup_dialoge1.findViewById(R.id.img_decrement_product_popup);
        ImageView img_imcrement = (ImageView) popup_dialoge1.findViewById(R.id.img_increment_product_popup);
        final TextView txt_quantity = (TextView) popup_dialoge1.findViewById(R.id.txt_quantity_popup);
        TextView txt_product_name = (TextView) popup_dialoge1.findViewById(R.id.txt_product_name_popup);
        final TextView txt_pro_price = (TextView) popup_dialoge1.findViewById(R.id.txt_pro_price_popup);
        Button btn_add_to_cart = (Button) popup_dialoge1.findViewById(R.id.cart_add);
        Button btn_cancel = (Button) popup_dialoge1.findViewById(R.id.cart_cancel);

        String[] separated = PROD_PRICE.split(" ");
        final String PROD_PRICE1 = separated[0];

        txt_product_name.setText(PROD_NAME);
        txt_pro_price.setText(PROD_PRICE1);
        txt_quantity.setText(PROD_QTY + "");


        img_imcrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String stock = PROD_STOCKIN;
                String quantity = txt_quantity.getText().toString().trim();

                int product_stock = Integer.parseInt(stock);
                int product_qty = Integer.parseInt(quantity);

                // Increase is allowed only while stock is greater than the quantity, so with stock
                // 3 the counter stops at 3. Example with unit price 450: quantity 1 and total 450
                // become quantity 2 and total 900.
                if (product_stock > product_qty) {
                    product_qty = product_qty + 1;
                    txt_quantity.setText(product_qty + "");

                    int price = Integer.parseInt(PROD_PRICE1);
                    int total_price_popup = Integer.parseInt(txt_pro_price.getText().toString());
                    total_price_popup = price + total_price_popup;
                    txt_pro_price.setText(total_price_popup + "");
                } else {
                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String quantity = txt_quantity.getText().toString().trim();

                int total_price_popup1 = Integer.parseInt(quantity);

                // Quantity cannot go below 1. At 1 the tap only shows a toast.
                if (total_price_popup1 >= 2) {
                    total_price_popup1 = total_price_popup1 - 1;
                    txt_quantity.setText(total_price_popup1 + "");

                    int pp = Integer.parseInt(PROD_PRICE1);
                    int total_price_popup = Integer.parseInt(txt_pro_price.getText().toString());
                    total_price_popup = total_price_popup - pp;
                    txt_pro_price.setText(total_price_popup + "");

                } else {
                    Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
                }

            }
        });

        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PRODUCT_QUANTITY = txt_quantity.getText().toString().trim();
                String PRODUCT_PRICE = txt_pro_price.getText().toString().trim();
                String cart_count = txt_add_to_cart_count.getText().toString().trim();
                int H = Integer.parseInt(cart_count);
                int Top_count = Integer.parseInt(Top_Count);
                int qnty = Integer.parseInt(PRODUCT_QUANTITY);

                // The options columns get the literal text 'null'. The price column gets the popup
                // total, and the last column keeps PROD_PRICE as passed in. The badge is not
                // changed here; dismiss() triggers recount_badge, which recounts the rows.
                String sqlcmd = "INSERT INTO AddToCart (fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) VALUES(?, ?, ?, ?, ?, ?, ?, 'null', 'null', ?, ?);";
                db.execSQL(sqlcmd, new Object[]{PROD_ID, PROD_NAME, PRODUCT_PRICE, PROD_WEIGHT, PRODUCT_QUANTITY, PROD_IMAGE, PROD_CURRENCY, PROD_STOCKIN, PROD_PRICE});
                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();

                popup_dialoge1.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialoge1.dismiss();
            }
        });
        popup_dialoge1.setOnDismissListener(recount_badge);
        popup_dialoge1.show();
    }

    /**
     * The badge counts a tap before the add or edit popup opens; closing either popup shows the
     * cart's real row count again.
     */
    private final android.content.DialogInterface.OnDismissListener recount_badge = new android.content.DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            Set_Referash_Data();
        }
    };

    // Call edit to cart popup
    public void Call_Edit_to_Cart_Popup(String PROD_ID, String PROD_NAME, String PROD_WEIGHT, String PROD_PRICE, String PROD_IMAGE, String PROD_CURRENCY, String PROD_STOCKIN, String PROD_QTY, String PROD_TOTAL) {
        // The same counter popup for a product already in the cart. Quantity starts at the stored
        // quantity and the total at the first token of PROD_TOTAL, the stored line price. Each tap
        // adds or takes the first token of PROD_PRICE. Example: a row with quantity 2 and price
        // 900 and a shown price of 450 gives 3 and 1350 after one increase.
        popup_dialoge2 = new Dialog(this);
        popup_dialoge2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialoge2.setContentView(R.layout.xml_add_cart_popup);
        popup_dialoge2.setCancelable(false);
        ImageView img_decrement = (ImageView) popup_dialoge2.findViewById(R.id.img_decrement_product_popup);
        ImageView img_imcrement = (ImageView) popup_dialoge2.findViewById(R.id.img_increment_product_popup);
        final TextView txt_quantity = (TextView) popup_dialoge2.findViewById(R.id.txt_quantity_popup);
        TextView txt_product_name = (TextView) popup_dialoge2.findViewById(R.id.txt_product_name_popup);
        final TextView txt_pro_price = (TextView) popup_dialoge2.findViewById(R.id.txt_pro_price_popup);
        Button btn_edit_to_cart = (Button) popup_dialoge2.findViewById(R.id.cart_add);
        Button btn_cancel = (Button) popup_dialoge2.findViewById(R.id.cart_cancel);

        String[] separated = PROD_PRICE.split(" ");
        String PROD_PRICE1 = separated[0];

        String[] separated1 = PROD_TOTAL.split(" ");
        String PROD_TOTAL1 = separated1[0];

        txt_product_name.setText(PROD_NAME);
        txt_pro_price.setText(PROD_TOTAL1);
        txt_quantity.setText(PROD_QTY + "");

        img_imcrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String stock = PROD_STOCKIN;
                String quantity = txt_quantity.getText().toString().trim();

                int product_stock = Integer.parseInt(stock);
                int product_qty = Integer.parseInt(quantity);

                if (product_stock > product_qty) {

                    product_qty = product_qty + 1;
                    txt_quantity.setText(product_qty + "");

                    int price = Integer.parseInt(PROD_PRICE1);
                    int total_price_popup = Integer.parseInt(txt_pro_price.getText().toString());
                    total_price_popup = price + total_price_popup;
                    txt_pro_price.setText(total_price_popup + "");

                } else {
                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String quantity = txt_quantity.getText().toString().trim();

                int total_price_popup1 = Integer.parseInt(quantity);

                if (total_price_popup1 >= 2) {
                    total_price_popup1 = total_price_popup1 - 1;
                    txt_quantity.setText(total_price_popup1 + "");

                    int pp = Integer.parseInt(PROD_PRICE1);
                    int total_price_popup = Integer.parseInt(txt_pro_price.getText().toString());
                    total_price_popup = total_price_popup - pp;
                    txt_pro_price.setText(total_price_popup + "");
                } else {
                    Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
                }

            }
        });

        btn_edit_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PRODUCT_QUANTITY = txt_quantity.getText().toString().trim();
                String PRODUCT_PRICE = txt_pro_price.getText().toString().trim();
                String cart_count = txt_add_to_cart_count.getText().toString().trim();
                int H = Integer.parseInt(cart_count);
                int Top_count = Integer.parseInt(Top_Count);
                int qnty = Integer.parseInt(PRODUCT_QUANTITY);

                // Rewrites price and quantity of every row with this product id. Other columns,
                // such as name and stock, keep the values saved at insert time.
                String qry = "UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? WHERE fld_product_id = ?";
                db.execSQL(qry, new Object[]{PRODUCT_PRICE, PRODUCT_QUANTITY, PROD_ID});

                Toast.makeText(getApplicationContext(), "Add to cart Successfully", Toast.LENGTH_LONG).show();

                popup_dialoge2.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialoge2.dismiss();
            }
        });
        popup_dialoge2.setOnDismissListener(recount_badge);
        popup_dialoge2.show();
    }

    // Call custom add to cart popup
    public void Call_Custom_Add_to_Cart_Popup(String PROD_ID, String PROD_NAME, String PROD_WEIGHT, String PROD_PRICE, String PROD_IMAGE, String PROD_CURRENCY, String PROD_STOCKIN, String PROD_QTY, String option_id, String value_id) {
        // Opened after options are chosen in Show_Spinner. PROD_PRICE is the option-adjusted
        // amount and PROD_CURRENCY the currency text split off it. The counters work as in the
        // plain add popup. No dismiss listener is attached, so the save handler sets the badge
        // from tblcnt instead of recounting.
        popup_dialoge3 = new Dialog(this);
        popup_dialoge3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialoge3.setContentView(R.layout.xml_add_cart_popup);
        popup_dialoge3.setCancelable(false);
        ImageView img_decrement = (ImageView) popup_dialoge3.findViewById(R.id.img_decrement_product_popup);
        ImageView img_imcrement = (ImageView) popup_dialoge3.findViewById(R.id.img_increment_product_popup);
        final TextView txt_quantity = (TextView) popup_dialoge3.findViewById(R.id.txt_quantity_popup);
        TextView txt_product_name = (TextView) popup_dialoge3.findViewById(R.id.txt_product_name_popup);
        final TextView txt_pro_price = (TextView) popup_dialoge3.findViewById(R.id.txt_pro_price_popup);
        Button btn_add_to_cart = (Button) popup_dialoge3.findViewById(R.id.cart_add);
        Button btn_cancel = (Button) popup_dialoge3.findViewById(R.id.cart_cancel);

        String[] separated = PROD_PRICE.split(" ");
        final String PROD_PRICE1 = separated[0];

        txt_product_name.setText(PROD_NAME);
        txt_pro_price.setText(PROD_PRICE1);
        txt_quantity.setText(PROD_QTY + "");


        img_imcrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String stock = PROD_STOCKIN;
                String quantity = txt_quantity.getText().toString().trim();

                int product_stock = Integer.parseInt(stock);
                int product_qty = Integer.parseInt(quantity);

                if (product_stock > product_qty) {
                    product_qty = product_qty + 1;
                    txt_quantity.setText(product_qty + "");

                    int price = Integer.parseInt(PROD_PRICE1);
                    int total_price_popup = Integer.parseInt(txt_pro_price.getText().toString());
                    total_price_popup = price + total_price_popup;
                    txt_pro_price.setText(total_price_popup + "");
                } else {
                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String quantity = txt_quantity.getText().toString().trim();

                int total_price_popup1 = Integer.parseInt(quantity);

                if (total_price_popup1 >= 2) {
                    total_price_popup1 = total_price_popup1 - 1;
                    txt_quantity.setText(total_price_popup1 + "");

                    int pp = Integer.parseInt(PROD_PRICE1);
                    int total_price_popup = Integer.parseInt(txt_pro_price.getText().toString());
                    total_price_popup = total_price_popup - pp;
                    txt_pro_price.setText(total_price_popup + "");
                } else {
                    Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
                }

            }
        });

        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PRODUCT_QUANTITY = txt_quantity.getText().toString().trim();
                String PRODUCT_PRICE = txt_pro_price.getText().toString().trim();
                String cart_count = txt_add_to_cart_count.getText().toString().trim();
                int H = Integer.parseInt(cart_count);
                int Top_count = Integer.parseInt(Top_Count);
                int qnty = Integer.parseInt(PRODUCT_QUANTITY);

                // tblcnt is the row count taken at the end of fill_data. It is not queried again
                // here, so the badge shows that stored number.
                if (tblcnt == 0)
                    txt_add_to_cart_count.setVisibility(View.GONE);
                else {
                    txt_add_to_cart_count.setVisibility(View.VISIBLE);
                    txt_add_to_cart_count.setText(tblcnt + "");
                }
                Class_Global.add_cart_value = tblcnt;

                // Unlike the plain insert, this one stores the dotted option and value id lists
                // built by the spinner listener, for example "3.5" and "15.22".
                String sqlcmd = "INSERT INTO AddToCart (fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
                db.execSQL(sqlcmd, new Object[]{PROD_ID, PROD_NAME, PRODUCT_PRICE, PROD_WEIGHT, PRODUCT_QUANTITY, PROD_IMAGE, PROD_CURRENCY, option_id, value_id, PROD_STOCKIN, PROD_PRICE});
                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();

                // The selection state is cleared so the next Show_Spinner starts fresh. count_size
                // in particular must be emptied, because Show_Spinner appends to it.
                relations = new int[10][10];
                count_size = new ArrayList<HashMap<String, String>>();
                VALUE_ID_Main = new ArrayList<String>();
                OPTION_ID_Main = new ArrayList<String>();
                option_id_position_arr = new ArrayList<String>();
                custom_spinner_ele_add = new ArrayList<String>();
                option_id_start = 0;
                Main_Spinner_Total = 0;

                popup_dialoge3.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialoge3.dismiss();
            }
        });
        popup_dialoge3.show();
    }

    // Call custom edit to cart popup
    public void Call_Custom_Edit_to_Cart_Popup(String PROD_ID, String PROD_NAME, String PROD_WEIGHT, String PROD_PRICE, String PROD_IMAGE, String PROD_CURRENCY, String PROD_STOCKIN, String PROD_QTY, String PROD_TOTAL, String option_id, String value_id) {
        // Edit counterpart of the custom add popup. It works like Call_Edit_to_Cart_Popup, and its
        // save updates only price and quantity, so the option ids stored in the row are not
        // changed by a new selection.
        popup_dialoge4 = new Dialog(this);
        popup_dialoge4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialoge4.setContentView(R.layout.xml_add_cart_popup);
        popup_dialoge4.setCancelable(false);
        ImageView img_decrement = (ImageView) popup_dialoge4.findViewById(R.id.img_decrement_product_popup);
        ImageView img_imcrement = (ImageView) popup_dialoge4.findViewById(R.id.img_increment_product_popup);
        final TextView txt_quantity = (TextView) popup_dialoge4.findViewById(R.id.txt_quantity_popup);
        TextView txt_product_name = (TextView) popup_dialoge4.findViewById(R.id.txt_product_name_popup);
        final TextView txt_pro_price = (TextView) popup_dialoge4.findViewById(R.id.txt_pro_price_popup);
        Button btn_edit_to_cart = (Button) popup_dialoge4.findViewById(R.id.cart_add);
        Button btn_cancel = (Button) popup_dialoge4.findViewById(R.id.cart_cancel);

        String[] separated = PROD_PRICE.split(" ");
        String PROD_PRICE1 = separated[0];

        String[] separated1 = PROD_TOTAL.split(" ");
        String PROD_TOTAL1 = separated1[0];

        txt_product_name.setText(PROD_NAME);
        txt_pro_price.setText(PROD_TOTAL1);
        txt_quantity.setText(PROD_QTY + "");

        img_imcrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String stock = PROD_STOCKIN;
                String quantity = txt_quantity.getText().toString().trim();

                int product_stock = Integer.parseInt(stock);
                int product_qty = Integer.parseInt(quantity);

                if (product_stock > product_qty) {
                    product_qty = product_qty + 1;
                    txt_quantity.setText(product_qty + "");

                    int price = Integer.parseInt(PROD_PRICE1);
                    int total_price_popup = Integer.parseInt(txt_pro_price.getText().toString());
                    total_price_popup = price + total_price_popup;
                    txt_pro_price.setText(total_price_popup + "");
                } else {
                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = txt_quantity.getText().toString().trim();

                int total_price_popup1 = Integer.parseInt(quantity);

                if (total_price_popup1 >= 2) {
                    total_price_popup1 = total_price_popup1 - 1;
                    txt_quantity.setText(total_price_popup1 + "");

                    int pp = Integer.parseInt(PROD_PRICE1);
                    int total_price_popup = Integer.parseInt(txt_pro_price.getText().toString());
                    total_price_popup = total_price_popup - pp;
                    txt_pro_price.setText(total_price_popup + "");
                } else {
                    Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_edit_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String PRODUCT_QUANTITY = txt_quantity.getText().toString().trim();
                String PRODUCT_PRICE = txt_pro_price.getText().toString().trim();
                String cart_count = txt_add_to_cart_count.getText().toString().trim();
                int H = Integer.parseInt(cart_count);
                int Top_count = Integer.parseInt(Top_Count);
                int qnty = Integer.parseInt(PRODUCT_QUANTITY);

                if (tblcnt == 0)
                    txt_add_to_cart_count.setVisibility(View.GONE);
                else {
                    txt_add_to_cart_count.setVisibility(View.VISIBLE);
                    txt_add_to_cart_count.setText(tblcnt + "");
                }

                Class_Global.add_cart_value = tblcnt;

                String qry = "UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? WHERE fld_product_id = ?";
                db.execSQL(qry, new Object[]{PRODUCT_PRICE, PRODUCT_QUANTITY, PROD_ID});

                Toast.makeText(getApplicationContext(), "Add to cart Successfully", Toast.LENGTH_LONG).show();

                popup_dialoge4.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialoge4.dismiss();
            }
        });
        popup_dialoge4.show();
    }

    // Show spinner in popup
    private void Show_Spinner(String custom_dialog, String PROD_NAME, String PROD_ID, String custom_desc, String main_prod_price) {
        // Builds one labelled Spinner per option group from the options JSON. It tracks the chosen
        // value and option ids and the running price, and on confirm hands the result to the
        // custom add or edit popup. main_prod_price is the shown product price and the base of the
        // total. It must be integer text, because the listeners parse it.
        popup_dialog = new Dialog(this);
        popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog.setContentView(R.layout.xml_show_custom_product);
        popup_dialog.setCancelable(false);
        Main_Spinner_Total = 0;
        String s_main = main_prod_price;
        final TableLayout tl = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);

        Button btn_add_to_cart = (Button) popup_dialog.findViewById(R.id.btn_add_to_cart);
        Button btn_cancle = (Button) popup_dialog.findViewById(R.id.btn_cancle);
        final TextView txt_prod_name = (TextView) popup_dialog.findViewById(R.id.txt_prod_name);
        final TextView txt_in_stock_or_not = (TextView) popup_dialog.findViewById(R.id.txt_in_stock_or_not);
        final TextView txt_custom_prod_price = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_price);
        final TextView txt_custom_prod_desc = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_desc);
        final TextView txt_custom_prod_seleted_position = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_seleted_position);
        final TextView txt_PRODUCT_ID = (TextView) popup_dialog.findViewById(R.id.txt_PRODUCT_ID);
        final TextView txt_OPTION_ID = (TextView) popup_dialog.findViewById(R.id.txt_OPTION_ID);
        final TextView txt_VALUE_ID = (TextView) popup_dialog.findViewById(R.id.txt_VALUE_ID);
        final TextView txt_FINAL_RATE = (TextView) popup_dialog.findViewById(R.id.txt_FINAL_RATE);
        final TextView txt_FINAL_Prod_nm = (TextView) popup_dialog.findViewById(R.id.txt_FINAL_Prod_nm);

        // The description shows only when it has at least two characters. onClick passes "", so
        // the description stays hidden on that path.
        if (custom_desc.length() >= 2) {
            txt_custom_prod_desc.setVisibility(View.VISIBLE);
            txt_custom_prod_desc.setText(custom_desc);
        } else
            txt_custom_prod_desc.setVisibility(View.GONE);

        txt_prod_name.setText(PROD_NAME);
        txt_PRODUCT_ID.setText("" + PROD_ID);

        txt_FINAL_RATE.setText("" + s_main);

        final List<String> spinnerArray1 = new ArrayList<String>();
        final List<String> spinnerArray2 = new ArrayList<String>();
        List<String> spinnerArray3 = new ArrayList<String>();
        List<String> spinnerArray31 = new ArrayList<String>();

        JSONArray jsonarray = new JSONArray(); // Empty Array Specifying

        JSONObject jsonobject = new JSONObject();
        try {
            // Options must be a JSON array of objects with optionId, price, title, currency,
            // optionName and value_id. Unparseable text leaves an empty array, and the popup then
            // has no spinners.
            jsonarray = new JSONArray(custom_dialog);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int list_count = jsonarray.length();

        int indexLength = jsonarray.length();

        int index[] = new int[indexLength];

        // index lists the optionIds in array order. Only runs of adjacent equal ids are merged
        // below, so the entries of one option must be next to each other in the array.
        for (int i = 0; i < indexLength; i++) {
            try {
                jsonobject = jsonarray.getJSONObject(i);
                index[i] = Integer.parseInt(jsonobject.getString("optionId").toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Group consecutive equal option ids into "optionId@count" entries
        for (int i = 0, count = 0, last; i < index.length; ) {
            // Trace for [3,3,5,5,5,7]: at i=0 the run of 3 has count 2 and stops at j=2, giving
            // "3@2". At i=2 the run of 5 has count 3 and stops at j=5, giving "5@3". Since 5 is
            // the last index, the final id 7 differs from 5 and "7@1" is added. For [3,3] the run
            // ends with next=-1, which is set to last=1, and the break follows without a
            // duplicate.
            int t = index[i];
            count = 0;
            last = i;
            int next = -1;
            for (int j = i; j < index.length; j++) {
                if (t == index[j]) {
                    count++;
                    last = j;
                } else {
                    next = j;
                    break;
                }
            }
            if (next == -1)
                next = last;
            if (count > 0) {
                HashMap<String, String> ll = new HashMap<String, String>();
                ll.put("key", String.valueOf(t) + "@" + String.valueOf(count));
                count_size.add(ll);
            }

            // Reaching the last index ends the loop. A single trailing entry that no run has
            // covered is added as "id@1", because no further pass of the loop would reach it.
            if (next == (index.length - 1)) {
                int opt_idd = Integer.parseInt(count_size.get(count_size.size() - 1).get("key").toString().trim().split("@")[0]);
                if (opt_idd != index[index.length - 1]) {
                    HashMap<String, String> ll = new HashMap<String, String>();
                    ll.put("key", index[index.length - 1] + "@1");
                    count_size.add(ll);
                }
                break;
            }
            i = next;
        }

        TableRow.LayoutParams L = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams l2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);


        TableLayout tl1 = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);
        list_spinner_et = new ArrayList<Spinner>();
        // The table is emptied and list_spinner_et renewed, so each build starts with only the new
        // spinners.
        tl1.removeAllViews();

        TableLayout root = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);

        ScrollView linearLayout = new ScrollView(this);

        LinearLayout my_linear_layout = new LinearLayout(this);
        my_linear_layout.setOrientation(LinearLayout.VERTICAL);

        for (int l = 0; l < count_size.size(); l++) {

            final TableRow row = new TableRow(this);
            final TableRow l1 = new TableRow(this);
            row.setGravity(Gravity.LEFT);
            l1.setGravity(Gravity.LEFT);
            String spinnerValArray[] = null;
            List<String> ops = new ArrayList<String>();
            int op_id_cnt = 0;
            String txt = "", op_id = "", key = "";
            spinnerValArray = null;
            String values = count_size.get(l).get("key").toString().trim();
            spinnerValArray = values.split("@");
            String opt_print = spinnerValArray[0];
            int start_id = Integer.parseInt(opt_print);
            int opt_cnt = Integer.parseInt(spinnerValArray[1]);
            // spinner_count_val is the end of this group's slice in the flat array. For 3@2 then
            // 5@3, the first group reads entries 0 to 1 and the second entries 2 to 4, and
            // spinner_count_start moves to each end. Every group count is at least 1, so
            // spinner_count_val is always greater than l and spinner_et[l] stays inside its array.
            spinner_count_val = spinner_count_start + opt_cnt;

            final Spinner[] spinner_et = new Spinner[spinner_count_val];
            TextView[] option_title_array = new TextView[spinner_count_val];

            for (int i = spinner_count_start; i < spinner_count_val; i++) {
                try {
                    jsonobject = jsonarray.getJSONObject(i);
                    op_id = jsonobject.getString("optionId").toString().trim();
                    op_id_cnt = Integer.parseInt(op_id);

                    // Currency ends up holding the currency of the last entry read. The listener
                    // uses it when writing the total text.
                    Currency = jsonobject.getString("currency");
                    if (op_id_cnt == start_id) {

                        String fname = jsonobject.getString("price").toString().trim();
                        // The price must be integer text. A price of 0 shows only the title;
                        // otherwise the text is "title @ currency price", such as "Large @ Rs 50".
                        // The listener splits this text at "@" and at the space to get the
                        // currency and surcharge back, so the two formats must stay in step.
                        if (Integer.parseInt(fname) == 0) {
                            txt = jsonobject.getString("title") + "";
                        } else {
                            txt = jsonobject.getString("title") + " @ " + jsonobject.getString("currency") + " " + fname;
                        }

                        String spn_id = jsonobject.getString("optionId");
                        String spn_option = jsonobject.getString("optionName").toString().trim();
                        String spn_value_id = jsonobject.getString("value_id").toString().trim();

                        ops.add(txt);
                        // spinnerArray1, 2, 31 and 3 are flat parallel lists with one slot per
                        // option in read order. The listener indexes them with the flat position
                        // it computes from the spinner and its selected item.
                        spinnerArray1.add(spn_id);
                        spinnerArray2.add(op_id_cnt + "");
                        spinnerArray31.add(spn_option);
                        spinnerArray3.add(spn_value_id);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            spinner_count_start = spinner_count_val;

            spinner_et[l] = new Spinner(this);
            option_title_array[l] = new TextView(this);

            int widget_len = 0;

            // The label uses the optionName most recently collected, which belongs to this group
            // because it was just appended.
            widget_len = spinnerArray31.size() - 1;
            option_title_array[l].setText(spinnerArray31.get(widget_len));
            option_title_array[l].setPadding(5, 10, 0, 10);
            option_title_array[l].setLayoutParams(L);
            l1.addView(option_title_array[l]);
            l1.setLayoutParams(l2);

            // View ids start at 200, and the listener turns them back into a 1-based spinner
            // number by subtracting 200 and adding 1. The tag holds the 0-based group index for
            // the confirm handler's summary.
            spinner_et[l].setId(200 + l);
            String chk_val = count_size.get(l).get("key").toString().trim();
            String chk_cnt = chk_val.split("@")[1];
            relations[l][0] = 200 + l;
            relations[l][1] = Integer.parseInt(chk_cnt);

            final ArrayAdapter<String> data = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ops);
            data.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_et[l].setAdapter(data);
            spinner_et[l].setGravity(Gravity.LEFT);
            spinner_et[l].setTag(l);
            spinner_et[l].setBackgroundResource(R.drawable.spinner_bg);
            spinner_et[l].setLayoutParams(L);
            spinner_et[l].setPadding(5, 15, 0, 15);
            row.addView(spinner_et[l]);
            row.setLayoutParams(l2);
            my_linear_layout.addView(l1);
            my_linear_layout.addView(row);

            list_spinner_et.add(spinner_et[l]);

            // Android calls onItemSelected for each spinner's first selection after layout as well
            // as for user changes. The id lists and the price total are therefore filled in before
            // any tap.
            spinner_et[l].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    option_id_position_val = position;

                    int Spinner_id = adapterView.getId();
                    String spn_id = "" + adapterView.getId();

                    int spinner_Id = Integer.parseInt(spn_id); // Spinner Id
                    // Positions are local to a spinner, so the counts of all earlier groups are
                    // added to reach the flat index. With groups 3@2 and 5@3, the second spinner's
                    // position 1 becomes 1 + 2 = 3. The first spinner needs no offset.
                    spinner_Id = spinner_Id - 200 + 1;

                    int total = 0;

                    String spinner_id_text = String.valueOf(spn_id);

                    if (spinner_Id != 1) {
                        if (position == 0) {
                            for (int l = 0; l < spinner_Id - 1; l++) {
                                String opt_print = count_size.get(l).get("key").toString().trim();

                                String spinnerValArray[] = opt_print.split("@");

                                int t1 = Integer.parseInt(spinnerValArray[1]);

                                total = total + t1;
                            }
                            option_id_position_val = position + total;
                        } else {
                            for (int l = 0; l < spinner_Id - 1; l++) {
                                String opt_print = count_size.get(l).get("key").toString().trim();
                                String spinnerValArray[] = opt_print.split("@");
                                int t1 = Integer.parseInt(spinnerValArray[1]);
                                total = total + t1;
                            }
                            option_id_position_val = position + total;
                        }
                    }

                    id = adapterView.getId();
                    // spinnerArray3 holds value ids as text. The parse requires each one to be an
                    // integer.
                    int opt_id_main_temp = Integer.parseInt(spinnerArray3.get(option_id_position_val));

                    // Entries are matched with contains on the spinner's view id text, so "201"
                    // matches "201.35". The first matching entry and its paired OPTION_ID_Main
                    // entry are removed, and a new pair is appended only when that entry was at
                    // index 0. The first entry that does not match instead appends a pair for this
                    // spinner. With an empty list, the pair is simply appended.
                    if (VALUE_ID_Main.size() > 0) {
                        int entry_count = VALUE_ID_Main.size();
                        boolean is_exists = false, is_exists_plus_one = false;
                        for (int i = 0; i < entry_count; i++) {
                            if (VALUE_ID_Main.get(i).contains(spinner_id_text)) {

                                if (is_exists == false) {
                                    is_exists = true;
                                    VALUE_ID_Main.remove(i);
                                    OPTION_ID_Main.remove(i);
                                    if (i == 0) {
                                        VALUE_ID_Main.add(adapterView.getId() + "." + spinnerArray3.get(option_id_position_val));
                                        option_id_start = option_id_start + option_id_position_val;
                                        // Until there is one stored index per group, each pick
                                        // appends its flat index and takes the option id from
                                        // there. Once the list is full, the option id comes from
                                        // the index stored for this spinner (view id minus 200).
                                        // This works because every entry of a group shares the
                                        // same option id.
                                        if (option_id_position_arr.size() == count_size.size()) {
                                            int Ops_id = adapterView.getId() - 200;
                                            int Ops_id1 = Integer.parseInt(option_id_position_arr.get(Ops_id).toString().trim());
                                            OPTION_ID_Main.add(spinnerArray1.get(Ops_id1));
                                            break;
                                        } else {
                                            option_id_position_arr.add(String.valueOf(option_id_start));
                                            OPTION_ID_Main.add(spinnerArray1.get(option_id_start));
                                            break;
                                        }
                                    }
                                }
                            } else {
                                if (is_exists_plus_one == false) {
                                    is_exists_plus_one = true;
                                    VALUE_ID_Main.add(adapterView.getId() + "." + spinnerArray3.get(option_id_position_val));
                                    option_id_start = option_id_position_val;
                                    if (option_id_position_arr.size() == count_size.size()) {
                                        int Ops_id = adapterView.getId() - 200;
                                        int Ops_id1 = Integer.parseInt(option_id_position_arr.get(Ops_id).toString().trim());
                                        OPTION_ID_Main.add(spinnerArray1.get(Ops_id1));
                                    } else {
                                        option_id_position_arr.add(String.valueOf(option_id_start));
                                        OPTION_ID_Main.add(spinnerArray1.get(option_id_start));
                                    }
                                }
                            }
                        }
                    } else {

                        VALUE_ID_Main.add(adapterView.getId() + "." + spinnerArray3.get(option_id_position_val));
                        option_id_start = option_id_start + option_id_position_val;
                        if (option_id_position_arr.size() == count_size.size()) {
                            int Ops_id = adapterView.getId() - 200;
                            int Ops_id1 = Integer.parseInt(option_id_position_arr.get(Ops_id).toString().trim());
                            OPTION_ID_Main.add(spinnerArray1.get(Ops_id1));
                        } else {
                            option_id_position_arr.add(String.valueOf(option_id_start));
                            OPTION_ID_Main.add(spinnerArray1.get(option_id_start));
                        }
                    }

                    // Both fields are rebuilt from the lists as dotted strings. ["200.15",
                    // "201.22"] gives ".15.22", and the confirm handler drops the leading dot to
                    // store "15.22".
                    txt_VALUE_ID.setText("");
                    txt_OPTION_ID.setText("");
                    for (int i = 0; i < VALUE_ID_Main.size(); i++) {
                        String[] separated = VALUE_ID_Main.get(i).split("\\.");

                        String ID = separated[1];
                        txt_VALUE_ID.append("." + ID);
                        String OID = OPTION_ID_Main.get(i);
                        txt_OPTION_ID.append("." + OID);
                    }

                    // Only the first spinner (view id 200) reloads Main_Spinner_Total from
                    // txt_FINAL_RATE, which Show_Spinner set to the base price. The other spinners
                    // continue from the field's current value.
                    if (id == 200) {

                        int single_prod_main_price = Integer.parseInt(s_main);
                        String FINL_PRICE = String.valueOf(single_prod_main_price);
                        txt_custom_prod_price.setText(single_prod_main_price + "");

                        String Current_Selected_Value = adapterView.getSelectedItem().toString().trim();
                        String current_selected_position = adapterView.getTag().toString().trim();

                        Main_Spinner_Total = Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());

                        // An item with a surcharge is split twice. "Large @ Rs 50" gives the name
                        // "Large", then "Rs 50" gives curr "Rs" and saleval "50". saleval must be
                        // integer text.
                        if (Current_Selected_Value.contains("@")) {

                            String mainprodnm = "";
                            String[] seperated = "".split("@");

                            seperated = Current_Selected_Value.split("@");
                            mainprodnm = seperated[0].trim();
                            String currsalevalonly = seperated[1].trim();

                            String[] mainprodnm1 = currsalevalonly.split(" ");
                            String curr = mainprodnm1[0].trim();
                            String saleval = mainprodnm1[1].trim();

                            int to = custom_spinner_ele_add.size();
                            if (to >= 1) {
                                int pos_chk = adapterView.getId();
                                int pos = 0;
                                String val = "";
                                // pos stays 0 when no entry belongs to this spinner. That is why
                                // get_pos is compared with the spinner's view id before anything
                                // is taken off the total.
                                for (int i = 0; i < to; i++) {
                                    boolean is_exists_position = false;
                                    if (custom_spinner_ele_add.get(i).contains(pos_chk + ".")) {
                                        is_exists_position = true;
                                        pos = i;
                                        break;
                                    }

                                }
                                String[] separated = custom_spinner_ele_add.get(pos).split("\\.");
                                int out_val = Integer.parseInt(separated[1]);
                                int get_pos = Integer.parseInt(separated[0]);

                                // Switching a spinner from one surcharge to another takes the old
                                // one off and adds the new one. With a total of 350 that includes
                                // +50, choosing +80 gives 350 - 50 + 80 = 380. The old entry is
                                // removed after the new one is appended, so pos still points at
                                // it.
                                if (out_val > 0 && adapterView.getId() == get_pos) {
                                    Main_Spinner_Total = Main_Spinner_Total - out_val;

                                    custom_spinner_ele_add.add(adapterView.getId() + "." + saleval);

                                    Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(saleval);

                                    txt_FINAL_RATE.setText(Main_Spinner_Total + "");
                                    txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                    custom_spinner_ele_add.remove(pos);

                                } else {

                                    // With no earlier surcharge for this spinner, the surcharge is
                                    // added to the stored total: base 300 plus 50 gives 350. The
                                    // chosen name goes into txt_FINAL_Prod_nm.
                                    custom_spinner_ele_add.add(adapterView.getId() + "." + saleval);
                                    Main_Spinner_Total = (Integer.parseInt(saleval)) + (Integer.parseInt(txt_FINAL_RATE.getText().toString().trim()));
                                    String FINL_PRICE_saleval = curr + " " + Main_Spinner_Total;
                                    txt_custom_prod_price.setText("");

                                    txt_FINAL_RATE.setText(Main_Spinner_Total + "");
                                    txt_custom_prod_price.setText(FINL_PRICE_saleval + "");
                                    txt_FINAL_Prod_nm.setText(mainprodnm + "");
                                }

                            } else {
                                custom_spinner_ele_add.add(adapterView.getId() + "." + saleval);
                                Main_Spinner_Total = (Integer.parseInt(saleval)) + (Integer.parseInt(txt_FINAL_RATE.getText().toString().trim()));
                                String FINL_PRICE_saleval = curr + " " + Main_Spinner_Total;
                                txt_custom_prod_price.setText("");

                                txt_FINAL_RATE.setText(Main_Spinner_Total + "");
                                txt_custom_prod_price.setText(FINL_PRICE_saleval + "");
                                txt_FINAL_Prod_nm.setText(mainprodnm + "");
                            }
                        } else {

                            // An item without "@" carries no surcharge. If this spinner had one
                            // recorded, it is taken off the total and its entry removed; otherwise
                            // the total is shown unchanged.
                            int to = custom_spinner_ele_add.size();
                            if (to >= 1) {

                                int pos_chk = adapterView.getId();
                                int pos = 0;

                                for (int i = 0; i < to; i++) {
                                    boolean is_exists_position = false;
                                    if (custom_spinner_ele_add.get(i).contains(pos_chk + ".")) {
                                        is_exists_position = true;
                                        pos = i;
                                        break;
                                    }
                                }
                                String[] separated = custom_spinner_ele_add.get(pos).split("\\.");
                                int out_val = Integer.parseInt(separated[1]);
                                int get_pos = Integer.parseInt(separated[0]);

                                if (out_val > 0 && adapterView.getId() == get_pos) {
                                    Main_Spinner_Total = Main_Spinner_Total - out_val;
                                    txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                    custom_spinner_ele_add.remove(pos);
                                } else {
                                    txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                }

                            } else {
                                txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                            }
                            txt_FINAL_RATE.setText(Main_Spinner_Total + "");
                            txt_FINAL_Prod_nm.setText(Current_Selected_Value + "");
                        }

                    } else {

                        // Spinners after the first use the same surcharge rules but do not reload
                        // the total from txt_FINAL_RATE first. main_prod_price must still parse as
                        // an integer here.
                        int single_prod_main_price = Integer.parseInt(main_prod_price);
                        String FINL_PRICE = String.valueOf(single_prod_main_price);

                        String Current_Selected_Value = adapterView.getSelectedItem().toString().trim();
                        String current_selected_position = adapterView.getTag().toString().trim();

                        if (Current_Selected_Value.contains("@")) {

                            String mainprodnm = "";
                            String[] seperated = "".split("@");

                            seperated = Current_Selected_Value.split("@");
                            mainprodnm = seperated[0].trim();
                            String currsalevalonly = seperated[1].trim();

                            String[] mainprodnm1 = currsalevalonly.split(" ");
                            String curr = mainprodnm1[0].trim();
                            String saleval = mainprodnm1[1].trim();

                            int to = custom_spinner_ele_add.size();
                            if (to >= 1) {

                                int pos_chk = adapterView.getId();
                                int pos = 0;
                                for (int i = 0; i < to; i++) {
                                    boolean is_exists_position = false;
                                    if (custom_spinner_ele_add.get(i).contains(pos_chk + ".")) {
                                        is_exists_position = true;
                                        pos = i;
                                        break;
                                    }
                                }
                                String[] separated = custom_spinner_ele_add.get(pos).split("\\.");
                                int out_val = Integer.parseInt(separated[1]);
                                int get_pos = Integer.parseInt(separated[0]);

                                if (out_val > 0 && adapterView.getId() == get_pos) {
                                    Main_Spinner_Total = Main_Spinner_Total - out_val;

                                    custom_spinner_ele_add.add(adapterView.getId() + "." + saleval);

                                    Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(saleval);

                                    txt_FINAL_RATE.setText(Main_Spinner_Total + "");
                                    txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                    custom_spinner_ele_add.remove(pos);

                                } else {

                                    custom_spinner_ele_add.add(adapterView.getId() + "." + saleval);

                                    Main_Spinner_Total = (Integer.parseInt(saleval)) + (Integer.parseInt(txt_FINAL_RATE.getText().toString().trim()));

                                    String FINL_PRICE_saleval = curr + " " + Main_Spinner_Total;
                                    txt_custom_prod_price.setText("");
                                    txt_FINAL_RATE.setText(Main_Spinner_Total + "");
                                    txt_custom_prod_price.setText(FINL_PRICE_saleval + "");
                                    txt_FINAL_Prod_nm.setText(mainprodnm + "");
                                }

                            } else {

                                custom_spinner_ele_add.add(adapterView.getId() + "." + saleval);

                                Main_Spinner_Total = (Integer.parseInt(saleval)) + (Integer.parseInt(txt_FINAL_RATE.getText().toString().trim()));

                                String FINL_PRICE_saleval = curr + " " + Main_Spinner_Total;
                                txt_custom_prod_price.setText("");
                                txt_FINAL_RATE.setText(Main_Spinner_Total + "");
                                txt_custom_prod_price.setText(FINL_PRICE_saleval + "");
                                txt_FINAL_Prod_nm.setText(mainprodnm + "");
                            }

                        } else {

                            int to = custom_spinner_ele_add.size();

                            if (to >= 1) {

                                int pos_chk = adapterView.getId();
                                int pos = 0;
                                for (int i = 0; i < to; i++) {
                                    boolean is_exists_position = false;
                                    if (custom_spinner_ele_add.get(i).contains(pos_chk + ".")) {
                                        is_exists_position = true;
                                        pos = i;
                                        break;
                                    }
                                }

                                String[] separated = custom_spinner_ele_add.get(pos).split("\\.");
                                int out_val = Integer.parseInt(separated[1]);
                                int get_pos = Integer.parseInt(separated[0]);

                                if (out_val > 0 && adapterView.getId() == get_pos) {
                                    Main_Spinner_Total = Main_Spinner_Total - out_val;
                                    txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                    custom_spinner_ele_add.remove(pos);

                                } else {
                                    txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                }

                            } else {
                                txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                            }
                            txt_FINAL_RATE.setText(Main_Spinner_Total + "");
                            txt_FINAL_Prod_nm.setText(Current_Selected_Value + "");
                        }
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }

            });
        }
        linearLayout.addView(my_linear_layout);
        root.addView(linearLayout);

        // Confirming hides the screen's main add button, which stays hidden for the rest of this
        // screen's life. The badge is raised by one, and the name stored in the cart becomes
        // "productName#chosenLabel".
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_addcart.setVisibility(View.GONE);
                String selectval = "";
                for (Spinner list_spinner : list_spinner_et) {
                    selectval = selectval + "," + list_spinner.getSelectedItem().toString().trim() + "#" + list_spinner.getTag().toString().trim();
                }

                String img_value_inc = txt_add_to_cart_count.getText().toString().trim();

                int cart_count = 0;
                try {
                    cart_count = Integer.parseInt(img_value_inc);
                    cart_count = cart_count + 1;
                } catch (Exception e) {
                }

                Class_Global.add_cart_value = cart_count;

                if (cart_count == 0)
                    txt_add_to_cart_count.setVisibility(View.GONE);
                else {
                    txt_add_to_cart_count.setText(cart_count + "");
                }

                String PRODUCT_ID = txt_prod_id.getText().toString().trim();
                String PRODUCT_NAME = product_name1.getText().toString().trim() + "#" + txt_FINAL_Prod_nm.getText().toString().trim();
                String PRODUCT_WEIGHT = product_weight.getText().toString().trim();
                String PRODUCT_PRICE = txt_custom_prod_price.getText().toString().trim();
                String PRODUCT_IMAGE = txt_img_path.getText().toString().trim();
                String PRODUCT_STOCKIN = product_stock.getText().toString().trim();

                String PROD_PRICE_SOLO = "", PROD_PRICE_SOLO_Unit = "";
                String new_cust_prc = PRODUCT_PRICE;
                // The price text must be a currency, a space and a whole number. "Rs 380" gives
                // the unit "Rs" and the amount 380. Text without a space throws
                // ArrayIndexOutOfBoundsException, and a non-integer amount throws
                // NumberFormatException.
                String[] seperate = new_cust_prc.split(" ");
                PROD_PRICE_SOLO_Unit = seperate[0];
                PROD_PRICE_SOLO = seperate[1];

                int Product_quantity = 1;

                int unit_price = Integer.parseInt(PROD_PRICE_SOLO);

                // The dotted id lists start with "." because of how the listener appends them, so
                // one leading dot is removed before storing.
                String PROD_OPTION_ID = txt_OPTION_ID.getText().toString().trim();
                if (PROD_OPTION_ID.startsWith("."))
                    PROD_OPTION_ID = PROD_OPTION_ID.substring(1);
                String PROD_VALUE_ID = txt_VALUE_ID.getText().toString().trim();
                if (PROD_VALUE_ID.startsWith("."))
                    PROD_VALUE_ID = PROD_VALUE_ID.substring(1);

                String selectqry = "SELECT * FROM AddToCart WHERE fld_product_id = ?";

                Cursor qry_cursor = db.rawQuery(selectqry, new String[]{PRODUCT_ID});
                int cnt = 0;

                if (c != null)
                    cnt = qry_cursor.getCount();

                // An existing row for this product opens the custom edit popup with the stored
                // quantity and line price. Otherwise the custom add popup starts at quantity 1.
                if (cnt > 0) {
                    qry_cursor.moveToFirst();
                    String single_prod_price = qry_cursor.getString(3);
                    Top_Count = qry_cursor.getString(5);

                    Call_Custom_Edit_to_Cart_Popup(PRODUCT_ID, PRODUCT_NAME, PRODUCT_WEIGHT, PROD_PRICE_SOLO, PRODUCT_IMAGE, PROD_PRICE_SOLO_Unit, PRODUCT_STOCKIN, Top_Count, single_prod_price, PROD_OPTION_ID, PROD_VALUE_ID);

                } else {
                    Top_Count = "0";

                    Call_Custom_Add_to_Cart_Popup(PRODUCT_ID, PRODUCT_NAME, PRODUCT_WEIGHT, PROD_PRICE_SOLO, PRODUCT_IMAGE, PROD_PRICE_SOLO_Unit, PRODUCT_STOCKIN, "" + Product_quantity, PROD_OPTION_ID, PROD_VALUE_ID);
                }
                // Only this spinner popup is dismissed. The selection state stays as it is until
                // the custom add popup's save or this popup's cancel resets it.
                popup_dialog.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears all selection state, including the static relations and
                // count_size, so the next build does not inherit earlier groups.
                relations = new int[10][10];
                count_size = new ArrayList<HashMap<String, String>>();
                VALUE_ID_Main = new ArrayList<String>();
                OPTION_ID_Main = new ArrayList<String>();
                option_id_position_arr = new ArrayList<String>();
                custom_spinner_ele_add = new ArrayList<String>();
                option_id_start = 0;
                Main_Spinner_Total = 0;
                popup_dialog.dismiss();
            }
        });
        popup_dialog.show();
    }

    /**
     * Simple notice dialog. setCancelable is not called, so back or an outside tap can also close
     * it, as can the close button.
     */
    public void Show_Stock() {
        popup_dialog1 = new Dialog(this);
        popup_dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog1.setContentView(R.layout.xml_show_stock);
        Button btn_close = (Button) popup_dialog1.findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialog1.dismiss();
            }
        });
        popup_dialog1.show();
    }

    /**
     * Full-screen list of the grouped product's children. Increments are collected in
     * arr_list_add_product_to_cart and written only when tv_add_to_cart is pressed. Decrements
     * write to AddToCart at once, and cancel discards the pending list but not those writes.
     */
    private void grouped_product_popup(String prod_name) {

        arr_list_add_product_to_cart = new ArrayList<>();

        popup_dialog1_grouped = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        popup_dialog1_grouped.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog1_grouped.setContentView(R.layout.xml_grouped_products_popup);
        RecyclerView rv_grouped_list = (RecyclerView) popup_dialog1_grouped.findViewById(R.id.rv_grouped_products);
        TextView txt_prod_name = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_product_name);
        txt_prod_name.setText(prod_name);
        TextView tv_add_to_cart = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_add_to_cart);
        TextView tv_cancel = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_cancel);

        tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each pending child is saved with line price = unit price × quantity, so "120.0"
                // with quantity 3 stores "360.0". A child with an existing row has its price and
                // quantity updated; otherwise a row is inserted with 'null' option columns.
                for (int i = 0; i < arr_list_add_product_to_cart.size(); i++) {

                    String PRODUCT_ID = arr_list_add_product_to_cart.get(i).get("product_id").toString();
                    String PRODUCT_PRICE = arr_list_add_product_to_cart.get(i).get("product_price").toString();
                    String PRODUCT_QUANTITY = arr_list_add_product_to_cart.get(i).get("product_qty").toString();
                    String PROD_NAME = arr_list_add_product_to_cart.get(i).get("product_name").toString();
                    String PROD_WEIGHT = arr_list_add_product_to_cart.get(i).get("product_weight").toString();
                    String PROD_IMAGE = arr_list_add_product_to_cart.get(i).get("product_image").toString();
                    String PROD_CURRENCY = arr_list_add_product_to_cart.get(i).get("product_currency").toString();
                    String PROD_OPTION_ID = arr_list_add_product_to_cart.get(i).get("product_options_id").toString();
                    String PROD_VALUE_ID = arr_list_add_product_to_cart.get(i).get("product_options_value").toString();
                    String PROD_STOCKIN = arr_list_add_product_to_cart.get(i).get("product_stockin_value").toString();
                    String PROD_PRICE = arr_list_add_product_to_cart.get(i).get("product_single_prod_price").toString();

                    // Children whose pending quantity is "0" are skipped, so they are neither
                    // inserted nor updated.
                    if (!PRODUCT_QUANTITY.equals("0")) {

                        String ALL_PRICE = String.valueOf(Float.parseFloat(PROD_PRICE) * Integer.parseInt(PRODUCT_QUANTITY));

                        String selectqry = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
                        Cursor qry_cursor = db.rawQuery(selectqry, new String[]{PRODUCT_ID});
                        int cnt = 0;

                        if (c != null)
                            cnt = qry_cursor.getCount();

                        if (cnt > 0) {
                            String qry = "UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? WHERE fld_product_id = ?";
                            db.execSQL(qry, new Object[]{ALL_PRICE, arr_list_add_product_to_cart.get(i).get("product_qty").toString(), PRODUCT_ID});
                        } else {

                            String sqlcmd = "INSERT INTO AddToCart (fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) VALUES(?, ?, ?, ?, ?, ?, ?, 'null', 'null', ?, ?);";
                            db.execSQL(sqlcmd, new Object[]{PRODUCT_ID, PROD_NAME, ALL_PRICE, PROD_WEIGHT, PRODUCT_QUANTITY, PROD_IMAGE, PROD_CURRENCY, PROD_STOCKIN, PROD_PRICE});
                        }
                    }
                }
                popup_dialog1_grouped.dismiss();
                // The badge is recounted after saving, because this dialog has no recount_badge
                // listener.
                Set_Referash_Data();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_dialog1_grouped.dismiss();
            }
        });

        RecyclerView_GroupedProducts_Adapter adapter = new RecyclerView_GroupedProducts_Adapter(this);
        rv_grouped_list.setLayoutManager(new LinearLayoutManager(this));
        rv_grouped_list.setItemAnimator(new DefaultItemAnimator());
        rv_grouped_list.setAdapter(adapter);
        popup_dialog1_grouped.show();
    }

    /**
     * The adapter reads arr_list_grouped_product, which onClick sets from entry 0 before the popup
     * is built, and it edits the same pending list as the popup's save button.
     */
    public class RecyclerView_GroupedProducts_Adapter extends RecyclerView.Adapter<RecyclerViewHolder_Grouped_Products> {
        private Context context;

        public RecyclerView_GroupedProducts_Adapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return (null != arr_list_grouped_product ? arr_list_grouped_product.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder_Grouped_Products holder1, final int position) {
            final RecyclerViewHolder_Grouped_Products holder = holder1;

            String PRODUCT_ID = arr_list_grouped_product.get(position).get("product_id").toString();
            String PRODUCT_NAME = arr_list_grouped_product.get(position).get("product_name").toString();
            String PRODUCT_LENGTH = arr_list_grouped_product.get(position).get("product_length").toString();
            String PRODUCT_SIZE = arr_list_grouped_product.get(position).get("product_size").toString();
            String PRODUCT_PRICE = arr_list_grouped_product.get(position).get("product_special_price").toString();
            String PRODUCT_PACKAGE_COMPOSITION = arr_list_grouped_product.get(position).get("product_package_include").toString();

            holder.tv_prod_name.setText(PRODUCT_NAME);
            holder.tv_package_composition.setText(PRODUCT_PACKAGE_COMPOSITION);
            holder.tv_file_length.setText(PRODUCT_LENGTH);
            holder.tv_file_size.setText(PRODUCT_SIZE);
            // The price label always uses the "Rs." prefix and the parent's trimmed special price,
            // whatever the child's currency.
            holder.txt_price.setText("Rs." + PRODUCT_PRICE + "/-");

            String selectqry = "SELECT * FROM AddToCart WHERE fld_product_id = ?";

            // If the child already has a cart row, its stored quantity (column 5) starts the
            // counter; otherwise the counter starts at 0. Both counter buttons continue from this
            // number.
            Cursor qry_cursor = db.rawQuery(selectqry, new String[]{PRODUCT_ID});

            int cnt = 0;

            if (c != null)
                cnt = qry_cursor.getCount();

            if (cnt > 0) {
                qry_cursor.moveToFirst();
                String single_prod_price = qry_cursor.getString(3);
                Top_Count = qry_cursor.getString(5);

                String PROD_ID = qry_cursor.getString(0);
                String PROD_ID1 = qry_cursor.getString(1);
                String PROD_NAME = qry_cursor.getString(2);
                String PROD_PRICE = qry_cursor.getString(3);
                String PROD_WEIGHT = qry_cursor.getString(4);
                String PROD_QUANTITY = qry_cursor.getString(5);
                String PROD_IMAGE = qry_cursor.getString(6);
                String PROD_CURRENCY = qry_cursor.getString(7);
                String PROD_OPTION_ID = qry_cursor.getString(8);
                String PROD_VALUE_ID = qry_cursor.getString(9);
                String PROD_STOCKIN = qry_cursor.getString(10);
                String Prod_single_price = qry_cursor.getString(11);

                holder.txt_quantity.setText(Top_Count);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("product_id", PROD_ID1);
                map.put("product_name", PROD_NAME);
                map.put("product_price", PROD_PRICE);
                map.put("product_weight", PROD_WEIGHT);
                map.put("product_qty", PROD_QUANTITY);
                map.put("product_image", PROD_IMAGE);
                map.put("product_currency", PROD_CURRENCY);
                map.put("product_options_id", PROD_OPTION_ID);
                map.put("product_options_value", PROD_VALUE_ID);
                map.put("product_stockin_value", PROD_STOCKIN);
                map.put("product_single_prod_price", Prod_single_price);
            } else {

                holder.txt_quantity.setText("0");
            }

            holder.img_imcrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String PRODUCT_ID = arr_list_grouped_product.get(position).get("product_id").toString();
                    String PRODUCT_STOCKIN = arr_list_grouped_product.get(position).get("product_stock").toString();
                    String PRODUCT_PRICE = arr_list_grouped_product.get(position).get("product_special_price").toString();
                    String PRODUCT_NAME = arr_list_grouped_product.get(position).get("product_name").toString();
                    String PRODUCT_WEIGHT = arr_list_grouped_product.get(position).get("product_weight").toString();
                    String PRODUCT_CURRENCY = arr_list_grouped_product.get(position).get("product_currency").toString();
                    String PRODUCT_IMAGE = arr_list_grouped_product.get(position).get("product_image_url").toString();

                    // Stock must be integer text. The counter can rise only while stock is greater
                    // than the current count, so with stock 4 it stops at 4.
                    int Max_qty = Integer.parseInt(PRODUCT_STOCKIN);
                    int qty_cal = Integer.parseInt(holder.txt_quantity.getText().toString());

                    holder.txt_price.setText("Rs." + PRODUCT_PRICE + "/-");

                    if (Max_qty > qty_cal) {

                        // The pending ids are copied into a 100-slot array so that
                        // Arrays.asList(...).contains can tell whether this child already has a
                        // pending entry. Unused slots stay null.
                        String arr_prod_id[] = new String[100];

                        for (int i = 0; i < arr_list_add_product_to_cart.size(); i++) {
                            String prod_arr_id = arr_list_add_product_to_cart.get(i).get("product_id").toString();
                            arr_prod_id[i] = prod_arr_id;
                        }

                        qty_cal++;
                        holder.txt_quantity.setText(String.valueOf(qty_cal));

                        // The line price is the special price times the new count, for example
                        // "120" × 3 = 360.0, stored as "360.0". The map replaces any pending entry
                        // for this child, so only its latest count is saved.
                        Float ALL_PRICE = Float.parseFloat(PRODUCT_PRICE) * qty_cal;

                        String Product_quantity = holder.txt_quantity.getText().toString();

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("product_id", PRODUCT_ID);
                        map.put("product_name", PRODUCT_NAME);
                        map.put("product_price", String.valueOf(ALL_PRICE));
                        map.put("product_weight", PRODUCT_WEIGHT);
                        map.put("product_qty", Product_quantity);
                        map.put("product_image", PRODUCT_IMAGE);
                        map.put("product_currency", PRODUCT_CURRENCY);
                        map.put("product_options_id", "null");
                        map.put("product_options_value", "null");
                        map.put("product_stockin_value", PRODUCT_STOCKIN);
                        map.put("product_single_prod_price", PRODUCT_PRICE);

                        // The first pending entry is simply added. Later ones either replace the
                        // entry with the same product id or are appended as a new child.
                        if (arr_list_add_product_to_cart.size() == 0) {

                            arr_prod_id[0] = PRODUCT_ID;

                            arr_list_add_product_to_cart.add(map);

                        } else {
                            if (Arrays.asList(arr_prod_id).contains(PRODUCT_ID)) {

                                for (int i = 0; i < arr_list_add_product_to_cart.size(); i++) {

                                    String prod_arr_id = arr_list_add_product_to_cart.get(i).get("product_id").toString();
                                    arr_prod_id[i] = prod_arr_id;

                                    if (PRODUCT_ID.equals(arr_list_add_product_to_cart.get(i).get("product_id").toString())) {
                                        arr_list_add_product_to_cart.set(i, map);
                                    }
                                }
                            } else {
                                String prod_id = arr_list_add_product_to_cart.get(arr_list_add_product_to_cart.size() - 1).get("product_id").toString();
                                arr_prod_id[arr_list_add_product_to_cart.size() - 1] = prod_id;

                                arr_list_add_product_to_cart.add(map);
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Required Qty not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.img_decrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String PRODUCT_ID = arr_list_grouped_product.get(position).get("product_id").toString();

                    int qty_cal = Integer.parseInt(holder.txt_quantity.getText().toString());

                    // At a count of 0 the tap does nothing but the recount below.
                    if (qty_cal > 0) {
                        qty_cal--;
                        holder.txt_quantity.setText(String.valueOf(qty_cal));

                        // Reaching 0 removes the child's pending entry and deletes its cart row
                        // straight away, without waiting for the popup's save.
                        if (qty_cal == 0) {

                            for (int i = 0; i < arr_list_add_product_to_cart.size(); i++) {

                                if (PRODUCT_ID.equals(arr_list_add_product_to_cart.get(i).get("product_id").toString())) {
                                    arr_list_add_product_to_cart.remove(i);
                                }
                            }

                            String qry = "DELETE FROM AddToCart WHERE fld_product_id = ?";
                            db.execSQL(qry, new Object[]{PRODUCT_ID});
                        }

                        // The new line price is count × special price, so 2 × 120 = 240.0. The
                        // same price and count are written to the cart row at once, so a decrement
                        // takes effect even if the popup is cancelled.
                        String str_spl_price = arr_list_grouped_product.get(position).get("product_special_price").toString();
                        float str_spl_f_price = qty_cal * Float.parseFloat(str_spl_price);
                        Class_Global.update_pending_entry(arr_list_add_product_to_cart, PRODUCT_ID, qty_cal, str_spl_f_price);

                        String qry = "UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? WHERE fld_product_id = ?";
                        db.execSQL(qry, new Object[]{String.valueOf(str_spl_f_price), qty_cal + "", PRODUCT_ID});
                    }

                    // The badge is recounted after every decrement tap, including taps where the
                    // count was already 0.
                    Set_Referash_Data();
                }
            });
        }

        @Override
        public RecyclerViewHolder_Grouped_Products onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Inflate the grouped product row
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_grouped_products, viewGroup, false);
            RecyclerViewHolder_Grouped_Products mh = new RecyclerViewHolder_Grouped_Products(v);
            return mh;
        }
    }

    /**
     * Holds the views of one child row so onBindViewHolder can fill them and attach the counter
     * listeners.
     */
    public class RecyclerViewHolder_Grouped_Products extends RecyclerView.ViewHolder {

        public TextView tv_prod_name, tv_package_composition, tv_file_length, tv_file_size, txt_quantity, txt_price;
        public ImageView img_decrement, img_imcrement;
        public View view;

        public RecyclerViewHolder_Grouped_Products(View v) {
            super(v);

            tv_prod_name = (TextView) v.findViewById(R.id.tv_prod_name);
            tv_package_composition = (TextView) v.findViewById(R.id.tv_package_composition);
            tv_file_length = (TextView) v.findViewById(R.id.tv_file_length);
            tv_file_size = (TextView) v.findViewById(R.id.tv_file_size);
            txt_quantity = (TextView) v.findViewById(R.id.txt_quantity);
            txt_price = (TextView) v.findViewById(R.id.txt_price);
            img_decrement = (ImageView) v.findViewById(R.id.img_decrement);
            img_imcrement = (ImageView) v.findViewById(R.id.img_imcrement);

            this.view = v;
        }
    }

    /**
     * Back finishes this screen directly, the same as the cart and zoom buttons do when they open
     * their screens.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
