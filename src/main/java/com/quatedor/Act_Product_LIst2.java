/*
 * Shows the products of one category in a grid and lets the user put them into a local SQLite
 * table named AddToCart. onCreate opens the database and posts the category id to the server with
 * Volley. ParseJSON turns the returned JSON array into the static productt_MyArrList, which
 * CustomList renders, and the cart badge is refreshed from the table's row count. Each grid cell's
 * add button opens one of three flows: a quantity popup for plain products (insert, or update when
 * a cart row exists), a RecyclerView popup for grouped products whose pending quantities are
 * written in one pass, and a spinner popup for products with options, which builds the price and
 * option ids before inserting. The popups share activity fields and static state (count_size,
 * relations, Top_Count and the option-id lists), and the spinner popup clears that state only
 * through its add or cancel button.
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
import com.android.volley.RetryPolicy;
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
public class Act_Product_LIst2 extends Act_ActionBar {

	/**
	 * Bound to this activity; Initialise checks it once, before the product request is sent.
	 */
	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * popup_dialog serves both the out-of-stock notice and the options popup, and
	 * popup_dialog1_grouped the grouped-product popup; each is reassigned when its popup opens, so
	 * the handlers dismiss whichever dialog was opened last.
	 */
	Dialog popup_dialog,popup_dialog1_grouped;
	/**
	 * popup_dialoge1 holds the add-quantity popup for a product not yet in the cart;
	 * popup_dialoge2 holds the edit-quantity popup for a product that already has a cart row.
	 */
	private Dialog popup_dialoge1,popup_dialoge2;
	
	private LinearLayout ll_home,ll_search,ll_people,ll_cart;
	private ImageView img_home,img_search,img_profile,img_cart;
	private GridView product_list;
	/**
	 * Both ids come from the launching Intent; only Cat_ID is sent to the server.
	 */
	String  Cat_ID = "",Act_ID="";

	/**
	 * productt_MyArrList holds one map per grid cell. grouped_product_MyArrList is replaced for
	 * each grouped product while parsing, so every product map keeps its own child list under
	 * grouped_product.
	 */
	static ArrayList<HashMap<String, Object>> productt_MyArrList,grouped_product_MyArrList;
	/**
	 * arr_list_grouped_product is the child list of the grouped product whose popup is open.
	 * arr_list_add_product_to_cart holds the pending quantity maps that the popup's add button
	 * writes to the database.
	 */
	ArrayList<HashMap<String, Object>> arr_list_grouped_product,arr_list_add_product_to_cart;
	private ProgressDialog dialog;

	// GLOBLE 
	TextView txt_add_to_cart_count;
	/**
	 * Opened in createDatabase and used by every cart read and write in this class.
	 */
	private SQLiteDatabase db;
	/**
	 * Shared cursor; Set_Referash_Data and CustomList.getView each replace it with a new query.
	 */
	private Cursor c;
	/**
	 * Row count of AddToCart from the most recent count.
	 */
	int tblcnt =0;
	/**
	 * Run-length groups of option ids for the options popup, each a map whose key is
	 * "optionId@count". Entries are appended every time the popup opens, and the list is replaced
	 * only by that popup's add or cancel button.
	 */
	static ArrayList<HashMap<String,String>> count_size=null;
	/**
	 * Row j holds spinner id 200+j in column 0 and the size of that spinner's option group in
	 * column 1.
	 */
	public static int [][] relations=new int[10][10];
	/**
	 * Currency of the last option read while the spinners were built; used whenever the custom
	 * price label is rewritten.
	 */
	String Currency = "";
	/**
	 * spinner_count_start is the index in the options array where the next spinner group begins,
	 * and it is set back to 0 on each add-button click before the popup is built. option_id_start
	 * tracks the flat index of the last chosen option, and Main_Spinner_Total holds the running
	 * custom price.
	 */
	int spinner_count_start = 0,option_id_start = 0,Main_Spinner_Total = 0;
	/**
	 * Spinners of the open options popup; its add button reads them in order.
	 */
	List<Spinner> list_spinner_et = new ArrayList<>();
	/**
	 * Cart quantity text of the product last opened in a quantity popup, or "0" when that product
	 * is not in the cart. Both quantity popups parse it on commit.
	 */
	private static String Top_Count = "";

	private static final String SELECT_SQL_COUNT = "SELECT COUNT(fld_product_id) FROM AddToCart";
	/**
	 * Read by Set_Referash_Data to count cart rows.
	 */
	private static final String SELECT_SQL = "SELECT * FROM AddToCart";

	// FOR VOLLEY
	private static final String TAG = "VolleyPatterns";
	/**
	 * Created on first use by getRequestQueue.
	 */
	private RequestQueue mRequestQueue;
	private String[] mStrings;
	/**
	 * Set to this activity in Initialise; getProductList sends its request through it.
	 */
	private static Act_Product_LIst2 sInstance;

	// SPINNER
	List<String> VALUE_ID_Main = new ArrayList<>();
	/**
	 * VALUE_ID_Main holds "spinnerId.valueId" strings for the chosen options, and OPTION_ID_Main
	 * holds the option id at the same index. Both are joined with dots into the popup's hidden
	 * option fields.
	 */
	List<String> OPTION_ID_Main = new ArrayList<>();
	/**
	 * Flat start index of each spinner's chosen option, recorded until there is one entry per
	 * option group.
	 */
	List<String> option_id_position_arr = new ArrayList<>();
	/**
	 * "spinnerId.price" entries recording the surcharge each spinner last added to the custom
	 * price, so that a new choice can subtract it.
	 */
	List<String> custom_spinner_ele_add = new ArrayList<>();
	/**
	 * option_id_position_val is the flat index of the current selection; spinner_count_val is the
	 * end index of the group being built.
	 */
	int option_id_position_val,spinner_count_val = 0;

	/**
	 * Order matters: Initialise opens the database and binds the badge view, and Set_Referash_Data
	 * needs both; fab_icon then wires the floating menu.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_product_list2);

		Initialise();
		Set_Referash_Data();
		fab_icon();
	}

	/**
	 * Resets the static option groups and product list, reads the ids from the Intent and binds
	 * the grid and badge. The product download starts only when a connection is reported; without
	 * one the grid stays empty and a toast asks the user to restart.
	 */
	private void Initialise() 
	{
		count_size = new ArrayList<HashMap<String,String>>();

		// Must run before any query below or in Set_Referash_Data, since db is null until this
		// call.
		createDatabase();

		// getProductList queues its request through getsInstance(), so this assignment has to come
		// first.
		sInstance = this;

		Intent i = getIntent();
		Cat_ID = i.getStringExtra("Cat_ID");
		Act_ID = i.getStringExtra("Act_ID");
		
		// Also stored in the shared Class_Global fields.
		Class_Global.ProductList_Cat_ID = Cat_ID;
		Class_Global.ProductList_Act_ID = Act_ID;

		product_list = (GridView) findViewById(R.id.product_List2);
		txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);

		// Cleared before parsing. ParseJSON appends to this static list, so without the reset a
		// second visit would show the previous category's products as well.
		productt_MyArrList = new ArrayList<>();

		if (cd.isConnectingToInternet()) 
		{
			grouped_product_MyArrList = new ArrayList<>();
			getProductList();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
		}

		// Tapping the cart badge opens the cart screen and closes this one.
		txt_add_to_cart_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
				startActivity(i);
				finish();
			}
		});


	}
	
	/**
	 * Sets up the floating action menu from the sign_in_flag preference. An empty flag means
	 * signed out: the profile button is labelled Login and the order and logout buttons are
	 * hidden. Any other value labels it Profile and shows both buttons.
	 */
	private void fab_icon(){


		FloatingActionMenu fab = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
		FloatingActionButton fab_home = (FloatingActionButton) findViewById(R.id.fab_home);
		FloatingActionButton fab_search = (FloatingActionButton) findViewById(R.id.fab_search);
		FloatingActionButton fab_profile = (FloatingActionButton) findViewById(R.id.fab_profile);
		FloatingActionButton fab_about = (FloatingActionButton) findViewById(R.id.fab_about);
		FloatingActionButton fab_contact = (FloatingActionButton) findViewById(R.id.fab_contact);
		FloatingActionButton fab_my_order = (FloatingActionButton) findViewById(R.id.fab_my_order);
		FloatingActionButton fab_logout = (FloatingActionButton) findViewById(R.id.fab_log_out);

		SharedPreferences pref = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE); // 0 - for private mode

		String sign_in_flag = pref.getString("sign_in_flag","");

		if(sign_in_flag.equals("")){
			fab_profile.setLabelText("Login");
			fab_my_order.setVisibility(View.GONE);
			fab_logout.setVisibility(View.GONE);
		}else{
			fab_profile.setLabelText("Profile");
			fab_my_order.setVisibility(View.VISIBLE);
			fab_logout.setVisibility(View.VISIBLE);
		}

		// Logout opens the same cart database and passes it, together with the badge view, to
		// Class_Global.logout.
		fab_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SQLiteDatabase db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
				Class_Global.logout(Act_Product_LIst2.this, db, txt_add_to_cart_count);
			}

		});

		fab_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Act_Product_LIst2.this,
						Act_Main.class);
				startActivity(i);
				finish();
			}
		});
		fab_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Act_Product_LIst2.this,
						Act_Search.class);
				startActivity(i);

			}
		});
		// The flag is read again at click time, so a sign-in made after this screen opened is
		// honoured. An empty flag opens sign-in, "1" opens the profile, and any other value does
		// nothing.
		fab_profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences pref = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE); // 0 - for private mode

				String sign_in_flag = pref.getString("sign_in_flag","");

				if(sign_in_flag.equals("")){
					Intent i = new Intent(Act_Product_LIst2.this,
							Act_Sign_In.class);
					startActivity(i);
				}else if(sign_in_flag.equals("1")){
					Intent i = new Intent(Act_Product_LIst2.this,
							Act_Profile.class);
					startActivity(i);

				}

			}
		});fab_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Act_Product_LIst2.this,
						Act_AbouUs.class);
				startActivity(i);

			}
		});

		fab_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Act_Product_LIst2.this,
						Act_Contact.class);
				startActivity(i);

			}
		});
		fab_my_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Act_Product_LIst2.this,
						Act_MyOrderList.class);
				startActivity(i);

			}
		});

	}
	
	
	/**
	 * Creates the cart table when it is missing. By index the columns are 0 id, 1 product id, 2
	 * name, 3 price, 4 weight, 5 quantity, 6 image, 7 currency, 8 option ids, 9 option values, 10
	 * stock and 11 single price. The cursor reads elsewhere in this class depend on this order.
	 */
	protected void createDatabase() 
	{
		db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS AddToCart"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fld_product_id VARCHAR,fld_product_name VARCHAR,fld_product_price VARCHAR,fld_product_weight VARCHAR,fld_product_quantity VARCHAR,fld_product_image VARCHAR,fld_product_currency VARCHAR,fld_product_options_id VARCHAR,fld_product_options_value VARCHAR,fld_product_stockin_value VARCHAR,fld_product_single_prod_price VARCHAR);");
	}

	/**
	 * Counts the rows of AddToCart, publishes the count as Class_Global.add_cart_value and shows
	 * it on the badge, hiding the badge when the cart is empty. The badge counts rows, not
	 * quantities: three products with quantity 4 each show "3". An exception is printed and leaves
	 * the badge unchanged. It runs on create, after the grouped popup commits and after every
	 * grouped decrement.
	 */
	private void Set_Referash_Data() 
	{

		try 
		{
			c = db.rawQuery(SELECT_SQL, null);
			if (c == null) {
				tblcnt = 0;
			} else {
				tblcnt = c.getCount();

			}
			if (c.moveToFirst()) 
			{
				do {
					int Quantity = Integer.parseInt(c.getString(5));
				} while (c.moveToNext());
			}

			Class_Global.add_cart_value = tblcnt;

			if (tblcnt == 0) {
				txt_add_to_cart_count.setVisibility(View.GONE);
			} else {
				txt_add_to_cart_count.setVisibility(View.VISIBLE);
				txt_add_to_cart_count.setText(""+tblcnt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the activity stored by Initialise, or null if Initialise has not run.
	 */
	public static synchronized Act_Product_LIst2 getsInstance() {
		return sInstance;
	}

	/**
	 * Creates the Volley queue on first use and returns that same queue on later calls.
	 */
	@Override
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}

		return mRequestQueue;
	}

	/**
	 * Tags each request with TAG so that the queue can cancel them together by tag.
	 */
	@Override
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}
	
	/**
	 * Shows a non-cancelable progress dialog and POSTs the category id as form field "id" to
	 * category_info.php under Class_Global.Base_URL. On success the body goes to result_call and
	 * the dialog is dismissed. On failure the dialog is dismissed and the error text is shown in a
	 * toast.
	 */
	private void getProductList() 
	{
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("wait while loading..!!");
		dialog.setCancelable(false);
		dialog.show();

		String url2 = Class_Global.Base_URL + "category_info.php";

		StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
				url2, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					result_call(response);
					dialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Catch" + e.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				String resp = error.toString();
				resp = resp.replace("com.android.volley.ParseError: org.json.JSONException: Value","");
				Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
			}

		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> prms = new HashMap<String, String>();
				prms.put("id", Cat_ID);
				return prms;
			}
		};
		// Passes a timeout of 0 to DefaultRetryPolicy, together with its default retry count and
		// backoff multiplier.
		int socketTimeout = 0;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsonObjReq.setRetryPolicy(policy);
		Act_Product_LIst2.getsInstance().addToRequestQueue(jsonObjReq);

	}
	
	/**
	 * Parses the response as a JSON array; if parsing fails, the array stays empty. ParseJSON then
	 * appends to productt_MyArrList. The grid gets a CustomList adapter when at least one product
	 * was parsed; otherwise the grid is hidden and the no-product text is shown.
	 */
	private void result_call(String result) 
	{

		JSONArray arr = new JSONArray();

		try {
			arr = new JSONArray(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		ParseJSON Pjson = new ParseJSON(arr);
		Pjson.parseJSON();

		if (productt_MyArrList.size() >= 1)
		{
			CustomList adapter = new CustomList(Act_Product_LIst2.this);
			product_list.setAdapter(adapter);
		}
		else
		{
			TextView txt_no_product = (TextView) findViewById(R.id.txt_no_prod_avilable);
			txt_no_product.setVisibility(View.VISIBLE);
			product_list.setVisibility(View.GONE);
		}

	}

	/**
	 * Converts each element of the response array into a product map and appends it to the static
	 * productt_MyArrList.
	 */
	public static class ParseJSON 
	{

		private JSONArray json;

		HashMap<String, Object> map;
		HashMap<String, Object> map1;
		HashMap<String, Object> map2;

		public ParseJSON(JSONArray jsonArray) {
			this.json = jsonArray;
		}

		/**
		 * Every field is read with getString, which throws JSONException when a key is missing.
		 * The single catch around the loop then ends parsing: products before the bad element stay
		 * in the list and later ones are dropped.
		 */
		protected void parseJSON() 
		{
			try
			{
				JSONObject jsonObject;
				for (int i = 0; i < json.length(); i++) 
				{

					jsonObject = json.getJSONObject(i);
					map = new HashMap<>();

					map.put("product_id", jsonObject.getString("product_id"));
					map.put("product_name", jsonObject.getString("name"));
					map.put("product_img", jsonObject.getString("image_url"));

					map.put("product_price", jsonObject.getString("price"));
					map.put("custom_price", jsonObject.getString("custom_price"));
					map.put("product_weight", jsonObject.getString("weight_format"));
					map.put("product_custom_weight", jsonObject.getString("custom_weight"));
					map.put("special_price", jsonObject.getString("special_price"));
					map.put("currency", jsonObject.getString("currency"));

					map.put("veg", jsonObject.getString("veg"));
					map.put("nonveg", jsonObject.getString("nonveg"));

					map.put("currency", jsonObject.getString("currency"));

					map.put("options", jsonObject.getString("options"));

					map.put("stock_in", jsonObject.getString("stock_in"));

					map.put("type", jsonObject.getString("type"));

					// Only products of type grouped carry an "associated" value, a JSON string
					// parsed here into child maps. Each child map also records the parent's
					// product_id as main_product_id.
					if(jsonObject.getString("type").equals("grouped")){

						// A fresh list is made for each grouped product, so the list stored under
						// grouped_product is not shared with the next grouped product.
						grouped_product_MyArrList = new ArrayList<>();
						String associated = jsonObject.getString("associated");
						JSONArray associatedArray = new JSONArray(associated);

						for (int a = 0; a < associatedArray.length(); a++) {
							JSONObject associated_single = associatedArray.getJSONObject(a);
							map1 = new HashMap<>();

							map1.put("main_product_id", jsonObject.getString("product_id"));
							map1.put("product_id", associated_single.getString("product_id"));
							map1.put("product_name", associated_single.getString("name"));
							map1.put("product_length", associated_single.getString("length"));
							map1.put("product_size", associated_single.getString("size"));
							map1.put("product_price", associated_single.getString("price"));
							map1.put("product_package_include", associated_single.getString("package_include"));
							map1.put("product_stock", associated_single.getString("stock_in"));
							map1.put("product_sku", associated_single.getString("sku"));
							map1.put("product_weight", associated_single.getString("weight"));
							map1.put("product_description", associated_single.getString("description"));
							map1.put("product_weight_format", associated_single.getString("weight_format"));
							map1.put("product_currency", associated_single.getString("currency"));
							map1.put("product_special_price", associated_single.getString("special_price"));
							map1.put("product_image_url", associated_single.getString("image_url"));
							map1.put("product_set", associated_single.getString("set"));
							map1.put("product_type", associated_single.getString("type"));

							grouped_product_MyArrList.add(map1);
						}

						map.put("grouped_product", grouped_product_MyArrList);

					}else{
						// Non-grouped products get an empty list, so every map has a
						// grouped_product entry.
						map.put("grouped_product", new ArrayList<>());
					}

					productt_MyArrList.add(map);

				}

			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}

		}
	}
	
	@Override
	public void onBackPressed() {
		finish();

	}
	
	/**
	 * Opens a dialog listing the children of one grouped product in a RecyclerView. The caller
	 * must set arr_list_grouped_product first, because the adapter reads it. Increments are
	 * collected in arr_list_add_product_to_cart and written to AddToCart only when the add button
	 * is pressed, while decrements change the cart row immediately.
	 */
	private void grouped_product_popup(final String product_name_final) 
	{
		// Pending entries start empty for each popup.
		arr_list_add_product_to_cart = new ArrayList<>();

		popup_dialog1_grouped = new Dialog(this);

		popup_dialog1_grouped.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup_dialog1_grouped.setContentView(R.layout.xml_grouped_products_popup);

		RecyclerView rv_grouped_products = (RecyclerView) popup_dialog1_grouped.findViewById(R.id.rv_grouped_products);
		TextView tv_product_name = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_product_name);
		final TextView tv_add_to_cart = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_add_to_cart);
		TextView tv_cancel = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_cancel);

		tv_product_name.setText(product_name_final);

		// Handles every pending entry whose quantity is not "0". A product that already has a row
		// gets its price and quantity overwritten; any other product is inserted with the literal
		// text 'null' in both option columns. The dialog is then closed and the badge recounted.
		tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String product_id_val = "",product_price_val = "",product_qty_val = "",
						product_name_val = "",product_weight_val = "",product_image_val = "",
						product_currency_val = "",product_options_id = "",product_options_value = "";
				String product_stockin_value = "",product_single_prod_price = "";

				for(int i=0;i < arr_list_add_product_to_cart.size();i++){

					product_id_val = arr_list_add_product_to_cart.get(i).get("product_id").toString();
					product_price_val = arr_list_add_product_to_cart.get(i).get("product_price").toString();
					product_qty_val = arr_list_add_product_to_cart.get(i).get("product_qty").toString();
					product_name_val = arr_list_add_product_to_cart.get(i).get("product_name").toString();
					product_weight_val = arr_list_add_product_to_cart.get(i).get("product_weight").toString();
					product_image_val = arr_list_add_product_to_cart.get(i).get("product_image").toString();
					product_currency_val = arr_list_add_product_to_cart.get(i).get("product_currency").toString();
					product_options_id = arr_list_add_product_to_cart.get(i).get("product_options_id").toString();
					product_options_value = arr_list_add_product_to_cart.get(i).get("product_options_value").toString();
					product_stockin_value = arr_list_add_product_to_cart.get(i).get("product_stockin_value").toString();
					product_single_prod_price = arr_list_add_product_to_cart.get(i).get("product_single_prod_price").toString();

					if(!product_qty_val.equals("0")){

						// Price is quantity times single price; for example, 3 × 49.5 is stored as
						// "148.5".
						Float product_price_val_final =  Integer.parseInt(product_qty_val) * Float.parseFloat(product_single_prod_price);

						String SELECT_FROM_ADD_TO_CART = "SELECT * FROM AddToCart WHERE fld_product_id = ?";

						Cursor cur = db.rawQuery(SELECT_FROM_ADD_TO_CART, new String[]{product_id_val});

						int cnt = 0;
						if (c != null) {
							cnt = cur.getCount();
						}

						// For an existing row the new quantity replaces the stored one rather than
						// being added to it.
						if (cnt > 0)
						{

							String UPDATE_ADD_TO_CART = "UPDATE AddToCart SET fld_product_price = ? ," 
									+ "fld_product_quantity = ? WHERE fld_product_id = ?";

							db.execSQL(UPDATE_ADD_TO_CART, new Object[]{String.valueOf(product_price_val_final),
									arr_list_add_product_to_cart.get(i).get("product_qty").toString(), product_id_val});

						}else
						{

							String INSERT_ADD_TO_CART = "INSERT INTO AddToCart (fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) VALUES("
									+"?, ?, ?, "
									+"?, ?, ?, ?, 'null', "
									+"'null', ?, ?);";

							db.execSQL(INSERT_ADD_TO_CART, new Object[]{product_id_val, product_name_val,
									String.valueOf(Integer.parseInt(product_qty_val) * Float.parseFloat(product_single_prod_price)),
									product_weight_val, product_qty_val, product_image_val, product_currency_val,
									product_stockin_value, product_single_prod_price});

						}

					}

				}

				popup_dialog1_grouped.dismiss();

				Set_Referash_Data();

			}
		});

		// Cancel only closes the dialog. Pending increments are dropped, but decrements already
		// written stay in the database.
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				popup_dialog1_grouped.dismiss();

			}
		});

		RecyclerView_GroupedProducts_Adapter adapter = new RecyclerView_GroupedProducts_Adapter(Act_Product_LIst2.this);
		rv_grouped_products.setLayoutManager(new LinearLayoutManager(this));
		rv_grouped_products.setItemAnimator(new DefaultItemAnimator());
		rv_grouped_products.setAdapter(adapter);

		popup_dialog1_grouped.show();

	}

	/**
	 * Binds each child of the open grouped product to a row showing its name, package contents,
	 * length, size and price, plus a quantity counter. The counter starts from the quantity
	 * already stored in the cart for that child, or from 0.
	 */
	public class RecyclerView_GroupedProducts_Adapter extends RecyclerView.Adapter<RecyclerViewHolder_Grouped_Products> 
	{
		private Context context;

		public RecyclerView_GroupedProducts_Adapter(Context AC) {
			this.context = AC;
		}

		@Override
		public int getItemCount() {
			return (null != arr_list_grouped_product ? arr_list_grouped_product.size() : 0);
		}

		/**
		 * Each bind runs a cart query for the child's product id. When a row exists, its quantity
		 * column (index 5) seeds the counter and is also copied into Top_Count.
		 */
		@Override
		public void onBindViewHolder(final RecyclerViewHolder_Grouped_Products holder, final int position) 
		{

			final String product_id_final = arr_list_grouped_product.get(position).get("product_id").toString();
			String product_name_final = arr_list_grouped_product.get(position).get("product_name").toString();
			final String product_length_final = arr_list_grouped_product.get(position).get("product_length").toString();
			final String product_size_final = arr_list_grouped_product.get(position).get("product_size").toString();
			final String product_price_final = arr_list_grouped_product.get(position).get("product_price").toString();
			final String product_package_include_final = arr_list_grouped_product.get(position).get("product_package_include").toString();

			holder.tv_prod_name.setText(product_name_final);
			holder.tv_package_composition.setText(product_package_include_final);
			holder.tv_file_length.setText(product_length_final);
			holder.tv_file_size.setText(product_size_final);
			holder.txt_price.setText("Rs." + product_price_final +"/-");
			

			final String SELECT_FROM_ADD_TO_CART = "SELECT * FROM AddToCart WHERE fld_product_id = ?";

			final Cursor cur = db.rawQuery(SELECT_FROM_ADD_TO_CART, new String[]{product_id_final});

			final int cnt = c==null?0:cur.getCount();

			if (cnt > 0)
			{

				cur.moveToFirst();

				String PRODUCT_PRICE = cur.getString(3);
				String PRODUCT_QUANTITY = cur.getString(5);
				Top_Count = PRODUCT_QUANTITY;
				holder.txt_quantity.setText(Top_Count);

				String _id = cur.getString(0);
				String product_id_val = cur.getString(1);
				String product_name_val = cur.getString(2);
				String product_price_val = cur.getString(3);
				String product_weight_val = cur.getString(4);
				String product_quantity_val = cur.getString(5);
				String product_image_val = cur.getString(6);
				String product_currency_val = cur.getString(7);
				String product_options_id_val = cur.getString(8);
				String product_options_value_val = cur.getString(9);
				String product_stockin_value_val = cur.getString(10);
				String product_single_prod_price_val = cur.getString(11);

				HashMap<String, Object> map = new HashMap<>();

				map.put("product_id", product_id_val);
				map.put("product_name", product_name_val);
				map.put("product_price", product_price_val);
				map.put("product_weight", product_weight_val);
				map.put("product_qty", product_quantity_val);
				map.put("product_image", product_image_val);
				map.put("product_currency", product_currency_val);

				map.put("product_options_id", product_options_id_val);
				map.put("product_options_value", product_options_value_val);
				map.put("product_stockin_value", product_stockin_value_val);
				map.put("product_single_prod_price", product_single_prod_price_val);

			}else{

				holder.txt_quantity.setText("0");

			}

			// An increase is allowed only while the stock count is above the displayed quantity;
			// with stock 5 and a display of 5 a toast is shown instead. The new quantity and total
			// go into a pending map, with the total as unit price × quantity (20 × 3 = 60.0).
			holder.img_imcrement.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String product_id_val = arr_list_grouped_product.get(position).get("product_id").toString();
					String product_stockin_value = arr_list_grouped_product.get(position).get("product_stock").toString();
					String product_name_val = arr_list_grouped_product.get(position).get("product_name").toString();
					String product_weight_val = arr_list_grouped_product.get(position).get("product_weight").toString();
					String product_currency_val = arr_list_grouped_product.get(position).get("product_currency").toString();
					String product_image_val = arr_list_grouped_product.get(position).get("product_image_url").toString();
					String product_price_val = arr_list_grouped_product.get(position).get("product_price").toString();

					int stockin_cnt = Integer.parseInt(product_stockin_value);
					int temp = Integer.parseInt(holder.txt_quantity.getText().toString());

					holder.txt_price.setText("Rs." + product_price_val +"/-");

					if(stockin_cnt > temp) {

						String[] product_id_arr = new String[100];

						for (int i=0; i < arr_list_add_product_to_cart.size(); i++) {
							product_id_arr[i] = arr_list_add_product_to_cart.get(i).get("product_id").toString();
						}

						temp = temp + 1;
						holder.txt_quantity.setText(String.valueOf(temp));
						Float product_price_val_final =  (Float.parseFloat(product_price_val)) * temp;

						String product_quantity_val = holder.txt_quantity.getText().toString();

						HashMap<String, Object> map = new HashMap<>();

						map.put("product_id", product_id_val);
						map.put("product_name", product_name_val);
						map.put("product_price", String.valueOf(product_price_val_final));
						map.put("product_weight", product_weight_val);
						map.put("product_qty", product_quantity_val);
						map.put("product_image", product_image_val);
						map.put("product_currency", product_currency_val);

						map.put("product_options_id", "null");
						map.put("product_options_value", "null");
						map.put("product_stockin_value", product_stockin_value);
						map.put("product_single_prod_price", product_price_val);

						// The first pending entry is simply added.
						if (arr_list_add_product_to_cart.size() == 0) {

							product_id_arr[0] = product_id_val;
							arr_list_add_product_to_cart.add(map);

						} else {

							// When the id is already pending, every pending map with a matching
							// product id is replaced by the new one; otherwise the map is
							// appended.
							if (Arrays.asList(product_id_arr).contains(product_id_val)) {

								for (int j = 0; j < arr_list_add_product_to_cart.size(); j++) {

									product_id_arr[j] = arr_list_add_product_to_cart.get(j).get("product_id").toString();

									if (product_id_val.equals(arr_list_add_product_to_cart.get(j).get("product_id").toString())) {
										arr_list_add_product_to_cart.set(j, map);
									}
								}

							} else {
								product_id_arr[arr_list_add_product_to_cart.size()-1] = arr_list_add_product_to_cart.get(arr_list_add_product_to_cart.size()-1).get("product_id").toString();
								arr_list_add_product_to_cart.add(map);

							}

						}

					}else{
						Toast.makeText(getApplicationContext(),"Required Qty not available.",Toast.LENGTH_SHORT).show();
					}

				}
			});

			// Decrements never go below 0. At 0 the child's pending entries are removed and its
			// cart row is deleted. Whatever the new quantity, the row's price and quantity are
			// then updated and Class_Global.update_pending_entry receives the new values, so
			// unlike an increment a decrement reaches the database immediately.
			holder.img_decrement.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String product_id_val = arr_list_grouped_product.get(position).get("product_id").toString();

					int temp = Integer.parseInt(holder.txt_quantity.getText().toString());
					if(temp > 0){

						temp = temp-1;
						holder.txt_quantity.setText(String.valueOf(temp));

						if(temp == 0){
							for (int i=0; i < arr_list_add_product_to_cart.size(); i++) {
								if (product_id_val.equals(arr_list_add_product_to_cart.get(i).get("product_id").toString())) {
									arr_list_add_product_to_cart.remove(i);
									// Steps back after a removal so that the element which shifted
									// into this index is still checked.
									i--;
								}
							}
							String DELETE_FROM_ADD_TO_CART = "DELETE FROM AddToCart WHERE fld_product_id = ?";
							db.execSQL(DELETE_FROM_ADD_TO_CART, new Object[]{product_id_val});

						}

						// New price is the new quantity times the child's list price; for example,
						// 2 × 20 = 40.0.
						Float product_price_val =  temp * Float.parseFloat(arr_list_grouped_product.get(position).get("product_price").toString());
						Class_Global.update_pending_entry(arr_list_add_product_to_cart, product_id_val, temp, product_price_val);

						String UPDATE_ADD_TO_CART = "UPDATE AddToCart SET fld_product_price = ? ," 
								+ "fld_product_quantity = ? WHERE fld_product_id = ?";

						db.execSQL(UPDATE_ADD_TO_CART, new Object[]{String.valueOf(product_price_val), String.valueOf(temp), product_id_val});

					}
					// Recounts rows so the badge reflects a deletion.
					Set_Referash_Data();

				}
			});

		}

		/**
		 * Inflates list_item_grouped_products for each row.
		 */
		@Override
		public RecyclerViewHolder_Grouped_Products onCreateViewHolder(ViewGroup parent, final int viewType) {

			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			ViewGroup mainGroup = (ViewGroup) layoutInflater.inflate(R.layout.list_item_grouped_products, parent, false);
			RecyclerViewHolder_Grouped_Products listHolder = new RecyclerViewHolder_Grouped_Products(mainGroup);
			return listHolder;

		}

		/**
		 * Each position is its own view type, so RecyclerView reuses a holder only for the same
		 * position.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}
	}

	/**
	 * Holds the views of one grouped-product row; they are looked up once, when the row is
	 * inflated.
	 */
	public class RecyclerViewHolder_Grouped_Products extends RecyclerView.ViewHolder
	{
		TextView tv_prod_name,tv_package_composition,tv_file_length,tv_file_size,txt_quantity,txt_price;
		ImageView img_decrement,img_imcrement;

		View view;

		public RecyclerViewHolder_Grouped_Products(View view) {
			super(view);

			this.tv_prod_name = (TextView) view.findViewById(R.id.tv_prod_name);
			this.tv_package_composition = (TextView) view.findViewById(R.id.tv_package_composition);
			this.tv_file_length = (TextView) view.findViewById(R.id.tv_file_length);
			this.tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);

			this.txt_quantity = (TextView) view.findViewById(R.id.txt_quantity);
			this.txt_price = (TextView) view.findViewById(R.id.txt_price);

			this.img_decrement = (ImageView) view.findViewById(R.id.img_decrement);
			this.img_imcrement = (ImageView) view.findViewById(R.id.img_imcrement);

			this.view = view;


		}

	}

	/**
	 * Quantity popup for a plain product that is not yet in the cart. PROD_PRICE is the grid's
	 * price text, such as "250 /-"; its first space-separated token, 250, is the unit price and is
	 * shown as the starting total. Plus and minus change the quantity by one and the total by the
	 * unit price, bounded by the stock above and by 1 below. Add inserts one row and raises the
	 * badge by one.
	 */
	public void Call_Add_to_Cart_Popup(final String PROD_ID, final String PROD_NAME,
			final String PROD_WEIGHT, final String PROD_PRICE,final String PROD_IMAGE,
			final String PROD_CURRENCY,final String PROD_STOCKIN,String PROD_QUANTITY)      
	{
		popup_dialoge1 = new Dialog(this);

		popup_dialoge1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup_dialoge1.setContentView(R.layout.xml_add_cart_popup);
		popup_dialoge1.setCancelable(false);

		ImageView img_decrement_popup = (ImageView) popup_dialoge1.findViewById(R.id.img_decrement_product_popup);
		ImageView img_increment_popup = (ImageView) popup_dialoge1.findViewById(R.id.img_increment_product_popup);

		TextView txt_quantity_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_quantity_popup);
		TextView txt_product_name_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_product_name_popup);
		TextView txt_pro_price_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_pro_price_popup);
		Button cart_add_popup = (Button) popup_dialoge1.findViewById(R.id.cart_add);
		Button cart_cancel_popup = (Button) popup_dialoge1.findViewById(R.id.cart_cancel);

		// Splitting "250 /-" on spaces gives "250" at index 0.
		String [] PROD_PRICE1 = PROD_PRICE.split(" ");

		txt_product_name_popup.setText(PROD_NAME);
		txt_pro_price_popup.setText(PROD_PRICE1[0]);

		txt_quantity_popup.setText(""+PROD_QUANTITY);

		final String product_id = PROD_ID;
		final String product_name = PROD_NAME;
		final String product_weight = PROD_WEIGHT;

		final String product_image = PROD_IMAGE;
		final String product_currency = PROD_CURRENCY;
		final String product_stockin = PROD_STOCKIN;

		// Stock and quantity are compared as integers; with stock 3 and quantity 3 the increase is
		// refused with a toast.
		img_increment_popup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String st_STOCK_qun_CART = product_stockin;
				String st_CART_qun = txt_quantity_popup.getText().toString().trim();

				int int_STOCK_qun_CART = Integer.parseInt(st_STOCK_qun_CART);
				int int_CART_qun = Integer.parseInt(st_CART_qun);

				if (int_STOCK_qun_CART > int_CART_qun) {

					int limit = int_CART_qun + 1;
					txt_quantity_popup.setText("" + (limit));

					// Going from quantity 1 to 2 moves the total from 250 to 500. The displayed
					// total is a running sum of steps, not recomputed from the quantity.
					int temp = Integer.parseInt(PROD_PRICE1[0]);

					int NewCount = Integer.parseInt(txt_pro_price_popup.getText().toString()) + temp;

					txt_pro_price_popup.setText("" + (NewCount));

				} else {
					Toast.makeText(getApplicationContext(),
							"Limited Stock avilable..", Toast.LENGTH_SHORT).show();
				}
			}
		});

		img_decrement_popup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String countTxt_str = txt_quantity_popup.getText().toString().trim();
				int countTxt_int = Integer.parseInt(countTxt_str);

				// Quantity cannot go below 1 in this popup.
				if (countTxt_int >= 2) {
					int limit = countTxt_int - 1;
					txt_quantity_popup.setText("" + (limit));

					int temp = Integer.parseInt(PROD_PRICE1[0]);

					int NewCount = Integer.parseInt(txt_pro_price_popup.getText().toString()) - temp;

					txt_pro_price_popup.setText("" + (NewCount));
				} else {
					Toast.makeText(getApplicationContext(),
							"Can't make quantity to 0.", Toast.LENGTH_LONG).show();
				}

			}
		});

		// Reads the chosen quantity and displayed total, raises the badge number by one and
		// inserts a new row.
		cart_add_popup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String quantity = txt_quantity_popup.getText().toString().trim();
				String product_price = txt_pro_price_popup.getText().toString().trim();

				String count = txt_add_to_cart_count.getText().toString().trim();
				// throws if any count is not a number
				Integer.parseInt(count);
				Integer.parseInt(Top_Count);
				int temp = Integer.parseInt(quantity);
				int temp1 = 0;
				String temp2 = txt_add_to_cart_count.getText().toString().trim();

				try
				{
					temp1 = (Integer.parseInt(temp2)) + 1;
				}
				catch (Exception e)
				{
				}

				Class_Global.add_cart_value = temp1;

				if (temp1 == 0) {
					txt_add_to_cart_count.setVisibility(View.GONE);
				} else {
					txt_add_to_cart_count.setVisibility(View.VISIBLE);
					txt_add_to_cart_count.setText("" + (temp1));
				}

				String CREATE_TABLE = "INSERT INTO AddToCart (fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) VALUES("
						+"?, ?, ?, "
						+"?, ?, ?, "
						+"?, 'null', "
						+"'null', ?, ?);";


				// Values follow the column list: the displayed total goes to fld_product_price,
				// the unsplit PROD_PRICE goes to fld_product_single_prod_price, and both option
				// columns receive the literal text 'null'.
				db.execSQL(CREATE_TABLE, new Object[]{product_id, product_name, product_price, product_weight,
						quantity, product_image, product_currency, product_stockin, PROD_PRICE});
				Toast.makeText(getApplicationContext(),
						"Saved Successfully", Toast.LENGTH_LONG).show();

				popup_dialoge1.dismiss();
			}
		});

		cart_cancel_popup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popup_dialoge1.dismiss();

			}
		});

		popup_dialoge1.show();

	}

	/**
	 * Uses the same layout as the add popup, for a product that already has a cart row. The total
	 * starts from that row's stored price (product_single_price, read from cursor column 3), while
	 * steps use the grid's unit price. So a stored 500 for quantity 2 with unit price 250 becomes
	 * 750 at quantity 3. Add overwrites the row's price and quantity; the badge is unchanged
	 * because the row count does not change.
	 */
	public void Call_Edit_to_Cart_Popup(final String PROD_ID, final String PROD_NAME,
			final String PROD_WEIGHT, final String PROD_PRICE,final String PROD_IMAGE,
			final String PROD_CURRENCY,final String PROD_STOCKIN,String PROD_QUANTITY,String product_single_price)
	{
		popup_dialoge2 = new Dialog(this);

		popup_dialoge2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup_dialoge2.setContentView(R.layout.xml_add_cart_popup);
		popup_dialoge2.setCancelable(false);

		ImageView img_decrement_popup = (ImageView) popup_dialoge2.findViewById(R.id.img_decrement_product_popup);
		ImageView img_increment_popup = (ImageView) popup_dialoge2.findViewById(R.id.img_increment_product_popup);

		final TextView txt_quantity_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_quantity_popup);
		TextView txt_product_name_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_product_name_popup);
		final TextView txt_pro_price_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_pro_price_popup);
		Button cart_add_popup = (Button) popup_dialoge2.findViewById(R.id.cart_add);
		Button cart_cancel_popup = (Button) popup_dialoge2.findViewById(R.id.cart_cancel);

		final String product_id = PROD_ID;
		final String product_stockin = PROD_STOCKIN;

		String [] PROD_PRICE1 = PROD_PRICE.split(" ");
		String [] PROD_PRICE2 = product_single_price.split(" ");

		txt_product_name_popup.setText(PROD_NAME);
		txt_pro_price_popup.setText(PROD_PRICE2[0]);

		txt_quantity_popup.setText(""+PROD_QUANTITY);

		// Same stock bound as the add popup: an increase is refused once the quantity reaches the
		// stock value.
		img_increment_popup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String st_STOCK_qun_CART = product_stockin;
				String st_CART_qun = txt_quantity_popup.getText().toString().trim();

				int int_STOCK_qun_CART = Integer.parseInt(st_STOCK_qun_CART);
				int int_CART_qun = Integer.parseInt(st_CART_qun);

				if (int_STOCK_qun_CART > int_CART_qun) {

					int limit = int_CART_qun + 1;
					txt_quantity_popup.setText("" + (limit));

					int temp = Integer.parseInt(PROD_PRICE1[0]);

					int NewCount = Integer.parseInt(txt_pro_price_popup.getText().toString()) + temp;

					txt_pro_price_popup.setText("" + (NewCount));


				} else {
					Toast.makeText(getApplicationContext(),
							"Limited Stock avilable..", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Same lower bound of 1; each step subtracts the grid's unit price from the displayed
		// total.
		img_decrement_popup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String countTxt_str = txt_quantity_popup.getText().toString().trim();
				int countTxt_int = Integer.parseInt(countTxt_str);

				if (countTxt_int >= 2) {
					int limit = countTxt_int - 1;
					txt_quantity_popup.setText("" + (limit));

					int temp = Integer.parseInt(PROD_PRICE1[0]);

					int NewCount = Integer.parseInt(txt_pro_price_popup.getText().toString()) - temp;

					txt_pro_price_popup.setText("" + (NewCount));

				} else {
					Toast.makeText(getApplicationContext(),
							"Can't make quantity to 0.", Toast.LENGTH_LONG).show();
				}

			}
		});

		// Writes the displayed total and quantity over the existing row for this product id.
		cart_add_popup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String quantity = txt_quantity_popup.getText().toString().trim();
				String product_price = txt_pro_price_popup.getText().toString().trim();

				String count = txt_add_to_cart_count.getText().toString().trim();
				// throws if any count is not a number
				Integer.parseInt(count);
				Integer.parseInt(Top_Count);
				int temp = Integer.parseInt(quantity);

				String UPDATE_ADD_TO_CART = "UPDATE AddToCart SET fld_product_price = ? ,"
						+ "fld_product_quantity = ? WHERE fld_product_id = ?";
				db.execSQL(UPDATE_ADD_TO_CART, new Object[]{product_price, quantity, product_id});

				Toast.makeText(getApplicationContext(),
						"Add to cart Successfully", Toast.LENGTH_LONG).show();

				popup_dialoge2.dismiss();
			}
		});

		cart_cancel_popup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popup_dialoge2.dismiss();

			}
		});

		popup_dialoge2.show();

	}
	
	/**
	 * Grid adapter over productt_MyArrList. Each cell shows name, weight, image, veg marker and
	 * price. It also keeps the product id, options JSON, image path, custom flag and stock in
	 * hidden text views, which the cell's click handlers read back.
	 */
	public class CustomList extends BaseAdapter {
		private Activity context;
		private Context activity;
		double prod_mrp;
		Double discount_amt = 0.0, discount_amt1 = 0.0;

		public CustomList(Context activity) {

			this.activity = activity;

		}


		/**
		 * Returns the position itself; product data is read from productt_MyArrList by index.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Together with getViewTypeCount equalling the product count, this makes every position
		 * its own type, so a recycled convertView always comes from the same position.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return getCount();
		}

		@Override
		public int getCount() {
			return productt_MyArrList.size();
		}

		/**
		 * Reuses the holder when a view is passed in and clears its text fields; otherwise it
		 * inflates grid_product_list and looks the views up once. Any exception while filling the
		 * cell is printed, and the view is returned as far as it was filled.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view =convertView;
			LayoutInflater mInflater =getLayoutInflater();

			ViewHolder holder;

			try 
			{
				if (view!=null)
				{
					holder = (ViewHolder)view.getTag();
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
					
				}else{
					view = mInflater.inflate(R.layout.grid_product_list, null);
					

					holder = new ViewHolder();
					holder.txt_product_list_id = (TextView) view.findViewById(R.id.txt_product_list_id);
					holder.txt_product_list_custom_array = (TextView) view.findViewById(R.id.txt_product_list_custom_array);
					holder.txt_product_list_img_path = (TextView) view.findViewById(R.id.txt_product_list_img_path);
					holder.pname = (TextView) view.findViewById(R.id.product_name);
					holder.pprice = (TextView) view.findViewById(R.id.product_price);
					holder.pimage = (ImageView) view.findViewById(R.id.img_product);
					holder.pweight = (TextView) view.findViewById(R.id.product_weight);
					holder.img_veg = (ImageView) view.findViewById(R.id.img_veg);
					holder.pcurrency = (TextView) view.findViewById(R.id.product_price_unit);
					holder.product_price_dummy = (TextView) view.findViewById(R.id.product_price_dummy);
					holder.product_price_unit_dummy = (TextView) view.findViewById(R.id.product_price_unit_dummy);
					
					holder.prod_list_btn_add_to_cart = (Button) view.findViewById(R.id.prod_list_btn_add_to_cart);
					holder.prod_list_btn_go_to_cart = (Button) view.findViewById(R.id.prod_list_btn_go_to_cart);

					holder.txt_product_list_is_custom = (TextView) view.findViewById(R.id.txt_product_list_is_custom);
					holder.txt_product_list_check_stock = (TextView) view.findViewById(R.id.txt_product_list_check_stock);

					view.setTag(holder);
				}
				
				String pName;
				String img_Url = "";
				pName = productt_MyArrList.get(position).get("product_name").toString();
				String pimage = productt_MyArrList.get(position).get("product_img").toString();
				String custom_weight = productt_MyArrList.get(position).get("product_custom_weight").toString();
				String weight = productt_MyArrList.get(position).get("product_weight").toString();
				String price = productt_MyArrList.get(position).get("product_price").toString();
				String custom_price = productt_MyArrList.get(position).get("custom_price").toString();
				String P_id = productt_MyArrList.get(position).get("product_id").toString().trim();
				String currency = productt_MyArrList.get(position).get("currency").toString().trim();
				String options = productt_MyArrList.get(position).get("options").toString().trim();
				String special_price_string = productt_MyArrList.get(position).get("special_price").toString().trim();
				String stock_in = productt_MyArrList.get(position).get("stock_in").toString().trim();
				String prod_veg = productt_MyArrList.get(position).get("veg").toString().trim();
				String prod_non_veg = productt_MyArrList.get(position).get("nonveg").toString().trim();

				// Veg takes precedence: a product marked both ways shows the veg icon, and a
				// product marked neither way hides the icon.
				if(prod_veg.contains("1")){
					holder.img_veg.setVisibility(View.VISIBLE);
					holder.img_veg.setImageResource(R.mipmap.veg_icon20);
				}else if(prod_non_veg.contains("1")){
					holder.img_veg.setVisibility(View.VISIBLE);
					holder.img_veg.setImageResource(R.mipmap.non_veg_icon);
				}else{
					holder.img_veg.setVisibility(View.GONE);
				}

				holder.txt_product_list_check_stock.setText(stock_in);

				holder.txt_product_list_id.setText(P_id);
				holder.txt_product_list_custom_array.setText(options);

				holder.pname.setText(pName);
				holder.pweight.setText(weight);

				// A fixed host name in the image URL is swapped for another host before the URL is
				// stored and loaded. An empty URL skips Picasso, and the image view is left as it
				// was.
				img_Url = pimage.replace("lbmserver", "192.168.1.254");

				holder.txt_product_list_img_path.setText(img_Url);

				ImageView image = holder.pimage;
				if (!img_Url.equals(""))
				{
					Picasso.with(getApplicationContext()).load(img_Url).into(image);
				}

				// Both prices must be integer strings. A decimal value throws here; the outer
				// catch then prints it and leaves the rest of the cell unfilled and its buttons
				// without listeners.
				int p_int = Integer.parseInt(price);
				int s_p_int = Integer.parseInt(special_price_string);

				// A product counts as custom when its options text is not "[]" and is longer than
				// five characters. The hidden flag then reads "yes", and the add button opens the
				// options popup.
				int prod_custom_array_size = options.length();
				if (!options.equals("[]") && prod_custom_array_size > 5)
				{
					holder.product_price_dummy.setVisibility(View.VISIBLE);
					holder.product_price_unit_dummy.setVisibility(View.VISIBLE);

					holder.txt_product_list_is_custom.setText("yes");

					holder.pcurrency.setText(currency);
					holder.pprice.setText(custom_price +" "+"/-");

					// A special price applies only when it is non-zero and not above the list
					// price. Custom example: price 200, special 150 and custom 30 show a struck
					// "200 /-" and "180 /-"; with special 0 the cell shows "230 /-".
					if ((p_int >= s_p_int) && s_p_int != 0)
					{
						String total = String.valueOf(Integer.parseInt(custom_price) + Integer.parseInt(special_price_string));
						holder.product_price_dummy.setText(price +" "+"/-");
						holder.product_price_unit_dummy.setText(currency);

						holder.product_price_dummy.setPaintFlags(holder.product_price_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						holder.product_price_unit_dummy.setPaintFlags(holder.product_price_unit_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

						holder.pprice.setText(total +" "+"/-");
					}else{
						String total = String.valueOf(Integer.parseInt(custom_price) + Integer.parseInt(price));
						holder.product_price_dummy.setVisibility(View.GONE);
						holder.product_price_unit_dummy.setVisibility(View.GONE);
						holder.pprice.setText(total +" "+"/-");
					}

				}
				else
				{
					holder.txt_product_list_is_custom.setText("no");

					holder.pcurrency.setText(currency);

					// Plain example: price 200 with special 150 shows a struck "200 /-" and "150
					// /-"; with special 0 or 250 the cell shows "200 /-".
					if ((p_int >= s_p_int) && s_p_int != 0)
					{
						holder.product_price_dummy.setText(price +" "+"/-");
						holder.product_price_unit_dummy.setText(currency);

						holder.product_price_dummy.setPaintFlags(holder.product_price_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						holder.product_price_unit_dummy.setPaintFlags(holder.product_price_unit_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

						holder.pprice.setText(special_price_string + " " + "/-");
					}else{
						holder.product_price_dummy.setVisibility(View.GONE);
						holder.product_price_unit_dummy.setVisibility(View.GONE);
						holder.pprice.setText(price + " " + "/-");
					}

				}

				// Requeries the cart on every bind and refreshes tblcnt with its row count.
				try
				{
					String SELECT_FROM_ADD_TO_CART = "SELECT * FROM AddToCart";

					c = db.rawQuery(SELECT_FROM_ADD_TO_CART, null);

					if (c == null)
					{
						tblcnt = 0;

					} else
					{
						tblcnt = c.getCount();
					}
					if (c.moveToFirst())
					{
						String prod_id="";
						do {
							prod_id = c.getString(1);
							prod_id.equals(holder.txt_product_list_id.getText().toString().trim());
						} while (c.moveToNext());

					}

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				// Tapping the image opens the product detail screen with the product id and type,
				// after setting Class_Global.back_prod_detils_new to 1.
				holder.pimage.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						Class_Global.back_prod_detils_new = 1;
						
						String pr_id = productt_MyArrList.get(position).get("product_id").toString();
						Intent j = new Intent(Act_Product_LIst2.this,Act_Product_Detail_new.class);
						j.putExtra("Product_ID",pr_id);
						j.putExtra("TYPE", productt_MyArrList.get(position).get("type").toString());
						startActivity(j);


					}
				});

				// spinner_count_start is reset first because Show_Spinner walks the options array
				// from it. Stock "0" shows the stock notice. Otherwise grouped products open the
				// grouped popup, plain products open the add or edit popup depending on whether a
				// cart row exists, and custom products open the options popup.
				holder.prod_list_btn_add_to_cart.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						spinner_count_start = 0;

						if(holder.txt_product_list_check_stock.getText().toString().trim().equals("0")){
							Show_Stock();
						}else{
							if(holder.txt_product_list_is_custom.getText().toString().trim().equals("no"))
							{
								String grouped_or_not = productt_MyArrList.get(position).get("type").toString();

								if(grouped_or_not.equals("grouped"))
								{
									String product_name_final = holder.pname.getText().toString();
									// Must be set before grouped_product_popup, whose adapter is
									// built over this list.
									arr_list_grouped_product = (ArrayList<HashMap<String, Object>>)productt_MyArrList.get(position).get("grouped_product");
									arr_list_add_product_to_cart = new ArrayList<HashMap<String, Object>>();
									
									grouped_product_popup(product_name_final);

								}
								else
								{

									String product_id_final = holder.txt_product_list_id.getText().toString().trim();
									String product_name_final = holder.pname.getText().toString().trim();
									String product_weight_final = holder.pweight.getText().toString().trim();
									String product_price_final = holder.pprice.getText().toString().trim();
									String product_image_final = holder.txt_product_list_img_path.getText().toString().trim();
									String product_currency_final = holder.pcurrency.getText().toString().trim();
									String product_stockin_final = holder.txt_product_list_check_stock.getText().toString().trim();

									final String SELECT_FROM_ADD_TO_CART = "SELECT * FROM AddToCart WHERE fld_product_id = ?";

									final Cursor cur = db.rawQuery(SELECT_FROM_ADD_TO_CART, new String[]{product_id_final});

									final int cnt = cur==null?0:cur.getCount();

									// An existing row passes its stored quantity and price
									// (columns 5 and 3) to the edit popup. Otherwise Top_Count
									// becomes "0" and the add popup starts at quantity 1.
									if (cnt > 0)
									{

										cur.moveToFirst();

										String PRODUCT_PRICE = cur.getString(3);
										String PRODUCT_QUANTITY = cur.getString(5);
										Top_Count = PRODUCT_QUANTITY;
										Call_Edit_to_Cart_Popup(product_id_final, product_name_final, product_weight_final
												, product_price_final, product_image_final, product_currency_final
												, product_stockin_final,Top_Count,PRODUCT_PRICE);

									}else{
										Top_Count = "0";
										String quantity = "1";
										Call_Add_to_Cart_Popup(product_id_final, product_name_final, product_weight_final
												, product_price_final,product_image_final,product_currency_final,product_stockin_final,quantity);

									}
								}


							}else
							{

								// The price text "230 /-" is cut at " /" so that 230 is passed as
								// the base price. The description is passed empty, so the popup
								// hides it.
								Show_Spinner(holder.txt_product_list_custom_array.getText().toString().trim()
										,holder.pname.getText().toString().trim()
										,holder.txt_product_list_id.getText().toString().trim(),""
										,holder.pprice.getText().toString().trim().split(" /")[0]);

							}
						}


					}

					// Shows the out-of-stock dialog, which has a single close button.
					private void Show_Stock() 
					{
						popup_dialog = new Dialog(Act_Product_LIst2.this);

						popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						popup_dialog.setContentView(R.layout.xml_show_stock);


						Button prod_list_btn_ok = (Button) popup_dialog.findViewById(R.id.btn_close);

						prod_list_btn_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								popup_dialog.dismiss();

							}
						});
						popup_dialog.show();
					}

					// Builds a dialog with one labelled spinner per option group of a custom
					// product. The options JSON is an array of objects with optionId, title,
					// price, currency, optionName and value_id. Options of the same optionId must
					// be consecutive, because groups are found as runs. Each choice updates the
					// custom price and the dotted value and option-id fields, and add inserts one
					// cart row with quantity 1.
					private void Show_Spinner(String custom_prod_ary,String prod_name,String prod_id
							,String prod_desc,String main_prod_price)
					{

						popup_dialog = new Dialog(Act_Product_LIst2.this);

						popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						popup_dialog.setContentView(R.layout.xml_show_custom_product);
						popup_dialog.setCancelable(false);

						Main_Spinner_Total = 0;

						TableLayout main_tbl = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);

						Button btn_add_to_cart = (Button) popup_dialog.findViewById(R.id.btn_add_to_cart);
						Button btn_cancle = (Button) popup_dialog.findViewById(R.id.btn_cancle);
						TextView txt_prod_name = (TextView) popup_dialog.findViewById(R.id.txt_prod_name);
						TextView txt_in_stock_or_not = (TextView) popup_dialog.findViewById(R.id.txt_in_stock_or_not);
						TextView txt_custom_prod_price = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_price);
						TextView txt_custom_prod_desc = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_desc);
						TextView txt_seleted_position = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_seleted_position);

						TextView txt_PRODUCT_ID = (TextView) popup_dialog.findViewById(R.id.txt_PRODUCT_ID);
						TextView txt_OPTION_ID = (TextView) popup_dialog.findViewById(R.id.txt_OPTION_ID);
						TextView txt_VALUE_ID = (TextView) popup_dialog.findViewById(R.id.txt_VALUE_ID);
						TextView txt_FINAL_RATE = (TextView)popup_dialog.findViewById(R.id.txt_FINAL_RATE);
						final TextView txt_FINAL_Prod_nm = (TextView) popup_dialog.findViewById(R.id.txt_FINAL_Prod_nm);

						// The description is shown only when it has at least two characters.
						if(prod_desc.length() >= 2){
							txt_custom_prod_desc.setVisibility(View.VISIBLE);
							txt_custom_prod_desc.setText(prod_desc);
						}else{
							txt_custom_prod_desc.setVisibility(View.GONE);
						}

						txt_prod_name.setText(prod_name);
						txt_PRODUCT_ID.setText(""+prod_id);

						// txt_FINAL_RATE starts at the base price and carries the running total
						// from one selection to the next.
						txt_FINAL_RATE.setText(""+main_prod_price);

						/////////////// SPINNER CODE START /////////
						List<String> spinArray = new ArrayList<>();
						final List<String> spinArrayID = new ArrayList<>();
						final List<String> spinArrayOptionId = new ArrayList<>();
						final List<String> OPTION_NAME_MAIN = new ArrayList<>();
						final List<String> VALUE_ID_MAIN = new ArrayList<>();

						JSONObject objx;
						JSONArray arr2 = new JSONArray();
						// Malformed options text leaves arr2 empty, so no spinners are built.
						try
						{
							arr2 = new JSONArray(custom_prod_ary);
						}catch (JSONException e1)
						{
							e1.printStackTrace();
						}

						int main_spinner_count = 0,super_spinner_val = 0;

						objx = new JSONObject();
						main_spinner_count = arr2.length();
						super_spinner_val = arr2.length();
						int prod_val[] = new int[main_spinner_count];
						// A missing optionId leaves that slot at 0.
						for (int j = 0; j < main_spinner_count; j++)
						{
							try
							{
								prod_val[j] = Integer.parseInt(arr2.getJSONObject(j).getString("optionId").toString().trim());
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}

						// group consecutive equal option ids as "optionId@count"
						int n = main_spinner_count;

						// Example: option ids 5, 5, 7 give the keys "5@2" and "7@1". The inner
						// loop counts the run starting at i, which is at least 1 because it
						// includes i itself. i then jumps to the run's last index, so the loop's
						// i++ lands on the next run.
						int counter = 0;
						for (int i = 0; i < n; i++)
						{
							int crtNumVal = prod_val[i];
							counter = 0;

							for (int j = i; j < n; j++)
							{
								if (crtNumVal != prod_val[j])
								{
									break;
								} else
								{
									counter++;
								}
							}

							if (counter > 0)
							{
								HashMap<String, String> item_value = new HashMap<>();
								item_value.put("key", String.valueOf(crtNumVal) + "@" + String.valueOf(counter));
								count_size.add(item_value);
							}
							i = (i + counter) - 1;
							// At the last run, its key is compared with the last recorded key
							// and added only if it differs.
							if(i==main_spinner_count-1)
							{
								// In the example the last recorded key is 7 and prod_val[2] is 7,
								// so nothing extra is added.
								int count_size_last = Act_Product_LIst2.count_size.size();
								count_size_last = count_size_last - 1;
								int crtNumVal1=	Integer.parseInt(count_size.get(count_size_last).get("key").toString().trim().split("@")[0]);;
								if(crtNumVal1 != prod_val[i])
								{
									HashMap<String, String> item_value = new HashMap<>();
									item_value.put("key", prod_val[i] +"@"+ "1");
									count_size.add(item_value);
								}
							}
						}

						TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
						TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1.0f);

						main_tbl = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);
						// Reset so that the add button reads only this popup's spinners; the table
						// is emptied before the new layout is added.
						list_spinner_et = new ArrayList<>();
						main_tbl.removeAllViews();
						main_tbl = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);

						final ScrollView sclv = new ScrollView(Act_Product_LIst2.this);
						LinearLayout rootLayout  = new LinearLayout(Act_Product_LIst2.this);
						rootLayout.setOrientation(LinearLayout.VERTICAL);

						// For group j the spinner reads array entries from spinner_count_start up
						// to that value plus the group size. With keys "5@2" and "7@1", spinner 0
						// reads entries 0–1 and spinner 1 reads entry 2.
						for (int j = 0; j < count_size.size(); j++)
						{

							final TableRow tr_box = new TableRow(Act_Product_LIst2.this);
							final TableRow tr_box_label = new TableRow(Act_Product_LIst2.this);
							tr_box.setGravity(Gravity.LEFT);
							tr_box_label.setGravity(Gravity.LEFT);

							final List<String> categories = new ArrayList<>();

							int temp1 = Integer.parseInt(count_size.get(j).get("key").toString().trim().split("@")[0]);
							String temp = count_size.get(j).get("key").toString().trim().split("@")[1];
							spinner_count_val = spinner_count_start + Integer.parseInt(temp);
							final Spinner _spinnerET[] = new Spinner[spinner_count_val];
							final TextView _labelET[] = new TextView[spinner_count_val];

							for (int i = spinner_count_start; i < spinner_count_val; i++)
							{
								try
								{
									objx = arr2.getJSONObject(i);

									int k = Integer.parseInt(objx.getString("optionId").toString().trim());
									Currency = objx.getString("currency");


									// An option's label is its title alone when its price is 0,
									// and otherwise "title @ currency price". The listener later
									// splits on "@" and then on a space to recover the surcharge.
									if (k == temp1)
									{
										String quntity = objx.getString("price").toString().trim();
										String price_string = "";
										if(Integer.parseInt(quntity) == 0){
											price_string = objx.getString("title");
										}else{
											price_string = objx.getString("title") + " @ " + objx.getString("currency")+" "+quntity;
										}

										String options = objx.getString("optionId");
										String OPTION_NAME = objx.getString("optionName").toString().trim();
										String VALUE_ID = objx.getString("value_id").toString().trim();
										// These five lists grow together, one element per option,
										// so one flat index addresses the same option in each.
										spinArrayID.add("" + k);
										categories.add(price_string);
										spinArrayOptionId.add(options);
										OPTION_NAME_MAIN.add(OPTION_NAME);
										VALUE_ID_MAIN.add(VALUE_ID);

									}

								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							}

							// Advances the start to the first entry of the next group.
							spinner_count_start = spinner_count_val;

							_spinnerET[j] = new Spinner(Act_Product_LIst2.this);
							_labelET[j] = new TextView(Act_Product_LIst2.this);

							// The label uses the option name of the last option added, which
							// belongs to this group.
							int list_spinner_et_label_size = OPTION_NAME_MAIN.size();
							list_spinner_et_label_size = list_spinner_et_label_size - 1;
							_labelET[j].setText(OPTION_NAME_MAIN.get(list_spinner_et_label_size));
							_labelET[j].setPadding(5, 10, 0, 10);
							_labelET[j].setLayoutParams(layoutParams2);
							tr_box_label.addView(_labelET[j]);
							tr_box_label.setLayoutParams(layoutParams);

							// Ids start at 200, so the listener recovers the group index as id −
							// 200. relations records that id and the group size.
							_spinnerET[j].setId(200+j);

							int relations_pos = j+200;
							String t1 = count_size.get(j).get("key").toString().trim().split("@")[1];
							relations[j][0] = relations_pos;
							relations[j][1] = Integer.parseInt(t1);

							final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(Act_Product_LIst2.this, android.R.layout.simple_spinner_item, categories);
							dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

							_spinnerET[j].setAdapter(dataAdapter);
							_spinnerET[j].setGravity(Gravity.LEFT);
							_spinnerET[j].setTag(j);

							_spinnerET[j].setBackgroundResource(R.drawable.spinner_bg);


							_spinnerET[j].setLayoutParams(layoutParams2);
							_spinnerET[j].setPadding(5, 15, 0, 15);

							tr_box.addView(_spinnerET[j]);
							tr_box.setLayoutParams(layoutParams);

							rootLayout.addView(tr_box_label);
							rootLayout.addView(tr_box);

							list_spinner_et.add(_spinnerET[j]);

							// Android calls this for each spinner's initial selection as well as
							// on user changes, so default choices are recorded too.
							_spinnerET[j].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
							{

								@Override
								public void onItemSelected(AdapterView<?> adapterView, View view,
										int i, long l)
								{
									option_id_position_val = i;

									int get_spinner_id = adapterView.getId();

									int spinner_number = 0;

									spinner_number = adapterView.getId();
									spinner_number = spinner_number - 200;

									// later spinners index the shared option lists after all earlier groups
									if (spinner_number != 0)
									{

										// Example with groups "5@2" and "7@3": spinner 201
										// choosing its second item (i = 1) gets flat index 2 + 1 =
										// 3.
										if (option_id_position_val == 0)
										{
											int count = 0;
											for (int count_fix = 0; count_fix < spinner_number; count_fix++)
											{
												count = count + Integer.parseInt(count_size.get(count_fix).get("key").toString().trim().split("@")[1]);
											}

											option_id_position_val = count + option_id_position_val;
										} else {
											int count = 0;
											for (int count_fix = 0; count_fix < spinner_number; count_fix++)
											{
												count = count + Integer.parseInt(count_size.get(count_fix).get("key").toString().trim().split("@")[1]);
											}

											option_id_position_val = count + option_id_position_val;
										}

									}
									// value_id of the chosen option, read from the flat list at
									// that index.
									int option_id = Integer.parseInt(VALUE_ID_MAIN.get(option_id_position_val));

									String get_spinner_id_str1 = String.valueOf(adapterView.getId());

									// Walks the "spinnerId.valueId" entries. The first entry
									// containing this spinner's id is removed together with its
									// option id. A new entry for this choice is appended right
									// there when the removed entry was at index 0, or else at the
									// first entry that does not contain the id.
									if (VALUE_ID_Main.size() > 0)

									{

										int size = VALUE_ID_Main.size();
										boolean spinner_value_exsest = false;
										boolean spinner_id_exsest = false;

										for (int i_arr_size = 0; i_arr_size < size; i_arr_size++)
										{
											if (VALUE_ID_Main.get(i_arr_size).contains(get_spinner_id_str1))
											{

												if (!spinner_id_exsest)
												{
													VALUE_ID_Main.remove(i_arr_size);
													OPTION_ID_Main.remove(i_arr_size);

													if (i_arr_size == 0)
													{

														VALUE_ID_Main.add(adapterView.getId() + "." + VALUE_ID_MAIN.get(option_id_position_val));
														option_id_start = option_id_start + option_id_position_val;

														// Once option_id_position_arr holds one start per
														// group, the option id is looked up through the
														// stored start of this spinner's group instead of
														// being recorded again.
														if (option_id_position_arr.size() == count_size.size())
														{
															int option_id_postion__change_size = adapterView.getId() - 200;
															option_id_postion__change_size = Integer.parseInt(option_id_position_arr.get(option_id_postion__change_size).toString().trim());

															OPTION_ID_Main.add(spinArrayOptionId.get(option_id_postion__change_size));

														} else
														{
															option_id_position_arr.add(String.valueOf(option_id_start));
															OPTION_ID_Main.add(spinArrayOptionId.get(option_id_start));
														}

														break;

													} else
													{
														spinner_id_exsest = true;
													}

												}

											} else
											{
												if (!spinner_value_exsest)
												{
													VALUE_ID_Main.add(adapterView.getId() + "." + VALUE_ID_MAIN.get(option_id_position_val));

													option_id_start = option_id_position_val;

													if (option_id_position_arr.size() == count_size.size())
													{
														int option_id_postion__change_size = adapterView.getId() - 200;
														option_id_postion__change_size = Integer.parseInt(option_id_position_arr.get(option_id_postion__change_size).toString().trim());

														OPTION_ID_Main.add(spinArrayOptionId.get(option_id_postion__change_size));
													} else
													{
														option_id_position_arr.add(String.valueOf(option_id_start));
														OPTION_ID_Main.add(spinArrayOptionId.get(option_id_start));
													}

													spinner_value_exsest = true;
												}

											}

										}

									} else
									{
										// First selection overall: the entry is appended and its
										// start index recorded.
										VALUE_ID_Main.add(adapterView.getId() + "." + VALUE_ID_MAIN.get(option_id_position_val));
										option_id_start = option_id_start + option_id_position_val;

										int OPTION_ID_MAIN_size = count_size.size();

										if (option_id_position_arr.size() == count_size.size())
										{
											int option_id_postion__change_size = adapterView.getId() - 200;
											option_id_postion__change_size = Integer.parseInt(option_id_position_arr.get(option_id_postion__change_size).toString().trim());

											OPTION_ID_Main.add(spinArrayOptionId.get(option_id_postion__change_size));

										} else
										{
											option_id_position_arr.add(String.valueOf(option_id_start));
											OPTION_ID_Main.add(spinArrayOptionId.get(option_id_start));
										}

									}

									// Rebuilds the hidden fields from scratch. Entries "200.31"
									// and "201.45" with option ids 5 and 7 give ".31.45" and
									// ".5.7"; the add button strips the leading dot.
									txt_VALUE_ID.setText("");
									txt_OPTION_ID.setText("");

									for (int imp = 0; imp < VALUE_ID_Main.size(); imp++)
									{
										String[] temp = VALUE_ID_Main.get(imp).split("\\.");
										String return_txt = "." + temp[1];
										txt_VALUE_ID.append(return_txt);

										String option_id_return = OPTION_ID_Main.get(imp);

										return_txt = "." + option_id_return;
										txt_OPTION_ID.append(return_txt);

									}

									// The first spinner (id 200) resets the price label to the
									// base price and reloads Main_Spinner_Total from
									// txt_FINAL_RATE before applying its choice.
									if (get_spinner_id == 200)
									{
										int result_price = Integer.parseInt(main_prod_price);
										txt_custom_prod_price.setText("" + result_price);

										String name = adapterView.getSelectedItem().toString().trim();
										String full_title = adapterView.getTag().toString().trim();

										Main_Spinner_Total = Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());

										// Example: base 100 and spinner 200 picks "Large @ X 20".
										// No surcharge is recorded yet, so "200.20" is added and
										// the total becomes 20 + 100 = 120. Picking "Small @ X 10"
										// afterwards finds "200.20", subtracts 20, adds 10 and
										// removes the old record, giving 110.
										if (name.contains("@"))
										{

											// passerString[1] is "X 20"; splitting it on a space
											// gives the currency name and the surcharge.
											String passerString[] = name.split("@");

											String product_name_final = passerString[0].trim();
											String PRICE = passerString[1].trim();

											String PRICE_Array[] = PRICE.split(" ");

											String CurrencyName = PRICE_Array[0];
											String CurrencyPrice = PRICE_Array[1];

											int arry_size = custom_spinner_ele_add.size();

											if (arry_size >= 1)
											{
												boolean exsest = false;
												int find = adapterView.getId();
												int k = 0;
												for (k = 0; k < arry_size; k++)
												{
													if (custom_spinner_ele_add.get(k).contains(find+"."))
													{
														exsest = true;
														break;
													}
												}
												// fall back to the first entry when this spinner has none
												if (!exsest)
												{
													k = 0;
												}

												// The entry is parsed into spinner id and surcharge.
												// The surcharge is subtracted only when it is
												// positive and the entry belongs to this spinner.
												String[] get_string = custom_spinner_ele_add.get(k).split("\\.");
												int get_value = Integer.parseInt(get_string[1]);
												int get_spinner_id2 = Integer.parseInt(get_string[0]);

												if (get_value > 0 && adapterView.getId() == get_spinner_id2)
												{


													Main_Spinner_Total = Main_Spinner_Total - get_value;
													custom_spinner_ele_add.add(adapterView.getId() + "." + CurrencyPrice);

													Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(CurrencyPrice);
													txt_FINAL_RATE.setText("" + Main_Spinner_Total);
													txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);

													custom_spinner_ele_add.remove(k);

												}else 
												{

													// No earlier surcharge for this spinner, so the new
													// one is added on top of txt_FINAL_RATE.
													custom_spinner_ele_add.add(adapterView.getId() + "." + CurrencyPrice);

													Main_Spinner_Total = Integer.parseInt(CurrencyPrice) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
													String string_custom_prod_price = CurrencyName + " " + Main_Spinner_Total;
													txt_custom_prod_price.setText("");
													txt_FINAL_RATE.setText("" + Main_Spinner_Total);
													txt_custom_prod_price.setText("" + string_custom_prod_price);
													txt_FINAL_Prod_nm.setText("" + product_name_final);

												}


											} else
											{

												custom_spinner_ele_add.add(adapterView.getId() + "." + CurrencyPrice);

												Main_Spinner_Total = Integer.parseInt(CurrencyPrice) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
												String string_custom_prod_price = CurrencyName + " " + Main_Spinner_Total;
												txt_custom_prod_price.setText("");
												txt_FINAL_RATE.setText("" + Main_Spinner_Total);
												txt_custom_prod_price.setText("" + string_custom_prod_price);
												txt_FINAL_Prod_nm.setText("" + product_name_final);

											}

										} else
										{
											// A choice without "@" adds nothing. Any surcharge
											// this spinner added before is subtracted (for example
											// 120 back to 100), and the product name becomes the
											// plain title.
											int arry_size = custom_spinner_ele_add.size();

											if (arry_size >= 1)
											{
												boolean exsest = false;
												int find = adapterView.getId();
												int k = 0;
												for (k = 0; k < arry_size; k++)
												{
													if (custom_spinner_ele_add.get(k).contains(find+"."))
													{
														exsest = true;
														break;
													}
												}
												// fall back to the first entry when this spinner has none
												if (!exsest)
												{
													k = 0;
												}

												String[] get_string = custom_spinner_ele_add.get(k).split("\\.");
												int get_value = Integer.parseInt(get_string[1]);
												int get_spinner_id2 = Integer.parseInt(get_string[0]);

												if (get_value > 0 && adapterView.getId() == get_spinner_id2)
												{

													Main_Spinner_Total = Main_Spinner_Total - get_value;

													txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
													custom_spinner_ele_add.remove(k);

												}else 
												{
													txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
												}
											} else
											{

												txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);

											}

											txt_FINAL_RATE.setText("" + Main_Spinner_Total);
											txt_FINAL_Prod_nm.setText("" + name);
										}

									} else
									{
										// Other spinners follow the same rules but do not reload
										// Main_Spinner_Total from txt_FINAL_RATE first.
										int result_price = Integer.parseInt(main_prod_price);

										String name = adapterView.getSelectedItem().toString().trim();
										String full_title = adapterView.getTag().toString().trim();

										if (name.contains("@"))
										{

											String passerString[] = name.split("@");

											String product_name_final = passerString[0].trim();
											String PRICE = passerString[1].trim();

											String PRICE_Array[] = PRICE.split(" ");

											String CurrencyName = PRICE_Array[0];
											String CurrencyPrice = PRICE_Array[1];

											int arry_size = custom_spinner_ele_add.size();

											if (arry_size >= 1)
											{
												boolean exsest = false;
												int find = adapterView.getId();
												int k = 0;
												for (k = 0; k < arry_size; k++)
												{
													if (custom_spinner_ele_add.get(k).contains(find+"."))
													{
														exsest = true;
														break;
													}
												}
												// fall back to the first entry when this spinner has none
												if (!exsest)
												{
													k = 0;
												}

												String[] get_string = custom_spinner_ele_add.get(k).split("\\.");
												int get_value = Integer.parseInt(get_string[1]);
												int get_spinner_id2 = Integer.parseInt(get_string[0]);

												if (get_value > 0 && adapterView.getId() == get_spinner_id2)
												{


													Main_Spinner_Total = Main_Spinner_Total - get_value;
													custom_spinner_ele_add.add(adapterView.getId() + "." + CurrencyPrice);

													Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(CurrencyPrice);
													txt_FINAL_RATE.setText("" + Main_Spinner_Total);
													txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);

													custom_spinner_ele_add.remove(k);

												}else 
												{

													custom_spinner_ele_add.add(adapterView.getId() + "." + CurrencyPrice);

													Main_Spinner_Total = Integer.parseInt(CurrencyPrice) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
													String string_custom_prod_price = CurrencyName + " " + Main_Spinner_Total;
													txt_custom_prod_price.setText("");
													txt_FINAL_RATE.setText("" + Main_Spinner_Total);
													txt_custom_prod_price.setText("" + string_custom_prod_price);
													txt_FINAL_Prod_nm.setText("" + product_name_final);

												}


											} else
											{

												custom_spinner_ele_add.add(adapterView.getId() + "." + CurrencyPrice);

												Main_Spinner_Total = Integer.parseInt(CurrencyPrice) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
												String string_custom_prod_price = CurrencyName + " " + Main_Spinner_Total;
												txt_custom_prod_price.setText("");
												txt_FINAL_RATE.setText("" + Main_Spinner_Total);
												txt_custom_prod_price.setText("" + string_custom_prod_price);
												txt_FINAL_Prod_nm.setText("" + product_name_final);

											}

										} else
										{
											// Same subtraction rule as for the first spinner when
											// the choice has no surcharge.
											int arry_size = custom_spinner_ele_add.size();

											if (arry_size >= 1)
											{
												boolean exsest = false;
												int find = adapterView.getId();
												int k = 0;
												for (k = 0; k < arry_size; k++)
												{
													if (custom_spinner_ele_add.get(k).contains(find+"."))
													{
														exsest = true;
														break;
													}
												}
												// fall back to the first entry when this spinner has none
												if (!exsest)
												{
													k = 0;
												}

												String[] get_string = custom_spinner_ele_add.get(k).split("\\.");
												int get_value = Integer.parseInt(get_string[1]);
												int get_spinner_id2 = Integer.parseInt(get_string[0]);

												if (get_value > 0 && adapterView.getId() == get_spinner_id2)
												{

													Main_Spinner_Total = Main_Spinner_Total - get_value;

													txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
													custom_spinner_ele_add.remove(k);

												}else 
												{
													txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);
												}
											} else
											{

												txt_custom_prod_price.setText(Currency + " " + Main_Spinner_Total);

											}

											txt_FINAL_RATE.setText("" + Main_Spinner_Total);
											txt_FINAL_Prod_nm.setText("" + name);
										}

									}

								}

								@Override
								public void onNothingSelected(AdapterView<?> adapterView) {

								}
							});
						}
						
						// All label and spinner rows sit in one vertical layout inside a
						// ScrollView, so long option lists scroll within the dialog.
						sclv.addView(rootLayout);
						main_tbl.addView(sclv);
						

						// Inserts one row for the custom product with quantity "1" and the name
						// "productName#chosenTitle". Price and currency are split from the price
						// label, so "X 110" gives currency X and price 110, and the price is
						// stored in both price columns. Option ids and value ids come from the
						// hidden dotted fields without their leading dot. Afterwards all shared
						// selection state is reset, so the next popup starts empty.
						btn_add_to_cart.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								String spinner_selceted_value = "";
								String prductID = "";
								String prductPrice = "";
								String productQty = "1";
								String productName = "";
								String productWeight = "";
								String productImage = "";
								String productCurrency = "";
								String productOptionId = "";
								String productOptionValue = "";
								String productStockValue = "";

								for (Spinner sp : list_spinner_et) {

									String selcted_val = sp.getSelectedItem().toString().trim() + "#" + sp.getTag().toString().trim();

									spinner_selceted_value = spinner_selceted_value + "," + selcted_val;
								}

								prductID = holder.txt_product_list_id.getText().toString().trim();
								prductPrice = txt_custom_prod_price.getText().toString().trim();
								productQty = "1";
								productName = holder.pname.getText().toString().trim()+"#"+txt_FINAL_Prod_nm.getText().toString().trim();
								productWeight = holder.pweight.getText().toString().trim();
								productImage = holder.txt_product_list_img_path.getText().toString().trim();
								productStockValue = holder.txt_product_list_check_stock.getText().toString().trim();

								// The label must read "currency amount"; both parts are written by
								// the selection handler.
								String PRICE_ARR[] = prductPrice.split(" ");
								productCurrency = PRICE_ARR[0];
								prductPrice = PRICE_ARR[1];
								productOptionId = txt_OPTION_ID.getText().toString().trim();
								
								if(productOptionId.startsWith(".")){
									productOptionId = productOptionId.substring(1);
								}
								
								productOptionValue = txt_VALUE_ID.getText().toString().trim();
								
								if(productOptionValue.startsWith(".")){
									productOptionValue = productOptionValue.substring(1);
								}

								String INSERT_ADD_TO_CART = "INSERT INTO AddToCart(fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) VALUES("
										+"?, ?, ?, "
										+"?, ?, ?, "
										+"?, ?, "
										+"?, ?, ?);";

								db.execSQL(INSERT_ADD_TO_CART, new Object[]{prductID, productName, prductPrice,
										productWeight, productQty, productImage, productCurrency, productOptionId,
										productOptionValue, productStockValue, prductPrice});
								Toast.makeText(getApplicationContext(),
										"Saved Successfully", Toast.LENGTH_LONG).show();

								// This reset happens here and in cancel only. The dialog is not
								// cancelable, so these two buttons are the only ways to close it.
								relations = new int[10][10];
								count_size = new ArrayList<HashMap<String, String>>();
								VALUE_ID_Main = new ArrayList<>();
								OPTION_ID_Main = new ArrayList<>();
								option_id_position_arr = new ArrayList<>();
								 custom_spinner_ele_add = new ArrayList<>();
								 option_id_start = 0;
								
								Main_Spinner_Total = 0;
								popup_dialog.dismiss();

							}
						});

						// Discards the selection and clears the same shared state as the add
						// button, without writing to the cart.
						btn_cancle.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								relations = new int[10][10];
								count_size = new ArrayList<HashMap<String, String>>();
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
				
				// Opens the cart screen and closes this one.
				holder.prod_list_btn_go_to_cart.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent i = new Intent(getApplicationContext(),
								Act_Add_To_Cart.class);
						startActivity(i);
						finish();
					}
				});
				

			} catch (Exception e) 
			{
				e.printStackTrace();
			}

			return view;

		}

		/**
		 * Cached views of one cell. Its hidden text views carry product data, and the click
		 * handlers read those views rather than the list.
		 */
		class ViewHolder {
			public TextView p_id, pname, pprice, pcurrency, pweight,product_price_dummy,product_price_unit_dummy;
			public TextView txt_product_list_id,txt_product_list_custom_array,txt_product_list_img_path,
			txt_product_list_is_custom,txt_product_list_check_stock;
			public ImageView pimage,img_veg;
			Button prod_list_btn_add_to_cart,prod_list_btn_go_to_cart;
		}
	}	
	

}
