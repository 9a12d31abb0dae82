/*
 * Collects a signed-in customer's billing address and, optionally, a separate shipping address,
 * then posts them with the cart id to the cart-totals endpoint and opens Act_Shipping_Methods when
 * the reply's status is "success". On start it reads up to two saved addresses from
 * "billing_add_prefs", prefills the text fields according to four combinations of their default
 * flags, and fetches the country list. Picking a country in either spinner stores its id and name
 * in the "preferences" file and fetches that country's regions, and picking a region stores the
 * region code and name there too. On submit the handler reads those saved country and region
 * values back from "preferences", validates the fields, copies everything into "prefs" and builds
 * the request. The radio group decides whether shipping fields are validated, and its same-address
 * branch copies the billing country and region into the shipping keys, so "preferences" is the
 * state that ties the spinners, the radio group and submit together.
 */
package com.quatedor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Fill_Form_To_Complete_Order_After_Sign_In2 extends Act_ActionBar implements View.OnClickListener {

    RadioGroup rg_address;
    RadioButton rb_billing_n_shipping_address, rb_shipping_to_different_address;
    /**
     * Index of the checked radio button among rg_address's children, recomputed on every change;
     * index 1 switches to separate-shipping mode.
     */
    int pos;

    EditText et_billing_first_name, et_billing_last_name, et_billing_contact_no, et_billing_address, et_billing_city, et_billing_zipcode;
    LinearLayout ll_shipping_address;
    EditText et_shipping_first_name, et_shipping_last_name, et_shipping_contact_no, et_shipping_address, et_shipping_city, et_shipping_zipcode;
    Button btn_submit;

    String billing_first_name, billing_last_name, billing_contact_no, billing_address, billing_city, billing_zipcode;
    String shipping_first_name, shipping_last_name, shipping_contact_no, shipping_address, shipping_city, shipping_zipcode;
    /**
     * Spinner positions, not ids, captured at submit and stored in "prefs" as text; a spinner with
     * nothing selected reports AdapterView.INVALID_POSITION (-1).
     */
    int billing_country, billing_state, shipping_country, shipping_state;

    /**
     * Scratch values shared by all four spinner listeners and the radio listener, so they hold
     * whatever was selected or copied last, whichever spinner it came from; submit falls back to
     * StateId and StateName when the shipping state keys are missing.
     */
    String CountryId, CountryName, StateId, StateName;

    ConnectionDetector cd;

    LinearLayout ll_coordinatelayout;

    ProgressDialog dialog;

    Spinner spinner_billing_country, spinner_billing_state;
    Spinner spinner_shipping_country, spinner_shipping_state;
    ArrayAdapter<String> dataAdapter_country, dataAdapter_state_shipping, dataAdapter_state_billing;
    /**
     * Country names and Country_list_id are parallel lists: the name at index i belongs to the id
     * at the same index, and both are filled only by the country response.
     */
    final List<String> Country_list = new ArrayList<String>();
    final List<String> Country_list_id = new ArrayList<String>();
    /**
     * Replaced with fresh lists right before each region fetch, so a response fills lists that
     * hold no entries from the previously picked country.
     */
    List<String> State_list_billing = new ArrayList<String>();
    List<String> State_list_id_billing = new ArrayList<String>();
    List<String> State_list_shipping = new ArrayList<String>();
    List<String> State_list_id_shipping = new ArrayList<String>();

	/**
	 * Spinner indices found by indexOf over the loaded lists; each is -1 when the saved country id
	 * or region name is not in the list.
	 */
	int selected_country_pos,selected_region_pos,selected_state_pos,selected_country_pos_b,selected_region_pos_b,selected_country_pos_s,selected_region_pos_s;

    /**
     * Saved address fields read in init from "billing_add_prefs"; "_b" and "_s" are two stored
     * addresses, and each is_default flag is compared as the text "true" or "false", so an empty
     * value matches none of the four prefill combinations.
     */
    String customer_address_id_b="",city_b="",country_id_b="",firstname_b="",lastname_b="",postcode_b="",region_b="",street_b="",telephone_b="",is_default_billing_b="",is_default_shipping_b="";
    String customer_address_id_s="",city_s="",country_id_s="",firstname_s="",lastname_s="",postcode_s="",region_s="",street_s="",telephone_s="",is_default_billing_s="",is_default_shipping_s="";

    /**
     * Set by the radio listener to the country id of whichever saved address counts as the
     * shipping default.
     */
    String country_id_shipping = "", CountryId_shipping = "";

    FrameLayout frame_state_spinner;
    EditText txt_state;
    /**
     * Text flag, not a boolean: "true" means shipping equals billing and only billing fields are
     * validated; "false" means both sets are validated.
     */
    String flag_billing_shipping_address_same = "true";
    String customer_id="";

    /**
     * The country and region values actually posted by submit_form; they are refreshed from
     * "preferences" at each submit.
     */
    String CountryId_billing = "",CountryName_billing = "",StateId_billing = "",StateName_billing = "", CountryName_shipping = "",StateId_shipping = "", StateName_shipping = "";
    String cart_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because init looks up every view by id and
        // would get null otherwise.
        setContentView(R.layout.xml_fill_form_to_complete_order_after_sign_in);

        init();
    }

    @Override
    public void onClick(View v) {

        // btn_submit is the only view this activity registers itself on, so the submit case is the
        // one that does work.
        switch (v.getId()) {

            case R.id.btn_submit:

                // Each value is trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                billing_first_name = et_billing_first_name.getText().toString().trim();
                billing_last_name = et_billing_last_name.getText().toString().trim();
                billing_contact_no = et_billing_contact_no.getText().toString().trim();
                billing_address = et_billing_address.getText().toString().trim();
                billing_city = et_billing_city.getText().toString().trim();
                billing_zipcode = et_billing_zipcode.getText().toString().trim();

                shipping_first_name = et_shipping_first_name.getText().toString().trim();
                shipping_last_name = et_shipping_last_name.getText().toString().trim();
                shipping_contact_no = et_shipping_contact_no.getText().toString().trim();
                shipping_address = et_shipping_address.getText().toString().trim();
                shipping_city = et_shipping_city.getText().toString().trim();
                shipping_zipcode = et_shipping_zipcode.getText().toString().trim();

                // These are positions within each spinner's list; the ids sent to the server come
                // from "preferences" below, not from these positions.
                billing_country = spinner_billing_country.getSelectedItemPosition();
                billing_state = spinner_billing_state.getSelectedItemPosition();
                shipping_country = spinner_shipping_country.getSelectedItemPosition();
                shipping_state = spinner_shipping_state.getSelectedItemPosition();

                SharedPreferences pre6 = getSharedPreferences("preferences", MODE_PRIVATE);
                // The billing country comes from what the billing country listener last committed,
                // not from the spinner, so it matches the spinner only after that listener has
                // fired.
                CountryId_billing = pre6.getString("CountryId_billing", "");
                CountryName_billing = pre6.getString("CountryName_billing", "");

                SharedPreferences pre7 = getSharedPreferences("preferences", MODE_PRIVATE);
                StateId_billing = pre7.getString("StateId_billing", "");
                StateName_billing = pre7.getString("StateName_billing", "");
                // A country without regions shows the free-text state in place of the spinner.
                if (txt_state.isShown()) {
                    // With no region list the server gets an empty region id, and only the typed
                    // name is stored locally; for example typing " Lagos " saves "Lagos" with
                    // StateId_billing "".
                    StateId_billing = "";
                    StateName_billing = txt_state.getText().toString().trim();
                }

                SharedPreferences pre8 = getSharedPreferences("preferences", MODE_PRIVATE);
                CountryId_shipping = pre8.getString("CountryId_shipping", "");
                CountryName_shipping = pre8.getString("CountryName_shipping", "");

                SharedPreferences pre9 = getSharedPreferences("preferences", MODE_PRIVATE);
                // When no shipping state was ever saved, the fallback is StateId/StateName, which
                // hold the last region picked in either spinner or copied by the radio listener.
                StateId_shipping = pre9.getString("StateId_shipping", StateId);
				StateName_shipping = pre9.getString("StateName_shipping", StateName);


                SharedPreferences pre = getSharedPreferences("prefs", MODE_PRIVATE);
                // The cart id lives in the "prefs" file, a different file from the "preferences"
                // file read above.
                cart_id = pre.getString("cart_id", "");

                // Separate-shipping mode: fields are checked in a fixed order, billing then
                // shipping, and only the first empty one is reported; the shipping messages use
                // the same wording as the billing ones.
                if (flag_billing_shipping_address_same.equals("false")) {


                    if (billing_first_name.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG).show();

                    } else if (billing_last_name.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG).show();

                    } else if (billing_contact_no.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact number", Snackbar.LENGTH_LONG).show();

                    } else if (billing_address.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG).show();

                    } else if (billing_city.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter city", Snackbar.LENGTH_LONG).show();

                    } else if (billing_zipcode.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG).show();

                    } else if (shipping_first_name.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG).show();

                    } else if (shipping_last_name.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG).show();

                    } else if (shipping_contact_no.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact number", Snackbar.LENGTH_LONG).show();

                    } else if (shipping_address.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG).show();

                    } else if (shipping_city.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter city", Snackbar.LENGTH_LONG).show();

                    } else if (shipping_zipcode.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG).show();

                    } else {

                        // In this branch connectivity is checked before anything is saved, so an
                        // offline tap stores nothing.
                        if (cd.isConnectingToInternet()) {


                            // Snapshot of the submitted form in "prefs"; spinner positions are
                            // stored as text, so position 3 becomes "3".
                            SharedPreferences pref = getSharedPreferences("prefs", MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString("billing_first_name", billing_first_name);
                            edit.putString("billing_last_name", billing_last_name);
                            edit.putString("billing_contact_no", billing_contact_no);
                            edit.putString("billing_address", billing_address);
                            edit.putString("billing_city", billing_city);
                            edit.putString("billing_zipcode", billing_zipcode);
                            edit.putString("shipping_first_name", shipping_first_name);
                            edit.putString("shipping_last_name", shipping_last_name);
                            edit.putString("shipping_contact_no", shipping_contact_no);
                            edit.putString("shipping_address", shipping_address);
                            edit.putString("shipping_city", shipping_city);
                            edit.putString("shipping_zipcode", shipping_zipcode);
                            edit.putString("billing_country", billing_country + "");
                            edit.putString("billing_state", billing_state + "");
                            edit.putString("shipping_country", shipping_country + "");
                            edit.putString("shipping_state", shipping_state + "");
                            edit.putString("CountryId_billing", CountryId_billing);
                            edit.putString("CountryName_billing", CountryName_billing);
                            edit.putString("StateId_billing", StateId_billing);
                            edit.putString("StateName_billing", StateName_billing);
                            edit.putString("CountryId_shipping", CountryId_shipping);
                            edit.putString("CountryName_shipping", CountryName_shipping);
                            edit.putString("StateId_shipping", StateId_shipping);
                            edit.putString("StateName_shipping", StateName_shipping);
                            edit.putString("cart_id", cart_id);
                            edit.putString("CountryName_billing", CountryName_billing);
                            edit.putString("StateName_billing", StateName_billing);

                            // commit writes synchronously, so the snapshot is on disk before the
                            // request is built.
                            edit.commit();

                            // submit_form builds its body from the fields captured above, not from
                            // "prefs".
                            submit_form();

                        } else {

                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {

                    // Same-address mode validates only billing fields; the shipping values still
                    // come from the hidden shipping fields and from the shipping keys in
                    // "preferences", which the radio listener last copied from billing if the user
                    // toggled back to this mode.
                    if (billing_first_name.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG).show();

                    } else if (billing_last_name.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG).show();

                    } else if (billing_contact_no.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact no", Snackbar.LENGTH_LONG).show();

                    } else if (billing_address.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG).show();

                    } else if (billing_city.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter city", Snackbar.LENGTH_LONG).show();

                    } else if (billing_zipcode.length() == 0) {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG).show();

                    } else {

                        // Unlike the other branch, here the snapshot is saved before the
                        // connectivity check, so it is stored even when the request cannot be
                        // sent.
                        SharedPreferences pref = getSharedPreferences("prefs", MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putString("billing_first_name", billing_first_name);
                        edit.putString("billing_last_name", billing_last_name);
                        edit.putString("billing_contact_no", billing_contact_no);
                        edit.putString("billing_address", billing_address);
                        edit.putString("billing_city", billing_city);
                        edit.putString("billing_zipcode", billing_zipcode);
                        edit.putString("shipping_first_name", shipping_first_name);
                        edit.putString("shipping_last_name", shipping_last_name);
                        edit.putString("shipping_contact_no", shipping_contact_no);
                        edit.putString("shipping_address", shipping_address);
                        edit.putString("shipping_city", shipping_city);
                        edit.putString("shipping_zipcode", shipping_zipcode);
                        edit.putString("billing_country", billing_country + "");
                        edit.putString("billing_state", billing_state + "");
                        edit.putString("shipping_country", shipping_country + "");
                        edit.putString("shipping_state", shipping_state + "");
                        edit.putString("CountryId_billing", CountryId_billing);
                        edit.putString("CountryName_billing", CountryName_billing);
                        edit.putString("StateId_billing", StateId_billing);
                        edit.putString("StateName_billing", StateName_billing);
                        edit.putString("CountryId_shipping", CountryId_shipping);
                        edit.putString("CountryName_shipping", CountryName_shipping);
                        edit.putString("StateId_shipping", StateId_shipping);
                        edit.putString("StateName_shipping", StateName_shipping);
                        edit.putString("cart_id", cart_id);
                        edit.commit();

                        if (cd.isConnectingToInternet()) {

                            submit_form();

                        } else {

                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                        }

                    }


                }


                break;

        }
    }

    /**
     * Binds views, loads saved addresses and the customer id, starts the country fetch, installs
     * the radio listener and prefills the text fields; onCreate calls it once after inflating the
     * layout.
     */
    void init() {

        frame_state_spinner = (FrameLayout) findViewById(R.id.frame_state_spinner);
        // txt_state replaces the billing state spinner frame when the billing region fetch returns
        // an empty list.
        txt_state = (EditText) findViewById(R.id.txt_state_billing);
        //coordinatellayout
        ll_coordinatelayout = (LinearLayout) findViewById(R.id.ll_coordinatelayout);

        //connection detector
        cd = new ConnectionDetector(this);

        rg_address = (RadioGroup) findViewById(R.id.rg_address);

//billing address

        et_billing_first_name = (EditText) findViewById(R.id.et_billing_first_name);
        et_billing_last_name = (EditText) findViewById(R.id.et_billing_last_name);
        et_billing_contact_no = (EditText) findViewById(R.id.et_billing_contact_no);
        et_billing_address = (EditText) findViewById(R.id.et_billing_address);
        et_billing_city = (EditText) findViewById(R.id.et_billing_city);
        spinner_billing_country = (Spinner) findViewById(R.id.spinner_billing_country);
        spinner_billing_state = (Spinner) findViewById(R.id.frame_state_spinner_billing);
        et_billing_zipcode = (EditText) findViewById(R.id.et_billing_zipcode);
        rb_billing_n_shipping_address = (RadioButton) findViewById(R.id.rb_billing_n_shipping_address);
        rb_shipping_to_different_address = (RadioButton) findViewById(R.id.rb_shipping_to_different_address);
//shipping address

        ll_shipping_address = (LinearLayout) findViewById(R.id.ll_shipping_address);

        et_shipping_first_name = (EditText) findViewById(R.id.et_shipping_first_name);
        et_shipping_last_name = (EditText) findViewById(R.id.et_shipping_last_name);
        et_shipping_contact_no = (EditText) findViewById(R.id.et_shipping_contact_no);
        et_shipping_address = (EditText) findViewById(R.id.et_shipping_address);
        et_shipping_city = (EditText) findViewById(R.id.et_shipping_city);
        spinner_shipping_country = (Spinner) findViewById(R.id.spinner_shipping_country);
        spinner_shipping_state = (Spinner) findViewById(R.id.spinner_shipping_state);
        et_shipping_zipcode = (EditText) findViewById(R.id.et_shipping_zipcode);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // Both saved addresses come from the same "billing_add_prefs" file and differ only by the
        // key suffix.
        SharedPreferences pref = getSharedPreferences("billing_add_prefs", MODE_PRIVATE);
        customer_address_id_b = pref.getString("customer_address_id_b","");
		city_b = pref.getString("city_b","");
		country_id_b = pref.getString("country_id_b","");
		firstname_b = pref.getString("firstname_b","");
		lastname_b = pref.getString("lastname_b","");
		postcode_b = pref.getString("postcode_b","");
		region_b = pref.getString("region_b","");
		street_b = pref.getString("street_b","");
		telephone_b = pref.getString("telephone_b","");
		is_default_billing_b = pref.getString("is_default_billing_b","");
		is_default_shipping_b = pref.getString("is_default_shipping_b","");

        SharedPreferences preff = getSharedPreferences("billing_add_prefs", MODE_PRIVATE);
        customer_address_id_s = preff.getString("customer_address_id_s","");
		city_s = preff.getString("city_s","");
		country_id_s = preff.getString("country_id_s","");
		firstname_s = preff.getString("firstname_s","");
		lastname_s = preff.getString("lastname_s","");
		postcode_s = preff.getString("postcode_s","");
		region_s = preff.getString("region_s","");
		street_s = preff.getString("street_s","");
		telephone_s = preff.getString("telephone_s","");
		is_default_billing_s = preff.getString("is_default_billing_s","");
		is_default_shipping_s = preff.getString("is_default_shipping_s","");

        SharedPreferences prefs = getSharedPreferences("sign_in_prefs", MODE_PRIVATE);
        // Sent as customer_id with the order; empty if the sign-in preferences hold none.
        customer_id = prefs.getString("customer_id","");

        // Without a connection no country request is made, so the country spinners never get an
        // adapter and no region fetch runs.
        if(cd.isConnectingToInternet()){

            Get_Country();

        }else{

            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        // Created after the fetch is queued but before its reply: Volley delivers responses on the
        // main thread after init returns, and the adapter wraps Country_list itself, so the names
        // the response adds are the ones shown.
        dataAdapter_country = new ArrayAdapter<String>(this, R.layout.xml_spinner_item, Country_list);
        dataAdapter_country.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        rg_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {

                // The checked button's position among the group's children decides the mode, so
                // reordering the radio buttons in the layout changes which one means separate
                // shipping.
                pos = rg_address.indexOfChild(findViewById(rg_address.getCheckedRadioButtonId()));

                if (pos == 1) {

                    flag_billing_shipping_address_same = "false";

                    ll_shipping_address.setVisibility(View.VISIBLE);

				// Picks the country of whichever saved address is flagged as the shipping default;
				// for example billing flags true/false with shipping flags false/true gives
				// country_id_s, and a combination outside these four keeps the previous value.
				if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")){
					country_id_shipping=country_id_b;
				}else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")){
					country_id_shipping=country_id_s;
				}else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true")){
					country_id_shipping=country_id_s;
				}else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false")){
					country_id_shipping=country_id_b;
				}

	

                } else {

                    // Back to same-address mode: the billing country and state saved in
                    // "preferences" are copied into the shipping keys, so submit later sends the
                    // billing country and region for shipping as well.
                    flag_billing_shipping_address_same = "true";

                    ll_shipping_address.setVisibility(View.GONE);

				SharedPreferences preferencesbilling = getSharedPreferences("preferences", MODE_PRIVATE);

				CountryId = preferencesbilling.getString("CountryId_billing","");
				CountryName = preferencesbilling.getString("CountryName_billing","");

				SharedPreferences preferences4 = getSharedPreferences("preferences", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences4.edit();
				editor.putString("CountryId_shipping",CountryId);
				editor.putString("CountryName_shipping",CountryName);
				// Committed right away so the copied keys are already in place when submit reads
				// them.
				editor.commit();

				SharedPreferences preferencesbillingstate = getSharedPreferences("preferences", MODE_PRIVATE);

				StateId = preferencesbillingstate.getString("StateId_billing","");
				StateName = preferencesbillingstate.getString("StateName_billing","");

				SharedPreferences preferences5 = getSharedPreferences("preferences", MODE_PRIVATE);
				SharedPreferences.Editor editor2 = preferences5.edit();
				editor2.putString("StateId_shipping",StateId);
				editor2.putString("StateName_shipping",StateName);
				editor2.commit();

                }

            }
        });

        // Prefill follows the same four flag combinations as the country and region selection; for
        // example billing flags true/true with shipping flags false/false fills both forms from
        // the "_b" address, and any other combination, such as all flags empty, leaves the fields
        // blank.
        if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")){

            et_billing_first_name.setText(firstname_b);
            et_billing_last_name.setText(lastname_b);
            et_billing_contact_no.setText(telephone_b);
            et_billing_address.setText(street_b);
            et_billing_city.setText(city_b);
            et_billing_zipcode.setText(postcode_b);

            et_shipping_first_name.setText(firstname_b);
            et_shipping_last_name.setText(lastname_b);
            et_shipping_contact_no.setText(telephone_b);
            et_shipping_address.setText(street_b);
            et_shipping_city.setText(city_b);
            et_shipping_zipcode.setText(postcode_b);

        }else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")){

            et_billing_first_name.setText(firstname_s);
            et_billing_last_name.setText(lastname_s);
            et_billing_contact_no.setText(telephone_s);
            et_billing_address.setText(street_s);
            et_billing_city.setText(city_s);
            et_billing_zipcode.setText(postcode_s);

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

            et_shipping_first_name.setText(firstname_b);
            et_shipping_last_name.setText(lastname_b);
            et_shipping_contact_no.setText(telephone_b);
            et_shipping_address.setText(street_b);
            et_shipping_city.setText(city_b);
            et_shipping_zipcode.setText(postcode_b);

        }
    }

    /**
     * Fetches the country list with a POST that carries no parameters, fills the parallel name and
     * id lists, then selects the saved country in each spinner; the non-cancelable dialog is
     * dismissed in both callbacks, so it stays up until Volley reports either way.
     */
    private void Get_Country() {

        dialog = new ProgressDialog(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this);
        dialog.setTitle("Getting Country");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"country.php", new Response.Listener<String>() {

            // Held by the anonymous listener, so it lives as long as the listener object.
            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                try {

                    // The reply must be a JSON array of objects with "name" and "country_id";
                    // anything else falls through to the catch below.
                    arr = new JSONArray(response);

                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject jsonobject = arr.getJSONObject(i);
                        HashMap<String, String> url_maps = new HashMap<String, String>();

                        //--------------Country name------------------------------
                        Country_list.add(jsonobject.getString("name"));

                        //--------------Country ID-------------------
                        Country_list_id.add(jsonobject.getString("country_id"));

                        // Setting an adapter makes Spinner report a selection, which runs the
                        // listeners installed by CountryItemClick and starts a region fetch for
                        // that country.
                        spinner_billing_country.setAdapter(dataAdapter_country);
                        spinner_shipping_country.setAdapter(dataAdapter_country);
                        CountryItemClick();

                    }

                    // Selects the saved country by id; indexOf returns -1 when the saved id is
                    // empty or absent from the list.
                    if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")){

                        selected_country_pos = Country_list_id.indexOf(country_id_b);
                        spinner_billing_country.setSelection(selected_country_pos);
                        spinner_shipping_country.setSelection(selected_country_pos);

                    }else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")){

                        selected_country_pos = Country_list_id.indexOf(country_id_s);
                        spinner_billing_country.setSelection(selected_country_pos);
                        spinner_shipping_country.setSelection(selected_country_pos);

                    }else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true")){

                        // Here the two saved addresses differ, so billing and shipping spinners
                        // are positioned separately, each from its own saved country id.
                        selected_country_pos_b = Country_list_id.indexOf(country_id_b);
                        spinner_billing_country.setSelection(selected_country_pos_b);
                        selected_country_pos_s = Country_list_id.indexOf(country_id_s);
                        spinner_shipping_country.setSelection(selected_country_pos_s);

                    }else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false")){

                        selected_country_pos_b = Country_list_id.indexOf(country_id_s);
                        spinner_billing_country.setSelection(selected_country_pos_b);
                        selected_country_pos_s = Country_list_id.indexOf(country_id_b);
                        spinner_shipping_country.setSelection(selected_country_pos_s);

                    }

                } catch (Exception e) {

                    // Any parse failure, including a reply that is not a JSON array, shows the
                    // same message as being offline.
                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "No internet connection..!", Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();

                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before the NetworkError branch to get the "TimeoutError" text.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "TimeoutError", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "ServerError", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "ParseError", Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // A 25 s first timeout with Volley's default single retry and backoff multiplier 1 gives
        // at most two attempts, the second allowed 25000 + 25000 × 1 = 50000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        addToRequestQueue(stringRequest);

    }

    /**
     * Installs the selection listeners on both country spinners; each stores its pick in
     * "preferences" and refetches the regions for that side.
     */
    private void CountryItemClick() {

        spinner_billing_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                spinner_billing_country.getSelectedItemPosition();
                // i indexes both parallel lists, so the name and id stay paired as long as the
                // lists were filled together.
                CountryName = Country_list.get(i);
                CountryId = Country_list_id.get(i);

                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("CountryId_billing", CountryId);
                editor.putString("CountryName_billing", CountryName);
                // The raw spinner position is saved next to the id and name under "sel_pos".
                editor.putInt("sel_pos", i);
                editor.commit();

                if (cd.isConnectingToInternet()) {

                    // Fresh lists before the fetch, because the region response appends to
                    // whatever lists are current.
                    State_list_billing = new ArrayList<String>();
                    State_list_id_billing = new ArrayList<String>();
                    // The request reads the country id back from "preferences" when it is sent,
                    // which is why the commit above must come first.
                    Get_State_for_billing();

                } else {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "No internet connection..!", Toast.LENGTH_LONG).show();
                }      }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The shipping listener mirrors the billing one but writes the shipping keys and skips the
        // fetch when the country id is empty.
        spinner_shipping_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                spinner_shipping_country.getSelectedItemPosition();
                CountryName = Country_list.get(i);
                CountryId = Country_list_id.get(i);

                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("CountryId_shipping", CountryId);
                editor.putString("CountryName_shipping", CountryName);
                editor.putInt("sel_pos_shipping", i);
                editor.commit();

                SharedPreferences pre8 = getSharedPreferences("preferences", MODE_PRIVATE);
                // Reads back the value just committed; the CountryId fallback applies only if the
                // key is missing.
                CountryId_shipping = pre8.getString("CountryId_shipping", CountryId);

                // An empty id, as a country entry with country_id "" would give, triggers no
                // region request.
                if (!CountryId_shipping.equals("")) {

                    if (cd.isConnectingToInternet()) {

                        State_list_shipping = new ArrayList<String>();
                        State_list_id_shipping = new ArrayList<String>();
                        Get_State_for_shipping();

                    } else {

                        Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "No internet connection..!", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * Fetches regions for the billing country and either fills the billing state spinner or, on an
     * empty list, swaps it for the free-text state field.
     */
    private void Get_State_for_billing() {

        // A local dialog, separate from the dialog field, so this fetch and a concurrent one each
        // dismiss their own dialog.
        final ProgressDialog dialog = new ProgressDialog(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this);
        dialog.setTitle("Getting States");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"region.php", new Response.Listener<String>() {

            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                try {

                    // Expected as an array of objects with "name" and "code"; the code becomes the
                    // region id sent with the order.
                    arr = new JSONArray(response);

			if(arr.length()>0){
				// A non-empty list restores the spinner frame, undoing an earlier switch to free
				// text for a previous country.
				frame_state_spinner.setVisibility(View.VISIBLE);
				txt_state.setVisibility(View.GONE);
			} else {
				frame_state_spinner.setVisibility(View.GONE);
				txt_state.setVisibility(View.VISIBLE);
				// Returning early leaves the state lists empty and the state spinner's old adapter
				// in place; submit reads the typed state instead.
				return;
			}
			
                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject jsonobject = arr.getJSONObject(i);
                        HashMap<String, String> url_maps = new HashMap<String, String>();

                        //--------------State name------------------------------
                        State_list_billing.add(jsonobject.getString("name"));

                        //--------------State ID-------------------
                        State_list_id_billing.add(jsonobject.getString("code"));

                    }

                    // A new adapter over the freshly filled lists; the listener is installed after
                    // it so both names and codes exist for any reported position.
                    dataAdapter_state_billing = new ArrayAdapter<String>(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, R.layout.xml_spinner_item, State_list_billing);
                    dataAdapter_state_billing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_billing_state.setAdapter(dataAdapter_state_billing);
                    StateItemClick_billing();
                    
                    // The saved region is matched by name, not code; for example a region_b of
                    // "Texas" selects the index of "Texas" in State_list_billing, and -1 when it
                    // is absent.
                    if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")){

                        selected_region_pos = State_list_billing.indexOf(region_b);
                        spinner_billing_state.setSelection(selected_region_pos);

                    }else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")){

                        selected_region_pos = State_list_billing.indexOf(region_s);
                        spinner_billing_state.setSelection(selected_region_pos);

                    }else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true")){

                        selected_region_pos_b = State_list_billing.indexOf(region_b);
                        spinner_billing_state.setSelection(selected_region_pos_b);

                    }else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false")){

                        selected_region_pos_b = State_list_billing.indexOf(region_s);
                        spinner_billing_state.setSelection(selected_region_pos_b);

                    }

                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "TimeoutError", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "ServerError", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "ParseError", Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }) {

            // Volley calls getParams when it builds the request body, so the country id is read
            // from "preferences" at send time, not when the request was queued.
            protected Map<String, String> getParams() {

                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                String CountryId = preferences.getString("CountryId_shipping", "");

                SharedPreferences pre8 = getSharedPreferences("preferences", MODE_PRIVATE);
                String CountryId_billing = pre8.getString("CountryId_billing", Act_Fill_Form_To_Complete_Order_After_Sign_In2.this.CountryId);

                Map<String, String> params = new HashMap<String, String>();
                // Only the billing country id is sent; the fallback to the activity's CountryId
                // applies only when the key was never written.
                params.put("country_id", CountryId_billing);


                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        addToRequestQueue(stringRequest);


    }
    /**
     * Stores the picked region's code and name under the billing keys, which submit later reads
     * back.
     */
    private void StateItemClick_billing() {

        spinner_billing_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                spinner_billing_state.getSelectedItemPosition();
                // i indexes the parallel region name and code lists filled by the same response.
                StateName = State_list_billing.get(i);
                StateId = State_list_id_billing.get(i);

                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("StateId_billing", StateId);
                editor.putString("StateName_billing", StateName);
                editor.putInt("sel_pos_state_billing", i);
                editor.commit();

              
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Fetches regions for the shipping country; unlike the billing fetch it has no free-text
     * fallback, so an empty reply leaves the shipping state spinner with an empty adapter.
     */
    private void Get_State_for_shipping() {

        final ProgressDialog dialog = new ProgressDialog(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this);
        dialog.setTitle("Getting States");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"region.php", new Response.Listener<String>() {

            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                try {

                    // Same reply format as the billing fetch: objects with "name" and "code".
                    arr = new JSONArray(response);

                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject jsonobject = arr.getJSONObject(i);
                        HashMap<String, String> url_maps = new HashMap<String, String>();

                        //--------------State name------------------------------
                        State_list_shipping.add(jsonobject.getString("name"));

                        //--------------State ID-------------------
                        State_list_id_shipping.add(jsonobject.getString("code"));

                    }

                    dataAdapter_state_shipping = new ArrayAdapter<String>(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, R.layout.xml_spinner_item, State_list_shipping);
                    dataAdapter_state_shipping.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_shipping_state.setAdapter(dataAdapter_state_shipping);
                    StateItemClick_shipping();

                    if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false")){

                        selected_region_pos = State_list_shipping.indexOf(region_b);
                        spinner_shipping_state.setSelection(selected_region_pos);

                    }else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true")){

                        selected_region_pos = State_list_shipping.indexOf(region_s);
                        spinner_shipping_state.setSelection(selected_region_pos);

                    }else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true")){

                        // Only the shipping index is applied to the spinner; the billing index is
                        // computed against the shipping list but not used here.
                        selected_region_pos_b = State_list_shipping.indexOf(region_b);
                        selected_region_pos_s = State_list_shipping.indexOf(region_s);
                        spinner_shipping_state.setSelection(selected_region_pos_s);

                    }else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false")){

                        selected_region_pos_b = State_list_shipping.indexOf(region_s);
                        selected_region_pos_s = State_list_shipping.indexOf(region_b);
                        spinner_shipping_state.setSelection(selected_region_pos_s);

                    }


                    } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "TimeoutError", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "ServerError", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "ParseError", Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }) {

            protected Map<String, String> getParams() {

                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                String CountryId = preferences.getString("CountryId_shipping", "");


                SharedPreferences pre8 = getSharedPreferences("preferences", MODE_PRIVATE);
                String CountryId_billing = pre8.getString("CountryId_billing", Act_Fill_Form_To_Complete_Order_After_Sign_In2.this.CountryId);

                Map<String, String> params = new HashMap<String, String>();
                // Only the shipping country id is sent, "" when the key was never written.
                params.put("country_id", CountryId);


                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        addToRequestQueue(stringRequest);


    }
    /**
     * Stores the picked shipping region's code and name, which submit reads through the
     * "StateId_shipping" and "StateName_shipping" keys.
     */
    private void StateItemClick_shipping() {


        spinner_shipping_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                spinner_shipping_state.getSelectedItemPosition();
                StateName = State_list_shipping.get(i);
                StateId = State_list_id_shipping.get(i);

                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("StateId_shipping", StateId);
                editor.putString("StateName_shipping", StateName);
                editor.putInt("sel_pos_state_shipping", i);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Posts the captured form and cart to the cart-totals endpoint; a reply whose status is
     * "success" moves on to shipping methods and closes this screen, and any other status is shown
     * as a toast.
     */
    private void submit_form() {


        // Reuses the dialog field, replacing any earlier dialog reference with this one.
        dialog = new ProgressDialog(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"product_cart_totals.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                dialog.dismiss();

                try {

                    // Line breaks are removed and the text trimmed before parsing, so a reply
                    // split over lines still parses as one JSON object.
                    String results_result = response.replace("\n", "").replace("\r", "").trim();
                    JSONObject obj = new JSONObject(results_result);
                    String status = obj.getString("status");


                    if (status.equals("success")) {

                        Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "Success", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, Act_Shipping_Methods.class);
                        startActivity(intent);
                        // finish removes this form from the back stack once the server accepted
                        // the addresses.
                        finish();


                    } else {

                        Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, "error - "+status, Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception ex) {

                    // Reached when the reply is not a JSON object or has no "status" key.
                    Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this.getApplicationContext(), "Error while inserting record", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();

                Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                // Eighteen form fields are sent; only region ids go out, so a typed state name,
                // whose id is "", reaches the server only as an empty region_id_b.
                Map<String, String> params = new HashMap<String, String>();

                params.put("cartId", cart_id);
                params.put("customer_id", customer_id);
                params.put("country_id_b", CountryId_billing);
                params.put("region_id_b", StateId_billing);
                params.put("firstname_b", billing_first_name);
                params.put("lastname_b", billing_last_name);
                params.put("telephone_b", billing_contact_no);
                params.put("street_b", billing_address);
                params.put("city_b", billing_city);
                params.put("postcode_b", billing_zipcode);
                params.put("firstname_s", shipping_first_name);
                params.put("lastname_s", shipping_last_name);
                params.put("telephone_s", shipping_contact_no);
                params.put("street_s", shipping_address);
                params.put("city_s", shipping_city);
                params.put("postcode_s", shipping_zipcode);
                params.put("country_id_s", CountryId_shipping);
                params.put("region_id_s", StateId_shipping);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new queue built from the application context for each submit, unlike the other
        // requests, which go through addToRequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Act_Profile and finishes this activity before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            dialogOnBackPressed();
        }
        // The superclass result is still returned, so the normal back handling also runs after the
        // redirect.
        return super.onKeyDown(keyCode, event);
    }

    private void dialogOnBackPressed() {

        Intent intent = new Intent(Act_Fill_Form_To_Complete_Order_After_Sign_In2.this, Act_Profile.class);
        startActivity(intent);
        finish();

    }
}
