/*
 * Robolectric tests of the catalogue screens: view-more list, product detail with plain, optioned
 * and grouped products, image zoom, search, the category levels and the older product lists. Each
 * test gets a freshly started ShopServer from setUp, opens screens from the intents that earlier
 * screens queued with shadowOf(...).getNextStartedActivity(), taps views, and checks the
 * pipe-separated rows that ShopHost.cart() reports. Several tests edit server.data() before a
 * screen loads, so the responses take the shape the test needs. Waits through ShopHost.until cover
 * work that finishes after a click or a fetch.
 */
package com.quatedor;

import static com.quatedor.ShopHost.cart;
import static com.quatedor.ShopHost.dialog;
import static com.quatedor.ShopHost.row;
import static com.quatedor.ShopHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatedor.stubs.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Handle from setUp; tests change its JSON data before opening screens and read its port.
     */
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopHost.start();
    }

    /**
     * setup() carries the activity through resume, so its views exist and its start-up fetches
     * have been issued when this returns.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns only after product_name has text, that is, once the detail fetch has filled the
     * screen; callers can read the price and stock fields straight away.
     */
    static Act_Product_Detail_new detail(String id, String type) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_Product_Detail_new.class)
                .putExtra("Product_ID", id).putExtra("TYPE", type);
        Act_Product_Detail_new detail = open(Act_Product_Detail_new.class, i);
        ShopHost.until(() -> text(detail.getWindow().getDecorView(), R.id.product_name).length() > 0);
        return detail;
    }

    @Test
    public void viewMoreAddsAProductAndKnowsWhatIsOutOfStock() throws Exception {
        Act_Main home = HomeScreenTest.launch();
        HomeScreenTest.card(home, 0).findViewById(R.id.btnViewMore).performClick();
        // The click only queues an intent; open() builds the activity from it so the list screen
        // actually runs.
        Act_View_more more = open(Act_View_more.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Featured Products", text(more.getWindow().getDecorView(), R.id.tv_category));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recycler_view);

        // For this row the add button opens an options dialog first, then a quantity dialog; one
        // increment takes the quantity from 1 to 2, so the price shows 2 × 250 = 500.
        row(list, 0).findViewById(R.id.recycler_view_btn_add_to_cart).performClick();
        Dialog options = dialog();
        assertEquals("Rs 250", text(options.getWindow().getDecorView(), R.id.txt_custom_prod_price));
        options.findViewById(R.id.btn_add_to_cart).performClick();
        Dialog add = dialog();
        add.findViewById(R.id.img_increment_product_popup).performClick();
        assertEquals("500", text(add.getWindow().getDecorView(), R.id.txt_pro_price_popup));
        add.findViewById(R.id.cart_add).performClick();
        // Added through the options dialog, the name gets a trailing "#" with nothing after it,
        // and the last two fields are empty; the detail path below stores "null" there instead.
        assertEquals(Arrays.asList("101|Latex Gloves#|500|2||"), cart());
        assertEquals("1", text(more.getWindow().getDecorView(), R.id.txt_add_to_cart_count));
        assertEquals(View.VISIBLE, more.findViewById(R.id.txt_add_to_cart_count).getVisibility());

        // Row 4 is out of stock, and its button opens a dialog with btn_close instead of the add
        // flow.
        View tray = row(list, 4);
        assertEquals("Out Of Stock", text(tray, R.id.recycler_view_btn_add_to_cart));
        tray.findViewById(R.id.recycler_view_btn_add_to_cart).performClick();
        assertNotNull(dialog().findViewById(R.id.btn_close));
    }

    @Test
    public void detailLoadsAPlainProductAndAddsItsQuantity() throws Exception {
        Act_Product_Detail_new detail = detail("101", "simple");
        View screen = detail.getWindow().getDecorView();
        // Cancelling the first add must leave nothing behind; the wait on
        // Class_Global.add_cart_value returning to 0 shows the cancel has been handled before
        // prices are read.
        detail.findViewById(R.id.btn_addcart).performClick();
        dialog().findViewById(R.id.cart_cancel).performClick();
        ShopHost.until(() -> Class_Global.add_cart_value == 0);
        assertEquals("250", text(screen, R.id.product_price));
        assertEquals("Rs", text(screen, R.id.product_price_unit));
        assertEquals("In Stock", text(screen, R.id.prod_stock));
        assertEquals("100 g", text(screen, R.id.product_weight));
        detail.findViewById(R.id.btn_addcart).performClick();
        Dialog add = dialog();
        // Two increments and one decrement leave quantity 2, so 2 × 250 = 500.
        add.findViewById(R.id.img_increment_product_popup).performClick();
        add.findViewById(R.id.img_increment_product_popup).performClick();
        add.findViewById(R.id.img_decrement_product_popup).performClick();
        assertEquals("500", text(add.getWindow().getDecorView(), R.id.txt_pro_price_popup));
        add.findViewById(R.id.cart_add).performClick();
        assertEquals(Arrays.asList("101|Latex Gloves|500|2|null|null"), cart());
        // The condition already holds, so this wait counts only for whatever ShopHost.until does
        // besides checking, giving queued UI updates a turn before the badge is read.
        ShopHost.until(() -> true);
        assertEquals("1", text(screen, R.id.txt_add_to_cart_count));
        detail.findViewById(R.id.btn_addcart).performClick();
        // A cancelled add after a real one must keep the badge at 1.
        dialog().findViewById(R.id.cart_cancel).performClick();
        ShopHost.until(() -> true);
        assertEquals("1", text(screen, R.id.txt_add_to_cart_count));
    }

    /**
     * Depth-first collection; a Spinner is added without looking inside it, and a root that is
     * neither a Spinner nor a ViewGroup yields an empty list.
     */
    static java.util.List<android.widget.Spinner> spinners(View root) {
        java.util.List<android.widget.Spinner> found = new java.util.ArrayList<>();
        if (root instanceof android.widget.Spinner) {
            found.add((android.widget.Spinner) root);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(spinners(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void detailAddsAProductWithItsChosenOptions() throws Exception {
        Act_Product_Detail_new detail = detail("103", "simple");
        assertEquals("300", text(detail.getWindow().getDecorView(), R.id.product_price));
        detail.findViewById(R.id.btn_addcart).performClick();
        Dialog options = dialog();
        java.util.List<android.widget.Spinner> groups = spinners(options.findViewById(R.id.tbl_custom_spinner));
        assertEquals(2, groups.size());
        ShopHost.until(() -> true);
        // Choosing the second value in both groups raises 300 to 370, and the name gains the first
        // group's label after "#".
        groups.get(0).setSelection(1);
        ShopHost.until(() -> true);
        groups.get(1).setSelection(1);
        // The price changes through the spinners' selection callbacks, so the test waits for the
        // text instead of asserting right away.
        ShopHost.until(() -> text(options.getWindow().getDecorView(), R.id.txt_custom_prod_price).equals("Rs 370"));
        options.findViewById(R.id.btn_add_to_cart).performClick();
        Dialog add = dialog();
        assertEquals("370", text(add.getWindow().getDecorView(), R.id.txt_pro_price_popup));
        add.findViewById(R.id.cart_add).performClick();
        assertEquals(Arrays.asList("103|Dental Mirror#Cone socket|370|1|7.8|32.42"), cart());

        org.json.JSONArray values = server.data().getJSONArray("products").getJSONObject(2).getJSONArray("options");
        // Removing index 3 before index 1 keeps index 1 pointing at the same entry it had before
        // anything was removed.
        values.remove(3);
        values.remove(1);
        // Clears the cart rows left by the first add, so the second detail screen starts from an
        // empty cart.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("AddToCartDB", 0, null).execSQL("DELETE FROM AddToCart");
        Act_Product_Detail_new single = detail("103", "simple");
        single.findViewById(R.id.btn_addcart).performClick();
        assertTrue(dialog().isShowing());
        // Even with two option entries gone, the dialog still opens and still shows two groups.
        assertEquals(2, spinners(dialog().findViewById(R.id.tbl_custom_spinner)).size());
    }

    @Test
    public void detailAddsGroupedItemsAndStopsOutOfStock() throws Exception {
        Act_Product_Detail_new detail = detail("104", "grouped");
        detail.findViewById(R.id.btn_addcart).performClick();
        Dialog grouped = dialog();
        RecyclerView items = (RecyclerView) grouped.findViewById(R.id.rv_grouped_products);
        // Both grouped rows must be bound before their buttons can be found.
        ShopHost.until(() -> items.getChildCount() == 2);
        // Row 0 goes +3 −1 to quantity 2, and row 1 +1 to quantity 1; the cart stores each line's
        // total, 900.0 for two and 450.0 for one, formatted with ".0".
        items.getChildAt(0).findViewById(R.id.img_imcrement).performClick();
        items.getChildAt(0).findViewById(R.id.img_imcrement).performClick();
        items.getChildAt(0).findViewById(R.id.img_imcrement).performClick();
        items.getChildAt(0).findViewById(R.id.img_decrement).performClick();
        items.getChildAt(1).findViewById(R.id.img_imcrement).performClick();
        grouped.findViewById(R.id.tv_add_to_cart).performClick();
        assertEquals(Arrays.asList("201|Composite Shade A1|900.0|2|null|null", "202|Composite Shade A2|450.0|1|null|null"), cart());

        Act_Product_Detail_new tray = detail("105", "simple");
        assertEquals("Out Of Stock", text(tray.getWindow().getDecorView(), R.id.prod_stock));
        tray.findViewById(R.id.btn_addcart).performClick();
        assertNotNull(dialog().findViewById(R.id.btn_close));
    }

    @Test
    public void zoomShowsTheImageAndBackReturnsToTheSameProduct() throws Exception {
        Act_Product_Detail_new detail = detail("102", "simple");
        detail.findViewById(R.id.ll_zoom_image).performClick();
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        Act_Zoom_Image image = open(Act_Zoom_Image.class, zoom);
        assertEquals("Face Mask", text(image.getWindow().getDecorView(), R.id.txt_zoom_product_name));
        // Passes only when the port is positive and the zoom URL ends with the server's image
        // path, or when both are false.
        assertEquals(server.port() > 0, zoom.getStringExtra("image_url").endsWith("/media/mask.png"));
        // Back from zoom starts a new detail screen; its intent must carry TYPE "simple" again so
        // the same product loads.
        image.onBackPressed();
        Intent back = shadowOf(image).getNextStartedActivity();
        Act_Product_Detail_new again = open(Act_Product_Detail_new.class, back);
        ShopHost.until(() -> text(again.getWindow().getDecorView(), R.id.product_name).equals("Face Mask"));
        assertEquals("simple", back.getStringExtra("TYPE"));

        again.findViewById(R.id.btn_gocart).performClick();
        assertEquals(Act_Add_To_Cart.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Results may arrive after the click returns, so callers wait on the grid's adapter instead of
     * reading it at once.
     */
    static android.widget.GridView searchFor(Act_Search search, String words) {
        ((android.widget.EditText) search.findViewById(R.id.edit_search_val)).setText(words);
        search.findViewById(R.id.btn_search).performClick();
        return (android.widget.GridView) search.findViewById(R.id.product_List2);
    }

    @Test
    public void searchListsMatchesAddsThemAndSaysWhenThereAreNone() throws Exception {
        Act_Search search = open(Act_Search.class, new Intent(RuntimeEnvironment.getApplication(), Act_Search.class));
        // A whitespace-only query is rejected with a toast at once, before anything is fetched.
        searchFor(search, "  ");
        assertEquals("Please Enter Value for Search..", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        searchFor(search, "zzz");
        // A query with no matches reports this only after the fetch completes, hence the wait.
        ShopHost.until(() -> "No Product Avilable".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The upper-case query must still find exactly one product, Face Mask.
        android.widget.GridView grid = searchFor(search, "MASK");
        ShopHost.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        View mask = grid.getAdapter().getView(0, null, grid);
        assertEquals("Face Mask", text(mask, R.id.product_name));
        // Adding from the search grid skips the quantity dialog, and the price is stored as the
        // grid shows it, "99 /-".
        mask.findViewById(R.id.prod_list_btn_add_to_cart).performClick();
        assertEquals(Arrays.asList("102|Face Mask|99 /-|1|null|null"), cart());
        assertEquals("1", text(search.getWindow().getDecorView(), R.id.txt_add_to_cart_count));
        mask.findViewById(R.id.img_product).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("102", detail.getStringExtra("Product_ID"));
        assertEquals("simple", detail.getStringExtra("TYPE"));
    }

    /** Opens the first category level with the Categories item of the screen's action bar. */
    static Act_Category_child1 categories(Activity from) throws Exception {
        java.util.ArrayList<View> items = new java.util.ArrayList<>();
        // The action bar item may appear after the screen opens, so the search repeats until a
        // view with that text is found; the first match is clicked.
        ShopHost.until(() -> {
            from.getWindow().getDecorView().findViewsWithText(items, "Categories", View.FIND_VIEWS_WITH_TEXT);
            return !items.isEmpty();
        });
        items.get(0).performClick();
        // peekNextStartedActivity waits without consuming the intent, which getNextStartedActivity
        // then takes.
        ShopHost.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(Act_Category_child1.class, shadowOf(from).getNextStartedActivity());
    }

    /** Picks the category of that name on a level's list; returns what the level starts. */
    static Intent pick(Activity level, int list, String name) {
        // Rows are built fresh with getView and a null convertView, and performClick fires only
        // each row's own listener, not the ListView's item listener.
        android.widget.ListView rows = (android.widget.ListView) level.findViewById(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // Every row with a matching name is clicked; if none matches, nothing is started and
            // the returned intent is null.
            if (text(row, R.id.txt_subchild_name1).equals(name)) {
                row.performClick();
            }
        }
        return shadowOf(level).getNextStartedActivity();
    }

    @Test
    public void categoriesItemLeadsThroughEveryLevelToALeafsProducts() throws Exception {
        // Categories 12 and 13 are renamed to names that contain commas, so the walk checks that
        // such names pass from level to level.
        org.json.JSONArray tree = server.data().getJSONArray("categories");
        for (int i = 0; i < tree.length(); i++) {
            String id = tree.getJSONObject(i).getString("category_id");
            if (id.equals("12") || id.equals("13")) {
                tree.getJSONObject(i).put("name", id.equals("12") ? "Hands, Face" : "Gloves, Masks");
            }
        }
        Act_Category_child1 level1 = categories(HomeScreenTest.launch());
        android.widget.ImageView picture = (android.widget.ImageView) level1.findViewById(R.id.img_child_img1);
        // Each poll advances the main looper by 250 ms so the image load can finish and set the
        // drawable.
        ShopHost.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return picture.getDrawable() != null;
        });
        Act_Category_child2 level2 = open(Act_Category_child2.class, pick(level1, R.id.list_subproduct1, "Consumables"));
        Act_Category_child3 level3 = open(Act_Category_child3.class, pick(level2, R.id.list_subproduct2, "Protection"));
        Act_Category_child4 level4 = open(Act_Category_child4.class, pick(level3, R.id.list_subproduct3, "Hands, Face"));
        Act_Category_child5 level5 = open(Act_Category_child5.class, pick(level4, R.id.list_subproduct4, "Gloves, Masks"));
        // The fifth level starts the product list directly, with Cat_ID of the chosen leaf and
        // Act_ID "5", the level it came from.
        Intent products = shadowOf(level5).getNextStartedActivity();
        assertEquals("13", products.getStringExtra("Cat_ID"));
        assertEquals("5", products.getStringExtra("Act_ID"));

        Act_Product_LIst2 grid = open(Act_Product_LIst2.class, products);
        android.widget.GridView items = (android.widget.GridView) grid.findViewById(R.id.product_List2);
        ShopHost.until(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        // The second product has no weight, so its field is empty.
        assertEquals("", text(items.getAdapter().getView(1, null, items), R.id.product_weight));
        items.getAdapter().getView(0, null, items).findViewById(R.id.prod_list_btn_add_to_cart).performClick();
        dialog().findViewById(R.id.cart_add).performClick();
        assertEquals(Arrays.asList("101|Latex Gloves|250|1|null|null"), cart());
    }

    @Test
    public void categoryWithoutSubcategoriesOpensItsProductListAndItsPopups() throws Exception {
        Act_Category_child1 level1 = categories(open(Act_Search.class, new Intent(RuntimeEnvironment.getApplication(), Act_Search.class)));
        // Featured Products has no subcategories, so level 2 starts the product list itself, with
        // Act_ID "2".
        Act_Category_child2 level2 = open(Act_Category_child2.class, pick(level1, R.id.list_subproduct1, "Featured Products"));
        Intent products = shadowOf(level2).getNextStartedActivity();
        assertEquals("3", products.getStringExtra("Cat_ID"));
        assertEquals("2", products.getStringExtra("Act_ID"));

        Act_Product_LIst2 grid = open(Act_Product_LIst2.class, products);
        android.widget.GridView items = (android.widget.GridView) grid.findViewById(R.id.product_List2);
        ShopHost.until(() -> items.getAdapter() != null && items.getAdapter().getCount() == 5);
        View gloves = items.getAdapter().getView(0, null, items);
        assertEquals("Latex Gloves", text(gloves, R.id.product_name));
        gloves.findViewById(R.id.prod_list_btn_add_to_cart).performClick();
        Dialog add = dialog();
        add.findViewById(R.id.img_increment_product_popup).performClick();
        add.findViewById(R.id.cart_add).performClick();
        assertEquals(Arrays.asList("101|Latex Gloves|500|2|null|null"), cart());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.txt_add_to_cart_count).getVisibility());
        gloves.findViewById(R.id.img_product).performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals("simple", detail.getStringExtra("TYPE"));
        // Row 2's options dialog adds to the cart straight from btn_add_to_cart; choosing only the
        // first group's second value gives "Large" at 350.
        items.getAdapter().getView(2, null, items).findViewById(R.id.prod_list_btn_add_to_cart).performClick();
        Dialog options = dialog();
        java.util.List<android.widget.Spinner> groups = spinners(options.findViewById(R.id.tbl_custom_spinner));
        ShopHost.until(() -> true);
        groups.get(0).setSelection(1);
        ShopHost.until(() -> true);
        options.findViewById(R.id.btn_add_to_cart).performClick();
        items.getAdapter().getView(3, null, items).findViewById(R.id.prod_list_btn_add_to_cart).performClick();
        Dialog grouped = dialog();
        RecyclerView shades = (RecyclerView) grouped.findViewById(R.id.rv_grouped_products);
        ShopHost.until(() -> shades.getChildCount() == 2);
        // Three increments and one decrement give quantity 2 for the first shade, and one
        // increment gives 1 for the second, the same totals as on the detail screen.
        for (int i = 0; i < 3; i++) {
            shades.getChildAt(0).findViewById(R.id.img_imcrement).performClick();
        }
        shades.getChildAt(0).findViewById(R.id.img_decrement).performClick();
        shades.getChildAt(1).findViewById(R.id.img_imcrement).performClick();
        grouped.findViewById(R.id.tv_add_to_cart).performClick();
        assertEquals(Arrays.asList("101|Latex Gloves|500|2|null|null", "103|Dental Mirror#Large|350|1|8.7|41.32",
                "201|Composite Shade A1|900.0|2|null|null", "202|Composite Shade A2|450.0|1|null|null"), cart());
        View tray = items.getAdapter().getView(4, null, items);
        tray.findViewById(R.id.prod_list_btn_add_to_cart).performClick();
        assertNotNull(dialog().findViewById(R.id.btn_close));
    }

    @Test
    public void olderProductListsOpenOnTheSameData() throws Exception {
        // Without extras this list shows 7 products, and tapping the first starts the detail
        // screen with TYPE "simple".
        Act_Product_LIst list = open(Act_Product_LIst.class, new Intent(RuntimeEnvironment.getApplication(), Act_Product_LIst.class));
        android.widget.GridView grid = (android.widget.GridView) list.findViewById(R.id.product_List);
        ShopHost.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        View first = grid.getAdapter().getView(0, null, grid);
        first.performClick();
        assertEquals("simple", shadowOf(list).getNextStartedActivity().getStringExtra("TYPE"));

        // The older list is opened with category "4" and level "3" and shows 2 products.
        Act_Product_LIst2_BK old = open(Act_Product_LIst2_BK.class, new Intent(RuntimeEnvironment.getApplication(), Act_Product_LIst2_BK.class)
                .putExtra("Cat_ID", "4").putExtra("Act_ID", "3"));
        android.widget.GridView grid2 = (android.widget.GridView) old.findViewById(R.id.product_List2);
        ShopHost.until(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 2);
    }
}
