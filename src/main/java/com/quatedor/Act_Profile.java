/*
 * Shows the signed-in customer's default billing and shipping addresses, fetched from the server,
 * and offers navigation, password change and sign-out. onCreate runs header, fab_icon and init in
 * that order. init opens the local cart database, reads the customer id from the "sign_in_prefs"
 * preferences, binds the views and, when online, calls get_address. get_address posts the customer
 * id with Volley, parses the JSON array into MyArrList_Address, copies the chosen billing and
 * shipping entries into the _b and _s fields, and writes them into the views. The edit rows later
 * read those view texts back as extras for the edit screens, so they rely on get_address having
 * filled them first.
 */
package com.quatedor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the my-order, change-password and sign-out texts share the onClick
 * switch below; the edit rows and floating buttons use their own anonymous listeners.
 */
public class Act_Profile extends Act_ActionBar implements OnClickListener {
	/**
	 * Bound in init. The tv_address_id_ views are filled by get_address and then hidden, so they
	 * carry the customer address id for the edit click handlers without being shown.
	 */
	TextView tv_my_order, tv_sign_out, tv_name_billing, tv_city_billing,
			tv_phone_no_billing, tv_name_shipping, tv_city_shipping,
			tv_phone_no_shipping, tv_country_billing,
			tv_country_shipping, tv_change_password, tv_no_data_billing,
			tv_no_data_shipping,tv_address_id_S,tv_address_id_b;
	/**
	 * Used once in init to decide whether the address request is sent at all.
	 */
	ConnectionDetector cd;
	/**
	 * Created and shown by get_address; both the success and the error callback dismiss it.
	 */
	ProgressDialog dialog;
	/**
	 * Fields of the selected default billing address, filled by get_address; they stay empty
	 * strings when no entry in the response qualifies.
	 */
	String firstname_b = "", lastname_b = "", postcode_b = "", region_b = "",
			street_b = "", telephone_b = "", is_default_billing_b = "",
			is_default_shipping_b = "", city_b = "", country_id_b = "",
			city_id_b = "";
	/**
	 * Same fields for the shipping address; when one entry is default for both, these are copied
	 * from the billing fields.
	 */
	String firstname_s = "", lastname_s = "", postcode_s = "", region_s = "",
			street_s = "", telephone_s = "", is_default_billing_s = "",
			is_default_shipping_s = "", city_s = "", country_id_s = "",
			city_id_s = "";
	/**
	 * customer_id is the only POST parameter of the address request; it is an empty string when no
	 * id is stored.
	 */
	String sign_in_flag = "", customer_id = "";
	TableRow tr_edit_shipping, tr_edit_billing;
	/**
	 * One map per address entry in the response, keyed by the names put in onResponse; values are
	 * Strings stored as Object and read back with toString.
	 */
	ArrayList<HashMap<String, Object>> MyArrList_Address;
	/**
	 * Comma-joined street, region, city and postcode, shown as the address line of each section.
	 */
	String address_b = "", address_s = "";
	/**
	 * The str_ values are read back from the views when an edit row is tapped; the
	 * customer_address_id_ values come from the selected response entries.
	 */
	String str_name = "", str_city = "", str_phone_no = "", str_country = "",str_address_id="",customer_address_id_b="",customer_address_id_s="";
	TextView txt_add_to_cart_count;
	/**
	 * Opened by createDatabase and used later by the sign-out dialog to drop the cart table.
	 */
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_profile);

		// All three look up views in the layout, so they must run after setContentView.
		header();
		fab_icon();
		init();
	}

	private void header() {
		TextView txt_main_heading = (TextView) findViewById(R.id.txt_add_to_cart_count);

		ImageView img_actionbar_overflow = (ImageView) findViewById(R.id.img_actionbar_cart);
		// Opens the cart screen and finishes this one, so Back from the cart does not return here.
		img_actionbar_overflow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_myorder = new Intent(
						getApplicationContext(), Act_Add_To_Cart.class);
				startActivity(intent_myorder);
				Act_Profile.this.finish();
			}
		});

	}

	private void fab_icon() {
		// Floating menu buttons, looked up by id; fab_icon sets their labels, visibility and click
		// targets.
		com.github.clans.fab.FloatingActionMenu MenuRed = (com.github.clans.fab.FloatingActionMenu) this
				.findViewById(R.id.material_design_android_floating_action_menu);
		com.github.clans.fab.FloatingActionButton programFab1 = (com.github.clans.fab.FloatingActionButton) this
				.findViewById(R.id.fab_home);
		com.github.clans.fab.FloatingActionButton programFab2 = (com.github.clans.fab.FloatingActionButton) this
				.findViewById(R.id.fab_search);
		com.github.clans.fab.FloatingActionButton programFab3 = (com.github.clans.fab.FloatingActionButton) this
				.findViewById(R.id.fab_profile);
		com.github.clans.fab.FloatingActionButton programFab4 = (com.github.clans.fab.FloatingActionButton) this
				.findViewById(R.id.fab_about);
		com.github.clans.fab.FloatingActionButton programFab5 = (com.github.clans.fab.FloatingActionButton) this
				.findViewById(R.id.fab_contact);

		com.github.clans.fab.FloatingActionButton programFab6 = (com.github.clans.fab.FloatingActionButton) this
				.findViewById(R.id.fab_my_order);
		com.github.clans.fab.FloatingActionButton programFab7 = (com.github.clans.fab.FloatingActionButton) this
				.findViewById(R.id.fab_log_out);

		// An empty sign-in flag means signed out: the profile button then reads Login and My Order
		// and Log Out are hidden.
		SharedPreferences pref_signIn = getSharedPreferences("sign_in_prefs",
				Context.MODE_PRIVATE);
		String str_sign_in_flag = pref_signIn.getString("sign_in_flag", "");
		if (str_sign_in_flag.equals("")) {
			programFab3.setLabelText("Login");
			programFab6.setVisibility(View.GONE);
			programFab7.setVisibility(View.GONE);
		} else {
			programFab3.setLabelText("Profile");
			programFab6.setVisibility(View.VISIBLE);
			programFab7.setVisibility(View.VISIBLE);
		}

		// Opens its own handle to the cart database and hands it, with the cart count view, to
		// Class_Global.logout.
		programFab7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SQLiteDatabase db;
				db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE,
						null);
				Class_Global.logout(Act_Profile.this, db,
						txt_add_to_cart_count);
			}
		});

		// Goes home and finishes this screen; the search, about and contact buttons below open
		// their screens on top of it instead.
		programFab1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent home_URL = new Intent(Act_Profile.this,
						Act_Main.class);
				Act_Profile.this.startActivity(home_URL);
				Act_Profile.this.finish();

			}

		});

		programFab2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_myorder = new Intent(
						Act_Profile.this, Act_Search.class);
				startActivity(intent_myorder);
			}
		});

		// Re-reads the flag at click time: empty opens sign-in, "1" opens a fresh profile screen,
		// and any other value does nothing.
		programFab3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences pref_sign_in = getSharedPreferences(
						"sign_in_prefs", Context.MODE_PRIVATE);
				String sign_in_flag = pref_sign_in
						.getString("sign_in_flag", "");

				if (sign_in_flag.equals("")) {
					Intent intent_to_profile = new Intent(Act_Profile.this,Act_Sign_In.class);
					startActivity(intent_to_profile);
				} else if (sign_in_flag.equals("1")) {
					Intent intent_to_profile = new Intent(Act_Profile.this,Act_Profile.class);
					startActivity(intent_to_profile);
				}

			}
		});

		programFab4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_about_us=new Intent(Act_Profile.this,Act_AbouUs.class);
				startActivity(intent_about_us);
			}
		});

		programFab5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_about_us=new Intent(Act_Profile.this,Act_Contact.class);
				startActivity(intent_about_us);
			}
		});

		// Only visible when signed in, per the flag check above.
		programFab6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_myorder = new Intent(Act_Profile.this,Act_MyOrderList.class);
				startActivity(intent_myorder);

			}
		});
	}

	private void init() {
		// Runs first so the db field is ready before any click handler can use it.
		createDatabase();
		cd = new ConnectionDetector(this);
		txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);

		SharedPreferences shpf_cart = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
		sign_in_flag = shpf_cart.getString("sign_in_flag", "1");
		customer_id = shpf_cart.getString("customer_id", "");


		// Created empty here; get_address only appends to it.
		MyArrList_Address= new ArrayList<HashMap<String, Object>>();
		tv_my_order = (TextView) findViewById(R.id.tv_my_order);
		tv_my_order.setOnClickListener(this);


		tv_sign_out =(TextView)findViewById(R.id.tv_sign_out);
		tv_sign_out.setOnClickListener(this);

		tr_edit_billing = (TableRow) findViewById(R.id.tr_edit_billing);
		tv_name_billing = (TextView) findViewById(R.id.tv_name_billing);
		tv_city_billing = (TextView) findViewById(R.id.tv_city_billing);
		tv_phone_no_billing = (TextView) findViewById(R.id.tv_phone_no_billing);

		tr_edit_shipping = (TableRow) findViewById(R.id.tr_edit_shipping);
		tv_name_shipping = (TextView) findViewById(R.id.tv_name_shipping);
		tv_city_shipping = (TextView) findViewById(R.id.tv_city_shipping);
		tv_phone_no_shipping = (TextView) findViewById(R.id.tv_phone_no_shipping);

		tv_change_password = (TextView) findViewById(R.id.tv_change_password);
		tv_change_password.setOnClickListener(this);

		tv_country_billing = (TextView) findViewById(R.id.tv_country_billing);
		tv_country_shipping = (TextView) findViewById(R.id.tv_country_shipping);

		tv_address_id_S=(TextView)findViewById(R.id.tv_address_id_S);
		tv_address_id_b=(TextView)findViewById(R.id.tv_address_id_b);

		tv_no_data_shipping = (TextView) findViewById(R.id.tv_no_data_shipping);
		tv_no_data_billing = (TextView) findViewById(R.id.tv_no_data_billing);


		// Offline, only a toast is shown and the address views keep whatever the layout gives
		// them.
		if (cd.isConnectingToInternet()) {
			get_address();
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}


		// Reads back the billing texts that get_address wrote. A name of exactly "0" sends the
		// user to the order form activity; otherwise those texts plus city_b and city_id_b go as
		// extras to the billing edit screen. Either way this screen finishes.
		tr_edit_billing.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				str_name = tv_name_billing.getText().toString().trim();
				str_city = tv_city_billing.getText().toString().trim();
				str_phone_no = tv_phone_no_billing.getText().toString().trim();
				str_country = tv_country_billing.getText().toString().trim();
				str_address_id =tv_address_id_b.getText().toString().trim();
				
				if (str_name.equals("0")) {
					Intent intent = new Intent(Act_Profile.this,Act_Fill_Form_To_Complete_Order_After_Sign_In.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(Act_Profile.this,Act_Edit_Billing_Address.class);
					intent.putExtra("address_type", "Billing Address");
					intent.putExtra("str_name", str_name);
					intent.putExtra("str_phone_no", str_phone_no);
					intent.putExtra("str_city", str_city);
					intent.putExtra("str_city_name", city_b);
					intent.putExtra("str_city_id", city_id_b);
					intent.putExtra("str_country", str_country);
					intent.putExtra("str_address_id", str_address_id);

					startActivity(intent);
					finish();
				}
			}
		});

		// Mirrors the billing handler with the shipping views and _s fields, and also passes
		// region_s as str_region.
		tr_edit_shipping.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				str_name = tv_name_shipping.getText().toString().trim();
				str_city = tv_city_shipping.getText().toString().trim();
				str_phone_no = tv_phone_no_shipping.getText().toString().trim();
				str_country = tv_country_shipping.getText().toString().trim();
				str_address_id =tv_address_id_S.getText().toString().trim();
				
				if (str_name.equals("0")) {
					Intent intent = new Intent(Act_Profile.this,Act_Fill_Form_To_Complete_Order_After_Sign_In.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(Act_Profile.this,Act_Edit_Shipping_Address.class);
					intent.putExtra("address_type", "Shipping Address");
					intent.putExtra("str_name", str_name);
					intent.putExtra("str_phone_no", str_phone_no);
					intent.putExtra("str_city", str_city);
					intent.putExtra("str_city_name", city_s);
					intent.putExtra("str_city_id", city_id_s);
					intent.putExtra("str_country", str_country);
					intent.putExtra("str_address_id", str_address_id);
					intent.putExtra("str_region",region_s);

					startActivity(intent);
					finish();
				}
			}
		});
	}


	/**
	 * IF NOT EXISTS lets this run on every launch without losing cart rows, and recreates the
	 * table after sign-out has dropped it. Every column except id is VARCHAR, so prices and
	 * quantities are stored as text.
	 */
	protected void createDatabase()	{
		db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS AddToCart(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fld_product_id VARCHAR,fld_product_name VARCHAR,fld_product_price VARCHAR,fld_product_weight VARCHAR,fld_product_quantity VARCHAR,fld_product_image VARCHAR,fld_product_currency VARCHAR,fld_product_options_id VARCHAR,fld_product_options_value VARCHAR,fld_product_stockin_value VARCHAR,fld_product_single_prod_price VARCHAR);");
	}


	/**
	 * Requests the customer's address list and fills both sections; init calls it once, only when
	 * a connection is reported.
	 */
	void get_address() {
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("wait while loading..!!");
		// Not cancelable, so the user waits until one of the callbacks dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		StringRequest strReq = new StringRequest(Method.POST, Class_Global.Base_URL + "user_address_list.php", new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response){
				// Dismissed before parsing, so a parse failure below still removes it.
				dialog.dismiss();
				try {
					// The body must be a JSON array; any other body throws into the catch, which
					// shows the server error toast.
					JSONArray jObj = new JSONArray(response);
					for (int i = 0; i < jObj.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject c = jObj.getJSONObject(i);
						// getString throws when a key is missing, so one incomplete entry ends the
						// parse and leaves the views untouched. The city value comes from the
						// response key suffix.
						map.put("customer_address_id", c.getString("customer_address_id"));
						map.put("city", c.getString("suffix"));
						map.put("city_id", c.getString("city_id"));
						map.put("country_id", c.getString("country_id"));
						map.put("firstname", c.getString("firstname"));
						map.put("lastname", c.getString("lastname"));
						map.put("postcode", c.getString("postcode"));
						map.put("region", c.getString("region"));
						map.put("street", c.getString("street"));
						map.put("telephone", c.getString("telephone"));
						map.put("is_default_billing", c.getString("is_default_billing"));
						map.put("is_default_shipping", c.getString("is_default_shipping"));
						MyArrList_Address.add(map);
					}
					int size_of_address = MyArrList_Address.size();


					// A non-empty list shows both sections; an empty array hides them and shows
					// the two no-data labels instead.
					if (MyArrList_Address.size() > 0) {

						tr_edit_billing.setVisibility(View.VISIBLE);
						tv_name_billing.setVisibility(View.VISIBLE);
						tv_city_billing.setVisibility(View.VISIBLE);
						tv_phone_no_billing.setVisibility(View.VISIBLE);
						tv_country_billing.setVisibility(View.VISIBLE);
						tv_address_id_S.setVisibility(View.VISIBLE);


						tr_edit_shipping.setVisibility(View.VISIBLE);
						tv_address_id_b.setVisibility(View.VISIBLE);
						tv_name_shipping.setVisibility(View.VISIBLE);
						tv_city_shipping.setVisibility(View.VISIBLE);
						tv_phone_no_shipping.setVisibility(View.VISIBLE);
						tv_country_shipping.setVisibility(View.VISIBLE);

						// Entries are checked in order and a later match overwrites an earlier
						// one. Example: entry A with billing "true", shipping "false" and entry B
						// with "false", "true" fill billing from A and shipping from B; a single
						// entry with "true", "true" takes the third branch and fills both; an
						// entry with "false", "false" changes nothing.
						for (int j = 0; j < MyArrList_Address.size(); j++) {
							String default_billing = MyArrList_Address.get(j)
									.get("is_default_billing").toString();
							String default_shiping = MyArrList_Address.get(j)
									.get("is_default_shipping").toString();
							// Comparisons are on the exact strings "true" and "false" as the
							// server sends them.
							if (default_billing.equals("true")
									&& default_shiping.equals("false")) {
								firstname_b = MyArrList_Address.get(j).get("firstname").toString();
								lastname_b = MyArrList_Address.get(j).get("lastname").toString();
								postcode_b = MyArrList_Address.get(j).get("postcode").toString();
								region_b = MyArrList_Address.get(j).get("region").toString();
								street_b = MyArrList_Address.get(j).get("street").toString();
								telephone_b = MyArrList_Address.get(j).get("telephone").toString();
								is_default_billing_b = MyArrList_Address.get(j).get("is_default_billing").toString();
								is_default_shipping_b = MyArrList_Address.get(j).get(
										"is_default_shipping").toString();
								city_b = MyArrList_Address.get(j).get("city").toString();
								city_id_b = MyArrList_Address.get(j).get("city_id").toString();
								country_id_b = MyArrList_Address.get(j).get("country_id").toString();
								customer_address_id_b=MyArrList_Address.get(j).get("customer_address_id").toString();
								// Example: street "S", region "R", city "C", postcode "P" give
								// "S,R,C,P"; an empty part leaves two commas side by side.
								address_b = street_b + "," + region_b + "," + city_b + "," + postcode_b;

							} else if (default_shiping.equals("true")
									&& default_billing.equals("false")) {

								firstname_s = MyArrList_Address.get(j).get("firstname").toString();
								lastname_s = MyArrList_Address.get(j).get("lastname").toString();
								postcode_s = MyArrList_Address.get(j).get("postcode").toString();
								region_s = MyArrList_Address.get(j).get("region").toString();
								street_s = MyArrList_Address.get(j).get("street").toString();
								telephone_s = MyArrList_Address.get(j).get("telephone").toString();
								is_default_billing_s = MyArrList_Address.get(j).get("is_default_billing").toString();
								is_default_shipping_s = MyArrList_Address.get(j).get("is_default_shipping").toString();
								city_s = MyArrList_Address.get(j).get("city").toString();
								city_id_s = MyArrList_Address.get(j).get("city_id").toString();
								country_id_s = MyArrList_Address.get(j).get("country_id").toString();
								customer_address_id_s=MyArrList_Address.get(j).get("customer_address_id").toString();
								address_s = street_s + "," + region_s + "," + city_s + "," + postcode_s;
							} else if (default_billing.equals("true")) {

								firstname_b = MyArrList_Address.get(j).get("firstname").toString();
								lastname_b = MyArrList_Address.get(j).get("lastname").toString();
								postcode_b = MyArrList_Address.get(j).get("postcode").toString();
								region_b = MyArrList_Address.get(j).get("region")
										.toString();
								street_b = MyArrList_Address.get(j).get("street").toString();
								telephone_b = MyArrList_Address.get(j).get("telephone")
										.toString();
								is_default_billing_b = MyArrList_Address.get(j).get("is_default_billing").toString();
								is_default_shipping_b = MyArrList_Address.get(j).get("is_default_shipping").toString();
								city_b = MyArrList_Address.get(j).get("city").toString();
								city_id_b = MyArrList_Address.get(j).get("city_id").toString();
								country_id_b = MyArrList_Address.get(j).get("country_id").toString();
								customer_address_id_b=MyArrList_Address.get(j).get("customer_address_id").toString();
								address_b = street_b + "," + region_b + "," + city_b + "," + postcode_b;

								// Copies every billing field, so the shipping section shows the
								// same address and the same address id.
								firstname_s = firstname_b;
								lastname_s = lastname_b;
								postcode_s = postcode_b;
								region_s = region_b;
								street_s = street_b;
								telephone_s = telephone_b;
								is_default_billing_s = is_default_billing_b;
								is_default_shipping_s = is_default_shipping_b;
								city_s = city_b;
								city_id_s = city_id_b;
								country_id_s = country_id_b;
								customer_address_id_s=customer_address_id_b;
								address_s = address_b;
							}


							// Runs inside the loop, so the views are rewritten on each pass and
							// end up with the last selected values; if nothing matched, the name
							// shows a single space and the phone just "Ph ".
							tv_address_id_b.setText(customer_address_id_b);
							// Hidden right after being set; the id is kept only for the edit click
							// handlers to read.
							tv_address_id_b.setVisibility(View.GONE);;
							tv_name_billing.setText(firstname_b + " "+ lastname_b);
							tv_city_billing.setText(address_b);
							tv_phone_no_billing.setText("Ph " + telephone_b);
							tv_country_billing.setText(country_id_b);

							tv_address_id_S.setText(customer_address_id_s);
							tv_address_id_S.setVisibility(View.GONE);;
							tv_name_shipping.setText(firstname_s + " "+ lastname_s);
							tv_city_shipping.setText(address_s);
							tv_phone_no_shipping.setText("Ph " + telephone_s);
							tv_country_shipping.setText(country_id_s);
						}
					} else {

						tr_edit_billing.setVisibility(View.GONE);
						tv_name_billing.setVisibility(View.GONE);
						tv_city_billing.setVisibility(View.GONE);
						tv_phone_no_billing.setVisibility(View.GONE);
						tv_country_billing.setVisibility(View.GONE);
						tv_address_id_S.setVisibility(View.GONE);

						tr_edit_shipping.setVisibility(View.GONE);
						tv_address_id_b.setVisibility(View.GONE);
						tv_name_shipping.setVisibility(View.GONE);
						tv_city_shipping.setVisibility(View.GONE);
						tv_phone_no_shipping.setVisibility(View.GONE);
						tv_country_shipping.setVisibility(View.GONE);

						tv_no_data_billing.setVisibility(View.VISIBLE);
						tv_no_data_shipping.setVisibility(View.VISIBLE);

					}

				} catch (Exception e) {
					// Any parse or lookup failure lands here; entries added before the failure
					// stay in MyArrList_Address.
					Toast.makeText(getApplicationContext(), "Internal Server Error.!Please Try Later.!", Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network, timeout and HTTP failures show Volley's error text.
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("customer_id", customer_id);
				return params;
			}

		};

		// Per-attempt timeout in milliseconds; retry count and backoff use Volley's defaults.
		int socketTimeout = 25000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		strReq.setRetryPolicy(policy);
		// addToRequestQueue is inherited, not defined in this class.
		addToRequestQueue(strReq);
	}


	@Override
	public void onClick(View v) {

		// Only the three views registered with this listener in init reach here; the first two
		// open their screens and finish this one.
		switch (v.getId()) {
			case R.id.tv_my_order:
				startActivity(new Intent(this, Act_MyOrderList.class));
				finish();
				break;
			case R.id.tv_change_password:
				startActivity(new Intent(this, Act_Change_Password.class));
				finish();
				break;

			case R.id.tv_sign_out:
				// On Yes this resets the cart count to 0, drops the local cart table, clears
				// cart_id in "prefs" and the sign-in flag and customer id in "sign_in_prefs", then
				// shows a notice whose OK finishes the screen. No just closes the dialog.
				new AlertDialog.Builder(this)
						.setTitle("Dental Hub")
						.setMessage(
								"Are you sure ?\nDo you really want to Logout..?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
														int id) {
										txt_add_to_cart_count.setText("0");
										Class_Global.add_cart_value = 0;
										// Drops the whole table rather than deleting rows;
										// createDatabase recreates it the next time this screen
										// starts.
										db.execSQL("DROP TABLE IF EXISTS AddToCart");

										SharedPreferences pref2 = getSharedPreferences("prefs", Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = pref2.edit();
										editor.putString("cart_id", "");
										// commit writes synchronously, so the cleared value is
										// stored before any next screen reads it.
										editor.commit();

										SharedPreferences pref_sign_in = getSharedPreferences("sign_in_prefs",Context.MODE_PRIVATE);
										SharedPreferences.Editor editor_sign_in = pref_sign_in.edit();
										// An empty flag is what fab_icon and the profile button
										// treat as signed out.
										editor_sign_in.putString("sign_in_flag", "");
										editor_sign_in.putString("customer_id", "");
										editor_sign_in.commit();

										new AlertDialog.Builder(Act_Profile.this)
												.setMessage("You have successfully log Out.")
												.setCancelable(false)
												.setPositiveButton("OK", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														Act_Profile.this.finish();
													}
												})
												.show();
									}
								})
						.setNegativeButton("No", null)
						.show();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Act_Profile.this.finish();
	}

	private void dialogOnBackPressed() {
		startActivity(new Intent(this, Act_Main.class));
		finish();
	}
}
