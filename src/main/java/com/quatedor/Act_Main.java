/*
 * Builds the shop's home screen. When the screen is created it requests the product categories
 * through Retrofit and shows each category as a card of up to four products in a RecyclerView. It
 * also opens a local SQLite cart database and shows the number of cart rows on a badge. Each
 * onResume rebuilds the image slider and the floating action menu from the "sign_in_flag"
 * preference, so both match the current sign-in state. In onCreate, initialize() must run before
 * Set_Referash_Data(), because it opens the database and finds the badge view that the count step
 * uses. The server reply later fills the static recyclerView field that initialize assigns.
 */
package com.quatedor;

import android.Manifest;
import android.app.AlertDialog;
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity serves as the click listener for the cart icon and as the slider's click and page
 * listener. Its own slider callbacks have empty bodies; taps on individual slides are handled by
 * the per-slide listeners built in onResume.
 */
public class Act_Main extends Act_ActionBar implements View.OnClickListener,
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener{

    /**
     * Gets new slides on every onResume, auto-cycles from then on, and stops cycling in onStop.
     */
    private SliderLayout mDemoSlider;
    /**
     * Checked once in onCreate. Without a connection the category request is never sent, a long
     * toast is shown and the list stays empty until the screen is created again.
     */
    ConnectionDetector cd = new ConnectionDetector(this);
    Button btn_viewMore, btn_viewMore1;

    // arrayList -> object of data model class
    ArrayList<Data_Model> arrayList = new ArrayList<>();
    ArrayList<Data_Model> arrayList2 = new ArrayList<>();
    ArrayList<Data_Model> arrayList3 = new ArrayList<>();
    ArrayList<HashMap<String, Object>> arr_list_grouped_product;
    ArrayList<HashMap<String, Object>> arr_list_add_product_to_cart;
    TextView txt_add_to_cart_count;
    ImageView img_actionbar_cart;
    // Animation
    Animation myFadeInAnimation, myFadeOutAnimation;
    String Currency = "";
    ImageView iv_student_section_coming_soon, iv_featured_products_coming_soon, iv_stock_clearance_coming_soon;
    LinearLayout ll_featured_products_coming_soon, ll_student_section_coming_soon, ll_stock_clearance_coming_soon;
    // Flag
    String sign_in_flag;
    // Array
    static ArrayList<HashMap<String, Object>> grouped_product_MyArrList, productt_MyArrList2, productt_MyArrList3, grouped_product_MyArrList2, grouped_product_MyArrList3;
    static ArrayList<Integer> spinner_count;
    // Main Spinner Total
    int Main_Spinner_Total = 0;
    // list spinner_et
    List<Spinner> list_spinner_et = new ArrayList<>();
    // option id position
    int spinner_count_val = 0, spinner_count_start = 0, option_id_start = 0, option_id_position_val;
    List<String> custom_spinner_ele_add = new ArrayList<>();
    List<String> VALUE_ID_Main = new ArrayList<>();
    List<String> OPTION_ID_Main = new ArrayList<>();
    List<String> option_id_position_arr = new ArrayList<>();
    private int STORAGE_PERMISSION_CODE = 23;
    int size = 0;
    //Dialog
    Dialog popup_dialog1, popup_dialog2, popup_dialog, popup_dialog1_grouped;
    //Progress Dialog
    private ProgressDialog dialog, dialog1;
    // creating arraylist of category data model class
    ArrayList<ProductCategory> category_MyArrList;
    // creating arraylist of product list data model class
    ArrayList<ProductDetails> productt_MyArrList;
    static ArrayList<HashMap<String, String>> count_size;
    /**
     * Opened by createDatabase during onCreate and closed in onDestroy. Class_Global.logout also
     * receives it, together with the cart badge.
     */
    private SQLiteDatabase db;
    int tblcnt = 0;
    /**
     * Opened and closed inside Set_Referash_Data; the finally block releases it even when reading
     * the rows throws.
     */
    private Cursor c;
    /**
     * Returns every cart row. Only the row count is used, as the badge number and as
     * Class_Global.add_cart_value.
     */
    private static final String SELECT_SQL = "SELECT * FROM AddToCart";
    /**
     * Every Volley request sent through addToRequestQueue gets this tag, so all of them can later
     * be found or cancelled as one group.
     */
    private static final String TAG = "VolleyPatterns";
    /**
     * Static field, assigned in initialize and read by parseResponse when the server answers. It
     * therefore points at the list of the Act_Main instance that most recently ran initialize.
     */
    private static RecyclerView recyclerView;
    /**
     * Always set to "horizontal" in initialize, so the horizontal LinearLayoutManager branch is
     * the one taken there.
     */
    private static String navigateFrom;

    Handler handler = new Handler();


    /**
     * The steps run in a set order. The layout is set before any findViewById, and the category
     * request starts before initialize, but its reply arrives later on the callback. initialize
     * creates the database and finds the cart badge, and Set_Referash_Data needs both, so it must
     * come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_main);

        // animation loading
        myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        myFadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);

        // Slider Images
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);

        btn_viewMore = (Button) findViewById(R.id.btn_viewMore);
        btn_viewMore1 = (Button) findViewById(R.id.btn_viewMore1);

        // The intro overlay appears only once per install. isFirstTime stores its flag on the
        // first call, so every later call returns false.
        if (isFirstTime()) {
            show_introduction();
        }
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);

        // The categories are fetched only when the product list is null or empty. The static
        // grouped list is reset to a new empty list whether or not a connection is available.
        if (productt_MyArrList == null || productt_MyArrList.size() == 0) {
            grouped_product_MyArrList = new ArrayList<>();
            if (cd.isConnectingToInternet()) {
                // getting product list
                getProduct();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection, Start Your Internet Connection and Restart Application", Toast.LENGTH_LONG).show();
            }
        }
        initialize();

        // Refrash data
        Set_Referash_Data();
    }

    /**
     * The slides are rebuilt on every resume so they reflect a sign-in or logout done on another
     * screen. For the same reason fab_icon runs at the end of this method, which resets the menu
     * labels, visibility and listeners.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Integer> file_maps = new HashMap<>();

        /*Shared preferences- Retrieving Data*/
        SharedPreferences sharedpreferences = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
        // 0 - for private mode
        sign_in_flag = sharedpreferences.getString("sign_in_flag", "");
        // A missing preference reads as "", which means signed out. Signed-out users get the
        // "Login" and "Hannibal" slides; any non-empty flag gets "Reward Points" and "Track
        // Consignment".
        if (sign_in_flag.equals("")) {
            file_maps.put("Login", R.mipmap.login);
            file_maps.put("Hannibal", R.mipmap.head2_1);
        } else {
            file_maps.put("Reward Points", R.mipmap.rewardpoints);
            file_maps.put("Track Consignment", R.mipmap.trackconsignment);
        }

        // The slides come from a HashMap, so their order is not guaranteed to match the order the
        // entries were put in. The last resume's slides and listener are dropped first.
        mDemoSlider.removeAllSliders();
        mDemoSlider.removeOnPageChangeListener(this);
        // Each pass creates one slide, and its click listener captures that pass's own name, so
        // each slide reacts to its own key.
        for (String name : file_maps.keySet()) {
            // one slide per image
            DefaultSliderView textSliderView = new DefaultSliderView(this);
            textSliderView
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                            // Only "Login" navigates: it opens the sign-in screen and finishes
                            // this one. "Reward Points" and "Track Consignment" only show a toast.
                            // "Hannibal" matches no branch, so tapping it does nothing.
                            if (name.equalsIgnoreCase("Login")) {

                                Intent i = new Intent(Act_Main.this, Act_Sign_In.class);
                                startActivity(i);
                                finish();

                            } else if (name.equalsIgnoreCase("Reward Points")) {

                                Toast.makeText(Act_Main.this, "Reward Points", Toast.LENGTH_SHORT).show();

                            } else if (name.equalsIgnoreCase("Track Consignment")) {

                                Toast.makeText(Act_Main.this, "Track Consignment", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
            mDemoSlider.addSlider(textSliderView);
        }

        // The slider uses the accordion page transform, centred bottom indicators, the description
        // animation, and a new slide every 2000 ms.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(2000);

        // The listener was removed above before all the slides were added again, so repeated
        // resumes leave exactly one registration of this activity.
        mDemoSlider.addOnPageChangeListener(this);
        mDemoSlider.startAutoCycle();
        // call fab icon
        fab_icon();
    }

    /**
     * Shows a blocking progress dialog, then sends the category request asynchronously. The dialog
     * closes in whichever callback runs; a reply is passed to parseResponse and a failure shows a
     * toast.
     */
    private void getProduct() {

        try {

            // This local dialog hides the dialog field of the same name. Because it cannot be
            // cancelled, the user waits until one of the two callbacks dismisses it.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle(R.string.app_name);
            dialog.setMessage("Wait while loading..!!");
            dialog.setCancelable(false);
            dialog.show();

            // apiService is ready here because field initializers run when the activity object is
            // constructed, before onCreate.
            Call<ArrayList<ProductCategory>> call = apiService.getProductList();
            // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on
            // the main thread, which is why they can touch views and show toasts directly.
            call.enqueue(new Callback<ArrayList<ProductCategory>>() {
                @Override
                public void onResponse(Call<ArrayList<ProductCategory>> call, Response<ArrayList<ProductCategory>> response) {
                    dialog.dismiss();
                    try {
                        // A non-2xx reply still lands here, with a null body. parseResponse then
                        // installs an adapter over null, and getItemCount reports zero rows. Any
                        // exception thrown while binding is logged and ignored.
                        parseResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<ProductCategory>> call, Throwable t) {
                    dialog.dismiss();
                    // Used for network or conversion failures, including JSON that Gson cannot map
                    // to the category list. The same generic text is shown whatever the cause.
                    Toast.makeText(Act_Main.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Catches only errors thrown synchronously while the dialog is built or the call is
            // enqueued, and shows the exception text to the user.
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the reply body in a new CategoryAdapter and installs it on the shared recyclerView.
     * Any exception is logged, leaving the list as it was.
     */
    private void parseResponse(Response<ArrayList<ProductCategory>> response) {

        try {

            ArrayList<ProductCategory> productCategories = response.body();
            // analyzing data category with proper tags
            CategoryAdapter adapter = new CategoryAdapter(this, productCategories);
            // A default LinearLayoutManager is vertical, so this replaces the horizontal manager
            // that initialize set. The categories therefore stack top to bottom.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Lenient parsing lets Gson accept JSON that strict mode would reject, such as unquoted names
     * or single-quoted strings.
     */
    Gson gson = new GsonBuilder().setLenient().create();
    /**
     * At BODY level every request and reply, including headers and full bodies, is written to the
     * log at warning level under the tag "Retro".
     */
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.w("Retro", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Connecting and reading may each take up to five minutes before onFailure is called, and the
     * loading dialog stays up all that time.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(interceptor)
            .build();
    /**
     * All endpoints in RetrofitAPI resolve against Class_Global.Base_URL, and their JSON is
     * converted with the lenient Gson above.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Class_Global.Base_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();
    /**
     * Field initializers run in declaration order, so gson, interceptor, client and retrofit all
     * exist before this line builds the service.
     */
    RetrofitAPI apiService = retrofit.create(RetrofitAPI.class);

    /**
     * Holds the views of one category card: the header, a "view more" button, and four product
     * cells. Each cell has an image, a clearance badge, a title, a price line and a loading
     * spinner. onBindViewHolder shows only tbFirst when a category has one or two products and
     * both rows when it has more.
     */
    private class CategoryHolder extends RecyclerView.ViewHolder {
        View view;
        Button btnViewMore;
        CardView cvMain, cvThirdProduct, cvSecondProduct, cvFristProduct, cvForthProduct;
        TextView tvCategoryName;
        ImageView ivProductImage1;
        ImageView iv_stock_clearance1;
        TextView tvProductTitle1;
        TextView tvProductWeight1;
        ImageView ivProductImage2;
        ImageView iv_stock_clearance2;
        TextView tvProductTitle2;
        TextView tvProductWeight2;
        ImageView ivProductImage3;
        ImageView iv_stock_clearance3;
        TextView tvProductTitle3;
        TextView tvProductWeight3;
        ImageView ivProductImage4;
        ImageView iv_stock_clearance4;
        TextView tvProductTitle4;
        TextView tvProductWeight4;

        ProgressBar progressView1, progressView2, progressView3, progressView4;
        TableRow tbSecond, tbFirst;

        /**
         * Each view is looked up once, when the card is inflated, so binding a recycled card
         * reuses these references without searching the view tree again.
         */
        public CategoryHolder(View view) {
            super(view);
            this.view = view;
            btnViewMore = (Button) view.findViewById(R.id.btnViewMore);
            cvMain = (CardView) view.findViewById(R.id.cvMain);
            cvThirdProduct = (CardView) view.findViewById(R.id.cvThirdProduct);
            cvSecondProduct = (CardView) view.findViewById(R.id.cvSecondProduct);
            cvFristProduct = (CardView) view.findViewById(R.id.cvFristProduct);
            cvForthProduct = (CardView) view.findViewById(R.id.cvForthProduct);

            tvCategoryName = (TextView) this.view.findViewById(R.id.tvCategoryName);
            ivProductImage1 = (ImageView) this.view.findViewById(R.id.ivProductImage1);
            iv_stock_clearance1 = (ImageView) this.view.findViewById(R.id.iv_stock_clearance1);
            tvProductTitle1 = (TextView) this.view.findViewById(R.id.tvProductTitle1);
            tvProductWeight1 = (TextView) this.view.findViewById(R.id.tvProductWeight1);

            ivProductImage2 = (ImageView) this.view.findViewById(R.id.ivProductImage2);
            iv_stock_clearance2 = (ImageView) this.view.findViewById(R.id.iv_stock_clearance2);
            tvProductTitle2 = (TextView) this.view.findViewById(R.id.tvProductTitle2);
            tvProductWeight2 = (TextView) this.view.findViewById(R.id.tvProductWeight2);


            ivProductImage3 = (ImageView) this.view.findViewById(R.id.ivProductImage3);
            iv_stock_clearance3 = (ImageView) this.view.findViewById(R.id.iv_stock_clearance3);
            tvProductTitle3 = (TextView) this.view.findViewById(R.id.tvProductTitle3);
            tvProductWeight3 = (TextView) this.view.findViewById(R.id.tvProductWeight3);

            ivProductImage4 = (ImageView) this.view.findViewById(R.id.ivProductImage4);
            iv_stock_clearance4 = (ImageView) this.view.findViewById(R.id.iv_stock_clearance4);
            tvProductTitle4 = (TextView) this.view.findViewById(R.id.tvProductTitle4);
            tvProductWeight4 = (TextView) this.view.findViewById(R.id.tvProductWeight4);

            progressView1 = (ProgressBar) this.view.findViewById(R.id.progressView1);
            progressView2 = (ProgressBar) this.view.findViewById(R.id.progressView2);
            progressView3 = (ProgressBar) this.view.findViewById(R.id.progressView3);
            progressView4 = (ProgressBar) this.view.findViewById(R.id.progressView4);

            tbSecond = (TableRow) view.findViewById(R.id.tbSecond);
            tbFirst = (TableRow) view.findViewById(R.id.tbFirst);

        }

    }

    /**
     * Shows one row per ProductCategory from the server reply. The list may be null, which
     * getItemCount treats as empty.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {
        ArrayList<ProductCategory> productCategories;
        private Context context;

        public CategoryAdapter(Context context, ArrayList<ProductCategory> productCategories) {
            this.productCategories = productCategories;
            this.context = context;
        }

        @Override
        @NonNull
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is passed only for layout parameters; attachToRoot is false because
            // RecyclerView attaches the row itself.
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product, parent, false);
            return new CategoryHolder(v);
        }

        /**
         * Every visibility is set in every branch, so a recycled card never keeps state from an
         * earlier category. Cards are filled from products 0 to 3; any products beyond the fourth
         * are reachable only through "view more".
         */
        @Override
        public void onBindViewHolder(final CategoryHolder holder, final int position) {
            // Despite its name, this holds the product list of the category at this position.
            final ArrayList<ProductDetails> productCategory = productCategories.get(position).getProductDetails();
            // There is one clearance flag per category. "0" hides the badge on every card of the
            // category; any other value shows it on all of them.
            final String stockClearance = productCategories.get(position).getStockClearance();
            // A category with no products collapses entirely: the card and both rows are set to
            // GONE in the else branch at the end.
            if (productCategory.size() > 0) {
                holder.cvMain.setVisibility(View.VISIBLE);
                holder.tvCategoryName.setText(productCategories.get(position).getCategoryName());
                // "View more" hands the category's full product list, as a parcelable list, and
                // its name to Act_View_more.
                holder.btnViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productCategory.size() > 0) {
                            Intent intent = new Intent(getApplicationContext(), Act_View_more.class);
                            Bundle args = new Bundle();
                            args.putParcelableArrayList("arrayList", productCategories.get(position).getProductDetails());
                            args.putString("category", productCategories.get(position).getCategoryName());
                            intent.putExtras(args);
                            startActivity(intent);
                        }
                    }
                });

                // show both rows when there are more than two products
                if (productCategory.size() > 2) {

                    holder.tbFirst.setVisibility(View.VISIBLE);
                    holder.tbSecond.setVisibility(View.VISIBLE);
                    // With exactly three products the fourth card is made INVISIBLE rather than
                    // GONE, so it still takes its space in the row.
                    if (productCategory.size() == 3) {
                        holder.cvForthProduct.setVisibility(View.INVISIBLE);
                    } else {
                        // With four or more products, only the item at index 3 fills this card.
                        holder.cvForthProduct.setVisibility(View.VISIBLE);
                        if (stockClearance.equals("0")) {
                            holder.iv_stock_clearance4.setVisibility(View.GONE);
                        } else {
                            holder.iv_stock_clearance4.setVisibility(View.VISIBLE);
                        }
                        holder.tvProductTitle4.setText(productCategory.get(3).getName());
                        String prod_image = productCategory.get(3).getImage_url();

                        // A blank URL skips the network load and shows the launcher icon at once,
                        // with the spinner hidden.
                        if (prod_image.trim().length() > 0) {
                            try {
                                holder.progressView4.setVisibility(View.VISIBLE);
                                holder.ivProductImage4.setVisibility(View.VISIBLE);
                                final ProgressBar progress = holder.progressView4;
                                // Picasso loads and scales the image to 150 by 150 pixels in the
                                // background. Either callback hides the spinner, and on error the
                                // launcher icon takes the image's place.
                                Picasso
                                        .with(context)
                                        .load(prod_image)
                                        .resize(150, 150)
                                        .into(holder.ivProductImage4, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progress.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                progress.setVisibility(View.GONE);
                                                holder.ivProductImage4.setImageResource(R.mipmap.ic_launcher);
                                            }
                                        });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            holder.ivProductImage4.setVisibility(View.VISIBLE);
                            holder.progressView4.setVisibility(View.GONE);
                            holder.ivProductImage4.setImageResource(R.mipmap.ic_launcher);
                        }
                        // Each product card opens the detail screen with the trimmed product id
                        // and type of the product at its own index.
                        holder.cvForthProduct.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Class_Global.back_prod_detils_new is set to 0 before every
                                // product detail screen is opened from here.
                                Class_Global.back_prod_detils_new = 0;
                                String key = productCategory.get(3).getProduct_id().toString().trim();
                                String type = productCategory.get(3).getType().toString().trim();
                                Intent i = new Intent(Act_Main.this, Act_Product_Detail_new.class);
                                i.putExtra("Product_ID", key);
                                i.putExtra("TYPE", type);
                                startActivity(i);
                            }
                        });

                        // Price line rule. With no weight, the price is shown unless its first
                        // space-separated word is "0", so a price of "0 X" gives a blank line.
                        // With a weight of "500g" and a price of "P", the line reads "Wt - 500g/
                        // P".
                        if (productCategory.get(3).getWeight() == null) {
                            if (productCategory.get(3).getPrice().split(" ")[0].equals("0")) {
                                holder.tvProductWeight4.setText("");
                            } else {
                                holder.tvProductWeight4.setText(productCategory.get(3).getPrice());
                            }
                        } else {
                            holder.tvProductWeight4.setText("Wt - " + productCategory.get(3).getWeight() + "/ " + productCategory.get(3).getPrice());
                        }
                    }

                    // The third card repeats the fourth card's steps with index 2: the badge, the
                    // title, the image, the click handler and the price line.
                    if (stockClearance.equals("0")) {
                        holder.iv_stock_clearance3.setVisibility(View.GONE);
                    } else {
                        holder.iv_stock_clearance3.setVisibility(View.VISIBLE);
                    }
                    holder.tvProductTitle3.setText(productCategory.get(2).getName());
                    String prod_image = productCategory.get(2).getImage_url();

                    if (prod_image.trim().length() > 0) {
                        try {
                            holder.progressView3.setVisibility(View.VISIBLE);
                            holder.ivProductImage3.setVisibility(View.VISIBLE);
                            final ProgressBar progress = holder.progressView3;
                            Picasso
                                    .with(context)
                                    .load(prod_image)
                                    .resize(150, 150)
                                    .into(holder.ivProductImage3, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progress.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            progress.setVisibility(View.GONE);
                                            holder.ivProductImage3.setImageResource(R.mipmap.ic_launcher);
                                        }
                                    });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.ivProductImage3.setVisibility(View.VISIBLE);
                        holder.progressView3.setVisibility(View.GONE);
                        holder.ivProductImage3.setImageResource(R.mipmap.ic_launcher);
                    }
                    holder.cvThirdProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Class_Global.back_prod_detils_new = 0;
                            String key = productCategory.get(2).getProduct_id().toString().trim();
                            String type = productCategory.get(2).getType().toString().trim();
                            Intent i = new Intent(Act_Main.this, Act_Product_Detail_new.class);
                            i.putExtra("Product_ID", key);
                            i.putExtra("TYPE", type);
                            startActivity(i);
                        }
                    });

                    if (productCategory.get(2).getWeight() == null) {
                        if (productCategory.get(2).getPrice().split(" ")[0].equals("0")) {
                            holder.tvProductWeight3.setText("");
                        } else {
                            holder.tvProductWeight3.setText(productCategory.get(2).getPrice());
                        }
                    } else {
                        holder.tvProductWeight3.setText("Wt - " + productCategory.get(2).getWeight() + "/ " + productCategory.get(2).getPrice());
                    }


                } else {
                    // Categories with one or two products use only the first row, and the second
                    // row is removed from the layout.
                    holder.tbFirst.setVisibility(View.VISIBLE);
                    holder.tbSecond.setVisibility(View.GONE);
                }


                // The first card is filled for every category that reaches this point, because a
                // non-empty list always has index 0.
                String prod_image = productCategory.get(0).getImage_url();

                if (prod_image.trim().length() > 0) {
                    try {
                        holder.progressView1.setVisibility(View.VISIBLE);
                        holder.ivProductImage1.setVisibility(View.VISIBLE);
                        final ProgressBar progress = holder.progressView1;
                        Picasso
                                .with(context)
                                .load(prod_image)
                                .resize(150, 150)
                                .into(holder.ivProductImage1, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progress.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        progress.setVisibility(View.GONE);
                                        holder.ivProductImage1.setImageResource(R.mipmap.ic_launcher);
                                    }
                                });

                    } catch (Exception e) {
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
                        String key = productCategory.get(0).getProduct_id().toString().trim();
                        String type = productCategory.get(0).getType().toString().trim();
                        Intent i = new Intent(Act_Main.this, Act_Product_Detail_new.class);
                        i.putExtra("Product_ID", key);
                        i.putExtra("TYPE", type);
                        startActivity(i);
                    }
                });

                holder.tvProductTitle1.setText(productCategory.get(0).getName());

                if (productCategory.get(0).getWeight() == null) {
                    if (productCategory.get(0).getPrice().split(" ")[0].equals("0")) {
                        holder.tvProductWeight1.setText("");
                    } else {
                        holder.tvProductWeight1.setText(productCategory.get(0).getPrice());
                    }
                } else {
                    holder.tvProductWeight1.setText("Wt - " + productCategory.get(0).getWeight() + "/ " + productCategory.get(0).getPrice());
                }

                if (stockClearance.equals("0")) {
                    holder.iv_stock_clearance1.setVisibility(View.GONE);
                } else {
                    holder.iv_stock_clearance1.setVisibility(View.VISIBLE);
                }

                // With a single product, the second card is hidden but keeps its space, just as
                // the fourth card does when there are three.
                if (productCategory.size() == 1) {
                    holder.cvSecondProduct.setVisibility(View.INVISIBLE);
                } else {
                    holder.cvSecondProduct.setVisibility(View.VISIBLE);
                    // At this point the list has at least two items, so index 1 exists.
                    if (productCategory.size() > 1) {
                        prod_image = productCategory.get(1).getImage_url();

                        if (prod_image.trim().length() > 0) {
                            try {
                                holder.progressView2.setVisibility(View.VISIBLE);
                                holder.ivProductImage2.setVisibility(View.VISIBLE);
                                final ProgressBar progress = holder.progressView2;
                                Picasso
                                        .with(context)
                                        .load(prod_image)
                                        .resize(150, 150)
                                        .into(holder.ivProductImage2, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progress.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                progress.setVisibility(View.GONE);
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
                                String key = productCategory.get(1).getProduct_id().toString().trim();
                                String type = productCategory.get(1).getType().toString().trim();
                                Intent i = new Intent(Act_Main.this, Act_Product_Detail_new.class);
                                i.putExtra("Product_ID", key);
                                i.putExtra("TYPE", type);
                                startActivity(i);
                            }
                        });

                        holder.tvProductTitle2.setText(productCategory.get(1).getName());

                        if (productCategory.get(1).getWeight() == null) {
                            if (productCategory.get(1).getPrice().split(" ")[0].equals("0")) {
                                holder.tvProductWeight2.setText("");
                            } else {
                                holder.tvProductWeight2.setText(productCategory.get(1).getPrice());
                            }
                        } else {
                            holder.tvProductWeight2.setText("Wt - " + productCategory.get(1).getWeight() + "/ " + productCategory.get(1).getPrice());
                        }

                        if (stockClearance.equals("0")) {
                            holder.iv_stock_clearance2.setVisibility(View.GONE);
                        } else {
                            holder.iv_stock_clearance2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Empty category: the card and both rows are GONE, so the category takes no space
                // in the list.
                holder.tbFirst.setVisibility(View.GONE);
                holder.tbSecond.setVisibility(View.GONE);
                holder.cvMain.setVisibility(View.GONE);
            }


        }

        @Override
        public int getItemCount() {
            // A null list, from a reply with no body, counts as zero rows instead of throwing.
            return productCategories != null ? productCategories.size() : 0;
        }
    }

    /*************************** Show Introduction Screen **************************/
    private void show_introduction() {
        //show the message:
        popup_dialog2 = new Dialog(this);
        // The intro screen is a title-less dialog with a transparent window background, so only
        // the content of show_intro_screen is visible.
        popup_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog2.setContentView(R.layout.show_intro_screen);
        popup_dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout ll_intro_Screen = (LinearLayout) popup_dialog2.findViewById(R.id.ll_intro_Screen);
        // Any touch on the intro layout dismisses the dialog. Returning false leaves the touch
        // unconsumed, so other handlers can still receive it.
        ll_intro_Screen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                popup_dialog2.dismiss();
                return false;
            }
        });
        popup_dialog2.show();

    }

    /**
     * Counts the cart rows and shows the count on the badge, hiding the badge when the cart is
     * empty. It also stores the count in Class_Global.add_cart_value for other screens. db and
     * txt_add_to_cart_count must already be set, which initialize does first.
     */
    private void Set_Referash_Data() {

        try {

            // The getCount taken here is the row count that becomes the badge number.
            c = db.rawQuery(SELECT_SQL, null);
            // count the row
            if (c == null)
                tblcnt = 0;
            else
                tblcnt = c.getCount();

            // Column 5 is fld_product_quantity. If any row holds a value that is not an integer,
            // parseInt throws, the catch logs it, and both the global count and the badge keep
            // their previous values.
            if (c.moveToFirst()) {
                do {
                    int QTY_CHECK = Integer.parseInt(c.getString(5));
                } while (c.moveToNext());
            }
            // Set only after every row has been read, so the global count and the badge always
            // change together.
            Class_Global.add_cart_value = tblcnt;
            if (tblcnt == 0) {
                txt_add_to_cart_count.setVisibility(View.GONE);
            } else {
                txt_add_to_cart_count.setVisibility(View.VISIBLE);
                txt_add_to_cart_count.setText("" + tblcnt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so the cursor is closed even when the quantity
            // check throws.
            if (c != null) c.close();
        }
    }

    /**
     * Opens AddToCartDB in private mode, or creates it, and makes sure the cart table exists.
     * Calling this on every launch is harmless because of IF NOT EXISTS.
     */
    protected void createDatabase() {

        db = openOrCreateDatabase("AddToCartDB", MODE_PRIVATE, null);

        // Column indexes used by cursors: 0 id, 1 product id, 2 name, 3 price, 4 weight, 5
        // quantity, 6 image, 7 currency, 8 option ids, 9 option values, 10 stock-in value, 11
        // single product price.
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

    // Initialize Object's
    private void initialize() {
        // count array
        count_size = new ArrayList<>();
        // Create in Add to Cart database*************** Db
        createDatabase();

        // Find Screen Size according to Device Dimension
        DisplayMetrics dm1 = new DisplayMetrics();
        // The display's pixel size is stored in Class_Global.screen_height and screen_width for
        // other screens to read.
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        Class_Global.screen_height = dm1.heightPixels;
        Class_Global.screen_width = dm1.widthPixels;

        int cart_h = Class_Global.screen_height;
        int cart_w = Class_Global.screen_width;

        // Makes this instance the one returned by getsInstance until another Act_Main runs
        // initialize.
        sInstance = this;
        arrayList = new ArrayList<>();
        arrayList2 = new ArrayList<>();

        // Giving reference from xml to java for coming soon
        iv_student_section_coming_soon = (ImageView) findViewById(R.id.iv_student_section_coming_soon);
        iv_featured_products_coming_soon = (ImageView) findViewById(R.id.iv_featured_products_coming_soon);
        ll_featured_products_coming_soon = (LinearLayout) findViewById(R.id.ll_featured_products_coming_soon);
        ll_student_section_coming_soon = (LinearLayout) findViewById(R.id.ll_student_section_coming_soon);

        txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);
        img_actionbar_cart = (ImageView) findViewById(R.id.img_actionbar_cart);
        img_actionbar_cart.setOnClickListener(this);

        // Being a fixed value, this always selects the horizontal layout manager below.
        // parseResponse later swaps in a vertical one.
        navigateFrom = "horizontal";
        // finding id of recyclerview by findViewById
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Each item is represented by a child view, and RecyclerView can reuse these views for new items rather than
        // creating new views for each item
        recyclerView.setHasFixedSize(true);
        // The staggered grid alternative, with two vertical columns, applies only when
        // navigateFrom holds another value.
        if (navigateFrom.equals("horizontal")) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(Act_Main.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Looks up the floating menu buttons, fits them to the current sign-in state, and sets their
     * click handlers. It runs on every onResume, so each call replaces the previous listeners.
     */
    private void fab_icon() {

        FloatingActionMenu fab_menu = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton fab_Home = (FloatingActionButton) findViewById(R.id.fab_home);
        FloatingActionButton fab_Search = (FloatingActionButton) findViewById(R.id.fab_search);
        FloatingActionButton fab_Profile = (FloatingActionButton) findViewById(R.id.fab_profile);
        FloatingActionButton fab_about = (FloatingActionButton) findViewById(R.id.fab_about);
        FloatingActionButton fab_contact = (FloatingActionButton) findViewById(R.id.fab_contact);
        FloatingActionButton fab_my_orders = (FloatingActionButton) findViewById(R.id.fab_my_order);
        FloatingActionButton fab_logout = (FloatingActionButton) findViewById(R.id.fab_log_out);

        /*Shared preferences- Retrieving Data*/
        SharedPreferences sharedpreferences = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
        // 0 - for private mode
        sign_in_flag = sharedpreferences.getString("sign_in_flag", "");
        // When signed out, the profile button is labelled "Login" and the orders and logout
        // buttons are hidden. A signed-in user sees "Profile" and both buttons.
        if (sign_in_flag.equals("")) {
            fab_Profile.setLabelText("Login");
            fab_my_orders.setVisibility(View.GONE);
            fab_logout.setVisibility(View.GONE);
        } else {
            fab_Profile.setLabelText("Profile");
            fab_my_orders.setVisibility(View.VISIBLE);
            fab_logout.setVisibility(View.VISIBLE);
        }


        fab_logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logout is handed to Class_Global.logout along with the cart database and badge,
                // so that method can act on the cart and its counter.
                Class_Global.logout(Act_Main.this, db, txt_add_to_cart_count);

            }

        });

        fab_Home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Home opens a fresh Act_Main and finishes this one, which reruns onCreate and so
                // fetches the categories again.
                Intent i = new Intent(Act_Main.this, Act_Main.class);
                startActivity(i);
                finish();
            }
        });

        fab_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Act_Main.this, Act_Search.class);
                startActivity(i);
            }
        });
        fab_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sign_in_flag here is the value read by the latest fab_icon call. "" leads to
                // sign-in and finishes this screen, "1" opens the profile, and any other value
                // does nothing.
                if (sign_in_flag.equals("")) {
                    Intent intent_sign = new Intent(Act_Main.this, Act_Sign_In.class);
                    startActivity(intent_sign);
                    finish();
                } else if (sign_in_flag.equals("1")) {
                    Intent intent_profile = new Intent(Act_Main.this, Act_Profile.class);
                    startActivity(intent_profile);
                }

            }
        });
        fab_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Act_Main.this, Act_AbouUs.class);
                startActivity(i);
            }
        });

        fab_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Act_Main.this, Act_Contact.class);
                startActivity(i);
            }

        });

        fab_my_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Act_Main.this, Act_MyOrderList.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The cart icon in the action bar is the only view that uses this listener; it opens the
        // cart screen.
        if (v.getId() == R.id.img_actionbar_cart) {
            startActivity(new Intent(getApplicationContext(), Act_Add_To_Cart.class));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The instance is not kept, so only what CheckUpdate's constructor does takes effect. This
        // activity is passed as both of its arguments.
        CheckUpdate checkUpdate = new CheckUpdate(this, Act_Main.this);
    }

    /**
     * Required by OnSliderClickListener. The slides carry their own listeners from onResume, so
     * this stays empty.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * Required by OnPageChangeListener, which onResume registers. This callback and the two below
     * do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private Timer timer = null;

    /**
     * The timer is cancelled only when one has been set; a null timer is skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null)
            timer.cancel();
    }

    private static Act_Main sInstance;
    /**
     * Returns the Act_Main that last ran initialize, or null if none has. The method synchronizes
     * on the class.
     */
    public static synchronized Act_Main getsInstance() {
        return sInstance;
    }

    @Override
    public RequestQueue getRequestQueue() {
        // The Volley queue is created on first use and then reused for the rest of this activity
        // instance.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }

        return mRequestQueue;
    }


    @Override
    public <T> void addToRequestQueue(Request<T> req) {
        // Tags the request with "VolleyPatterns" before queuing it, which creates the queue if
        // needed.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    // A request queue which is used to store and fetch our requests and get them processed.
    private RequestQueue mRequestQueue;
    public static int relations[][] = new int[10][10];
    private static String Top_Count = "", Top_Count1 = "";


    /**
     * Stops the slider's automatic paging while the screen is not visible; onResume starts it again.
     */
    @Override
    protected void onStop() {
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The cart database is closed after the superclass teardown. Nothing else in this activity
        // uses db after this point.
        super.onDestroy();
        db.close();
    }

    private TextView[] dots;

    /**
     * Returns true only on the very first call. The "RanBefore" flag is kept in this activity's
     * own preferences, so it stays set across launches.
     */
    private boolean isFirstTime() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            // commit writes synchronously, so the flag is stored before the first-run intro is
            // even shown.
            editor.commit();
        }
        return !ranBefore;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit confirmation and is not passed on, so the screen stays until "Yes".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogOnBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dialogOnBackPressed() {
        // The confirmation cannot be dismissed by tapping outside or pressing Back; only Yes or No
        // closes it. No just closes the dialog.
        new AlertDialog.Builder(Act_Main.this)
                .setMessage("Do you really want to exit this application..?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface i, int which) {
                        finish();
                        // After finishing the activity, Yes kills the app's process and calls
                        // System.exit(1), ending the whole app rather than just this screen.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
