/*
 * Loads a product catalogue from the server and shows it as a grid of tappable cards. onCreate
 * resets the static productt_MyArrList and, when online, calls getProductList, which sends a
 * Volley request through the queue of the instance held in sInstance. On a response, ParseJSON
 * appends one map per product to that static list, and CustomList then reads the same list to fill
 * each cell. Tapping a cell opens the product detail screen, and the back key returns to the main
 * screen.
 */
package com.quatedor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Act_Product_LIst extends Act_ActionBar {
	/**
	 * Shared store of parsed product rows: ParseJSON writes to it and CustomList reads it by
	 * position, so rows keep the order of the JSON array.
	 */
	static ArrayList<HashMap<String, Object>> productt_MyArrList;
	private String[] mStrings;
	private GridView product_list;
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;
	ConnectionDetector cd = new ConnectionDetector(Act_Product_LIst.this);
	private LinearLayout ll_home,ll_cart,ll_people,ll_search;
	private ImageView img_home,img_cart,img_profile,img_search;
	private static final String TAG = "VolleyPatterns";
	/**
	 * Holds the most recently created instance; it is assigned in onCreate, so getsInstance
	 * returns null until an instance has run onCreate.
	 */
	private static Act_Product_LIst sInstance;
	public static synchronized Act_Product_LIst getsInstance() {
		return sInstance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_product_list);
		// Must be set before getProductList, because that method reaches the request queue through
		// getsInstance.
		sInstance = this;

		product_list=(GridView)findViewById(R.id.product_List);
		// Creating the list here empties it for each new screen, and it must exist before parsing,
		// because ParseJSON appends to it.
		productt_MyArrList=new ArrayList<HashMap<String,Object>>();

		// When offline, only a toast is shown and the grid never gets an adapter.
		if(cd.isConnectingToInternet()) {
			getProductList();
		}
		else{
			Toast.makeText(getApplicationContext(),"No Internet Connection, Start Your Internet Connection and Restart Application",Toast.LENGTH_LONG).show();
			
		}


	}

	/**
	 * Builds the queue lazily on first use and reuses it for every later request from this
	 * activity.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}

		return mRequestQueue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is null if no request was ever queued, as on the offline path, so it is
		// stopped only when it was created.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Every request from this screen carries the same tag.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * Shows a blocking progress dialog, then fetches product_list.php as a JSON array; Volley
	 * delivers the response or the error to the main thread, where each callback dismisses the
	 * dialog.
	 */
	void getProductList(){
		dialog=new ProgressDialog(this);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("wait while loading..!!");
		// Not cancelable, so the dialog stays until a callback dismisses it.
		dialog.setCancelable(false);
		dialog.show();

		JSONArrayRequest jsonArrayRequest = new JSONArrayRequest(Class_Global.Base_URL+"product_list.php", null,

				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {

						try {
							// Parsing and binding the adapter come before the dialog is dismissed.
							result_call(response);

							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Catch"+e.toString(), Toast.LENGTH_SHORT).show();

						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dialog.dismiss();
						String error=""+volleyError.toString();
						error=error.replace("com.android.volley.ParseError: org.json.JSONException: Value", "");
						// The toast shows the full error text of the failed request.
						Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_SHORT).show();

					}
				}
				);
		// Each attempt may wait 25000 ms before timing out; the default retry count and backoff
		// multiplier then decide how many more attempts are made and how much longer each one
		// waits.
		int socketTimeout = 25000;

		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

		jsonArrayRequest.setRetryPolicy(policy);
		Act_Product_LIst.getsInstance().addToRequestQueue(jsonArrayRequest);

	}

	/**
	 * Parses first, then attaches a new adapter; the adapter's getCount reads the list size, so
	 * the rows must already be in the list when it is attached.
	 */
	private void result_call(JSONArray response) {
		new ParseJSON(response).parseJSON();
		//Set response data
		CustomList productadapter = new CustomList(Act_Product_LIst.this);
		product_list.setAdapter(productadapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the default finish does not run; instead,
		// dialogOnBackPress opens Act_Main and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
				return true;
			
		}
        return super.onKeyDown(keyCode, event);
		
	}
	 
	 
	 protected void dialogOnBackPress() {
		 startActivity(new Intent(Act_Product_LIst.this,Act_Main.class));
			finish();
            
       
    }


	/**
	 * Grid adapter with no data of its own: every call indexes the static productt_MyArrList by
	 * position.
	 */
	public class CustomList extends BaseAdapter {
		private Activity context;
		public CustomList(Context activity) {

			this.activity = activity;
            
		}
		
		private Context activity;
		@Override
		public Object getItem(int position) {
			// Returns the position as an Integer rather than the row map.
			return position;
		}

		@Override
		public int getCount() {
			return productt_MyArrList.size();

		}

		@Override
		public int getViewTypeCount() 
		{
			// The grid needs at least one view type, even when empty
			return Math.max(1, getCount());
		}

		class ViewHolder{
			public TextView pname,pprice,pweight,pscuurency,psprice,p_id,pcurrency;
			public ImageView pimage,img_veg;
		}

		Double discount_amt=0.0;double prod_mrp;
		Double discount_amt1=0.0;
		@SuppressLint("UseValueOf")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater=getLayoutInflater();
			View view=convertView;
			ViewHolder viewHolder;
			try {
				// A new cell is inflated and its views are cached in a ViewHolder tag; a reused
				// cell takes its views from that tag.
				if(convertView==null)
				{
					view=inflater.inflate(R.layout.grid_product_list,null);
					viewHolder=new ViewHolder();

					viewHolder.pname=(TextView) view.findViewById(R.id.product_name);
					viewHolder.pprice=(TextView) view.findViewById(R.id.product_price);
					viewHolder.psprice=(TextView) view.findViewById(R.id.product_special_price);
					viewHolder.pimage=(ImageView) view.findViewById(R.id.img_product);
					viewHolder.pweight=(TextView) view.findViewById(R.id.product_weight);
					viewHolder.img_veg=(ImageView) view.findViewById(R.id.img_veg);

					viewHolder.pcurrency=(TextView) view.findViewById(R.id.product_price_unit);
					viewHolder.pscuurency=(TextView) view.findViewById(R.id.product_special_price_unit);

					view.setTag(viewHolder);
				}
				else
				{
					viewHolder=(ViewHolder) view.getTag();
				}

				try {
					String product_name=productt_MyArrList.get(position).get("product_name").toString();
					viewHolder. pname.setText(product_name);

					String currency=productt_MyArrList.get(position).get("currency").toString();
					String price=productt_MyArrList.get(position).get("product_price").toString();

					String super_distributor_prct=productt_MyArrList.get(position).get("custom_price").toString();
					String special_price=productt_MyArrList.get(position).get("custom_special_price").toString();

					// Example: special "0" with price "0" shows custom_price; special "0" with
					// price "250" shows 250; in both cases the special-price fields are cleared.
					if (special_price.equals("0")) {
						if (price.equals("0")) {
							viewHolder.pcurrency.setText(currency);
							viewHolder.pprice.setText(super_distributor_prct);
						} else {
							viewHolder.pcurrency.setText(currency);
							viewHolder.pprice.setText(price);
						}

						viewHolder.pscuurency.setText("");
						viewHolder.psprice.setText("");
					} else {
						// Regular price is shown struck through next to the special price
						if (price.equals("0") || price.equals("null")) {
							// A price of "0" or the text "null" falls back to custom_price as the
							// struck-through value; for example, price "null", custom price "120"
							// and special "99" show 120 struck through in grey and 99 as the
							// special price.
							viewHolder.pprice.setText(super_distributor_prct);
							viewHolder.pprice.setTextColor(getResources().getColor(R.color.grey));
							viewHolder.pcurrency.setText(currency);

							viewHolder.pprice.setPaintFlags(viewHolder.pprice
									.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

							viewHolder.pcurrency.setTextColor(getResources().getColor(R.color.grey));

						} else {
							viewHolder.pprice.setText(price);
							viewHolder.pprice.setTextColor(getResources().getColor(R.color.grey));
							viewHolder.pcurrency.setText(currency);
							viewHolder.pprice.setPaintFlags(viewHolder.pprice
									.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							viewHolder.pcurrency.setTextColor(getResources().getColor(R.color.grey));
						}
						viewHolder.pscuurency.setText(currency);
						viewHolder.psprice.setText(special_price);

					}


					String product_wt=productt_MyArrList.get(position).get("product_weight").toString();
					viewHolder. pweight.setText(product_wt);

					String product_Img=productt_MyArrList.get(position).get("product_img").toString();
					// Rewrite the server host name to its LAN address
					product_Img=product_Img.replace("appserver.example", "192.168.1.254");

					String product_id=productt_MyArrList.get(position).get("product_id").toString();

					ImageView pimage=viewHolder.pimage;
					// An empty image URL skips the Picasso load.
					if(!product_Img.equals(""))
						Picasso.with(getApplicationContext()).load(product_Img).into(pimage);


					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The product id and type are read from the list when the cell is
							// tapped, using this cell's final position, and passed as the
							// Product_ID and TYPE extras.
							String p_id=productt_MyArrList.get(position).get("product_id").toString();
							Intent intent=new Intent(Act_Product_LIst.this,Act_Product_Detail_new.class);
							intent.putExtra("Product_ID", p_id);
							intent.putExtra("TYPE", productt_MyArrList.get(position).get("type").toString());
							startActivity(intent);
							
						}
					});

					String veg=productt_MyArrList.get(position).get("veg").toString();
					String non_veg=productt_MyArrList.get(position).get("nonveg").toString();

					// A veg value of "0" hides the icon with INVISIBLE, so the icon still keeps
					// its space in the cell layout.
					if(veg.equals("0")){
						viewHolder.img_veg.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.img_veg.setVisibility(View.VISIBLE);
					}


				} catch (Exception e) {
					e.printStackTrace();
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

			return (view); 

		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Each position is its own view type; with three products there are three types (0 to
			// 2), matching getViewTypeCount, so a cell is only reused for the same position.
			return position;
		}

	}


	/**
	 * Turns each JSON object into a map with fixed keys and appends it to the static list; it must
	 * run after onCreate has created that list.
	 */
	public static  class ParseJSON {
		HashMap<String, Object> map,map1,map2;
		private JSONArray json;

		public ParseJSON(JSONArray response) {
			this.json=response;
		}

		protected void parseJSON() {

			// A JSONException on an element drops that row only; the loop goes on with the next.
			for (int i = 0; i < this.json.length(); i++) {
				try {
					JSONObject products_list = this.json.getJSONObject(i);
					map = new HashMap<String, Object>();
					// Some JSON fields are renamed: name becomes product_name, image_url becomes
					// product_img, and custom_Special_price becomes custom_special_price;
					// CustomList reads these new keys.
					map.put("product_id", products_list.getString("product_id"));
					map.put("product_name", products_list.getString("name"));
					map.put("product_price", products_list.getString("price"));
					map.put("custom_price", products_list.getString("custom_price"));
					map.put("custom_special_price",products_list.getString("custom_Special_price"));
					map.put("product_img", products_list.getString("image_url"));
					map.put("product_weight", products_list.getString("weight"));
					map.put("veg", products_list.getString("veg"));
					map.put("nonveg", products_list.getString("nonveg"));
					map.put("currency", products_list.getString("currency"));
					map.put("type", products_list.getString("type"));
					productt_MyArrList.add(map);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


		}
	}

}
