/*
 * Drives the cart and checkout screens end to end under Robolectric against the local shop server
 * that ShopHost.start resets before each test. Products enter the cart through the detail screen's
 * popup, and the checkout screens then run from the cart through the address form, shipping method
 * and coupon, to payment. Each hop goes through next, which reads the intent the current screen
 * started, checks its target and opens that screen with it. Amounts are checked both on screen and
 * in the server's stored carts and orders. The add, shipAndPay, placeOrder, billing and
 * pickThenRefill helpers are shared by the tests, so their step order is part of each test.
 */
package com.quatedor;

import static com.quatedor.AccountTest.answer;
import static com.quatedor.AccountTest.alert;
import static com.quatedor.AccountTest.pick;
import static com.quatedor.AccountTest.prefs;
import static com.quatedor.AccountTest.to;
import static com.quatedor.AccountTest.type;
import static com.quatedor.CatalogueTest.open;
import static com.quatedor.ShopHost.cart;
import static com.quatedor.ShopHost.dialog;
import static com.quatedor.ShopHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.quatedor.stubs.ShopServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Server from ShopHost.start; its data() is read to check what the screens sent.
     */
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopHost.start();
        // Class_Global is static state the screens share, so it is reset here; the guest test can
        // then see the checkout button set it to 1.
        Class_Global.reg_from = 0;
    }

    /** Adds a plain product with the detail screen's popup, in the given quantity. */
    static void add(String id, int quantity) throws Exception {
        // Opens the detail screen of a product of type "simple", whose add button shows the
        // quantity popup.
        Act_Product_Detail_new detail = CatalogueTest.detail(id, "simple");
        detail.findViewById(R.id.btn_addcart).performClick();
        Dialog popup = dialog();
        // The popup starts at quantity 1, so quantity 2 takes one increment and quantity 1 takes
        // none; the cart test's 500.0 line total for two gloves at 250.0 bears this out.
        for (int i = 1; i < quantity; i++) {
            popup.findViewById(R.id.img_increment_product_popup).performClick();
        }
        // Confirming writes the row to the local cart that ShopHost.cart reads back.
        popup.findViewById(R.id.cart_add).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each started screen can
     * be followed only once; the class check fails before a wrong screen is opened.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * A null convertView makes the adapter build a fresh row each call, so clicks on a returned
     * row run the adapter's own listeners for that position.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void cartChangesQuantitiesRemovesRowsAndSaysWhenEmpty() throws Exception {
        add("101", 2);
        add("102", 1);
        Act_Add_To_Cart cart = open(Act_Add_To_Cart.class, to(Act_Add_To_Cart.class));
        View screen = cart.getWindow().getDecorView();
        ListView list = (ListView) cart.findViewById(R.id.lv_cart);
        // One row per product added, not per item: three items make two rows.
        assertEquals(2, list.getAdapter().getCount());
        View gloves = row(list, 0);
        assertEquals("Latex Gloves", text(gloves, R.id.txt_cart_name));
        assertEquals("Rs 250.0", text(gloves, R.id.txt_cart_unit_price));
        assertEquals("Rs 500.0", text(gloves, R.id.txt_cart_line_total));
        // 599.0 is two gloves at 250.0 plus one other product at 99.0.
        assertEquals("Total : 599.0", text(screen, R.id.txt_cart_total));
        // The badge counts cart rows, so it reads 2 while the cart holds three items.
        assertEquals("2", text(screen, R.id.txt_add_to_cart_count));

        gloves.findViewById(R.id.img_cart_plus).performClick();
        // One more glove adds its unit price: 599.0 + 250.0 = 849.0.
        assertEquals("Total : 849.0", text(screen, R.id.txt_cart_total));
        View mask = row(list, 1);
        mask.findViewById(R.id.img_cart_minus).performClick();
        // The second row is at quantity 1, so minus is refused with a toast and the row stays.
        assertEquals("Can't make quantity to 0.", ShadowToast.getTextOfLatestToast());
        mask.findViewById(R.id.btn_cart_remove).performClick();
        // Only the gloves row is left, at quantity 3 and price 750.0 = 3 × 250.0; the options
        // columns are null for a plain product.
        assertEquals(Arrays.asList("101|Latex Gloves|750.0|3|null|null"), cart());
        assertEquals(1, Class_Global.add_cart_value);

        row(list, 0).findViewById(R.id.btn_cart_remove).performClick();
        // Removing the last row shows the empty-cart text and hides the checkout button.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.txt_empty_cart).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.tv_checkout).getVisibility());
        // Back from the cart starts the home screen rather than only finishing.
        cart.onBackPressed();
        assertEquals(Act_Main.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the shipping screen: a method, a wrong and a right coupon (kept or removed), then the payment screen. */
    static Act_Payment_Methods shipAndPay(Act_Shipping_Methods shipping, String subtotal, boolean keepCoupon) throws Exception {
        View screen = shipping.getWindow().getDecorView();
        // Waits until the subtotal has loaded, since the coupon and method steps below change the
        // totals shown next to it.
        ShopHost.until(() -> text(screen, R.id.tv_total).equals(subtotal));
        // Spinner labels must match exactly, the two spaces after "+" included.
        pick((Spinner) shipping.findViewById(R.id.spinner_shipping_method), "Flat Rate +  50.0");
        assertTrue(shipping.findViewById(R.id.tv_proceed).isEnabled());
        type(shipping, R.id.et_coupon_code, "NOPE");
        shipping.findViewById(R.id.tv_apply_coupon).performClick();
        // A wrong code is answered by a toast, and the discount row stays hidden.
        ShopHost.until(() -> "Wrong coupon code..!".equals(ShadowToast.getTextOfLatestToast()));
        type(shipping, R.id.et_coupon_code, "SMILE100");
        shipping.findViewById(R.id.tv_apply_coupon).performClick();
        // An accepted coupon shows the discount row, which is then kept through the method changes
        // below.
        ShopHost.until(() -> shipping.findViewById(R.id.tablerow_show_dis_amt).getVisibility() == View.VISIBLE);
        pick((Spinner) shipping.findViewById(R.id.spinner_shipping_method), "Express +  120.0");
        // With the coupon kept, Express shows subtotal + 120 − 100; for a subtotal of "500.0 /-"
        // the parse gives 500.0f, adding 20 gives 520.0f, and the expected prefix is "520.0/-".
        assertTrue(text(screen, R.id.tv_grand_total).startsWith(Float.parseFloat(subtotal.replace(" /-", "")) + 20 + "/-"));
        pick((Spinner) shipping.findViewById(R.id.spinner_shipping_method), "Flat Rate +  50.0");
        // Cancelling the coupon hides the new grand total row, so the payment screen gets subtotal
        // plus the 50.0 flat rate.
        if (!keepCoupon) {
            shipping.findViewById(R.id.tv_cancel_coupon).performClick();
            ShopHost.until(() -> shipping.findViewById(R.id.tv_grand_total_new).getVisibility() == View.GONE);
        }
        // The method stays on Flat Rate here, so the amount passed to placeOrder is built on 50.0.
        shipping.findViewById(R.id.tv_proceed).performClick();
        return next(shipping, Act_Payment_Methods.class);
    }

    static String placeOrder(Act_Payment_Methods payment, String amount) throws Exception {
        // amount must carry the screen's " /-" suffix, for example "450.0 /-".
        assertEquals(amount, text(payment.getWindow().getDecorView(), R.id.txt_payment_amount));
        RadioGroup methods = (RadioGroup) payment.findViewById(R.id.rg_payment_methods);
        payment.findViewById(R.id.tv_place_order).performClick();
        assertEquals("Please select payment method", ShadowToast.getTextOfLatestToast());
        // Placing before any choice toasts at once; only then does it wait for the two payment
        // methods to load and click the first.
        ShopHost.until(() -> methods.getChildCount() == 2);
        methods.getChildAt(0).performClick();
        payment.findViewById(R.id.tv_place_order).performClick();
        // The success alert arrives once the server call returns, so the loop polls until its text
        // starts with the order message.
        ShopHost.until(() -> alert() != null && alert().startsWith("Your order has been placed."));
        // Keeps only the alert's digits, which callers compare with order_inc_id in the server's
        // orders and with the order list.
        String number = alert().replaceAll("\\D", "");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Act_Main.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cart().isEmpty());
        // The "x" default makes this fail if the key is removed rather than set to an empty
        // string.
        assertEquals("", prefs("prefs").getString("cart_id", "x"));
        return number;
    }

    /** Fills the guest form's billing half for Nila Sen, in India. */
    static void billing(Act_Checkout_As_Guest guest, String street, String city, String zipcode, String state) throws Exception {
        type(guest, R.id.et_billing_first_name, "Nila");
        type(guest, R.id.et_billing_last_name, "Sen");
        type(guest, R.id.et_billing_contact_no, "9822233344");
        type(guest, R.id.et_billing_address, street);
        type(guest, R.id.et_billing_city, city);
        type(guest, R.id.et_billing_zipcode, zipcode);
        // Country is picked before state.
        pick((Spinner) guest.findViewById(R.id.spinner_billing_country), "India");
        pick((Spinner) guest.findViewById(R.id.frame_state_spinner_billing), state);
    }

    @Test
    public void guestChecksOutWithAShippingMethodAndACoupon() throws Exception {
        add("101", 2);
        Act_Add_To_Cart cart = open(Act_Add_To_Cart.class, to(Act_Add_To_Cart.class));
        cart.findViewById(R.id.tv_checkout).performClick();
        // Checkout sets cart_id in prefs only after the server answers, so the next screen's
        // intent is read after this wait.
        ShopHost.until(() -> !prefs("prefs").getString("cart_id", "").isEmpty());
        // The guest path sets the shared flag reset to 0 in setUp.
        assertEquals(1, Class_Global.reg_from);
        Act_Checkout_options options = next(cart, Act_Checkout_options.class);
        options.findViewById(R.id.tv_continue).performClick();
        Act_Checkout_As_Guest guest = next(options, Act_Checkout_As_Guest.class);

        billing(guest, "4 Sea Face", "Mumbai", "400001", "Maharashtra");
        guest.findViewById(R.id.btn_submit).performClick();
        // The form is filled except for the email, so submit shows the email snackbar and does not
        // send.
        ShopHost.until(() -> "Please enter your Email Id".equals(snackbar(guest)));
        type(guest, R.id.et_billing_email_addr, "nila@example.com");
        guest.findViewById(R.id.btn_submit).performClick();
        ShopHost.until(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Without a separate shipping address the server's cart gets the billing street as its
        // shipping street too.
        JSONObject stored = server.data().getJSONArray("carts").getJSONObject(0);
        assertEquals("nila@example.com", stored.getString("email"));
        assertEquals("4 Sea Face", stored.getJSONObject("shipping").getString("street"));
        Act_Shipping_Methods shipping = next(guest, Act_Shipping_Methods.class);
        // The shipping screen builds its address line as street, city, zip code, state and country
        // name.
        assertEquals("Nila Sen", text(shipping.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("4 Sea Face, Mumbai, 400001, Maharashtra, India", text(shipping.getWindow().getDecorView(), R.id.tv_address));

        // A second guest form, opened on its own, sends the same cart with different billing and
        // shipping addresses.
        Act_Checkout_As_Guest apart = open(Act_Checkout_As_Guest.class, to(Act_Checkout_As_Guest.class));
        billing(apart, "22 Lake View", "Panaji", "403001", "Goa");
        type(apart, R.id.et_billing_email_addr, "nila@example.com");
        apart.findViewById(R.id.rb_shipping_to_different_address).performClick();
        type(apart, R.id.et_shipping_first_name, "Ravi");
        type(apart, R.id.et_shipping_last_name, "Sen");
        type(apart, R.id.et_shipping_contact_no, "9822233355");
        type(apart, R.id.et_shipping_address, "4 Sea Face");
        type(apart, R.id.et_shipping_city, "Mumbai");
        type(apart, R.id.et_shipping_zipcode, "400001");
        pick((Spinner) apart.findViewById(R.id.spinner_shipping_country), "India");
        pick((Spinner) apart.findViewById(R.id.spinner_shipping_state), "Maharashtra");
        apart.findViewById(R.id.btn_submit).performClick();
        // The latest toast is still "Success" from the first submit, so the started activity is
        // also awaited to know this submit finished.
        ShopHost.until(() -> "Success".equals(ShadowToast.getTextOfLatestToast()) && shadowOf(apart).peekNextStartedActivity() != null);
        // The same cart entry is overwritten, not a second one added.
        stored = server.data().getJSONArray("carts").getJSONObject(0);
        assertEquals("22 Lake View", stored.getJSONObject("billing").getString("street"));
        // States and country are stored as codes, GA for Goa and MH for Maharashtra, and IN for
        // India.
        assertEquals("GA", stored.getJSONObject("billing").getString("region_id"));
        assertEquals("IN", stored.getJSONObject("billing").getString("country_id"));
        assertEquals("4 Sea Face", stored.getJSONObject("shipping").getString("street"));
        assertEquals("MH", stored.getJSONObject("shipping").getString("region_id"));
        Act_Shipping_Methods apartShipping = next(apart, Act_Shipping_Methods.class);
        // The shipping screen shows the billing address, not the shipping one.
        assertEquals("22 Lake View, Panaji, 403001, Goa, India", text(apartShipping.getWindow().getDecorView(), R.id.tv_address));
        // Two gloves make 500.0; with Flat Rate 50.0 and the coupon kept, the total is 500.0 +
        // 50.0 − 100.0 = 450.0.
        String number = placeOrder(shipAndPay(apartShipping, "500.0 /-", true), "450.0 /-");
        JSONObject order = server.data().getJSONArray("orders").getJSONObject(1);
        assertEquals(number, order.getString("order_inc_id"));
        // The server keeps two decimals, where the screen shows one decimal and a " /-" suffix.
        assertEquals("450.00", order.getString("base_grand_total"));
        assertEquals("nila@example.com", order.getString("email"));
    }

    /** Picks an item, then waits for the lookup that it starts to refill a spinner still holding the last list. */
    static void pickThenRefill(Spinner spinner, String item, Spinner refilled) throws Exception {
        // Compared by identity: the lookup installs a new adapter, so a non-null check would pass
        // at once on the old list.
        Object last = refilled.getAdapter();
        pick(spinner, item);
        ShopHost.until(() -> refilled.getAdapter() != last);
    }

    /**
     * Null when no snackbar is shown, which lets callers wait for one to go away.
     */
    static String snackbar(Activity screen) {
        View text = screen.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : ((android.widget.TextView) text).getText().toString();
    }

    @Test
    public void signedInCustomerChecksOutFromTheFormAndFromASavedAddress() throws Exception {
        AccountTest.signIn("asha@example.com", "secret12");
        add("102", 2);
        Act_Add_To_Cart cart = open(Act_Add_To_Cart.class, to(Act_Add_To_Cart.class));
        cart.findViewById(R.id.tv_checkout).performClick();
        ShopHost.until(() -> !prefs("prefs").getString("cart_id", "").isEmpty());
        // A signed-in customer skips the guest options and goes straight to the address form.
        Act_Fill_Form_To_Complete_Order_After_Sign_In form = next(cart, Act_Fill_Form_To_Complete_Order_After_Sign_In.class);
        // The form opens prefilled from the signed-in account.
        assertEquals("Asha", text(form.getWindow().getDecorView(), R.id.et_billing_first_name));
        type(form, R.id.et_billing_contact_no, "9800000001");
        type(form, R.id.et_billing_zipcode, "400050");
        pick((Spinner) form.findViewById(R.id.spinner_billing_country), "India");
        pick((Spinner) form.findViewById(R.id.frame_state_spinner_billing), "Maharashtra");
        pick((Spinner) form.findViewById(R.id.spinner_billing_city), "Mumbai");
        form.findViewById(R.id.btn_submit).performClick();
        // Every field but the address is set, so submit reports the address.
        ShopHost.until(() -> "Please enter address".equals(snackbar(form)));
        type(form, R.id.et_billing_address, "12 Hill Road");
        // Nepal swaps the state spinner for the text field txt_state_billing, left empty so the
        // next submit fails on state.
        pick((Spinner) form.findViewById(R.id.spinner_billing_country), "Nepal");
        ShopHost.until(() -> form.findViewById(R.id.txt_state_billing).isShown());
        // A snackbar queued behind a shown one is held weakly and may be collected: let it go first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        ShopHost.until(() -> snackbar(form) == null);
        form.findViewById(R.id.btn_submit).performClick();
        ShopHost.until(() -> "Please Select State".equals(snackbar(form)));
        // India refills the state list, then Maharashtra refills the city list; picking before
        // each refill lands would choose from the old list.
        pickThenRefill((Spinner) form.findViewById(R.id.spinner_billing_country), "India", (Spinner) form.findViewById(R.id.frame_state_spinner_billing));
        pickThenRefill((Spinner) form.findViewById(R.id.frame_state_spinner_billing), "Maharashtra", (Spinner) form.findViewById(R.id.spinner_billing_city));
        pick((Spinner) form.findViewById(R.id.spinner_billing_city), "Mumbai");
        form.findViewById(R.id.btn_submit).performClick();
        ShopHost.until(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = server.data().getJSONArray("carts").getJSONObject(0);
        // The signed-in account's id is stored with the cart.
        assertEquals("7", stored.getString("customer_id"));
        assertEquals("Mumbai", stored.getJSONObject("billing").getString("city"));

        Act_Shipping_Methods shipping = next(form, Act_Shipping_Methods.class);
        assertEquals("12 Hill Road, Mumbai, 400050, Maharashtra, India", text(shipping.getWindow().getDecorView(), R.id.tv_address));
        // Two items at 99.0 make 198.0.
        ShopHost.until(() -> text(shipping.getWindow().getDecorView(), R.id.tv_total).equals("198.0 /-"));
        // Back on the shipping screen starts the address form again.
        shipping.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(Act_Fill_Form_To_Complete_Order_After_Sign_In.class.getName(), shadowOf(shipping).getNextStartedActivity().getComponent().getClassName());

        Act_Address_List addresses = open(Act_Address_List.class, to(Act_Address_List.class));
        ListView list = (ListView) addresses.findViewById(R.id.lv_address_list);
        // The address list loads from the server, so the wait holds until both saved addresses are
        // bound.
        ShopHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View clinic = row(list, 1);
        assertTrue(text(clinic, R.id.txt_address_text).startsWith("5 Clinic Lane, Pune"));
        // Choosing a saved address sends it as the cart's shipping address, sets redirect_flag,
        // then starts the shipping screen.
        clinic.performClick();
        ShopHost.until(() -> "address_list".equals(prefs("redirect_flag").getString("redirection_back", "")));
        assertEquals("Pune", server.data().getJSONArray("carts").getJSONObject(0).getJSONObject("shipping").getString("city"));
        Act_Shipping_Methods again = next(addresses, Act_Shipping_Methods.class);
        assertEquals("Asha Rao", text(again.getWindow().getDecorView(), R.id.tv_name));
        // A saved address shows the country code IN, where the form shows the country name.
        assertEquals("5 Clinic Lane, Pune, 411001, Maharashtra, IN", text(again.getWindow().getDecorView(), R.id.tv_address));
        // The coupon is cancelled, so the total is 198.0 + 50.0 = 248.0.
        String number = placeOrder(shipAndPay(again, "198.0 /-", false), "248.0 /-");
        JSONObject order = server.data().getJSONArray("orders").getJSONObject(1);
        assertEquals("248.00", order.getString("base_grand_total"));
        assertEquals("asha@example.com", order.getString("email"));
        // The cart is gone after the order, so a method change gets the server's error toast and
        // proceed turns off.
        pick((Spinner) again.findViewById(R.id.spinner_shipping_method), "Express +  120.0");
        ShopHost.until(() -> "error - Cart not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.findViewById(R.id.tv_proceed).isEnabled());

        Act_MyOrderList orders = open(Act_MyOrderList.class, to(Act_MyOrderList.class));
        ListView placed = (ListView) orders.findViewById(R.id.list_my_order);
        ShopHost.until(() -> placed.getAdapter() != null && placed.getAdapter().getCount() == 2);
        // The row order of the two orders is not fixed, so both rows are searched for the number.
        boolean found = false;
        for (int i = 0; i < 2; i++) {
            found |= text(row(placed, i), R.id.txt_order_no).contains(number);
        }
        assertTrue(found);

        // From the list, new address opens the form and back returns to the cart.
        Act_Address_List list2 = open(Act_Address_List.class, to(Act_Address_List.class));
        list2.findViewById(R.id.tv_new_address).performClick();
        assertEquals(Act_Fill_Form_To_Complete_Order_After_Sign_In.class.getName(), shadowOf(list2).getNextStartedActivity().getComponent().getClassName());
        list2.onBackPressed();
        assertEquals(Act_Add_To_Cart.class.getName(), shadowOf(list2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderCheckoutFormsOpenWithTheirCountries() throws Exception {
        Act_Checkout_As_Guest2 guest = open(Act_Checkout_As_Guest2.class, to(Act_Checkout_As_Guest2.class));
        Spinner countries = (Spinner) guest.findViewById(R.id.spinner_billing_country);
        // Each form fills its country spinner from the server, so the checks wait for at least two
        // entries.
        ShopHost.until(() -> countries.getAdapter() != null && countries.getAdapter().getCount() >= 2);
        Act_Fill_Form_To_Complete_Order_After_Sign_In2 form = open(Act_Fill_Form_To_Complete_Order_After_Sign_In2.class,
                to(Act_Fill_Form_To_Complete_Order_After_Sign_In2.class));
        Spinner formCountries = (Spinner) form.findViewById(R.id.spinner_billing_country);
        ShopHost.until(() -> formCountries.getAdapter() != null && formCountries.getAdapter().getCount() >= 2);
    }
}
