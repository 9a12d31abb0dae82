/*
 * Runs a product search screen. The typed term is posted with the stored group and customer ids to
 * a search endpoint, ParseJSON flattens the JSON reply into the static productt_MyArrList, and
 * CustomList draws that list as a grid. Each drawn row is checked against a local SQLite AddToCart
 * table, opened once in createDatabase and kept in db, and its add button is swapped for a
 * go-to-cart button if the product is already there. A plain product is inserted into the cart
 * directly, while a product priced "0" first opens an option picker whose choice supplies the
 * price and option ids. onCreate must open the database before any row is drawn or any add button
 * is pressed.
 */
package com.quatedor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the request-queue methods it inherits from Act_ActionBar, so requests made from this
 * screen go into a queue owned by the activity itself.
 */
public class Act_Search extends Act_ActionBar {

    /**
     * Set in every onCreate, so it refers to the most recently created search screen. SearchRecord
     * sends its request through this instance's queue rather than directly through the calling
     * activity.
     */
    private static Act_Search sInstance;
    /**
     * Tag that addToRequestQueue puts on every request before queuing it.
     */
    private static final String TAG = "VolleyPatterns";
    /**
     * Reads every cart row. getView relies on column 1 being fld_product_id, which holds because
     * the table's first column is the autoincrement id.
     */
    private static final String SELECT_SQL = "SELECT * FROM AddToCart";
    /**
     * Opened in createDatabase and kept open for the activity's life; getView queries it and both
     * add-to-cart handlers insert into it.
     */
    private SQLiteDatabase db;
    /**
     * Cursor field that each getView call assigns a fresh query result to and closes again in its
     * finally block.
     */
    private Cursor c;
    /**
     * Read from sign_in_prefs in init and sent as request parameters; both are empty strings when
     * the keys are absent.
     */
    String groupId, custId;
    /**
     * Progress dialog shown while a search request is in flight; both Volley listeners dismiss it.
     */
    private ProgressDialog dialog;
    private RequestQueue mRequestQueue;
    private GridView product_list;
    TextView txt_add_to_cart_count;
    EditText edit_search_val;
    Button btn_search;
    /**
     * Last trimmed search text. getParams reads it when Volley builds the request body, so the
     * value at send time is what goes out.
     */
    String Search_VALUE = "";
    /**
     * Static result list: replaced with an empty list before each search, filled by ParseJSON, and
     * read by position in CustomList. Being static lets the static ParseJSON class append to it
     * without an activity reference.
     */
    static ArrayList<HashMap<String, Object>> productt_MyArrList;
    /**
     * Shared by all rows, so it holds the cart count read by whichever row was drawn most
     * recently.
     */
    int tblcnt = 0;
    /**
     * Holds whichever popup is currently built; Show_Stock and Show_Spinner each replace it, and
     * their buttons dismiss through this field.
     */
    Dialog popup_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xml_search);
        // The database must be open before a search can lead to getView, which queries db for
        // every row it draws.
        createDatabase();
        // Stored before any search can run, since SearchRecord queues its request via
        // getsInstance().
        sInstance = this;
        init();
        // header assigns txt_add_to_cart_count, which the add-to-cart handlers and the logout
        // button use later.
        header();
        fab_icon();

    }

    // Database Create New Table

    protected void createDatabase() {

        // Opens or creates the private AddToCartDB; the logout button opens the same database
        // again by name.
        db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS keeps existing cart rows across launches. Every product column is VARCHAR,
        // so prices and quantities are stored as text, and the leading autoincrement id puts
        // fld_product_id at column index 1.
        String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + "AddToCart"
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "fld_product_id VARCHAR,"
                + "fld_product_name VARCHAR,"
                + "fld_product_price VARCHAR,"
                + "fld_product_weight VARCHAR,"
                + "fld_product_quantity VARCHAR,"
                + "fld_product_image VARCHAR,"
                + "fld_product_currency VARCHAR,"
                + "fld_product_options_id VARCHAR,"
                + "fld_product_options_value VARCHAR,"
                + "fld_product_stockin_value VARCHAR,"
                + "fld_product_single_prod_price VARCHAR"
                + ");";
        db.execSQL(CREATE_SQL);
    }

    /**
     * Returns the instance stored by the latest onCreate; it is null before any search screen has
     * been created.
     */
    public static synchronized Act_Search getsInstance() {
        return sInstance;
    }

    @Override
    public RequestQueue getRequestQueue() {
        // Creates one queue per activity instance on first use; later calls return that same
        // queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);

        }
        return mRequestQueue;
    }

    @Override
    public <T> void addToRequestQueue(Request<T> req) {
        // Tags the request with TAG, then adds it to this activity's queue, creating the queue if
        // needed.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    private void init() {
        // The ids are read once when the screen is built, so a sign-in that happens afterwards is
        // not sent until the activity is created again.
        SharedPreferences prfs = getSharedPreferences("sign_in_prefs", MODE_PRIVATE);
        groupId = prfs.getString("group_id", "");
        custId = prfs.getString("customer_id", "");

        product_list = (GridView) findViewById(R.id.product_List2);
        edit_search_val = (EditText) findViewById(R.id.edit_search_val);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and gets the prompt toast
                // instead of a request.
                Search_VALUE = edit_search_val.getText().toString().trim();

                if (Search_VALUE.length() >= 1) {
                    // Without a connection only a toast is shown; no request is made and the
                    // previous results stay on screen.
                    if (cd.isConnectingToInternet()) {
                        // A fresh list before each request keeps results from piling up across
                        // searches, because ParseJSON appends to whatever list is here when the
                        // reply arrives.
                        productt_MyArrList = new ArrayList<HashMap<String, Object>>();
                        SearchRecord();                                         // For Show Product List
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Value for Search..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void header() {

        // Count badge in the action bar; the add handlers set its text and make it visible.
        txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);

        ImageView img_cart = (ImageView) findViewById(R.id.img_actionbar_cart);
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishes this screen after starting the cart, so it is removed from the back
                // stack.
                Intent i = new Intent(getApplicationContext(),
                        Act_Add_To_Cart.class);
                startActivity(i);
                finish();
            }
        });

    }

    // Go To Another Screen - Start

    private void fab_icon() {
        FloatingActionMenu menu = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton fab_home = (FloatingActionButton) findViewById(R.id.fab_home);
        FloatingActionButton fab_search = (FloatingActionButton) findViewById(R.id.fab_search);
        FloatingActionButton fab_profile = (FloatingActionButton) findViewById(R.id.fab_profile);
        FloatingActionButton fab_about = (FloatingActionButton) findViewById(R.id.fab_about);
        FloatingActionButton fab_contact = (FloatingActionButton) findViewById(R.id.fab_contact);
        FloatingActionButton fab_my_order = (FloatingActionButton) findViewById(R.id.fab_my_order);
        FloatingActionButton fab_log_out = (FloatingActionButton) findViewById(R.id.fab_log_out);

        SharedPreferences prfs = getSharedPreferences("sign_in_prefs", MODE_PRIVATE);
        // An empty flag means signed out. Any non-empty value counts as signed in for the menu
        // set-up below.
        String sign_in_val = prfs.getString("sign_in_flag", "");


        if (sign_in_val.equals("")) {

            fab_profile.setLabelText("Login");
            fab_my_order.setVisibility(View.GONE);
            fab_log_out.setVisibility(View.GONE);
        } else {

            fab_profile.setLabelText("Profile");
            fab_my_order.setVisibility(View.VISIBLE);
            fab_log_out.setVisibility(View.VISIBLE);
        }

        fab_log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the cart database again by name and hands it, with the badge view, to
                // Class_Global.logout.
                SQLiteDatabase shoppingCartDb = openOrCreateDatabase(
                        "AddToCartDB", Context.MODE_PRIVATE,
                        null);
                Class_Global.logout(Act_Search.this, shoppingCartDb, txt_add_to_cart_count);

            }
        });
        fab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Home opens Act_Main and finishes this screen.
                Intent i = new Intent(Act_Search.this,
                        Act_Main.class);
                startActivity(i);
                finish();
            }
        });

        fab_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts another search screen on top without finishing this one; the new
                // instance's onCreate makes it the one getsInstance returns.
                Intent i = new Intent(Act_Search.this, Act_Search.class);
                startActivity(i);
            }
        });

        fab_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-reads the flag at click time, so it follows sign-in changes made after the
                // menu was set up. Only "1" opens the profile; any other non-empty value does
                // nothing.
                SharedPreferences prfs = getSharedPreferences("sign_in_prefs", MODE_PRIVATE);
                String sign_in_val = prfs.getString("sign_in_flag", "");

                if (sign_in_val.equals("")) {
                    Intent i = new Intent(Act_Search.this, Act_Sign_In.class);
                    startActivity(i);
                } else if (sign_in_val.equals("1")) {
                    Intent i = new Intent(Act_Search.this, Act_Profile.class);
                    startActivity(i);
                }
            }
        });

        fab_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Act_Search.this, Act_AbouUs.class);
                startActivity(i);
            }
        });

        fab_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Act_Search.this, Act_Contact.class);
                startActivity(i);
            }
        });

        fab_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Act_Search.this, Act_MyOrderList.class);
                startActivity(i);
            }
        });

    }

    // Go To Another Screen - Finish

    private void SearchRecord() {

        // Non-cancelable, so it blocks the screen until one of the Volley listeners dismisses it.
        dialog = new ProgressDialog(Act_Search.this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        // POSTs to product_search.php under Class_Global.Base_URL; the form body comes from
        // getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "product_search.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String string) {
                        try {

                            // Only the exact text "[]" counts as no results. Any other reply goes
                            // to result_call, which shows the no-products view if nothing parses
                            // from it.
                            if (string.equals("[]")) {
                                Toast.makeText(getApplicationContext(), "No Product Avilable", Toast.LENGTH_SHORT).show();
                            } else {
                                result_call(string);

                            }
                            dialog.dismiss();
                        } catch (Exception e) {

                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Catch" + e.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the progress dialog first, then shows the Volley error's own text as a
                // toast.
                dialog.dismiss();

                String serverError = error + "";
                serverError = serverError.replace("com.android.volley.ParseError: org.json.JSONException: Value", "");
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Sent as form fields; groupId and custId are empty strings for a signed-out user.
                Map<String, String> params = new HashMap<String, String>();
                params.put("search_id", Search_VALUE);
                params.put("group_id", groupId);
                params.put("customer_id", custId);
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued through getsInstance(), the most recently created search screen, which is another
        // instance if a newer one was opened from the menu.
        Act_Search.getsInstance().addToRequestQueue(stringRequest);
    }

    private void result_call(String feed) {
        // Starts as an empty array so that a reply that is not valid JSON still leads to an empty
        // result and the no-products view.
        JSONArray myJson = new JSONArray();
        try {
            myJson = new JSONArray(feed);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Appends one map per product object to productt_MyArrList.
        new ParseJSON(myJson).parseJSON();


        // The adapter is set only when there is at least one result. CustomList's getViewTypeCount
        // equals getCount, and a grid rejects an adapter that reports fewer than one view type.
        if (productt_MyArrList.size() >= 1) {
            // A new adapter for each search. It reads the static list directly, so it shows
            // whatever productt_MyArrList holds when the grid asks for rows.
            CustomList adapter = new CustomList(Act_Search.this);
            product_list.setAdapter(adapter);
            findViewById(R.id.txt_no_prod_avilable).setVisibility(View.GONE);
            product_list.setVisibility(View.VISIBLE);
        } else {
            // A later search with results shows the grid again.
            TextView txt_no_prod_avilable = (TextView) findViewById(R.id.txt_no_prod_avilable);
            txt_no_prod_avilable.setVisibility(View.VISIBLE);
            product_list.setVisibility(View.GONE);

        }

    }

    @Override
    public void onBackPressed() {
        // Finishes this screen, which drops it from the back stack.
        finish();
    }

    /**
     * Grid adapter over productt_MyArrList. It is an inner class because its rows use the
     * activity's db, tblcnt, popup field and badge view.
     */
    public class CustomList extends BaseAdapter {
        private Activity context;
        private Context activity;
        Double discount_amt = 0.00, discount_amt1 = 0.00;
        double prod_mrp;

        public CustomList(Context activity) {

            this.activity = activity;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the product map; rows read productt_MyArrList
            // directly.
            return position;
        }

        @Override
        public int getCount() {

            return productt_MyArrList.size();
        }

        @Override
        public int getViewTypeCount() {

            // One view type per position, so the grid only hands back a recycled row that was
            // built for this same position. Example: with 5 results there are 5 types, and
            // position 3 can only reuse the row last drawn at position 3.
            return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Pairs with getViewTypeCount: type i for position i, which stays within the range 0
            // to count minus 1 that the framework requires.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder;
            View rowView = convertView;
            final LayoutInflater inflater = getLayoutInflater();
            try {
                // First draw for this position: inflate the row and cache its views in a
                // ViewHolder stored as the row's tag.
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.grid_product_list, null);

                    holder = new ViewHolder();
                    holder.txt_product_list_id = (TextView) rowView.findViewById(R.id.txt_product_list_id);
                    holder.txt_product_list_custom_array = (TextView) rowView.findViewById(R.id.txt_product_list_custom_array);
                    holder.txt_product_list_img_path = (TextView) rowView.findViewById(R.id.txt_product_list_img_path);
                    holder.pname = (TextView) rowView.findViewById(R.id.product_name);
                    holder.pprice = (TextView) rowView.findViewById(R.id.product_price);
                    holder.product_price_unit = (TextView) rowView.findViewById(R.id.product_price_unit);
                    holder.pimage = (ImageView) rowView.findViewById(R.id.img_product);
                    holder.pweight = (TextView) rowView.findViewById(R.id.product_weight);
                    holder.img_veg = (ImageView) rowView.findViewById(R.id.img_veg);
                    // Same view id as product_price_unit, so the currency text and the unit label
                    // are one view, and hiding either hides both.
                    holder.pcurrency = (TextView) rowView.findViewById(R.id.product_price_unit);
                    holder.product_price_dummy = (TextView) rowView.findViewById(R.id.product_price_dummy);
                    holder.product_price_unit_dummy = (TextView) rowView.findViewById(R.id.product_price_unit_dummy);

                    holder.prod_list_btn_add_to_cart = (Button) rowView.findViewById(R.id.prod_list_btn_add_to_cart);
                    holder.prod_list_btn_go_to_cart = (Button) rowView.findViewById(R.id.prod_list_btn_go_to_cart);
                    holder.txt_product_list_is_custom = (TextView) rowView.findViewById(R.id.txt_product_list_is_custom);
                    holder.txt_product_list_check_stock = (TextView) rowView.findViewById(R.id.txt_product_list_check_stock);
                    rowView.setTag(holder);
                } else {
                    // Reused row: texts are cleared before refilling. Visibility settings are not
                    // reset here and carry over from the last draw of this position.
                    holder = (ViewHolder) rowView.getTag();
                    holder.txt_product_list_id.setText("");
                    holder.txt_product_list_custom_array.setText("");
                    holder.txt_product_list_img_path.setText("");
                    holder.pname.setText("");
                    holder.pprice.setText("");
                    holder.pweight.setText("");
                    holder.pcurrency.setText("");
                    holder.product_price_dummy.setText("");
                    holder.product_price_unit_dummy.setText("");
                    holder.txt_product_list_is_custom.setText("");
                    holder.txt_product_list_check_stock.setText("");
                }

                try {
                    // ParseJSON puts every key read here into each map, so each lookup finds a
                    // value.
                    String str_product_name = productt_MyArrList.get(position)
                            .get("product_name").toString();
                    String str_product_img = productt_MyArrList.get(position)
                            .get("product_img").toString();
                    String str_product_custom_weight = productt_MyArrList
                            .get(position).get("product_custom_weight").toString();
                    String str_product_weight = productt_MyArrList.get(position)
                            .get("product_weight").toString();
                    String str_product_price = productt_MyArrList.get(position)
                            .get("product_price").toString();
                    String str_product_price_custom = productt_MyArrList.get(position)
                            .get("custom_price").toString();
                    final String str_product_id = productt_MyArrList.get(position)
                            .get("product_id").toString().trim();

                    final String str_product_currency = productt_MyArrList.get(position)
                            .get("currency").toString().trim();

                    final String str_product_options = productt_MyArrList.get(position)
                            .get("options").toString().trim();

                    final String str_product_special_price = productt_MyArrList.get(position)
                            .get("special_price").toString().trim();
                    final String str_product_stock_in = productt_MyArrList.get(position)
                            .get("stock_in").toString().trim();

                    String str_product_veg = productt_MyArrList.get(position)
                            .get("veg").toString().trim();
                    String str_product_nonveg = productt_MyArrList.get(position)
                            .get("nonveg").toString().trim();

                    // Veg is checked first, so a product flagged both ways shows the veg icon;
                    // neither flag hides the icon.
                    if (str_product_veg.contains("1")) {
                        holder.img_veg.setVisibility(View.VISIBLE);
                        holder.img_veg.setImageResource(R.mipmap.veg_icon20);
                    } else if (str_product_nonveg.contains("1")) {
                        holder.img_veg.setVisibility(View.VISIBLE);
                        holder.img_veg.setImageResource(R.mipmap.non_veg_icon);
                    } else {
                        holder.img_veg.setVisibility(View.GONE);
                    }
                    // Hidden text views carry stock, id, options and image path, so the click
                    // handlers can read them back from the holder.
                    holder.txt_product_list_check_stock.setText(str_product_stock_in);
                    holder.txt_product_list_id.setText(str_product_id);
                    holder.txt_product_list_custom_array.setText(str_product_options);
                    holder.pname.setText(str_product_name);
                    holder.pweight.setText(str_product_weight);


                    // Point image URLs at the local server address
                    str_product_img = str_product_img.replace("lbmserver", "192.168.1.254");
                    holder.txt_product_list_img_path.setText(str_product_img);
                    ImageView profile_image = holder.pimage;
                    // Picasso loads only for a non-empty URL; an empty string leaves whatever
                    // image the view already had.
                    if (!str_product_img.equals("")) {
                        Picasso.with(getApplicationContext()).load(str_product_img)
                                .into(profile_image);
                    }

                    // Both values must parse as floats. A non-numeric text such as "null" throws
                    // NumberFormatException, the catch below logs it, and the rest of the row,
                    // including its click handlers, is not set up.
                    final float price = Float.parseFloat(str_product_price);
                    float special_price = Float.parseFloat(str_product_special_price);

                    // A price of exactly "0" marks a product priced per option: the struck-through
                    // line is hidden and the row is flagged "yes", which sends the add button to
                    // the option picker.
                    if (str_product_price.equals("0")) {

                        holder.product_price_dummy.setVisibility(View.GONE);
                        holder.product_price_unit_dummy.setVisibility(View.GONE);
                        holder.txt_product_list_is_custom.setText("yes");
                        holder.pcurrency.setText(str_product_currency);

                        // A "null" price from the JSON hides the price.
                        if (str_product_price_custom != null && !str_product_price_custom.equals("null")) {
                            holder.pprice.setText(str_product_price_custom + " " + "/-");
                        } else {
                            holder.pprice.setVisibility(View.INVISIBLE);
                            holder.product_price_unit.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Flag "no" lets the add button insert this product into the cart
                        // directly.
                        holder.txt_product_list_is_custom.setText("no");
                        holder.pcurrency.setText(str_product_currency);

                        // A special price is shown only when it is non-zero and not above the list
                        // price. Example: price 100 with special 80 shows 100 struck through and
                        // 80; special 0 or 120 shows just 100; special 100 shows 100 struck
                        // through and 100.
                        if (price >= special_price && special_price != 0) {

                            holder.product_price_dummy.setText(str_product_price + " " + "/-");
                            holder.product_price_unit_dummy.setText(str_product_currency);
                            // STRIKE_THRU_TEXT_FLAG is OR-ed in, so the views' other paint flags
                            // are kept.
                            holder.product_price_dummy.setPaintFlags(holder.product_price_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.product_price_unit_dummy.setPaintFlags(holder.product_price_unit_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            if (str_product_special_price != null && !str_product_special_price.equals("null")) {
                                holder.pprice.setText(str_product_special_price + " " + "/-");
                            } else {
                                holder.pprice.setVisibility(View.INVISIBLE);
                                holder.product_price_unit.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            // No discount applies, so the struck-through price and its unit are
                            // hidden and only the list price is shown.
                            holder.product_price_dummy.setVisibility(View.GONE);
                            holder.product_price_unit_dummy.setVisibility(View.GONE);
                            if (str_product_price != null && !str_product_price.equals("null")) {
                                holder.pprice.setText(str_product_price + " " + "/-");
                            } else {
                                holder.pprice.setVisibility(View.INVISIBLE);
                                holder.product_price_unit.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    try {
                        // The whole cart is scanned for every row that is drawn, and the cursor is
                        // closed after. tblcnt records the cart's row count at that time, and the
                        // add buttons later count the added row onto it for the badge.
                        c = db.rawQuery(SELECT_SQL, null);
                        if (c == null) {
                            tblcnt = 0;
                        } else {
                            tblcnt = c.getCount();
                        }
                        if (c.moveToFirst()) {
                            do {
                                // Column 1 is fld_product_id. A match means this product is
                                // already in the cart, so the add button is swapped for
                                // go-to-cart; without a match the buttons keep their layout
                                // default or earlier state.
                                String tbl_prod_id = c.getString(1);
                                if (tbl_prod_id.equals(holder.txt_product_list_id.getText().toString().trim())) {
                                    holder.prod_list_btn_add_to_cart.setVisibility(View.GONE);
                                    holder.prod_list_btn_go_to_cart.setVisibility(View.VISIBLE);
                                }
                            } while (c.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (c != null) c.close();
                    }

                    // Tapping the image opens Act_Product_Detail_new with the product's id and
                    // type read fresh from the list by position, after storing 3 in
                    // Class_Global.back_prod_detils_new.
                    holder.pimage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Class_Global.back_prod_detils_new = 3;
                            String str_product_id = productt_MyArrList.get(position)
                                    .get("product_id").toString();
                            String str_product_type = productt_MyArrList.get(position)
                                    .get("type").toString();

                            Intent i = new Intent(Act_Search.this,
                                    Act_Product_Detail_new.class);
                            i.putExtra("Product_ID", str_product_id);
                            i.putExtra("TYPE", str_product_type);
                            startActivity(i);

                        }
                    });

                    // Add button: a stock value of "0" shows the out-of-stock popup; otherwise the
                    // is-custom flag set while drawing chooses between a direct insert and the
                    // option picker.
                    holder.prod_list_btn_add_to_cart.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The stock check comes first, so an out-of-stock custom product never
                            // opens the picker.
                            if (holder.txt_product_list_check_stock.getText().toString().trim().equals("0")) {
                                Show_Stock();
                            } else if (holder.txt_product_list_is_custom.getText().toString().trim().equals("no")) {
                                String total_product_cart_cnt = txt_add_to_cart_count.getText().toString().trim();
                                int product_cart_cnt = 0;
                                try {
                                    product_cart_cnt = Integer.parseInt(total_product_cart_cnt);
                                } catch (Exception e) {
                                }

                                // The badge shows tblcnt, the count read when this row was last
                                // drawn, with the item being added here.
                                // product_cart_cnt is parsed, but it is not used.
                                Class_Global.add_cart_value = ++tblcnt;
                                txt_add_to_cart_count.setVisibility(View.VISIBLE);
                                txt_add_to_cart_count.setText("" + tblcnt);
                                holder.prod_list_btn_add_to_cart.setVisibility(View.GONE);
                                holder.prod_list_btn_go_to_cart.setVisibility(View.VISIBLE);

                                // Every value comes from this row's own views, so the inserted row
                                // matches what the row displayed.
                                String prod_id = holder.txt_product_list_id.getText().toString().trim();
                                String prod_name = holder.pname.getText().toString().trim();
                                String prod_weight = holder.pweight.getText().toString().trim();
                                String prod_price = holder.pprice.getText().toString().trim();
                                String prod_img_path = holder.txt_product_list_img_path.getText().toString().trim();
                                String prod_currency = holder.pcurrency.getText().toString().trim();
                                // A direct add always has quantity 1 and the text "null" in both
                                // option columns, which sets it apart from rows added through the
                                // picker.
                                String prod_quantity = "1";
                                String prod_options_id = "null";
                                String prod_options_value = "null";
                                String prod_stockin_value = holder.txt_product_list_check_stock.getText().toString().trim();
                                // Single price equals the total price because the quantity is 1.
                                String prod_single_prod_price = prod_price;

                                String sql = "INSERT INTO AddToCart" +
                                        "(fld_product_id," +
                                        "fld_product_name," +
                                        "fld_product_price," +
                                        "fld_product_weight," +
                                        "fld_product_quantity," +
                                        "fld_product_image," +
                                        "fld_product_currency," +
                                        "fld_product_options_id," +
                                        "fld_product_options_value," +
                                        "fld_product_stockin_value," +
                                        "fld_product_single_prod_price" +
                                        ") VALUES" +
                                        "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

                                // Bind arguments fill the placeholders in order, so this array
                                // must follow the column list above exactly.
                                db.execSQL(sql, new Object[]{
                                        prod_id,
                                        prod_name,
                                        prod_price,
                                        prod_weight,
                                        prod_quantity,
                                        prod_img_path,
                                        prod_currency,
                                        prod_options_id,
                                        prod_options_value,
                                        prod_stockin_value,
                                        prod_single_prod_price});

                                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "This is custom Product", Toast.LENGTH_LONG).show();
                                // Passes the row's options JSON, name and id; the description is
                                // empty, so the picker hides its description line.
                                Show_Spinner(holder.txt_product_list_custom_array.getText().toString().trim(), holder.pname.getText().toString().trim(), holder.txt_product_list_id.getText().toString().trim(), "");
                            }

                        }


                        // Simple popup with a close button; it replaces popup_dialog, and the
                        // close button dismisses it through that field.
                        private void Show_Stock() {
                            popup_dialog = new Dialog(Act_Search.this);
                            popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            popup_dialog.setContentView(R.layout.xml_show_stock);
                            Button btn_close = (Button) popup_dialog.findViewById(R.id.btn_close);
                            btn_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popup_dialog.dismiss();
                                }
                            });
                            popup_dialog.show();
                        }

                        // Builds a popup listing the product's options. Picking one fills hidden
                        // text views in the popup, and the popup's add button reads those views
                        // back to insert the cart row.
                        private void Show_Spinner(String custom_array, String product_name, String product_id, String desc) {
                            popup_dialog = new Dialog(Act_Search.this);
                            popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            popup_dialog.setContentView(R.layout.xml_show_custom_product2);

                            final Spinner spinner_custom_products = (Spinner) popup_dialog.findViewById(R.id.spinner_custom_products);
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

                            // At least two characters are needed to show a description; the only
                            // caller passes an empty string.
                            if (desc.length() >= 2) {
                                txt_custom_prod_desc.setVisibility(View.VISIBLE);
                                txt_custom_prod_desc.setText(desc);
                            } else {
                                txt_custom_prod_desc.setVisibility(View.GONE);
                            }
                            txt_prod_name.setText(product_name);
                            txt_PRODUCT_ID.setText("" + product_id);
                            // spinnerArray1 holds the visible labels, and spinnerArray2 holds the
                            // matching optionId@value_id pairs at the same index.
                            List<String> spinnerArray1 = new ArrayList<String>();
                            final List<String> spinnerArray2 = new ArrayList<String>();
                            JSONArray jsonArray = new JSONArray();
                            try {
                                // Invalid JSON leaves the array empty, so the spinner has no
                                // entries and the add button's null check stops the insert.
                                jsonArray = new JSONArray(custom_array);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            JSONObject json_obj = new JSONObject();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    // Both lists are appended only after every getString succeeds,
                                    // so an option missing a key is left out of both and the
                                    // indexes stay aligned.
                                    json_obj = jsonArray.getJSONObject(i);
                                    // Label format is title @ currency price, for example "1 kg @
                                    // INR 250"; the selection handler splits it back apart.
                                    String str_title = json_obj.getString("title") +
                                            " @ " + json_obj.getString("currency") +
                                            " " + json_obj.getString("price");
                                    // Ids are kept as optionId@value_id, for example "12@34", and
                                    // split again on selection.
                                    String str_option_and_value_id = json_obj.getString("optionId") + "@" + json_obj.getString("value_id");
                                    spinnerArray1.add(str_title);
                                    spinnerArray2.add(str_option_and_value_id);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            ArrayAdapter<String> adapter =
                                    new ArrayAdapter<String>(Act_Search.this,
                                            android.R.layout.simple_spinner_item, spinnerArray1);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_custom_products.setAdapter(adapter);
                            spinner_custom_products
                                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(
                                                AdapterView<?> parent, View view,
                                                int position, long id) {

                                            // Example: "1 kg @ INR 250" splits on "@" into "1 kg "
                                            // and " INR 250"; trimmed, the title is "1 kg" and the
                                            // price text is "INR 250", and splitting that on the
                                            // space gives the rate "250".
                                            String full_value = spinner_custom_products.getSelectedItem().toString().trim();
                                            String values[] = full_value.split("@");
                                            String str_custom_prod_title = values[0].trim();
                                            String str_custom_prod_price = values[1].trim();
                                            txt_custom_prod_price.setText("" + str_custom_prod_price);
                                            txt_FINAL_Prod_nm.setText("" + str_custom_prod_title);

                                            String str_custom_prod_price_val[] = str_custom_prod_price.split(" ");
                                            String str_final_rate = str_custom_prod_price_val[1].trim();
                                            txt_FINAL_RATE.setText("" + str_final_rate);
                                            txt_custom_prod_seleted_position.setText("" + position);

                                            // Looked up by the same position as the label, which
                                            // relies on the two lists staying aligned.
                                            String optionId_ValueId = spinnerArray2.get(position);

                                            String actual_value[] = optionId_ValueId.split("@");
                                            String OPTION_ID = actual_value[0];
                                            String VALUE_ID = actual_value[1];

                                            txt_OPTION_ID.setText("" + OPTION_ID);
                                            txt_VALUE_ID.setText("" + VALUE_ID);


                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {

                                        }
                                    });

                            // Mirrors the row's direct add, but takes the name, price, currency
                            // and option ids from the popup's current selection.
                            btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no option to pick, the popup has no price to add.
                                    if (spinner_custom_products.getSelectedItem() == null) {
                                        Toast.makeText(Act_Search.this, "Please select an option", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    String total_product_cart_cnt = txt_add_to_cart_count.getText().toString().trim();
                                    int product_cart_cnt = 0;
                                    try {
                                        product_cart_cnt = Integer.parseInt(total_product_cart_cnt);
                                    } catch (Exception e) {
                                    }

                                    // Same badge step as the direct add: tblcnt grows by one and
                                    // the new value is shown on the badge.
                                    Class_Global.add_cart_value = ++tblcnt;
                                    txt_add_to_cart_count.setVisibility(View.VISIBLE);
                                    txt_add_to_cart_count.setText("" + tblcnt);
                                    holder.prod_list_btn_add_to_cart.setVisibility(View.GONE);
                                    holder.prod_list_btn_go_to_cart.setVisibility(View.VISIBLE);


                                    String prod_id = holder.txt_product_list_id.getText().toString().trim();
                                    // The name joins the product name and the chosen option title
                                    // with "#", for example "Basket#1 kg".
                                    String prod_name = holder.pname.getText().toString().trim() + "#" + txt_FINAL_Prod_nm.getText().toString().trim();
                                    String prod_weight = holder.pweight.getText().toString().trim();
                                    String prod_price = txt_custom_prod_price.getText().toString().trim();
                                    String prod_img_path = holder.txt_product_list_img_path.getText().toString().trim();
                                    String prod_currency = "";
                                    String prod_quantity = "1";
                                    String prod_options_id = txt_OPTION_ID.getText().toString().trim();
                                    String prod_options_value = txt_VALUE_ID.getText().toString().trim();
                                    String prod_stockin_value = holder.txt_product_list_check_stock.getText().toString().trim();

                                    // Price text is "<currency> <amount>"
                                    String custom_prod_price_val[] = prod_price.split(" ");
                                    // The split assumes the price text holds exactly one space, as a
                                    // picked option's text does.
                                    prod_currency = custom_prod_price_val[0];
                                    // From "INR 250" the currency becomes "INR", and both price
                                    // columns get "250".
                                    prod_price = custom_prod_price_val[1];
                                    String prod_single_prod_price = prod_price;

                                    String sql = "INSERT INTO AddToCart" +
                                            "(fld_product_id," +
                                            "fld_product_name," +
                                            "fld_product_price," +
                                            "fld_product_weight," +
                                            "fld_product_quantity," +
                                            "fld_product_image," +
                                            "fld_product_currency," +
                                            "fld_product_options_id," +
                                            "fld_product_options_value," +
                                            "fld_product_stockin_value," +
                                            "fld_product_single_prod_price" +
                                            ") VALUES" +
                                            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

                                    // Bind arguments fill the placeholders in order, so this array
                                    // must follow the column list above exactly.
                                    db.execSQL(sql, new Object[]{
                                            prod_id,
                                            prod_name,
                                            prod_price,
                                            prod_weight,
                                            prod_quantity,
                                            prod_img_path,
                                            prod_currency,
                                            prod_options_id,
                                            prod_options_value,
                                            prod_stockin_value,
                                            prod_single_prod_price});

                                    Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                                    // Dismissed only after the insert, by which time the row's
                                    // buttons already show go-to-cart.
                                    popup_dialog.dismiss();
                                }
                            });


                            btn_cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes the popup without touching the cart, the badge
                                    // or the row's buttons.
                                    popup_dialog.dismiss();
                                }
                            });
                            popup_dialog.show();
                        }

                    });

                    // Go-to-cart opens the cart screen and finishes this one, like the action-bar
                    // cart icon.
                    holder.prod_list_btn_go_to_cart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(),
                                    Act_Add_To_Cart.class);
                            startActivity(i);
                            finish();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The row is returned even when filling it failed, so the grid always gets a view.
            return rowView;
        }

        /**
         * Caches a row's views so a reused row skips findViewById. Several text fields also serve
         * as storage for values the click handlers read back.
         */
        class ViewHolder {

            public  TextView p_id;
            public  TextView pname;
            public  TextView pweight;
            public  TextView pcurrency;
            public  TextView pprice;
            public TextView product_price_unit;
            public  TextView product_price_dummy;
            public TextView product_price_unit_dummy;
            public  ImageView pimage;
            public  ImageView img_veg;
            public TextView txt_product_list_id, txt_product_list_custom_array, txt_product_list_img_path,
                    txt_product_list_is_custom, txt_product_list_check_stock;

            Button prod_list_btn_add_to_cart;
            Button prod_list_btn_go_to_cart;
        }

    }

    /**
     * Static, so it reaches only the static productt_MyArrList. The caller must set that list
     * before parseJSON runs, because parsing appends without clearing it.
     */
    public static class ParseJSON {

        HashMap<String, Object> map;
        HashMap<String, Object> map1;
        HashMap<String, Object> map2;

        private JSONArray json;

        public ParseJSON(JSONArray jsonArray) {
            this.json = jsonArray;
        }

        /**
         * Maps each JSON object to a HashMap under the app's own key names, such as name to
         * product_name and image_url to product_img. A JSONException ends the whole loop: products
         * before the bad object stay in the list and later ones are dropped.
         */
        protected void parseJSON() {
            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);

                    // A new map for each product, so list entries never share a map.
                    map = new HashMap<String, Object>();
                    map.put("product_id", jsonObject.getString("product_id"));
                    map.put("product_name", jsonObject.getString("name"));
                    map.put("product_img",
                            jsonObject.getString("image_url"));
                    map.put("product_price", jsonObject.getString("price"));
                    // getString turns a JSON null into the text "null", which getView checks for
                    // on custom_price.
                    map.put("custom_price", jsonObject.getString("custom_price"));
                    map.put("product_weight",
                            jsonObject.getString("weight_format"));
                    map.put("product_custom_weight",
                            jsonObject.getString("custom_weight"));

                    // Drop a zero fraction, otherwise keep one decimal digit
                    String special_rate = jsonObject.getString("special_price");
                    // Example: "80.0000" becomes "80", "79.5000" becomes "79.5", and "79.99"
                    // becomes "79.9", since only the first fraction digit is kept without
                    // rounding. Text with no dot is stored unchanged.
                    if (special_rate.contains(".")) {
                        String special_rate_val[] = special_rate.split("\\.");
                        if (special_rate_val[1].equals("0000")) {
                            special_rate = special_rate_val[0];
                        } else {
                            special_rate = special_rate_val[0] + "." + special_rate_val[1].substring(0, 1);
                        }


                    }

                    map.put("special_price", special_rate);
                    map.put("currency", jsonObject.getString("currency"));
                    map.put("veg", jsonObject.getString("veg"));
                    map.put("nonveg", jsonObject.getString("nonveg"));
                    map.put("currency", jsonObject.getString("currency"));

                    // Kept as raw JSON text; Show_Spinner parses it when the option picker opens.
                    map.put("options", jsonObject.getString("options"));
                    map.put("stock_in", jsonObject.getString("stock_in"));
                    map.put("type", jsonObject.getString("type"));
                    // Appended to the shared static list that CustomList reads by position.
                    productt_MyArrList.add(map);
                }

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }
    }

}
