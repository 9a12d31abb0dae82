/*
 * Drives the home screen: an image slider, a RecyclerView of product categories fetched through
 * Retrofit, and a local SQLite cart table whose row count feeds the action-bar badge. onCreate
 * calls initialize() first because it opens db, binds the badge and configures the RecyclerView
 * that later steps use. RecyclerView_Adapter sends each add-to-cart tap to a quantity popup, a
 * grouped-product popup that stages child quantities, or Show_Spinner, which prices per-group
 * option spinners. Volley loaders with ParseJSON2 and ParseJSON3 fill static lists that fill_data2
 * and fill_data3 turn into Data_Model lists. Option-selection fields are shared and reset whenever
 * a custom popup finishes.
 */
package com.quatedor;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself as click listener for the cart icon and as page-change listener for the slider.
 * The slider-click and page callbacks it implements near the end of the class have empty bodies,
 * so only the anonymous listeners attached in onCreate and call_banner react to those events.
 */
public class Act_Mainbk extends Act_ActionBar implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Tag stamped on every request passed through addToRequestQueue, so all requests queued by
     * this screen share one tag on the Volley queue and can be handled as a group.
     */
    private static final String TAG = "VolleyPatterns";
    /**
     * Set to the running activity in initialize(). The Volley loaders reach the request queue
     * through getsInstance(), so they depend on initialize() having run, and a newer instance
     * replaces the reference.
     */
    private static Act_Mainbk sInstance;
    //slider
    private SliderLayout mDemoSlider;
    /**
     * One bullet TextView per banner image, rebuilt from scratch by addBottomDots every time the
     * banner page changes.
     */
    private TextView[] dots;
    /**
     * Container that addBottomDots empties and refills with the bullets, one per entry in
     * Class_Global.layouts.
     */
    private LinearLayout dotsLayout;
    /**
     * Banner pager fed by MyViewPagerAdapter and advanced by the timer task created in
     * call_banner.
     */
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Reads every cart row; Set_Referash_Data and the row binder take the cursor's row count as
     * the cart size. The add-to-cart handlers declare a local string with the same name holding a
     * per-product query, which shadows this constant inside them.
     */
    private final static String SELECT_SQL = "SELECT * FROM AddToCart";
    /**
     * Cancelled in onPause when it is non-null, so its tasks stop firing while the screen is
     * paused.
     */
    private Timer timer = null;
    /**
     * Cursor left by the latest full-table query over AddToCart, written by Set_Referash_Data and
     * by the row binder.
     */
    private Cursor c = null;
    /**
     * Handle to the AddToCartDB database opened by createDatabase(); every cart read and write in
     * this class goes through it, so it has to be set before any binder, popup or refresh runs.
     */
    private SQLiteDatabase db;
    /**
     * Counts rows with a non-null product id, since COUNT(column) skips SQL NULL values.
     */
    private final static String SELECT_SQL_COUNT = "SELECT COUNT(fld_product_id) FROM AddToCart";
    ConnectionDetector cd = new ConnectionDetector(this);

    /**
     * Lenient Gson lets the Retrofit converter accept loosely formed JSON that strict parsing
     * would reject.
     */
    Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Logs full request and response bodies under the Retro tag at warning level; with Level.BODY
     * every payload is buffered and printed.
     */
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.w("Retro", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Five-minute connect and read timeouts, so a slow server can keep the non-cancellable
     * progress dialog from getProduct on screen for that long before onFailure runs.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(interceptor)
            .build();
    /**
     * Retrofit requires Class_Global.Base_URL to end with a slash; endpoint paths declared in
     * RetrofitAPI are resolved against it, and responses are decoded with the lenient Gson above.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Class_Global.Base_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();
    /**
     * Built during field initialisation, so the OkHttp client and the Retrofit instance are
     * created each time the activity object is constructed, before onCreate runs.
     */
    RetrofitAPI apiService = retrofit.create(RetrofitAPI.class);

    //recycler view Variable
    static ArrayList<HashMap<String, Object>> productt_MyArrList2;
    /**
     * This list and productt_MyArrList2 above hold the product maps appended by ParseJSON3 and
     * ParseJSON2. Being static, they outlive this activity instance; fill_data2 reuses
     * productt_MyArrList3 instead of refetching when it already has items.
     */
    static ArrayList<HashMap<String, Object>> productt_MyArrList3;
    /**
     * onCreate starts the category fetch only when this list is null or empty.
     */
    ArrayList<ProductDetails> productt_MyArrList;
    /**
     * Cleared and refilled by result_call with one ProductCategory per category object in the
     * featured-products reply.
     */
    ArrayList<ProductCategory> category_MyArrList;
    /**
     * Child-product list of the grouped product ParseJSON parsed last. ParseJSON replaces it for
     * every grouped product and stores that same list object in the product's map, and onCreate
     * resets it before fetching.
     */
    static ArrayList<HashMap<String, Object>> grouped_product_MyArrList;
    /**
     * Same role for ParseJSON2 and ParseJSON3 respectively: each grouped product gets a fresh list
     * that is also stored under grouped_product in its own map.
     */
    static ArrayList<HashMap<String, Object>> grouped_product_MyArrList2;
    static ArrayList<HashMap<String, Object>> grouped_product_MyArrList3;
    /**
     * Static so the category list can be reconfigured from parseResponse. initialize() binds it
     * and sets a horizontal layout manager, which parseResponse replaces with a vertical one once
     * categories arrive.
     */
    private static RecyclerView recyclerView;
    /**
     * Selects the layout manager in initialize(); it is set to horizontal right before the test,
     * so the two-column staggered branch is not reached as written.
     */
    private static String navigateFrom;
    /**
     * Coming-soon placeholders for the featured and student sections; fill_data3 shows or hides
     * the student pair depending on whether productt_MyArrList3 has items.
     */
    ImageView iv_student_section_coming_soon,iv_featured_products_coming_soon;
    LinearLayout ll_featured_products_coming_soon,ll_student_section_coming_soon;
    /**
     * Stock-clearance placeholders, toggled by fill_data2 according to whether any stock-clearance
     * products were parsed.
     */
    ImageView iv_stock_clearance_coming_soon;
    LinearLayout ll_stock_clearance_coming_soon;
    Button btn_viewMore;
    /**
     * Shown by fill_data3 when enough items exist; its click opens the view-more screen with the
     * student-section list.
     */
    Button btn_viewMore1;
    /**
     * Cart badge. Its text is the cart row count, and the add popups parse it back to an int and
     * write the incremented value, so it must hold numeric text.
     */
    TextView txt_add_to_cart_count;
    ImageView img_actionbar_cart;
    Animation myFadeInAnimation;
    Animation myFadeOutAnimation;
    /**
     * dialog is shared by populatRecyclerView and populatRecyclerView3, while dialog1 belongs to
     * populatRecyclerView2; each is dismissed from its own request's callbacks.
     */
    private ProgressDialog dialog, dialog1;
    /**
     * Child products of the grouped product whose add button was tapped, taken from
     * productt_MyArrList2 at that row's position; the grouped adapter sizes and binds its rows
     * from it.
     */
    ArrayList<HashMap<String, Object>> arr_list_grouped_product;

    /**
     * Quantities staged in the grouped popup, one map per child product with the same keys as a
     * cart row; the popup's add button writes them to AddToCart.
     */
    ArrayList<HashMap<String, Object>> arr_list_add_product_to_cart;
    /**
     * Position of the most recent spinner selection in Show_Spinner, before the group offset is
     * added.
     */
    int option_id_position_val;

    /**
     * Row ii stores spinner id ii + 200 and the option count of group ii. It is replaced with a
     * fresh ten by ten array whenever a custom popup finishes, so it holds at most ten groups.
     */
    public static int[][] relations = new int[10][10];

    /**
     * One map per run of consecutive equal option ids, with key formatted optionId@count.
     * Show_Spinner builds it, and the selection listener reads it to turn a per-spinner position
     * into a global option index.
     */
    static ArrayList<HashMap<String, String>> count_size;
    /**
     * Distinct values collected by printDistinctElements, in first-seen order.
     */
    static ArrayList<Integer> spinner_count;

    /**
     * Top_Count carries the cart quantity (column 5) of the product being edited, or 0 for a
     * product not yet in the cart; the cart_add handlers parse it, so it must be numeric text.
     * Top_Count1 carries the matching row count.
     */
    private static String Top_Count = "", Top_Count1 = "";

    /**
     * Sign-in flag read from sign_in_prefs in fab_icon; empty means signed out, and 1 routes the
     * profile button to the profile screen.
     */
    String sign_in_flag;
    /**
     * Currency of the last option read while building spinners; the selection listener prefixes
     * every displayed total with it.
     */
    String Currency = "";
    /**
     * Main-thread handler. The banner Timer runs on its own thread and posts page changes here,
     * because views may only be changed on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Spinners of the open options popup, in group order; the popup's add button walks them in
     * that order.
     */
    List<Spinner> list_spinner_et = new ArrayList<Spinner>();
    /**
     * spinner_count_start is the index in the options array where the next group begins and
     * spinner_count_val the index just past it; the add-to-cart tap resets the start to 0 before
     * Show_Spinner runs.
     */
    int spinner_count_val = 0;
    int spinner_count_start = 0;
    /**
     * Running option index used to pick an option id when a spinner selection is recorded, until
     * every group has its own recorded position.
     */
    int option_id_start = 0;

    /**
     * Priced selections as spinnerId.price strings, one per spinner that currently adds to the
     * total; when a spinner changes, its entry's price is taken back off the total.
     */
    List<String> custom_spinner_ele_add = new ArrayList<String>();
    /**
     * VALUE_ID_Main holds spinnerId.valueId strings and OPTION_ID_Main the option id at the same
     * index; option_id_position_arr keeps one recorded option index per group once groups have
     * been selected.
     */
    List<String> VALUE_ID_Main = new ArrayList<String>();
    List<String> OPTION_ID_Main = new ArrayList<String>();
    List<String> option_id_position_arr = new ArrayList<String>();
    /**
     * Running price of an options product: the base price plus the priced options now selected.
     */
    int Main_Spinner_Total = 0;

    /**
     * Request code kept for a permission request.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Last value returned by RecyclerView_Adapter.getItemCount, at most 4.
     */
    int size = 0;
    /**
     * Cart row count shared by the refresh and the per-product lookups; the grouped-product code
     * uses local variables of the same name instead.
     */
    int tblcnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout is set first so every findViewById below resolves, and
        // initialize() runs before Set_Referash_Data and fab_icon because it opens the database
        // and binds the badge and list views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_main);

        myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        myFadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);

        // The slider and both view-more buttons are bound here, before initialize(), because the
        // slider is configured straight away.
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        btn_viewMore = (Button) findViewById(R.id.btn_viewMore);
        btn_viewMore1 = (Button) findViewById(R.id.btn_viewMore1);

        // Maps slide captions to drawable resources. HashMap iteration order is not insertion
        // order, so which image lands at each slider position depends on the keys' hashes rather
        // than on the order of the put calls.
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("Hannibal", R.mipmap.head1);
        file_maps.put("Big Bang Theory", R.mipmap.head2_1);
        file_maps.put("House of Cards", R.mipmap.login);

        // One DefaultSliderView per map entry, scaled to fit; only the image is attached, the
        // caption keys are not shown.
        for (String name : file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(this);
            textSliderView
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The handler asks the slider for its current page instead of using
                            // the clicked view; page 2 opens the sign-in screen and finishes this
                            // one so back does not return here.
                            if (mDemoSlider.getCurrentPosition() == 2) {

                                Intent intent = new Intent(Act_Mainbk.this, Act_Sign_In.class);
                                startActivity(intent);
                                finish();
                            } else if (mDemoSlider.getCurrentPosition() == 3) {
                                Toast.makeText(Act_Mainbk.this, "Test", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            mDemoSlider.addSlider(textSliderView);
        }
        // Accordion transition, a centred bottom indicator, the description animation and a 4000
        // ms auto-cycle interval; onStop halts the auto-cycle.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(4000);
        // Sends slider page events to this activity's own callbacks, which have empty bodies.
        mDemoSlider.addOnPageChangeListener(this);

        // isFirstTime() also records the launch, so the introduction overlay appears on the first
        // run only.
        if(isFirstTime()){
            show_introduction();
        }

        // Checks whether calendar-write permission is granted.
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);

        initialize();
        Set_Referash_Data();
        fab_icon();
        // Fetches categories only when no product list is held. grouped_product_MyArrList is reset
        // first so children from an earlier parse are not reused; without a connection a long
        // toast is shown instead of the fetch.
        if (productt_MyArrList == null || productt_MyArrList.size() == 0) {
            grouped_product_MyArrList = new ArrayList<>();
            if (cd.isConnectingToInternet()) {
                getProduct();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a blocking progress dialog and enqueues the Retrofit category call. On Android,
     * Retrofit delivers both callbacks on the main thread, so the dialog and toasts can be used
     * directly in them; an exception while building or enqueuing is printed and shown as a toast.
     */
    private void getProduct() {
        try {
            // setCancelable(false) keeps the dialog up until one of the two callbacks dismisses
            // it.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle(R.string.app_name);
            dialog.setMessage("Wait while loading..!!");
            dialog.setCancelable(false);
            dialog.show();
            apiService.getProductList().enqueue(new Callback<ArrayList<ProductCategory>>() {
                @Override
                public void onResponse(Call<ArrayList<ProductCategory>> call, Response<ArrayList<ProductCategory>> response) {
                    dialog.dismiss();
                    try {
                        parseResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<ProductCategory>> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(Act_Mainbk.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the parsed categories to recyclerView through CategoryAdapter, replacing the
     * horizontal layout manager set in initialize() with a vertical list. A null body produces an
     * adapter whose getItemCount is 0, so the list is simply empty.
     */
    private void parseResponse(Response<ArrayList<ProductCategory>> response) {
        try {
            ArrayList<ProductCategory> body = response.body();
            CategoryAdapter categoryAdapter = new CategoryAdapter(this, body);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the intro overlay in a title-less dialog with a transparent window background;
     * touching the layout dismisses it, and returning false lets the touch reach other handlers
     * too.
     */
    private void show_introduction() {
        popup_dialog2 = new Dialog(this);
        popup_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog2.setContentView(R.layout.show_intro_screen);
        popup_dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout ll_intro_Screen = (LinearLayout) popup_dialog2.findViewById(R.id.ll_intro_Screen);
        ll_intro_Screen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popup_dialog2.dismiss();
                return false;
            }
        });
        popup_dialog2.show();
    }

    /**
     * Recounts the cart rows and writes the count to Class_Global.add_cart_value and to the badge.
     * The loop parses each row's quantity column (index 5) as an int; a non-numeric value throws,
     * the catch prints it, and the badge keeps its previous text.
     */
    private void Set_Referash_Data() {
        try {
            c = db.rawQuery(SELECT_SQL, null);
            if (c == null) {
                tblcnt = 0;
            } else {
                tblcnt = c.getCount();
            }
            if (c.moveToFirst()) {
                do {
                    int updateprodqnty = Integer.parseInt(c.getString(5));
                } while (c.moveToNext());
            }
            // The global count is what the add popups and other screens see; it is set before the
            // badge text so both show the same number.
            Class_Global.add_cart_value = tblcnt;
            txt_add_to_cart_count.setVisibility(View.VISIBLE);
            txt_add_to_cart_count.setText("" + tblcnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens or creates the private AddToCartDB database and its table. Column indexes read by
     * getString in this class: 0 id, 1 product id, 2 name, 3 line price, 4 weight, 5 quantity, 6
     * image, 7 currency, 8 option ids, 9 option values, 10 stock, 11 single-unit price.
     */
    protected void createDatabase() {
        db = openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS makes repeated calls harmless. Every column is VARCHAR, so prices and
        // quantities are stored as text and parsed back; changing the column order means changing
        // every index read in this class.
        db.execSQL("CREATE TABLE IF NOT EXISTS AddToCart(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fld_product_id VARCHAR,fld_product_name VARCHAR,fld_product_price VARCHAR,fld_product_weight VARCHAR,fld_product_quantity VARCHAR,fld_product_image VARCHAR,fld_product_currency VARCHAR,fld_product_options_id VARCHAR,fld_product_options_value VARCHAR,fld_product_stockin_value VARCHAR,fld_product_single_prod_price VARCHAR);");
    }

    /**
     * One-time setup from onCreate; it has to finish before anything touches db, the badge or
     * recyclerView.
     */
    private void initialize() {
        // Fresh option-group list for the first Show_Spinner call.
        count_size = new ArrayList<HashMap<String, String>>();

        createDatabase();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Screen size in pixels is stored globally; RecyclerView_Adapter picks the image resize
        // from screen_height.
        Class_Global.screen_height = outMetrics.heightPixels;
        Class_Global.screen_width = outMetrics.widthPixels;

        // Published here so the Volley loaders can reach getRequestQueue() through getsInstance().
        sInstance = this;

        // New lists, so Data_Model entries from a previous activity instance are not carried over.
        arrayList = new ArrayList<Data_Model>();
        arrayList2 = new ArrayList<Data_Model>();

        // Student Section
        iv_student_section_coming_soon = (ImageView) findViewById(R.id.iv_student_section_coming_soon);
        iv_featured_products_coming_soon = (ImageView) findViewById(R.id.iv_featured_products_coming_soon);
        ll_featured_products_coming_soon = (LinearLayout)findViewById(R.id.ll_featured_products_coming_soon);
        ll_student_section_coming_soon = (LinearLayout) findViewById(R.id.ll_student_section_coming_soon);
        // ActionBar
        txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);
        img_actionbar_cart = (ImageView) findViewById(R.id.img_actionbar_cart);
        // Tapping the cart icon reaches onClick in this class.
        img_actionbar_cart.setOnClickListener(this);

        navigateFrom = "horizontal";
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // setHasFixedSize tells RecyclerView its own size does not depend on the adapter contents,
        // so it can skip a full relayout when only items change.
        recyclerView.setHasFixedSize(true);
        if (navigateFrom.equals("horizontal")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        }
    }

    /**
     * Wires the floating action menu. The sign-in flag is read once here, so the Login or Profile
     * label, the visibility of the order-list button and the profile button's target reflect the
     * preference as it was when the screen was created.
     */
    private void fab_icon() {
        //FAB
        FloatingActionMenu materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton floatingActionButton1 = (FloatingActionButton) findViewById(R.id.fab_home);
        FloatingActionButton floatingActionButton2 = (FloatingActionButton) findViewById(R.id.fab_search);
        FloatingActionButton floatingActionButton3 = (FloatingActionButton) findViewById(R.id.fab_profile);
        FloatingActionButton floatingActionButton4 = (FloatingActionButton) findViewById(R.id.fab_about);
        FloatingActionButton floatingActionButton5 = (FloatingActionButton) findViewById(R.id.fab_contact);
        FloatingActionButton floatingActionButton6 = (FloatingActionButton) findViewById(R.id.fab_my_order);

        SharedPreferences sharedPreferences = getSharedPreferences("sign_in_prefs", MODE_PRIVATE);
        sign_in_flag = sharedPreferences.getString("sign_in_flag", "");
        // Signed out: the profile button reads Login and the order-list button is hidden.
        if (sign_in_flag.equals("")) {
            floatingActionButton3.setLabelText("Login");
            floatingActionButton6.setVisibility(View.GONE);
        } else {
            floatingActionButton3.setLabelText("Profile");
            floatingActionButton6.setVisibility(View.VISIBLE);
        }

        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home restarts this activity and finishes the current instance, which runs
                // onCreate again with fresh views.
                Intent intent = new Intent(Act_Mainbk.this, Act_Mainbk.class);
                startActivity(intent);
                finish();
            }
        });

        floatingActionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Mainbk.this, Act_Search.class);
                startActivity(intent);
            }
        });

        floatingActionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag other than empty or 1 makes this button do nothing.
                if (sign_in_flag.equals("")) {
                    Intent intent = new Intent(Act_Mainbk.this, Act_Sign_In.class);
                    startActivity(intent);
                } else if (sign_in_flag.equals("1")) {
                    Intent intent = new Intent(Act_Mainbk.this, Act_Profile.class);
                    startActivity(intent);
                }
            }
        });
        floatingActionButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Mainbk.this, Act_AbouUs.class);
                startActivity(intent);
            }
        });
        floatingActionButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Mainbk.this, Act_Contact.class);
                startActivity(intent);
            }
        });
        floatingActionButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Mainbk.this, Act_MyOrderList.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Only the cart icon is handled: it opens the cart screen and finishes this one; other views
     * fall through without action.
     */
    @Override
    public void onClick(View v) {
        Intent in = new Intent();

        if (v.getId() == R.id.img_actionbar_cart) {
            in = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
            startActivity(in);
            finish();
        }
    }

    /**
     * Cancels the timer field when it is set, before the activity stays paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns the instance recorded in initialize(), or null when no instance has run it yet.
     */
    public static synchronized Act_Mainbk getsInstance() {
        return sInstance;
    }

    private RequestQueue mRequestQueue;


    /**
     * Creates the Volley queue on first use and returns the same queue afterwards.
     */
    @Override
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(Act_Mainbk.this);
        }

        return mRequestQueue;
    }

    /**
     * Tags the request with TAG, then adds it to the lazily created queue.
     */
    @Override
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    // Volly Method
    void populatRecyclerView() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.show();

        JSONArrayRequest req = new JSONArrayRequest(Class_Global.Base_URL+"product_feature.php", null,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray result) {
                        try {
                            result_call(result);
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        String volleyError = "" + error.toString();
                        volleyError = volleyError.replace("com.android.volley.ParseError: org.json.JSONException: Value", "");
                    }
                });
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Goes through getsInstance(), so initialize() must already have run.
        Act_Mainbk.getsInstance().addToRequestQueue(req);
    }

    /**
     * Rebuilds category_MyArrList from the reply: for each object it reads categoryName,
     * categoryId and productCount and adds a ProductCategory with a new product-details list. A
     * missing key throws JSONException; the categories added before it remain in the list.
     */
    private void result_call(JSONArray result) {
        try {
            JSONArray j_arry = new JSONArray(result);
            if (j_arry.length() > 0) {
                // Clearing only when data arrived keeps the previous categories when the reply is
                // an empty array.
                category_MyArrList.clear();
                for (int i = 0; i < j_arry.length(); i++) {
                    JSONObject jsonObj = j_arry.getJSONObject(i);
                    String category_name = jsonObj.getString("categoryName");
                    String category_id = jsonObj.getString("categoryId");
                    String product_count = jsonObj.getString("productCount");
                    JSONArray j_array_for = jsonObj.getJSONArray("productDetails");
                    ArrayList<ProductDetails> productDetails = new ArrayList<ProductDetails>();
                    for (int j = 0; j < j_array_for.length(); j++) {
                    }
                    category_MyArrList.add(new ProductCategory(category_name, category_id, product_count, productDetails));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the slider's auto-cycle while the screen is not visible, before the superclass handles
     * the stop.
     */
    @Override
    protected void onStop() {
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Parsing must finish before fill_data2, because fill_data2 reads productt_MyArrList2, which
     * ParseJSON2 appends to.
     */
    private void result_call2(JSONArray result) {
        new ParseJSON2(result).parseJSON2();
        fill_data2();
    }

    /**
     * Turns each parsed stock-clearance map into a Data_Model in arrayList2, then moves on to the
     * student section. A product counts as having options when its options text is not [] and is
     * longer than five characters; the special price is used when it is non-zero and not above the
     * regular price. Integer.parseInt on prices means a decimal price throws, and the exception
     * reaches populatRecyclerView2's catch.
     */
    public void fill_data2() {
        if (productt_MyArrList2.size() > 0) {
            ll_stock_clearance_coming_soon.setVisibility(View.GONE);
            iv_stock_clearance_coming_soon.setVisibility(View.GONE);
            for (int i = 0; i < productt_MyArrList2.size(); i++) {
                String product_name = productt_MyArrList2.get(i).get("product_name").toString();
                String prod_item_image = productt_MyArrList2.get(i).get("product_img").toString();
                String prod_custom_weight = productt_MyArrList2.get(i).get("product_custom_weight").toString();
                String prod_weight = productt_MyArrList2.get(i).get("product_weight").toString();
                String prod_item_price = productt_MyArrList2.get(i).get("product_price").toString();
                String custom_price = productt_MyArrList2.get(i).get("custom_price").toString();
                String prod_item_id = productt_MyArrList2.get(i).get("product_id").toString().trim();
                String product_currency = productt_MyArrList2.get(i).get("currency").toString().trim();
                String product_options = productt_MyArrList2.get(i).get("options").toString().trim();
                String product_description = productt_MyArrList2.get(i).get("description").toString().trim();
                String special_price = productt_MyArrList2.get(i).get("special_price").toString().trim();
                String stock_in = productt_MyArrList2.get(i).get("stock_in").toString().trim();
                String type_id = productt_MyArrList2.get(i).get("type_id").toString().trim();
                ArrayList<HashMap<String, Object>> grouped_product = new ArrayList<>();
                // Grouped products carry their child list under grouped_product; if the cast fails
                // it is printed and the empty list created above stays.
                if (type_id.equals("grouped")) {
                    try {
                        String grouped_products = productt_MyArrList2.get(i).get("grouped_product").toString();
                        grouped_product = (ArrayList<HashMap<String, Object>>) productt_MyArrList2.get(i).get("grouped_product");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Both prices must be whole numbers in text form, e.g. 500 and 450.
                int product_price = Integer.parseInt(prod_item_price);
                int product_special_price = Integer.parseInt(special_price);

                // Rewrites one host name inside the image URL to another before the URL is stored
                // in the model.
                prod_item_image = prod_item_image.replace("media-host.example", "192.168.1.254");
                int options_length = product_options.length();
                if (!product_options.equals("[]") && options_length > 5) {
                    // Worked example with options: price 500, special 450, custom 50 gives 450 +
                    // 50, shown as the currency then 500; with special 0 the other branch gives
                    // 500 + 50 = 550. Either way the model is marked yes.
                    if (product_price >= product_special_price && product_special_price != 0) {
                        int product_total_price = Integer.parseInt(custom_price);
                        product_total_price = product_total_price + product_special_price;
                        int price_insde_arr = product_total_price;
                        String product_price_currency = product_currency + " " + product_special_price;
                        String product_price_total = product_currency + " " + price_insde_arr;
                        // The final argument 1L is where this list differs from fill_data3's 0L;
                        // the row binder hides the stock-clearance badge when getStr_package()
                        // returns 0.
                        arrayList2.add(new Data_Model(prod_item_id, product_name, prod_item_image, prod_custom_weight, product_price_total, prod_item_image, "yes", product_options, product_description, stock_in, type_id, grouped_product, 1L));
                    } else {
                        int product_total_price = Integer.parseInt(prod_item_price) + Integer.parseInt(custom_price);
                        int price_insde_arr = product_total_price;
                        String product_price_currency = product_currency + " " + prod_item_price;
                        String product_price_total = product_currency + " " + price_insde_arr;
                        arrayList2.add(new Data_Model(prod_item_id, product_name, prod_item_image, prod_custom_weight, product_price_total, prod_item_image, "yes", product_options, product_description, stock_in, type_id, grouped_product, 1L));

                    }
                } else {
                    // Without options the shown price is the special or regular price alone, e.g.
                    // the currency then 450, and the model is marked no, which sends its
                    // add-to-cart tap to the plain or grouped flow.
                    if (product_price >= product_special_price && product_special_price != 0) {
                        String product_price_only = product_currency + " " + product_special_price;
                        String product_price_complete = product_currency + " " + custom_price;
                        arrayList2.add(new Data_Model(prod_item_id, product_name, prod_item_image, prod_weight, product_price_only, prod_item_image, "no", product_options, product_description, stock_in, type_id, grouped_product, 1L));
                    } else {
                        String product_price_only = product_currency + " " + prod_item_price;
                        String product_price_complete = product_currency + " " + custom_price;
                        arrayList2.add(new Data_Model(prod_item_id, product_name, prod_item_image, prod_weight, product_price_only, prod_item_image, "no", product_options, product_description, stock_in, type_id, grouped_product, 1L));
                    }
                }
            }

            RecyclerView_Adapter adapter = new RecyclerView_Adapter(this, arrayList2, "stock_clearance");
            adapter.notifyDataSetChanged();
        } else {
            // No parsed items: the coming-soon placeholder is shown instead.
            ll_stock_clearance_coming_soon.setVisibility(View.VISIBLE);
        }

        // Chains to the student section: cached maps are reused; otherwise both static lists are
        // recreated before the fetch so ParseJSON3 has a list to append to.
        if (productt_MyArrList3 != null && productt_MyArrList3.size() != 0) {
            fill_data3();
        } else {
            productt_MyArrList3 = new ArrayList<HashMap<String, Object>>();
            grouped_product_MyArrList3 = new ArrayList<HashMap<String, Object>>();
            if (cd.isConnectingToInternet()) {
                populatRecyclerView3();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Volly Method
    void populatRecyclerView2() {
        dialog1 = new ProgressDialog(this);
        dialog1.setTitle(R.string.app_name);
        dialog1.setMessage("wait while loading..!!");
        dialog1.show();

        JSONArrayRequest req = new JSONArrayRequest(Class_Global.Base_URL+"stock_clearance.php", null,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray result) {
                        try {
                            // result_call2 ends by calling fill_data2, which may start the
                            // student-section request before this dialog closes.
                            result_call2(result);
                            dialog1.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog1.dismiss();
                        String volleyError = "" + error.toString();
                        volleyError = volleyError.replace("com.android.volley.ParseError: org.json.JSONException: Value", "");
                    }
                });
        req.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Act_Mainbk.getsInstance().addToRequestQueue(req);
    }

    /**
     * Student-section loader for student_section.php; it shares the dialog field with
     * populatRecyclerView and follows the same timeout and error handling.
     */
    void populatRecyclerView3() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.show();

        JSONArrayRequest req = new JSONArrayRequest(Class_Global.Base_URL+"student_section.php", null,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray result) {
                        try {
                            result_call3(result);
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        String volleyError = "" + error.toString();
                        volleyError = volleyError.replace("com.android.volley.ParseError: org.json.JSONException: Value", "");
                    }
                });
        req.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Act_Mainbk.getsInstance().addToRequestQueue(req);
    }
    /**
     * Parses into productt_MyArrList3 before fill_data3 reads it; the list has to exist already,
     * which fill_data2 arranges before calling populatRecyclerView3.
     */
    private void result_call3(JSONArray result) {
        new ParseJSON3(result).parseJSON3();
        fill_data3();
    }

    /**
     * Same conversion as fill_data2, into arrayList3, with the host rewrite applied as each image
     * URL is read and 0L as the last Data_Model argument, so these rows show no stock-clearance
     * badge. With items the placeholders hide; with none both placeholder views are shown.
     */
    private void fill_data3() {
        if (productt_MyArrList3.size() > 0) {
            ll_student_section_coming_soon.setVisibility(View.GONE);
            iv_student_section_coming_soon.setVisibility(View.GONE);

            for (int i = 0; i < productt_MyArrList3.size(); i++) {
                String product_name = productt_MyArrList3.get(i).get("product_name").toString();
                String product_item_image = productt_MyArrList3.get(i).get("product_img").toString().replace("media-host.example", "192.168.1.254");
                String prod_custom_weight = productt_MyArrList3.get(i).get("product_custom_weight").toString();
                String prod_weight = productt_MyArrList3.get(i).get("product_weight").toString();
                String prod_item_price = productt_MyArrList3.get(i).get("product_price").toString();
                String custom_price = productt_MyArrList3.get(i).get("custom_price").toString();
                String prod_item_id = productt_MyArrList3.get(i).get("product_id").toString().trim();
                String product_currency = productt_MyArrList3.get(i).get("currency").toString().trim();
                String product_options = productt_MyArrList3.get(i).get("options").toString().trim();
                String product_description = productt_MyArrList3.get(i).get("description").toString().trim();
                String special_price = productt_MyArrList3.get(i).get("special_price").toString().trim();
                String stock_in = productt_MyArrList3.get(i).get("stock_in").toString().trim();
                String type_id = productt_MyArrList3.get(i).get("type_id").toString().trim();
                ArrayList<HashMap<String, Object>> grouped_product = new ArrayList<>();
                if (type_id.equals("grouped")) {
                    try {
                        String grouped_products = productt_MyArrList3.get(i).get("grouped_product").toString();
                        grouped_product = (ArrayList<HashMap<String, Object>>) productt_MyArrList3.get(i).get("grouped_product");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int product_price = Integer.parseInt(prod_item_price);
                int product_special_price = Integer.parseInt(special_price);

                int options_length = product_options.length();
                // Options test and price choice follow fill_data2; e.g. regular 300, special 0 and
                // custom 40 with options give a shown total of 340.
                if (!product_options.equals("[]") && options_length > 5) {
                    if (product_price >= product_special_price && product_special_price != 0) {
                        int product_total_price = Integer.parseInt(custom_price);
                        product_total_price = product_total_price + product_special_price;
                        int price_insde_arr = product_total_price;
                        String product_price_currency = product_currency + " " + product_special_price;
                        String product_price_total = product_currency + " " + price_insde_arr;
                        arrayList3.add(new Data_Model(prod_item_id, product_name, product_item_image, prod_custom_weight, product_price_total, product_item_image, "yes", product_options, product_description, stock_in, type_id, grouped_product, 0L));
                    } else {
                        int product_total_price = Integer.parseInt(prod_item_price) + Integer.parseInt(custom_price);
                        int price_insde_arr = product_total_price;
                        String product_price_currency = product_currency + " " + prod_item_price;
                        String product_price_total = product_currency + " " + price_insde_arr;
                        arrayList3.add(new Data_Model(prod_item_id, product_name, product_item_image, prod_custom_weight, product_price_total, product_item_image, "yes", product_options, product_description, stock_in, type_id, grouped_product, 0L));

                    }
                } else {
                    if (product_price >= product_special_price && product_special_price != 0) {
                        String product_price_only = product_currency + " " + product_special_price;
                        String product_price_complete = product_currency + " " + custom_price;
                        arrayList3.add(new Data_Model(prod_item_id, product_name, product_item_image, prod_weight, product_price_only, product_item_image, "no", product_options, product_description, stock_in, type_id, grouped_product, 0L));
                    } else {
                        String product_price_only = product_currency + " " + prod_item_price;
                        String product_price_complete = product_currency + " " + custom_price;
                        arrayList3.add(new Data_Model(prod_item_id, product_name, product_item_image, prod_weight, product_price_only, product_item_image, "no", product_options, product_description, stock_in, type_id, grouped_product, 0L));
                    }
                }
            }
            RecyclerView_Adapter adapter = new RecyclerView_Adapter(this, arrayList3, "");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            adapter.notifyDataSetChanged();
            // The button appears when productt_MyArrList2 holds more than four items; its click
            // sends arrayList3 as a parcelable list under arrayList with the category Student
            // Section.
            if (productt_MyArrList2.size() > 4) {
                btn_viewMore1.setVisibility(View.VISIBLE);
                btn_viewMore1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Act_View_more.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("arrayList", arrayList3);
                        bundle.putString("category", "Student Section");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        } else {
            ll_student_section_coming_soon.setVisibility(View.VISIBLE);
            iv_student_section_coming_soon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds one bullet per banner image, all white, then colours the one at currentPage with
     * the theme colour. currentPage must be below the banner count; with no banners the length
     * guard skips the highlight.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[Class_Global.layouts.length];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(android.R.color.white));
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(getResources().getColor(R.color.Main_Theme_Button_Color_Code));
    }

    /**
     * POSTs to banner.php, keeps the raw reply in Class_Global.Banner_Response and passes it to
     * call_banner; errors show a long toast with the error text.
     */
    private void create_banner() {
        StringRequest sr = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"banner.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Class_Global.Banner_Response = response;

                call_banner(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "" + error.toString(), Toast.LENGTH_LONG).show();
            }
        });


        // 25000 ms initial timeout with Volley's default retries and backoff.
        int time_out = 25000;
        sr.setRetryPolicy(new DefaultRetryPolicy(time_out, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses a new request queue on the application context rather than getRequestQueue().
        Volley.newRequestQueue(this.getApplicationContext()).add(sr);
    }

    /**
     * Index of the next banner page for the auto-swipe; the runnable in call_banner wraps it back
     * to 0 after the last page.
     */
    int currentPage = 0;

    /**
     * Pager adapter over the banner file names in Class_Global.layouts; each page is an inflated
     * image view that Picasso fills from Base_URL_image plus the file name at that position.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            // FIT_XY stretches the banner to the view bounds without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //Fetch the images from URL
            String image_url = Class_Global.Base_URL_image + Class_Global.layouts[position];

            Picasso.with(getApplicationContext()).load(image_url).into(imageView);
            // A PagerAdapter adds its page view to the container itself and returns a key;
            // returning the view lets isViewFromObject use a plain identity check.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return Class_Global.layouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added for this position.
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * Parses the banner array into Class_Global.layouts, draws the dots, attaches the adapter and
     * starts auto-swiping. Any parse failure, such as a reply that is not a JSON array, lands in
     * the catch and shows a connection-problem toast.
     */
    private void call_banner(String json) {

        try {
            JSONArray json_obj = new JSONArray(json);
            // The global array is replaced before the adapter is created, because getCount and
            // instantiateItem read it.
            Class_Global.layouts = new String[json_obj.length()];
            for (int i = 0; i < json_obj.length(); i++) {
                JSONObject obj = json_obj.getJSONObject(i);
                Class_Global.layouts[i] = obj.getString("filename");

            }

            // add bottom dots
            addBottomDots(0);

            myViewPagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(myViewPagerAdapter);
            viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
            // With at least one banner, a Timer fires after 1000 ms and then every 5000 ms; its
            // thread posts Update to the main-thread handler.
            if (Class_Global.layouts.length > 0) {

                final Runnable Update = new Runnable() {
                    public void run() {
                        // Trace with three banners: currentPage goes 0, 1, 2, reaches 3 and wraps
                        // to 0, so the pages cycle 0, 1, 2, 0 with a smooth scroll each time.
                        if (currentPage == Class_Global.layouts.length) {
                            currentPage = 0;
                        }
                        viewPager.setCurrentItem(currentPage++, true);
                    }
                };

                Timer swipeTimer = new Timer();
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 1000, 5000);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Internet connection problem..!", Toast.LENGTH_LONG).show();
        }

    }

    // page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Moves the highlighted bullet to the newly selected banner page.
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Returns true once: the first call finds RanBefore unset, stores true with a synchronous
     * commit and reports a first run; later calls return false until the app data is cleared.
     * getPreferences is scoped to this activity class.
     */
    private boolean isFirstTime() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return !ranBefore;
    }

    /**
     * Copies the distinct values of arr into spinner_count in first-seen order by checking each
     * element against all earlier ones, so the work grows with the square of the length. Example:
     * 3, 3, 5, 3, 7 gives 3, 5, 7; an empty array gives an empty list.
     */
    public static void printDistinctElements(int[] arr) {
        spinner_count = new ArrayList<Integer>(arr.length);
        for (int i = 0; i < arr.length; i++) {
            boolean isDuplicate = false;
            for (int j = 0; j < i; j++) {
                if (arr[i] == arr[j]) {
                    isDuplicate = true;
                    break;
                }
            }
            if (!isDuplicate) {
                spinner_count.add(arr[i]);
            }
        }
    }


    /**
     * Data_Model lists for the three sections; initialize() replaces the first two, fill_data2
     * appends to arrayList2 and fill_data3 to arrayList3.
     */
    ArrayList<Data_Model> arrayList = new ArrayList<Data_Model>();
    ArrayList<Data_Model> arrayList2 = new ArrayList<Data_Model>();
    ArrayList<Data_Model> arrayList3 = new ArrayList<Data_Model>();

    /**
     * Adapter for Data_Model product rows. Each bound row shows title, price, stock and image, and
     * its add-to-cart button picks among the stock, plain, grouped and options flows defined in
     * the click listener.
     */
    public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private Context context;
        private String str_package;
        /**
         * Shadows the activity's arrayList field inside this adapter; the rows come from the list
         * passed in.
         */
        private ArrayList<Data_Model> arrayList;

        public RecyclerView_Adapter(Context context, ArrayList<Data_Model> arrayList, String str_package) {
            this.context = context;
            this.arrayList = arrayList;
            this.str_package = str_package;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(v);
            return viewHolder;
        }

        /**
         * Returning the position makes every row its own view type, so a holder is never reused at
         * another position; state set while binding cannot leak between rows, at the cost of no
         * recycling.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Shows at most four rows: seven items give 4, three items give 3. The value is also
         * stored in the activity's size field.
         */
        @Override
        public int getItemCount() {
            if (arrayList.size() > 4) {
                size = 4;
            } else {
                size = arrayList.size();
            }
            return (null != arrayList ? size : 0);
        }

        @Override
        public long getItemId(int position) {
            return arrayList.get(position).getStr_package();
        }

        /**
         * Binds one product row. Data comes from the model, but the click handlers read it back
         * from the holder's text views, which is why id, image path, custom flag, options JSON and
         * description are all written into views.
         */
        @Override
        public void onBindViewHolder(final RecyclerViewHolder mainHolder, final int position) {
            Data_Model data_model = arrayList.get(position);
            // Every view is tagged with its holder so a listener that only receives the view can
            // find the row's holder.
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
            // The stock-clearance badge is hidden for models whose package marker is 0, as set by
            // fill_data3.
            if(data_model.getStr_package()==0){
                mainHolder.iv_stock_clearance.setVisibility(View.GONE);
            } else {
                mainHolder.iv_stock_clearance.setVisibility(View.VISIBLE);
            }
                mainHolder.id.setText(data_model.getId());
            mainHolder.title.setText(data_model.getTitle());
            mainHolder.recycler_view_product_stock.setText(data_model.get_stock());
            // Price text is currency, space, amount; when the weight contains null, element 1 is
            // the amount, and an amount of 0 blanks the weight line.
            if (data_model.getWeight().contains("null")) {
                String[] new_price = data_model.getPrice().split(" ");
                String fetch_price = new_price[1];

                if (fetch_price.equals("0")) {
                    mainHolder.weight.setText("");
                    mainHolder.price.setText("");
                } else {
                    mainHolder.weight.setText(data_model.getPrice());
                    mainHolder.price.setText(data_model.getPrice());
                }
            } else {
                // Weighted products show Wt - weight/ price in the weight line.
                mainHolder.weight.setText("Wt - " + data_model.getWeight() + "/ " + data_model.getPrice());
            }
            mainHolder.price.setText(data_model.getPrice());
            mainHolder.product_img_path.setText(data_model.getImagePath());
            String img_path = data_model.getImage();
            mainHolder.txt_is_custom.setText(data_model.getIs_Custom());
            mainHolder.txt_is_custom_array.setText(data_model.getIs_Custom_Array());
            mainHolder.txt_is_custom_description.setText(data_model.get_Description());

            // Zero stock relabels the button; a tap still reaches the stock dialog through the
            // quantity check in the click handler.
            if (data_model.get_stock().equals("0")) {
                mainHolder.btn_add_to_cart.setText("Out Of Stock");

            }

            // Refreshes tblcnt from the cart table for this bind.
            try {
                c = db.rawQuery(SELECT_SQL, null);
                if (c == null) {
                    tblcnt = 0;
                } else {
                    tblcnt = c.getCount();
                }
                if (c.moveToFirst()) {
                    do {
                        String db_ids = c.getString(1);
                        boolean compare_id = db_ids.equals(data_model.getId());
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
                // Picasso resizes by screen height: below 1100 px 100x100, below 1900 px 135x135,
                // otherwise 180x250; e.g. a screen 1280 px tall gets 135x135. An empty path skips
                // loading.
                if (!img_path.equals("")) {
                    if (Class_Global.screen_height < 1100) {
                        Picasso.with(context).load((img_path)).resize(100, 100).into(mainHolder.imageview);
                    } else if (Class_Global.screen_height < 1900) {
                        Picasso.with(context).load((img_path)).resize(135, 135).into(mainHolder.imageview);
                    } else {
                        Picasso.with(context).load((img_path)).resize(180, 250).into(mainHolder.imageview);
                    }
                }
                mainHolder.imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the product detail screen with the id read from the holder's id
                        // view, after resetting Class_Global.back_prod_detils_new to 0, and
                        // finishes this screen.
                        Class_Global.back_prod_detils_new = 0;
                        String prod_item_id = mainHolder.id.getText().toString().trim();
                        Intent intent = new Intent(Act_Mainbk.this, Act_Product_Detail_new.class);
                        intent.putExtra("Product_ID", prod_item_id);
                        startActivity(intent);
                        finish();
                    }
                });

                mainHolder.btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets the option-group window so a fresh Show_Spinner reads options
                        // from index 0.
                        spinner_count_start = 0;
                        // Branch order: stock at or below 0 shows the stock dialog; a custom flag
                        // of no goes to grouped or plain handling; anything else is a product with
                        // options. The stock text must parse as an int.
                        if (Integer.parseInt(mainHolder.recycler_view_product_stock.getText().toString().trim()) <= 0) {
                            Show_Stock();
                        } else if (mainHolder.txt_is_custom.getText().toString().trim().equals("no")) {
                            //Checking for Grouped  Product
                            if (arrayList.get(position).getType_id().equals("grouped")) {
                                // Grouped products use the child list stored at the same position
                                // in productt_MyArrList2 and start with an empty staged list
                                // before the popup opens.
                                String groped_pro_title = mainHolder.title.getText().toString();
                                arr_list_grouped_product = (ArrayList<HashMap<String, Object>>) productt_MyArrList2.get(position).get("grouped_product");
                                arr_list_add_product_to_cart = new ArrayList<>();
                                grouped_product_popup(groped_pro_title);

                            } else {
                                String prod_item_id = mainHolder.id.getText().toString().trim();
                                String prod_title = mainHolder.title.getText().toString().trim();
                                String prod_weight = mainHolder.weight.getText().toString().trim();
                                String prod_item_price_with_Currency = mainHolder.price.getText().toString().trim();
                                String prod_image = mainHolder.product_img_path.getText().toString().trim();
                                String in_stock_or_not = mainHolder.recycler_view_product_stock.getText().toString().trim();
                                // Price text is currency then amount, so for Rs 450
                                // prod_item_price gets Rs and prod_currency gets 450. Both popup
                                // calls pass them in swapped parameter slots, so the popup's
                                // PROD_PRICE receives 450 and PROD_CURRENCY receives Rs.
                                String[] currency_price = prod_item_price_with_Currency.split(" ");
                                String prod_item_price = currency_price[0];
                                String prod_currency = currency_price[1];
                                String SELECT_SQL = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
                                // Looks up an existing cart row for this product with a bound
                                // parameter, so the id is never spliced into the SQL text.
                                Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{prod_item_id});
                                if (c == null) {
                                    tblcnt = 0;
                                } else {
                                    tblcnt = cursor.getCount();
                                }
                                // An existing row opens the edit popup with its stored total
                                // (column 3) and quantity (column 5); otherwise the add popup
                                // starts at quantity 1 with Top_Count set to 0.
                                if (tblcnt > 0) {
                                    cursor.moveToFirst();
                                    String cart_price = cursor.getString(3);
                                    Top_Count = cursor.getString(5);
                                    Top_Count1 = String.valueOf(tblcnt);
                                    Call_Edit_to_Cart_Popup(prod_item_id, prod_title, prod_weight, prod_currency, prod_image, prod_item_price, in_stock_or_not, Top_Count, cart_price);

                                } else {
                                    Top_Count = "0";
                                    Top_Count1 = "0";
                                    Call_Add_to_Cart_Popup(prod_item_id, prod_title, prod_weight, prod_currency, prod_image, prod_item_price, in_stock_or_not, "1");
                                }
                            }
                        } else {
                            // Options products: the options JSON, title, id and description come
                            // from the holder's text views.
                            String pro_cstm_item = mainHolder.txt_is_custom_array.getText().toString().trim();
                            String pro_cstm_title = mainHolder.title.getText().toString().trim();
                            String pro_cstm_id = mainHolder.id.getText().toString().trim();
                            String pro_cstm_des = mainHolder.txt_is_custom_description.getText().toString().trim();

                            String pro_cstm_price_with_currency = mainHolder.price.getText().toString().trim();
                            String[] currency_price = pro_cstm_price_with_currency.split(" ");
                            String prod_item_price = currency_price[0];
                            String prod_currency = currency_price[1];
                            String SELECT_SQL = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
                            Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{pro_cstm_id});
                            if (c == null) {
                                tblcnt = 0;
                            } else {
                                tblcnt = cursor.getCount();
                            }

                            // An existing row reopens the options edit popup with its stored
                            // single price (11), option ids (8), value ids (9), weight (4), image
                            // (6) and stock (10); a new product goes to Show_Spinner with the
                            // shown amount as its base price.
                            if (tblcnt > 0) {
                                cursor.moveToFirst();
                                String cart_price = cursor.getString(3);
                                Top_Count = cursor.getString(5);
                                String single_price = cursor.getString(11);
                                String option_id = cursor.getString(8);
                                String value_id = cursor.getString(9);
                                String prod_weight = cursor.getString(4);
                                String prod_image = cursor.getString(6);
                                String in_stock_or_not = cursor.getString(10);
                                Call_Custom_Edit_to_Cart_Popup(pro_cstm_id, mainHolder.title.getText().toString().trim(), prod_weight, single_price, prod_image, prod_item_price, in_stock_or_not, Top_Count, cart_price, option_id, value_id);
                            } else {
                                Show_Spinner(pro_cstm_item, pro_cstm_title, pro_cstm_id, pro_cstm_des, prod_currency);
                            }
                        }
                    }

                    // Dialogs of the four cart popups, kept as listener fields so each popup's
                    // buttons can dismiss it.
                    Dialog popup_dialoge1, popup_dialoge2, popup_dialoge3, popup_dialoge4;

                    // Shows the out-of-stock dialog; its close button dismisses it.
                    private void Show_Stock() {
                        popup_dialog1 = new Dialog(Act_Mainbk.this);
                        popup_dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        popup_dialog1.setContentView(R.layout.xml_show_stock);

                        Button cus_cancel = (Button) popup_dialog1.findViewById(R.id.btn_close);
                        cus_cancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                popup_dialog1.dismiss();
                            }
                        });
                        popup_dialog1.show();
                    }

                    // Quantity popup for a product not yet in the cart. The price line is a
                    // running total starting at the first token of PROD_PRICE: + adds one unit
                    // price while stock exceeds the quantity, - subtracts one while the quantity
                    // is at least 2. E.g. unit 450: quantity 2 shows 900, back to 1 shows 450.
                    public void Call_Add_to_Cart_Popup(final String PROD_ID, final String PROD_NAME, final String PROD_WEIGHT, final String PROD_PRICE, final String PROD_IMAGE, final String PROD_CURRENCY, final String PROD_STOCKIN, String QUANTITY) {
                        popup_dialoge1 = new Dialog(Act_Mainbk.this);
                        popup_dialoge1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        popup_dialoge1.setContentView(R.layout.xml_add_cart_popup);
                        popup_dialoge1.setCancelable(false);

                        final ImageView img_decrement_product_popup = (ImageView) popup_dialoge1.findViewById(R.id.img_decrement_product_popup);
                        final ImageView img_increment_product_popup = (ImageView) popup_dialoge1.findViewById(R.id.img_increment_product_popup);
                        final TextView txt_quantity_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_quantity_popup);
                        final TextView txt_product_name_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_product_name_popup);
                        final TextView txt_pro_price_popup = (TextView) popup_dialoge1.findViewById(R.id.txt_pro_price_popup);
                        Button cart_add = (Button) popup_dialoge1.findViewById(R.id.cart_add);
                        Button cart_cancel = (Button) popup_dialoge1.findViewById(R.id.cart_cancel);

                        // First space-separated token of the passed price; since callers pass the
                        // amount in this slot, e.g. 450, this is the unit price.
                        final String PROD_PRICE1 = PROD_PRICE.split(" ")[0];

                        txt_product_name_popup.setText(PROD_NAME);
                        txt_pro_price_popup.setText(PROD_PRICE1);
                        txt_quantity_popup.setText("" + QUANTITY);
                        img_increment_product_popup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String stockin = PROD_STOCKIN;
                                String exist_qty = txt_quantity_popup.getText().toString().trim();
                                int stockin_int = Integer.parseInt(stockin);
                                int exist_qty_int = Integer.parseInt(exist_qty);
                                // Stock limit: with stock 3 the quantity can rise to 3, and a
                                // fourth tap shows the limited-stock toast instead.
                                if (stockin_int > exist_qty_int) {
                                    int quantity = exist_qty_int + 1;
                                    txt_quantity_popup.setText("" + quantity);
                                    int get_price = Integer.parseInt(PROD_PRICE1);
                                    int final_price = Integer.parseInt(txt_pro_price_popup.getText().toString()) + get_price;
                                    txt_pro_price_popup.setText("" + final_price);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        img_decrement_product_popup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int exist_qty = Integer.parseInt(txt_quantity_popup.getText().toString().trim());
                                // The quantity cannot go below 1 in this popup; a tap at 1 shows a
                                // toast.
                                if (exist_qty >= 2) {
                                    int quantity = exist_qty - 1;
                                    txt_quantity_popup.setText("" + quantity);

                                    int get_price_int = Integer.parseInt(PROD_PRICE1);
                                    int final_price = Integer.parseInt(txt_pro_price_popup.getText().toString()) - get_price_int;
                                    txt_pro_price_popup.setText("" + final_price);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        cart_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String quantity = txt_quantity_popup.getText().toString().trim();
                                String price = txt_pro_price_popup.getText().toString().trim();
                                int count, Top_Count_Int, get_quantity_int;
                                // The badge text must be numeric. The new badge value is the old
                                // count plus one, because this handler inserts a new row.
                                count = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim());
                                Top_Count_Int = Integer.parseInt(Top_Count);

                                get_quantity_int = Integer.parseInt(quantity);

                                String prod_item_id = txt_add_to_cart_count.getText().toString().trim();
                                int val = 0;
                                try {
                                    // A badge text that fails to parse leaves val at 0 rather than
                                    // stopping the insert.
                                    val = Integer.parseInt(prod_item_id) + 1;
                                } catch (Exception e) {

                                }
                                Class_Global.add_cart_value = val;
                                txt_add_to_cart_count.setText("" + val);
                                // Inserts the row with the running total as price and the unit
                                // price as single price; the option columns get the literal text
                                // null, which marks a product without options.
                                String SELECT_SQL = "INSERT INTO AddToCart (fld_product_id,fld_product_name,fld_product_price,fld_product_weight,fld_product_quantity,fld_product_image,fld_product_currency,fld_product_options_id,fld_product_options_value,fld_product_stockin_value,fld_product_single_prod_price) VALUES(?, ?, ?, ?, ?, ?, ?, 'null', 'null', ?, ?);";
                                db.execSQL(SELECT_SQL, new Object[]{PROD_ID, PROD_NAME, price, PROD_WEIGHT, quantity, PROD_IMAGE, PROD_CURRENCY, PROD_STOCKIN, PROD_PRICE});
                                popup_dialoge1.dismiss();
                            }
                        });

                        // Cancel closes the popup without writing, leaving the table and badge as
                        // they were.
                        cart_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popup_dialoge1.dismiss();
                            }
                        });
                        popup_dialoge1.show();
                    }

                    // Edit popup for a plain product already in the cart: the price line starts
                    // from the stored total (first token of CART_PRICE) and the quantity from the
                    // stored quantity, while each step adds or subtracts the first token of
                    // PROD_PRICE. E.g. a stored 900 for 2 units of 450 shows 1350 after +.
                    public void Call_Edit_to_Cart_Popup(final String PROD_ID, final String PROD_NAME, String PROD_WEIGHT, String PROD_PRICE, String PROD_IMAGE, String PROD_CURRENCY, final String PROD_STOCKIN, String QUANTITY, String CART_PRICE) {
                        popup_dialoge2 = new Dialog(Act_Mainbk.this);
                        popup_dialoge2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        popup_dialoge2.setContentView(R.layout.xml_add_cart_popup);
                        popup_dialoge2.setCancelable(false);

                        final ImageView img_decrement_product_popup = (ImageView) popup_dialoge2.findViewById(R.id.img_decrement_product_popup);
                        final ImageView img_increment_product_popup = (ImageView) popup_dialoge2.findViewById(R.id.img_increment_product_popup);
                        final TextView txt_quantity_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_quantity_popup);
                        final TextView txt_product_name_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_product_name_popup);
                        final TextView txt_pro_price_popup = (TextView) popup_dialoge2.findViewById(R.id.txt_pro_price_popup);
                        Button cart_add = (Button) popup_dialoge2.findViewById(R.id.cart_add);
                        Button cart_cancel = (Button) popup_dialoge2.findViewById(R.id.cart_cancel);

                        final String PROD_PRICE1 = PROD_PRICE.split(" ")[0];
                        final String PROD_PRICE2 = CART_PRICE.split(" ")[0];

                        txt_product_name_popup.setText(PROD_NAME);
                        txt_pro_price_popup.setText(PROD_PRICE2);
                        txt_quantity_popup.setText("" + QUANTITY);


                        img_increment_product_popup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String stockin = PROD_STOCKIN;
                                String exist_qty = txt_quantity_popup.getText().toString().trim();
                                int stockin_int = Integer.parseInt(stockin);
                                int exist_qty_int = Integer.parseInt(exist_qty);
                                if (stockin_int > exist_qty_int) {
                                    int quantity = exist_qty_int + 1;
                                    txt_quantity_popup.setText("" + quantity);

                                    if (PROD_PRICE1 != null) {
                                        int get_price = Integer.parseInt(PROD_PRICE1);
                                        int final_price = Integer.parseInt(txt_pro_price_popup.getText().toString()) + get_price;
                                        txt_pro_price_popup.setText("" + final_price);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        img_decrement_product_popup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int exist_qty = Integer.parseInt(txt_quantity_popup.getText().toString().trim());
                                if (exist_qty >= 2) {
                                    int quantity = exist_qty - 1;
                                    txt_quantity_popup.setText("" + quantity);

                                    if (PROD_PRICE1 != null) {
                                        int get_price_int = Integer.parseInt(PROD_PRICE1);
                                        int final_price = Integer.parseInt(txt_pro_price_popup.getText().toString()) - get_price_int;
                                        txt_pro_price_popup.setText("" + final_price);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        cart_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String quantity = txt_quantity_popup.getText().toString().trim();
                                String price = txt_pro_price_popup.getText().toString().trim();
                                int count, Top_Count_Int;
                                count = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim());
                                Top_Count_Int = Integer.parseInt(Top_Count);

                                // Rewrites price and quantity on every row with this product id;
                                // the row count does not change, so the badge is left as it was.
                                String SELECT_SQL = "UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? WHERE fld_product_id = ?";
                                db.execSQL(SELECT_SQL, new Object[]{price, quantity, PROD_ID});
                                Toast.makeText(getApplicationContext(), "Add to cart Successfully", Toast.LENGTH_LONG).show();
                                popup_dialoge2.dismiss();
                            }
                        });
                        cart_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popup_dialoge2.dismiss();
                            }
                        });
                        popup_dialoge2.show();
                    }

                    // Add popup for a product with chosen options. It works like the plain add
                    // popup but stores the option-id and value-id strings built by Show_Spinner,
                    // and PROD_PRICE is the unit price including the chosen options.
                    public void Call_Custom_Add_to_Cart_Popup(final String PROD_ID, final String PROD_NAME, final String PROD_WEIGHT, final String PROD_PRICE, final String PROD_IMAGE, final String PROD_CURRENCY, final String PROD_STOCKIN, String QUANTITY, final String option_id, final String value_id) {
                        popup_dialoge3 = new Dialog(Act_Mainbk.this);
                        popup_dialoge3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        popup_dialoge3.setContentView(R.layout.xml_add_cart_popup);
                        popup_dialoge3.setCancelable(false);

                        final ImageView img_decrement_product_popup = (ImageView) popup_dialoge3.findViewById(R.id.img_decrement_product_popup);
                        final ImageView img_increment_product_popup = (ImageView) popup_dialoge3.findViewById(R.id.img_increment_product_popup);
                        final TextView txt_quantity_popup = (TextView) popup_dialoge3.findViewById(R.id.txt_quantity_popup);
                        final TextView txt_product_name_popup = (TextView) popup_dialoge3.findViewById(R.id.txt_product_name_popup);
                        final TextView txt_pro_price_popup = (TextView) popup_dialoge3.findViewById(R.id.txt_pro_price_popup);
                        Button cart_add = (Button) popup_dialoge3.findViewById(R.id.cart_add);
                        Button cart_cancel = (Button) popup_dialoge3.findViewById(R.id.cart_cancel);

                        final String PROD_PRICE1 = PROD_PRICE.split(" ")[0];

                        txt_product_name_popup.setText(PROD_NAME);
                        txt_pro_price_popup.setText(PROD_PRICE1);
                        txt_quantity_popup.setText("" + QUANTITY);
                        img_increment_product_popup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String stockin = PROD_STOCKIN;
                                String exist_qty = txt_quantity_popup.getText().toString().trim();
                                int stockin_int = Integer.parseInt(stockin);
                                int exist_qty_int = Integer.parseInt(exist_qty);
                                if (stockin_int > exist_qty_int) {
                                    int quantity = exist_qty_int + 1;
                                    txt_quantity_popup.setText("" + quantity);
                                    if (PROD_PRICE1 != null) {
                                        int get_price = Integer.parseInt(PROD_PRICE1);
                                        int final_price = Integer.parseInt(txt_pro_price_popup.getText().toString()) + get_price;
                                        txt_pro_price_popup.setText("" + final_price);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        img_decrement_product_popup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int exist_qty = Integer.parseInt(txt_quantity_popup.getText().toString().trim());
                                if (exist_qty >= 2) {
                                    int quantity = exist_qty - 1;
                                    txt_quantity_popup.setText("" + quantity);
                                    if (PROD_PRICE1 != null) {
                                        int get_price_int = Integer.parseInt(PROD_PRICE1);
                                        int final_price = Integer.parseInt(txt_pro_price_popup.getText().toString()) - get_price_int;
                                        txt_pro_price_popup.setText("" + final_price);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        cart_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String quantity = txt_quantity_popup.getText().toString().trim();
                                String price = txt_pro_price_popup.getText().toString().trim();
                                int count, Top_Count_Int;
                                count = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim());
                                Top_Count_Int = Integer.parseInt(Top_Count);

                                String prod_item_id = txt_add_to_cart_count.getText().toString().trim();
                                int val = 0;
                                try {
                                    val = Integer.parseInt(prod_item_id) + 1;
                                } catch (Exception e) {

                                }
                                Class_Global.add_cart_value = val;
                                txt_add_to_cart_count.setText("" + val);
                                String SELECT_SQL = "INSERT INTO AddToCart" +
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
                                        "fld_product_single_prod_price) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
                                // After saving, the shared option-selection state is reset to
                                // empty so the next Show_Spinner begins from nothing.
                                db.execSQL(SELECT_SQL, new Object[]{PROD_ID, PROD_NAME, price, PROD_WEIGHT, quantity, PROD_IMAGE, PROD_CURRENCY, option_id, value_id, PROD_STOCKIN, PROD_PRICE});
                                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                                relations = new int[10][10];
                                count_size = new ArrayList<HashMap<String, String>>();
                                VALUE_ID_Main = new ArrayList<>();
                                OPTION_ID_Main = new ArrayList<>();
                                option_id_position_arr = new ArrayList<>();
                                custom_spinner_ele_add = new ArrayList<>();
                                option_id_start = 0;
                                Main_Spinner_Total = 0;
                                popup_dialoge3.dismiss();
                            }
                        });

                        cart_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popup_dialoge3.dismiss();
                            }
                        });
                        popup_dialoge3.show();
                    }

                    // Edit popup for an options product already in the cart; like the plain edit
                    // popup it starts from the stored total and quantity, and the update writes
                    // price and quantity only.
                    public void Call_Custom_Edit_to_Cart_Popup(final String PROD_ID, final String PROD_NAME, String PROD_WEIGHT, String PROD_PRICE, String PROD_IMAGE, String PROD_CURRENCY, final String PROD_STOCKIN, String QUANTITY, String CART_PRICE, String option_id, String value_id) {
                        popup_dialoge4 = new Dialog(Act_Mainbk.this);
                        popup_dialoge4.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        popup_dialoge4.setContentView(R.layout.xml_add_cart_popup);
                        popup_dialoge4.setCancelable(false);

                        final ImageView img_decrement_product_popup = (ImageView) popup_dialoge4.findViewById(R.id.img_decrement_product_popup);
                        final ImageView img_increment_product_popup = (ImageView) popup_dialoge4.findViewById(R.id.img_increment_product_popup);
                        final TextView txt_quantity_popup = (TextView) popup_dialoge4.findViewById(R.id.txt_quantity_popup);
                        final TextView txt_product_name_popup = (TextView) popup_dialoge4.findViewById(R.id.txt_product_name_popup);
                        final TextView txt_pro_price_popup = (TextView) popup_dialoge4.findViewById(R.id.txt_pro_price_popup);
                        Button cart_add = (Button) popup_dialoge4.findViewById(R.id.cart_add);
                        Button cart_cancel = (Button) popup_dialoge4.findViewById(R.id.cart_cancel);
                        final String PROD_PRICE1 = PROD_PRICE.split(" ")[0];
                        final String PROD_PRICE2 = CART_PRICE.split(" ")[0];

                        txt_product_name_popup.setText(PROD_NAME);
                        txt_pro_price_popup.setText(PROD_PRICE2);
                        txt_quantity_popup.setText("" + QUANTITY);


                        img_increment_product_popup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String stockin = PROD_STOCKIN;
                                String exist_qty = txt_quantity_popup.getText().toString().trim();
                                int stockin_int = Integer.parseInt(stockin);
                                int exist_qty_int = Integer.parseInt(exist_qty);
                                if (stockin_int > exist_qty_int) {
                                    int quantity = exist_qty_int + 1;
                                    txt_quantity_popup.setText("" + quantity);

                                    String get_price_string = PROD_PRICE1;
                                    int get_price;
                                    int final_price;
                                    if (get_price_string != null) {
                                        get_price = Integer.parseInt(get_price_string);
                                        final_price = Integer.parseInt(txt_pro_price_popup.getText().toString()) + get_price;
                                        txt_pro_price_popup.setText("" + final_price);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Limited Stock avilable..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        img_decrement_product_popup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int exist_qty = Integer.parseInt(txt_quantity_popup.getText().toString().trim());
                                if (exist_qty >= 2) {
                                    int quantity = exist_qty - 1;
                                    txt_quantity_popup.setText("" + quantity);

                                    String get_price_string = PROD_PRICE1;
                                    int get_price_int;
                                    int final_price;
                                    if (get_price_string != null) {
                                        get_price_int = Integer.parseInt(get_price_string);
                                        final_price = Integer.parseInt(txt_pro_price_popup.getText().toString()) - get_price_int;
                                        txt_pro_price_popup.setText("" + final_price);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Can't make quantity to 0.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        cart_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String quantity = txt_quantity_popup.getText().toString().trim();
                                String price = txt_pro_price_popup.getText().toString().trim();
                                int count, Top_Count_Int, get_quantity_int;
                                count = Integer.parseInt(txt_add_to_cart_count.getText().toString().trim());
                                Top_Count_Int = Integer.parseInt(Top_Count);

                                get_quantity_int = Integer.parseInt(quantity);

                                // Updates by product id, so each row holding this product gets the
                                // new total and quantity.
                                String SELECT_SQL = "UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? WHERE fld_product_id = ?";
                                db.execSQL(SELECT_SQL, new Object[]{price, quantity, PROD_ID});
                                Toast.makeText(getApplicationContext(), "Add to cart Successfully", Toast.LENGTH_LONG).show();
                                popup_dialoge4.dismiss();
                            }
                        });
                        cart_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                popup_dialoge4.dismiss();
                            }
                        });
                        popup_dialoge4.show();
                    }

                    // Builds the options popup. The options JSON is grouped into runs of equal
                    // optionId (count_size), one labelled spinner is created per run, and each
                    // selection updates the price, value-id and option-id text views. The add
                    // button hands the result to the options add or edit popup; both buttons reset
                    // the shared selection state.
                    private void Show_Spinner(String pro_cstm_item, String pro_cstm_title, String pro_cstm_id, String pro_cstm_des, final String product_immutable_price) {
                        popup_dialog = new Dialog(Act_Mainbk.this);
                        popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        popup_dialog.setContentView(R.layout.xml_show_custom_product);
                        popup_dialog.setCancelable(false);
                        // Main_Spinner_Total starts at 0; txt_FINAL_RATE starts at the base price
                        // and becomes the running total as selections change.
                        Main_Spinner_Total = 0;

                        TableLayout tbl_custom_spinner = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);
                        Button btn_add_to_cart = (Button) popup_dialog.findViewById(R.id.btn_add_to_cart);
                        Button btn_cancle = (Button) popup_dialog.findViewById(R.id.btn_cancle);
                        TextView txt_prod_name = (TextView) popup_dialog.findViewById(R.id.txt_prod_name);
                        TextView in_stock_or_not = (TextView) popup_dialog.findViewById(R.id.txt_in_stock_or_not);
                        TextView txt_custom_prod_price = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_price);
                        TextView txt_custom_prod_desc = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_desc);
                        TextView txt_custom_prod_seleted_position = (TextView) popup_dialog.findViewById(R.id.txt_custom_prod_seleted_position);
                        TextView txt_PRODUCT_ID = (TextView) popup_dialog.findViewById(R.id.txt_PRODUCT_ID);
                        TextView txt_OPTION_ID = (TextView) popup_dialog.findViewById(R.id.txt_OPTION_ID);
                        TextView txt_VALUE_ID = (TextView) popup_dialog.findViewById(R.id.txt_VALUE_ID);
                        TextView txt_FINAL_RATE = (TextView) popup_dialog.findViewById(R.id.txt_FINAL_RATE);
                        TextView txt_FINAL_Prod_nm = (TextView) popup_dialog.findViewById(R.id.txt_FINAL_Prod_nm);

                        // Descriptions shorter than two characters hide the description view.
                        if (pro_cstm_des.length() >= 2) {
                            txt_custom_prod_desc.setVisibility(View.VISIBLE);
                            txt_custom_prod_desc.setText(pro_cstm_des);
                        } else {
                            txt_custom_prod_desc.setVisibility(View.GONE);
                        }

                        txt_prod_name.setText(pro_cstm_title);
                        txt_PRODUCT_ID.setText("" + pro_cstm_id);
                        txt_FINAL_RATE.setText("" + product_immutable_price);

                        ArrayList<String> list_array = new ArrayList<>();

                        List<String> option_id_ArrayList = new ArrayList<String>();
                        List<String> option_id_ArrayList1 = new ArrayList<String>();
                        List<String> spinner_position_aray = new ArrayList<String>();
                        List<String> value_id_aray = new ArrayList<String>();
                        JSONArray json = new JSONArray();
                        try {
                            // An unparsable options string is printed and the empty array stays,
                            // which gives zero groups and an empty spinner area.
                            json = new JSONArray(pro_cstm_item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject jsonObj = new JSONObject();
                        int option_protcount = json.length();
                        int bigzise = json.length();

                        // option_ids holds each option's optionId as an int in JSON order; a JSON
                        // failure leaves that slot at 0.
                        int option_ids[] = new int[bigzise];
                        for (int i = 0; i < option_protcount; i++) {
                            try {
                                option_ids[i] = Integer.parseInt(json.getJSONObject(i).getString("optionId").toString().trim());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Worked example for the grouping below: ids 5, 5, 7, 7, 7, 9 give 5@2,
                        // then 7@3 with tmp stopped at the last index, and the tail check adds 9@1
                        // because 7 differs from 9. Ids 5, 5 give only 5@2. Repeats that are not
                        // adjacent, such as 5, 7, 5, become three separate groups.
                        int tmp = 0;

                        int KEY_ACC;
                        int i = 0;
                        // group consecutive options sharing an optionId into "optionId@count" entries
                        while (i < bigzise) {
                            KEY_ACC = 0;
                            int key = option_ids[i];
                            for (tmp = i; tmp < bigzise; tmp++) {
                                if (key != option_ids[tmp]) {
                                    // Resumes the outer scan at the first id of the next run.
                                    i = tmp;
                                    break;
                                }
                                KEY_ACC++;
                            }
                            // Every run is recorded, a single option as "@1".
                            if (KEY_ACC > 0) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "" + key + "@" + KEY_ACC);
                                count_size.add(map);
                            }
                            // More ids remain past this run, so the outer loop continues from the
                            // new i.
                            if (tmp < bigzise - 1) {
                                continue;
                            }
                            // The tail check reads the last recorded group, which the first run
                            // has already added.
                            int last_inser_checking = count_size.size() - 1;
                            String ele_this_fld = count_size.get(last_inser_checking).get("key").toString().trim().split("@")[0];
                            int checking = Integer.parseInt(ele_this_fld);
                            // When the scan stopped at the last index, that final id was not
                            // counted; it is added as a one-option group unless it matches the
                            // last recorded group.
                            if (checking != option_ids[bigzise - 1]) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "" + option_ids[bigzise - 1] + "@" + 1);
                                count_size.add(map);
                            }
                            break;
                        }

                        //Spinner is Here which Hold value and key

                        TableRow.LayoutParams paramsSpin = new TableRow.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                        TableRow.LayoutParams paramsSpinTxt = new TableRow.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                        TableLayout tbl_custom_spinner_allele = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);
                        // A new list for this popup, so spinners of an earlier popup are not read
                        // by the add button.
                        list_spinner_et = new ArrayList<Spinner>();

                        tbl_custom_spinner_allele.removeAllViews();

                        tbl_custom_spinner_allele = (TableLayout) popup_dialog.findViewById(R.id.tbl_custom_spinner);

                        ScrollView scrollView = new ScrollView(Act_Mainbk.this);
                        LinearLayout ll = new LinearLayout(Act_Mainbk.this);
                        ll.setOrientation(LinearLayout.VERTICAL);

                        // Per group ii: the count comes from count_size, options from
                        // spinner_count_start up to start plus count fill one spinner, and the
                        // start then advances. E.g. groups 5@2 and 7@3 use options 0 to 1, then 2
                        // to 4.
                        for (int ii = 0; ii < count_size.size(); ii++) {
                            List<String> list = new ArrayList<>();

                            String view_count = count_size.get(ii).get("key").toString().trim().split("@")[1];
                            String group_option_id = count_size.get(ii).get("key").toString().trim().split("@")[0];
                            spinner_count_val = spinner_count_start + Integer.parseInt(view_count);
                            // Arrays are sized to the running end index, so they can be indexed
                            // both by the global option index k and by the group index ii.
                            final Spinner dynamicSpinners[] = new Spinner[spinner_count_val];
                            final TextView txt_title[] = new TextView[spinner_count_val];

                            final String[] spinnerArray = new String[spinner_count_val];

                            // creating view element
                            for (int k = spinner_count_start; k < spinner_count_val; k++) {
                                try {
                                    JSONObject jsonObj1 = json.getJSONObject(k);
                                    int id = Integer.parseInt(jsonObj1.getString("optionId").toString().trim());
                                    Currency = jsonObj1.getString("currency");

                                    if (id == Integer.parseInt(group_option_id)) {
                                        // Free options show only their title; priced ones show
                                        // title @ currency price, a format the selection listener
                                        // later splits on @ and on spaces.
                                        if (Integer.parseInt(jsonObj1.getString("price").toString().trim()) == 0) {
                                            spinnerArray[k] = "" + jsonObj1.getString("title");
                                        } else {
                                            spinnerArray[k] = "" + jsonObj1.getString("title") + " @ " + jsonObj1.getString("currency") + " " + jsonObj1.getString("price").toString().trim();
                                        }

                                        String option_id = jsonObj1.getString("optionId");
                                        String optionName = jsonObj1.getString("optionName").toString().trim();
                                        String value_id = jsonObj1.getString("value_id").toString().trim();

                                        list.add(spinnerArray[k]);
                                        // These lists are shared across groups and only grow, so
                                        // list index k matches option k of the JSON when every
                                        // option falls in its group.
                                        option_id_ArrayList.add(option_id);
                                        option_id_ArrayList1.add("" + id);
                                        spinner_position_aray.add(optionName);
                                        value_id_aray.add(value_id);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            spinner_count_start = spinner_count_val;

                            // Only slot ii of each array holds this group's spinner and label.
                            dynamicSpinners[ii] = new Spinner(Act_Mainbk.this);
                            txt_title[ii] = new TextView(Act_Mainbk.this);
                            // The label is the optionName of the last option added, which is the
                            // name of this group.
                            String size_spiner_txt = "" + spinner_position_aray.get(spinner_position_aray.size() - 1);
                            txt_title[ii].setText(size_spiner_txt);
                            txt_title[ii].setPadding(5, 10, 0, 10);
                            txt_title[ii].setLayoutParams(paramsSpin);

                            TableRow tbl_txt_row = new TableRow(Act_Mainbk.this);
                            TableRow tbl_spin_row = new TableRow(Act_Mainbk.this);
                            tbl_txt_row.setGravity(Gravity.LEFT);
                            tbl_spin_row.setGravity(Gravity.LEFT);
                            tbl_txt_row.addView(txt_title[ii]);
                            tbl_txt_row.setLayoutParams(paramsSpinTxt);

                            // Spinner ids 200, 201 and so on encode the group index; the listener
                            // subtracts 200 to recover it, and 200 marks the first group.
                            dynamicSpinners[ii].setId(ii + 200);
                            String spin_pos_name_tag = count_size.get(ii).get("key").toString().trim().split("@")[1];
                            relations[ii][0] = (ii + 200);
                            relations[ii][1] = Integer.parseInt(spin_pos_name_tag);

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Act_Mainbk.this, android.R.layout.simple_spinner_item, list);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            dynamicSpinners[ii].setAdapter(dataAdapter);
                            dynamicSpinners[ii].setGravity(Gravity.LEFT);
                            dynamicSpinners[ii].setTag(ii);
                            dynamicSpinners[ii].setBackgroundResource(R.drawable.spinner_bg);
                            dynamicSpinners[ii].setLayoutParams(paramsSpin);
                            dynamicSpinners[ii].setPadding(5, 15, 0, 15);
                            tbl_spin_row.addView(dynamicSpinners[ii]);
                            tbl_spin_row.setLayoutParams(paramsSpinTxt);
                            ll.addView(tbl_txt_row);
                            ll.addView(tbl_spin_row);
                            list_spinner_et.add(dynamicSpinners[ii]);

                            final List<String> final_option_id_ArrayList2 = option_id_ArrayList;
                            final List<String> final_value_id_aray = value_id_aray;
                            final TextView txt_custom_prod_price_Final = txt_custom_prod_price;
                            final TextView txt_VALUE_ID_final = txt_VALUE_ID;
                            final TextView txt_OPTION_ID_final = txt_OPTION_ID;

                            // Converts the spinner position into a global option index, records
                            // the value and option ids, then adjusts the running price. Spinners
                            // report their initial item once laid out, so each group records a
                            // selection even if the user never touches it.
                            dynamicSpinners[ii].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    option_id_position_val = position;

                                    int parent_id = parent.getId();

                                    String selected_spinnr_id = "" + parent.getId();
                                    int tag_int1 = Integer.parseInt(selected_spinnr_id) - 200;
                                    selected_spinnr_id = String.valueOf(selected_spinnr_id);

                                    // For groups after the first, the counts of all earlier groups
                                    // are added: counts 2, 3, 1 and position 1 in group 1 give 2 +
                                    // 1 = 3. Both branches add the same offset.
                                    if (tag_int1 != 0) {
                                        if (position == 0) {
                                            int all_item = 0;
                                            for (int p = 0; p < tag_int1; p++) {
                                                int first_value = Integer.parseInt(count_size.get(p).get("key").toString().trim().split("@")[1]);
                                                all_item = all_item + first_value;
                                            }
                                            position = all_item + position;
                                        } else {
                                            int all_item = 0;
                                            for (int p = 0; p < tag_int1; p++) {
                                                int first_value = Integer.parseInt(count_size.get(p).get("key").toString().trim().split("@")[1]);
                                                all_item = all_item + first_value;
                                            }
                                            position = all_item + position;
                                        }
                                    }
                                    int selected_spinnr_id_int = parent.getId();
                                    // The global index picks the value id, which must parse as an
                                    // int.
                                    String getpos_index = final_value_id_aray.get(position);
                                    int getpos_index_int = Integer.parseInt(getpos_index);
                                    // Existing entries are scanned in order: one containing this
                                    // spinner's id is removed with its option id, and when it was
                                    // first in the list the new spinnerId.valueId is appended and
                                    // the scan stops. The first entry not containing the id
                                    // triggers a single append, guarded by dub_control2. An empty
                                    // list simply appends.
                                    if (VALUE_ID_Main.size() > 0) {
                                        int final_size = VALUE_ID_Main.size();
                                        boolean dub_control = false;
                                        boolean dub_control2 = false;
                                        for (int dup = 0; dup < final_size; dup++) {
                                            boolean contain = VALUE_ID_Main.get(dup).contains(selected_spinnr_id);
                                            if (contain == true) {
                                                if (dub_control == false) {
                                                    VALUE_ID_Main.remove(dup);
                                                    OPTION_ID_Main.remove(dup);
                                                    if (dup == 0) {
                                                        VALUE_ID_Main.add("" + "" + parent.getId() + "." + final_value_id_aray.get(position));
                                                        option_id_start = option_id_start + position;
                                                        // Once every group has a recorded position, the
                                                        // option id for this spinner comes from its recorded
                                                        // position instead of the running index.
                                                        if (option_id_position_arr.size() == count_size.size()) {
                                                            int size_ex = parent.getId() - 200;
                                                            int pos = Integer.parseInt(option_id_position_arr.get(size_ex).toString().trim());
                                                            OPTION_ID_Main.add("" + final_option_id_ArrayList2.get(pos));

                                                        } else {
                                                            option_id_position_arr.add("" + option_id_start);
                                                            OPTION_ID_Main.add("" + final_option_id_ArrayList2.get(option_id_start));
                                                        }
                                                        break;
                                                    } else {
                                                        dub_control = true;
                                                    }
                                                }
                                            } else {
                                                if (dub_control2 == false) {
                                                    VALUE_ID_Main.add("" + "" + parent.getId() + "." + final_value_id_aray.get(position));
                                                    option_id_start = position;

                                                    if (option_id_position_arr.size() == count_size.size()) {
                                                        int size_ex = parent.getId() - 200;
                                                        int pos = Integer.parseInt(option_id_position_arr.get(size_ex).toString().trim());
                                                        OPTION_ID_Main.add("" + final_option_id_ArrayList2.get(pos));
                                                    } else {
                                                        option_id_position_arr.add("" + option_id_start);
                                                        OPTION_ID_Main.add("" + final_option_id_ArrayList2.get(option_id_start));
                                                    }
                                                    dub_control2 = true;
                                                }
                                            }
                                        }

                                    } else {
                                        VALUE_ID_Main.add("" + "" + parent.getId() + "." + final_value_id_aray.get(position));
                                        option_id_start = option_id_start + position;
                                        if (option_id_position_arr.size() == count_size.size()) {
                                            int size_ex = parent.getId() - 200;
                                            int pos = Integer.parseInt(option_id_position_arr.get(size_ex).toString().trim());
                                            OPTION_ID_Main.add("" + final_option_id_ArrayList2.get(pos));
                                        } else {
                                            option_id_position_arr.add("" + option_id_start);
                                            OPTION_ID_Main.add("" + final_option_id_ArrayList2.get(option_id_start));
                                        }
                                    }
                                    // The id text views are rebuilt from the lists as .a.b.c
                                    // strings; the add button strips the leading dot.
                                    txt_VALUE_ID_final.setText("");
                                    txt_OPTION_ID_final.setText("");
                                    for (int t = 0; t < VALUE_ID_Main.size(); t++) {
                                        String VALUE_ID_Main_extracted_val1 = VALUE_ID_Main.get(t).split("\\.")[1];
                                        txt_VALUE_ID_final.append("." + VALUE_ID_Main_extracted_val1);

                                        String OPTION_ID_Main_extracted_val1 = OPTION_ID_Main.get(t);
                                        txt_OPTION_ID_final.append("." + OPTION_ID_Main_extracted_val1);
                                    }

                                    // The first spinner (id 200) reloads the total from
                                    // txt_FINAL_RATE before applying its change; other spinners
                                    // continue from the in-memory Main_Spinner_Total.
                                    if (parent_id == 200) {
                                        // Resets the displayed price to the base price before the
                                        // option adjustment is applied.
                                        int product_immutable_price1 = Integer.parseInt(product_immutable_price);
                                        String Product_immutable_price2 = String.valueOf(product_immutable_price1);
                                        txt_custom_prod_price_Final.setText("" + product_immutable_price1);

                                        String prod_name = parent.getSelectedItem().toString().trim();
                                        String prod_name_2 = parent.getTag().toString().trim();
                                        Main_Spinner_Total = Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
                                        // Priced option: title @ currency amount splits into
                                        // price_with_cy (the currency) and price_with_cy2 (the
                                        // amount).
                                        if (prod_name.contains("@")) {
                                            String[] currency_power = prod_name.split("@");
                                            String prod_name_ex = currency_power[0].trim();
                                            String[] currency_price = currency_power[1].trim().split(" ");
                                            String price_with_cy = currency_price[0];
                                            String price_with_cy2 = currency_price[1];
                                            int size_this = custom_spinner_ele_add.size();
                                            // Looks for an earlier entry of this spinner; when
                                            // none matches, del_id stays 0 and entry 0 is
                                            // examined.
                                            if (size_this >= 1) {
                                                int selected_id = parent.getId();
                                                int del_id = 0;
                                                for (int ai = 0; ai < size_this; ai++) {
                                                    boolean check_cur_update = custom_spinner_ele_add.get(ai).contains("" + selected_id + ".");
                                                    if (check_cur_update) {
                                                        del_id = ai;
                                                        break;
                                                    }
                                                }
                                                String final_val = custom_spinner_ele_add.get(del_id);
                                                String[] id_and_price = final_val.split("\\.");
                                                int new_price = Integer.parseInt(id_and_price[1]);
                                                int id_to_comp = Integer.parseInt(id_and_price[0]);
                                                // Switching between priced options swaps the old
                                                // price for the new one. E.g. base 500 and Large @
                                                // Rs 50 gave 550; choosing XL @ Rs 80 computes 550 -
                                                // 50 + 80 = 580, appends the new entry and removes
                                                // the old.
                                                if (new_price > 0) {
                                                    if (parent.getId() == id_to_comp) {
                                                        Main_Spinner_Total = Main_Spinner_Total - new_price;
                                                        custom_spinner_ele_add.add("" + parent.getId() + "." + price_with_cy2);
                                                        Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(price_with_cy2);
                                                        txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                                        txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                                        custom_spinner_ele_add.remove(del_id);
                                                        return;

                                                    }
                                                }
                                                // First priced choice for this spinner: its price is
                                                // added to txt_FINAL_RATE, e.g. 500 + 50 = 550, and
                                                // the display reads the currency then the total.
                                                custom_spinner_ele_add.add("" + parent.getId() + "." + price_with_cy2);
                                                Main_Spinner_Total = Integer.parseInt(price_with_cy2) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
                                                String get_string = price_with_cy + " " + Main_Spinner_Total;
                                                txt_custom_prod_price.setText("");
                                                txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                                txt_custom_prod_price.setText("" + get_string);
                                                txt_FINAL_Prod_nm.setText("" + prod_name_ex);
                                            } else {
                                                custom_spinner_ele_add.add("" + parent.getId() + "." + price_with_cy2);
                                                Main_Spinner_Total = Integer.parseInt(price_with_cy2) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
                                                String get_string = price_with_cy + " " + Main_Spinner_Total;
                                                txt_custom_prod_price.setText("");
                                                txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                                txt_custom_prod_price.setText("" + get_string);
                                                txt_FINAL_Prod_nm.setText("" + prod_name_ex);
                                            }

                                        } else {
                                            // Free option: if this spinner held a priced entry,
                                            // its price is subtracted and the entry dropped, e.g.
                                            // 580 - 80 = 500; the result is then written back to
                                            // txt_FINAL_RATE.
                                            int size_this = custom_spinner_ele_add.size();
                                            if (size_this >= 1) {
                                                int selected_id = parent.getId();
                                                int del_id = 0;
                                                for (int ai = 0; ai < size_this; ai++) {
                                                    boolean check_cur_update = custom_spinner_ele_add.get(ai).contains("" + selected_id + ".");
                                                    if (check_cur_update) {
                                                        del_id = ai;
                                                        break;
                                                    }
                                                }
                                                String final_val = custom_spinner_ele_add.get(del_id);
                                                String[] id_and_price = final_val.split("\\.");
                                                int new_price = Integer.parseInt(id_and_price[1]);
                                                int id_to_comp = Integer.parseInt(id_and_price[0]);
                                                if (new_price > 0) {
                                                    if (parent.getId() == id_to_comp) {
                                                        Main_Spinner_Total = Main_Spinner_Total - new_price;
                                                        txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                                        custom_spinner_ele_add.remove(del_id);
                                                    } else {
                                                        txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                                    }
                                                } else {
                                                    txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                                }
                                            } else {
                                                txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                            }
                                            txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                            txt_FINAL_Prod_nm.setText("" + prod_name);
                                        }
                                    } else {
                                        // Later spinners follow the same add, swap and remove
                                        // rules as the first, but start from Main_Spinner_Total as
                                        // left by the previous selection rather than reloading
                                        // txt_FINAL_RATE.
                                        String Product_immutable_price2 = String.valueOf(Integer.parseInt(product_immutable_price));

                                        String prod_name = parent.getSelectedItem().toString().trim();
                                        String prod_name_2 = parent.getTag().toString().trim();
                                        if (prod_name.contains("@")) {
                                            String[] currency_power = prod_name.split("@");
                                            String prod_name_ex = currency_power[0].trim();
                                            String[] currency_price = currency_power[1].trim().split(" ");
                                            String price_with_cy = currency_price[0];
                                            String price_with_cy2 = currency_price[1];
                                            int size_this = custom_spinner_ele_add.size();
                                            if (size_this >= 1) {
                                                int selected_id = parent.getId();
                                                int del_id = 0;
                                                for (int ai = 0; ai < size_this; ai++) {
                                                    boolean check_cur_update = custom_spinner_ele_add.get(ai).contains("" + selected_id + ".");
                                                    if (check_cur_update) {
                                                        del_id = ai;
                                                        break;
                                                    }
                                                }
                                                String final_val = custom_spinner_ele_add.get(del_id);
                                                String[] id_and_price = final_val.split("\\.");
                                                int new_price = Integer.parseInt(id_and_price[1]);
                                                int id_to_comp = Integer.parseInt(id_and_price[0]);
                                                if (new_price > 0) {
                                                    if (parent.getId() == id_to_comp) {
                                                        Main_Spinner_Total = Main_Spinner_Total - new_price;
                                                        custom_spinner_ele_add.add("" + parent.getId() + "." + price_with_cy2);
                                                        Main_Spinner_Total = Main_Spinner_Total + Integer.parseInt(price_with_cy2);
                                                        txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                                        txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                                        custom_spinner_ele_add.remove(del_id);
                                                        return;

                                                    }
                                                }
                                                custom_spinner_ele_add.add("" + parent.getId() + "." + price_with_cy2);
                                                Main_Spinner_Total = Integer.parseInt(price_with_cy2) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
                                                String get_string = price_with_cy + " " + Main_Spinner_Total;
                                                txt_custom_prod_price.setText("");
                                                txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                                txt_custom_prod_price.setText("" + get_string);
                                                txt_FINAL_Prod_nm.setText("" + prod_name_ex);
                                            } else {
                                                custom_spinner_ele_add.add("" + parent.getId() + "." + price_with_cy2);
                                                Main_Spinner_Total = Integer.parseInt(price_with_cy2) + Integer.parseInt(txt_FINAL_RATE.getText().toString().trim());
                                                String get_string = price_with_cy + " " + Main_Spinner_Total;
                                                txt_custom_prod_price.setText("");
                                                txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                                txt_custom_prod_price.setText("" + get_string);
                                                txt_FINAL_Prod_nm.setText("" + prod_name_ex);
                                            }

                                        } else {
                                            // Same free-option removal as for the first spinner,
                                            // using the running total.
                                            int size_this = custom_spinner_ele_add.size();
                                            if (size_this >= 1) {
                                                int selected_id = parent.getId();
                                                int del_id = 0;
                                                for (int ai = 0; ai < size_this; ai++) {
                                                    boolean check_cur_update = custom_spinner_ele_add.get(ai).contains("" + selected_id + ".");
                                                    if (check_cur_update) {
                                                        del_id = ai;
                                                        break;
                                                    }
                                                }
                                                String final_val = custom_spinner_ele_add.get(del_id);
                                                String[] id_and_price = final_val.split("\\.");
                                                int new_price = Integer.parseInt(id_and_price[1]);
                                                int id_to_comp = Integer.parseInt(id_and_price[0]);
                                                if (new_price > 0) {
                                                    if (parent.getId() == id_to_comp) {
                                                        Main_Spinner_Total = Main_Spinner_Total - new_price;
                                                        txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                                        custom_spinner_ele_add.remove(del_id);
                                                    } else {
                                                        txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                                    }
                                                } else {
                                                    txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                                }
                                            } else {
                                                txt_custom_prod_price.setText("" + Currency + " " + Main_Spinner_Total);
                                            }
                                            txt_FINAL_RATE.setText("" + Main_Spinner_Total);
                                            txt_FINAL_Prod_nm.setText("" + prod_name);
                                        }
                                    }
                                }

                                // No selection leaves all state unchanged.
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    return;
                                }
                            });
                        }
                        // All spinner rows go into one vertical layout inside a scroll view, which
                        // is added to the table.
                        scrollView.addView(ll);

                        tbl_custom_spinner_allele.addView(scrollView);

                        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String insert_take_string_filed = "";
                                // Builds a ,item#tag string from every spinner in group order.
                                for (Spinner spinner : list_spinner_et) {
                                    insert_take_string_filed = insert_take_string_filed + "," + spinner.getSelectedItem().toString().trim() + "#" + spinner.getTag().toString().trim();
                                }

                                String prod_item_id = mainHolder.id.getText().toString().trim();
                                // The stored title is the product title, then # and the last
                                // chosen option name.
                                String prod_title = mainHolder.title.getText().toString().trim() + "#" + txt_FINAL_Prod_nm.getText().toString().trim();
                                String prod_weight = mainHolder.weight.getText().toString().trim();
                                String prod_item_price_with_Currency = txt_custom_prod_price.getText().toString().trim();
                                String prod_image = mainHolder.product_img_path.getText().toString().trim();
                                String in_stock_or_not = mainHolder.recycler_view_product_stock.getText().toString().trim();
                                // Price text is currency then total and is split as in the plain
                                // flow: prod_item_price gets the currency and prod_currency the
                                // total, and the popup calls pass them in swapped slots so
                                // PROD_PRICE receives the total.
                                String[] currency_price = prod_item_price_with_Currency.split(" ");
                                String prod_item_price = currency_price[0];
                                String prod_currency = currency_price[1];
                                final String PROD_STOCKIN = in_stock_or_not;

                                String option_id = txt_OPTION_ID.getText().toString().trim();
                                // Strips the leading dot left by the .a.b format.
                                if (option_id.startsWith(".")) {
                                    option_id = option_id.substring(1);
                                }
                                String value_id = txt_VALUE_ID.getText().toString().trim();
                                if (value_id.startsWith(".")) {
                                    value_id = value_id.substring(1);
                                }
                                String SELECT_SQL = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
                                Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{prod_item_id});
                                if (c == null) {
                                    tblcnt = 0;
                                } else {
                                    tblcnt = cursor.getCount();
                                }
                                // An existing row opens the options edit popup with its stored
                                // total and quantity; otherwise the options add popup starts at
                                // quantity 1 with the chosen ids.
                                if (tblcnt > 0) {
                                    cursor.moveToFirst();
                                    String cart_price = cursor.getString(3);
                                    Top_Count = cursor.getString(5);
                                    Call_Custom_Edit_to_Cart_Popup(prod_item_id, prod_title, prod_weight, prod_currency, prod_image, prod_item_price, in_stock_or_not, Top_Count, cart_price, option_id, value_id);
                                } else {
                                    Top_Count = "0";
                                    Call_Custom_Add_to_Cart_Popup(prod_item_id, prod_title, prod_weight, prod_currency, prod_image, prod_item_price, PROD_STOCKIN, "1", option_id, value_id);
                                }
                                // Selection state is reset whether the add or the edit popup was
                                // opened, so the next options popup rebuilds its groups from
                                // scratch.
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
                        btn_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel resets the same shared state, so abandoned selections do
                                // not carry into the next popup.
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
                // Opens the cart screen without finishing this one, so back returns here.
                mainHolder.btn_go_to_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent app_back = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
                        startActivity(app_back);
                    }
                });
        }
    }

    /**
     * popup_dialog is the options popup, popup_dialog1 the stock dialog, popup_dialog1_grouped the
     * grouped popup and popup_dialog2 the introduction.
     */
    Dialog popup_dialog, popup_dialog1, popup_dialog1_grouped, popup_dialog2;

    /**
     * Shows the children of a grouped product with + and - controls. The add button writes every
     * staged entry whose quantity is not 0, updating an existing row or inserting a new one, then
     * closes the popup and refreshes the badge.
     */
    private void grouped_product_popup(String groped_pro_title) {
        arr_list_add_product_to_cart = new ArrayList<>();
        popup_dialog1_grouped = new Dialog(this);
        popup_dialog1_grouped.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog1_grouped.setContentView(R.layout.xml_grouped_products_popup);

        RecyclerView rv_grouped_products = (RecyclerView) popup_dialog1_grouped.findViewById(R.id.rv_grouped_products);
        TextView tv_product_name = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_product_name);
        final TextView tv_add_to_cart = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_add_to_cart);
        final TextView tv_cancel = (TextView) popup_dialog1_grouped.findViewById(R.id.tv_cancel);
        tv_product_name.setText(groped_pro_title);
        tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < arr_list_add_product_to_cart.size(); i++) {
                    String prod_item_id = arr_list_add_product_to_cart.get(i).get("product_id").toString();
                    String prod_item_price = arr_list_add_product_to_cart.get(i).get("product_price").toString();
                    String quantity = arr_list_add_product_to_cart.get(i).get("product_qty").toString();
                    String prod_title = arr_list_add_product_to_cart.get(i).get("product_name").toString();
                    String prod_weight = arr_list_add_product_to_cart.get(i).get("product_weight").toString();
                    String prod_image = arr_list_add_product_to_cart.get(i).get("product_image").toString();
                    String prod_currency = arr_list_add_product_to_cart.get(i).get("product_currency").toString();
                    String option_id = arr_list_add_product_to_cart.get(i).get("product_options_id").toString();
                    String value_id = arr_list_add_product_to_cart.get(i).get("product_options_value").toString();
                    String stockin = arr_list_add_product_to_cart.get(i).get("product_stockin_value").toString();
                    String price = arr_list_add_product_to_cart.get(i).get("product_single_prod_price").toString();

                    if (!quantity.equals("0")) {
                        // Line total is quantity times unit price in float arithmetic, stored as
                        // text: 3 and 120 give 360.0.
                        String grand_total = String.valueOf(Integer.parseInt(quantity) * Float.parseFloat(price));
                        String SELECT_SQL = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
                        Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{prod_item_id});
                        int tblcnt;
                        if (c == null) {
                            tblcnt = 0;
                        } else {
                            tblcnt = cursor.getCount();
                        }
                        // Existing row: its price and quantity are replaced by the staged values.
                        if (tblcnt > 0) {
                            SELECT_SQL = "UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? WHERE fld_product_id = ?";
                            db.execSQL(SELECT_SQL, new Object[]{grand_total, arr_list_add_product_to_cart.get(i).get("product_qty").toString(), prod_item_id});
                        } else {
                            // New child rows store the literal null in the option columns, like
                            // plain products.
                            SELECT_SQL = "INSERT INTO" +
                                    " AddToCart" +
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
                                    "fld_product_single_prod_price) " +
                                    "VALUES(?, ?, ?, ?, ?, ?, ?, 'null', 'null', ?, ?);";
                            db.execSQL(SELECT_SQL, new Object[]{
                                    prod_item_id,
                                    prod_title,
                                    String.valueOf(Integer.parseInt(quantity) * Float.parseFloat(price)),
                                    prod_weight,
                                    quantity,
                                    prod_image,
                                    prod_currency,
                                    stockin,
                                    price});
                        }
                    }
                }
                popup_dialog1_grouped.dismiss();
                // Recounts the rows so the badge reflects any inserts.
                Set_Referash_Data();
            }

        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialog1_grouped.dismiss();
            }
        });

        // The adapter reads arr_list_grouped_product directly, so that list must be set before the
        // popup opens.
        RecyclerView_GroupedProducts_Adapter adapter = new RecyclerView_GroupedProducts_Adapter(this);
        rv_grouped_products.setLayoutManager(new LinearLayoutManager(this));
        rv_grouped_products.setItemAnimator(new DefaultItemAnimator());
        rv_grouped_products.setAdapter(adapter);
        popup_dialog1_grouped.show();

    }

    /**
     * Binds the child products of arr_list_grouped_product. Each row shows its cart quantity from
     * AddToCart; + stages a new quantity in arr_list_add_product_to_cart, while - writes to
     * AddToCart at once.
     */
    public class RecyclerView_GroupedProducts_Adapter extends RecyclerView.Adapter<RecyclerViewHolder_Grouped_Products> {
        private Context context;

        public RecyclerView_GroupedProducts_Adapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerViewHolder_Grouped_Products onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_grouped_products, parent, false);
            RecyclerViewHolder_Grouped_Products viewHolder = new RecyclerViewHolder_Grouped_Products(v);
            return viewHolder;
        }

        /**
         * Position as view type, as in RecyclerView_Adapter, so no holder is shared between
         * positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return (null != arr_list_grouped_product ? arr_list_grouped_product.size() : 0);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder_Grouped_Products holder, final int position) {

            String prod_item_id = arr_list_grouped_product.get(position).get("product_id").toString();
            String prod_item_name = arr_list_grouped_product.get(position).get("product_name").toString();
            String prod_item_length = arr_list_grouped_product.get(position).get("product_length").toString();
            String prod_item_size = arr_list_grouped_product.get(position).get("product_size").toString();
            String prod_item_price = arr_list_grouped_product.get(position).get("product_price").toString();
            String prod_item_package_include = arr_list_grouped_product.get(position).get("product_package_include").toString();

            //grouped_product - HashMap Data
            holder.tv_prod_name.setText(prod_item_name);
            holder.tv_package_composition.setText(prod_item_package_include);
            holder.tv_file_length.setText(prod_item_length);
            holder.tv_file_size.setText(prod_item_size);
            // Price is shown with a fixed Rs. prefix and /- suffix rather than the child's
            // currency field.
            holder.txt_price.setText("Rs." + prod_item_price + "/-");
            //get qTY COUNT

            String SELECT_SQL = "SELECT * FROM AddToCart WHERE fld_product_id = ?";
            Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{prod_item_id});
            int tblcnt;
            if (c == null) {
                tblcnt = 0;
            } else {
                tblcnt = cursor.getCount();
            }
            // The quantity shown starts from the stored cart quantity, or 0 when the child is not
            // in the cart.
            if (tblcnt > 0) {
                cursor.moveToFirst();
                String prod_item_total = cursor.getString(3);
                Top_Count = cursor.getString(5);
                String db_id = cursor.getString(0);
                String prod_id = cursor.getString(1);
                String prod_name = cursor.getString(2);
                String prod_price = cursor.getString(3);
                String prod_weight = cursor.getString(4);
                String prod_quantity = cursor.getString(5);
                String prod_image = cursor.getString(6);
                String prod_currency = cursor.getString(7);
                String prod_options_id = cursor.getString(8);
                String prod_options_value = cursor.getString(9);
                String prod_stockin_value = cursor.getString(10);
                String prod_single_prod_price = cursor.getString(11);


                holder.txt_quantity.setText(Top_Count);
                HashMap<String, Object> map = new HashMap<>();
                map.put("product_id", prod_id);
                map.put("product_name", prod_name);
                map.put("product_price", prod_price);
                map.put("product_weight", prod_weight);
                map.put("product_qty", prod_quantity);
                map.put("product_image", prod_image);
                map.put("product_currency", prod_currency);
                map.put("product_options_id", prod_options_id);
                map.put("product_options_value", prod_options_value);
                map.put("product_stockin_value", prod_stockin_value);
                map.put("product_single_prod_price", prod_single_prod_price);
            } else {
                holder.txt_quantity.setText("0");
            }
            //increment
            holder.img_imcrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String prod_item_id1 = arr_list_grouped_product.get(position).get("product_id").toString();
                    String prod_item_stock = arr_list_grouped_product.get(position).get("product_stock").toString();
                    String prod_item_price = arr_list_grouped_product.get(position).get("product_price").toString();
                    String prod_title = arr_list_grouped_product.get(position).get("product_name").toString();
                    String prod_weight = arr_list_grouped_product.get(position).get("product_weight").toString();
                    String prod_currency = arr_list_grouped_product.get(position).get("product_currency").toString();
                    String prod_image = arr_list_grouped_product.get(position).get("product_image_url").toString();
                    // Stock check against the displayed quantity: with stock 5 and 5 shown the tap
                    // is refused with a toast.
                    int prod_item_stock_int = Integer.parseInt(prod_item_stock);
                    int prod_item_cart_int = Integer.parseInt(holder.txt_quantity.getText().toString());
                    holder.txt_price.setText("Rs." + prod_item_price + "/-");
                    //Check Stock Availablity
                    if (prod_item_stock_int > prod_item_cart_int) {
                        // ele collects the ids already staged, up to 100 entries, for the contains
                        // test below.
                        String[] ele = new String[100];
                        for (int i = 0; i < arr_list_add_product_to_cart.size(); i++) {
                            ele[i] = arr_list_add_product_to_cart.get(i).get("product_id").toString();
                        }

                        int qty = Integer.parseInt(holder.txt_quantity.getText().toString()) + 1;
                        holder.txt_quantity.setText(String.valueOf(qty));
                        // Line total for the staged entry: unit price times the new quantity, e.g.
                        // 120 times 3 gives 360.0.
                        Float grand_total = Float.parseFloat(prod_item_price) * qty;
                        String quantity = holder.txt_quantity.getText().toString();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("product_id", prod_item_id1);
                        map.put("product_name", prod_title);
                        map.put("product_price", String.valueOf(grand_total));
                        map.put("product_weight", prod_weight);
                        map.put("product_qty", quantity);
                        map.put("product_image", prod_image);
                        map.put("product_currency", prod_currency);
                        map.put("product_options_id", "null");
                        map.put("product_options_value", "null");
                        map.put("product_stockin_value", prod_item_stock);
                        map.put("product_single_prod_price", prod_item_price);
                        // Staging: the first entry is added; an id already staged has its map
                        // replaced; otherwise the map is appended.
                        if (arr_list_add_product_to_cart.size() == 0) {
                            ele[0] = prod_item_id1;
                            arr_list_add_product_to_cart.add(map);
                        } else if (Arrays.asList(ele).contains(prod_item_id1)) {
                            for (int ir = 0; ir < arr_list_add_product_to_cart.size(); ir++) {
                                ele[ir] = arr_list_add_product_to_cart.get(ir).get("product_id").toString();
                                boolean contain = prod_item_id1.equals(arr_list_add_product_to_cart.get(ir).get("product_id").toString());
                                if (contain) {
                                    arr_list_add_product_to_cart.set(ir, map);
                                }
                            }
                        } else {
                            ele[arr_list_add_product_to_cart.size() - 1] = arr_list_add_product_to_cart.get(arr_list_add_product_to_cart.size() - 1).get("product_id").toString();
                            arr_list_add_product_to_cart.add(map);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Required Qty not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //decrement
            holder.img_decrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String prod_item_id1 = arr_list_grouped_product.get(position).get("product_id").toString();

                    int qty = Integer.parseInt(holder.txt_quantity.getText().toString());
                    // Decrement never goes below 0, and each step writes to the database straight
                    // away, whereas increment only stages until the add button.
                    if (qty > 0) {
                        qty = qty - 1;
                        holder.txt_quantity.setText(String.valueOf(qty));
                        // Reaching 0 removes the staged entry and deletes the cart row.
                        if (qty == 0) {
                            for (int id = 0; id < arr_list_add_product_to_cart.size(); id++) {
                                if (prod_item_id1.equals(arr_list_add_product_to_cart.get(id).get("product_id").toString())) {
                                    arr_list_add_product_to_cart.remove(id);
                                    break;
                                }
                            }
                            String SELECT_SQL = "DELETE FROM AddToCart WHERE fld_product_id = ?";
                            db.execSQL(SELECT_SQL, new Object[]{prod_item_id1});
                        } else {
                            // Above 0 the line total is recomputed as quantity times unit price,
                            // and the staged entry and the cart row are both updated.
                            Float grand_total = qty * Float.parseFloat(arr_list_grouped_product.get(position).get("product_price").toString());
                            Class_Global.update_pending_entry(arr_list_add_product_to_cart, prod_item_id1, qty, grand_total);
                            String SELECT_SQL = "UPDATE AddToCart SET fld_product_price = ? ,fld_product_quantity = ? WHERE fld_product_id = ?";
                            db.execSQL(SELECT_SQL, new Object[]{String.valueOf(grand_total), String.valueOf(qty), prod_item_id1});
                        }
                    }
                    // Recounts the cart rows so the badge follows the decrement.
                    Set_Referash_Data();
                }
            });
        }
    }

    /**
     * Holds the views of one grouped-product row, looked up once when the holder is created.
     */
    public class RecyclerViewHolder_Grouped_Products extends RecyclerView.ViewHolder {
        TextView tv_prod_name;
        TextView tv_package_composition;
        TextView tv_file_length;
        TextView tv_file_size;
        TextView txt_price;
        TextView txt_quantity;
        ImageView img_decrement;
        ImageView img_imcrement;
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

    //ViewPager Stuff
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Slider page events routed to this activity reach these empty callbacks.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The activity-level slider click does nothing; each slide carries its own listener set in
     * onCreate.
     */
    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {

    }

    /**
     * Binds one card per category with up to four product tiles in two table rows: tiles 1 and 2
     * in tbFirst, tiles 3 and 4 in tbSecond. One, two, three and four or more products show 1, 2,
     * 3 and 4 tiles; an empty category hides the whole card.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

        private Context context;
        ArrayList<ProductCategory> productCategories;

        public CategoryAdapter(Context context, ArrayList<ProductCategory> productCategories) {
            this.productCategories = productCategories;
            this.context = context;
        }


        @Override
        @NonNull
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product, parent, false);
            return new CategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(final CategoryHolder holder, final int position) {

            final ArrayList<ProductDetails> productDetails = productCategories.get(position).getProductDetails();
            // One stock-clearance flag per category: any value other than 0 shows the badge on
            // every tile of that card.
            String stock_count = productCategories.get(position).getStockClearance();
            if (productDetails.size() > 0) {
                holder.cvMain.setVisibility(View.VISIBLE);
                holder.tvCategoryName.setText(productCategories.get(position).getCategoryName());
                holder.btnViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // View more sends the category's full product list as a parcelable list
                        // with the category name.
                        if (productDetails.size() > 0) {
                            Intent intent = new Intent(getApplicationContext(), Act_View_more.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("arrayList", productCategories.get(position).getProductDetails());
                            bundle.putString("category", productCategories.get(position).getCategoryName());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });

                //product
                if (productDetails.size() > 2) {
                    // Three or more products: the second row is shown and tile 3 is filled.
                    holder.tbFirst.setVisibility(View.VISIBLE);
                    holder.tbSecond.setVisibility(View.VISIBLE);

                    if (stock_count.equals("0")) {
                        holder.iv_stock_clearance3.setVisibility(View.GONE);
                    } else {
                        holder.iv_stock_clearance3.setVisibility(View.VISIBLE);
                    }

                    holder.tvProductTitle3.setText(productDetails.get(2).getName());
                    String image = productDetails.get(2).getImage_url();
                    // A non-blank image URL loads through Picasso at 150x150 behind a progress
                    // bar; a load failure or a blank URL shows the launcher icon.
                    if (image.trim().length() > 0) {
                       try {
                           holder.progressView3.setVisibility(View.VISIBLE);
                           holder.ivProductImage3.setVisibility(View.VISIBLE);

                           final ProgressBar progressView3 = holder.progressView3;
                           Picasso.with(context).load(image).resize(150, 150).into(holder.ivProductImage3, new com.squareup.picasso.Callback() {
                               @Override
                               public void onSuccess() {
                                   progressView3.setVisibility(View.GONE);
                               }

                               @Override
                               public void onError() {
                                   progressView3.setVisibility(View.GONE);
                                   holder.ivProductImage3.setImageResource(R.mipmap.ic_launcher);
                               }
                           });
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                    } else {
                        holder.ivProductImage3.setVisibility(View.VISIBLE);
                        holder.progressView3.setVisibility(View.GONE);
                        holder.ivProductImage3.setImageResource(R.mipmap.ic_launcher);
                    }

                    // Tile taps open the product detail screen for that product and finish this
                    // screen.
                    holder.cvThirdProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Class_Global.back_prod_detils_new = 0;
                            String prod_item_id = productDetails.get(2).getProduct_id().toString().trim();
                            Intent intent = new Intent(Act_Mainbk.this, Act_Product_Detail_new.class);
                            intent.putExtra("Product_ID", prod_item_id);
                            startActivity(intent);
                            finish();
                        }
                    });

                    // Without a weight the tile shows the price, or nothing when its first token
                    // is 0; with a weight it shows Wt - weight/ price.
                    if (productDetails.get(2).getWeight() == null) {
                        String[] get_price = productDetails.get(2).getPrice().split(" ");
                        if (get_price[0].equals("0")) {
                            holder.tvProductWeight3.setText("");
                        } else {
                            holder.tvProductWeight3.setText(productDetails.get(2).getPrice());
                        }
                    } else {
                        holder.tvProductWeight3.setText("Wt - " + productDetails.get(2).getWeight() + "/ " + productDetails.get(2).getPrice());
                    }

                    // Four or more products fill tile 4; with exactly three, tile 4 is INVISIBLE
                    // so the row keeps its layout.
                    if (productDetails.size() > 3) {
                        holder.cvForthProduct.setVisibility(View.VISIBLE);
                        if (stock_count.equals("0")) {
                            holder.iv_stock_clearance4.setVisibility(View.GONE);
                        } else {
                            holder.iv_stock_clearance4.setVisibility(View.VISIBLE);
                        }
                        holder.tvProductTitle4.setText(productDetails.get(3).getName());
                        String image_1 = productDetails.get(3).getImage_url();
                        if (image_1.trim().length() > 0) {
                            try {
                                holder.progressView4.setVisibility(View.VISIBLE);
                                holder.ivProductImage4.setVisibility(View.VISIBLE);

                                final ProgressBar progressView4 = holder.progressView4;

                                Picasso.with(context).load(image_1).resize(150, 150).into(holder.ivProductImage4, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressView4.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        progressView4.setVisibility(View.GONE);
                                        holder.ivProductImage4.setImageResource(R.mipmap.ic_launcher);
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            holder.ivProductImage4.setVisibility(View.VISIBLE);
                            holder.progressView4.setVisibility(View.GONE);
                            holder.ivProductImage4.setImageResource(R.mipmap.ic_launcher);
                        }
                        holder.cvForthProduct.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Class_Global.back_prod_detils_new = 0;
                                String prod_item_id = productDetails.get(3).getProduct_id().toString().trim();
                                Intent intent = new Intent(Act_Mainbk.this, Act_Product_Detail_new.class);
                                intent.putExtra("Product_ID", prod_item_id);
                                startActivity(intent);
                                finish();
                            }
                        });

                        if (productDetails.get(3).getWeight() == null) {
                            String[] get_price = productDetails.get(3).getPrice().split(" ");
                            if (get_price[0].equals("0")) {
                                holder.tvProductWeight4.setText("");
                            } else {
                                holder.tvProductWeight4.setText(productDetails.get(3).getPrice());
                            }
                        } else {
                            holder.tvProductWeight4.setText("Wt - " + productDetails.get(3).getWeight() + "/ " + productDetails.get(3).getPrice());
                        }
                    } else {
                        holder.cvForthProduct.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // One or two products: only the first row shows.
                    holder.tbFirst.setVisibility(View.VISIBLE);
                    holder.tbSecond.setVisibility(View.GONE);
                }
                // Tile 1 is filled for every non-empty category.
                String image = productDetails.get(0).getImage_url();
                if (image.trim().length() > 0) {
                   try {
                       holder.progressView1.setVisibility(View.VISIBLE);
                       holder.ivProductImage1.setVisibility(View.VISIBLE);

                       final ProgressBar progressView1 = holder.progressView1;
                       Picasso.with(context).load(image).resize(150, 150).into(holder.ivProductImage1, new com.squareup.picasso.Callback() {
                           @Override
                           public void onSuccess() {
                               progressView1.setVisibility(View.GONE);
                           }

                           @Override
                           public void onError() {
                               progressView1.setVisibility(View.GONE);
                               holder.ivProductImage1.setImageResource(R.mipmap.ic_launcher);
                           }
                       });
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                } else {
                    holder.ivProductImage1.setVisibility(View.VISIBLE);
                    holder.progressView1.setVisibility(View.GONE);
                    holder.ivProductImage1.setImageResource(R.mipmap.ic_launcher);
                }
                holder.cvFristProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Class_Global.back_prod_detils_new = 0;
                        String prod_item_id = productDetails.get(0).getProduct_id().toString().trim();
                        Intent intent = new Intent(Act_Mainbk.this, Act_Product_Detail_new.class);
                        intent.putExtra("Product_ID", prod_item_id);
                        startActivity(intent);
                        finish();
                    }
                });

                holder.tvProductTitle1.setText(productDetails.get(0).getName());
                if (productDetails.get(0).getWeight() == null) {
                    String[] get_price = productDetails.get(0).getPrice().split(" ");
                    if (get_price[0].equals("0")) {
                        holder.tvProductWeight1.setText("");
                    } else {
                        holder.tvProductWeight1.setText(productDetails.get(0).getPrice());
                    }
                } else {
                    holder.tvProductWeight1.setText("Wt - " + productDetails.get(0).getWeight() + "/ " + productDetails.get(0).getPrice());
                }
                if (stock_count.equals("0")) {
                    holder.iv_stock_clearance1.setVisibility(View.GONE);
                } else {
                    holder.iv_stock_clearance1.setVisibility(View.VISIBLE);
                }

                // Tile 2 appears with two or more products; otherwise it is INVISIBLE, keeping
                // tile 1 in its place in the row.
                if (productDetails.size() > 1) {
                    holder.cvSecondProduct.setVisibility(View.VISIBLE);
                    String image_1 = productDetails.get(1).getImage_url();
                    if (image_1.trim().length() > 0) {
                        try {
                            holder.progressView2.setVisibility(View.VISIBLE);
                            holder.ivProductImage2.setVisibility(View.VISIBLE);
                            final ProgressBar progressView2 = holder.progressView2;
                            Picasso.with(context).load(image_1).resize(150, 150).into(holder.ivProductImage2, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    progressView2.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    progressView2.setVisibility(View.GONE);
                                    holder.ivProductImage2.setImageResource(R.mipmap.ic_launcher);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.ivProductImage2.setVisibility(View.VISIBLE);
                        holder.progressView2.setVisibility(View.GONE);
                        holder.ivProductImage2.setImageResource(R.mipmap.ic_launcher);
                    }
                    holder.cvSecondProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Class_Global.back_prod_detils_new = 0;
                            String prod_item_id = productDetails.get(1).getProduct_id().toString().trim();
                            Intent intent = new Intent(Act_Mainbk.this, Act_Product_Detail_new.class);
                            intent.putExtra("Product_ID", prod_item_id);
                            startActivity(intent);
                            finish();
                        }
                    });
                    holder.tvProductTitle2.setText(productDetails.get(1).getName());
                    if (productDetails.get(1).getWeight() == null) {
                        String[] get_price = productDetails.get(1).getPrice().split(" ");
                        if (get_price[0].equals("0")) {
                            holder.tvProductWeight2.setText("");
                        } else {
                            holder.tvProductWeight2.setText(productDetails.get(1).getPrice());
                        }
                    } else {
                        holder.tvProductWeight2.setText("Wt - " + productDetails.get(1).getWeight() + "/ " + productDetails.get(1).getPrice());
                    }
                    if (stock_count.equals("0")) {
                        holder.iv_stock_clearance2.setVisibility(View.GONE);
                    } else {
                        holder.iv_stock_clearance2.setVisibility(View.VISIBLE);
                    }


                } else {
                    holder.cvSecondProduct.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.tbFirst.setVisibility(View.GONE);
                holder.tbSecond.setVisibility(View.GONE);
                holder.cvMain.setVisibility(View.GONE);
            }
        }

        /**
         * A null list, such as a null response body, yields zero cards.
         */
        @Override
        public int getItemCount() {
            return productCategories != null ? productCategories.size() : 0;
        }
    }

    /**
     * Looks up every view of a category card once per holder.
     */
    private class CategoryHolder extends RecyclerView.ViewHolder {
        Button btnViewMore;
        ImageView ivProductImage4, iv_stock_clearance4, ivProductImage3, iv_stock_clearance3, ivProductImage1, iv_stock_clearance1, ivProductImage2, iv_stock_clearance2;
        TextView tvProductTitle1, tvProductWeight1, tvProductTitle2, tvProductWeight2, tvProductTitle3, tvProductWeight3, tvProductTitle4, tvProductWeight4, tvCategoryName;
        ProgressBar progressView1, progressView2, progressView3, progressView4;
        TableRow tbSecond, tbFirst;
        CardView cvMain, cvFristProduct, cvSecondProduct, cvThirdProduct, cvForthProduct;
        View view;

        public CategoryHolder(View view) {
            super(view);
            this.view = view;
            btnViewMore = (Button) view.findViewById(R.id.btnViewMore);
            cvMain = (CardView) view.findViewById(R.id.cvMain);
            cvThirdProduct = (CardView) view.findViewById(R.id.cvThirdProduct);
            cvSecondProduct = (CardView) view.findViewById(R.id.cvSecondProduct);
            cvFristProduct = (CardView) view.findViewById(R.id.cvFristProduct);
            cvForthProduct = (CardView) view.findViewById(R.id.cvForthProduct);

            tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
            ivProductImage1 = (ImageView) view.findViewById(R.id.ivProductImage1);
            iv_stock_clearance1 = (ImageView) view.findViewById(R.id.iv_stock_clearance1);

            tvProductTitle1 = (TextView) view.findViewById(R.id.tvProductTitle1);
            tvProductWeight1 = (TextView) view.findViewById(R.id.tvProductWeight1);
            ivProductImage2 = (ImageView) view.findViewById(R.id.ivProductImage2);
            iv_stock_clearance2 = (ImageView) view.findViewById(R.id.iv_stock_clearance2);

            tvProductTitle2 = (TextView) view.findViewById(R.id.tvProductTitle2);
            tvProductWeight2 = (TextView) view.findViewById(R.id.tvProductWeight2);
            ivProductImage3 = (ImageView) view.findViewById(R.id.ivProductImage3);
            iv_stock_clearance3 = (ImageView) view.findViewById(R.id.iv_stock_clearance3);

            tvProductTitle3 = (TextView) view.findViewById(R.id.tvProductTitle3);
            tvProductWeight3 = (TextView) view.findViewById(R.id.tvProductWeight3);
            ivProductImage4 = (ImageView) view.findViewById(R.id.ivProductImage4);
            iv_stock_clearance4 = (ImageView) view.findViewById(R.id.iv_stock_clearance4);

            tvProductTitle4 = (TextView) view.findViewById(R.id.tvProductTitle4);
            tvProductWeight4 = (TextView) view.findViewById(R.id.tvProductWeight4);

            progressView1 = (ProgressBar) view.findViewById(R.id.progressView1);
            progressView2 = (ProgressBar) view.findViewById(R.id.progressView2);
            progressView3 = (ProgressBar) view.findViewById(R.id.progressView3);
            progressView4 = (ProgressBar) view.findViewById(R.id.progressView4);
            tbSecond = (TableRow) view.findViewById(R.id.tbSecond);
            tbFirst = (TableRow) view.findViewById(R.id.tbFirst);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shows the exit prompt and keeps the key from super, so the screen stays until "Yes".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogOnBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirmation dialog for the back key: Yes finishes the activity, kills the process and calls
     * System.exit(1); No only closes the dialog.
     */
    private void dialogOnBackPressed() {
        new android.app.AlertDialog.Builder(Act_Mainbk.this)
                .setMessage("Do you really want to exit this application..?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Act_Mainbk.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Parses a category array: for each category it reads the header fields and walks
     * productDetails, building a product map with its grouped children. A missing key throws
     * JSONException, which is printed and ends parsing.
     */
    public static class ParseJSON {
        HashMap<String, Object> map;
        HashMap<String, Object> map1;
        HashMap<String, Object> map2;
        private JSONArray json;

        public ParseJSON(JSONArray json) {
            this.json = json;
        }

        protected void parseJSON() {
            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObj_category = json.getJSONObject(i);
                    map = new HashMap<>();
                    map.put("categoryName", jsonObj_category.getString("categoryName"));
                    map.put("categoryId", jsonObj_category.getString("categoryId"));
                    map.put("productCount", jsonObj_category.getString("productCount"));
                    // productDetails, and associated below, are read as strings and parsed again;
                    // getString returns the JSON text of a nested array, so either form works.
                    String product_details = jsonObj_category.getString("productDetails");
                    JSONArray json = new JSONArray(product_details);
                    map2 = new HashMap<>();
                    for (int j = 0; j < json.length(); j++) {
                        JSONObject jsonObj_pro = json.getJSONObject(j);
                        map2.put("product_id", jsonObj_pro.getString("product_id"));
                        map2.put("product_name", jsonObj_pro.getString("name"));
                        map2.put("product_img", jsonObj_pro.getString("image_url"));

                        map2.put("product_price", jsonObj_pro.getString("price"));
                        map2.put("custom_price", jsonObj_pro.getString("custom_price"));
                        map2.put("product_weight", jsonObj_pro.getString("weight_format"));
                        map2.put("product_custom_weight", jsonObj_pro.getString("custom_weight"));
                        map2.put("veg", jsonObj_pro.getString("veg"));
                        map2.put("nonveg", jsonObj_pro.getString("nonveg"));
                        map2.put("currency", jsonObj_pro.getString("currency"));
                        map2.put("options", jsonObj_pro.getString("options"));
                        map2.put("description", jsonObj_pro.getString("description"));
                        map2.put("special_price", jsonObj_pro.getString("special_price"));
                        map2.put("stock_in", jsonObj_pro.getString("stock_in"));
                        map2.put("type_id", jsonObj_pro.getString("type_id"));

                        // Grouped products get a fresh grouped_product_MyArrList with one map per
                        // child, main_product_id linking back to the parent; other products get an
                        // empty list.
                        if (jsonObj_pro.getString("type_id").equals("grouped")) {
                            grouped_product_MyArrList = new ArrayList<>();
                            String associated_ids = jsonObj_pro.getString("associated");
                            JSONArray json_associated = new JSONArray(associated_ids);
                            for (int l = 0; l < json_associated.length(); l++) {
                                JSONObject jsonObj_associated = json_associated.getJSONObject(l);
                                map1 = new HashMap<>();
                                map1.put("main_product_id", jsonObj_pro.getString("product_id"));
                                map1.put("product_id", jsonObj_associated.getString("product_id"));
                                map1.put("product_name", jsonObj_associated.getString("name"));
                                map1.put("product_length", jsonObj_associated.getString("length"));
                                map1.put("product_size", jsonObj_associated.getString("size"));
                                map1.put("product_price", jsonObj_associated.getString("price"));
                                map1.put("product_package_include", jsonObj_associated.getString("package_include"));
                                map1.put("product_stock", jsonObj_associated.getString("stock_in"));
                                map1.put("product_sku", jsonObj_associated.getString("sku"));
                                map1.put("product_weight", jsonObj_associated.getString("weight"));
                                map1.put("product_description", jsonObj_associated.getString("description"));
                                map1.put("product_weight_format", jsonObj_associated.getString("weight_format"));
                                map1.put("product_currency", jsonObj_associated.getString("currency"));
                                map1.put("product_special_price", jsonObj_associated.getString("special_price"));
                                map1.put("product_image_url", jsonObj_associated.getString("image_url"));
                                map1.put("product_set", jsonObj_associated.getString("set"));
                                map1.put("product_type", jsonObj_associated.getString("type"));

                                grouped_product_MyArrList.add(map1);
                            }
                            map2.put("grouped_product", grouped_product_MyArrList);
                        } else {
                            ArrayList<HashMap<String, Object>> grouped_product = new ArrayList<>();
                            map2.put("grouped_product", grouped_product);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a flat product array into maps appended to productt_MyArrList2, which must already
     * exist. A JSONException ends the loop, and the products parsed before it stay in the list.
     */
    public static class ParseJSON2 {
        HashMap<String, Object> map;
        HashMap<String, Object> map1;
        HashMap<String, Object> map2;
        private JSONArray json;

        public ParseJSON2(JSONArray json) {
            this.json = json;
        }

        protected void parseJSON2() {
            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObj_pro = json.getJSONObject(i);
                    map = new HashMap<>();
                    map.put("product_id", jsonObj_pro.getString("product_id"));
                    map.put("product_name", jsonObj_pro.getString("name"));
                    map.put("product_img", jsonObj_pro.getString("image_url"));

                    map.put("product_price", jsonObj_pro.getString("price"));
                    map.put("custom_price", jsonObj_pro.getString("custom_price"));
                    map.put("type_id", jsonObj_pro.getString("type_id"));
                    map.put("product_weight", jsonObj_pro.getString("weight_format"));
                    map.put("product_custom_weight", jsonObj_pro.getString("custom_weight"));
                    map.put("veg", jsonObj_pro.getString("veg"));
                    map.put("nonveg", jsonObj_pro.getString("nonveg"));
                    map.put("currency", jsonObj_pro.getString("currency"));
                    map.put("options", jsonObj_pro.getString("options"));
                    map.put("special_price", jsonObj_pro.getString("special_price"));
                    map.put("description", jsonObj_pro.getString("description"));
                    map.put("stock_in", jsonObj_pro.getString("stock_in"));

                    if (jsonObj_pro.getString("type_id").equals("grouped")) {
                        grouped_product_MyArrList2 = new ArrayList<>();
                        // Here associated is read directly as a JSON array, so a string value
                        // under that key throws.
                        JSONArray json_associated = jsonObj_pro.getJSONArray("associated");
                        for (int l = 0; l < json_associated.length(); l++) {
                            JSONObject jsonObj_associated = json_associated.getJSONObject(l);
                            map1 = new HashMap<>();
                            map1.put("main_product_id", jsonObj_pro.getString("product_id"));
                            map1.put("product_id", jsonObj_associated.getString("product_id"));
                            map1.put("product_name", jsonObj_associated.getString("name"));
                            map1.put("product_length", jsonObj_associated.getString("length"));
                            map1.put("product_size", jsonObj_associated.getString("size"));
                            map1.put("product_price", jsonObj_associated.getString("price"));
                            map1.put("product_package_include", jsonObj_associated.getString("package_include"));
                            map1.put("product_stock", jsonObj_associated.getString("stock_in"));
                            map1.put("product_sku", jsonObj_associated.getString("sku"));
                            map1.put("product_weight", jsonObj_associated.getString("weight"));
                            map1.put("product_description", jsonObj_associated.getString("description"));
                            map1.put("product_weight_format", jsonObj_associated.getString("weight_format"));
                            map1.put("product_currency", jsonObj_associated.getString("currency"));
                            map1.put("product_special_price", jsonObj_associated.getString("special_price"));
                            map1.put("product_image_url", jsonObj_associated.getString("image_url"));
                            map1.put("product_set", jsonObj_associated.getString("set"));
                            map1.put("product_type", jsonObj_associated.getString("type"));

                            grouped_product_MyArrList2.add(map1);
                        }
                        map.put("grouped_product", grouped_product_MyArrList2);
                    } else {
                        ArrayList<HashMap<String, Object>> grouped_product = new ArrayList<>();
                        map.put("grouped_product", grouped_product);
                    }
                    // Entries are appended; earlier entries are not cleared.
                    productt_MyArrList2.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same parsing as ParseJSON2 into productt_MyArrList3 and grouped_product_MyArrList3, reading
     * associated as text and parsing it again.
     */
    public static class ParseJSON3 {
        HashMap<String, Object> map;
        HashMap<String, Object> map1;
        HashMap<String, Object> map2;
        private JSONArray json;

        public ParseJSON3(JSONArray json) {
            this.json = json;
        }

        protected void parseJSON3() {
            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObj_pro = json.getJSONObject(i);
                    map = new HashMap<>();
                    map.put("product_id", jsonObj_pro.getString("product_id"));
                    map.put("product_name", jsonObj_pro.getString("name"));
                    map.put("product_img", jsonObj_pro.getString("image_url"));

                    map.put("product_price", jsonObj_pro.getString("price"));
                    map.put("custom_price", jsonObj_pro.getString("custom_price"));
                    map.put("product_weight", jsonObj_pro.getString("weight_format"));
                    map.put("product_custom_weight", jsonObj_pro.getString("custom_weight"));
                    map.put("veg", jsonObj_pro.getString("veg"));
                    map.put("nonveg", jsonObj_pro.getString("nonveg"));
                    map.put("currency", jsonObj_pro.getString("currency"));
                    map.put("options", jsonObj_pro.getString("options"));
                    map.put("description", jsonObj_pro.getString("description"));
                    map.put("special_price", jsonObj_pro.getString("special_price"));
                    map.put("stock_in", jsonObj_pro.getString("stock_in"));
                    map.put("type_id", jsonObj_pro.getString("type_id"));

                    if (jsonObj_pro.getString("type_id").equals("grouped")) {
                        grouped_product_MyArrList3 = new ArrayList<>();
                        String associated_ids = jsonObj_pro.getString("associated");
                        JSONArray json_associated = new JSONArray(associated_ids);
                        for (int l = 0; l < json_associated.length(); l++) {
                            JSONObject jsonObj_associated = json_associated.getJSONObject(l);
                            map1 = new HashMap<>();
                            map1.put("main_product_id", jsonObj_pro.getString("product_id"));
                            map1.put("product_id", jsonObj_associated.getString("product_id"));
                            map1.put("product_name", jsonObj_associated.getString("name"));
                            map1.put("product_length", jsonObj_associated.getString("length"));
                            map1.put("product_size", jsonObj_associated.getString("size"));
                            map1.put("product_price", jsonObj_associated.getString("price"));
                            map1.put("product_package_include", jsonObj_associated.getString("package_include"));
                            map1.put("product_stock", jsonObj_associated.getString("stock_in"));
                            map1.put("product_sku", jsonObj_associated.getString("sku"));
                            map1.put("product_weight", jsonObj_associated.getString("weight"));
                            map1.put("product_description", jsonObj_associated.getString("description"));
                            map1.put("product_weight_format", jsonObj_associated.getString("weight_format"));
                            map1.put("product_currency", jsonObj_associated.getString("currency"));
                            map1.put("product_special_price", jsonObj_associated.getString("special_price"));
                            map1.put("product_image_url", jsonObj_associated.getString("image_url"));
                            map1.put("product_set", jsonObj_associated.getString("set"));
                            map1.put("product_type", jsonObj_associated.getString("type"));

                            grouped_product_MyArrList3.add(map1);
                        }
                        map.put("grouped_product", grouped_product_MyArrList3);
                    } else {
                        ArrayList<HashMap<String, Object>> grouped_product = new ArrayList<>();
                        map.put("grouped_product", grouped_product);
                    }
                    // fill_data2 creates productt_MyArrList3 before the request that leads here.
                    productt_MyArrList3.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
