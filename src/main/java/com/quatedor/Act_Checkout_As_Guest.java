/*
 * Collects a guest's billing and shipping address, checks it, and posts it with the stored cart id
 * to the server's cart-totals endpoint, then opens the shipping-methods screen when the server
 * answers "success". On start, init reads two saved addresses and the signed-in email, prefills
 * the form from whichever of four true/false default-flag patterns matches, and requests the
 * country list. Picking a country commits it to the "preferences" store and requests that
 * country's states, and picking a state commits it there too. That store is the state shared by
 * the spinner listeners, the radio group and onClick, which reads the ids back before submit_form
 * sends them.
 */
package com.quatedor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles only its submit button through the View.OnClickListener it implements; every other
 * widget gets an anonymous listener, set in init or after a network lookup returns.
 */
public class Act_Checkout_As_Guest extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Both country spinners share one adapter over Country_list, while each state spinner gets a
     * new adapter every time its state list is fetched.
     */
    Spinner spinner_billing_country,spinner_billing_state,spinner_shipping_country,spinner_shipping_state;
    LinearLayout ll_coordinatelayout,ll_shipping_address;
    RadioGroup rg_address;
    ProgressDialog dialog;
    /**
     * txt_state_billing and txt_state_shipping are free-text state fields shown only when the
     * server returns no states for the chosen country; onClick decides which input to read by
     * whether that field is currently shown.
     */
    EditText txt_state_shipping,et_billing_first_name,et_billing_last_name,et_billing_contact_no,et_billing_address,et_billing_city,et_billing_zipcode,et_shipping_first_name,
            et_shipping_last_name,et_shipping_contact_no,et_shipping_address,et_shipping_city,et_shipping_zipcode,txt_state_billing,et_billing_email_addr;
    Button btn_submit;
    /**
     * Scratch values written by whichever country spinner fired last; the billing and shipping
     * listeners overwrite each other, so the per-side values live in the "preferences" store
     * rather than here.
     */
    String CountryName,CountryId;
    RadioButton rb_billing_n_shipping_address,rb_shipping_to_different_address;
    /**
     * Shared the same way by both state listeners; onClick uses them only as the fallback when
     * "StateId_shipping" or "StateName_shipping" has never been stored.
     */
    String StateName,StateId;
    ArrayAdapter<String> dataAdapter_billing_state,dataAdapter_shipping_state, dataAdapter_country;
    /**
     * Country_list and Country_list_id are parallel lists: index i of one names the country whose
     * id sits at index i of the other, so a spinner position maps straight to an id. Rows are
     * appended by the country response and never cleared.
     */
    final List<String> Country_list = new ArrayList<String>();
    final List<String> Country_list_id = new ArrayList<String>();
    /**
     * Parallel name and code lists per side. The country listeners swap in new empty lists before
     * each state request, and the response fills those, so entries from an earlier country do not
     * carry over.
     */
    List<String> State_list_billing = new ArrayList<String>();
    List<String> State_list_id_billing = new ArrayList<String>();
    List<String> State_list_shipping = new ArrayList<String>();
    List<String> State_list_id_shipping = new ArrayList<String>();
    ConnectionDetector cd;
    /**
     * pos holds the index of the checked radio button among rg_address's children; 1 means the
     * second child, which shows the shipping section.
     */
    int pos,selected_state_pos;
    /**
     * Spinner positions found by looking a saved country id or region up in the loaded lists;
     * indexOf yields -1 when the saved value is not in the list.
     */
    int selected_country_pos,selected_region_pos,selected_country_pos_b,selected_country_pos_s;
    int selected_region_pos_b,selected_region_pos_s;
    FrameLayout frame_state_spinner_billing,frame_state_spinner_shipping;
    TextView txt_state_billing_title,txt_state_shipping_title;
    String billing_first_name,billing_last_name,billing_contact_no,billing_address,billing_city,billing_zipcode;
    String shipping_first_name,shipping_last_name,shipping_contact_no,shipping_address,shipping_city,shipping_zipcode;
    /**
     * Spinner positions, not country ids; onClick stores them as strings, while submit_form sends
     * the ids read from the "preferences" store.
     */
    int shipping_country,billing_country;
    /**
     * Holds either the typed state name or the state spinner's position as a string, for example
     * "0" for the first entry, so a spinner-backed state is never empty and always passes the
     * empty-state check.
     */
    String billing_state,shipping_state;
    /**
     * Set to the current activity in init and handed out by getsInstance.
     */
    private static Act_Checkout_As_Guest sInstance;
    private RequestQueue mRequestQueue;
    private static final String TAG = "VolleyPatterns";

    /**
     * First saved address, read from "billing_add_prefs" under the _b keys; both is_default flags
     * are compared against the literal strings "true" and "false", so any other value matches no
     * pattern.
     */
    String customer_address_id_b="",city_b="",country_id_b="",firstname_b="",lastname_b="",
            postcode_b="",region_b="",street_b="",telephone_b="",is_default_billing_b="",is_default_shipping_b="";
    /**
     * Second saved address from the same store under the _s keys; the four flags together decide
     * which saved address fills which form section.
     */
    String customer_address_id_s="",city_s="",country_id_s="",firstname_s="",lastname_s="",
            postcode_s="",region_s="",street_s="",telephone_s="",is_default_billing_s="",is_default_shipping_s="";

    /**
     * customer_id and email come from "sign_in_prefs"; email only prefills the email field, and
     * the value posted is whatever that field holds at submit time.
     */
    String customer_id="",email="";
    /**
     * Per-side country and state ids and names copied out of the "preferences" store in onClick;
     * submit_form's getParams reads these fields when its request is sent.
     */
    String CountryId_shipping="",CountryId_billing="",CountryName_billing="",StateId_billing="",
            StateName_billing="",CountryName_shipping="",StateId_shipping="",StateName_shipping="";

    String country_id_shipping="";
    /**
     * Read from the "prefs" store on every submit and posted as cartId; it is "" when no cart id
     * was ever stored.
     */
    String cart_id="";

    /**
     * Email typed at submit time; it must be longer than one character and fully match
     * Class_Global.regEx before the address fields are checked.
     */
    private String Cust_email="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id and would get
        // null references otherwise.
        setContentView(R.layout.xml_checkout_as_guest);
        init();
    }

    /**
     * Wires the action-bar cart icon to open the cart screen and close this one; the count text
     * view is looked up but its text is not set here.
     */
    private void header(){
        TextView txt_add_to_cart_count=(TextView)findViewById(R.id.txt_add_to_cart_count);
        ImageView img_actionbar_cart=(ImageView)findViewById(R.id.img_actionbar_cart);
        img_actionbar_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(getApplicationContext(),Act_Add_To_Cart.class);
                startActivity(it);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the submit button registers this listener, and the id check still keeps any other
        // view from starting a submit.
        if(view.getId() == R.id.btn_submit){

            // The "prefs" store holds the cart id and receives the finished form below; it is a
            // different file from the "preferences" store the spinners write to.
            SharedPreferences pref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            cart_id = pref.getString("cart_id", "");

            // Two near-identical branches: with the different-address radio checked both sections
            // are read and checked; otherwise shipping is a copy of billing. The order of the
            // checks decides which message appears first, and each tap shows at most one message.
            if(rb_shipping_to_different_address.isChecked()) {
                billing_first_name = et_billing_first_name.getText().toString().trim();
                billing_last_name = et_billing_last_name.getText().toString().trim();
                billing_contact_no = et_billing_contact_no.getText().toString().trim();
                billing_address = et_billing_address.getText().toString().trim();
                billing_city = et_billing_city.getText().toString().trim();
                billing_zipcode = et_billing_zipcode.getText().toString().trim();
                billing_country = spinner_billing_country.getSelectedItemPosition();
                Cust_email= et_billing_email_addr.getText().toString().trim();
                // A shown text field means the last state request for this country returned no
                // states. The typed name is stored with an empty id and position 0, so the later
                // reads give "" for "StateId_billing" and the typed name for "StateName_billing".
                if(txt_state_billing.isShown()){
                    billing_state = txt_state_billing.getText().toString().trim();

                    SharedPreferences pref1 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putString("StateId_billing", "");
                    editor.putString("StateName_billing", ""+billing_state);
                    editor.putInt("sel_pos_state_billing", 0);
                    editor.commit();
                }else {
                    // With the spinner visible, the state is kept as its position; the matching id
                    // and name were already committed by the state listener when the item was
                    // picked.
                    billing_state = "" + spinner_billing_state.getSelectedItemPosition();
                }
                shipping_first_name = et_shipping_first_name.getText().toString().trim();
                shipping_last_name = et_shipping_last_name.getText().toString().trim();
                shipping_contact_no = et_shipping_contact_no.getText().toString().trim();
                shipping_address = et_shipping_address.getText().toString().trim();
                shipping_city = et_shipping_city.getText().toString().trim();
                shipping_zipcode = et_shipping_zipcode.getText().toString().trim();
                shipping_country = spinner_shipping_country.getSelectedItemPosition();
                // Same text-field test for shipping; it depends on Get_State_for_shipping having
                // set the visibility for the chosen shipping country.
                if(txt_state_shipping.isShown()){
                    shipping_state = txt_state_shipping.getText().toString().trim();

                    SharedPreferences pref1 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putString("StateId_shipping", "");
                    editor.putString("StateName_shipping", "" + shipping_state);
                    editor.putInt("sel_pos_state_shipping", 0);
                    editor.commit();

                }else {
                    shipping_state = "" + spinner_shipping_state.getSelectedItemPosition();
                }
                // Reads back what the spinner listeners and the steps above committed; these
                // values, not the widgets, are what submit_form sends as ids.
                SharedPreferences pref1 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                CountryId_billing = pref1.getString("CountryId_billing", "");
                CountryId_shipping = pref1.getString("CountryId_shipping", "");
                CountryName_shipping = pref1.getString("CountryName_shipping", "");
                CountryName_billing = pref1.getString("CountryName_billing", "");
                SharedPreferences pref2 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // The StateId and StateName fields are the defaults only if no shipping state was
                // ever stored, and hold whichever state listener fired last.
                StateId_shipping = pref2.getString("StateId_shipping", StateId);
                StateName_shipping = pref2.getString("StateName_shipping",StateName);
                StateName_billing = pref2.getString("StateName_billing", "");
                StateId_billing = pref2.getString("StateId_billing", "");

                if (billing_first_name.length() == 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (billing_last_name.length() == 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (billing_contact_no.length() == 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact no", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (Cust_email.length() > 1) {
                    Pattern pattern = Pattern.compile(Class_Global.regEx);
                    Matcher matcher = pattern.matcher(Cust_email);
                    if (matcher.matches()) {

                        if(billing_address.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(billing_city.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter city", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(billing_zipcode.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(shipping_first_name.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(shipping_last_name.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(shipping_contact_no.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact number", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(shipping_address.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(shipping_city.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter city", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(shipping_zipcode.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(billing_state.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter your state", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(shipping_state.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter your shipping state", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else {

                            // The whole form, including positions and ids, is committed to
                            // "prefs"; commit writes synchronously, so the data is stored before
                            // the request starts. In this branch it is stored even when the
                            // connection check below then fails.
                            SharedPreferences pref_form = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref_form.edit();
                            editor.putString("billing_first_name",billing_first_name);
                            editor.putString("billing_last_name",billing_last_name);
                            editor.putString("billing_contact_no",billing_contact_no);
                            editor.putString("billing_address",billing_address);
                            editor.putString("billing_city",billing_city);
                            editor.putString("billing_zipcode",billing_zipcode);
                            editor.putString("shipping_first_name",shipping_first_name);
                            editor.putString("shipping_last_name",shipping_last_name);
                            editor.putString("shipping_contact_no",shipping_contact_no);
                            editor.putString("shipping_address",shipping_address);
                            editor.putString("shipping_city",shipping_city);
                            editor.putString("shipping_zipcode",shipping_zipcode);
                            editor.putString("billing_country",""+billing_country);
                            editor.putString("billing_state",""+billing_state);
                            editor.putString("shipping_country",""+shipping_country);
                            editor.putString("shipping_state",""+shipping_state);
                            editor.putString("CountryId_billing",CountryId_billing);
                            editor.putString("CountryName_billing",CountryName_billing);
                            editor.putString("StateId_billing",StateId_billing);
                            editor.putString("StateName_billing",StateName_billing);
                            editor.putString("CountryId_shipping",CountryId_shipping);
                            editor.putString("CountryName_shipping",CountryName_shipping);
                            editor.putString("StateId_shipping",StateId_shipping);
                            editor.putString("StateName_shipping",StateName_shipping);
                            editor.putString("cart_id",cart_id);
                            editor.commit();

                            // Without a connection only a toast appears and no request is made;
                            // the saved form stays in "prefs".
                            if(cd.isConnectingToInternet()){
                                submit_form();
                            }else{
                                Toast.makeText(this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // setCancelable(false) keeps the dialog open until the user presses OK;
                        // the null listener lets the button simply dismiss it.
                        new AlertDialog.Builder(this)
                                .setMessage("Please Enter Valid Email ID...")
                                .setCancelable(false)
                                .setPositiveButton("OK", null)
                                .show();
                    }
                } else {
                    Toast.makeText(this,"Please Enter Email Id..!!",Toast.LENGTH_SHORT).show();
                }
            }else{

                billing_first_name = et_billing_first_name.getText().toString().trim();
                billing_last_name = et_billing_last_name.getText().toString().trim();
                billing_contact_no = et_billing_contact_no.getText().toString().trim();
                billing_address = et_billing_address.getText().toString().trim();
                billing_city = et_billing_city.getText().toString().trim();
                billing_zipcode = et_billing_zipcode.getText().toString().trim();
                billing_country = spinner_billing_country.getSelectedItemPosition();
                Cust_email= et_billing_email_addr.getText().toString().trim();

                if(txt_state_billing.isShown()){
                    billing_state = txt_state_billing.getText().toString().trim();

                    SharedPreferences pref1 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putString("StateId_billing", "");
                    editor.putString("StateName_billing", ""+billing_state);
                    editor.putInt("sel_pos_state_billing", 0);
                    editor.commit();
                }else {
                    billing_state = "" + spinner_billing_state.getSelectedItemPosition();
                }

                // shipping address is the same as the billing address
                shipping_first_name = billing_first_name;
                shipping_last_name = billing_last_name;
                shipping_contact_no = billing_contact_no;
                shipping_address = billing_address;
                shipping_city = billing_city;
                shipping_zipcode = billing_zipcode;
                shipping_country = billing_country;
                shipping_state = billing_state;
                // Billing country and state ids come from the "preferences" store and are mirrored
                // into the shipping fields, so both halves of the request carry the same country
                // and region.
                SharedPreferences pref1 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                CountryId_billing = pref1.getString("CountryId_billing", "");
                CountryName_billing = pref1.getString("CountryName_billing", "");
                SharedPreferences pref2 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                StateId_billing = pref2.getString("StateId_billing", "");
                StateName_billing = pref2.getString("StateName_billing", "");
                CountryId_shipping=CountryId_billing;
                CountryName_shipping=CountryName_billing;
                StateId_shipping=StateId_billing;
                StateName_shipping=StateName_billing;
                // Only billing fields are checked here, because every shipping value is a copy;
                // the chain stops at the first failure.
                if (billing_first_name.length() == 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (billing_last_name.length() == 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (billing_contact_no.length() == 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact number", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (Cust_email.length() > 1) {
                    Pattern pattern = Pattern.compile(Class_Global.regEx);
                    Matcher matcher = pattern.matcher(Cust_email);
                    if (matcher.matches()) {

                        if(billing_address.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(billing_city.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter city", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(billing_zipcode.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else if(billing_state.length() == 0){
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter your state", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }else {

                            // Unlike the other branch, the form is stored only when a connection
                            // exists, and this branch also stores Cust_email.
                            if(cd.isConnectingToInternet()){
                                SharedPreferences pref_form = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref_form.edit();
                                editor.putString("billing_first_name",billing_first_name);
                                editor.putString("billing_last_name",billing_last_name);
                                editor.putString("billing_contact_no",billing_contact_no);
                                editor.putString("billing_address",billing_address);
                                editor.putString("billing_city",billing_city);
                                editor.putString("billing_zipcode",billing_zipcode);
                                editor.putString("shipping_first_name",shipping_first_name);
                                editor.putString("shipping_last_name",shipping_last_name);
                                editor.putString("shipping_contact_no",shipping_contact_no);
                                editor.putString("shipping_address",shipping_address);
                                editor.putString("shipping_city",shipping_city);
                                editor.putString("shipping_zipcode",shipping_zipcode);
                                editor.putString("billing_country",""+billing_country);
                                editor.putString("billing_state",""+billing_state);
                                editor.putString("shipping_country",""+shipping_country);
                                editor.putString("shipping_state",""+shipping_state);
                                editor.putString("CountryId_billing",CountryId_billing);
                                editor.putString("CountryName_billing",CountryName_billing);
                                editor.putString("StateId_billing",StateId_billing);
                                editor.putString("StateName_billing",StateName_billing);
                                editor.putString("CountryId_shipping",CountryId_shipping);
                                editor.putString("CountryName_shipping",CountryName_shipping);
                                editor.putString("StateId_shipping",StateId_shipping);
                                editor.putString("StateName_shipping", StateName_shipping);

                                editor.putString("cart_id",cart_id);
                                editor.putString("CountryName_billing", CountryName_billing);
                                editor.putString("StateName_billing", StateName_billing);
                                editor.putString("Cust_email", Cust_email);
                                editor.commit();

                                submit_form();
                            }else{
                                Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "No Internet Connection", Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }
                    } else {
                        new AlertDialog.Builder(this)
                                .setMessage("Please Enter Valid Email ID...")
                                .setCancelable(false)
                                .setPositiveButton("OK", null)
                                .show();
                    }
                } else {
                    // The message text is turned white by finding the design library's
                    // snackbar_text view inside the snackbar's own view.
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter your Email Id", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            }
        }
    }

    void init(){
        // sInstance is set before anything else, so getsInstance returns this activity from here
        // on.
        sInstance=this;
        frame_state_spinner_billing=(FrameLayout)findViewById(R.id.frame_state_spinner);
        frame_state_spinner_shipping=(FrameLayout)findViewById(R.id.frame_state_spinner_shipping);
        txt_state_billing=(EditText)findViewById(R.id.txt_state_billing);
        txt_state_billing_title=(TextView)findViewById(R.id.txt_state_billing_title);
        txt_state_shipping=(EditText)findViewById(R.id.txt_state_shipping);
        txt_state_shipping_title=(TextView)findViewById(R.id.txt_state_shipping_title);
        et_billing_email_addr=(EditText)findViewById(R.id.et_billing_email_addr);
        ll_coordinatelayout=(LinearLayout)findViewById(R.id.ll_coordinatelayout);
        // Each network call in this class first asks cd whether a connection is available.
        cd=new ConnectionDetector(this);
        rg_address=(RadioGroup)findViewById(R.id.rg_address);
        et_billing_first_name=(EditText)findViewById(R.id.et_billing_first_name);
        et_billing_last_name=(EditText)findViewById(R.id.et_billing_last_name);
        et_billing_contact_no=(EditText)findViewById(R.id.et_billing_contact_no);
        et_billing_address=(EditText)findViewById(R.id.et_billing_address);
        et_billing_city=(EditText)findViewById(R.id.et_billing_city);
        spinner_billing_country=(Spinner)findViewById(R.id.spinner_billing_country);
        spinner_billing_state=(Spinner)findViewById(R.id.frame_state_spinner_billing);
        et_billing_zipcode=(EditText)findViewById(R.id.et_billing_zipcode);
        rb_billing_n_shipping_address=(RadioButton)findViewById(R.id.rb_billing_n_shipping_address);
        rb_shipping_to_different_address=(RadioButton)findViewById(R.id.rb_shipping_to_different_address);
        ll_shipping_address=(LinearLayout)findViewById(R.id.ll_shipping_address);
        et_shipping_first_name=(EditText)findViewById(R.id.et_shipping_first_name);
        et_shipping_last_name=(EditText)findViewById(R.id.et_shipping_last_name);
        et_shipping_contact_no=(EditText)findViewById(R.id.et_shipping_contact_no);
        et_shipping_address=(EditText)findViewById(R.id.et_shipping_address);
        et_shipping_city=(EditText)findViewById(R.id.et_shipping_city);
        spinner_shipping_country=(Spinner)findViewById(R.id.spinner_shipping_country);
        spinner_shipping_state=(Spinner)findViewById(R.id.spinner_shipping_state);
        et_shipping_zipcode=(EditText)findViewById(R.id.et_shipping_zipcode);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Loads both saved addresses; with an empty store every value is "", none of the four flag
        // patterns matches, and no field or spinner position is prefilled.
        SharedPreferences pref = getSharedPreferences("billing_add_prefs", Context.MODE_PRIVATE);
        customer_address_id_b= pref.getString("customer_address_id_b", "");
        city_b= pref.getString("city_b", "");
        country_id_b= pref.getString("country_id_b", "");
        firstname_b= pref.getString("firstname_b", "");
        lastname_b= pref.getString("lastname_b", "");
        postcode_b= pref.getString("postcode_b", "");
        region_b= pref.getString("region_b", "");
        street_b= pref.getString("street_b", "");
        telephone_b= pref.getString("telephone_b", "");
        is_default_billing_b= pref.getString("is_default_billing_b", "");
        is_default_shipping_b= pref.getString("is_default_shipping_b", "");
        SharedPreferences pref1 = getSharedPreferences("billing_add_prefs", Context.MODE_PRIVATE);
        customer_address_id_s= pref1.getString("customer_address_id_s", "");
        city_s= pref1.getString("city_s", "");
        country_id_s= pref1.getString("country_id_s", "");
        firstname_s= pref1.getString("firstname_s", "");
        lastname_s= pref1.getString("lastname_s", "");
        postcode_s= pref1.getString("postcode_s", "");
        region_s= pref1.getString("region_s", "");
        street_s= pref1.getString("street_s", "");
        telephone_s= pref1.getString("telephone_s", "");
        is_default_billing_s= pref1.getString("is_default_billing_s", "");
        is_default_shipping_s= pref1.getString("is_default_shipping_s", "");
        // Only the email from the sign-in store is shown; the submitted customer_id is still "" in
        // submit_form.
        SharedPreferences pref2 = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
        customer_id= pref2.getString("customer_id", "");
        email= pref2.getString("email", "");
        et_billing_email_addr.setText(""+email);

        // The country request is queued before dataAdapter_country is built below; this works
        // because Volley delivers the response on the main thread, only after init has returned
        // and the adapter exists.
        if(cd.isConnectingToInternet()){
            Get_Country();
        }else{
            Toast.makeText(this,"No internet connection",Toast.LENGTH_SHORT).show();
        }
        dataAdapter_country = new ArrayAdapter<String>(this, R.layout.xml_spinner_item, Country_list);
        dataAdapter_country.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The listener fires only on a change of checked button, so the shipping section's
        // starting visibility comes from the layout.
        rg_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild counts every child of the group, so adding any view before the
                // radio buttons would shift pos and change which choice shows the shipping
                // section.
                pos = rg_address.indexOfChild(findViewById(rg_address.getCheckedRadioButtonId()));
                if(pos == 1) {
                    //show shipping address
                    ll_shipping_address.setVisibility(View.VISIBLE);
                    //country_id checking here
                    if (is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")) {
                        country_id_shipping = country_id_b;
                    } else if (is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")) {
                        country_id_shipping = country_id_s;
                    } else if (is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true")) {
                        country_id_shipping = country_id_s;
                    } else if (is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false")) {
                        country_id_shipping = country_id_b;
                    }
                }else{
                    //hide shipping address
                    ll_shipping_address.setVisibility(View.GONE);
                    // Switching back to a single address copies the billing country and state from
                    // the "preferences" store into the shipping keys, so later reads of those keys
                    // match billing. The CountryId, CountryName, StateId and StateName fields are
                    // overwritten along the way.
                    SharedPreferences pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    CountryId = pref.getString("CountryId_billing","");
                    CountryName = pref.getString("CountryName_billing","");

                    SharedPreferences pref1 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putString("CountryId_shipping",CountryId);
                    editor.putString("CountryName_shipping",CountryName);
                    editor.commit();


                    SharedPreferences pref2 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    StateId = pref2.getString("StateId_billing","");
                    StateName = pref2.getString("StateName_billing","");

                    SharedPreferences pref3 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref3.edit();
                    editor1.putString("StateId_shipping",StateId);
                    editor1.putString("StateName_shipping",StateName);
                    editor1.commit();
                }
            }
        });

        // When both flags of one address are "true" and the other's are "false", that address
        // fills both sections. In the mixed patterns the address flagged default billing fills
        // billing and the one flagged default shipping fills shipping; for example _b
        // "true","false" with _s "false","true" gives billing from _b and shipping from _s.
        if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")){
            et_billing_first_name.setText(firstname_b);
            et_billing_last_name.setText(lastname_b);
            et_billing_contact_no.setText(telephone_b);
            et_billing_address.setText(street_b);
            et_billing_city.setText(city_b);
            et_billing_zipcode.setText(postcode_b);
            // for shipping
            et_shipping_first_name.setText(firstname_b);
            et_shipping_last_name.setText(lastname_b);
            et_shipping_contact_no.setText(telephone_b);
            et_shipping_address.setText(street_b);
            et_shipping_city.setText(city_b);
            et_shipping_zipcode.setText(postcode_b);

        }else  if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")){
            et_billing_first_name.setText(firstname_s);
            et_billing_last_name.setText(lastname_s);
            et_billing_contact_no.setText(telephone_s);
            et_billing_address.setText(street_s);
            et_billing_city.setText(city_s);
            et_billing_zipcode.setText(postcode_s);
            //for shipping
            et_shipping_first_name.setText(firstname_s);
            et_shipping_last_name.setText(lastname_s);
            et_shipping_contact_no.setText(telephone_s);
            et_shipping_address.setText(street_s);
            et_shipping_city.setText(city_s);
            et_shipping_zipcode.setText(postcode_s);
        }else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true")){
            et_billing_first_name.setText(firstname_b);
            et_billing_last_name.setText(lastname_b);
            et_billing_contact_no.setText(telephone_b);
            et_billing_address.setText(street_b);
            et_billing_city.setText(city_b);
            et_billing_zipcode.setText(postcode_b);
            // for shipping address
            et_shipping_first_name.setText(firstname_s);
            et_shipping_last_name.setText(lastname_s);
            et_shipping_contact_no.setText(telephone_s);
            et_shipping_address.setText(street_s);
            et_shipping_city.setText(city_s);
            et_shipping_zipcode.setText(postcode_s);

        }else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false")){
            et_billing_first_name.setText(firstname_s);
            et_billing_last_name.setText(lastname_s);
            et_billing_contact_no.setText(telephone_s);
            et_billing_address.setText(street_s);
            et_billing_city.setText(city_s);
            et_billing_zipcode.setText(postcode_s);
            //for shipping address
            et_shipping_first_name.setText(firstname_b);
            et_shipping_last_name.setText(lastname_b);
            et_shipping_contact_no.setText(telephone_b);
            et_shipping_address.setText(street_b);
            et_shipping_city.setText(city_b);
            et_shipping_zipcode.setText(postcode_b);
        }


    }


    /**
     * Posts to country.php with no parameters and expects a JSON array of objects with "name" and
     * "country_id"; the progress dialog is kept in the shared dialog field so the callbacks can
     * dismiss it.
     */
    private void Get_Country(){

        dialog=new ProgressDialog(Act_Checkout_As_Guest.this);
        dialog.setTitle("Getting Country");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest registerUserFormRequest=new StringRequest(Request.Method.POST, Class_Global.Base_URL + "country.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try{
                    JSONArray arr=null;
                    // A response that is not a JSON array throws into the catch below, which shows
                    // "No internet connection..!" even though the request itself succeeded.
                    arr=new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++)
                    {
                        JSONObject obj = arr.getJSONObject(i);
                        HashMap<String, String> timeline1 = new HashMap<String, String>();
                        String country_name=obj.getString("name");
                        Country_list.add(country_name);
                        String country_id=obj.getString("country_id");
                        Country_list_id.add(country_id);


                        // The adapter and listeners are set again for every row; afterwards both
                        // spinners show the shared adapter over the full Country_list with the
                        // listeners from the last pass.
                        spinner_billing_country.setAdapter(dataAdapter_country);
                        spinner_shipping_country.setAdapter(dataAdapter_country);
                        CountryItemClick();

                    }

                    // Preselects the saved countries by id. Moving a spinner to a new position
                    // fires its country listener, which commits the country and requests its
                    // states, so the state prefill follows from these calls.
                    if (is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")) {
                        selected_country_pos =  Country_list_id.indexOf(country_id_b);
                        spinner_billing_country.setSelection(selected_country_pos);
                        spinner_shipping_country.setSelection(selected_country_pos);
                    } else if (is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")) {
                        selected_country_pos = Country_list_id.indexOf(country_id_s);
                        spinner_billing_country.setSelection(selected_country_pos);
                        spinner_shipping_country.setSelection(selected_country_pos);
                    } else if (is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true")) {

                        // In the mixed patterns the two spinners get different positions: billing
                        // from the address flagged default billing, shipping from the one flagged
                        // default shipping.
                        selected_country_pos_b = Country_list_id.indexOf(country_id_b);
                        spinner_billing_country.setSelection(selected_country_pos_b);

                        selected_country_pos_s = Country_list_id.indexOf(country_id_s);
                        spinner_shipping_country.setSelection(selected_country_pos_s);
                    } else if (is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false")) {
                        selected_country_pos_b = Country_list_id.indexOf(country_id_s);
                        spinner_billing_country.setSelection(selected_country_pos_b);

                        selected_country_pos_s = Country_list_id.indexOf(country_id_b);
                        spinner_shipping_country.setSelection(selected_country_pos_s);
                    }


                }catch (Exception e){
                    Toast.makeText(Act_Checkout_As_Guest.this,"No internet connection..!",Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                // NoConnectionError is tested together with TimeoutError, so it shows
                // "TimeoutError" rather than reaching the NetworkError branch, even though in
                // Volley it is a kind of NetworkError.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "TimeoutError", Toast.LENGTH_LONG).show();
                }else if (error instanceof AuthFailureError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                }else if (error instanceof ServerError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "ServerError", Toast.LENGTH_LONG).show();
                }else if (error instanceof NetworkError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "ParseError", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(Act_Checkout_As_Guest.this, error.toString(), Toast.LENGTH_LONG).show();
                }

            }
        });
        // 25000 ms initial timeout with Volley's default retry count and backoff multiplier.
        registerUserFormRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each lookup builds a fresh request queue bound to this activity.
        Volley.newRequestQueue(Act_Checkout_As_Guest.this).add(registerUserFormRequest);

    }

    /**
     * Sets the listeners for both country spinners. A billing pick commits "CountryId_billing",
     * "CountryName_billing" and "sel_pos" and refetches billing states; a shipping pick does the
     * same under the _shipping keys and "sel_pos_shipping".
     */
    private void CountryItemClick() {

        spinner_billing_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_billing_country.getSelectedItemPosition();
                CountryName = Country_list.get(position);
                CountryId = Country_list_id.get(position);

                // The commit must finish before Get_State_for_billing runs, because that request's
                // getParams reads "CountryId_billing" from this store to choose the country.
                SharedPreferences pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("CountryId_billing", CountryId);
                editor.putString("CountryName_billing", CountryName);
                editor.putInt("sel_pos", position);
                editor.commit();

                if(cd.isConnectingToInternet()){
                    // New lists rather than clear(): the spinner's current adapter keeps the old
                    // list until the response builds a new adapter over these.
                    State_list_billing=new ArrayList<String>();
                    State_list_id_billing=new ArrayList<String>();
                    Get_State_for_billing();
                }else{
                    Toast.makeText(Act_Checkout_As_Guest.this,"No internet connection..!",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_shipping_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_shipping_country.getSelectedItemPosition();
                CountryName=Country_list.get(position);
                CountryId=Country_list_id.get(position);

                SharedPreferences pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("CountryId_shipping", CountryId);
                editor.putString("CountryName_shipping", CountryName);
                editor.putInt("sel_pos_shipping", position);
                editor.commit();

                SharedPreferences pref1 = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // Reads back the id just committed, so CountryId_shipping equals CountryId here;
                // states are requested only when that id is non-empty.
                CountryId_shipping=pref1.getString("CountryId_shipping",CountryId);
                if(!CountryId_shipping.equals("")){

                    if(cd.isConnectingToInternet()){
                        State_list_shipping=new ArrayList<String>();
                        State_list_id_shipping=new ArrayList<String>();
                        Get_State_for_shipping();

                    }else{
                        Toast.makeText(Act_Checkout_As_Guest.this,"No internet connection..!",Toast.LENGTH_LONG).show();
                    }

                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Posts the billing country to region.php and expects a JSON array of objects with "name" and
     * "code". An empty array switches billing to free-text state entry; otherwise the spinner is
     * filled and the saved region is preselected.
     */
    private void Get_State_for_billing(){

        final ProgressDialog dialog=new ProgressDialog(Act_Checkout_As_Guest.this);
        dialog.setTitle("Getting States");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest registerUserFormRequest=new StringRequest(Request.Method.POST, Class_Global.Base_URL + "region.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try{
                    JSONArray arr=null;
                    arr=new JSONArray(response);
                    // This visibility switch is what onClick's isShown test reads to choose
                    // between the typed state and the spinner position.
                    if(arr.length() <= 0){
                        frame_state_spinner_billing.setVisibility(View.GONE);
                        txt_state_billing_title.setVisibility(View.GONE);
                        txt_state_billing.setVisibility(View.VISIBLE);
                    }else {
                        frame_state_spinner_billing.setVisibility(View.VISIBLE);
                        txt_state_billing_title.setVisibility(View.VISIBLE);
                        txt_state_billing.setVisibility(View.GONE);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, String> timeline1 = new HashMap<String, String>();
                            String state_name = obj.getString("name");
                            State_list_billing.add(state_name);
                            String state_id = obj.getString("code");
                            State_list_id_billing.add(state_id);
                        }
                        // A new adapter over the freshly filled State_list_billing, then the state
                        // listener is attached so later picks are committed.
                        dataAdapter_billing_state = new ArrayAdapter<String>(Act_Checkout_As_Guest.this, R.layout.xml_spinner_item, State_list_billing);
                        dataAdapter_billing_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_billing_state.setAdapter(dataAdapter_billing_state);
                        StateItemClick_billing();
                        // Saved regions are matched by name, since State_list_billing holds names;
                        // billing takes region_b or region_s from whichever address is flagged
                        // default billing.
                        if (is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")) {
                            selected_region_pos = State_list_billing.indexOf(region_b);
                            spinner_billing_state.setSelection(selected_region_pos);
                        } else if (is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")) {
                            selected_region_pos = State_list_billing.indexOf(region_s);
                            spinner_billing_state.setSelection(selected_region_pos);
                        } else if (is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true")) {
                            selected_region_pos_b = State_list_billing.indexOf(region_b);
                            spinner_billing_state.setSelection(selected_region_pos_b);
                        } else if (is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false")) {
                            selected_region_pos_b = State_list_billing.indexOf(region_s);
                            spinner_billing_state.setSelection(selected_region_pos_b);
                        }
                    }
                }catch (Exception e){

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "TimeoutError", Toast.LENGTH_LONG).show();
                }else if (error instanceof AuthFailureError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                }else if (error instanceof ServerError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "ServerError", Toast.LENGTH_LONG).show();
                }else if (error instanceof NetworkError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "ParseError", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(Act_Checkout_As_Guest.this, error.toString(), Toast.LENGTH_LONG).show();
                }

            }
        }){
            // Volley calls getParams when it builds the request body, so it reads the billing
            // country committed just before the call; the CountryId field is the fallback when the
            // key is missing.
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences preferences = getSharedPreferences("preferences",MODE_PRIVATE);
                String CountryId_shipping = preferences.getString("CountryId_shipping", "");

                SharedPreferences preferences1 = getSharedPreferences("preferences",MODE_PRIVATE);
                String CountryId_billing = preferences1.getString("CountryId_billing", CountryId);

                Map<String, String> params2 = new HashMap<String, String>();
                // Only the billing country id is posted as country_id.
                params2.put("country_id", CountryId_billing);
                return params2;
            }
        };
        registerUserFormRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(Act_Checkout_As_Guest.this).add(registerUserFormRequest);

    }

    /**
     * Commits the picked state's "code" value as "StateId_billing", with its name and position;
     * onClick reads the id and name back for the request.
     */
    private void StateItemClick_billing() {
        spinner_billing_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_billing_state.getSelectedItemPosition();
                StateName = State_list_billing.get(position);

                StateId = State_list_id_billing.get(position);
                SharedPreferences pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("StateId_billing", StateId);
                editor.putString("StateName_billing", StateName);
                editor.putInt("sel_pos_state_billing",position);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Same flow as the billing lookup for the shipping side: posts the shipping country to
     * region.php and switches the shipping state between spinner and free text.
     */
    private void Get_State_for_shipping(){

        final ProgressDialog dialog=new ProgressDialog(Act_Checkout_As_Guest.this);
        dialog.setTitle("Getting States");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest registerUserFormRequest=new StringRequest(Request.Method.POST, Class_Global.Base_URL + "region.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try{
                    JSONArray arr=null;
                    arr=new JSONArray(response);
                    // The visibility set here is what onClick's shipping isShown test reads.
                    if(arr.length() <= 0){
                        frame_state_spinner_shipping.setVisibility(View.GONE);
                        txt_state_shipping_title.setVisibility(View.GONE);
                        txt_state_shipping.setVisibility(View.VISIBLE);
                    }else {
                        frame_state_spinner_shipping.setVisibility(View.VISIBLE);
                        txt_state_shipping_title.setVisibility(View.VISIBLE);
                        txt_state_shipping.setVisibility(View.GONE);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, String> timeline1 = new HashMap<String, String>();
                            String state_name = obj.getString("name");
                            State_list_shipping.add(state_name);
                            String state_id = obj.getString("code");
                            State_list_id_shipping.add(state_id);
                        }
                        dataAdapter_shipping_state = new ArrayAdapter<String>(Act_Checkout_As_Guest.this, R.layout.xml_spinner_item, State_list_shipping);
                        dataAdapter_shipping_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_shipping_state.setAdapter(dataAdapter_shipping_state);
                        StateItemClick_shipping();


                        // For shipping, the mixed patterns use the address flagged default
                        // shipping: region_s in the third pattern and region_b in the fourth.
                        if (is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")) {
                            selected_region_pos = State_list_shipping.indexOf(region_b);
                            spinner_shipping_state.setSelection(selected_region_pos);
                        } else if (is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")) {
                            selected_region_pos = State_list_shipping.indexOf(region_s);
                            spinner_shipping_state.setSelection(selected_region_pos);
                        } else if (is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true")) {
                            selected_region_pos_b = State_list_shipping.indexOf(region_b);
                            selected_region_pos_s = State_list_shipping.indexOf(region_s);
                            spinner_shipping_state.setSelection(selected_region_pos_s);
                        } else if (is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false")) {
                            selected_region_pos_b = State_list_shipping.indexOf(region_s);
                            selected_region_pos_s = State_list_shipping.indexOf(region_b);
                            spinner_shipping_state.setSelection(selected_region_pos_s);
                        }
                    }
                }catch (Exception e){

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "TimeoutError", Toast.LENGTH_LONG).show();
                }else if (error instanceof AuthFailureError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                }else if (error instanceof ServerError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "ServerError", Toast.LENGTH_LONG).show();
                }else if (error instanceof NetworkError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(Act_Checkout_As_Guest.this, "ParseError", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(Act_Checkout_As_Guest.this, error.toString(), Toast.LENGTH_LONG).show();
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences preferences = getSharedPreferences("preferences",MODE_PRIVATE);
                String CountryId_shipping = preferences.getString("CountryId_shipping", "");

                SharedPreferences preferences1 = getSharedPreferences("preferences",MODE_PRIVATE);
                String CountryId_billing = preferences1.getString("CountryId_billing", CountryId);

                Map<String, String> params2 = new HashMap<String, String>();
                // Only the shipping country id, committed by the shipping country listener, is
                // posted as country_id.
                params2.put("country_id", CountryId_shipping);
                return params2;
            }
        };
        registerUserFormRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(Act_Checkout_As_Guest.this).add(registerUserFormRequest);

    }

    /**
     * Commits the picked shipping state's code, name and position under the _shipping keys, which
     * onClick reads before submitting.
     */
    private void StateItemClick_shipping() {
        spinner_shipping_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_shipping_state.getSelectedItemPosition();
                StateName=State_list_shipping.get(position);

                StateId=State_list_id_shipping.get(position);

                SharedPreferences pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("StateId_shipping",StateId);
                editor.putString("StateName_shipping",StateName);
                editor.putInt("sel_pos_state_shipping",position);
                editor.commit();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Posts the collected address pair, the cart id and the email to product_cart_totals.php and
     * reads back a JSON object with a "status" field.
     */
    private void submit_form(){
        // The dialog field is shared with the country lookup; the state lookups keep their own.
        dialog=new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest getParameterDetails=new StringRequest(Request.Method.POST, Class_Global.Base_URL + "product_cart_totals.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    // Carriage returns and newlines are removed and the text trimmed before
                    // parsing, so a body with line breaks around the JSON still parses.
                    String new_str=response.replace("\n","").replace("\r","").trim();
                    JSONObject object=new JSONObject(new_str);
                    String status=object.getString("status");
                    // Only the exact status "success" moves on to the shipping-methods screen and
                    // closes this one; any other status is shown after "error - ".
                    if(status.equals("success")){
                        Toast.makeText(Act_Checkout_As_Guest.this,"Success",Toast.LENGTH_SHORT).show();
                        Intent it=new Intent(Act_Checkout_As_Guest.this,Act_Shipping_Methods.class);
                        startActivity(it);
                        finish();
                    }else{
                        Toast.makeText(Act_Checkout_As_Guest.this,"error - "+status,Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    // A body that is not JSON, or lacks "status", lands here.
                    Toast.makeText(getApplicationContext(),"Error while inserting record",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_LONG).show();
            }
        }){
            // Values are read from the fields when the request is sent. customer_id is posted as
            // "", and the region ids are state codes from the "preferences" store, which are ""
            // when the state was typed.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();

                params.put("cartId",cart_id);
                params.put("customer_id","");
                params.put("country_id_b",CountryId_billing);
                params.put("region_id_b", StateId_billing);
                params.put("firstname_b", billing_first_name);
                params.put("lastname_b", billing_last_name);
                params.put("telephone_b", billing_contact_no);
                params.put("street_b",billing_address);
                params.put("city_b", billing_city);
                params.put("postcode_b", billing_zipcode);
                params.put("firstname_s", shipping_first_name);
                params.put("lastname_s", shipping_last_name);
                params.put("telephone_s", shipping_contact_no);
                params.put("street_s",shipping_address);
                params.put("city_s", shipping_city);
                params.put("postcode_s", shipping_zipcode);
                params.put("country_id_s", CountryId_shipping);
                params.put("region_id_s", StateId_shipping);
                params.put("email", Cust_email);

                return params;

            }
        };
        getParameterDetails.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The queue uses the application context rather than the activity.
        Volley.newRequestQueue(getApplicationContext()).add(getParameterDetails);
    }

    /**
     * Returns the activity most recently passed through init, or null before any has run.
     */
    public static synchronized Act_Checkout_As_Guest getsInstance() {
        return sInstance;
    }

    /**
     * Creates one queue on first use and returns the same queue afterwards.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }

        return mRequestQueue;
    }

    /**
     * Every request added here carries the "VolleyPatterns" tag, so RequestQueue.cancelAll with
     * that tag can cancel them as a group.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the cart screen and finishes this activity; the super call still runs
        // afterwards on the finishing activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            dialogOnBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns to the cart screen, finishing this activity so it is not left behind it.
     */
    private void dialogOnBackPressed(){
        Intent i = new Intent(this, Act_Add_To_Cart.class);
        startActivity(i);
        this.finish();
    }
}
