/*
 * Shows the products of one category in a grid and lets the user put them into a local SQLite
 * table, AddToCart, that acts as the cart. onCreate opens the database, reads the intent extras
 * and posts the category id to the server. ParseJSON turns the JSON reply into maps in the static
 * productt_MyArrList, and CustomList draws one cell per map. The add button in a cell takes one of
 * three paths: a quantity popup that adds or edits a plain product, a RecyclerView popup for the
 * children of a grouped product, or a popup of generated spinners for a product with options. The
 * spinner popup keeps its selection state in shared fields that its add and cancel buttons reset.
 * Set_Referash_Data recounts the cart rows for the badge, and the floating menu and back key start
 * other screens.
 */
package com.quatedor;

import android.annotation.SuppressLint;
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Act_Product_LIst2_BK extends Act_ActionBar {
    /**
     * Created on the first call to getRequestQueue and reused for every later request from this
     * screen.
     */
    private RequestQueue mRequestQueue;
    private GridView product_list;
    /**
     * Static list of product maps that ParseJSON fills and CustomList reads by position.
     * Initialise replaces it with an empty list before each fetch, so products from an earlier
     * visit are not shown again.
     */
    static ArrayList<HashMap<String, Object>> productt_MyArrList;
    private ProgressDialog dialog;
    ConnectionDetector cd = new ConnectionDetector(this);
    /**
     * Static list of "optionId@count" keys that Show_Spinner builds, one key per run of equal
     * option ids. Show_Spinner appends without clearing, so Initialise, the popup's add button and
     * its cancel button each replace it with an empty list.
     */
    static ArrayList<HashMap<String, String>> count_size = null;
    /**
     * Cat_ID is sent as the request id, and Act_ID chooses where back navigation goes. Currency is
     * overwritten with each option's currency while spinners are built, and it then prefixes the
     * option totals shown in the popup.
     */
    String Cat_ID = "", Act_ID = "", Currency = "";
    private static final String SELECT_SQL = "SELECT * FROM AddToCart";
    private Dialog popup_dialoge1,popup_dialoge2;
    private ImageView img_cart,img_home,img_search,img_profile;
    TextView txt_add_to_cart_count;
    /**
     * Row i holds the view id given to spinner i (200 + i) in column 0 and that spinner's option
     * count in column 1. Both popup buttons replace it with a fresh 10 by 10 array.
     */
    public static int[][] relations= new int[10][10];
    private LinearLayout ll_home,ll_search,ll_people,ll_cart;
    /**
     * Exclusive end index, in the options array, of the group being turned into a spinner. It
     * equals spinner_count_start plus the group's count.
     */
    int spinner_count_val = 0;
    /**
     * Entries of the form "spinnerId.value_id", for example "200.34". It stays index-aligned with
     * OPTION_ID_Main because every add or remove in the selection handler changes both lists
     * together.
     */
    List<String> VALUE_ID_Main = new ArrayList<>();
    List<String> OPTION_ID_Main = new ArrayList<>();
    /**
     * Flat option positions, stored as strings. Once this list holds as many entries as count_size
     * has groups, the handler reads the stored position for a spinner index instead of appending a
     * new one.
     */
    List<String> option_id_position_arr = new ArrayList<>();
    /**
     * Entries "spinnerId.price" for each spinner whose current choice carries a surcharge. They
     * let the handler take the old surcharge off the total before it adds the new one.
     */
    List<String> custom_spinner_ele_add = new ArrayList<>();
    /**
     * Start index in the options array for the next spinner group. Each add click resets it to 0,
     * so every popup starts reading at the first option.
     */
    int spinner_count_start = 0;
    int option_id_start = 0;
    /**
     * Running price of the configured product in the spinner popup. It is set to 0 when the popup
     * opens and again when either button closes it.
     */
    int Main_Spinner_Total = 0;
    Dialog popup_dialog,popup_dialog1_grouped;
    List<Spinner> list_spinner_et = new ArrayList<>();
    /**
     * Set in Initialise to the current instance. getProductList enqueues its request through it,
     * so it has to be assigned before the request starts.
     */
    private static Act_Product_LIst2_BK sInstance;
    int option_id_position_val;
    private static final String SELECT_SQL_COUNT = "SELECT COUNT(fld_product_id) FROM AddToCart";
    private Cursor c;
    private SQLiteDatabase db;
    /**
     * Row count of AddToCart from the most recent cart query, used for the badge.
     */
    int tblcnt = 0;
    private String[] mStrings;
    private static final String TAG = "VolleyPatterns";
    /**
     * Quantity read from the cart row of the product being edited, or "0" for a product not yet in
     * the cart. Binding a grouped child row that is already in the cart also writes it.
     */
    private static String Top_Count = "";
    /**
     * Children of the grouped product whose popup is open, taken from that product's
     * "grouped_product" entry. The RecyclerView adapter reads it by position.
     */
    ArrayList<HashMap<String, Object>> arr_list_grouped_product;
    static ArrayList<HashMap<String, Object>> grouped_product_MyArrList = null;
    /**
     * Quantity changes made in the grouped popup that are not yet saved, one map per child product
     * id. tv_add_to_cart writes them to the cart table, and each new popup starts with an empty
     * list.
     */
    ArrayList<HashMap<String, Object>> arr_list_add_product_to_cart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_product_list2);
        // Initialise has to run before Set_Referash_Data: it opens the database and finds the
        // badge view that the refresh queries and updates.
        Initialise();

        Set_Referash_Data();
        // Connects the floating menu entries. Each entry starts another screen and finishes this
        // one.
        fab_icon();

    }
    private void Initialise()
    {
        // count_size is static, so it is reset here to stop option keys from an earlier visit
        // reaching the spinner popup.
        count_size = new ArrayList<>();
        // Opened first so that db is ready for the badge refresh and for the grid adapter, which
        // both query the cart table.
        createDatabase();
        // Assigned before getProductList below, which enqueues its request through getsInstance().
        sInstance = this;
        Intent intent = getIntent();
        Cat_ID = intent.getStringExtra("Cat_ID");
        Act_ID = intent.getStringExtra("Act_ID");

        // Copied into Class_Global so that dialogOnBackPress can pass them on when it returns to
        // the main screen.
        Class_Global.ProductList_Cat_ID = Cat_ID;
        Class_Global.ProductList_Act_ID = Act_ID;

        product_list = (GridView) findViewById(R.id.product_List2);
        txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);
        productt_MyArrList = new ArrayList<HashMap<String, Object>>();

        // Without a connection no request is sent and the grid stays empty; only a toast is shown.
        if (cd.isConnectingToInternet()) {
            // Reset before the fetch so that the grouped children of an earlier visit do not stay
            // in the static field.
            grouped_product_MyArrList = new ArrayList<HashMap<String, Object>>();
            getProductList();
        } else {
            Toast.makeText(getApplicationContext(),"No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
        }

        // Tapping the badge opens the cart screen and finishes this one.
        txt_add_to_cart_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
                startActivity(intent);
                finish();
            }
        });

    }
    private void fab_icon()
    {
        FloatingActionMenu menu1 = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton fab_home = (FloatingActionButton) findViewById(R.id.fab_home);

        FloatingActionButton fab_search = (FloatingActionButton) findViewById(R.id.fab_search);
        FloatingActionButton fab_profile = (FloatingActionButton) findViewById(R.id.fab_profile);
        FloatingActionButton fab_about = (FloatingActionButton) findViewById(R.id.fab_about);
        FloatingActionButton fab_contact = (FloatingActionButton) findViewById(R.id.fab_contact);
        FloatingActionButton fab_my_order = (FloatingActionButton) findViewById(R.id.fab_my_order);

        fab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Product_LIst2_BK.this, Act_Main.class);
                startActivity(intent);
                finish();
            }
        });

        fab_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Product_LIst2_BK.this, Act_Search.class);
                startActivity(intent);
                finish();
            }
        });

        fab_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored sign-in flag. An empty value opens sign-in and "1" opens the
                // profile; any other value leaves the user on this screen.
                SharedPreferences userDetails = getSharedPreferences("sign_in_prefs", MODE_PRIVATE);
                String sign_in_flag = userDetails.getString("sign_in_flag", "");
                if (sign_in_flag.equals("")) {
                    Intent i = new Intent(Act_Product_LIst2_BK.this, Act_Sign_In.class);
                    startActivity(i);
                    finish();
                }else if (sign_in_flag.equals("1")) {

                    Intent i = new Intent(Act_Product_LIst2_BK.this, Act_Profile.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        fab_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Product_LIst2_BK.this, Act_AbouUs.class);
                startActivity(intent);
                finish();
            }
        });
        fab_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Product_LIst2_BK.this, Act_Contact.class);
                startActivity(intent);
                finish();
            }
        });
        fab_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Product_LIst2_BK.this, Act_MyOrderList.class);
                startActivity(intent);
                finish();
            }
        });

    }
    /**************************open/create db for addtocart**********************************/
    protected void createDatabase()
    {
        // Opens the private database file, creating it if needed, on every start. IF NOT EXISTS
        // lets the create statement run each time without error.
        db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
        // Rows are read by column index elsewhere, so column order matters: 0 id, 1 product id, 2
        // name, 3 price holding the line total, 4 weight, 5 quantity, 6 image, 7 currency, 8
        // options id, 9 options value, 10 stock, 11 single product price.
        db.execSQL("CREATE TABLE IF NOT EXISTS AddToCart(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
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


    /**********************for add to cart*********************************************/
    private void Set_Referash_Data()
    {
        try {
            // Reads every cart row. The badge shows the number of rows, not the sum of the
            // quantities.
            c = db.rawQuery(SELECT_SQL, null);
            if (c == null) {
                tblcnt = 0;
            } else {
                tblcnt = c.getCount();
            }
            // Parses the quantity in column 5 of each row. A non-numeric quantity throws, the
            // catch below logs it, and the badge and add_cart_value keep their old values.
            if (c.moveToFirst()) {
                do {


                    Integer.parseInt(c.getString(5));

                } while (c.moveToNext());
            }
            // Shared with other screens as the number of rows in the cart.
            Class_Global.add_cart_value = tblcnt;
            // With no rows the badge is hidden instead of showing 0.
            if (tblcnt == 0) {
                txt_add_to_cart_count.setVisibility(View.GONE);
            } else {
                txt_add_to_cart_count.setVisibility(View.VISIBLE);
                txt_add_to_cart_count.setText("" + tblcnt);
            }
        }catch (Exception e)
        {e.printStackTrace();}
    }
    /**
     * Returns the instance stored by Initialise, or null if no instance has been created yet.
     */
    public static synchronized Act_Product_LIst2_BK getsInstance() {
        return sInstance;
    }

    @Override
    public RequestQueue getRequestQueue() {
        // The queue is built once and reused for every request from this activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }

        return mRequestQueue;
    }

    @Override
    public <T> void addToRequestQueue(Request<T> req) {
        // Every request is tagged with TAG, so requests from this screen can be found by that tag
        // in the queue.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
    private void getProductList()
    {
        // The progress dialog cannot be cancelled. It stays up until the response or error
        // listener dismisses it.
        dialog = new ProgressDialog(Act_Product_LIst2_BK.this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        // Posts the category id to Class_Global.Base_URL plus "category_info.php" and expects a
        // JSON array of products in reply.
        final StringRequest volley = new StringRequest(Request.Method.POST,Class_Global.Base_URL+ "category_info.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try{

                            // Parsing and grid setup run before the dialog is dismissed. If they
                            // throw, the catch shows the exception text in a toast.
                            result_call(result);
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(Act_Product_LIst2_BK.this.getApplicationContext(), "Catch" + e.toString(),Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the dialog is closed and the Volley error
                        // text is shown as a toast.
                        dialog.dismiss();
                        String a = error.toString() + "";
                        a = a.replace("com.android.volley.ParseError: org.json.JSONException: Value", "");
                        Toast.makeText(Act_Product_LIst2_BK.this.getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Cat_ID is the intent extra read in Initialise.
                params.put("id",Cat_ID);
                return params;
            }
        };
        // The retry policy gets an initial timeout of 0 with the default retry count and backoff
        // multiplier.
        volley.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueued through the static instance, which Initialise set to this activity before it
        // called this method.
        getsInstance().addToRequestQueue(volley);
    }
    private void result_call(String jsonString)
    {
        JSONArray jsonArray= new JSONArray();
        try
        {
            // A reply that is not a JSON array is logged, and the empty array is kept. That leads
            // to the no-products view below.
            jsonArray= new JSONArray(jsonString);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // ParseJSON appends to the static productt_MyArrList, which Initialise emptied before the
        // request.
        ParseJSON json= new ParseJSON(jsonArray);
        json.parseJSON();
        // The adapter is installed only for a non-empty list. CustomList reports one view type per
        // row, and a grid rejects an adapter that reports fewer than one view type.
        if(productt_MyArrList.size()>=1)
        {
            CustomList adapter= new CustomList(this);
            product_list.setAdapter(adapter);
        }
        else
        {
            // An empty result, including one from a reply that could not be parsed, hides the grid
            // and shows the no-products message.
            TextView txt_no_prod_avilable = (TextView)findViewById(R.id.txt_no_prod_avilable);
            txt_no_prod_avilable.setVisibility(View.VISIBLE);
            product_list.setVisibility(View.GONE);

        }


    }
    /****************************************************For Backpress**************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed here, so the default finish never runs and dialogOnBackPress
        // decides where to go.
        if(keyCode == event.KEYCODE_BACK)
        {

            dialogOnBackPress();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /*****************************For Backpress Dialog**********************************************/
    protected void dialogOnBackPress()
    {

        // Act_ID records which screen opened this one. "1" returns to the main screen with the
        // saved category extras. "2" to "5" return to the matching child category screen with the
        // names, arrays and image names kept in Class_Global. Any other value leaves the user
        // here.
        if(Act_ID.equals("1"))
        {
            Intent backpress =new Intent(Act_Product_LIst2_BK.this,Act_Main.class);
            backpress.putExtra("Cat_ID",Class_Global.ProductList_Cat_ID);
            backpress.putExtra("Act_ID",Class_Global.ProductList_Act_ID);
            startActivity(backpress);
            finish();
        }
        else if(Act_ID.equals("2"))
        {
            Intent backpress =new Intent(Act_Product_LIst2_BK.this,Act_Category_child1.class);
            backpress.putExtra("Child_Name", Class_Global.Child_nm1);
            backpress.putExtra("Child_Array", Class_Global.Child_arr1);
            backpress.putExtra("Img_Name", Class_Global.Img_name1);
            startActivity(backpress);
            finish();
        }
        else if(Act_ID.equals("3"))
        {
            Intent backpress =new Intent(Act_Product_LIst2_BK.this,Act_Category_child2.class);
            backpress.putExtra("Child_Name",Class_Global.Child_nm2);
            backpress.putExtra("Child_Array",Class_Global.Child_arr2);
            backpress.putExtra("Img_Name",Class_Global.Img_name2);
            startActivity(backpress);
            finish();
        }
        else if(Act_ID.equals("4"))
        {
            Intent backpress =new Intent(Act_Product_LIst2_BK.this,Act_Category_child3.class);
            backpress.putExtra("Child_Name",Class_Global.Child_nm3);
            backpress.putExtra("Child_Array",Class_Global.Child_arr3);
            backpress.putExtra("Img_Name", Class_Global.Img_name3);
            startActivity(backpress);
            finish();
        }
        else if(Act_ID.equals("5"))
        {
            Intent backpress =new Intent(Act_Product_LIst2_BK.this,Act_Category_child4.class);
            backpress.putExtra("Child_Name",Class_Global.Child_nm4);
            backpress.putExtra("Child_Array",Class_Global.Child_arr4);
            backpress.putExtra("Img_Name", Class_Global.Img_name4);
            startActivity(backpress);
            finish();
        }


    }
    /**************************************Parse Methode********************************************************/
    public static class ParseJSON {
        /**
         * The array of product objects from the server, read once by parseJSON.
         */
        private JSONArray json;
        HashMap<String, Object> map,map1,map2;
        public ParseJSON(JSONArray jArray) {
            json = jArray;
        }
        /**
         * Builds one map per product object and appends it to the static productt_MyArrList.
         * getString throws JSONException on a missing key, which ends the loop. Products parsed
         * before the bad object stay in the list, and the ones after it are dropped.
         */
        protected void parseJSON() {
            JSONObject jsonObject;
            try {
                for (int i = 0; i < json.length(); i++)
                {

                    jsonObject = json.getJSONObject(i);
                    map = new HashMap<String, Object>();
                    map.put("product_id", (jsonObject.getString("product_id")));
                    map.put("product_name", (jsonObject.getString("name")));
                    map.put("product_img", (jsonObject.getString("image_url")));
                    map.put("product_price", (jsonObject.getString("price")));
                    map.put("custom_price", (jsonObject.getString("custom_price")));
                    map.put("product_weight", (jsonObject.getString("weight_format")));
                    map.put("product_custom_weight", (jsonObject.getString("custom_weight")));
                    map.put("special_price", (jsonObject.getString("special_price")));
                    map.put("currency", (jsonObject.getString("currency")));
                    map.put("veg", (jsonObject.getString("veg")));
                    map.put("nonveg", (jsonObject.getString("nonveg")));
                    map.put("currency", jsonObject.getString("currency"));
                    map.put("options", jsonObject.getString("options"));
                    map.put("stock_in", jsonObject.getString("stock_in"));
                    map.put("type",jsonObject.getString("type"));
                    // Grouped products carry their children under "associated". getString returns
                    // the JSON text of that value, which is parsed again into child maps.
                    if(jsonObject.getString("type").equals("grouped"))
                    {
                        // A new list is made for each grouped product so that each map keeps its
                        // own children. The static field ends up pointing at the list of the last
                        // grouped product.
                        grouped_product_MyArrList = new ArrayList<HashMap<String, Object>>();
                        String str_product_grouped = jsonObject.getString("associated");
                        JSONArray jsonArray= new JSONArray(str_product_grouped);
                        for(int j = 0;j<jsonArray.length();j++)
                        {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                            map1 = new HashMap<String, Object>();
                            // Each child keeps its parent's product id under main_product_id.
                            map1.put("main_product_id",jsonObject.getString("product_id"));
                            map1.put("product_id",jsonObject2.getString("product_id"));
                            map1.put("product_name",jsonObject2.getString("name"));
                            map1.put("product_length",jsonObject2.getString("length"));
                            map1.put("product_size",jsonObject2.getString("size"));
                            map1.put("product_price",jsonObject2.getString("price"));
                            map1.put("product_package_include",jsonObject2.getString("package_include"));
                            map1.put("product_stock",jsonObject2.getString("stock_in"));
                            map1.put("product_sku",jsonObject2.getString("sku"));
                            map1.put("product_weight",jsonObject2.getString("weight"));
                            map1.put("product_description",jsonObject2.getString("description"));
                            map1.put("product_weight_format",jsonObject2.getString("weight_format"));
                            map1.put("product_currency",jsonObject2.getString("currency"));
                            map1.put("product_special_price",jsonObject2.getString("special_price"));
                            map1.put("product_image_url",jsonObject2.getString("image_url"));
                            map1.put("product_set",jsonObject2.getString("set"));
                            map1.put("product_type",jsonObject2.getString("type"));
                            // Children keep the order of the "associated" array, which is the
                            // order the popup's RecyclerView shows them in.
                            grouped_product_MyArrList.add(map1);
                        }
                        map.put("grouped_product",grouped_product_MyArrList);

                    }
                    else {
                        // Non-grouped products get an empty list, so every map has a
                        // "grouped_product" entry.
                        ArrayList<HashMap<String, Object>> empty_arr_list = new ArrayList<HashMap<String, Object>>();
                        map.put("grouped_product",empty_arr_list);

                    }
                    // The map is added only after its grouped list is attached. A JSONException
                    // inside the children therefore drops the whole product.
                    productt_MyArrList.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /******************************************Custom List Here***********************************************/
    public class CustomList extends BaseAdapter {
        private Activity context;
        double prod_mrp;
        Double discount_amt = 0.00,discount_amt1 = 0.00;
        private Context activity;
        public CustomList(Context activity) {
            this.activity = activity;
        }

        /**
         * Returns the position itself. Cells read their data directly from productt_MyArrList.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position){
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public int getCount() {
            // The row count follows the static list directly, so the adapter shows whatever
            // ParseJSON put there.
            return productt_MyArrList.size();
        }

        /**
         * Holds the views of one cell. Several hidden text views also hold state for the cell (id,
         * options JSON, image path, custom flag, stock), which the click handlers read back at
         * click time.
         */
        class ViewHolder {
            public TextView txt_product_list_id;
            public TextView txt_product_list_custom_array;
            public TextView txt_product_list_img_path;
            public TextView pname;
            public TextView pprice;
            public TextView pweight;
            public TextView product_price_dummy;
            public TextView product_price_unit_dummy;
            Button prod_list_btn_add_to_cart, prod_list_btn_go_to_cart;
            public ImageView pimage;
            public ImageView img_veg;
            public TextView pcurrency;
            public TextView p_id;
            public TextView txt_product_list_is_custom;
            public TextView txt_product_list_check_stock;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            LayoutInflater inflater = getLayoutInflater();
            try {
                if (v != null) {
                    // On reuse every text is cleared first, so no value from the earlier bind
                    // shows if a later step fails.
                    holder = (ViewHolder) convertView.getTag();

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

                } else {
                    // Inflated without a parent. The holder is stored as the view's tag so a
                    // reused cell can find its views.
                    v = inflater.inflate(R.layout.grid_product_list, null);
                    holder = new ViewHolder();

                    holder.txt_product_list_id = (TextView) v.findViewById(R.id.txt_product_list_id);
                    holder.txt_product_list_custom_array = (TextView) v.findViewById(R.id.txt_product_list_custom_array);
                    holder.txt_product_list_img_path = (TextView) v.findViewById(R.id.txt_product_list_img_path);
                    holder.pname = (TextView) v.findViewById(R.id.product_name);
                    holder.pprice = (TextView) v.findViewById(R.id.product_price);
                    holder.pimage = (ImageView) v.findViewById(R.id.img_product);
                    holder.pweight = (TextView) v.findViewById(R.id.product_weight);
                    holder.img_veg = (ImageView) v.findViewById(R.id.img_veg);
                    holder.pcurrency = (TextView) v.findViewById(R.id.product_price_unit);
                    holder.product_price_dummy = (TextView) v.findViewById(R.id.product_price_dummy);
                    holder.product_price_unit_dummy = (TextView) v.findViewById(R.id.product_price_unit_dummy);
                    holder.prod_list_btn_add_to_cart = (Button) v.findViewById(R.id.prod_list_btn_add_to_cart);
                    holder.prod_list_btn_go_to_cart = (Button) v.findViewById(R.id.prod_list_btn_go_to_cart);

                    holder.txt_product_list_is_custom = (TextView) v.findViewById(R.id.txt_product_list_is_custom);
                    holder.txt_product_list_check_stock = (TextView) v.findViewById(R.id.txt_product_list_check_stock);

                    v.setTag(holder);
                }
                // Every key read here must be present in the map; ParseJSON puts all of them in
                // each product.
                final String name = productt_MyArrList.get(position).get("product_name").toString();
                String img = productt_MyArrList.get(position).get("product_img").toString();
                String cust_weight = productt_MyArrList.get(position).get("product_custom_weight").toString();
                String weight = productt_MyArrList.get(position).get("product_weight").toString();
                String custom_price = productt_MyArrList.get(position).get("custom_price").toString();
                final String price_tag = productt_MyArrList.get(position).get("product_price").toString();
                final String id = productt_MyArrList.get(position).get("product_id").toString().trim();
                final String currency_tag = productt_MyArrList.get(position).get("currency").toString().trim();
                final String options_array_nm = productt_MyArrList.get(position).get("options").toString().trim();
                final String spl_price_tag = productt_MyArrList.get(position).get("special_price").toString().trim();
                final String in_stk_or_nt = productt_MyArrList.get(position).get("stock_in").toString().trim();
                /*---------------------for type of product vegitarian or nonveg---------*/
                String is_veg = productt_MyArrList.get(position).get("veg").toString().trim();
                String is_non_veg = productt_MyArrList.get(position).get("nonveg").toString().trim();
                // Veg wins: a veg value containing "1" shows the veg icon even if nonveg is also
                // set. When neither contains "1", the icon is hidden.
                if (is_veg.contains("1")) {
                    holder.img_veg.setVisibility(View.VISIBLE);
                    holder.img_veg.setImageResource(R.mipmap.veg_icon20);
                } else if (is_non_veg.contains("1")) {
                    holder.img_veg.setVisibility(View.VISIBLE);
                    holder.img_veg.setImageResource(R.mipmap.non_veg_icon);
                } else {
                    holder.img_veg.setVisibility(View.GONE);

                }


                // The stock value is kept in a hidden view. The add handler treats the text "0"
                // exactly as out of stock.
                holder.txt_product_list_check_stock.setText(in_stk_or_nt);
                holder.txt_product_list_id.setText(id);
                holder.txt_product_list_custom_array.setText(options_array_nm);
                holder.pname.setText(name);
                holder.pweight.setText(weight);

                // One host name in the image URL is replaced before use. The result is also kept
                // in the hidden path view and later saved with cart rows.
                final String imagePath = img.replace("lbmserver","192.168.1.254");
                holder.txt_product_list_img_path.setText(imagePath);

                ImageView image = holder.pimage;
                // An empty path skips loading and leaves the image view as it was.
                if (!imagePath.equals("")) {

                    Picasso.with(getApplicationContext())
                            .load(imagePath)
                            .into(image);
                }




                // Both prices have to be integer strings. A non-integer throws, and the catch ends
                // the bind for this cell.
                int mrp = Integer.parseInt(price_tag);
                int spl_price =Integer.parseInt(spl_price_tag);
                int char_length = options_array_nm.length();
                // Options count as absent when the text is "[]" or five characters or shorter.
                // Otherwise the product is marked custom, and the add button opens the option
                // spinners.
                if (options_array_nm.equals("[]") || char_length <= 5) {
                    holder.txt_product_list_is_custom.setText("no");
                    holder.pcurrency.setText(currency_tag);

                    // The special price applies only when it is non-zero and not above the list
                    // price. For example, price 500 with special 450 shows "500 /-" struck through
                    // and "450 /-" as the price. Special 0 shows "500 /-" alone.
                    if(mrp>=spl_price && spl_price!=0)
                    {
                        holder.product_price_dummy.setText(price_tag + " /-");
                        holder.product_price_unit_dummy.setText(currency_tag);
                        holder.product_price_dummy.setPaintFlags(holder.product_price_dummy.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.product_price_unit_dummy.setPaintFlags(holder.product_price_unit_dummy.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.pprice.setText(spl_price_tag + " /-");
                    }
                     else
                    {
                        holder.product_price_dummy.setVisibility(View.GONE);
                        holder.product_price_unit_dummy.setVisibility(View.GONE);
                        holder.pprice.setText(price_tag + " /-");
                    }

                } else {
                    // Custom products first show custom_price alone, then replace it with
                    // custom_price plus the special or the list price.
                    holder.product_price_dummy.setVisibility(View.VISIBLE);
                    holder.product_price_unit_dummy.setVisibility(View.VISIBLE);

                    holder.txt_product_list_is_custom.setText("yes");
                    holder.pcurrency.setText(currency_tag);
                    holder.pprice.setText(custom_price + " /-");
                    if(mrp>=spl_price && spl_price!=0)
                    {
                        // For example, custom 100, price 500 and special 450 give 100 + 450 = 550.
                        // With special 0 the sum uses the list price, giving 600.
                        int final_price = Integer.parseInt(custom_price) + Integer.parseInt(spl_price_tag);

                        holder.product_price_dummy.setText(price_tag + " /-");
                        holder.product_price_unit_dummy.setText(currency_tag);
                        holder.product_price_dummy.setPaintFlags(holder.product_price_dummy.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.product_price_unit_dummy.setPaintFlags(holder.product_price_unit_dummy.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.pprice.setText(final_price + " /-");
                    }
                    else {
                        int final_price = Integer.parseInt(custom_price) + Integer.parseInt(price_tag);

                        holder.product_price_dummy.setVisibility(View.GONE);
                        holder.product_price_unit_dummy.setVisibility(View.GONE);

                        holder.pprice.setText(final_price + " /-");
                    }
                }

                try
                {
                    // Runs the cart query again on each bind, which refreshes tblcnt.
                    c = db.rawQuery(SELECT_SQL, null);
                    if (c == null)
                    {
                        tblcnt = 0;
                    } else {
                        tblcnt = c.getCount();
                    }
                    if (c.moveToFirst())
                    {

                        do
                        {
                            c.getString(1).equals(holder.txt_product_list_id.getText().toString().trim());
                        } while (c.moveToNext());
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // A final copy of the holder for the listeners. They read the hidden views at
                // click time, so each cell acts on the product it shows.
                final ViewHolder finalHolder = holder;
                holder.pimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets a global flag before opening the detail screen. This screen is not
                        // finished, so back returns to it.
                        Class_Global.back_prod_detils_new =1;

                        String product_id = productt_MyArrList.get(position).get("product_id").toString();
                        Intent GotoProdetails = new Intent(Act_Product_LIst2_BK.this, Act_Product_Detail_new.class);
                        GotoProdetails.putExtra("Product_ID", product_id);
                        startActivity(GotoProdetails);

                    }
                });

                holder.prod_list_btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each add click starts option reading at index 0 of the options array.
                        spinner_count_start = 0;

                        // Stock text of exactly "0" shows the out-of-stock dialog before any other
                        // check.
                        if (finalHolder.txt_product_list_check_stock.getText().toString().trim().equals("0")) {
                            Show_Stock();
                        } else if (finalHolder.txt_product_list_is_custom.getText().toString().trim().equals("no")) {
                            // Among products without options, grouped products open the child
                            // popup and all others go through the single-product quantity popups.
                            if(productt_MyArrList.get(position).get("type").toString().equals("grouped"))
                            {
                                String prod_name = finalHolder.pname.getText().toString();
                                // The children list is the one ParseJSON stored in this product's
                                // map.
                                arr_list_grouped_product = (ArrayList<HashMap<String, Object>>) productt_MyArrList.get(position).get("grouped_product");
                                arr_list_add_product_to_cart = new ArrayList<HashMap<String, Object>>();
                                grouped_product_popup(prod_name);

                            }
                            else {

                                String p_id = finalHolder.txt_product_list_id.getText().toString().trim();
                                String p_name = finalHolder.pname.getText().toString().trim();
                                String p_weight = finalHolder.pweight.getText().toString().trim();
                                String p_price = finalHolder.pprice.getText().toString().trim();
                                String p_img = finalHolder.txt_product_list_img_path.getText().toString().trim();
                                String p_currency = finalHolder.pcurrency.getText().toString().trim();
                                String stock_in = finalHolder.txt_product_list_check_stock.getText().toString().trim();

                                String SELECT_SQL_check_prod_in = "SELECT * FROM AddToCart WHERE "
                                        + "fld_product_id = ?";
                                // An existing row for this product id leads to the edit popup,
                                // seeded with the stored quantity (column 5) and the stored line
                                // total (column 3). Otherwise the add popup starts at quantity 1.
                                Cursor c_check_prod_in = db.rawQuery(SELECT_SQL_check_prod_in, new String[]{p_id});
                                int Val = c_check_prod_in != null ? c_check_prod_in.getCount() : 0;
                                if (Val > 0) {

                                    c_check_prod_in.moveToFirst();
                                    String count_val = c_check_prod_in.getString(3);
                                    Top_Count = c_check_prod_in.getString(5);
                                    // Argument order: Top_Count becomes the popup's quantity and
                                    // count_val becomes its starting total.
                                    Call_Edit_to_Cart_Popup(p_id, p_name, p_weight, p_price, p_img, p_currency, stock_in, Top_Count, count_val);
                                } else {
                                    Top_Count = "0";
                                    Call_Add_to_Cart_Popup(p_id, p_name, p_weight, p_price, p_img, p_currency, stock_in, "1");
                                }
                           }
                        } else {
                            String product_custom_array = finalHolder.txt_product_list_custom_array.getText().toString().trim();
                            String prod_nm = finalHolder.pname.getText().toString().trim();
                            String p_id = finalHolder.txt_product_list_id.getText().toString().trim();
                            String prod_price_str = "";
                            String p_price = finalHolder.pprice.getText().toString().trim();
                            // The shown price has the form "550 /-". Splitting on " /" keeps "550"
                            // as the base that option prices are added to.
                            String[] p_price_space_slp = p_price.split(" /");
                            String main_prod_price = p_price_space_slp[0];

                            // prod_price_str is empty, so the description row in the popup stays
                            // hidden.
                            Show_Spinner(product_custom_array, prod_nm, p_id, prod_price_str,main_prod_price);
                        }

                    }

                    /*********************************For Out Of Stock*******************************************/
                    private void Show_Stock() {
                        // A simple dialog whose only button closes it; nothing is written to the
                        // cart.
                        popup_dialog = new Dialog(Act_Product_LIst2_BK.this);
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

                    // Builds a dialog with one labelled spinner per run of equal optionIds in the
                    // options JSON. It keeps the price label and the hidden fields in step with
                    // the selections and writes one cart row on add. It shares count_size and the
                    // selection lists with the whole activity, and both of its buttons reset them.
                    private void Show_Spinner(String total_break_down, String prod_nm, String id, String desc_data, final String main_prod_price) {
                        popup_dialog = new Dialog(Act_Product_LIst2_BK.this);
                        popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        popup_dialog.setContentView(R.layout.xml_show_custom_product);
                        // Back and outside taps do not close the popup, so it closes only through
                        // its two buttons, both of which reset the shared state.
                        popup_dialog.setCancelable(false);

                        Main_Spinner_Total = 0;
                        final TableLayout tbl_spinner_et;
                        Button btn_add_to_cart, btn_cancle;
                        TextView txt_prod_name, txt_in_stock_or_not;


                        TextView tv_custom_prod_price, txt_custom_prod_desc, txt_custom_prod_seleted_position, txt_PRODUCT_ID, txt_OPTION_ID, txt_VALUE_ID, txt_FINAL_RATE, txt_FINAL_Prod_nm;


                        tbl_spinner_et = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);
                        btn_add_to_cart = (Button) popup_dialog.findViewById(R.id.btn_add_to_cart);
                        btn_cancle = (Button) popup_dialog.findViewById(R.id.btn_cancle);
                        txt_prod_name = (TextView) popup_dialog.findViewById(R.id.txt_prod_name);
                        txt_in_stock_or_not = (TextView) popup_dialog.findViewById(R.id.txt_in_stock_or_not);
                        tv_custom_prod_price = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_price);
                        txt_custom_prod_desc = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_desc);
                        txt_custom_prod_seleted_position = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_seleted_position);
                        txt_PRODUCT_ID = (TextView) popup_dialog.findViewById(R.id.txt_PRODUCT_ID);
                        txt_OPTION_ID = (TextView) popup_dialog.findViewById(R.id.txt_OPTION_ID);
                        txt_VALUE_ID = (TextView) popup_dialog.findViewById(R.id.txt_VALUE_ID);
                        txt_FINAL_RATE = (TextView) popup_dialog.findViewById(R.id.txt_FINAL_RATE);
                        txt_FINAL_Prod_nm = (TextView) popup_dialog.findViewById(R.id.txt_FINAL_Prod_nm);
                        // A desc_data value shorter than two characters hides the description.
                        if (desc_data.length() >= 2) {
                            txt_custom_prod_desc.setVisibility(View.VISIBLE);
                            txt_custom_prod_desc.setText(desc_data);
                        } else {
                            txt_custom_prod_desc.setVisibility(View.GONE);
                        }
                        txt_prod_name.setText(prod_nm);
                        txt_PRODUCT_ID.setText("" + id);
                        // txt_FINAL_RATE holds the running total as plain digits and starts at the
                        // product's base price.
                        txt_FINAL_RATE.setText("" + main_prod_price);

                        ArrayList<String> itemName = new ArrayList<String>();
                        // These lists are built in option order across all spinners. The handler
                        // turns a spinner's local position into an index here by adding the counts
                        // of the spinners before it.
                        final List<String> value_id = new ArrayList<String>();
                        final List<String> option_id = new ArrayList<String>();
                        final List<String> option_title = new ArrayList<String>();
                        final List<String> price_full_combine = new ArrayList<String>();


                        JSONArray jsonArray = new JSONArray();
                        try {
                            // Options text that is not valid JSON leaves an empty array, so no
                            // keys and no spinners are made.
                            jsonArray = new JSONArray(total_break_down);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject jsonObject = new JSONObject();
                        int Table_ELE_Count = jsonArray.length();
                        // q holds each option's optionId as an int. A missing optionId is logged
                        // and leaves 0 in its slot.
                        int[] q = new int[Table_ELE_Count];
                        for (int i = 0; i < q.length; i++) {
                            try {
                                String optionid = jsonArray.getJSONObject(i).getString("optionId").toString().trim();
                                q[i] = Integer.parseInt(optionid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Group runs of equal consecutive option ids into "optionId@count" keys
                        int run_start = 0;
                        // run_end starts at 0, so last_same also begins at 0 on the first pass.
                        int run_end = 0;
                        // Worked example: optionIds [5,5,7,7,7,9] give the keys "5@2" and "7@3",
                        // then "9@1"; a run of length 1 gets a key too. An empty options array
                        // skips the loop entirely.
                        while (run_start < Table_ELE_Count) {
                            int current_id = q[run_start];
                            int last_same = run_end;
                            int run_count = 0;
                            run_end = run_start;
                            // Scans forward while the ids match. Reaching the end moves run_end
                            // back to the last matching index; meeting a different id moves
                            // run_start to the start of the next run.
                            while (true) {
                                if (run_end >= Table_ELE_Count) {
                                    run_end = last_same;
                                    break;
                                }
                                if (current_id != q[run_end]) {
                                    run_start = run_end;
                                    break;
                                }
                                run_count++;
                                last_same = run_end;
                                run_end++;
                            }
                            // Every run is recorded here, a lone element as "@1".
                            if (run_count > 0) {
                                HashMap<String, String> make_arr_keymain = new HashMap<String, String>();
                                make_arr_keymain.put("key", String.valueOf(current_id) + "@" + String.valueOf(run_count));
                                count_size.add(make_arr_keymain);
                            }
                            int last_index = Table_ELE_Count - 1;
                            // The loop stops only once run_end sits on the last index. Earlier
                            // runs go on to the next one.
                            if (run_end != last_index) {
                                continue;
                            }
                            // This reads the last key already stored, which the first run added.
                            int short_array_full = count_size.size() - 1;
                            String sub_short_array = count_size.get(short_array_full).get("key").toString().trim();
                            String[] sub_short_array_string = sub_short_array.split("@");
                            int short_array_string_int = Integer.parseInt(sub_short_array_string[0]);
                            // With [5,5,7,7,7,9] the last stored key is "7@3", which differs from
                            // the final id 9, so "9@1" is added. With [5,5] the last key "5@2"
                            // matches, and nothing is added.
                            if (short_array_string_int != q[last_index]) {
                                HashMap<String, String> make_arr_keymain = new HashMap<String, String>();
                                make_arr_keymain.put("key", q[last_index] + "@" + 1);
                                count_size.add(make_arr_keymain);
                            }
                            break;
                        }

                        TableRow.LayoutParams layoutParam = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1);

                        TableRow.LayoutParams layoutParam_spinner = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1);
                        TableLayout table_layout_spinner_et = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);

                        // Spinners from an earlier popup are dropped from list_spinner_et, because
                        // the add button reads every spinner in that list.
                        list_spinner_et = new ArrayList<>();
                        table_layout_spinner_et.removeAllViews();
                        table_layout_spinner_et = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);
                        ScrollView sv = new ScrollView(Act_Product_LIst2_BK.this);
                        LinearLayout linear_layout = new LinearLayout(Act_Product_LIst2_BK.this);
                        linear_layout.setOrientation(LinearLayout.VERTICAL);
                        /***************************Dynamic Table layout here***********************************************/
                        for (int i = 0; i < count_size.size(); i++) {
                            TableRow table_row = new TableRow(Act_Product_LIst2_BK.this);
                            TableRow table_row1 = new TableRow(Act_Product_LIst2_BK.this);

                            table_row.setGravity(Gravity.LEFT);
                            table_row1.setGravity(Gravity.LEFT);
                            List<String> itemName1 = new ArrayList<String>();
                            // Each key gives an option id and how many consecutive options share
                            // it.
                            String keymain_array = count_size.get(i).get("key").toString().trim();

                            String[] second_array = keymain_array.split("@");
                            int spinner_vl_id = Integer.parseInt(second_array[0]);
                            // The group covers options from spinner_count_start up to, but not
                            // including, spinner_count_val. With keys "5@2" and "7@3", the first
                            // spinner reads indexes 0 and 1 and the second reads 2, 3 and 4.
                            spinner_count_val = spinner_count_start + Integer.parseInt(second_array[1]);
                            final Spinner[] spinner_et = new Spinner[spinner_count_val];
                            TextView[] option_title_array = new TextView[spinner_count_val];
                            int opt_nm_start = spinner_count_start;
                            for (; opt_nm_start < spinner_count_val; opt_nm_start++) {
                                try {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(opt_nm_start);
                                    String id_nm = jsonObject1.getString("optionId").toString().trim();
                                    int com_id = Integer.parseInt(id_nm);
                                    Currency = jsonObject1.getString("currency");
                                    // Only options with the group's id are added. Groups are runs
                                    // of equal ids, so every option in the range matches.
                                    if (com_id == spinner_vl_id) {
                                        String price_first = jsonObject1.getString("price").toString().trim();
                                        String price_full = "";
                                        // Zero-priced options show their title alone. Others add "
                                        // @ ", the currency and the price, for example "Large @
                                        // USD 50", which the selection handler splits on "@" and
                                        // on a space to get the price.
                                        if (Integer.parseInt(price_first) == 0) {
                                            price_full = jsonObject1.getString("title");
                                        } else {
                                            price_full = jsonObject1.getString("title") + " @ " + jsonObject1.getString("currency") + " " + price_first;
                                        }
                                        String value_id_arr = jsonObject1.getString("optionId");
                                        String option_name = jsonObject1.getString("optionName").toString().trim();
                                        // The option's value_id goes into price_full_combine and
                                        // its optionId into value_id. The handler reads them under
                                        // those list names.
                                        String option_id_fetch = jsonObject1.getString("value_id").toString().trim();

                                        itemName1.add(price_full);
                                        value_id.add(value_id_arr);
                                        option_id.add("" + com_id);
                                        option_title.add(option_name);
                                        price_full_combine.add(option_id_fetch);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // The next group starts where this one ended.
                            spinner_count_start = spinner_count_val;

                            spinner_et[i] = new Spinner(Act_Product_LIst2_BK.this);
                            option_title_array[i] = new TextView(Act_Product_LIst2_BK.this);

                            // The label is the optionName of the last option added, which is the
                            // current group's name.
                            option_title_array[i].setText(option_title.get(option_title.size() - 1));
                            option_title_array[i].setPadding(5, 10, 0, 10);
                            option_title_array[i].setLayoutParams(layoutParam);
                            table_row1.addView(option_title_array[i]);
                            table_row1.setLayoutParams(layoutParam_spinner);
                            // View ids start at 200, so the handler recovers the spinner index as
                            // id minus 200. The id 200 itself marks the first spinner.
                            spinner_et[i].setId(i + 200);
                            String keymain_val_1 = count_size.get(i).get("key").toString().trim();
                            String[] sub_val_1_array = keymain_val_1.split("@");
                            String sub_val_1 = sub_val_1_array[1];

                            int spinner_view_id = i + 200;
                            relations[i][0] = spinner_view_id;
                            // Column 1 is the group's option count from its key.
                            relations[i][1] = Integer.parseInt(sub_val_1);


                            ArrayAdapter<String> my_adapter = new ArrayAdapter<String>(Act_Product_LIst2_BK.this, android.R.layout.simple_spinner_item, itemName1);
                            my_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_et[i].setAdapter(my_adapter);
                            spinner_et[i].setGravity(Gravity.LEFT);
                            // The tag is the spinner index. The handler and the add button read it
                            // back.
                            spinner_et[i].setTag(i);

                            spinner_et[i].setBackgroundResource(R.drawable.spinner_bg);
                            spinner_et[i].setLayoutParams(layoutParam);
                            spinner_et[i].setPadding(5, 15, 0, 15);

                            table_row.addView(spinner_et[i]);
                            table_row.setLayoutParams(layoutParam_spinner);

                            linear_layout.addView(table_row1);
                            linear_layout.addView(table_row);
                            list_spinner_et.add(spinner_et[i]);

                            final List<String> finalValue_id = value_id;
                            final List<String> finalPrice_full_combine = price_full_combine;
                            // Runs for each selection, including the first one a spinner reports
                            // after it is laid out, so every spinner records an initial choice.
                            spinner_et[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    option_id_position_val = position;

                                    final int spinner_id = parent.getId();
                                    String full_id_spinner = parent.getId() + "";
                                    // The spinner index comes from its view id.
                                    int split_pos = Integer.parseInt(full_id_spinner) - 200;
                                    String full_id_spinner_ss = String.valueOf(full_id_spinner);
                                    // Turns the local position into a flat index by adding the
                                    // option counts of all earlier groups. With keys "5@2" and
                                    // "7@3", choosing item 1 in the second spinner gives 1 + 2 =
                                    // 3.
                                    if (split_pos != 0) {
                                        if (position == 0) {
                                            int sum = 0;
                                            for (int i = 0; i < split_pos; i++) {
                                                String keymain_array1 = count_size.get(i).get("key").toString().trim();
                                                String[] second_array_1 = keymain_array1.split("@");
                                                int spinner_vl_id1 = Integer.parseInt(second_array_1[1]);
                                                sum = sum + spinner_vl_id1;
                                            }
                                            position = position + sum;
                                        } else {
                                            int sum = 0;
                                            for (int i = 0; i < split_pos; i++) {
                                                String keymain_array1 = count_size.get(i).get("key").toString().trim();
                                                String[] second_array_1 = keymain_array1.split("@");
                                                int spinner_vl_id1 = Integer.parseInt(second_array_1[1]);
                                                sum = sum + spinner_vl_id1;
                                            }
                                            position = position + sum;
                                        }

                                    }

                                    int vl = parent.getId();
                                    Integer.parseInt(finalPrice_full_combine.get(position));

                                    int counter1 = 0;
                                    // Records the chosen value for this spinner in VALUE_ID_Main
                                    // as "spinnerId.value_id" and its optionId in OPTION_ID_Main.
                                    // Existing entries are matched by whether they contain this
                                    // spinner's id as text.
                                    if (VALUE_ID_Main.size() > 0) {

                                        int size = VALUE_ID_Main.size();
                                        int temp_counter = 0;
                                        for (int i = 0; i < size; i++)
                                        {

                                            if (VALUE_ID_Main.get(i).contains(full_id_spinner_ss)) {

                                                if (counter1 == 0) {
                                                    // Both lists lose the same index, so they stay
                                                    // aligned.
                                                    VALUE_ID_Main.remove(i);
                                                    OPTION_ID_Main.remove(i);
                                                    if (i == 0) {
                                                        VALUE_ID_Main.add(parent.getId() + "." + finalPrice_full_combine.get(position));
                                                        option_id_start = option_id_start + position;
                                                        // When every group already has a remembered
                                                        // position, the stored position for this spinner
                                                        // index picks the optionId instead of
                                                        // option_id_start.
                                                        if (option_id_position_arr.size() == count_size.size()) {

                                                            int option_array_pos = parent.getId() - 200;
                                                            String option_val1 = option_id_position_arr.get(option_array_pos).toString().trim();

                                                            int option_val_toint1 = Integer.parseInt(option_val1);
                                                            OPTION_ID_Main.add(finalValue_id.get(option_val_toint1));

                                                        } else {
                                                            option_id_position_arr.add(String.valueOf(option_id_start));

                                                            OPTION_ID_Main.add(finalValue_id.get(option_id_start));

                                                        }
                                                        break;
                                                    }
                                                    counter1 = 1;
                                                }
                                            } else {
                                                if (temp_counter == 0) {
                                                    VALUE_ID_Main.add(parent.getId() + "." + finalPrice_full_combine.get(position));
                                                    option_id_start = position;
                                                    int size1 = count_size.size();
                                                    if (option_id_position_arr.size() == count_size.size()) {

                                                        int option_array_pos = parent.getId() - 200;
                                                        String option_val1 = option_id_position_arr.get(option_array_pos).toString().trim();

                                                        int option_val_toint1 = Integer.parseInt(option_val1);
                                                        OPTION_ID_Main.add(finalValue_id.get(option_val_toint1));


                                                    } else {
                                                        option_id_position_arr.add(String.valueOf(option_id_start));
                                                        OPTION_ID_Main.add(finalValue_id.get(option_id_start));
                                                    }
                                                    temp_counter = 1;
                                                }

                                            }


                                        }
                                    } else {
                                        // The first selection ever recorded adds an entry to both
                                        // lists and remembers its position.
                                        VALUE_ID_Main.add(parent.getId() + "." + finalPrice_full_combine.get(position));
                                        option_id_start = option_id_start + position;
                                        int size1 = count_size.size();
                                        if (option_id_position_arr.size() == count_size.size()) {

                                            int option_array_pos = parent.getId() - 200;
                                            String option_val1 = option_id_position_arr.get(option_array_pos).toString().trim();

                                            int option_val_toint1 = Integer.parseInt(option_val1);
                                            OPTION_ID_Main.add(finalValue_id.get(option_val_toint1));

                                        } else {
                                            option_id_position_arr.add(String.valueOf(option_id_start));
                                            OPTION_ID_Main.add(finalValue_id.get(option_id_start));

                                        }
                                    }
                                    // Rebuilds the hidden id fields from the two lists, with a dot
                                    // before each value. For example, entries "200.34" and
                                    // "201.41" give ".34.41", and the add button strips the
                                    // leading dot.
                                    txt_VALUE_ID.setText("");
                                    txt_OPTION_ID.setText("");
                                    int l = 0;
                                    while (l < VALUE_ID_Main.size()) {
                                        String value_entry = VALUE_ID_Main.get(l);
                                        String[] db_option_value_id_array1 = value_entry.split("\\.");
                                        txt_VALUE_ID.append("." + db_option_value_id_array1[1]);


                                        String OID = OPTION_ID_Main.get(l);
                                        txt_OPTION_ID.append("." + OID);
                                        l = l + 1;
                                    }


                                    // The first spinner reloads the running total from
                                    // txt_FINAL_RATE; later spinners keep using
                                    // Main_Spinner_Total.
                                    if (spinner_id == 200) {
                                        int main_prod_price_int = Integer.parseInt(main_prod_price);
                                        String main_prod_price_str = String.valueOf(main_prod_price_int);
                                        tv_custom_prod_price.setText("" + main_prod_price_int);

                                        String selected_text = parent.getSelectedItem().toString().trim();
                                        String selected_position = parent.getTag().toString().trim();
                                        Main_Spinner_Total = Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
                                        // A choice containing "@" carries a surcharge. The text
                                        // after "@" splits on spaces into the currency and the
                                        // price.
                                        if (selected_text.contains("@")) {

                                            String[] selected_text_array = selected_text.split("@");

                                            String prod_nm_str = selected_text_array[0].trim();
                                            String[] prod_arr_string = selected_text_array[1].trim().split(" ");
                                            String prod_price_string = prod_arr_string[0];

                                            int size_val = custom_spinner_ele_add.size();
                                            if (size_val >= 1) {


                                                int d_id = parent.getId();
                                                int index_sel = 0;
                                                // Finds this spinner's earlier surcharge entry by
                                                // its "id." prefix. index_sel stays 0 when nothing
                                                // matches, and the id check below then stops another
                                                // spinner's entry from being subtracted.
                                                for (int i = 0; i < size_val; i++) {
                                                    String s = custom_spinner_ele_add.get(i);

                                                    if (s.contains(d_id + ".")) {
                                                        index_sel = i;
                                                        break;
                                                    }
                                                }
                                                String prod_price_array[] = custom_spinner_ele_add.get(index_sel).split("\\.");
                                                int prod_price_array_price_int = Integer.parseInt(prod_price_array[1]);
                                                int prod_price_array_id_int = Integer.parseInt(prod_price_array[0]);
                                                // Replacing a surcharge takes the old price off and
                                                // adds the new one. For example, a total of 530 with
                                                // "200.50" stored and a new choice at 80 becomes 530
                                                // - 50 + 80 = 560. The new entry is appended before
                                                // the old one is removed, so index_sel still points
                                                // at the old entry.
                                                if (prod_price_array_price_int > 0 && parent.getId() == (prod_price_array_id_int)) {
                                                    Main_Spinner_Total = Main_Spinner_Total - prod_price_array_price_int;

                                                    custom_spinner_ele_add.add(parent.getId() + "." + prod_arr_string[1]);
                                                    Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(prod_arr_string[1]);
                                                    txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                                    tv_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                                    custom_spinner_ele_add.remove(index_sel);
                                                } else {
                                                    custom_spinner_ele_add.add(parent.getId() + "." + prod_arr_string[1]);
                                                    String main_prod_total_str = txt_FINAL_RATE.getText().toString().trim();
                                                    int main_prod_total_int = Integer.parseInt(main_prod_total_str);
                                                    Main_Spinner_Total = Integer.parseInt(prod_arr_string[1]) + main_prod_total_int;
                                                    int main_cart_int = Main_Spinner_Total;
                                                    String main_cart_str = prod_price_string + " " + main_cart_int;
                                                    tv_custom_prod_price.setText("");
                                                    txt_FINAL_RATE.setText("" + main_cart_int);
                                                    tv_custom_prod_price.setText("" + main_cart_str);
                                                    txt_FINAL_Prod_nm.setText("" + prod_nm_str);
                                                }
                                            } else {
                                                custom_spinner_ele_add.add(parent.getId() + "." + prod_arr_string[1]);
                                                String main_prod_total_str = txt_FINAL_RATE.getText().toString().trim();
                                                int main_prod_total_int = Integer.parseInt(main_prod_total_str);
                                                Main_Spinner_Total = Integer.parseInt(prod_arr_string[1]) + main_prod_total_int;
                                                int main_cart_int = Main_Spinner_Total;
                                                String main_cart_str = prod_price_string + " " + main_cart_int;
                                                tv_custom_prod_price.setText("");
                                                txt_FINAL_RATE.setText("" + main_cart_int);
                                                tv_custom_prod_price.setText("" + main_cart_str);
                                                txt_FINAL_Prod_nm.setText("" + prod_nm_str);

                                            }
                                        } else {
                                            // A choice without a surcharge removes this spinner's
                                            // earlier surcharge, if there is one, from the total.
                                            int prod_price_array_price_int = 0;
                                            int size_val = custom_spinner_ele_add.size();
                                            if (size_val >= 1) {
                                                int d_id = parent.getId();
                                                int index_sel = 0;
                                                for (int i = 0; i < size_val; i++) {
                                                    String s = custom_spinner_ele_add.get(i);

                                                    if (s.contains(d_id + ".")) {
                                                        index_sel = i;
                                                        break;
                                                    }
                                                }
                                                String prod_price_array[] = custom_spinner_ele_add.get(index_sel).split("\\.");
                                                prod_price_array_price_int = Integer.parseInt(prod_price_array[1]);
                                                int prod_price_array_id_int = Integer.parseInt(prod_price_array[0]);
                                                if (prod_price_array_price_int > 0 && parent.getId() == (prod_price_array_id_int)) {
                                                    Main_Spinner_Total = Main_Spinner_Total - prod_price_array_price_int;
                                                    tv_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                                    custom_spinner_ele_add.remove(index_sel);
                                                } else {
                                                    tv_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);

                                                }
                                            } else {
                                                tv_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                            }


                                            txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                            // The chosen option text becomes the name suffix that
                                            // the add button stores after "#".
                                            txt_FINAL_Prod_nm.setText("" + selected_text);
                                        }
                                    } else {
                                        //for sub elements
                                        int main_prod_price_int = Integer.parseInt(main_prod_price);
                                        String main_prod_price_str = String.valueOf(main_prod_price_int);

                                        String selected_text = parent.getSelectedItem().toString().trim();
                                        String selected_position = parent.getTag().toString().trim();
                                        // Same surcharge handling as for the first spinner, except
                                        // the total is not reloaded from txt_FINAL_RATE first.
                                        if (selected_text.contains("@")) {
                                            String[] selected_text_array = selected_text.split("@");

                                            String prod_nm_str = selected_text_array[0].trim();
                                            String[] prod_arr_string = selected_text_array[1].trim().split(" ");
                                            String prod_price_string = prod_arr_string[0];


                                            int size_val = custom_spinner_ele_add.size();
                                            if (size_val >= 1) {


                                                int d_id = parent.getId();
                                                int index_sel = 0;
                                                for (int i = 0; i < size_val; i++) {
                                                    String s = custom_spinner_ele_add.get(i);

                                                    if (s.contains(d_id + ".")) {
                                                        index_sel = i;
                                                        break;
                                                    }
                                                }
                                                String prod_price_array[] = custom_spinner_ele_add.get(index_sel).split("\\.");
                                                int prod_price_array_price_int = Integer.parseInt(prod_price_array[1]);
                                                int prod_price_array_id_int = Integer.parseInt(prod_price_array[0]);
                                                if (prod_price_array_price_int > 0 && parent.getId() == (prod_price_array_id_int)) {
                                                    Main_Spinner_Total = Main_Spinner_Total - prod_price_array_price_int;

                                                    custom_spinner_ele_add.add(parent.getId() + "." + prod_arr_string[1]);
                                                    Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(prod_arr_string[1]);
                                                    txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                                    tv_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);

                                                    custom_spinner_ele_add.remove(index_sel);
                                                } else {
                                                    custom_spinner_ele_add.add(parent.getId() + "." + prod_arr_string[1]);
                                                    String main_prod_total_str = txt_FINAL_RATE.getText().toString().trim();
                                                    int main_prod_total_int = Integer.parseInt(main_prod_total_str);
                                                    Main_Spinner_Total = Integer.parseInt(prod_arr_string[1]) + main_prod_total_int;
                                                    int main_cart_int = Main_Spinner_Total;
                                                    String main_cart_str = prod_price_string + " " + main_cart_int;
                                                    tv_custom_prod_price.setText("");
                                                    txt_FINAL_RATE.setText("" + main_cart_int);
                                                    tv_custom_prod_price.setText("" + main_cart_str);
                                                    txt_FINAL_Prod_nm.setText("" + prod_nm_str);
                                                }
                                            } else {
                                                custom_spinner_ele_add.add(parent.getId() + "." + prod_arr_string[1]);
                                                String main_prod_total_str = txt_FINAL_RATE.getText().toString().trim();
                                                int main_prod_total_int = Integer.parseInt(main_prod_total_str);
                                                Main_Spinner_Total = Integer.parseInt(prod_arr_string[1]) + main_prod_total_int;
                                                int main_cart_int = Main_Spinner_Total;
                                                String main_cart_str = prod_price_string + " " + main_cart_int;
                                                tv_custom_prod_price.setText("");
                                                txt_FINAL_RATE.setText("" + main_cart_int);
                                                tv_custom_prod_price.setText("" + main_cart_str);
                                                txt_FINAL_Prod_nm.setText("" + prod_nm_str);

                                            }
                                        } else {
                                            int size_val = custom_spinner_ele_add.size();
                                            if (size_val >= 1) {
                                                int d_id = parent.getId();
                                                int index_sel = 0;
                                                for (int i = 0; i < size_val; i++) {
                                                    String s = custom_spinner_ele_add.get(i);

                                                    if (s.contains(d_id + ".")) {
                                                        index_sel = i;
                                                        break;
                                                    }
                                                }
                                                String prod_price_array[] = custom_spinner_ele_add.get(index_sel).split("\\.");
                                                int prod_price_array_price_int = Integer.parseInt(prod_price_array[1]);
                                                int prod_price_array_id_int = Integer.parseInt(prod_price_array[0]);
                                                if (prod_price_array_price_int > 0 && parent.getId() == (prod_price_array_id_int)) {
                                                    Main_Spinner_Total = Main_Spinner_Total - prod_price_array_price_int;
                                                    tv_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                                    custom_spinner_ele_add.remove(index_sel);
                                                } else {
                                                    tv_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);

                                                }
                                            } else {
                                                tv_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
                                            }


                                            txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                            txt_FINAL_Prod_nm.setText("" + selected_text);
                                        }
                                    }


                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        /***************************End Dynamic Table layout here***********************************************/
                        sv.addView(linear_layout);
                        tbl_spinner_et.addView(sv);
                        // Writes one cart row for the configured product, then resets every shared
                        // selection field.
                        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String prod_nm_custom_string = "";
                                // Goes through every spinner built for this popup, in order.
                                for (Spinner sp : list_spinner_et) {
                                    String selected_text = sp.getSelectedItem().toString().trim();
                                    String selected_value = sp.getTag().toString().trim();
                                    prod_nm_custom_string = prod_nm_custom_string + "," + selected_text + "#" + selected_value;
                                }
                                String p_id = finalHolder.txt_product_list_id.getText().toString().trim();
                                // The stored name joins the product name and the last chosen
                                // option text with "#".
                                String p_name = finalHolder.pname.getText().toString().trim() + "#" + txt_FINAL_Prod_nm.getText().toString().trim();
                                String p_weight = finalHolder.pweight.getText().toString().trim();
                                String fld_product_price_str = tv_custom_prod_price.getText().toString().trim();
                                // The price label is expected as "currency amount". The first
                                // token is stored as the currency, and the second as both the line
                                // price and the single product price.
                                String fld_product_price__split_str[] = fld_product_price_str.split(" ");
                                String fld_product_price_split = fld_product_price__split_str[0];
                                String fld_product_price_split_int = fld_product_price__split_str[1];

                                String p_img = finalHolder.txt_product_list_img_path.getText().toString().trim();
                                String p_currency = fld_product_price_split;
                                String stock_in = finalHolder.txt_product_list_check_stock.getText().toString().trim();

                                String fld_product_options_id_string = txt_OPTION_ID.getText().toString().trim();
                                // Removes the leading dot that the selection handler puts before
                                // each id.
                                if(fld_product_options_id_string.startsWith("."))
                                {
                                    fld_product_options_id_string = fld_product_options_id_string.substring(1);
                                }
                                String fld_product_options_value_string = txt_VALUE_ID.getText().toString().trim();
                                if(fld_product_options_value_string.startsWith("."))
                                {
                                    fld_product_options_value_string = fld_product_options_value_string.substring(1);
                                }
                                String INSquery = "INSERT INTO AddToCart(fld_product_id,fld_product_name,fld_product_price," +
                                        "fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency," +
                                        "fld_product_options_id,fld_product_options_value,"+
                                        "fld_product_stockin_value,fld_product_single_prod_price) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
                                // Options are stored dot-separated, such as "34.41" for the value
                                // ids, and the quantity is fixed at 1.
                                db.execSQL(INSquery, new Object[]{p_id, p_name, fld_product_price_split_int, p_weight, "1",
                                        p_img, p_currency, fld_product_options_id_string, fld_product_options_value_string,
                                        stock_in, fld_product_price_split_int});
                                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                                // Resets every shared selection field so the next popup starts
                                // empty.
                                relations = new int[10][10];
                                count_size = new ArrayList<>();

                                VALUE_ID_Main = new ArrayList<>();
                                OPTION_ID_Main = new ArrayList<>();
                                option_id_position_arr = new ArrayList<>();
                                custom_spinner_ele_add = new ArrayList<>();
                                option_id_start = 0;
                                Main_Spinner_Total = 0;
                                popup_dialog.dismiss();

                            }
                        });
                        btn_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel resets the same shared state without writing anything.
                                relations = new int[10][10];
                                count_size = new ArrayList<>();

                                VALUE_ID_Main = new ArrayList<>();
                                OPTION_ID_Main = new ArrayList<>();
                                option_id_position_arr = new ArrayList<>();
                                custom_spinner_ele_add = new ArrayList<>();
                                option_id_start = 0;
                                Main_Spinner_Total = 0;

                                popup_dialog.dismiss();

                            }
                        });
                        popup_dialog.show();

                    }
                });
                holder.prod_list_btn_go_to_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the cart screen and finishes this one.
                        Intent cart = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
                        startActivity(cart);
                        finish();


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }
    }

    private void grouped_product_popup(String product_name)
    {
        // Each popup starts with an empty pending list, so unsaved increments from an earlier
        // popup are dropped.
        arr_list_add_product_to_cart = new ArrayList<>();
        popup_dialog1_grouped = new Dialog(Act_Product_LIst2_BK.this);
        popup_dialog1_grouped.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog1_grouped.setContentView(R.layout.xml_grouped_products_popup);
        RecyclerView rv_grouped_products = (RecyclerView) popup_dialog1_grouped.findViewById(R.id.rv_grouped_products);
        TextView tv_product_name = (TextView)popup_dialog1_grouped.findViewById(R.id.tv_product_name);
        tv_product_name.setText(product_name);
        TextView tv_add_to_cart = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_add_to_cart);
        TextView tv_cancel = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_cancel);
        tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each pending entry with a non-zero quantity is written. An existing row gets its
                // price and quantity overwritten; otherwise a new row is inserted with "null"
                // option fields.
                for (int i=0;i<arr_list_add_product_to_cart.size();i++)
                {
                    String product_id_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_id").toString();
                    String product_price_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_price").toString();
                    String product_qty_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_qty").toString();
                    String product_name_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_name").toString();
                    String product_weight_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_weight").toString();
                    String product_image_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_image").toString();
                    String product_currency_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_currency").toString();
                    String product_options_id_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_options_id").toString();
                    String product_options_value_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_options_value").toString();
                    String product_stockin_value_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_stockin_value").toString();
                    String product_single_prod_price_add_product_to_cart = arr_list_add_product_to_cart.get(i).get("product_single_prod_price").toString();
                    if(!product_qty_add_product_to_cart.equals("0")) {
                        // The line total is quantity times the float unit price. For example, 3
                        // and "120" give "360.0".
                        String product_total_price = String.valueOf(Integer.parseInt(product_qty_add_product_to_cart) * Float.parseFloat(product_single_prod_price_add_product_to_cart));
                        String SELECT_SQL_check_prod_in = "SELECT * FROM AddToCart WHERE "
                                + "fld_product_id = ?";
                        Cursor c_check_prod_in = db.rawQuery(SELECT_SQL_check_prod_in, new String[]{product_id_add_product_to_cart});
                        int Val = c != null ? c_check_prod_in.getCount() : 0;
                        if (Val > 0) {

                            String update_qty = "UPDATE AddToCart SET fld_product_price = ? "
                                    + ",fld_product_quantity = ? "
                                    + "WHERE fld_product_id = ?";
                            db.execSQL(update_qty, new Object[]{product_total_price,
                                    arr_list_add_product_to_cart.get(i).get("product_qty").toString(),
                                    product_id_add_product_to_cart});
                        } else {

                            String INSquery = "INSERT INTO AddToCart (fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
                            db.execSQL(INSquery, new Object[]{product_id_add_product_to_cart,
                                    product_name_add_product_to_cart,
                                    product_total_price,
                                    product_weight_add_product_to_cart,
                                    product_qty_add_product_to_cart,
                                    product_image_add_product_to_cart,
                                    product_currency_add_product_to_cart,
                                    "null",
                                    "null",
                                    product_stockin_value_add_product_to_cart,
                                    product_single_prod_price_add_product_to_cart});
                        }
                    }

                }
                // The badge is recounted after the writes.
                popup_dialog1_grouped.dismiss();
                Set_Referash_Data();

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialog1_grouped.dismiss();
            }
        });
        // The adapter reads arr_list_grouped_product, which the add click set before calling this
        // method.
        RecyclerView_GroupedProducts_Adapter grouped_products_adapter = new RecyclerView_GroupedProducts_Adapter(Act_Product_LIst2_BK.this);
        rv_grouped_products.setLayoutManager(new LinearLayoutManager(Act_Product_LIst2_BK.this));
        rv_grouped_products.setItemAnimator(new DefaultItemAnimator());
        rv_grouped_products.setAdapter(grouped_products_adapter);
        popup_dialog1_grouped.show();
    }

    public class RecyclerView_GroupedProducts_Adapter
            extends RecyclerView.Adapter<RecyclerViewHolder_Grouped_Products> {
        private Context context;

        public RecyclerView_GroupedProducts_Adapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Returns zero rows when no grouped list has been chosen.
            return (null != arr_list_grouped_product ? arr_list_grouped_product.size() : 0);

        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder_Grouped_Products customViewHolder, final int position) {
            // Shows the child's name, package, length, size and price. The quantity is taken from
            // the cart row for this child id, so taps continue from what is already stored.
            final String product_id = arr_list_grouped_product.get(position).get("product_id").toString();
            final String product_name = arr_list_grouped_product.get(position).get("product_name").toString();
            String product_length = arr_list_grouped_product.get(position).get("product_length").toString();
            String product_size = arr_list_grouped_product.get(position).get("product_size").toString();
            String product_price = arr_list_grouped_product.get(position).get("product_price").toString();
            String product_package_include = arr_list_grouped_product.get(position).get("product_package_include").toString();

            customViewHolder.tv_prod_name.setText(product_name);
            customViewHolder.tv_package_composition.setText(product_package_include);
            customViewHolder.tv_file_length.setText(product_length);
            customViewHolder.tv_file_size.setText(product_size);
            customViewHolder.txt_price.setText("Rs."+product_price+"/-");

            String SELECT_SQL_read = "SELECT * FROM AddToCart WHERE "
                    + "fld_product_id = ?";
            Cursor c_read_product = db.rawQuery(SELECT_SQL_read, new String[]{product_id});
            int Val_String = c != null ? c_read_product.getCount() : 0;
            if (Val_String > 0) {


                c_read_product.moveToFirst();

                // Columns are read by index, in the order the table was created.
                String table_price_val = c_read_product.getString(3);
                String count_product_val = c_read_product.getString(5);
                String id_val = c_read_product.getString(0);
                String fld_product_id = c_read_product.getString(1);
                String fld_product_name = c_read_product.getString(2);
                String fld_product_price = c_read_product.getString(3);
                String fld_product_weight = c_read_product.getString(4);
                String fld_product_quantity = c_read_product.getString(5);
                String fld_product_image = c_read_product.getString(6);
                String fld_product_currency = c_read_product.getString(7);
                String fld_product_options_id = c_read_product.getString(8);
                String fld_product_options_value = c_read_product.getString(9);
                String fld_product_stockin_value = c_read_product.getString(10);
                String fld_product_single_prod_price = c_read_product.getString(11);

                // The stored quantity of this child is copied into the shared Top_Count and shown.
                Act_Product_LIst2_BK.Top_Count = count_product_val;
                customViewHolder.txt_quantity.setText(Top_Count);
                HashMap<String, Object> map3 = new HashMap<String, Object>();
                map3.put("product_id", fld_product_id);
                map3.put("product_name", fld_product_name);
                map3.put("product_price", fld_product_price);
                map3.put("product_weight", fld_product_weight);
                map3.put("product_qty", fld_product_quantity);
                map3.put("product_image", fld_product_image);
                map3.put("product_currency", fld_product_currency);
                map3.put("product_options_id", fld_product_options_id);
                map3.put("product_options_value", fld_product_options_value);
                map3.put("product_stockin_value", fld_product_stockin_value);
                map3.put("product_single_prod_price", fld_product_single_prod_price);


            }
            else
            {
                // A child with no cart row shows quantity 0.
                customViewHolder.txt_quantity.setText("0");
            }

            // Increments are allowed only while the stock is greater than the shown quantity. Each
            // tap rebuilds the pending entry for this child with the new quantity and a total of
            // unit price times quantity; for example, 120 at quantity 3 gives 360.0.
            customViewHolder.img_imcrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String product_id_add_product_to_cart = arr_list_grouped_product.get(position).get("product_id").toString();
                    String product_stock = arr_list_grouped_product.get(position).get("product_stock").toString();
                    String product_price_add_product_to_cart = arr_list_grouped_product.get(position).get("product_price").toString();
                    String product_name_add_product_to_cart = arr_list_grouped_product.get(position).get("product_name").toString();
                    String product_weight_add_product_to_cart = arr_list_grouped_product.get(position).get("product_weight").toString();
                    String product_currency_add_product_to_cart = arr_list_grouped_product.get(position).get("product_currency").toString();
                    String grouped_product_MyArrList_product_image_url = arr_list_grouped_product.get(position).get("product_image_url").toString();

                    int intProductStock = Integer.parseInt(product_stock);
                    int qty = Integer.parseInt(customViewHolder.txt_quantity.getText().toString());
                    customViewHolder.txt_price.setText("Rs."+product_price_add_product_to_cart+"/-");


                    if (intProductStock > qty) {

                        // Ids of the pending entries are copied into a fixed array of 100 slots
                        // for the contains check below.
                        String product_id_grouped[] = new String[100];
                        for(int j=0;j<arr_list_add_product_to_cart.size();j++)
                        {
                            product_id_grouped[j] = arr_list_add_product_to_cart.get(j).get("product_id").toString();
                        }
                        qty = qty + 1;



                        customViewHolder.txt_quantity.setText(String.valueOf(qty));
                        float custom_final_price = Float.parseFloat(product_price_add_product_to_cart) * qty;

                        String quantity = customViewHolder.txt_quantity.getText().toString();

                        HashMap<String, Object> arr_product_detail = new HashMap<String, Object>();

                        arr_product_detail.put("product_id",product_id_add_product_to_cart);
                        arr_product_detail.put("product_name",product_name_add_product_to_cart);
                        arr_product_detail.put("product_price",String.valueOf(custom_final_price));
                        arr_product_detail.put("product_weight",product_weight_add_product_to_cart);
                        arr_product_detail.put("product_qty",quantity);
                        arr_product_detail.put("product_image",grouped_product_MyArrList_product_image_url);
                        arr_product_detail.put("product_currency",product_currency_add_product_to_cart);
                        arr_product_detail.put("product_options_id","null");
                        arr_product_detail.put("product_options_value","null");
                        arr_product_detail.put("product_stockin_value",product_stock);
                        arr_product_detail.put("product_single_prod_price",product_price_add_product_to_cart);

                        // The pending list keeps one entry per child id: the first entry is added,
                        // an id already present is replaced in place, and a new id is appended.
                        if(arr_list_add_product_to_cart.size()==0)
                        {
                            product_id_grouped[0] =product_id_add_product_to_cart;
                            arr_list_add_product_to_cart.add(arr_product_detail);

                        }
                        else if(Arrays.asList(product_id_grouped).contains(product_id_add_product_to_cart))
                        {

                            for (int k=0;k<arr_list_add_product_to_cart.size();k++)
                            {
                                product_id_grouped[k] = arr_list_add_product_to_cart.get(k).get("product_id").toString();

                                if (product_id_add_product_to_cart.equals(arr_list_add_product_to_cart.get(k).get("product_id").toString())) {

                                    arr_list_add_product_to_cart.set(k, arr_product_detail);
                                }
                            }

                        } else {
                            product_id_grouped[arr_list_add_product_to_cart.size()-1] = arr_list_add_product_to_cart.get(arr_list_add_product_to_cart.size()-1).get("product_id").toString();

                            arr_list_add_product_to_cart.add(arr_product_detail);
                        }

                    }
                    else {

                        Toast.makeText(getApplicationContext(), "Required Qty not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Lowers the quantity to no less than 0 and writes the cart at once. Reaching 0
            // removes the child from the pending list and deletes its row. The update that follows
            // sets price and quantity for the id.
            customViewHolder.img_decrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String product_id_remove_product_to_cart = arr_list_grouped_product.get(position).get("product_id").toString();
                    int qty = Integer.parseInt(customViewHolder.txt_quantity.getText().toString());
                    if (qty > 0) {
                        qty = qty - 1;
                        customViewHolder.txt_quantity.setText(String.valueOf(qty));
                        if (qty == 0) {
                            for (int i = 0; i < arr_list_add_product_to_cart.size(); i++) {
                                if (product_id_remove_product_to_cart.equals(arr_list_add_product_to_cart.get(i).get("product_id").toString())) {
                                    arr_list_add_product_to_cart.remove(i);
                                    // i-- keeps the loop on the entry that moved into the removed
                                    // slot.
                                    i--;
                                }
                            }
                            String query3 = "DELETE FROM AddToCart WHERE fld_product_id = ?";
                            db.execSQL(query3, new Object[]{product_id_remove_product_to_cart});
                        }
                        float custom_final_price1 = Float.parseFloat(arr_list_grouped_product.get(position).get("product_price").toString()) * qty;
                        // Class_Global.update_pending_entry gets the pending list, the child id,
                        // the new quantity and the new total.
                        Class_Global.update_pending_entry(arr_list_add_product_to_cart, product_id_remove_product_to_cart, qty, custom_final_price1);
                        /*---------------------------------------Table value update here----------------------------------------*/

                        String query_update = "UPDATE AddToCart SET fld_product_price = ? "
                                + ",fld_product_quantity = ? "
                                + "WHERE fld_product_id = ?";
                        db.execSQL(query_update, new Object[]{String.valueOf(custom_final_price1),
                                String.valueOf(qty), product_id_remove_product_to_cart});
                    }
                        // The badge is recounted after every decrement tap, including a tap at
                        // quantity 0.
                        Set_Referash_Data();
                    }
            });
        }

        @Override
        public RecyclerViewHolder_Grouped_Products onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the RecyclerView without attaching, as the adapter contract
            // requires.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_grouped_products, viewGroup, false);

            return new RecyclerViewHolder_Grouped_Products(view);
        }
        @Override
        public int getItemViewType(int position){
            // Each position gets its own view type, as in the grid adapter.
            return position;
        }


    }

    /**
     * Holds the views of one grouped child row, found once when the row is created.
     */
    public class RecyclerViewHolder_Grouped_Products extends RecyclerView.ViewHolder {

        TextView tv_prod_name,tv_package_composition,tv_file_length,tv_file_size,txt_quantity,txt_price;
        ImageView img_decrement,img_imcrement;
        View view;


        public RecyclerViewHolder_Grouped_Products(View view) {
            super(view);
            tv_prod_name = (TextView)view.findViewById(R.id.tv_prod_name);
            tv_package_composition = (TextView)view.findViewById(R.id.tv_package_composition);
            tv_file_length = (TextView)view.findViewById(R.id.tv_file_length);
            tv_file_size = (TextView)view.findViewById(R.id.tv_file_size);
            txt_quantity = (TextView)view.findViewById(R.id.txt_quantity);
            txt_price = (TextView)view.findViewById(R.id.txt_price);
            img_decrement = (ImageView)view.findViewById(R.id.img_decrement);
            img_imcrement = (ImageView)view.findViewById(R.id.img_imcrement);
            this.view = view;
        }


    }

/**************************************For popup*******************************************/
   public void  Call_Add_to_Cart_Popup(final String PROD_ID, final String PROD_NAME, final String PROD_WEIGHT, String PROD_PRICE, String PROD_IMAGE, String PROD_CURRENCY, final String PROD_STOCKIN, String PROD_QTY)
   {
       // PROD_PRICE arrives as the shown text, such as "450 /-". Its first space-separated token
       // is the unit price.
       popup_dialoge1 = new Dialog(Act_Product_LIst2_BK.this);
       popup_dialoge1.requestWindowFeature(Window.FEATURE_NO_TITLE);
       popup_dialoge1.setContentView(R.layout.xml_add_cart_popup);
       popup_dialoge1.setCancelable(false);

       final ImageView img_decrement_prod = (ImageView) popup_dialoge1.findViewById(R.id.img_decrement_product_popup);
       final ImageView img_increment_prod = (ImageView) popup_dialoge1.findViewById(R.id.img_increment_product_popup);
       final TextView txt_quantity_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_quantity_popup);

       final TextView txt_product_name_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_product_name_popup);
       final TextView txt_pro_price_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_pro_price_popup);
       Button btn_cart_add = (Button) popup_dialoge1.findViewById(R.id.cart_add);
       Button btn_caret_cancel = (Button) popup_dialoge1.findViewById(R.id.cart_cancel);

       final String PROD_PRICE1 = PROD_PRICE.split(" ")[0];
       txt_product_name_popup.setText(PROD_NAME);
       txt_pro_price_popup.setText(PROD_PRICE1);
       txt_quantity_popup.setText("" + PROD_QTY);

       img_increment_prod.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                String Stock_In_or_not = PROD_STOCKIN;
                String quantity = txt_quantity_popup.getText().toString().trim();
                int stock_val = Integer.parseInt(Stock_In_or_not);
                int quantity_val = Integer.parseInt(quantity);
                // Each increment adds one unit price to the shown total, so a unit of 450 at
                // quantity 2 shows 900. It stops once the quantity reaches the stock value.
                if (stock_val > quantity_val) {
                    quantity_val = quantity_val + 1;
                    txt_quantity_popup.setText("" + quantity_val);
                    int price = Integer.parseInt(PROD_PRICE1);
                    int quantity_total_count = Integer.parseInt(txt_pro_price_popup.getText().toString());
                    quantity_total_count = price + quantity_total_count;
                    txt_pro_price_popup.setText("" + quantity_total_count);
                } else {
                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                }

           }
       });
       img_decrement_prod.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               String quantity = txt_quantity_popup.getText().toString().trim();
               int quantity_val = Integer.parseInt(quantity);

               // The quantity cannot go below 1. Each decrement takes one unit price off the
               // total.
               if (quantity_val >= 2) {
                   quantity_val = quantity_val - 1;
                   txt_quantity_popup.setText("" + quantity_val);
                   int price = Integer.parseInt(PROD_PRICE1);

                   int quantity_total_count = Integer.parseInt(txt_pro_price_popup.getText().toString());
                   quantity_total_count = quantity_total_count - price;
                   txt_pro_price_popup.setText("" + quantity_total_count);
               } else {
                   Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
               }
           }
       });
       btn_cart_add.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               String quantity1 = txt_quantity_popup.getText().toString().trim();
               String final_price1 = txt_pro_price_popup.getText().toString().trim();
               int Top_Count_popup = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim());
               int Top_Count_outer_popup = Integer.parseInt(Top_Count);
               int quantity_val_popup = Integer.parseInt(quantity1);

               String quantity_count = txt_add_to_cart_count.getText().toString().trim();

               // The badge goes up by one for the new row, because this popup opens only for a
               // product that has no cart row.
               int count_val = 0;
               try
               {
                   count_val = Integer.parseInt(quantity_count);
                   count_val = count_val+1;

               }catch (Exception e){
               }
               Class_Global.add_cart_value = count_val;
               if (count_val == 0) {
                   txt_add_to_cart_count.setVisibility(View.GONE);
               } else {
                   txt_add_to_cart_count.setVisibility(View.VISIBLE);
                   txt_add_to_cart_count.setText("" + count_val);
               }
               // Stores the shown total as the line price, along with the quantity, "null" option
               // fields, the stock, and the PROD_PRICE text as the single product price.
               String INSquery = "INSERT INTO AddToCart(fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
               db.execSQL(INSquery, new Object[]{PROD_ID,
                       PROD_NAME,
                       final_price1,
                       PROD_WEIGHT,
                       quantity1,
                       PROD_IMAGE,
                       PROD_CURRENCY,
                       "null",
                       "null",
                       PROD_STOCKIN,
                       PROD_PRICE});
               Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
               popup_dialoge1.dismiss();

           }
       });

       btn_caret_cancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               popup_dialoge1.dismiss();

           }
       });
       popup_dialoge1.show();

   }
    public void  Call_Edit_to_Cart_Popup(final String PROD_ID, final String PROD_NAME, final String PROD_WEIGHT, final String PROD_PRICE, String PROD_IMAGE, String PROD_CURRENCY, final String PROD_STOCKIN, String PROD_QTY, String PROD_PRICE_cart)
    {
        // Uses the same layout as the add popup, but starts from the stored quantity and total and
        // saves with an UPDATE on the product id instead of an insert.
        popup_dialoge2 = new Dialog(Act_Product_LIst2_BK.this);
        popup_dialoge2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialoge2.setContentView(R.layout.xml_add_cart_popup);
        popup_dialoge2.setCancelable(false);

        final ImageView img_decrement_prod = (ImageView) popup_dialoge2.findViewById(R.id.img_decrement_product_popup);
        final ImageView img_increment_prod = (ImageView) popup_dialoge2.findViewById(R.id.img_increment_product_popup);
        final TextView txt_quantity_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_quantity_popup);

        final TextView txt_product_name_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_product_name_popup);
        final TextView txt_pro_price_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_pro_price_popup);
        Button btn_cart_add = (Button) popup_dialoge2.findViewById(R.id.cart_add);
        Button btn_caret_cancel = (Button) popup_dialoge2.findViewById(R.id.cart_cancel);

        final String PROD_PRICE1 = PROD_PRICE.split(" ")[0];
        // PROD_PRICE_cart is the stored line total. For example, quantity 2 at 450 opens the popup
        // at 900, and one increment shows 3 and 1350.
        String PROD_PRICE2 = PROD_PRICE_cart.split(" ")[0];
        txt_product_name_popup.setText(PROD_NAME);
        txt_pro_price_popup.setText(PROD_PRICE2);
        txt_quantity_popup.setText("" + PROD_QTY);

        img_increment_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Stock_In_or_not = PROD_STOCKIN;
                String quantity = txt_quantity_popup.getText().toString().trim();
                int stock_val = Integer.parseInt(Stock_In_or_not);
                int quantity_val = Integer.parseInt(quantity);
                // Increments stop at the stock value, as in the add popup.
                if (stock_val > quantity_val) {
                    quantity_val = quantity_val + 1;
                    txt_quantity_popup.setText("" + quantity_val);
                    int price = Integer.parseInt(PROD_PRICE1);
                    int quantity_total_count = Integer.parseInt(txt_pro_price_popup.getText().toString());
                    quantity_total_count = price + quantity_total_count;
                    txt_pro_price_popup.setText("" + quantity_total_count);
                } else {
                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                }

            }
        });
        img_decrement_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = txt_quantity_popup.getText().toString().trim();
                int quantity_val = Integer.parseInt(quantity);

                if (quantity_val >= 2) {
                    quantity_val = quantity_val - 1;
                    txt_quantity_popup.setText("" + quantity_val);
                    int price = Integer.parseInt(PROD_PRICE1);

                    int quantity_total_count = Integer.parseInt(txt_pro_price_popup.getText().toString());
                    quantity_total_count = quantity_total_count - price;
                    txt_pro_price_popup.setText("" + quantity_total_count);
                } else {
                    Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_cart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity1 = txt_quantity_popup.getText().toString().trim();
                String final_price1 = txt_pro_price_popup.getText().toString().trim();
                int Top_Count_popup = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim());
                int Top_Count_outer_popup = Integer.parseInt(Top_Count);
                int quantity_val_popup = Integer.parseInt(quantity1);

                // Overwrites the price and quantity of every row with this product id. The badge
                // is left as it is, since the number of rows does not change.
                String INSquery = "UPDATE AddToCart SET fld_product_price = ? "
                        + ",fld_product_quantity = ? "
                        + "WHERE fld_product_id = ?";
                db.execSQL(INSquery, new Object[]{final_price1, quantity1, PROD_ID});
                Toast.makeText(getApplicationContext(), "Add to cart Successfully", Toast.LENGTH_LONG).show();
                popup_dialoge2.dismiss();

            }
        });

        btn_caret_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialoge2.dismiss();

            }
        });
        popup_dialoge2.show();

    }

}
