/*
 * Shows the categories one level below a tapped row and sends the user on to the next level or to
 * a product list. init takes the tapped row string and an image URL from the intent. It scans
 * every JSON array string in Class_Global.subcat3 and keeps each object whose piece 2 matches the
 * tapped row's piece 1. During the same scan it gathers every object's nested children string into
 * Class_Global.subcat4. CustomList shows the kept rows; tapping one starts Act_Category_child4,
 * which reads subcat4, so this screen's init must run first. With no matching rows it opens
 * Act_Product_LIst2 and closes.
 */
package com.quatedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Category_child3 extends Act_ActionBar {
	ListView list_subproduct;
	/**
	 * Gets ",row" appended for each match, e.g. rows "A,7,3" and "B,8,3" give ",A,7,3,B,8,3".
	 */
	String sub_cat_list = "";
	/**
	 * Rows behind CustomList, each the built "name,category_id,parent_id" string; getCount and
	 * getView read this list directly.
	 */
	List<String> my_new_sub_cat = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_cat_child3);
		// header and fab_icon run before init, so the cart icon and menu are wired even when init
		// forwards to the product list and finishes.
		header();
		fab_icon();
		init();
	}

	private void init() {
		// Cleared before the scan so it holds only children gathered on this visit, not those left
		// by an earlier one.
		Class_Global.subcat4 = new ArrayList<String>();
		Intent intent = getIntent();
		// Child_Name is the whole row string from the previous screen; piece 1 of its split is
		// matched below and is also the Cat_ID when nothing matches. If the extra is absent or
		// splits into fewer than two pieces, the split throws.
		Class_Global.Child_nm3 = intent.getStringExtra("Child_Name");
		Class_Global.Child_arr3 = intent.getStringExtra("Child_Array");
		Class_Global.Img_name3 = intent.getStringExtra("Img_Name");

		ImageView child_img = (ImageView) findViewById(R.id.img_child_img3);
		Picasso.with(getApplicationContext()).load(Class_Global.Img_name3)
				.into(child_img);

		list_subproduct = (ListView) findViewById(R.id.list_subproduct3);
		my_new_sub_cat = new ArrayList<String>();
		// Each subcat3 entry is one JSON array string, and every object in every array is checked,
		// so matches can come from any entry.
		int length = Class_Global.subcat3.size();
		for (int i = 0; i < length; i++) {
			String cat_id = Class_Global.Child_nm3.split(Class_Global.NAME_ID_PARENT)[1];
			String sub_json = Class_Global.subcat3.get(i);

			JSONArray ar = new JSONArray();
			try {
				// On a parse failure ar keeps the empty array made above, so that entry adds
				// nothing and the loop goes on.
				ar = new JSONArray(sub_json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject ob = new JSONObject();
			int lenar = ar.length();
			for (int i1 = 0; i1 < lenar; i1++) {
				try {
					// A missing key throws inside this try and skips the rest of that object:
					// neither its children nor its row are recorded, but later objects still are.
					ob = ar.getJSONObject(i1);
					// Builds "name,category_id,parent_id"; the split keeps a name holding a
					// comma whole, so index 2 is the parent id.
					String children = ob.getString("name") + ","
							+ ob.getString("category_id") + ","
							+ ob.getString("parent_id");
					String cat_id1 = children.split(Class_Global.NAME_ID_PARENT)[2];

					// Children are kept as a JSON array string that the next screen parses; the
					// length test drops values under three characters such as "" or "[]". They are
					// gathered for every object, matched or not.
					String child_name = ob.getString("children");
					if (child_name.length() >= 3) {
						Class_Global.subcat4.add(child_name);
					}

					// A plain string compare, e.g. a row built with parent_id "12" is kept when
					// the tapped row's piece 1 is "12".
					if (cat_id1.equals(cat_id)) {

						sub_cat_list = sub_cat_list + "," + children;
						my_new_sub_cat.add(children);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		// The adapter is only made when there is a row, which keeps getViewTypeCount, equal to the
		// row count, at one or more as ListView requires.
		if (my_new_sub_cat.size() >= 1) {
			CustomList adapter = new CustomList(Act_Category_child3.this);
			list_subproduct.setAdapter(adapter);	
		} else {
			// No subcategories left: show the products of this category
			String Cat_id = Class_Global.Child_nm3.split(Class_Global.NAME_ID_PARENT)[1];

			Intent aa = new Intent(getApplicationContext(),Act_Product_LIst2.class);
			aa.putExtra("Cat_ID", Cat_id);
			// This screen sends "3"; Act_Category_child4 sends "4".
			aa.putExtra("Act_ID", "3");
			startActivity(aa);
			// Finishing takes this screen off the back stack, so back from the product list does
			// not land on an empty level.
			finish();
		}
	}

	/**
	 * Adapter over the outer my_new_sub_cat, so that list must be filled before setAdapter is
	 * called.
	 */
	public class CustomList extends BaseAdapter {
		private android.content.Context activity;
		double prod_mrp;
		Double discount_amt = 0.0;
		Double discount_amt1 = 0.0;
		private Activity context;

		public CustomList(Context applicationContext) {
			activity = applicationContext;
		}

		/**
		 * Returns the position itself, not the row string.
		 */
		public Object getItem(int position) {
			return position;
		}

		public int getCount() {
			return my_new_sub_cat.size();

		}

		/**
		 * With getItemViewType returning the position, each row has its own view type, so ListView
		 * only hands back a recycled view built for that same position.
		 */
		public int getViewTypeCount() {
			return getCount();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			LayoutInflater inflater = getLayoutInflater();
			view = convertView;
			final ViewHolder holder;

			try {
				if (convertView != null) {
					// A recycled view already carries the ViewHolder it was tagged with on its
					// first inflate.
					holder = (ViewHolder) view.getTag();
				} else {
					view = inflater.inflate(R.layout.list_subchild, null);
					
					holder = new ViewHolder();

					holder.txt_subchild_name = (TextView) view
							.findViewById(R.id.txt_subchild_name);
					holder.txt_subchild_name1 = (TextView) view
							.findViewById(R.id.txt_subchild_name1);
					
					view.setTag(holder);
				}

				try {
					// The first text view holds the whole row string; the click handler reads it
					// back as Child_Name, from which the next screen splits out piece 1.
					holder.txt_subchild_name.setText(""
							+ my_new_sub_cat.get(position));

					String mindc_imgname=my_new_sub_cat.get(position).toString().trim();
					String[] Splitt=mindc_imgname.split(Class_Global.NAME_ID_PARENT);
					// Only the name is shown in the second text view.
					String disp_name=Splitt[0];
					holder.txt_subchild_name1.setText(""
							+ disp_name);
	
					
					// The listener is replaced on each bind; holder is final, so the handler reads
					// the text the view shows at click time.
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = holder.txt_subchild_name.getText()
									.toString().trim();

							// Joins subcat4 in list form, e.g. "[x, y]"; Act_Category_child4
							// stores it but scans Class_Global.subcat4 itself.
							String subcat = "" + Class_Global.subcat4;
							Intent aa = new Intent(getApplicationContext(),
									Act_Category_child4.class);
							aa.putExtra("Child_Name", name);
							aa.putExtra("Child_Array", subcat);
							aa.putExtra("Img_Name", Class_Global.Img_name3);
							startActivity(aa);

						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		public int getItemViewType(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView txt_subchild_name, txt_subchild_name1;
		}

	}

	private void header() {
				TextView txt_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count); // Count text

				ImageView atc = (ImageView) findViewById(R.id.img_actionbar_cart); // Add to cart img
				atc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
						startActivity(intent);
						// The cart opens and this screen closes, so back from the cart does not
						// come here.
						finish();
					}
				});
	}
	
	private void fab_icon() {
		FloatingActionMenu fab;
		FloatingActionButton Fbab_home,Fbab_profile,Fbab_about_us,Fbab_contact_us,Fbab_my_order,Fbab_log_out,Fbab_search;
		
		fab = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);

		Fbab_home =(FloatingActionButton) findViewById(R.id.fab_home);
		Fbab_search =(FloatingActionButton) findViewById(R.id.fab_search);
		Fbab_profile =(FloatingActionButton) findViewById(R.id.fab_profile);
		Fbab_about_us =(FloatingActionButton) findViewById(R.id.fab_about);
		Fbab_contact_us =(FloatingActionButton) findViewById(R.id.fab_contact);
		Fbab_my_order =(FloatingActionButton) findViewById(R.id.fab_my_order);
		Fbab_log_out =(FloatingActionButton) findViewById(R.id.fab_log_out);

		SharedPreferences sign_in_prefs = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
		String is_logged_in = sign_in_prefs.getString("sign_in_flag", "");
		// An empty sign_in_flag means signed out: the profile button reads Login and the order and
		// logout buttons are hidden.
		if (is_logged_in.equals("")) {
			Fbab_profile.setLabelText("Login");
			Fbab_my_order.setVisibility(View.GONE);
			Fbab_log_out.setVisibility(View.GONE);
		} else {
			Fbab_profile.setLabelText("Profile");
			Fbab_my_order.setVisibility(View.VISIBLE);
			Fbab_log_out.setVisibility(View.VISIBLE);
		}

		// On Logout click
		Fbab_log_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens or creates the AddToCartDB database and hands it to Class_Global.logout
				// together with this activity.
				SQLiteDatabase db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
				Class_Global.logout(Act_Category_child3.this, db, null);
			}
		});

		// On home button click
		Fbab_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child3.this, Act_Main.class);
				startActivity(i);
				// Home closes this screen; search, profile, about, contact and orders leave it on
				// the stack, so back returns here.
				finish();
			}
		});

		// On search button click
		Fbab_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child3.this, Act_Search.class);
				startActivity(i);
			}
		});
		
		// On profile button click
		Fbab_profile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences sign_in_prefs = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
				String is_logged_in = sign_in_prefs.getString("sign_in_flag", "");
				// The flag is read again at click time; a value other than "" or "1" opens
				// nothing.
				if (is_logged_in.equals("")) {
					// Login
					Intent i = new Intent(Act_Category_child3.this, Act_Sign_In.class);
					startActivity(i);
				} else if (is_logged_in.equals("1")) {
					// Profile
					Intent i = new Intent(Act_Category_child3.this,	Act_Profile.class);
					startActivity(i);
				}
			}
		});
		
		// On about us button click
		Fbab_about_us.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child3.this, Act_AbouUs.class);
				startActivity(i);
			}
		});
		
		// On contact us button click
		Fbab_contact_us.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child3.this,	Act_Contact.class);
				startActivity(i);
			}
		});
		
		// on my order button click
		Fbab_my_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child3.this, Act_MyOrderList.class);
				startActivity(i);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back only finishes this screen, returning to the activity beneath it.
		finish();
	}

}
