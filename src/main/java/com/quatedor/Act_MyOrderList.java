/*
 * Shows the signed-in customer's orders and lets them be filtered by order status or order number.
 * On creation it reads the customer id from preferences, wires up the search controls, and posts
 * customerId, orderId and orderStatus to order_list.php through a Volley queue that is created on
 * first use. result_call turns the reply into the static productt_MyArrList, one map per order,
 * through ParseJSON. It then installs CustomList, which draws each order with a table of its items
 * parsed from the nested order_items JSON. Search and reset swap in a fresh list before
 * refetching, and the back key leads to the profile screen after clearing the task.
 */
package com.quatedor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_MyOrderList extends Act_ActionBar{

	ListView list_my_order;
	/**
	 * Filled in onCreate from the "customer_id" key of "sign_in_prefs". It stays empty when that
	 * key is absent and is sent as is in every request.
	 */
	String CUSTOMER_ID = "";
	/**
	 * Checked before every fetch. When it reports no connection, only a toast is shown and the
	 * current list is left as it is.
	 */
	ConnectionDetector cd = new ConnectionDetector(this);
	private ProgressDialog dialog;
	List<TextView> txt_name = new ArrayList<TextView>();
	List<TextView> txt_price = new ArrayList<TextView>();

	/**
	 * Static so that the static ParseJSON class can append to it, while CustomList reads it by
	 * position. Each search or reset replaces it with a new list before refetching, and ParseJSON
	 * appends to whichever list is current.
	 */
	static ArrayList<HashMap<String, Object>> productt_MyArrList;

	// Spinner
	Spinner spinner_serach_type , spinner_order_status;
	/**
	 * Position 0 shows the status spinner and position 1 shows the order-number box. The search
	 * button later reads whichever of the two is visible.
	 */
	String[] search_type = {"Search By Order Status" , "Search By Order Number"};
	/**
	 * Entries are trimmed and lowercased before sending, so "On Hold" becomes "on hold". "Select"
	 * becomes "select", which is then replaced by an empty orderStatus.
	 */
	String[] search_status = {"Select" , "Completed", "Processing", "Pending", "On Hold", "Canceled"};
	EditText et_search;
	Button btn_search , btn_reset;
	/**
	 * Read by getParams when Volley builds the request body, so the request carries the values
	 * current at send time. Both are empty for the first load.
	 */
	String str_order_no = "" , str_order_status = "";

	/** TextView is used for show add to cart count. */
	TextView txt_add_to_cart_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_my_order_list);

		// Must be set before the first My_order call below, because My_order enqueues its request
		// through getsInstance().
		sInstance = this;
		list_my_order = (ListView)findViewById(R.id.list_my_order);

		SharedPreferences sign_in_flag_pref = getSharedPreferences("sign_in_prefs", MODE_PRIVATE);
		CUSTOMER_ID = sign_in_flag_pref.getString("customer_id", "");

		productt_MyArrList = new ArrayList<HashMap<String, Object>>();

		et_search = (EditText)findViewById(R.id.et_search);
		btn_search = (Button)findViewById(R.id.btn_search);
		btn_reset = (Button)findViewById(R.id.btn_reset);
		spinner_serach_type = (Spinner)findViewById(R.id.spinner_serach_type);
		spinner_order_status = (Spinner)findViewById(R.id.spinner_order_status);

		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, search_type);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_serach_type.setAdapter(adapter);

		ArrayAdapter adapter_v = new ArrayAdapter(this, android.R.layout.simple_spinner_item, search_status);
		adapter_v.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_order_status.setAdapter(adapter_v);

		// The visibility set here is the state btn_search checks to decide which filter to read,
		// so the two controls are kept mutually exclusive.
		spinner_serach_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long arg3) {

				if (position == 0) {

					et_search.setVisibility(View.GONE);
					spinner_order_status.setVisibility(View.VISIBLE);
				} else if (position == 1) {

					et_search.setVisibility(View.VISIBLE);
					spinner_order_status.setVisibility(View.GONE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		btn_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Clears both filters and puts both spinners back at position 0. For the status
				// spinner, its listener turns "Select" back into an empty status.
				str_order_no = "";
				str_order_status = "";

				spinner_order_status.setSelection(0);
				spinner_serach_type.setSelection(0);
				et_search.setText("");

				if(cd.isConnectingToInternet()){

					// CustomList.getCount reads the static field, so after the swap the notify
					// makes any shown adapter report zero rows. The list stays empty until
					// result_call installs a new adapter.
					productt_MyArrList = new ArrayList<HashMap<String, Object>>();
					if (list_my_order.getAdapter() != null) ((BaseAdapter) list_my_order.getAdapter()).notifyDataSetChanged();
					My_order();
				}else{
					Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
				}
			}
		});



		spinner_order_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// Updates the status filter on every selection, even without a search press. The
				// search button re-reads the spinner anyway, so both paths give the same value.
				str_order_status = spinner_order_status.getSelectedItem().toString().trim();
				str_order_status =  str_order_status.toLowerCase();

				if(str_order_status.equals("select")){

					str_order_status = "";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// First load, sent with both filters empty.
		if(cd.isConnectingToInternet()){

			My_order();
		}else{

			Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
		}

		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only one filter is sent non-empty. For example, typing 100045 sends orderId
				// "100045" with orderStatus "", while picking "Pending" sends orderId "" with
				// orderStatus "pending".
				if(et_search.getVisibility() == View.VISIBLE){

					str_order_no = et_search.getText().toString().trim();
					str_order_status = "";
				}else if(spinner_order_status.getVisibility() == View.VISIBLE){

					str_order_no = "";
					str_order_status = spinner_order_status.getSelectedItem().toString().trim();
					str_order_status =  str_order_status.toLowerCase();

					if(str_order_status.equals("select")){

						str_order_status = "";
					}
				}

				if (cd.isConnectingToInternet()) {

					productt_MyArrList = new ArrayList<HashMap<String, Object>>();
					if (list_my_order.getAdapter() != null) ((BaseAdapter) list_my_order.getAdapter()).notifyDataSetChanged();
					My_order();
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
				}
			}
		});

		/**
		 * Add header.
		 */
		header();

		/**
		 * Add fab icon
		 */
		fab_icon();
	}

	/**
	 * Add header
	 */
	private void header() {

		// Kept in a field so the logout handler can pass this count view to Class_Global.logout.
		txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);

		ImageView img_cart = (ImageView)findViewById(R.id.img_actionbar_cart);

		img_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent go_add_to_cart = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
				startActivity(go_add_to_cart);
				// This screen is finished after opening the cart, so it does not stay on the back
				// stack.
				finish();
			}
		});
	}

	/**
	 * Add fab icon.
	 */
	private void fab_icon() {

		FloatingActionMenu materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
		FloatingActionButton floatingActionButton1 = (FloatingActionButton) findViewById(R.id.fab_home);
		FloatingActionButton floatingActionButton2 = (FloatingActionButton) findViewById(R.id.fab_search);
		FloatingActionButton floatingActionButton3 = (FloatingActionButton) findViewById(R.id.fab_profile);
		FloatingActionButton floatingActionButton4 = (FloatingActionButton) findViewById(R.id.fab_about);
		FloatingActionButton floatingActionButton5 = (FloatingActionButton) findViewById(R.id.fab_contact);
		FloatingActionButton floatingActionButton6 = (FloatingActionButton) findViewById(R.id.fab_my_order);
		FloatingActionButton floatingActionButton7 = (FloatingActionButton) findViewById(R.id.fab_log_out);

		SharedPreferences sign_in_flag_pref = getSharedPreferences("sign_in_prefs" , MODE_PRIVATE);
		String sign_in_flag = sign_in_flag_pref.getString("sign_in_flag" , "");

		// An empty sign_in_flag means no one is signed in. The profile button is then labelled
		// Login, and the My Orders and Logout buttons are hidden.
		if(sign_in_flag.equals("")){

			floatingActionButton3.setLabelText("Login");
			floatingActionButton6.setVisibility(View.GONE);
			floatingActionButton7.setVisibility(View.GONE);
		}else {

			floatingActionButton3.setLabelText("Profile");
			floatingActionButton6.setVisibility(View.VISIBLE);
			floatingActionButton7.setVisibility(View.VISIBLE);
		}

		/** Add logout function. */
		floatingActionButton7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Opens or creates the cart database, and passes the handle to Class_Global.logout
				// together with the cart count view.
				SQLiteDatabase database = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);

				/** Logout from application. */
				Class_Global.logout(Act_MyOrderList.this, database, txt_add_to_cart_count);

			}
		});

		floatingActionButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Act_MyOrderList.this,Act_Main.class);
				startActivity(intent);
				finish();
			}
		});

		floatingActionButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Act_MyOrderList.this,Act_Search.class);
				startActivity(intent);
			}
		});


		floatingActionButton3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences sign_in_flag_pref = getSharedPreferences("sign_in_prefs" , MODE_PRIVATE);
				String sign_in_flag = sign_in_flag_pref.getString("sign_in_flag" , "");

				// The flag is read again at click time. An empty flag opens sign-in and "1" opens
				// the profile; any other value does nothing.
				if(sign_in_flag.equals("")){

					Intent intent = new Intent(Act_MyOrderList.this,Act_Sign_In.class);
					startActivity(intent);
				}else if(sign_in_flag.equals("1")){

					Intent intent = new Intent(Act_MyOrderList.this,Act_Profile.class);
					startActivity(intent);
				}
			}
		});

		floatingActionButton4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Act_MyOrderList.this,Act_AbouUs.class);
				startActivity(intent);
			}
		});

		floatingActionButton5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Act_MyOrderList.this,Act_Contact.class);
				startActivity(intent);
			}
		});

		floatingActionButton6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Starts a new instance of this screen without finishing the current one. The new
				// instance then replaces sInstance in its own onCreate.
				Intent intent = new Intent(Act_MyOrderList.this,Act_MyOrderList.class);
				startActivity(intent);
			}
		});
	}


	private static final String TAG = "VolleyPatterns";

	/**
	 * Points at the most recently created instance of this screen; onCreate overwrites it each
	 * time.
	 */
	private static Act_MyOrderList sInstance;

	private RequestQueue mRequestQueue;

	public static synchronized Act_MyOrderList getsInstance() {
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
	public <T> void addToRequestQueue(Request<T> req) {
		// Every request gets the same tag, so Volley's cancelAll(TAG) on this queue can drop them
		// as a group.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}


	private void My_order() {

		// A fresh dialog is created for each fetch. It cannot be cancelled, so it stays up until
		// the success path or the error listener dismisses it.
		dialog = new ProgressDialog(Act_MyOrderList.this); // this = context
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("wait while loading..!!");
		dialog.setCancelable(false);
		dialog.show();

		StringRequest postRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"order_list.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {

							String result_call = response;

							// The dialog is dismissed only after result_call returns. If
							// result_call throws, control jumps to the catch and shows a toast
							// instead.
							result_call(result_call);
							dialog.dismiss();


						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Catch"  + e.toString(), Toast.LENGTH_SHORT).show();

						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On any Volley error the dialog is closed and the raw error text is
						// shown. The list keeps whatever it showed before.
						dialog.dismiss();
						String error_str = error.toString();
						String error_sum =error_str.replace("com.android.volley.ParseError: org.json.JSONException: Value" , "");
						Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
					}
				}
		) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("customerId", CUSTOMER_ID );
				params.put("orderId", str_order_no );
				params.put("orderStatus", str_order_status);

				return params;
			}
		};

		// Waits 25000 ms, as the other screens' requests do.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(
				25000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Enqueues through the static instance rather than this, so the request goes to the queue
		// of the most recently created screen.
		Act_MyOrderList.getsInstance().addToRequestQueue(postRequest);


	}

	private void result_call(String result_call) {

		// Starts as an empty array so a reply that is not a JSON array parses to zero orders. In
		// that case the no-order message is shown.
		JSONArray json = new JSONArray();

		try {
			json = new JSONArray(result_call);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Act_MyOrderList.ParseJSON parseJSON = new Act_MyOrderList.ParseJSON(json);
		parseJSON.parseJSON();

		// At least one order installs a new CustomList and hides the empty-state text. Zero orders
		// hide the list and show the empty-state text instead.
		if(productt_MyArrList.size()>=1){

			Act_MyOrderList.CustomList adapter = new Act_MyOrderList.CustomList(Act_MyOrderList.this);
			list_my_order.setAdapter(adapter);
			TextView txt_no_order_avilable = (TextView)findViewById(R.id.txt_no_order_avilable);
			txt_no_order_avilable.setVisibility(View.GONE);
			list_my_order.setVisibility(View.VISIBLE);
		}else{

			TextView txt_no_order_avilable = (TextView)findViewById(R.id.txt_no_order_avilable);
			txt_no_order_avilable.setVisibility(View.VISIBLE);
			list_my_order.setVisibility(View.GONE);
		}

	}

	/**
	 * Copies nine string fields from each order object into a map and appends it to the shared
	 * list. A JSONException, from a missing key or a non-object element, ends the loop at that
	 * element while earlier orders stay added.
	 */
	public static class ParseJSON {
		HashMap<String, Object> map;
		HashMap<String, Object> map1;
		HashMap<String, Object> map2;

		private JSONArray json;

		public ParseJSON(JSONArray jsonArray) {
			this.json = jsonArray;
		}

		protected void parseJSON() {

			try {

				for (int i = 0; i < json.length(); i++) {

					// getString throws on any missing key. order_items is kept as raw JSON text
					// and is parsed again for each row in getView.
					JSONObject jsonObject = json.getJSONObject(i);

					map = new HashMap<String, Object>();
					map.put("order_id", jsonObject.getString("order_id"));
					map.put("order_inc_id", jsonObject.getString("order_inc_id"));
					map.put("base_subtotal", jsonObject.getString("base_subtotal"));
					map.put("base_shipping_amount", jsonObject.getString("base_shipping_amount"));
					map.put("base_grand_total", jsonObject.getString("base_grand_total"));
					map.put("status", jsonObject.getString("status"));
					map.put("created_at", jsonObject.getString("created_at"));
					map.put("shipping_description", jsonObject.getString("shipping_description"));
					map.put("order_items", jsonObject.getString("order_items"));

					productt_MyArrList.add(map);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Adapter over the shared static order list. Each row shows the order date, number, status and
	 * total, plus one table row per ordered item.
	 */
	public class CustomList extends BaseAdapter {
		private Activity context;
		private Context activity;
		double prod_mrp;

		Double discount_amt = 0.0;
		Double discount_amt1= 0.0;

		/**
		 * Only the context is stored. Inflation in getView uses the enclosing activity's inflater.
		 */
		public CustomList(Context activity2) {

			this.activity = activity2;

		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the order map.
			return position;
		}

		class ViewHolder {

			public TextView txt_order_no;
			public TextView txt_order_date;
			public TextView txt_order_statu;
			public TextView txt_tot_order_price;
			TableLayout tbl;
		}


		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return productt_MyArrList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			View rowView = convertView;

			LayoutInflater inflater = getLayoutInflater();

			Act_MyOrderList.CustomList.ViewHolder holder;

			try {
				// A row is inflated only when no recycled view is passed in. Its holder is cached
				// in the view tag so later calls can skip the lookups.
				if (convertView == null) {

					rowView = inflater.inflate(R.layout.list_myorder, null);

					// configure view holder
					final Act_MyOrderList.CustomList.ViewHolder viewHolder = new Act_MyOrderList.CustomList.ViewHolder();
					viewHolder.txt_order_date = (TextView) rowView.findViewById(R.id.txt_order_date);
					viewHolder.txt_order_no = (TextView) rowView.findViewById(R.id.txt_order_no);
					viewHolder.txt_order_statu = (TextView) rowView.findViewById(R.id.txt_order_status);
					viewHolder.txt_tot_order_price = (TextView) rowView.findViewById(R.id.txt_tot_order_price);
					viewHolder.tbl = (TableLayout) rowView.findViewById(R.id.tbl_post_order);
					rowView.setTag(viewHolder);
					holder = viewHolder;

				} else {

					// reuse the recycled row and clear its old data
					holder = (Act_MyOrderList.CustomList.ViewHolder) rowView.getTag();
					holder.txt_order_date.setText("");
					holder.txt_order_no.setText("");
					holder.txt_order_statu.setText("");
					holder.txt_tot_order_price.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If setting up the holder fails, the row is returned without order data.
				return rowView;
			}

			try {

				TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);

				txt_name = new ArrayList<TextView>();
				txt_price = new ArrayList<TextView>();

				// Recycled rows still hold the item rows of their previous order. Without this
				// clear, items from different orders would pile up in the same table.
				holder.tbl.removeAllViews();

				String str_dt = productt_MyArrList.get(position).get("created_at").toString();

				String str_no = productt_MyArrList.get(position).get("order_inc_id").toString();

				String str_amt = productt_MyArrList.get(position).get("order_inc_id").toString();
				String str_grand_tot = productt_MyArrList.get(position).get("base_grand_total").toString();
				String str_order_status = productt_MyArrList.get(position).get("status").toString();

				String str_price = productt_MyArrList.get(position).get("base_grand_total").toString();


				// Turns "YYYY-MM-DD hh:mm:ss" into "DD-MM-YYYY hh:mm:ss". If created_at lacks a
				// space or two dashes, the index error goes to the outer catch, and the row keeps
				// only what was already set.
				String[] dt = str_dt.split(" ");
				String s = dt[0];
				String[] split = s.split("-");
				String date = split[2] +"-"+split[1] +"-"+split[0] + " "+dt[1];

				holder.txt_order_date.setText(date);
				holder.txt_order_no.setText(" (" + str_no + ")");
				holder.txt_order_statu.setText(str_order_status);

				String order_items = productt_MyArrList.get(position).get("order_items").toString();


				// If order_items is not a JSON array, the loop below runs zero times and no item
				// rows are added.
				JSONArray json = new JSONArray();

				try {
					json = new JSONArray(order_items);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Ends up holding the currency of the last item parsed, and the total line uses
				// it. With no items it stays empty, so the total shows with a leading space.
				String currence_name = "";

				JSONObject jsonObject = new JSONObject();

				for (int i = 0; i < json.length(); i++) {
					try {

						// A JSONException on one item skips only that item. The next items are
						// still added.
						jsonObject = json.getJSONObject(i);

						String name = jsonObject.getString("name");
						currence_name = jsonObject.getString("currency");
						String price = jsonObject.getString("price");
						String qty_orderd = jsonObject.getString("qty_orderd");

						TableRow tr = new TableRow(Act_MyOrderList.this);

						TextView textView1 = new TextView(Act_MyOrderList.this);
						textView1.setText(name);
						textView1.setTypeface(null, Typeface.BOLD);
						textView1.setLayoutParams(new TableRow.LayoutParams(
								TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1));
						tr.addView(textView1);
						tr.setLayoutParams(params);

						TextView textView2 = new TextView(Act_MyOrderList.this);
						// The quantity is parsed as a double and truncated, so "2.0000" shows as
						// "Qty : 2". A non-numeric value throws NumberFormatException, which is
						// not a JSONException, so it reaches the outer catch. That stops the
						// remaining items and leaves the total unset.
						Double qty_orderd_d_value = Double.parseDouble(qty_orderd);

						int qty_orderd_int_value = qty_orderd_d_value.intValue();

						textView2.setText("Qty : " + qty_orderd_int_value);
						textView2.setLayoutParams(new TableRow.LayoutParams(
								TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1));
						tr.addView(textView2);
						tr.setLayoutParams(params);

						// A separate params object puts the price column on the right. It is also
						// the layout set last on the row, so it is the one the row keeps.
						TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
						TextView textView3 = new TextView(Act_MyOrderList.this);
						textView3.setText(currence_name + " " + price);
						params1.gravity = Gravity.RIGHT;
						textView3.setLayoutParams(params1);
						tr.addView(textView3);
						tr.setLayoutParams(params1);
						holder.tbl.addView(tr);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				holder.txt_tot_order_price.setTypeface(null, Typeface.BOLD);
				// Combines the currency, grand total and a " /-" suffix. For example, currency "X"
				// and total "120.00" give "X 120.00 /-".
				holder.txt_tot_order_price.setText(currence_name + " " + str_grand_tot +" /-");

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

		@Override
		public int getViewTypeCount() {
			return getCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed here and never reaches the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dialogOnBackPress();

			return true;

		}
		return super.onKeyDown(keyCode, event);

	}

	protected void dialogOnBackPress() {

		// NEW_TASK together with CLEAR_TASK clears the whole back stack before the profile opens.
		// Pressing back from the profile therefore cannot return to this screen.
		Intent go_main_screen = new Intent(this, Act_Profile.class);
		go_main_screen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(go_main_screen);
		finish();
	}
	
}
