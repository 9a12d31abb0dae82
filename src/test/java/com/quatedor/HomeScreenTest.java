/*
 * Checks the home screen under Robolectric against the shop server that ShopHost.start resets
 * before each test. Most tests start the screen through the manifest's launcher intent, then bind
 * category cards through the screen's own adapter to read product titles and visibility. Clicks
 * are followed through the intents they start, and shown dialogs are found through ShadowDialog's
 * record, which tests reset when a later launch must be looked at alone. Other tests cover the
 * intro, the cart badge, back, the slider, the sign-in menu, the update check, no network and the
 * older home screen.
 */
package com.quatedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.quatedor.stubs.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopHost.start();
    }

    /** Starts the manifest's launcher activity, as the device would. */
    static Act_Main launch() throws Exception {
        // setPackage limits the query to this app's activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.quatedor");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Fails if the manifest's launcher is not the home screen.
        assertEquals(Act_Main.class.getName(), found.get(0).activityInfo.name);
        // setup runs create, start and resume and makes the window visible.
        return Robolectric.buildActivity(Act_Main.class, main).setup().get();
    }

    /** The category card at a position, bound by the screen's own adapter once the list loaded. */
    static View card(Act_Main home, int position) throws Exception {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Categories arrive from the server, so the adapter may still be missing or short until
        // the looper has run.
        ShopHost.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // View type 0 is used for every card.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesShowTheirFirstFourProductsAndHideWhenEmpty() throws Exception {
        Act_Main home = launch();
        View featured = card(home, 0);
        assertEquals("Featured Products", text(featured, R.id.tvCategoryName));
        assertEquals("Latex Gloves", text(featured, R.id.tvProductTitle1));
        // The first product shows weight and price together, the second price alone.
        assertEquals("Wt - 100 g/ Rs 250", text(featured, R.id.tvProductWeight1));
        assertEquals("Rs 99", text(featured, R.id.tvProductWeight2));
        assertEquals("Composite Kit", text(featured, R.id.tvProductTitle4));
        assertEquals(View.GONE, featured.findViewById(R.id.iv_stock_clearance1).getVisibility());
        View clearance = card(home, 1);
        assertEquals(View.VISIBLE, clearance.findViewById(R.id.iv_stock_clearance1).getVisibility());
        // The clearance card shows its badge and hides its second row.
        assertEquals(View.GONE, clearance.findViewById(R.id.tbSecond).getVisibility());
        // The third category's whole card is hidden.
        assertEquals(View.GONE, card(home, 2).findViewById(R.id.cvMain).getVisibility());
    }

    @Test
    public void viewMoreAndAProductOpenTheirScreens() throws Exception {
        Act_Main home = launch();
        View featured = card(home, 0);
        featured.findViewById(R.id.btnViewMore).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_View_more.class.getName(), more.getComponent().getClassName());
        assertEquals("Featured Products", more.getStringExtra("category"));
        List<ProductDetails> products = more.getExtras().getParcelableArrayList("arrayList");
        assertEquals(5, products.size());
        // The card shows four products, but the intent carries all five of the category.
        assertEquals("Impression Tray", products.get(4).getName());

        featured.findViewById(R.id.cvForthProduct).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_Product_Detail_new.class.getName(), detail.getComponent().getClassName());
        // The fourth product opens detail with its id and its type, here grouped.
        assertEquals("104", detail.getStringExtra("Product_ID"));
        assertEquals("grouped", detail.getStringExtra("TYPE"));
    }

    /**
     * Finds the intro by its root view rather than by order, since the update offer can also be
     * shown.
     */
    static Dialog intro() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.ll_intro_Screen) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Only AlertDialogs titled "App Update Available" count; null when none was shown.
     */
    static AlertDialog updateOffer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "App Update Available".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void introShowsOnTheFirstRunOnlyAndATouchClosesIt() throws Exception {
        launch();
        Dialog intro = intro();
        assertTrue(intro.isShowing());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to close the intro.
        intro.findViewById(R.id.ll_intro_Screen).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(intro.isShowing());
        // Clearing the dialog record lets the check below see only what the next launch shows.
        ShadowDialog.reset();
        launch();
        assertNull(intro());
    }

    @Test
    public void cartBadgeCountsTheLocalCartRows() throws Exception {
        // Builds the cart database by hand, with the table and columns the screen reads, before
        // the screen opens it.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("AddToCartDB", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE AddToCart(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fld_product_id VARCHAR, fld_product_name VARCHAR,"
                + " fld_product_price VARCHAR, fld_product_weight VARCHAR, fld_product_quantity VARCHAR, fld_product_image VARCHAR,"
                + " fld_product_currency VARCHAR, fld_product_options_id VARCHAR, fld_product_options_value VARCHAR,"
                + " fld_product_stockin_value VARCHAR, fld_product_single_prod_price VARCHAR)");
        // Two rows with quantities 3 and 1.
        db.execSQL("INSERT INTO AddToCart(fld_product_id, fld_product_quantity) VALUES ('101', '3'), ('102', '1')");
        db.close();
        Act_Main home = launch();
        TextView badge = (TextView) home.findViewById(R.id.txt_add_to_cart_count);
        // The badge shows the row count, 2, not the item total, 4.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingAndTheSliderKeepsItsSlidesAndPaging() throws Exception {
        // Started without the launcher intent, as launch would add.
        org.robolectric.android.controller.ActivityController<Act_Main> started = Robolectric.buildActivity(Act_Main.class).setup();
        Act_Main home = started.get();
        // Back is sent as a key down and up pair, both dispatched to the activity.
        home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // The screen stays open and asks for confirmation instead.
        assertFalse(home.isFinishing());
        assertEquals("Do you really want to exit this application..?", AccountTest.alert());

        // Runs the screen through a full stop and restart, so the slider checks below hold after
        // resuming.
        started.pause().stop().restart().start().resume();
        com.daimajia.slider.library.SliderLayout slider = (com.daimajia.slider.library.SliderLayout) home.findViewById(R.id.slider);
        // An always-true condition idles the main looper once.
        ShopHost.until(() -> true);
        // Two pager indicator dots mean the slider holds two slides.
        assertEquals(2, slider.getPagerIndicator().getChildCount());
        int shown = slider.getCurrentPosition();
        // Paging on its own moves the current slide within the 15 seconds until allows.
        ShopHost.until(() -> slider.getCurrentPosition() != shown);
    }

    /**
     * Clicks a menu button and returns the class of the screen it started, taking that intent off
     * the queue.
     */
    static String opens(Act_Main home, int fab) {
        home.findViewById(fab).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuFollowsTheSignInState() throws Exception {
        Act_Main home = launch();
        assertEquals("Login", ((FloatingActionButton) home.findViewById(R.id.fab_profile)).getLabelText());
        assertEquals(View.GONE, home.findViewById(R.id.fab_my_order).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fab_log_out).getVisibility());
        assertEquals(Act_Search.class.getName(), opens(home, R.id.fab_search));
        assertEquals(Act_AbouUs.class.getName(), opens(home, R.id.fab_about));
        assertEquals(Act_Contact.class.getName(), opens(home, R.id.fab_contact));
        assertEquals(Act_Sign_In.class.getName(), opens(home, R.id.fab_profile));

        // commit writes synchronously, so the next launch reads the signed-in flag.
        home.getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE).edit().putString("sign_in_flag", "1").commit();
        home = launch();
        assertEquals("Profile", ((FloatingActionButton) home.findViewById(R.id.fab_profile)).getLabelText());
        assertTrue(home.findViewById(R.id.fab_log_out).getVisibility() != View.GONE);
        assertEquals(Act_Profile.class.getName(), opens(home, R.id.fab_profile));
        assertEquals(Act_MyOrderList.class.getName(), opens(home, R.id.fab_my_order));
    }

    @Test
    public void updateCheckOffersANewerVersionStrictlyOrNot() throws Exception {
        launch();
        // The version check runs in the background, so the test waits for its request and then for
        // its stored time.
        ShopHost.until(() -> server.requests.contains("/mobileapp/MobileAppCheckVersion.php"));
        // With the server's version not newer, no offer is shown.
        ShopHost.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("checkUpdate", 0).contains("lastUpdateTime"));
        assertNull(updateOffer());

        // Clearing checkUpdate removes the stored time from the first launch before relaunching.
        RuntimeEnvironment.getApplication().getSharedPreferences("checkUpdate", 0).edit().clear().commit();
        // A newer server version makes the next launch offer the update.
        server.data().getJSONObject("app").put("version", "2.0");
        launch();
        ShopHost.until(() -> updateOffer() != null);
        AlertDialog offer = updateOffer();
        // A non-strict offer keeps its negative button visible.
        assertEquals(View.VISIBLE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // The earlier offer is forgotten, so updateOffer finds the new one.
        ShadowDialog.reset();
        server.data().getJSONObject("app").put("strict", "1");
        launch();
        ShopHost.until(() -> updateOffer() != null);
        // strict "1" hides the negative button, leaving only the update choice.
        assertEquals(View.GONE, updateOffer().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void withoutNetworkTheScreenSaysSoAndRequestsNoProducts() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Internet Connection"));
        // The product request is never sent when the screen finds no network.
        assertFalse(server.requests.contains("/mobile_files/product_feature.php"));
    }

    @Test
    public void olderHomeScreenOpensOnTheSameData() throws Exception {
        org.json.JSONArray products = server.data().getJSONArray("products");
        // Emptying the categories of three products leaves the older screen with three categories
        // and fewer products in each.
        for (int i : new int[] {3, 4, 6}) {
            products.getJSONObject(i).put("categories", new org.json.JSONArray());
        }
        Act_Mainbk old = Robolectric.buildActivity(Act_Mainbk.class).setup().get();
        RecyclerView list = (RecyclerView) old.findViewById(R.id.recycler_view);
        // The older screen must bind exactly three categories.
        ShopHost.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tbSecond).getVisibility());
        assertEquals("Dental Mirror", text(holder.itemView, R.id.tvProductTitle3));
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.cvForthProduct).getVisibility());
        // Position 2 is bound first into the same holder, so what position 1 then shows comes from
        // its own bind over what position 2 left.
        list.getAdapter().bindViewHolder(holder, 2);
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.cvMain).getVisibility());
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.cvSecondProduct).getVisibility());
    }
}
