/*
 * Takes the category chosen on the first level from the intent extras and scans
 * Class_Global.subcat2, the children arrays that Act_Category_child1 collected. It keeps each
 * entry whose field 2 matches field 1 of the chosen category, both split with NAME_ID_PARENT.
 * During the same scan it gathers every entry's non-empty children array into Class_Global.subcat3
 * for Act_Category_child3. With matches it lists them; with none it opens Act_Product_LIst2 for
 * the category and closes itself. The extras are kept in Class_Global as well, so state passes
 * between levels through static fields.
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

/**
 * Second level of the category tree, written like the third: lists the subcategories of the chosen
 * category, or opens its products when there are none.
 */
public class Act_Category_child2 extends Act_ActionBar {
	ListView list_subproduct;
	String sub_cat_list = "";
	/**
	 * Matching entries as "name,category_id,parent_id" strings, read by the adapter and passed on
	 * when tapped.
	 */
	List<String> my_new_sub_cat = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_cat_child2);
		// init runs last, because it may start the product list and finish this screen at once.
		header();
		fab_icon();
		init();
	}

	private void init() {
		// Reset each time this level opens, so subcat3 holds only the children found here.
		Class_Global.subcat3 = new ArrayList<String>();
		Intent intent = getIntent();
		// Child_Name is the full entry string the first level's row carried; its field 1 is the
		// category being opened.
		Class_Global.Child_nm2 = intent.getStringExtra("Child_Name");
		Class_Global.Child_arr2 = intent.getStringExtra("Child_Array");
		Class_Global.Img_name2 = intent.getStringExtra("Img_Name");

		ImageView child_img = (ImageView) findViewById(R.id.img_child_img2);
		// Shows the image passed down from the first level.
		Picasso.with(getApplicationContext()).load(Class_Global.Img_name2)
				.into(child_img);

		list_subproduct = (ListView) findViewById(R.id.list_subproduct2);
		my_new_sub_cat = new ArrayList<String>();
		// The scan reads Class_Global.subcat2 directly, not the Child_Array extra, so it depends
		// on the list Act_Category_child1 left in place.
		int length = Class_Global.subcat2.size();
		for (int i = 0; i < length; i++) {
			// Recomputed for every array, although it depends only on Child_nm2.
			String cat_id = Class_Global.Child_nm2.split(Class_Global.NAME_ID_PARENT)[1];
			String sub_json = Class_Global.subcat2.get(i);

			JSONArray ar = new JSONArray();
			try {
				// A string that cannot be parsed leaves ar empty, so that array contributes
				// nothing.
				ar = new JSONArray(sub_json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject ob = new JSONObject();
			int lenar = ar.length();
			for (int i1 = 0; i1 < lenar; i1++) {
				try {
					ob = ar.getJSONObject(i1);
					// Built with commas in the same field order as Child_Name, so the same split
					// applies to both.
					String children = ob.getString("name") + ","
							+ ob.getString("category_id") + ","
							+ ob.getString("parent_id");
					// Field 2 of the built string is compared below with field 1 of Child_Name.
					String cat_id1 = children.split(Class_Global.NAME_ID_PARENT)[2];

					String child_name = ob.getString("children");
					// Strings under three characters are skipped, which drops an empty "[]" while
					// keeping any array with at least one object.
					if (child_name.length() >= 3) {
						// Gathered for every entry scanned, matched or not; the third level
						// filters them itself.
						Class_Global.subcat3.add(child_name);
					}

					// Only entries that pass this test are listed; the others still feed subcat3.
					if (cat_id1.equals(cat_id)) {

						sub_cat_list = sub_cat_list + "," + children;
						my_new_sub_cat.add(children);
					}
				} catch (JSONException e) {
					// An entry missing one of its four keys throws and is skipped alone; the
					// remaining entries are still read.
					e.printStackTrace();
				}

			}
		}

		// The adapter is set only when there is at least one entry, so getViewTypeCount never
		// reports zero types.
		if (my_new_sub_cat.size() >= 1) {
			CustomList adapter = new CustomList(Act_Category_child2.this);
			list_subproduct.setAdapter(adapter);	
		} else {
			// With no subcategories, the chosen category's own id goes to the product list.
			String Cat_id = Class_Global.Child_nm2.split(Class_Global.NAME_ID_PARENT)[1];

			Intent aa = new Intent(getApplicationContext(),Act_Product_LIst2.class);
			aa.putExtra("Cat_ID", Cat_id);
			// Act_ID "2" tells the product list that this second level opened it.
			aa.putExtra("Act_ID", "2");
			startActivity(aa);
			// Finishing keeps this empty level off the back stack, so Back from the products skips
			// it.
			finish();
		}
	}

	/**
	 * Lists my_new_sub_cat, with the full entry string in one text view and only its name in the
	 * other.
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
		 * Returns the position itself, not the entry.
		 */
		public Object getItem(int position) {
			return position;
		}

		public int getCount() {
			return my_new_sub_cat.size();

		}

		/**
		 * With one view type per position and getItemViewType returning the position, a recycled
		 * view only comes back for the same row.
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
				// A recycled view already carries its holder in the tag set below.
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					// Inflated without a parent, so the row layout's own layout params are not
					// applied.
					view = inflater.inflate(R.layout.list_subchild, null);
					
					holder = new ViewHolder();

					holder.txt_subchild_name = (TextView) view
							.findViewById(R.id.txt_subchild_name);
					holder.txt_subchild_name1 = (TextView) view
							.findViewById(R.id.txt_subchild_name1);
					
					view.setTag(holder);
				}

				try {
					holder.txt_subchild_name.setText(""
							+ my_new_sub_cat.get(position));

					String mindc_imgname=my_new_sub_cat.get(position).toString().trim();
					String[] Splitt=mindc_imgname.split(Class_Global.NAME_ID_PARENT);
					// Field 0 of the entry is the name shown to the user.
					String disp_name=Splitt[0];
					holder.txt_subchild_name1.setText(""
							+ disp_name);
	
					
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The full entry string is read back from the text view and becomes
							// the third level's Child_Name.
							String name = holder.txt_subchild_name.getText()
									.toString().trim();

							// The toString of subcat3 is sent as Child_Array, while the list
							// itself stays in Class_Global for the next level.
							String subcat = "" + Class_Global.subcat3;
							Intent aa = new Intent(getApplicationContext(),
									Act_Category_child3.class);
							aa.putExtra("Child_Name", name);
							aa.putExtra("Child_Array", subcat);
							// The image passed to this level is handed on unchanged.
							aa.putExtra("Img_Name", Class_Global.Img_name2);
							// This level is not finished, so Back from the third level returns
							// here.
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
				TextView txt_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);

				ImageView atc = (ImageView) findViewById(R.id.img_actionbar_cart);
				// The cart icon opens the cart and closes this level.
				atc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
						startActivity(intent);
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
		// Labels and visibility are set once, here. Any non-empty sign_in_flag counts as signed
		// in.
		String is_logged_in = sign_in_prefs.getString("sign_in_flag", "");
		if (is_logged_in.equals("")) {
			Fbab_profile.setLabelText("Login");
			Fbab_my_order.setVisibility(View.GONE);
			Fbab_log_out.setVisibility(View.GONE);
		} else {
			Fbab_profile.setLabelText("Profile");
			Fbab_my_order.setVisibility(View.VISIBLE);
			Fbab_log_out.setVisibility(View.VISIBLE);
		}

		Fbab_log_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SQLiteDatabase db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
				// Opens the AddToCart database and hands it to Class_Global.logout together with
				// this screen.
				Class_Global.logout(Act_Category_child2.this, db, null);
			}
		});

		Fbab_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child2.this, Act_Main.class);
				startActivity(i);
				// Home closes this level; search, about, contact and orders open on top of it.
				finish();
			}
		});

		Fbab_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child2.this, Act_Search.class);
				startActivity(i);
			}
		});
		
		Fbab_profile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences sign_in_prefs = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
				// The flag is read again at click time. An empty flag opens sign-in, "1" opens the
				// profile, and any other value does nothing.
				String is_logged_in = sign_in_prefs.getString("sign_in_flag", "");
				if (is_logged_in.equals("")) {
					Intent i = new Intent(Act_Category_child2.this, Act_Sign_In.class);
					startActivity(i);
				} else if (is_logged_in.equals("1")) {
					Intent i = new Intent(Act_Category_child2.this,	Act_Profile.class);
					startActivity(i);
				}
			}
		});
		
		Fbab_about_us.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child2.this, Act_AbouUs.class);
				startActivity(i);
			}
		});
		
		Fbab_contact_us.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child2.this,	Act_Contact.class);
				startActivity(i);
			}
		});
		
		Fbab_my_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Act_Category_child2.this, Act_MyOrderList.class);
				startActivity(i);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back only closes this level and returns to the first level if it is still open.
		finish();
	}

}
