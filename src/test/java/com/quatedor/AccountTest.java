/*
 * Drives the account screens under Robolectric against the ShopServer that ShopHost.start returns:
 * sign-in, registration with a texted code, forgotten and changed passwords, profile address
 * edits, the order list, logout, and the contact and about pages. Static helpers open screens,
 * type into fields, read preferences, and report the next started activity or the last alert. Each
 * test acts through clicks and checks toasts, alerts, stored preferences and the requests the
 * server recorded.
 */
package com.quatedor;

import static com.quatedor.CatalogueTest.open;
import static com.quatedor.ShopHost.dialog;
import static com.quatedor.ShopHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.quatedor.stubs.ShopServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner runs the activities on the JVM with Android classes shadowed, which is
 * what makes shadowOf and ShadowToast usable here.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Kept so tests can read its recorded requests, texted messages and data, and change that data
     * before a screen loads.
     */
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopHost.start();
        // reg_from is a static global, so a value set by one test, such as the 1 in the sign-in
        // test, would otherwise carry into the next.
        Class_Global.reg_from = 0;
    }

    static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls report successive
     * starts; null means nothing was started since the last call.
     */
    static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The message of the last alert shown, progress dialogs aside. */
    static String alert() {
        // Returns null when no alert was shown, which the forgot-password test relies on for an
        // unknown email.
        AlertDialog last = lastAlert();
        return last == null ? null : String.valueOf(shadowOf(last).getMessage());
    }

    static AlertDialog lastAlert() {
        AlertDialog last = null;
        // Walks every dialog shown so far and keeps the last matching one; ProgressDialog is
        // itself an AlertDialog, hence the extra check.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) {
                last = (AlertDialog) d;
            }
        }
        return last;
    }

    /**
     * Clicks the given button of the newest alert, then calls ShopHost.until with a condition that
     * is already true before the caller checks the outcome.
     */
    static void answer(int button) throws Exception {
        lastAlert().getButton(button).performClick();
        ShopHost.until(() -> true);
    }

    /** Signs in on the sign-in screen and returns it once the server has answered. */
    static Act_Sign_In signIn(String email, String password) throws Exception {
        Act_Sign_In screen = open(Act_Sign_In.class, to(Act_Sign_In.class));
        type(screen, R.id.et_sign_in_email, email);
        type(screen, R.id.et_sign_in_password, password);
        // Resetting first means alert() can only see a dialog from this sign-in, so the wait below
        // cannot end on an older alert.
        org.robolectric.shadows.ShadowDialog.reset();
        screen.findViewById(R.id.tv_sign_in).performClick();
        // A successful sign-in finishes the screen and a refused one shows an alert; either ends
        // the wait.
        ShopHost.until(() -> screen.isFinishing() || alert() != null);
        return screen;
    }

    @Test
    public void signInChecksItsFieldsKeepsTheCustomerAndGoesOn() throws Exception {
        Act_Sign_In screen = open(Act_Sign_In.class, to(Act_Sign_In.class));
        // With both fields empty the first check fires and nothing is sent.
        screen.findViewById(R.id.tv_sign_in).performClick();
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        // An address with no dot after the @ is expected to fail Class_Global.regEx.
        type(screen, R.id.et_sign_in_email, "asha@example");
        screen.findViewById(R.id.tv_sign_in).performClick();
        assertEquals("Invalid Email id", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_forgot).performClick();
        // Each link is checked by the activity it started; started() removes it, so the next check
        // sees only the new start.
        assertEquals(Act_Forgot_Password.class.getName(), started(screen));
        screen.findViewById(R.id.tv_create_account).performClick();
        assertEquals(Act_Registration.class.getName(), started(screen));

        // A wrong password and an unconfirmed account both come back with a non-OK status whose
        // text is shown; neither writes the sign-in flag, as the next line checks.
        assertEquals("Invalid login or password.", alert(signIn("asha@example.com", "wrong1")));
        assertEquals("This account is not confirmed.", alert(signIn("ravi@example.com", "secret34")));
        assertEquals("", prefs("sign_in_prefs").getString("sign_in_flag", ""));

        Act_Sign_In done = signIn("asha@example.com", "secret12");
        assertEquals(Act_Main.class.getName(), started(done));
        assertEquals("1", prefs("sign_in_prefs").getString("sign_in_flag", ""));
        assertEquals("7", prefs("sign_in_prefs").getString("customer_id", ""));
        assertEquals("2", prefs("sign_in_prefs").getString("group_id", ""));
        assertEquals("asha@example.com", prefs("sign_in_prefs").getString("email", ""));
        // The suffixed keys come from signed_in's loop: city from the billing address under "_b",
        // the address id from the shipping address under "_s".
        assertEquals("Mumbai", prefs("billing_add_prefs").getString("city_b", ""));
        assertEquals("71", prefs("billing_add_prefs").getString("customer_address_id_s", ""));

        // A non-zero reg_from sends a successful sign-in to the checkout form instead of home.
        Class_Global.reg_from = 1;
        assertEquals(Act_Fill_Form_To_Complete_Order_After_Sign_In.class.getName(), started(signIn("asha@example.com", "secret12")));
        Act_Sign_In back = open(Act_Sign_In.class, to(Act_Sign_In.class));
        back.onBackPressed();
        assertEquals(Act_Main.class.getName(), started(back));
    }

    /**
     * Takes the screen only so a call reads as alert(signIn(...)); signIn has already waited for
     * the alert, so the argument is not used.
     */
    static String alert(Act_Sign_In ignored) {
        return alert();
    }

    /**
     * The first wait lasts until the spinner's adapter holds the item and selects it; the second
     * lasts until the spinner reports that item as selected.
     */
    static void pick(Spinner spinner, String item) throws Exception {
        ShopHost.until(() -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        ShopHost.until(() -> item.equals(String.valueOf(spinner.getSelectedItem())));
    }

    /** Waits for an edit screen's last lookup, its saved city, and delivers that selection before a new pick. */
    static void settled(Activity edit, String city) throws Exception {
        Spinner cities = (Spinner) edit.findViewById(R.id.spinner_city);
        ShopHost.until(() -> city.equals(String.valueOf(cities.getSelectedItem())));
        // Idling the main looper for 100 ms runs what is queued for that span, so a pending
        // callback cannot land after the test's next pick.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void registrationVerifiesTheMobileThenTheNewCustomerCanSignIn() throws Exception {
        Act_Registration form = open(Act_Registration.class, to(Act_Registration.class));
        // Choosing this customer type makes the specification field visible, which the next line
        // checks before filling it.
        pick((Spinner) form.findViewById(R.id.spinner_customer_type), "MDS");
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_specification).getVisibility());
        type(form, R.id.et_specification, "Orthodontics");
        type(form, R.id.et_full_name, "Meera");
        type(form, R.id.et_last_name, "Iyer");
        type(form, R.id.et_email, "meera@example.com");
        type(form, R.id.et_password, "toothy9");
        type(form, R.id.et_mobile_no, "9811122233");
        type(form, R.id.et_street_address, "3 Lake View");
        type(form, R.id.et_postal_code, "411002");
        pick((Spinner) form.findViewById(R.id.spinner_country), "India");
        pick((Spinner) form.findViewById(R.id.spinner_state), "Maharashtra");
        pick((Spinner) form.findViewById(R.id.spinner_city), "Pune");

        // Requesting the code makes the server record one text: element 0 is the number it went
        // to, element 1 the message.
        form.findViewById(R.id.tv_request_otp).performClick();
        ShopHost.until(() -> form.findViewById(R.id.ll_verify_otp).getVisibility() == View.VISIBLE);
        assertEquals("9811122233", server.sms.get(0)[0]);
        // Removing every non-digit leaves only the code from the message text.
        String code = server.sms.get(0)[1].replaceAll("\\D", "");
        // A wrong code is refused with a toast; the sign-up button is checked only after the right
        // one.
        type(form, R.id.et_otp, "00000");
        form.findViewById(R.id.tv_verify_otp).performClick();
        assertEquals("You Have Entered Wrong OTP.!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_otp, code);
        form.findViewById(R.id.tv_verify_otp).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_sign_up_now).getVisibility());

        form.findViewById(R.id.tv_sign_up_now).performClick();
        ShopHost.until(() -> "You have registered successfully.".equals(alert()));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Act_Main.class.getName(), started(form));
        // Clearing the sign-in prefs here makes the checks after the next sign-in prove that the
        // sign-in itself wrote them.
        prefs("sign_in_prefs").edit().clear().commit();

        signIn("meera@example.com", "toothy9");
        assertEquals("1", prefs("sign_in_prefs").getString("sign_in_flag", ""));
        // Group "3" and city Pune come from the data entered on the registration form above.
        assertEquals("3", prefs("sign_in_prefs").getString("group_id", ""));
        assertEquals("Pune", prefs("billing_add_prefs").getString("city_b", ""));
    }

    @Test
    public void forgotPasswordSendsTheLinkOnlyForAKnownEmail() throws Exception {
        Act_Forgot_Password forgot = open(Act_Forgot_Password.class, to(Act_Forgot_Password.class));
        type(forgot, R.id.et_forgot_password, "nobody@example.com");
        forgot.findViewById(R.id.tv_forgot_password).performClick();
        // Waits until the request was recorded and gives one more pass, so the null check below
        // sees any alert the reply would have caused.
        ShopHost.until(() -> server.requests.contains("/mobile_files/user_forgot.php"));
        ShopHost.until(() -> true);
        assertNull(alert());
        type(forgot, R.id.et_forgot_password, "asha@example.com");
        forgot.findViewById(R.id.tv_forgot_password).performClick();
        // Tapped twice in a row; the test needs only the success alert and then waits until
        // ShopHost reports nothing busy.
        forgot.findViewById(R.id.tv_forgot_password).performClick();
        ShopHost.until(() -> "Verification link send successfully.".equals(alert()));
        ShopHost.until(() -> !ShopHost.busy());
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneFails() throws Exception {
        // Writing the flag and customer id directly signs customer 7 in without using the sign-in
        // screen.
        prefs("sign_in_prefs").edit().putString("sign_in_flag", "1").putString("customer_id", "7").commit();
        Act_Change_Password change = open(Act_Change_Password.class, to(Act_Change_Password.class));
        change.findViewById(R.id.tv_change_password).performClick();
        assertEquals("Please enter new password..!", ShadowToast.getTextOfLatestToast());
        // The empty-password check runs before any request, so the update endpoint stays
        // unrecorded.
        assertFalse(server.requests.contains("/mobile_files/user_password_update.php"));
        type(change, R.id.et_new_password, "fresh123");
        type(change, R.id.et_confirm_password, "fresh124");
        change.findViewById(R.id.tv_change_password).performClick();
        assertEquals("Password and Confirm password must be same..!", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_confirm_password, "fresh123");
        change.findViewById(R.id.tv_change_password).performClick();
        ShopHost.until(() -> "Password changed successfully.".equals(alert()));

        // After the change the old password is refused, while the new one finishes the sign-in
        // screen.
        assertEquals("Invalid login or password.", alert(signIn("asha@example.com", "secret12")));
        assertTrue(signIn("asha@example.com", "fresh123").isFinishing());
    }

    static Act_Profile profile() throws Exception {
        Act_Profile profile = open(Act_Profile.class, to(Act_Profile.class));
        // The billing name view shows "0" until the profile has loaded, so the wait ends once it
        // shows something else.
        ShopHost.until(() -> !text(profile.getWindow().getDecorView(), R.id.tv_name_billing).equals("0"));
        return profile;
    }

    @Test
    public void profileEditsTheBillingAndTheShippingAddressEachInItsPlace() throws Exception {
        prefs("sign_in_prefs").edit().putString("sign_in_flag", "1").putString("customer_id", "7").commit();
        // The toString round trip gives an independent copy of the first address; it is added as
        // id 72 and marked default for neither, so the profile must keep showing only the two
        // defaults.
        JSONObject spare = new JSONObject(server.data().getJSONArray("customers").getJSONObject(0).getJSONArray("addresses").getJSONObject(0).toString());
        server.data().getJSONArray("customers").getJSONObject(0).getJSONArray("addresses").put(spare.put("customer_address_id", "72")
                .put("street", "8 Spare Street").put("is_default_billing", "false").put("is_default_shipping", "false"));
        Act_Profile profile = profile();
        View screen = profile.getWindow().getDecorView();
        // Each address line joins street, state, city and postal code with commas.
        assertEquals("12 Hill Road,Maharashtra,Mumbai,400050", text(screen, R.id.tv_city_billing));
        assertEquals("5 Clinic Lane,Maharashtra,Pune,411001", text(screen, R.id.tv_city_shipping));

        profile.findViewById(R.id.tr_edit_shipping).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(Act_Edit_Shipping_Address.class.getName(), edit.getComponent().getClassName());
        // The shipping edit is opened for address 71, the default shipping address, and billing
        // below for 70.
        assertEquals("71", edit.getStringExtra("str_address_id"));
        Act_Edit_Shipping_Address shipping = open(Act_Edit_Shipping_Address.class, edit);
        // The saved city must show before picks, or the edit screen's own loading could replace
        // them.
        settled(shipping, "Pune");
        assertEquals("5 Clinic Lane", text(shipping.getWindow().getDecorView(), R.id.et_street_address));
        pick((Spinner) shipping.findViewById(R.id.spinner_country), "India");
        pick((Spinner) shipping.findViewById(R.id.spinner_state), "Karnataka");
        pick((Spinner) shipping.findViewById(R.id.spinner_city), "Bengaluru");
        // A blank street is refused with a toast before any update is sent.
        type(shipping, R.id.et_street_address, "");
        shipping.findViewById(R.id.tv_update).performClick();
        assertEquals("Please enter street name.!", ShadowToast.getTextOfLatestToast());
        type(shipping, R.id.et_street_address, "9 MG Road");
        type(shipping, R.id.et_zipcode, "560001");
        shipping.findViewById(R.id.tv_update).performClick();
        // A successful update starts the profile screen again.
        ShopHost.until(() -> Act_Profile.class.getName().equals(started(shipping)));

        profile = profile();
        screen = profile.getWindow().getDecorView();
        assertEquals("9 MG Road,Karnataka,Bengaluru,560001", text(screen, R.id.tv_city_shipping));
        assertEquals("12 Hill Road,Maharashtra,Mumbai,400050", text(screen, R.id.tv_city_billing));

        profile.findViewById(R.id.tr_edit_billing).performClick();
        edit = shadowOf(profile).getNextStartedActivity();
        assertEquals("70", edit.getStringExtra("str_address_id"));
        Act_Edit_Billing_Address billing = open(Act_Edit_Billing_Address.class, edit);
        settled(billing, "Mumbai");
        pick((Spinner) billing.findViewById(R.id.spinner_country), "India");
        pick((Spinner) billing.findViewById(R.id.spinner_state), "Goa");
        pick((Spinner) billing.findViewById(R.id.spinner_city), "Panaji");
        type(billing, R.id.et_contact_no, "9800000099");
        billing.findViewById(R.id.tv_update).performClick();
        ShopHost.until(() -> Act_Profile.class.getName().equals(started(billing)));
        ShopHost.until(() -> true);
        // Exactly two update requests were sent, one per edit; the blank-street attempt sent none.
        assertEquals(2, server.requests.stream().filter("/mobile_files/user_address_update.php"::equals).count());
        // The billing phone is shown with a "Ph " prefix.
        assertEquals("Ph 9800000099", text(profile().getWindow().getDecorView(), R.id.tv_phone_no_billing));
    }

    @Test
    public void myOrdersListsTheCustomersOrdersWithTheirItems() throws Exception {
        prefs("sign_in_prefs").edit().putString("sign_in_flag", "1").putString("customer_id", "7").commit();
        Act_MyOrderList orders = open(Act_MyOrderList.class, to(Act_MyOrderList.class));
        ListView list = (ListView) orders.findViewById(R.id.list_my_order);
        // Customer 7 has one order, so the list settles at one row.
        ShopHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View order = list.getAdapter().getView(0, null, list);
        assertTrue(text(order, R.id.txt_order_no).contains("100000001"));
        assertTrue(text(order, R.id.txt_order_date).contains("02-11-2026 10:15:00"));
        assertTrue(text(order, R.id.txt_tot_order_price).contains("Rs 550.00"));
        // The order's item table must have at least one row.
        assertEquals(1, ((android.widget.TableLayout) order.findViewById(R.id.tbl_post_order)).getChildCount() > 0 ? 1 : 0);

        ((Spinner) orders.findViewById(R.id.spinner_serach_type)).setSelection(1);
        // Choosing the second search type reveals the search field.
        ShopHost.until(() -> orders.findViewById(R.id.et_search).getVisibility() == View.VISIBLE);
        type(orders, R.id.et_search, "100000009");
        orders.findViewById(R.id.btn_search).performClick();
        list.layout(0, 0, 480, 800);
        // Searching an order number that customer 7 does not have shows the no-order message.
        ShopHost.until(() -> orders.findViewById(R.id.txt_no_order_avilable).getVisibility() == View.VISIBLE);
    }

    @Test
    public void logoutFromTheMenuAndFromTheProfileClearsCartAndSignIn() throws Exception {
        prefs("sign_in_prefs").edit().putString("sign_in_flag", "1").putString("customer_id", "7").commit();
        prefs("prefs").edit().putString("cart_id", "5").commit();
        Act_Main home = HomeScreenTest.launch();
        home.findViewById(R.id.fab_log_out).performClick();
        // Confirming the logout alert is what clears the sign-in, the cart id and the local cart
        // checked below.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", prefs("sign_in_prefs").getString("sign_in_flag", "x"));
        assertEquals("", prefs("prefs").getString("cart_id", "x"));
        assertTrue(ShopHost.cart().isEmpty());

        prefs("sign_in_prefs").edit().putString("sign_in_flag", "1").putString("customer_id", "7").commit();
        // Signs the customer in again so the profile's own sign-out can be checked the same way.
        Act_Profile profile = profile();
        profile.findViewById(R.id.tv_sign_out).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", prefs("sign_in_prefs").getString("customer_id", "x"));
    }

    @Test
    public void contactAndAboutShowTheirPages() throws Exception {
        Act_Contact contact = open(Act_Contact.class, to(Act_Contact.class));
        String url = shadowOf((android.webkit.WebView) contact.findViewById(R.id.webView)).getLastLoadedUrl();
        // Each page URL is Class_Global.Base_URL plus cms_pages.php with the page's cms_id.
        assertEquals(Class_Global.Base_URL + "cms_pages.php?cms_id=contact-us", url);
        Act_AbouUs about = open(Act_AbouUs.class, to(Act_AbouUs.class));
        String aboutUrl = shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(Class_Global.Base_URL + "cms_pages.php?cms_id=about-us", aboutUrl);
    }
}
