/*
 * Shows a two-column grid of products from the launching intent and lets the user put them in a
 * SQLite cart table, AddToCart. A product's add button branches on stock and a custom flag into
 * one of four popups: a stock notice, a grouped-product list, a plain quantity popup, or a spinner
 * popup built from JSON options. Plain and custom flows pick an add or edit popup by whether a
 * cart row with that product id exists, then insert or update that row. The adapters share the db
 * handle, the cursor field c, Top_Count and the option-selection lists. Set_Referash_Data recounts
 * rows to drive the cart badge.
 */
package com.quatedor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionMenu;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields below are static, so their values belong to the class rather than to one screen
 * instance and survive from one opening of this activity to the next until something reassigns
 * them.
 */
@SuppressLint("NewApi")
public class Act_View_more extends Act_ActionBar implements OnClickListener
{
	ImageView iv_stock_clearance_coming_soon,iv_featured_products_coming_soon,iv_student_section_coming_soon;
	LinearLayout ll_featured_products_coming_soon,ll_stock_clearance_coming_soon,ll_student_section_coming_soon;
	/**
	 * Static, and reassigned in onCreate to the grid of the newest instance; the grid uses a
	 * two-column GridLayoutManager set only when the incoming list is non-empty.
	 */
	private static RecyclerView recycler_view;
	ConnectionDetector cd = new ConnectionDetector(this);
	TextView tv_category;
	/**
	 * popup_dialog holds the custom-options popup from Show_Spinner, popup_dialog1 the
	 * out-of-stock notice, and popup_dialog1_grouped the grouped-product list; each is replaced by
	 * a fresh Dialog every time its popup opens.
	 */
	Dialog popup_dialog;
	Dialog popup_dialog1,popup_dialog1_grouped;
	/**
	 * db is opened by createDatabase and used by every cart read and write here. c is the cursor
	 * that Set_Referash_Data and the main adapter's binding assign; the cart lookups in the click
	 * handlers test this field, not their own local cursor, before reading a count.
	 */
	private SQLiteDatabase db;
	private Cursor c;
	private static final String SELECT_SQL = "SELECT * FROM AddToCart";
	/**
	 * Holds the AddToCart row count after Set_Referash_Data, and is also reused as a scratch count
	 * by the per-product lookups in the add-button handler and the options popup.
	 */
	int tblcnt = 0;
	int size = 0;
	/**
	 * Row i holds, in column 0, the id of the i-th option spinner (200 + i) and, in column 1, how
	 * many JSON entries that spinner lists. Ten rows is the capacity, and the array is replaced
	 * with a fresh one whenever the options popup is added or cancelled.
	 */
	public static int relations[][] = new int[10][10];
	/**
	 * The grouped branch of the add button reads entry position of this list and takes its
	 * "grouped_product" value, so it is indexed by the same adapter position as the grid's product
	 * list.
	 */
	static ArrayList<HashMap<String, Object>> productt_MyArrList2;
	/**
	 * Filled by Show_Spinner with one map per run of consecutive JSON entries sharing an option
	 * id, under the key "optionId@count"; the selection listener sums these counts to turn a
	 * spinner position into a global entry index. It is cleared in onCreate and after each options
	 * or custom add popup finishes.
	 */
	static ArrayList<HashMap<String,String>> count_size;
	/**
	 * Cart quantity text from the most recent lookup, or "0" when the product has no row yet; the
	 * add and edit popups parse it with Integer.parseInt, so it must stay a whole number.
	 */
	private static String Top_Count = "";
	/**
	 * arr_list_add_product_to_cart collects pending grouped selections (one map per product id)
	 * until the grouped popup's add button writes them; arr_list_grouped_product is the item list
	 * the grouped popup displays.
	 */
	ArrayList<HashMap<String,Object>> arr_list_add_product_to_cart,arr_list_grouped_product;
	TextView txt_add_to_cart_count;
	ImageView img_actionbar_cart;
	FrameLayout frame_banner;
	String sign_in_flag;

	/*** Dynamic Popup Details ***/
	List<Spinner> list_spinner_et = new ArrayList<Spinner>();
	/**
	 * Running indexes into the options JSON array while Show_Spinner builds spinners:
	 * spinner_count_start is the first entry of the current group and spinner_count_val is one
	 * past its last. The add button resets spinner_count_start to 0 before each popup.
	 */
	int spinner_count_val = 0;
	int spinner_count_start = 0;
	/**
	 * Overwritten with each JSON entry's currency as spinners are built, so it ends up holding the
	 * currency of the last entry read; the selection listener prefixes it to displayed totals.
	 */
	String Currency = "";
	/**
	 * Running price of the custom product including priced options; it is kept in step with the
	 * txt_FINAL_RATE text in the options popup.
	 */
	int Main_Spinner_Total = 0;
	/**
	 * One "spinnerId.price" string per spinner whose current choice carries a price, e.g.
	 * "200.50"; the listener looks up a spinner's old entry here to subtract it before adding the
	 * new price.
	 */
	List<String> custom_spinner_ele_add = new ArrayList<>();
	/**
	 * VALUE_ID_Main holds "spinnerId.valueId" strings and OPTION_ID_Main the option id for the
	 * same index; the two are removed and added in pairs so their indexes stay aligned when they
	 * are joined into the popup's id text views.
	 */
	List<String> VALUE_ID_Main = new ArrayList<>();
	List<String> OPTION_ID_Main = new ArrayList<>();
	/**
	 * option_id_start is an index into the popup's option_id list for the latest selection.
	 * option_id_position_arr stores one such index per spinner until its size equals
	 * count_size.size(); after that, stored entries are reused by spinner index.
	 */
	int option_id_start = 0;
	int option_id_position_val;
	List<String> option_id_position_arr = new ArrayList<>();

	/**
	 * Order matters: views and the badge text view are found and the database is opened before
	 * Set_Referash_Data reads the table and updates the badge. The product list and category label
	 * come from the intent extras, and an adapter is only attached when that list has entries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_view_more_product);

		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);		
		recycler_view.setHasFixedSize(true);		
		tv_category=(TextView)findViewById(R.id.tv_category);
		count_size = new ArrayList<HashMap<String, String>>();
		createDatabase();
		txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);
		header();

		createDatabase();
		Set_Referash_Data();
		fab_icon();

		// The launching intent must carry extras with a parcelable "arrayList"; getExtras() or the
		// list being absent would throw here, while a missing "category" just falls back to "".
		arrayList = getIntent().getExtras().getParcelableArrayList("arrayList");
		String category = getIntent().getExtras().getString("category","");
		tv_category.setText(category);
		
		// With an empty list no layout manager or adapter is set, so the grid stays blank.
		if(arrayList.size()>0)
		{
			RecyclerView_Adapter adapter = new RecyclerView_Adapter(this, arrayList,"");
			GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);

			recycler_view.setLayoutManager(layoutManager);
			recycler_view.setItemAnimator(new DefaultItemAnimator());
			recycler_view.setAdapter(adapter);

			adapter.notifyDataSetChanged();
		}

	}



	/**
	 * The cart icon opens Act_Add_To_Cart and finishes this activity, so going back from the cart
	 * does not return here; the per-item "go to cart" button, by contrast, leaves this screen on
	 * the stack.
	 */
	private void header()
	{
		((ImageView) findViewById(R.id.img_actionbar_cart)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent _intent = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
				startActivity(_intent);
				finish();
			}
		});

	}
	/*** Grouped Product popup ***/
	private void grouped_product_popup(String prodcut_name_dialog)
	{
		// Starts each grouped popup with an empty pending list, so selections from a previous
		// opening are not written again.
		arr_list_add_product_to_cart=new ArrayList<>();

		popup_dialog1_grouped = new Dialog(Act_View_more.this);
		popup_dialog1_grouped.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup_dialog1_grouped.setContentView(R.layout.xml_grouped_products_popup);

		RecyclerView rv_grouped_products=(RecyclerView)popup_dialog1_grouped.findViewById(R.id.rv_grouped_products);
		TextView tv_product_name=(TextView)popup_dialog1_grouped.findViewById(R.id.tv_product_name);
		TextView tv_add_to_cart=(TextView)popup_dialog1_grouped.findViewById(R.id.tv_add_to_cart);
		TextView tv_cancel=(TextView)popup_dialog1_grouped.findViewById(R.id.tv_cancel);
		
		// Writes each pending selection with a non-zero quantity: the line total is quantity times
		// the single-unit price, then an existing row for the product id is updated or a new row
		// is inserted with the literal text 'null' in both option columns. The pending list is not
		// cleared here; the next popup opening replaces it.
		tv_add_to_cart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				for (int a = 0; a< arr_list_add_product_to_cart.size(); a++) 
				{
					// Every key read here is put by the grouped increment handler when it builds
					// the map, so these toString calls find a value for entries made there.
					String last_prod_id = arr_list_add_product_to_cart.get(a).get("product_id").toString();
					String last_prod_price = arr_list_add_product_to_cart.get(a).get("product_price").toString();
					String last_prod_qty = arr_list_add_product_to_cart.get(a).get("product_qty").toString();
					String last_prod_name = arr_list_add_product_to_cart.get(a).get("product_name").toString();
					String last_prod_weight = arr_list_add_product_to_cart.get(a).get("product_weight").toString();
					String last_prod_image = arr_list_add_product_to_cart.get(a).get("product_image").toString();
					String last_prod_currency = arr_list_add_product_to_cart.get(a).get("product_currency").toString();
					String last_prod_options_id = arr_list_add_product_to_cart.get(a).get("product_options_id").toString();
					String last_prod_options_value = arr_list_add_product_to_cart.get(a).get("product_options_value").toString();
					String last_prod_stockin_value = arr_list_add_product_to_cart.get(a).get("product_stockin_value").toString();
					String last_prod_single_prod_price = arr_list_add_product_to_cart.get(a).get("product_single_prod_price").toString();

					if(!last_prod_qty.equals("0"))
					{
						// Example: quantity "3" and single price "120" give 3 * 120.0f, stored as
						// the text "360.0"; a quantity that is not a whole number makes
						// Integer.parseInt throw.
						String total_price = String.valueOf(Integer.parseInt(last_prod_qty) * (Float.parseFloat(last_prod_single_prod_price)));

						String selectQuery = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
						Cursor cursor = db.rawQuery(selectQuery, new String[]{last_prod_id});

						int prodcount = 0;
						if (c != null)
							prodcount = cursor.getCount();
						else
							prodcount = 0;		

						if(prodcount>0)
						{
							String UPDATE_SQL ="UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? "
									+ "WHERE fld_product_id = ?";
							db.execSQL(UPDATE_SQL, new Object[]{total_price, arr_list_add_product_to_cart.get(a).get("product_qty").toString(), last_prod_id});
						}
						else
						{
							// The two option columns receive the SQL text 'null', the same marker
							// the plain add popup stores, so grouped rows look like plain rows in
							// the table.
							String INSERT_SQL  = "INSERT INTO AddToCart (fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency," +
									"fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) " +
									"VALUES(?, ?, ?, ?, ?, ?, ?, 'null', 'null', ?, ?);";

							db.execSQL(INSERT_SQL, new Object[]{
									last_prod_id,
									last_prod_name,
									total_price,
									last_prod_weight,
									last_prod_qty,
									last_prod_image,
									last_prod_currency,
									last_prod_stockin_value,
									last_prod_single_prod_price});
						}
					}
				}
				// Refreshing after dismissing recounts the table so the badge reflects any rows
				// inserted above.
				popup_dialog1_grouped.dismiss();
				Set_Referash_Data();
			}
		});
		
		// Cancel writes nothing from the pending list, but decrements made in the popup have
		// already updated or deleted rows directly in the database.
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				popup_dialog1_grouped.dismiss();
				
			}
		});
		tv_product_name.setText(prodcut_name_dialog);

		RecyclerView_GroupedProducts_Adapter adapter = new RecyclerView_GroupedProducts_Adapter(this);
		rv_grouped_products.setLayoutManager(new LinearLayoutManager(this));
		rv_grouped_products.setItemAnimator(new DefaultItemAnimator());
		rv_grouped_products.setAdapter(adapter);
		popup_dialog1_grouped.show();
	}
	/**
	 * Lists the items of one grouped product, each with its own quantity stepper. Increments only
	 * change the pending list, while decrements write to the cart table at once.
	 */
	public class RecyclerView_GroupedProducts_Adapter extends RecyclerView.Adapter<RecyclerViewHolder_Grouped_Products>
	{
		private Context context;
		public RecyclerView_GroupedProducts_Adapter(Context con)
		{
			this.context = con;
		}

		@Override
		public int getItemCount()
		{
			// Null list gives zero rows instead of an exception.
			return (null != arr_list_grouped_product ? arr_list_grouped_product.size() : 0);
		}

		/**
		 * Each row shows the item's text fields and seeds its quantity from the cart table: the
		 * stored quantity if a row with this product id exists, otherwise "0". The +/- handlers
		 * then work from the quantity text shown in the row, not from the database.
		 */
		@Override
		public void onBindViewHolder(final RecyclerViewHolder_Grouped_Products holder, final int position)
		{
			String prod_id = arr_list_grouped_product.get(position).get("product_id").toString();
			String prod_name = arr_list_grouped_product.get(position).get("product_name").toString();
			String prod_length = arr_list_grouped_product.get(position).get("product_length").toString();
			String prod_size = arr_list_grouped_product.get(position).get("product_size").toString();
			String prod_price = arr_list_grouped_product.get(position).get("product_price").toString();
			String prod_package_include = arr_list_grouped_product.get(position).get("product_package_include").toString();

			holder.tv_prod_name.setText(prod_name);
			holder.tv_package_composition.setText(prod_package_include);
			holder.tv_file_length.setText(prod_length);
			holder.tv_file_size.setText(prod_size);
			// Price is shown as "Rs." + price + "/-"; the increment handler rewrites the same
			// text, and neither handler reads it back.
			holder.txt_price.setText("Rs."+prod_price+"/-");
			
			String selectQuery = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{prod_id});

			int prodcount=0;
			if (c != null)
			{
				prodcount = cursor.getCount();
			}
			else
				prodcount = 0;			

			if(prodcount>0)
			{
				cursor.moveToFirst();
				/*
				 * Column indices:
				 * 1- prod_id
				 * 2- prod_name
				 * 3- prod_price
				 * 4- prod_weight
				 * 5- prod_qty
				 * 6- prod_image
				 * 7- prod_currency
				 * 8- options id
				 * 9- options value
				 * 10- stock value
				 * 11- single product price
				 */	
				String qty;
				// Column 0 is the autoincrement id from createDatabase, so product fields start at
				// index 1 and index 5 is the stored quantity text.
				qty=cursor.getString(5);
				
				String last_prod_id = cursor.getString(1);
				String last_prod_name = cursor.getString(2);
				String last_prod_price = cursor.getString(3);
				String last_prod_weight = cursor.getString(4);
				String last_prod_qty = cursor.getString(5);
				String last_prod_image = cursor.getString(6);
				String last_prod_currency = cursor.getString(7);
				String last_prod_options_id = cursor.getString(8);
				String last_prod_options_value = cursor.getString(9);
				String last_prod_stockin_value = cursor.getString(10);				
				String last_prod_single_prod_price = cursor.getString(11);
				
				// Also updates the static Top_Count that the add and edit popups parse, so it ends
				// up holding the quantity of the last bound row that has a cart entry.
				Top_Count=qty;
				holder.txt_quantity.setText(Top_Count);			

				HashMap<String, Object> map_product = new HashMap<>();
				map_product.put("product_id", last_prod_id);
				map_product.put("product_name", last_prod_name);
				map_product.put("product_price", last_prod_price); 
				map_product.put("product_weight", last_prod_weight);
				map_product.put("product_qty", last_prod_qty);
				map_product.put("product_image", last_prod_image);
				map_product.put("product_currency", last_prod_currency);
				map_product.put("product_options_id", last_prod_options_id);
				map_product.put("product_options_value", last_prod_options_value);
				map_product.put("product_stockin_value", last_prod_stockin_value);
				map_product.put("product_single_prod_price", last_prod_single_prod_price);
				
			}
			else
			{
				// Items with no cart row start at zero so the first increment shows 1.
				holder.txt_quantity.setText("0");
			}			
			
			// Increments are allowed only while stock is above the quantity shown. Example: stock
			// "5", shown 2, price "50" gives 3 and a map with product_price "150.0". The map
			// replaces this product's pending entry if one exists, otherwise it is appended.
			// Nothing is written to the database until the popup's add button.
			holder.img_imcrement.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{	
					String prod_id = arr_list_grouped_product.get(position).get("product_id").toString();
					String prod_stock = arr_list_grouped_product.get(position).get("product_stock").toString();
					String prod_price = arr_list_grouped_product.get(position).get("product_price").toString();
					String prod_name = arr_list_grouped_product.get(position).get("product_name").toString();
					String prod_weight = arr_list_grouped_product.get(position).get("product_weight").toString();
					String prod_currency = arr_list_grouped_product.get(position).get("product_currency").toString();
					String prod_image_url = arr_list_grouped_product.get(position).get("product_image_url").toString();
					
					int stock_value=Integer.parseInt(prod_stock);
					int cnt_Qty=Integer.parseInt(holder.txt_quantity.getText().toString());

					holder.txt_price.setText("Rs."+prod_price+"/-");	
					if(stock_value>cnt_Qty)
					{						
						// Snapshot of the pending product ids used for the contains test below;
						// its fixed length of 100 is the capacity of the loop that fills it, and
						// unused slots stay null.
						String[] arr_pro_list_pid = new String[100];
						for(int k=0;k<arr_list_add_product_to_cart.size();k++)
						{
							arr_pro_list_pid[k]=arr_list_add_product_to_cart.get(k).get("product_id").toString();
						}
						
						++cnt_Qty;
						holder.txt_quantity.setText(String.valueOf(cnt_Qty));
						Float Top_Count_Price;
						Top_Count_Price = Float.parseFloat(prod_price) * cnt_Qty;
						String qty = holder.txt_quantity.getText().toString();
						String total_price_update=String.valueOf(Top_Count_Price);

						HashMap<String, Object> map_product = new HashMap<>();
						map_product.put("product_id", prod_id);
						map_product.put("product_name", prod_name);
						map_product.put("product_price", total_price_update); 
						map_product.put("product_weight", prod_weight);
						map_product.put("product_qty", qty);
						map_product.put("product_image", prod_image_url);
						map_product.put("product_currency", prod_currency);
						map_product.put("product_options_id", "null");
						map_product.put("product_options_value", "null");
						map_product.put("product_stockin_value", prod_stock);
						map_product.put("product_single_prod_price", prod_price);

						// Three cases: first pending entry, an entry for this product already
						// pending (replace it in place), or a new product (append).
						if(arr_list_add_product_to_cart.size()==0)
						{
							arr_pro_list_pid[0] = prod_id;
							arr_list_add_product_to_cart.add(map_product);
						}						
						else if(Arrays.asList(arr_pro_list_pid).contains(prod_id))
						{
							for (int a=0; a < arr_list_add_product_to_cart.size(); a++) 
							{
								arr_pro_list_pid[a] = arr_list_add_product_to_cart.get(a).get("product_id").toString();
								String last_prod_id = arr_list_add_product_to_cart.get(a).get("product_id").toString();

								if (prod_id.equals(last_prod_id)) 
								{
									arr_list_add_product_to_cart.set(a, map_product);
								}
							}	
						}
						else
						{
							arr_pro_list_pid[arr_list_add_product_to_cart.size()-1] = arr_list_add_product_to_cart.get(arr_list_add_product_to_cart.size()-1).get("product_id").toString();
							arr_list_add_product_to_cart.add(map_product);
						}						
					}
					else
					{
						// A duration of 0 is the value of Toast.LENGTH_SHORT.
						Toast.makeText(getApplicationContext(), "Required Qty not available.", 0).show();
					}	
				}
			});

			// Decrements act on the database at once: at zero the product is removed from the
			// pending list and its cart row deleted; the following UPDATE then matches no row.
			// Otherwise the row's price becomes quantity times unit price, e.g. shown 3 with price
			// "50" goes to 2 and stores "100.0". A decrement at zero changes nothing but still
			// refreshes the badge.
			holder.img_decrement.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					String prod_id = arr_list_grouped_product.get(position).get("product_id").toString();
					int cnt_Qty=Integer.parseInt(holder.txt_quantity.getText().toString());
					if (cnt_Qty > 0)
					{
						--cnt_Qty;
						holder.txt_quantity.setText(String.valueOf(cnt_Qty));

						if(cnt_Qty==0)
						{
							for (int a = 0; a < arr_list_add_product_to_cart.size(); a++) 
							{
								if (prod_id.equals(arr_list_add_product_to_cart.get(a).get("product_id").toString()))
								{
									arr_list_add_product_to_cart.remove(a);
								}
							}						
							String DEL_SQL = "DELETE FROM AddToCart WHERE fld_product_id = ?";
							db.execSQL(DEL_SQL, new Object[]{prod_id});
						}

						float price;
						price = cnt_Qty * Float.parseFloat(arr_list_grouped_product.get(position).get("product_price").toString());
						String UPDATE_SQL="UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? WHERE fld_product_id = ?";
						db.execSQL(UPDATE_SQL, new Object[]{String.valueOf(price), String.valueOf(cnt_Qty), prod_id});
					}
					Set_Referash_Data();
				}
			});			
		}

		/**
		 * Inflates one grouped item row per view type; since the view type is the position, each
		 * position gets its own holder.
		 */
		@Override
		public RecyclerViewHolder_Grouped_Products onCreateViewHolder(ViewGroup viewGroup, int viewType) 
		{
			View v = (View) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_grouped_products,viewGroup, false);
			RecyclerViewHolder_Grouped_Products MyViewHolder_Grouped_Products = new RecyclerViewHolder_Grouped_Products(v);
			return MyViewHolder_Grouped_Products;
		}

		/**
		 * Returning the position makes every row its own view type, so RecyclerView never hands a
		 * holder bound for one position to another; listeners capturing position stay tied to
		 * their row.
		 */
		@Override
		public int getItemViewType(int position) 
		{
			return position;
		}
	}
	/**
	 * Counts every AddToCart row into tblcnt and Class_Global.add_cart_value, then hides the badge
	 * at zero or shows the count. Each row's quantity column is parsed as an integer; a
	 * non-numeric quantity throws, the catch swallows it, and the badge is then left as it was.
	 */
	private void Set_Referash_Data()
	{
		try 
		{
			String selectQuery = "SELECT * FROM AddToCart";
			// The cursor is stored in the shared field c, which the cart lookups elsewhere test
			// for null.
			c = db.rawQuery(selectQuery, null);
			if (c != null)
			{
				tblcnt = c.getCount();
			}
			else
			{
				tblcnt = 0;
			}

			if (c.moveToFirst()) 
			{
				do 
				{					
					String qty;
					qty=c.getString(5);

					int Top_Count;
					Top_Count=Integer.parseInt(qty);
				}
				while (c.moveToNext());	
			}
			Class_Global.add_cart_value=tblcnt;
			
			if (tblcnt == 0)
			{
				txt_add_to_cart_count.setVisibility(View.GONE);
			} 
			else 
			{
				txt_add_to_cart_count.setVisibility(View.VISIBLE);
				txt_add_to_cart_count.setText(""+tblcnt);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens or creates AddToCartDB privately and ensures the AddToCart table exists; all product
	 * columns are VARCHAR, so prices and quantities are stored and read back as text and parsed by
	 * callers. The id column sits at index 0, which is why cursor reads start at 1.
	 */
	protected void createDatabase() 
	{
		db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS AddToCart(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fld_product_id VARCHAR,fld_product_name VARCHAR,fld_product_price VARCHAR,fld_product_weight VARCHAR,fld_product_quantity VARCHAR,fld_product_image VARCHAR," +
				"fld_product_currency VARCHAR,fld_product_options_id VARCHAR,fld_product_options_value VARCHAR,fld_product_stockin_value VARCHAR," +
				"fld_product_single_prod_price VARCHAR);");
	}
	/**
	 * Replaced in onCreate by the list from the intent; the main adapter keeps its own reference
	 * to that list.
	 */
	ArrayList<ProductDetails> arrayList = new ArrayList<ProductDetails>();

	/**
	 * Binds one product card per entry and routes the card's add button to the stock notice,
	 * grouped, plain or custom cart flows described by the nested listener below.
	 */
	public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerViewHolder>
	{
		private Context context;
		private ArrayList<ProductDetails> arrayList;
		private String strBuilder;

		public RecyclerView_Adapter(Context con, ArrayList<ProductDetails> arr, String strBuilder_parameter) 
		{
			this.context = con;
			this.arrayList = arr;
			this.strBuilder = strBuilder_parameter;
		}

		@Override
		public int getItemCount() 
		{
			return (null != arrayList ? arrayList.size() : 0);
		}

		/**
		 * Fills the card's text views from the model, since the add-button handler later reads id,
		 * name, weight, price, image path and stock back from those views rather than from the
		 * model. The image is loaded through Picasso with a progress bar, and the image and
		 * buttons get their listeners.
		 */
		@Override
		public void onBindViewHolder(final RecyclerViewHolder mainHolder, final int position)
		{
			final ProductDetails model = arrayList.get(position);
			mainHolder.id.setTag(mainHolder);
			mainHolder.title.setTag(mainHolder);
			mainHolder.weight.setTag(mainHolder);
			mainHolder.price.setTag(mainHolder);
			mainHolder.btn_add_to_cart.setTag(mainHolder);
			mainHolder.btn_go_to_cart.setTag(mainHolder);
			mainHolder.imageview.setTag(mainHolder);
			mainHolder.product_img_path.setTag(mainHolder);
			mainHolder.txt_is_custom.setTag(mainHolder);
			mainHolder.txt_is_custom_array.setTag(mainHolder);
			mainHolder.txt_is_custom_description.setTag(mainHolder);
			mainHolder.recycler_view_product_stock.setTag(mainHolder);
			mainHolder.iv_stock_clearance.setTag(mainHolder);
			
			// A stock text of exactly "0" shows the clearance marker; any other text, including
			// negatives, hides it.
			if(!model.getStock_in().equals("0"))
			{
				mainHolder.iv_stock_clearance.setVisibility(View.GONE);
			}
			else
			{
				mainHolder.iv_stock_clearance.setVisibility(View.VISIBLE);
			}

			mainHolder.id.setText(model.getProduct_id());
			mainHolder.title.setText(model.getName());
			// The stock is kept in a TextView so the add handler can parse it back; it must be a
			// whole number or Integer.parseInt throws on tap.
			mainHolder.recycler_view_product_stock.setText(model.getStock_in());

			// Without a weight, a price whose first word is "0" blanks both labels, otherwise both
			// show the price; with a weight the label reads e.g. "Wt - 500g/ 250 Rs".
			if(model.getWeight()==null)
			{
				if(model.getPrice().split(" ")[0].equals("0"))
				{
					mainHolder.weight.setText("");
					mainHolder.price.setText("");
				}
				else
				{
					mainHolder.weight.setText(""+model.getPrice());
					mainHolder.price.setText(""+model.getPrice());
				}	

			}
			else
			{
				mainHolder.weight.setText("" +"Wt" +" - "+ model.getWeight()+"/ "+model.getPrice());
			}

			// Whatever the branches above wrote, the price label ends up with the full price
			// string here. The add handlers split it on a space and use both words, so it needs at
			// least two words, e.g. "250 Rs" gives "250" and "Rs".
			mainHolder.price.setText(model.getPrice());
			mainHolder.product_img_path.setText(model.getImage_url());

			String img_url = model.getImage_url();			
			// The add-button handler compares this text with "no" to choose between the
			// plain/grouped flow and the custom-options flow.
			mainHolder.txt_is_custom.setText("yes");					
			mainHolder.txt_is_custom_description.setText(model.getDescription());

			// The label is only ever set, never reset; because each position has its own view
			// type, a holder is not reused for another product.
			if(model.getStock_in().equals("0"))
			{
				mainHolder.btn_add_to_cart.setText("Out Of Stock");
			}

			// Rescans the whole cart on every bind, replacing the shared cursor c and tblcnt; any
			// exception is printed and binding continues.
			try
			{
				String selectQuery = "SELECT * FROM AddToCart";
				c = db.rawQuery(selectQuery, null);
				tblcnt = 0;
				if (c != null)
				{
					tblcnt = c.getCount();
				}	
				else
				{
					tblcnt = 0;
				}

				if (c.moveToFirst()) 
				{
					do 
					{
						String prod_id = c.getString(1);
						prod_id.equals(model.getProduct_id());
					}					
					while (c.moveToNext());
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			// A blank or whitespace-only URL skips Picasso and shows the launcher icon at once.
			if (img_url.trim().length() > 0)
			{
				try
				{				
					mainHolder.progressView.setVisibility(View.VISIBLE);
					mainHolder.imageview.setVisibility(View.VISIBLE);
					final ProgressBar progress = mainHolder.progressView;

					// Picasso scales to 150x150 before display; both callbacks hide the progress
					// bar, and a failed load falls back to the launcher icon.
					Picasso.with(context)  
					.load(img_url)
					.resize(150,150)
					.into(mainHolder.imageview, new Callback()
					{
						@Override
						public void onSuccess()
						{
							progress.setVisibility(View.GONE);							
						}

						@Override
						public void onError() 
						{
							progress.setVisibility(View.GONE);
							mainHolder.imageview.setImageResource(R.mipmap.ic_launcher);							
						}
					});							
				}	
				catch (Exception e) 
				{
					e.printStackTrace();					
				}
			}
			else
			{
				mainHolder.imageview.setVisibility(View.VISIBLE);
				mainHolder.progressView.setVisibility(View.GONE);							
				mainHolder.imageview.setImageResource(R.mipmap.ic_launcher);
			}

			// Opens the detail screen for this card's product id and type, resetting
			// Class_Global.back_prod_detils_new to 0 first.
			mainHolder.imageview.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Class_Global.back_prod_detils_new = 0;
					String prod_id = mainHolder.id.getText().toString().trim();

					Intent intent = new Intent(getApplicationContext(), Act_Product_Detail_new.class);
					intent.putExtra("Product_ID", prod_id);
					intent.putExtra("TYPE", model.getType());
					startActivity(intent);
				}
			});

			// The four Dialog fields hold the plain add, plain edit, custom add and custom edit
			// popups this listener opens; each helper replaces its dialog on every call.
			mainHolder.btn_add_to_cart.setOnClickListener(new OnClickListener() 
			{
				public Dialog popup_dialoge1;
				public Dialog popup_dialoge2;
				public Dialog popup_dialoge3;
				public Dialog popup_dialoge4;

				@Override
				public void onClick(View v)
				{
					// Show_Spinner reads the JSON from spinner_count_start onward, so it must
					// start at 0 for each new options popup.
					spinner_count_start=0;					
					int stock_value=Integer.parseInt(mainHolder.recycler_view_product_stock.getText().toString().trim());
					if(stock_value<=0)
					{
						Show_Stock();
					}
					else
					{
						String is_custom=mainHolder.txt_is_custom.getText().toString().trim();
						// Only the exact text "no" takes the plain/grouped path; any other value
						// goes to the custom-options path.
						if(is_custom.equals("no"))
						{
							// Grouped products take their item list from productt_MyArrList2 at
							// the same position and start with an empty pending list before the
							// popup opens.
							if(arrayList.get(position).getType_id().equals("grouped"))
							{								
								String prodcount_name_dialog=mainHolder.title.getText().toString();

								arr_list_grouped_product=(ArrayList<HashMap<String, Object>>) productt_MyArrList2.get(position).get("grouped_product");
								arr_list_add_product_to_cart=new ArrayList<>();

								grouped_product_popup(prodcount_name_dialog);							
							}
							else
							{
								// Values come from the card's text views; the price text is split
								// on a space and its second word must exist or indexing [1]
								// throws.
								String prod_id = mainHolder.id.getText().toString().trim();
								String prod_name = mainHolder.title.getText().toString().trim();
								String prod_weight = mainHolder.weight.getText().toString().trim();
								String prod_price = mainHolder.price.getText().toString().trim();
								String prod_image_url = mainHolder.product_img_path.getText().toString().trim();
								String prod_stock_value = mainHolder.recycler_view_product_stock.getText().toString().trim();
								String[] arr_prod_price = prod_price.split(" ");
								prod_price = arr_prod_price[0];
								String prod_currency = arr_prod_price[1];
								String selectQuery = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
								Cursor cursor = db.rawQuery(selectQuery, new String[]{prod_id});
								tblcnt = 0;
								if (c == null)
								{
									tblcnt = 0;
								}
								else
								{
									tblcnt = cursor.getCount();
								}			
								if(tblcnt>0)
								{					
									// A row exists, so the edit popup opens with the stored cart
									// total from column 3 and quantity from column 5, and
									// Top_Count takes that quantity.
									cursor.moveToFirst();
									// column 3: cart price, column 5: cart quantity
									String prod_price1 = cursor.getString(3);
									String prod_qty = cursor.getString(5);
									Top_Count=prod_qty;
									Call_Edit_to_Cart_Popup(prod_id,prod_name, prod_weight,prod_currency,prod_image_url,prod_price,prod_stock_value,prod_qty,prod_price1);
								}
								else
								{
									// No row yet: Top_Count is reset to "0" and the add popup
									// starts at quantity "1".
									Top_Count="0";
									Call_Add_to_Cart_Popup(prod_id,prod_name, prod_weight,prod_currency,prod_image_url,prod_price,prod_stock_value,"1");
								}								
							}
						}
						else
						{
							String final_array = mainHolder.txt_is_custom_array.getText().toString().trim();							
							String prod_name = mainHolder.title.getText().toString().trim();
							String prod_id = mainHolder.id.getText().toString().trim();
							String prod_description = mainHolder.txt_is_custom_description.getText().toString().trim();
							String prod_price = mainHolder.price.getText().toString().trim();	
							String[] arr_prod_price = prod_price.split(" ");
							prod_price = arr_prod_price[0];
							String prod_currency = arr_prod_price[1];

							String selectQuery = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
							Cursor cursor = db.rawQuery(selectQuery, new String[]{prod_id});
							tblcnt = 0;
							if (c == null)
							{
								tblcnt = 0;
							}
							else
							{
								tblcnt = cursor.getCount();
							}			
							// A product with options already in the cart skips the options popup
							// and goes straight to editing the saved row, passing the saved single
							// price from column 11 as PROD_PRICE along with the stored options.
							if(tblcnt>0)
							{					
								cursor.moveToFirst();
								/*
								 * Column indices:
								 * 3- price, 4- weight, 5- quantity, 6- image,
								 * 8- options id, 9- options value, 10- stock value, 11- single product price
							     */
								String prod_price1 = cursor.getString(3);
								String prod_qty = cursor.getString(5);		
								Top_Count = prod_qty;

								String prod_price2 = cursor.getString(11);									
								String prod_options_id = cursor.getString(8);
								String prod_options_value = cursor.getString(9);
								String prod_weight = cursor.getString(4);
								String prod_image = cursor.getString(6);
								String prod_stock_value = cursor.getString(10);

								Call_Custom_Edit_to_Cart_Popup(prod_id,mainHolder.title.getText().toString().trim(), prod_weight,prod_price2,prod_image,prod_price,prod_stock_value,prod_qty,prod_price1,prod_options_id,prod_options_value);
							}
							else
							{
								// No row yet, so the spinner popup is built from the JSON text
								// held in txt_is_custom_array.
								Show_Spinner(final_array,prod_name,prod_id,prod_description,prod_currency);
							}
						}
					}
				}
				// Plain notice with a close button; it does not touch the cart.
				private void Show_Stock() 
				{
					// Show Stock Popup
					popup_dialog1= new Dialog(Act_View_more.this);
					popup_dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					popup_dialog1.setContentView(R.layout.xml_show_stock);

					Button btn_close=(Button)popup_dialog1.findViewById(R.id.btn_close);
					btn_close.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							popup_dialog1.dismiss();							
						}
					});
					popup_dialog1.show();
				}
				/*** Add to Cart Popup ***/
				public void Call_Add_to_Cart_Popup(final String PROD_ID,final String PROD_NAME,final String PROD_WEIGHT,final String PROD_PRICE,final String PROD_IMAGE,final String PROD_CURRENCY,final String PROD_STOCKIN,final String PROD_QTY)
				{
					// Non-cancelable, so only the add and cancel buttons close it. The first word
					// of PROD_PRICE is both the starting price shown and the step added or removed
					// per unit, e.g. "120 Rs" shows 120.
					popup_dialoge1 = new Dialog(Act_View_more.this);
					popup_dialoge1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					popup_dialoge1.setContentView(R.layout.xml_add_cart_popup);
					popup_dialoge1.setCancelable(false);

					final ImageView img_decrement = (ImageView) popup_dialoge1.findViewById(R.id.img_decrement_product_popup);
					final ImageView img_increment = (ImageView) popup_dialoge1.findViewById(R.id.img_increment_product_popup);
					final TextView txt_quantity_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_quantity_popup);
					final TextView txt_product_name_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_product_name_popup);
					final TextView txt_pro_price_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_pro_price_popup);
					Button btn_add = (Button) popup_dialoge1.findViewById(R.id.cart_add);
					Button btn_cancel = (Button) popup_dialoge1.findViewById(R.id.cart_cancel);

					String[] arr_pro_price = PROD_PRICE.split(" ");
					final String PROD_PRICE1 = arr_pro_price[0];							

					txt_product_name_popup.setText(PROD_NAME);
					txt_pro_price_popup.setText(PROD_PRICE1);
					txt_quantity_popup.setText(""+PROD_QTY);

					// Adds one unit while stock exceeds the shown quantity: stock 5, quantity 1,
					// shown 120 and step 120 give quantity 2 and price 240. Both the step and the
					// shown price go through Integer.parseInt, so a decimal price throws.
					img_increment.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							String strstockin = PROD_STOCKIN;
							String qty = (txt_quantity_popup.getText().toString().trim());

							int stk = Integer.parseInt(strstockin);

							int cntqty = Integer.parseInt(qty);

							if (stk > cntqty) 
							{
								++cntqty;
								txt_quantity_popup.setText(""+cntqty);

								if(PROD_PRICE1!=null)
								{
									int p = Integer.parseInt(PROD_PRICE1);
									int g = Integer.parseInt((txt_pro_price_popup.getText().toString())) + p;
									txt_pro_price_popup.setText(""+g);
								}								
							} 
							else 
							{
								Toast.makeText(getApplicationContext(),"Limited Stock avilable..", Toast.LENGTH_SHORT).show();
							}
						}
					});

					// Quantity cannot go below 1: from 2 with shown 240 and step 120 it becomes 1
					// and 120; at 1 a toast is shown instead.
					img_decrement.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							int cntqty = Integer.parseInt((txt_quantity_popup
									.getText().toString().trim()));
							if (cntqty >=2) 
							{
								--cntqty;
								txt_quantity_popup.setText("" + cntqty);

								if(PROD_PRICE1!=null)
								{
									int p = Integer.parseInt(PROD_PRICE1);
									int g = Integer.parseInt((txt_pro_price_popup.getText().toString())) - p;
									txt_pro_price_popup.setText(""+g);
								}								
							} 
							else 
							{
								Toast.makeText(getApplicationContext(),"Can't make quantity to 0.", Toast.LENGTH_LONG).show();
							}
						}
					});

					// Inserts a new row, so the badge is raised by one by hand rather than through
					// Set_Referash_Data, and the new count is stored in
					// Class_Global.add_cart_value as that method does.
					btn_add.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							String Qty = (txt_quantity_popup.getText().toString().trim());
							String Proprice = (txt_pro_price_popup.getText().toString().trim());
							int a = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim()) + 1;
							int b = Integer.parseInt((Top_Count));
							int g = Integer.parseInt(Qty);
							int top_count = 0;

							try 
							{
								String toptag = txt_add_to_cart_count.getText().toString().trim();
								int badge_count = Integer.parseInt(toptag);
								top_count = badge_count + 1;

							}
							catch(Exception e)
							{

							}

							Class_Global.add_cart_value = top_count;

							if (top_count == 0)
							{
								txt_add_to_cart_count.setVisibility(View.GONE);
							} 
							else 
							{
								txt_add_to_cart_count.setVisibility(View.VISIBLE);
								txt_add_to_cart_count.setText("" + top_count);
							}

							// The stored price is the popup's total for the chosen quantity, and
							// the single-unit column receives PROD_PRICE; both option columns get
							// the literal text 'null'.
							String INSERT_SQL = "INSERT INTO AddToCart "
									+ "(fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value," +
									"fld_product_stockin_value,fld_product_single_prod_price"
									+ ") VALUES" + "(?, ?, ?, ?, ?, ?, ?, 'null', 'null', ?, ?);";

							db.execSQL(INSERT_SQL, new Object[]{PROD_ID, PROD_NAME, Proprice, PROD_WEIGHT, Qty, PROD_IMAGE, PROD_CURRENCY, PROD_STOCKIN, PROD_PRICE});
							popup_dialoge1.dismiss();
						}
					});
					btn_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popup_dialoge1.dismiss();
						}
					});
					popup_dialoge1.show();
				}

				/*** Edit to Cart Popup ***/
				public void Call_Edit_to_Cart_Popup(final String PROD_ID,final String PROD_NAME,final String PROD_WEIGHT,final String PROD_PRICE,final String PROD_IMAGE,final String PROD_CURRENCY,final String PROD_STOCKIN,final String PROD_QTY,final String CART_PRICE)
				{
					// Opens on an existing row: the displayed total starts at the first word of
					// CART_PRICE while each step is the first word of PROD_PRICE. For example, a
					// stored total of 240 at quantity 2 with step 120 becomes 360 at quantity 3.
					popup_dialoge2 = new Dialog(Act_View_more.this);
					popup_dialoge2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					popup_dialoge2.setContentView(R.layout.xml_add_cart_popup);
					popup_dialoge2.setCancelable(false);

					final ImageView img_decrement = (ImageView) popup_dialoge2.findViewById(R.id.img_decrement_product_popup);
					final ImageView img_increment = (ImageView) popup_dialoge2.findViewById(R.id.img_increment_product_popup);
					final TextView txt_quantity_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_quantity_popup);
					final TextView txt_product_name_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_product_name_popup);
					final TextView txt_pro_price_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_pro_price_popup);
					Button btn_add = (Button) popup_dialoge2.findViewById(R.id.cart_add);
					Button btn_cancel = (Button) popup_dialoge2.findViewById(R.id.cart_cancel);

					String[] arr_pro_price = PROD_PRICE.split(" ");
					final String PROD_PRICE1 = arr_pro_price[0];				

					String[] arr_cart_price = CART_PRICE.split(" ");
					final String CART_PRICE1 = arr_cart_price[0];							

					txt_product_name_popup.setText(PROD_NAME);
					txt_pro_price_popup.setText(CART_PRICE1);
					txt_quantity_popup.setText("" + PROD_QTY);

					img_increment.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String strstockin = PROD_STOCKIN;
							String qty = (txt_quantity_popup.getText().toString().trim());

							int stk = Integer.parseInt(strstockin);

							int cntqty = Integer.parseInt(qty);

							if (stk > cntqty) 
							{
								++cntqty;
								txt_quantity_popup.setText(""+cntqty);

								if(PROD_PRICE1!=null)
								{
									int p = Integer.parseInt(PROD_PRICE1);
									int g = Integer.parseInt((txt_pro_price_popup.getText().toString())) + p;
									txt_pro_price_popup.setText(""+g);
								}								
							} 
							else 
							{
								Toast.makeText(getApplicationContext(),"Limited Stock avilable..", Toast.LENGTH_SHORT).show();
							}
						}
					});

					img_decrement.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							int cntqty = Integer.parseInt((txt_quantity_popup
									.getText().toString().trim()));
							if (cntqty >=2) 
							{
								--cntqty;
								txt_quantity_popup.setText("" + cntqty);

								if(PROD_PRICE1!=null)
								{
									int p = Integer.parseInt(PROD_PRICE1);
									int g = Integer.parseInt((txt_pro_price_popup.getText().toString())) - p;
									txt_pro_price_popup.setText(""+g);
								}								
							} 
							else 
							{
								Toast.makeText(getApplicationContext(),"Can't make quantity to 0.", Toast.LENGTH_LONG).show();
							}
						}
					});

					// Updates price and quantity of the existing row only; the row count is
					// unchanged, so the badge is not touched.
					btn_add.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							String Qty = (txt_quantity_popup.getText().toString().trim());
							String Proprice = (txt_pro_price_popup.getText().toString().trim());
							int a = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim()) + 1;
							int b = Integer.parseInt((Top_Count));
							int d = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim());
							int e = Integer.parseInt((Top_Count));
							int g = Integer.parseInt(Qty);

							String UPDATE_SQL ="UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? "
									                + "WHERE fld_product_id = ?";
							db.execSQL(UPDATE_SQL, new Object[]{Proprice, Qty, PROD_ID});

							Toast.makeText(getApplicationContext(),"Add to cart Successfully",Toast.LENGTH_LONG).show();
							popup_dialoge2.dismiss();
						}
					});
					btn_cancel.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							popup_dialoge2.dismiss();
						}
					});
					popup_dialoge2.show();
				}

				/*** Add to Cart Custom Popup ***/
				public void Call_Custom_Add_to_Cart_Popup(final String PROD_ID,final String PROD_NAME,final String PROD_WEIGHT,final String PROD_PRICE,final String PROD_IMAGE,final String PROD_CURRENCY,final String PROD_STOCKIN,final String PROD_QTY,final String option_id,final String value_id)
				{
					// Same stepper as the plain add popup, but the inserted row stores option_id
					// and value_id, the dot-joined ids built by the options popup, in place of
					// 'null'.
					popup_dialoge3 = new Dialog(Act_View_more.this);
					popup_dialoge3.requestWindowFeature(Window.FEATURE_NO_TITLE);
					popup_dialoge3.setContentView(R.layout.xml_add_cart_popup);
					popup_dialoge3.setCancelable(false);

					final ImageView img_decrement = (ImageView) popup_dialoge3.findViewById(R.id.img_decrement_product_popup);
					final ImageView img_increment = (ImageView) popup_dialoge3.findViewById(R.id.img_increment_product_popup);
					final TextView txt_quantity_popup = (TextView) popup_dialoge3.findViewById(R.id.txt_quantity_popup);
					final TextView txt_product_name_popup = (TextView) popup_dialoge3.findViewById(R.id.txt_product_name_popup);
					final TextView txt_pro_price_popup = (TextView) popup_dialoge3.findViewById(R.id.txt_pro_price_popup);
					Button btn_add = (Button) popup_dialoge3.findViewById(R.id.cart_add);
					Button btn_cancel = (Button) popup_dialoge3.findViewById(R.id.cart_cancel);

					String[] arr_pro_price = PROD_PRICE.split(" ");
					final String PROD_PRICE1 = arr_pro_price[0];							

					txt_product_name_popup.setText(PROD_NAME);
					txt_pro_price_popup.setText(PROD_PRICE1);
					txt_quantity_popup.setText(""+PROD_QTY);

					img_increment.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							String strstockin = PROD_STOCKIN;
							String qty = (txt_quantity_popup.getText().toString().trim());

							int stk = Integer.parseInt(strstockin);

							int cntqty = Integer.parseInt(qty);

							if (stk > cntqty) 
							{
								++cntqty;
								txt_quantity_popup.setText(""+cntqty);

								if(PROD_PRICE1!=null)
								{
									int p = Integer.parseInt(PROD_PRICE1);
									int g = Integer.parseInt((txt_pro_price_popup.getText().toString())) + p;
									txt_pro_price_popup.setText(""+g);
								}								
							} 
							else 
							{
								Toast.makeText(getApplicationContext(),"Limited Stock avilable..", Toast.LENGTH_SHORT).show();
							}
						}
					});

					img_decrement.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							int cntqty = Integer.parseInt((txt_quantity_popup
									.getText().toString().trim()));
							if (cntqty >=2) 
							{
								--cntqty;
								txt_quantity_popup.setText("" + cntqty);

								if(PROD_PRICE1!=null)
								{
									int p = Integer.parseInt(PROD_PRICE1);
									int g = Integer.parseInt((txt_pro_price_popup.getText().toString())) - p;
									txt_pro_price_popup.setText(""+g);
								}								
							} 
							else
							{
								Toast.makeText(getApplicationContext(),"Can't make quantity to 0.", Toast.LENGTH_LONG).show();
							}
						}
					});

					btn_add.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							String Qty = (txt_quantity_popup.getText().toString().trim());
							String Proprice = (txt_pro_price_popup.getText().toString().trim());
							int a = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim()) + 1;
							int b = Integer.parseInt((Top_Count));
							int g = Integer.parseInt(Qty);
							int top_count = 0;

							try 
							{
								String toptag = txt_add_to_cart_count.getText().toString().trim();
								int badge_count = Integer.parseInt(toptag);
								top_count = badge_count + 1;

							}
							catch(Exception e)
							{

							}

							Class_Global.add_cart_value = top_count;

							if (top_count == 0)
							{
								txt_add_to_cart_count.setVisibility(View.GONE);
							} 
							else 
							{
								txt_add_to_cart_count.setVisibility(View.VISIBLE);
								txt_add_to_cart_count.setText("" + top_count);
							}

							String INSERT_SQL = "INSERT INTO AddToCart(fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price"
									+ ") VALUES" + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
									+ ");";

							db.execSQL(INSERT_SQL, new Object[]{
									PROD_ID,
									PROD_NAME,
									Proprice,
									PROD_WEIGHT,
									Qty,
									PROD_IMAGE,
									PROD_CURRENCY,
									option_id,
									value_id,
									PROD_STOCKIN,
									PROD_PRICE});

							Toast.makeText(getApplicationContext(),"Saved Successfully",Toast.LENGTH_LONG).show();

							// Clears the shared option-selection state, the same set the options
							// popup clears on add or cancel, so the next options popup starts with
							// empty lists and a zero total.
							relations = new int[10][10];
							count_size = new ArrayList<HashMap<String,String>>();
							VALUE_ID_Main=new ArrayList<String>();
							OPTION_ID_Main=new ArrayList<String>();
							option_id_position_arr=new ArrayList<String>();
							custom_spinner_ele_add=new ArrayList<String>();
							option_id_start = 0;
							Main_Spinner_Total = 0;

							popup_dialoge3.dismiss();
						}
					});
					btn_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popup_dialoge3.dismiss();
						}
					});
					popup_dialoge3.show();
				}

				/*** Edit to Cart Custom Popup ***/
				public void Call_Custom_Edit_to_Cart_Popup(final String PROD_ID,final String PROD_NAME,final String PROD_WEIGHT,final String PROD_PRICE,final String PROD_IMAGE,final String PROD_CURRENCY,final String PROD_STOCKIN,final String PROD_QTY,final String CART_PRICE,final String OPTION_ID,final String VALUE_ID)
				{
					// Same stepper as the plain edit popup; the UPDATE changes only price and
					// quantity, so the row's stored option and value ids stay as they were and
					// OPTION_ID and VALUE_ID are not written.
					popup_dialoge4 = new Dialog(Act_View_more.this);
					popup_dialoge4.requestWindowFeature(Window.FEATURE_NO_TITLE);
					popup_dialoge4.setContentView(R.layout.xml_add_cart_popup);
					popup_dialoge4.setCancelable(false);

					final ImageView img_decrement = (ImageView) popup_dialoge4.findViewById(R.id.img_decrement_product_popup);
					final ImageView img_increment = (ImageView) popup_dialoge4.findViewById(R.id.img_increment_product_popup);
					final TextView txt_quantity_popup = (TextView) popup_dialoge4.findViewById(R.id.txt_quantity_popup);
					final TextView txt_product_name_popup = (TextView) popup_dialoge4.findViewById(R.id.txt_product_name_popup);
					final TextView txt_pro_price_popup = (TextView) popup_dialoge4.findViewById(R.id.txt_pro_price_popup);
					Button btn_add = (Button) popup_dialoge4.findViewById(R.id.cart_add);
					Button btn_cancel = (Button) popup_dialoge4.findViewById(R.id.cart_cancel);

					String[] arr_pro_price = PROD_PRICE.split(" ");
					final String PROD_PRICE1 = arr_pro_price[0];				

					String[] arr_cart_price = CART_PRICE.split(" ");
					final String CART_PRICE1 = arr_cart_price[0];							

					txt_product_name_popup.setText(PROD_NAME);
					txt_pro_price_popup.setText(CART_PRICE1);
					txt_quantity_popup.setText("" + PROD_QTY);

					img_increment.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							String strstockin = PROD_STOCKIN;
							String qty = (txt_quantity_popup.getText().toString().trim());

							int stk = Integer.parseInt(strstockin);

							int cntqty = Integer.parseInt(qty);

							if (stk > cntqty) 
							{
								++cntqty;
								txt_quantity_popup.setText(""+cntqty);

								if(PROD_PRICE1!=null)
								{
									int p = Integer.parseInt(PROD_PRICE1);
									int g = Integer.parseInt((txt_pro_price_popup.getText().toString())) + p;
									txt_pro_price_popup.setText(""+g);
								}								
							} 
							else
							{
								Toast.makeText(getApplicationContext(),"Limited Stock avilable..", Toast.LENGTH_SHORT).show();
							}
						}
					});

					img_decrement.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							int cntqty = Integer.parseInt((txt_quantity_popup
									.getText().toString().trim()));
							if (cntqty >=2) 
							{
								--cntqty;
								txt_quantity_popup.setText("" + cntqty);

								if(PROD_PRICE1!=null)
								{
									int p = Integer.parseInt(PROD_PRICE1);
									int g = Integer.parseInt((txt_pro_price_popup.getText().toString())) - p;
									txt_pro_price_popup.setText(""+g);
								}								
							} 
							else 
							{
								Toast.makeText(getApplicationContext(),"Can't make quantity to 0.", Toast.LENGTH_LONG).show();
							}
						}
					});

					btn_add.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							String Qty = (txt_quantity_popup.getText().toString().trim());
							String Proprice = (txt_pro_price_popup.getText().toString().trim());
							int a = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim()) + 1;
							int b = Integer.parseInt((Top_Count));
							int g = Integer.parseInt(Qty);

							String UPDATE_SQL ="UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? "
									+ "WHERE fld_product_id = ?";
							db.execSQL(UPDATE_SQL, new Object[]{Proprice, Qty, PROD_ID});

							Toast.makeText(getApplicationContext(),"Add to cart Successfully",Toast.LENGTH_LONG).show();
							popup_dialoge4.dismiss();
						}
					});
					btn_cancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							popup_dialoge4.dismiss();
						}
					});
					popup_dialoge4.show();
				}

				/*** Custom product options popup ***/
				private void Show_Spinner(String _array, final String prod_nm,final String prod_id,String prod_description,final String main_prod_price) 
				{
					// Builds one label row and one spinner per option group from the JSON array,
					// shows the base price, and tracks selections in the shared lists.
					// Non-cancelable, so the add and cancel buttons, which both reset that state,
					// are the only ways out.
					popup_dialog= new Dialog(Act_View_more.this);
					popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					popup_dialog.setContentView(R.layout.xml_show_custom_product);
					popup_dialog.setCancelable(false);

					// Zeroed so the running total starts from the base price held in
					// txt_FINAL_RATE.
					Main_Spinner_Total=0; 

					TableLayout body = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);
					Button btn_add = (Button) popup_dialog.findViewById(R.id.btn_add_to_cart);
					Button btn_cancel = (Button) popup_dialog.findViewById(R.id.btn_cancle);					
					final TextView txt_prod_name = (TextView) popup_dialog.findViewById(R.id.txt_prod_name);
					TextView txt_in_stock_or_not = (TextView) popup_dialog.findViewById(R.id.txt_in_stock_or_not);					
					final TextView txt_custom_prod_price = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_price);
					final TextView txt_custom_prod_desc = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_desc);
					final TextView txt_custom_prod_seleted_position = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_seleted_position);
					final TextView txt_PRODUCT_ID = (TextView) popup_dialog.findViewById(R.id.txt_PRODUCT_ID);
					final TextView txt_OPTION_ID = (TextView) popup_dialog.findViewById(R.id.txt_OPTION_ID);
					final TextView txt_VALUE_ID = (TextView) popup_dialog.findViewById(R.id.txt_VALUE_ID);
					final TextView txt_FINAL_RATE = (TextView) popup_dialog.findViewById(R.id.txt_FINAL_RATE);
					final TextView txt_FINAL_Prod_nm = (TextView) popup_dialog.findViewById(R.id.txt_FINAL_Prod_nm);							

					// Descriptions shorter than two characters are treated as empty and hidden.
					if (prod_description.length() >= 2) 
					{
						txt_custom_prod_desc.setVisibility(View.VISIBLE);
						txt_custom_prod_desc.setText(prod_description);
					} 
					else 
					{
						txt_custom_prod_desc.setVisibility(View.GONE);
					}

					txt_prod_name.setText(prod_nm);
					txt_PRODUCT_ID.setText("" + prod_id);
					// txt_FINAL_RATE keeps the running total as bare digits; the selection
					// listener parses it, so main_prod_price must be a whole number text.
					txt_FINAL_RATE.setText("" + main_prod_price);
					txt_custom_prod_price.setText(mainHolder.price.getText());
					// These lists are appended once per JSON entry in array order, so index n in
					// value_id and option_id matches JSON entry n; the listener depends on this to
					// map a spinner position to an entry.
					final List<String> VALUE_ID_arraylist = new ArrayList<>();
					final List<String> option_id = new ArrayList<>();
					final List<String> option_id_numbers = new ArrayList<>();
					final List<String> count_spinner = new ArrayList<>();
					final List<String> value_id = new ArrayList<>();
					JSONArray jsonArr = new JSONArray();					

					try 
					{
						// If parsing fails the array stays empty, no groups are counted and no
						// spinners are built.
						jsonArr = new JSONArray(_array);
					} 
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}

					JSONObject c1 = new JSONObject();

					final int all_option_id_length = jsonArr.length();
					final int outer_arr_len = jsonArr.length();
					int option_id_arr[] = new int[all_option_id_length];

					for (int i = 0; i < all_option_id_length; i++)
					{
						try
						{
							// A JSONException leaves the slot at 0; a non-numeric optionId throws
							// NumberFormatException, which is not caught here.
							option_id_arr[i] = Integer.parseInt(jsonArr.getJSONObject(i).getString("optionId").toString().trim());
						} 
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					int options_id;
					int num_of_prod_same_option = 0;

					int inner_i = 0;

					// Group consecutive entries sharing an option id into "optionId@count" keys
					for (int i = 0; i < all_option_id_length; i++) 
					{
						// Example: ids [7,7,9] give "7@2" after i=0 (inner_i becomes 1), then
						// "9@1" at i=2, where the last-element check finds 9 already recorded and
						// stops. Ids [7,9,7] give three groups, "7@1","9@1","7@1", since only
						// adjacent equal ids are merged.
						options_id = option_id_arr[i];
						num_of_prod_same_option = 0;
						for (int j = i; j < all_option_id_length; j++) 
						{
							if (options_id == option_id_arr[j]) 
							{
								num_of_prod_same_option++;
								inner_i = j;
							} 
							else
							{
								break;
							}
						}
						// Jumps to the last index of the run; the loop's i++ then moves to the
						// first entry of the next group.
						i = inner_i;
						if (num_of_prod_same_option > 0)
						{
							HashMap<String, String> count_product = new HashMap<>();
							count_product.put("key", options_id + "@" + num_of_prod_same_option);
							count_size.add(count_product);							
						}
						if (i == (all_option_id_length - 1))
						{
							// count_size is not cleared here; both of this popup's buttons reset
							// it, so each opening starts from an empty list.
							int flat_for_last_lement = count_size.size() - 1;
							int a = Integer.parseInt(count_size.get(flat_for_last_lement).get("key").toString().trim().split("@")[0]);
							if (a != option_id_arr[i]) 
							{
								HashMap<String, String> count_product = new HashMap<>();
								count_product.put("key", option_id_arr[i] + "@" + "1");
								count_size.add(count_product);
							}
							break;
						}
					}


					TableRow.LayoutParams lp = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
					TableRow.LayoutParams lp1 = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);

					TableLayout my_body = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);
					// The spinner list and table are emptied so the rows built below are the only
					// ones in this popup.
					list_spinner_et = new ArrayList<Spinner>();
					my_body.removeAllViews();

					TableLayout table = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);
					ScrollView sv = new ScrollView(Act_View_more.this);

					LinearLayout layout = new LinearLayout(Act_View_more.this);
					layout.setOrientation(LinearLayout.VERTICAL);

					// For each group: a label row with the option name and a row with its spinner,
					// both added to a vertical layout that goes inside a ScrollView.
					for (int i = 0;i < count_size.size(); i++)
					{
						TableRow tr = new TableRow(Act_View_more.this);
						TableRow tr1 = new TableRow(Act_View_more.this);
						tr.setGravity(Gravity.LEFT);
						tr1.setGravity(Gravity.LEFT);

						List<String> numbersArray = new ArrayList<>();

						// Example with "7@2","9@1": the first group covers JSON entries 0 and 1,
						// so spinner_count_val is 2; the second then covers entry 2 and ends at 3.
						int _o_id = Integer.parseInt(count_size.get(i).get("key").toString().trim().split("@")[0]);

						int spinne_count = Integer.parseInt(count_size.get(i).get("key").toString().trim().split("@")[1]);
						spinner_count_val = spinner_count_start + spinne_count;						

						Spinner[] spinners = new Spinner[spinner_count_val];
						TextView[] spin = new TextView[spinner_count_val];

						for (int n = spinner_count_start;n < spinner_count_val; n++)
						{
							JSONObject objj;
							try {
								objj = jsonArr.getJSONObject(n);
								int _optionsid = Integer.parseInt(objj.getString("optionId").toString().trim());
								Currency = objj.getString("currency");
								if (_optionsid == _o_id) 
								{
									String price = (objj.getString("price").toString().trim());
									String title = objj.getString("title");
									String currency = objj.getString("currency");
									String opt_id = (objj.getString("optionId"));
									String opt_title = objj.getString("optionName").toString().trim();
									String value_i = (objj.getString("value_id").toString().trim());

									// A zero price shows only the title, otherwise "title @
									// currency price", e.g. "Large @ Rs 50"; the listener splits
									// on "@" and then on a space to recover "Rs" and "50". A
									// non-integer price throws NumberFormatException, which the
									// JSONException catch does not handle.
									int pri = Integer.parseInt(price);

									if (pri == 0)
									{
										price = ((objj.getString("title")));
									} 
									else 
									{
										price = ((objj.getString("title"))) + " @ "
												+ ((objj.getString("currency")))
												+ " " + price;
									}

									numbersArray.add(price);
									count_spinner.add(opt_title);
									option_id.add(opt_id);
									option_id_numbers.add("" + _optionsid);
									value_id.add(value_i);
								}
							}

							catch (JSONException e) 
							{
								e.printStackTrace();
							}	
						}

						// The next group's entries start where this one ended.
						spinner_count_start = spinner_count_val;
						spinners[i] = new Spinner(Act_View_more.this);						
						spin[i] = new TextView(Act_View_more.this);

						// The label uses the option name of the last entry added, which is this
						// group's option name.
						int last_ele = count_spinner.size() - 1;
						spin[i].setText(count_spinner.get(last_ele));

						spin[i].setPadding(5, 10, 0, 10);
						spin[i].setLayoutParams(lp);
						tr1.addView(spin[i]);
						tr1.setLayoutParams(lp1);

						// Spinner ids are 200 + group index; the listener subtracts 200 to get the
						// group back, and id 200 marks the first spinner.
						spinners[i].setId(200 + i);
						String opt_count = count_size.get(i).get("key").toString().trim().split("@")[1];							
						relations[i][0] = spinners[i].getId();
						relations[i][1] = Integer.parseInt(opt_count);						

						// Initializing an ArrayAdapter
						final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Act_View_more.this,android.R.layout.simple_spinner_item, numbersArray);

						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						spinners[i].setAdapter(spinnerArrayAdapter);
						spinners[i].setGravity(Gravity.LEFT);
						spinners[i].setTag(i);
						spinners[i].setBackgroundResource(R.drawable.spinner_bg);
						spinners[i].setLayoutParams(lp);
						spinners[i].setPadding(5,15,0,15);
						tr.addView(spinners[i]);	
						tr.setLayoutParams(lp1);

						layout.addView(tr1);
						layout.addView(tr);													
						list_spinner_et.add(spinners[i]);

						// Fires on each selection, including the initial one Android delivers
						// after the adapter is set. It turns the position into a global entry
						// index, records value and option ids in the shared lists, rewrites the id
						// text views, and adjusts the running total by the chosen option's price.
						spinners[i].setOnItemSelectedListener(new OnItemSelectedListener() 
						{
							@Override
							public void onItemSelected(
									AdapterView<?> spinnerr, View view,
									int position, long id)
							{										
								option_id_position_val = position;

								int spinner_id = spinnerr.getId();
								String str_spinner_id = spinner_id+"";
								int b = Integer.parseInt(str_spinner_id);

								// Convert the position within this spinner to an index over all option entries
								if (b - 200 != 0) 
								{
									// Both branches add the same offset, the summed counts of all
									// earlier groups. For example, with "7@2","9@1", position 0 on
									// spinner 201 becomes 0 + 2 = 2, the third JSON entry.
									if(position==0)
									{
										int back_ele_count1 =0;
										for(int i = 0; i< (b - 200) ; i++)
										{
											String le = count_size.get(i).get("key").toString().trim();
											String[] _key = le.split("@");
											String top_val = _key[1];
											int val_1 = Integer.parseInt(top_val);
											back_ele_count1 += val_1;
										}

										position=position+back_ele_count1;									
									}
									else
									{
										int back_ele_count2 =0;
										for(int i = 0; i< (b - 200) ; i++)
										{
											String le = count_size.get(i).get("key").toString().trim();
											String[] _key = le.split("@");
											String top_val = _key[1];
											int val_2 = Integer.parseInt(top_val);	
											back_ele_count2 += val_2;
										}

										position=position+back_ele_count2;	
									}									
								}

								spinnerr.getId();

								Integer.parseInt(value_id.get(position));

								//VALUE_ID 
								if(VALUE_ID_Main.size() > 0)
								{		
									// The first selection on an empty list takes the else branch
									// further down: spinner 200 at position 0 stores "200." plus
									// value_id[0], records index 0 in option_id_position_arr and
									// option_id[0] in OPTION_ID_Main. Later selections search by
									// the spinner id text, removing a matched pair and re-adding
									// it when it sat at index 0; an entry for another spinner
									// triggers one append of the new pair, guarded by flag.
									boolean isExists=false;
									int k=VALUE_ID_Main.size();
									boolean flag=false;
									for(int i=0; i<k; i++)
									{
										if(VALUE_ID_Main.get(i).contains(str_spinner_id))
										{											
											if(isExists==false)
											{
												VALUE_ID_Main.remove(i);
												OPTION_ID_Main.remove(i);

												if(i==0)
												{
													isExists=false;
													VALUE_ID_Main.add(spinnerr.getId()+"."+ value_id.get(position));	
													option_id_start=option_id_start+position;	
													// Once every group has a recorded index, the stored
													// index for this spinner (id - 200) is reused
													// instead of appending a new one.
													if(option_id_position_arr.size()==count_size.size())
													{
														int Last_tag = spinnerr.getId()-200;	
														int OID_POS_Arr = Integer.parseInt((option_id_position_arr.get(Last_tag)).toString().trim());													
														OPTION_ID_Main.add(option_id.get(OID_POS_Arr));
													}
													else
													{
														option_id_position_arr.add(String.valueOf(option_id_start));
														OPTION_ID_Main.add(option_id.get(option_id_start));
													}													
													break;
												}
												else
												{
													isExists=true;
												}
											}
										}
										else
										{
											if(flag==false)
											{
												VALUE_ID_Main.add(spinnerr.getId()+"."+ value_id.get(position));	
												option_id_start=position;
												if(option_id_position_arr.size()==count_size.size())
												{
													int Last_tag = spinnerr.getId()-200;	
													int OID_POS_Arr = Integer.parseInt((option_id_position_arr.get(Last_tag)).toString().trim());													
													OPTION_ID_Main.add(option_id.get(OID_POS_Arr));
												}
												else
												{
													option_id_position_arr.add(String.valueOf(option_id_start));
													OPTION_ID_Main.add(option_id.get(option_id_start));	
												}														
												flag=true;
											}
										}
									}
								}
								else
								{
									VALUE_ID_Main.add(spinnerr.getId()+"."+ value_id.get(position));
									option_id_start=option_id_start+position;
									if(option_id_position_arr.size()==count_size.size())
									{
										int Last_tag = spinnerr.getId()-200;	
										int OID_POS_Arr = Integer.parseInt((option_id_position_arr.get(Last_tag)).toString().trim());													
										OPTION_ID_Main.add(option_id.get(OID_POS_Arr));
									}
									else
									{
										option_id_position_arr.add(String.valueOf(option_id_start));
										OPTION_ID_Main.add(option_id.get(option_id_start));
									}														
								}																		

								// Clear select textviews.
								txt_VALUE_ID.setText("");
								txt_OPTION_ID.setText("");									
								// Rebuilds both id views as dot-prefixed joins in list order, e.g.
								// ".11.25" and ".7.9"; the add button strips the leading dot
								// before use.
								for(int i=0; i<VALUE_ID_Main.size(); i++)
								{
									String[] separated = VALUE_ID_Main.get(i).split("\\.");									
									txt_VALUE_ID.append("."+separated[1]);	
									
									String OID = OPTION_ID_Main.get(i);
									txt_OPTION_ID.append("."+OID);			
								}

								// The first spinner shows the base price again and loads
								// Main_Spinner_Total from txt_FINAL_RATE; the other spinners skip
								// that reset and work from the field as it stands.
								if (spinner_id == 200)
								{
									int p = Integer.parseInt(main_prod_price);
									String strp = p+"";
									txt_custom_prod_price.setText(strp);
									String _val1 = (spinnerr.getSelectedItem().toString().trim());
									String tag_val = (spinnerr.getTag().toString().trim());										
									
									Main_Spinner_Total = Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
									// Priced choice: e.g. "Large @ Rs 50" splits into title
									// "Large", currency "Rs" and price "50".
									if(_val1.contains("@"))
									{											
										String[] title_and_price = _val1.split("@");
										String option_title = title_and_price[0].trim();
										String[] fetch_data = title_and_price[1].trim().split(" ");
										String Mycurrency = fetch_data[0];
										String MyPrice = fetch_data[1];

										int Flag=0;
										int LinkedHashMap_c = custom_spinner_ele_add.size();										

										// Looks for this spinner's earlier "id." entry; if none is
										// found, Flag stays 0 and the id comparison below keeps
										// entry 0 of another spinner from being used.
										if(LinkedHashMap_c>=1)
										{
											int new_spinner_key = spinnerr.getId();

											for(int i=0; i< LinkedHashMap_c; i++)
											{
												String all_tags = custom_spinner_ele_add.get(i);

												if(all_tags.contains(new_spinner_key+"."))
												{
													Flag = i;
													break;
												}
											}

											String my_ele = custom_spinner_ele_add.get(Flag);
											String[] separated_List = my_ele.split("\\.");
											int my_ele_price = Integer.parseInt(separated_List[1]);
											int my_ele_sp_id = Integer.parseInt(separated_List[0]);

											// Swap the old price for the new one: total 150 with
											// earlier "200.50" and new price 80 gives 150 - 50 +
											// 80 = 180. The new entry is appended before the old
											// one is removed at Flag, which is still the old
											// entry's index.
											if(my_ele_price>0 && spinnerr.getId()==my_ele_sp_id)
											{
												Main_Spinner_Total = Main_Spinner_Total - my_ele_price;

												String new_list_add = spinnerr.getId()+"."+MyPrice;
												custom_spinner_ele_add.add(new_list_add);

												String latest_spinner_value = MyPrice;											
												Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(latest_spinner_value);

												txt_FINAL_RATE.setText(""+Main_Spinner_Total);
												txt_custom_prod_price.setText(Currency + " "	+ Main_Spinner_Total);
												
												custom_spinner_ele_add.remove(Flag);
											}	
											else
											{
												// No earlier priced entry for this spinner: the new
												// price is added to the total shown in
												// txt_FINAL_RATE, e.g. 100 + 50 = 150.
												String new_list_add = spinnerr.getId()+"."+MyPrice;
												custom_spinner_ele_add.add(new_list_add);

												String latest_spinner_value = MyPrice;

												Main_Spinner_Total = Integer.parseInt(latest_spinner_value) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());

												String kk = Mycurrency + " " + Main_Spinner_Total;
												txt_custom_prod_price.setText("");										
												txt_FINAL_RATE.setText(""+Main_Spinner_Total);										
												txt_custom_prod_price.setText(""+kk);
												txt_FINAL_Prod_nm.setText(""+option_title);
											}
										}											
										else
										{
											String new_list_add = spinnerr.getId()+"."+MyPrice;
											custom_spinner_ele_add.add(new_list_add);

											String latest_spinner_value = MyPrice;

											Main_Spinner_Total = Integer.parseInt(latest_spinner_value) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());

											String kk = Mycurrency + " " + Main_Spinner_Total;
											txt_custom_prod_price.setText("");										
											txt_FINAL_RATE.setText(""+Main_Spinner_Total);									

											txt_custom_prod_price.setText(""+kk);										
											txt_FINAL_Prod_nm.setText(""+option_title);
										}
									}
									else
									{
										// Unpriced choice: if this spinner had a priced entry, its
										// price is subtracted and the entry removed, e.g. 150 with
										// "200.50" drops to 100; otherwise the total is shown
										// unchanged.
										int Flag=0;
										int LinkedHashMap_c = custom_spinner_ele_add.size();

										if(LinkedHashMap_c>=1)
										{
											int new_spinner_key = spinnerr.getId();

											for(int i=0; i< LinkedHashMap_c; i++)
											{
												String all_tags = custom_spinner_ele_add.get(i);

												if(all_tags.contains(new_spinner_key+"."))
												{
													Flag = i;
													break;
												}
											}

											String my_ele = custom_spinner_ele_add.get(Flag);
											String[] separated_List = my_ele.split("\\.");
											int my_ele_price = Integer.parseInt(separated_List[1]);
											int my_ele_sp_id = Integer.parseInt(separated_List[0]);

											// If this spinner had a priced selection, subtract it
											if(my_ele_price>0 && spinnerr.getId()==my_ele_sp_id)
											{
												Main_Spinner_Total = Main_Spinner_Total - my_ele_price;

												txt_custom_prod_price.setText(Currency + " "+ Main_Spinner_Total);														
												custom_spinner_ele_add.remove(Flag);
											}											
											else
											{
												txt_custom_prod_price.setText(Currency + " "+ Main_Spinner_Total);
											}											
										}
										else
										{
											txt_custom_prod_price.setText(Currency + " "+ Main_Spinner_Total);
										}								
										txt_FINAL_RATE.setText(""+Main_Spinner_Total);										
										txt_FINAL_Prod_nm.setText(""+_val1);
									}	
								}
								else
								{									
									int p = Integer.parseInt(main_prod_price);			
									String strp = p+"";
									String _val1 = (spinnerr.getSelectedItem().toString().trim());
									String tag_val = (spinnerr.getTag().toString().trim());										

									if(_val1.contains("@"))
									{											
										String[] title_and_price = _val1.split("@");
										String option_title = title_and_price[0].trim();
										String[] fetch_data = title_and_price[1].trim().split(" ");
										String Mycurrency = fetch_data[0];
										String MyPrice = fetch_data[1];

										int Flag=0;
										int LinkedHashMap_c = custom_spinner_ele_add.size();										

										if(LinkedHashMap_c>=1)
										{
											int new_spinner_key = spinnerr.getId();

											for(int i=0; i< LinkedHashMap_c; i++)
											{
												String all_tags = custom_spinner_ele_add.get(i);

												if(all_tags.contains(new_spinner_key+"."))
												{
													Flag = i;
													break;
												}
											}

											String my_ele = custom_spinner_ele_add.get(Flag);
											String[] separated_List = my_ele.split("\\.");
											int my_ele_price = Integer.parseInt(separated_List[1]);
											int my_ele_sp_id = Integer.parseInt(separated_List[0]);

											if(my_ele_price>0 && spinnerr.getId()==my_ele_sp_id)
											{
												Main_Spinner_Total = Main_Spinner_Total - my_ele_price;

												String new_list_add = spinnerr.getId()+"."+MyPrice;
												custom_spinner_ele_add.add(new_list_add);

												String latest_spinner_value = MyPrice;											
												Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(latest_spinner_value);

												txt_FINAL_RATE.setText(""+Main_Spinner_Total);
												txt_custom_prod_price.setText(Currency + " "	+ Main_Spinner_Total);
												
												custom_spinner_ele_add.remove(Flag);
											}	
											else
											{
												String new_list_add = spinnerr.getId()+"."+MyPrice;
												custom_spinner_ele_add.add(new_list_add);

												String latest_spinner_value = MyPrice;

												Main_Spinner_Total = Integer.parseInt(latest_spinner_value) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());

												String kk = Mycurrency + " " + Main_Spinner_Total;
												txt_custom_prod_price.setText("");										
												txt_FINAL_RATE.setText(""+Main_Spinner_Total);										
												txt_custom_prod_price.setText(""+kk);
												txt_FINAL_Prod_nm.setText(""+option_title);
											}
										}											
										else
										{
											String new_list_add = spinnerr.getId()+"."+MyPrice;
											custom_spinner_ele_add.add(new_list_add);

											String latest_spinner_value = MyPrice;

											Main_Spinner_Total = Integer.parseInt(latest_spinner_value) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());

											String kk = Mycurrency + " " + Main_Spinner_Total;
											txt_custom_prod_price.setText("");										
											txt_FINAL_RATE.setText(""+Main_Spinner_Total);									

											txt_custom_prod_price.setText(""+kk);										
											txt_FINAL_Prod_nm.setText(""+option_title);
										}
									}
									else
									{	
										int Flag=0;
										int LinkedHashMap_c = custom_spinner_ele_add.size();

										if(LinkedHashMap_c>=1)
										{
											int new_spinner_key = spinnerr.getId();

											for(int i=0; i< LinkedHashMap_c; i++)
											{
												String all_tags = custom_spinner_ele_add.get(i);

												if(all_tags.contains(new_spinner_key+"."))
												{
													Flag = i;
													break;
												}
											}

											String my_ele = custom_spinner_ele_add.get(Flag);
											String[] separated_List = my_ele.split("\\.");
											int my_ele_price = Integer.parseInt(separated_List[1]);
											int my_ele_sp_id = Integer.parseInt(separated_List[0]);

											// If this spinner had a priced selection, subtract it
											if(my_ele_price>0 && spinnerr.getId()==my_ele_sp_id)
											{
												Main_Spinner_Total = Main_Spinner_Total - my_ele_price;
												txt_custom_prod_price.setText(Currency + " "
														+ Main_Spinner_Total);
												custom_spinner_ele_add.remove(Flag);
											}											
											else
											{
												txt_custom_prod_price.setText(Currency + " "
														+ Main_Spinner_Total);
											}											
										}

										else
										{
											txt_custom_prod_price.setText(Currency + " "
													+ Main_Spinner_Total);
										}								
										txt_FINAL_RATE.setText(""+Main_Spinner_Total);										
										txt_FINAL_Prod_nm.setText(""+_val1);
									}
								}
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {

							}
						});																
					}

					sv.addView (layout);            
					table.addView(sv);

					// Hands the selection to the custom add or edit popup, then resets the shared
					// selection state and closes. The next popup got its values as arguments
					// first, so the reset does not change it.
					btn_add.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{						
							String Value_ID="";

							for (int index = 0; index < list_spinner_et.size(); index++)
							{
								Spinner spinner = list_spinner_et.get(index);								
								String _val_pre = (spinner.getSelectedItem().toString().trim()) + "#" + spinner.getTag().toString().trim();
								Value_ID = Value_ID+","+_val_pre;										
							}
							int top_count;
							try 
							{
								String toptag = txt_add_to_cart_count.getText().toString().trim();
								int badge_count = Integer.parseInt(toptag);
								top_count = badge_count;
							}
							catch(Exception e)
							{

							}
							String prod_id = mainHolder.id.getText().toString().trim();
							// The saved name is the card title plus "#" and the last option title
							// shown, e.g. "Shirt#Large".
							String prod_name = mainHolder.title.getText().toString().trim() + "#"+txt_FINAL_Prod_nm.getText().toString().trim();

							String prod_weight = mainHolder.weight.getText().toString().trim();	
							String prod_price = txt_custom_prod_price.getText().toString().trim();
							String prod_image_url = mainHolder.product_img_path.getText().toString().trim();
							String prod_stock_value = mainHolder.recycler_view_product_stock.getText().toString().trim();
							// The displayed price text is split on a space and both words are
							// used, so it must contain a space or indexing [1] throws.
							String[] arr_prod_price = prod_price.split(" ");
							prod_price = arr_prod_price[0];
							String prod_currency = arr_prod_price[1];		

							// Strips the leading dot from the joined ids, e.g. ".11.25" becomes
							// "11.25".
							String selected_option_id = txt_OPTION_ID.getText().toString().trim();
							if(selected_option_id.startsWith("."))
							{
								selected_option_id = selected_option_id.substring(1);
							}

							String selected_value_id = txt_VALUE_ID.getText().toString().trim();
							if(selected_value_id.startsWith("."))
							{
								selected_value_id = selected_value_id.substring(1);
							}

							String selectQuery = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
							Cursor cursor = db.rawQuery(selectQuery, new String[]{prod_id});
							tblcnt = 0;
							if (c == null)
							{
								tblcnt = 0;
							}
							else
							{
								tblcnt = cursor.getCount();
							}									

							// An existing row for the product id opens the custom edit popup;
							// otherwise the custom add popup opens with quantity "1" and Top_Count
							// reset to "0".
							if(tblcnt>0)
							{						
								cursor.moveToFirst();	

								// column 3: cart price, column 5: cart quantity
								String prod_price1 = cursor.getString(3);
								String prod_qty = cursor.getString(5);		
								Top_Count = prod_qty;

								Call_Custom_Edit_to_Cart_Popup(prod_id,prod_name, prod_weight,prod_currency,prod_image_url,prod_price,prod_stock_value,prod_qty,prod_price1,selected_option_id,selected_value_id);
							}
							else
							{
								Top_Count="0";
								Call_Custom_Add_to_Cart_Popup(prod_id,prod_name, prod_weight,prod_currency,prod_image_url,prod_price,prod_stock_value,"1",selected_option_id,selected_value_id);
							}	

							relations = new int[10][10];
							count_size = new ArrayList<HashMap<String,String>>();
							VALUE_ID_Main=new ArrayList<String>();
							OPTION_ID_Main=new ArrayList<String>();
							option_id_position_arr=new ArrayList<String>();
							custom_spinner_ele_add=new ArrayList<String>();									
							option_id_start = 0;
							Main_Spinner_Total = 0;									
							popup_dialog.dismiss();
						}
					});

					// Cancel writes nothing but clears the same shared state as add, so the next
					// popup starts empty.
					btn_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							relations = new int[10][10];
							count_size = new ArrayList<HashMap<String,String>>();
							VALUE_ID_Main=new ArrayList<String>();
							OPTION_ID_Main=new ArrayList<String>();
							option_id_position_arr=new ArrayList<String>();
							custom_spinner_ele_add=new ArrayList<String>();
							option_id_start = 0;
							Main_Spinner_Total = 0;
							popup_dialog.dismiss();
						}
					});
					popup_dialog.show();
				}
			});

			// Opens the cart on top of this screen without finishing it.
			mainHolder.btn_go_to_cart.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent i = new Intent(getApplicationContext(),Act_Add_To_Cart.class);
					startActivity(i);
				}
			});
		}
		/**
		 * Inflates one product card per view type; the view type is the position, as below.
		 */
		@Override 
		public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) 
		{
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row, viewGroup, false);
			RecyclerViewHolder MyViewHolder = new RecyclerViewHolder(v);
			return MyViewHolder;
		}

		/**
		 * Each position is its own view type, so a card's holder, and the listeners capturing its
		 * position and model, are never reused for another product.
		 */
		@Override
		public int getItemViewType(int position) 
		{
			return position;
		}
	}
	/**
	 * No view in this code registers the activity itself; every listener here is its own anonymous
	 * class.
	 */
	@Override
	public void onClick(View v) {

	}
	/**
	 * Back finishes this activity without any further cart writes.
	 */
	@Override
	public void onBackPressed() 
	{
		finish();
	}

	/**
	 * Holds the views of one grouped-item row; the adapter's +/- handlers read and write
	 * txt_quantity as the row's current quantity.
	 */
	public class RecyclerViewHolder_Grouped_Products extends RecyclerView.ViewHolder
	{
		TextView tv_prod_name,tv_package_composition,tv_file_length,tv_file_size,txt_quantity,txt_price;
		ImageView img_decrement,img_imcrement;
		View view;
		public RecyclerViewHolder_Grouped_Products(View view)
		{
			super(view);

			this.tv_prod_name = (TextView) view.findViewById(R.id.tv_prod_name);
			this.tv_package_composition = (TextView) view.findViewById(R.id.tv_package_composition);
			this.tv_file_length = (TextView) view.findViewById(R.id.tv_file_length);
			this.tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);	
			this.txt_quantity = (TextView) view.findViewById(R.id.txt_quantity);
			this.txt_price = (TextView) view.findViewById(R.id.txt_price);	
			this.img_decrement = (ImageView) view.findViewById(R.id.img_decrement);
			this.img_imcrement = (ImageView) view.findViewById(R.id.img_imcrement);

			this.view=view;
		}
	}

	/**
	 * Configures the floating menu from the "sign_in_flag" preference: an empty flag labels the
	 * profile button "Login" and hides the order list and log-out buttons, any other value labels
	 * it "Profile" and shows them. Home finishes this screen, while the other buttons stack their
	 * screens on top.
	 */
	private void fab_icon() 
	{
		FloatingActionMenu materialDesignFAM;		
		com.github.clans.fab.FloatingActionButton floatingActionButton1,floatingActionButton2,floatingActionButton3,floatingActionButton4,floatingActionButton5,floatingActionButton6,floatingActionButton7;

		materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
		floatingActionButton1 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.fab_home);
		floatingActionButton2 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.fab_search);
		floatingActionButton3 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.fab_profile);
		floatingActionButton4 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.fab_about);
		floatingActionButton5 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.fab_contact);
		floatingActionButton6 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.fab_my_order);
		floatingActionButton7 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.fab_log_out);		

		SharedPreferences settings_login = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
		// This local, captured by the profile button's listener, shadows the field of the same
		// name.
		final String sign_in_flag = settings_login.getString("sign_in_flag", "");
		if(sign_in_flag.equals(""))
		{
			floatingActionButton3.setLabelText("Login");
			floatingActionButton6.setVisibility(View.GONE);
			floatingActionButton7.setVisibility(View.GONE);
		}
		else
		{
			floatingActionButton3.setLabelText("Profile");
			floatingActionButton6.setVisibility(View.VISIBLE);
			floatingActionButton7.setVisibility(View.VISIBLE);
		}

		floatingActionButton7.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Log-out opens its own handle to AddToCartDB and passes it, the activity and the
				// badge view to Class_Global.logout.
				SQLiteDatabase db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
				Class_Global.logout(Act_View_more.this, db, txt_add_to_cart_count);
			}
		});
		floatingActionButton1.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(Act_View_more.this, Act_Main.class);
				startActivity(intent);
				finish();
			}
		});
		floatingActionButton2.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(Act_View_more.this, Act_Search.class);
				startActivity(intent);
			}
		});
		floatingActionButton3.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Only "" and "1" lead anywhere; any other non-empty flag shows "Profile" but the
				// tap does nothing.
				if(sign_in_flag.equals(""))
				{
					Intent intent = new Intent(Act_View_more.this, Act_Sign_In.class);
					startActivity(intent);
				}
				else if(sign_in_flag.equals("1"))
				{
					Intent intent = new Intent(Act_View_more.this, Act_Profile.class);
					startActivity(intent);
				}
			}
		});
		floatingActionButton4.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(Act_View_more.this, Act_AbouUs.class);
				startActivity(intent);
			}
		});
		floatingActionButton5.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(Act_View_more.this, Act_Contact.class);
				startActivity(intent);
			}
		});

		floatingActionButton6.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{				
				Intent intent = new Intent(Act_View_more.this, Act_MyOrderList.class);
				startActivity(intent);
			}
		});
	}
}
