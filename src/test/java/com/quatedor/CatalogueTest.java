package com.quatedor;

import static com.quatedor.ShopHost.cart;
import static com.quatedor.ShopHost.dialog;
import static com.quatedor.ShopHost.row;
import static com.quatedor.ShopHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopHost.start();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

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
        Act_View_more more = open(Act_View_more.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Featured Products", text(more.getWindow().getDecorView(), R.id.tv_category));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recycler_view);

        row(list, 0).findViewById(R.id.recycler_view_btn_add_to_cart).performClick();
        Dialog options = dialog();
        assertEquals("Rs 250", text(options.getWindow().getDecorView(), R.id.txt_custom_prod_price));
        options.findViewById(R.id.btn_add_to_cart).performClick();
        Dialog add = dialog();
        add.findViewById(R.id.img_increment_product_popup).performClick();
        assertEquals("500", text(add.getWindow().getDecorView(), R.id.txt_pro_price_popup));
        add.findViewById(R.id.cart_add).performClick();
        assertEquals(Arrays.asList("101|Latex Gloves#|500|2||"), cart());
        assertEquals("1", text(more.getWindow().getDecorView(), R.id.txt_add_to_cart_count));

        View tray = row(list, 4);
        assertEquals("Out Of Stock", text(tray, R.id.recycler_view_btn_add_to_cart));
        tray.findViewById(R.id.recycler_view_btn_add_to_cart).performClick();
        assertNotNull(dialog().findViewById(R.id.btn_close));
    }

    @Test
    public void detailLoadsAPlainProductAndAddsItsQuantity() throws Exception {
        Act_Product_Detail_new detail = detail("101", "simple");
        View screen = detail.getWindow().getDecorView();
        assertEquals("250", text(screen, R.id.product_price));
        assertEquals("Rs", text(screen, R.id.product_price_unit));
        assertEquals("In Stock", text(screen, R.id.prod_stock));
        assertEquals("100 g", text(screen, R.id.product_weight));
        detail.findViewById(R.id.btn_addcart).performClick();
        Dialog add = dialog();
        add.findViewById(R.id.img_increment_product_popup).performClick();
        add.findViewById(R.id.img_increment_product_popup).performClick();
        add.findViewById(R.id.img_decrement_product_popup).performClick();
        assertEquals("500", text(add.getWindow().getDecorView(), R.id.txt_pro_price_popup));
        add.findViewById(R.id.cart_add).performClick();
        assertEquals(Arrays.asList("101|Latex Gloves|500|2|null|null"), cart());
        assertEquals("1", text(screen, R.id.txt_add_to_cart_count));
    }
}
