/*
 * Collects a billing address and, optionally, a separate shipping address, then posts both with
 * the cart and customer ids to product_cart_totals.php. On success it moves on to
 * Act_Shipping_Methods. Country, state and city choices come from a cascade of server calls:
 * country.php fills both country spinners, a country pick requests region.php, and a state pick
 * requests getcity.php. Each spinner listener writes its pick into the "preferences"
 * SharedPreferences file. onClick and the request getParams methods read those values back, so
 * that file is the shared state passing choices between the callbacks. Listeners are attached only
 * after their adapter is set, so each level depends on the level above it having loaded.
 */
package com.quatedor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class Act_Fill_Form_To_Complete_Order_After_Sign_In extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Radio group whose checked child decides whether the shipping block is shown; the position is
     * derived in the listener set up in init.
     */
    RadioGroup rg_address;
    RadioButton rb_shipping_to_different_address,rb_billing_n_shipping_address;

    EditText et_billing_first_name,et_billing_last_name,et_billing_contact_no,et_billing_address,et_billing_city,et_billing_zipcode;
    EditText et_shipping_first_name,et_shipping_last_name,et_shipping_contact_no,et_shipping_address,et_shipping_zipcode;

    Button btn_submit;
    LinearLayout ll_shipping_address,ll_coordinatelayout;

    /**
     * Created in init; none of the methods below read or fill this list.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Address;
    Spinner spinner_billing_country,spinner_billing_state,spinner_billing_city,spinner_shipping_country,spinner_shipping_state,spinner_shipping_city;

    /**
     * Index of the checked radio button among rg_address's children; 1 means the second child,
     * which shows the separate shipping form.
     */
    int pos;

    /**
     * Parallel to Country_list_id: entry i of one names the country whose id is entry i of the
     * other. Index 0 holds the "--Select Country--" placeholder with id "0", so a spinner position
     * maps straight to a list index.
     */
    final List<String> Country_list = new ArrayList<String>();
    final List<String> Country_list_id = new ArrayList<String>();

    /**
     * State and city lists are replaced with new instances before each request and then filled by
     * the response handler. An adapter built earlier keeps the old list, so the spinner shows the
     * old entries until a new adapter is set.
     */
    List<String> State_list_billing =new ArrayList<String>();
    List<String> State_list_id_billing =new ArrayList<String>();
    List<String> State_list_shipping =new ArrayList<String>();
    List<String> State_list_id_shipping =new ArrayList<String>();

    List<String> City_list_billing =new ArrayList<String>();
    List<String> City_list_id_billing =new ArrayList<String>();
    List<String> City_list_shipping =new ArrayList<String>();
    List<String> City_list_id_shipping =new ArrayList<String>();

    ConnectionDetector cd;
    ProgressDialog dialog;

    /**
     * dataAdapter_country is shared by both country spinners, so they always show the same entries
     * but keep separate selections.
     */
    ArrayAdapter<String> dataAdapter_country,dataAdapter_state_billing,dataAdapter_state_shipping,dataAdapter_city_billing,dataAdapter_city_shipping;

    /**
     * Scratch values written by both the billing and the shipping listeners; whichever listener
     * ran last decides their contents.
     */
    String CountryId,CountryName,StateId,StateName;
    int selected_state_pos,selected_country_pos,selected_region_pos;

    int selected_pos_city,selected_pos_state,selected_pos_country,selected_pos_city_shipping,selected_pos_state_shipping,selected_pos_country_shipping;

    int selected_country_pos_b,selected_region_pos_b;
    int selected_country_pos_s,selected_region_pos_s;

    String StateId_billing="",StateName_billing="";
    String StateId_shipping="",StateName_shipping="";
    String CountryId_billing="",CountryName_billing="";
    String CountryName_shipping="";

    /**
     * Snapshot of the stored picks, taken when submit is pressed; submit_form's getParams reads
     * these fields when the request body is built.
     */
    String str_CountryId_billing,str_CountryName_billing,str_sel_pos_country_billing,str_StateId_billing,str_StateName_billing,str_sel_pos_state_billing;
    String str_CityId_billing,str_CityName_billing,str_sel_pos_city_billing;
    String str_CountryId_shipping,str_CountryName_shipping,str_sel_pos_country_shipping,str_StateId_shipping,str_StateName_shipping,str_sel_pos_state_shipping;
    String str_CityId_shipping,str_CityName_shipping,str_sel_pos_city_shipping;

    /**
     * For a country without regions, the free-text state field is shown in place of the state
     * spinner frame. onClick uses isShown on this field to decide which one supplies the state.
     */
    EditText txt_state_billing,txt_state_shipping;
    FrameLayout frame_state_spinner_billing,frame_state_spinner_shipping;

    String billing_first_name,billing_last_name,billing_contact_no,billing_address,billing_zipcode,billing_state;
    int billing_country,billing_city;
    String shipping_first_name,shipping_last_name,shipping_contact_no,shipping_address,shipping_zipcode,shipping_state;
    int shipping_country,shipping_city;

    /**
     * Flags sent as billing_b, shipping_b, billing_s and shipping_s. They are set to "1"/"0" in
     * onClick depending on whether shipping uses a different address.
     */
    String billing_b,shipping_b,shipping_s,billing_s;
    String str_billing_first_name,str_billing_last_name,str_billing_contact_no,str_billing_address,str_billing_zipcode;
    String str_shipping_first_name,str_shipping_last_name,str_shipping_contact_no,str_shipping_address,str_shipping_zipcode;

    /**
     * Stored address values loaded in init from the "billing_add_prefs" file; each defaults to an
     * empty string when its key is absent.
     */
    String customer_address_id_b="",city_b="",country_id_b="",firstname_b="",lastname_b="",postcode_b="",region_b="",street_b="",telephone_b="",is_default_billing_b="",is_default_shipping_b="",customer_address_id_s="",city_s="",country_id_s="",firstname_s="",lastname_s="",address_s="",address_b="",postcode_s="",region_s="",street_s="",telephone_s="",is_default_billing_s="",is_default_shipping_s="";
    String country_id_shipping="",CountryId_shipping="";
    /**
     * customer_id comes from "sign_in_prefs" in init. cart_id is read from "prefs" each time
     * submit is pressed.
     */
    String customer_id="",cart_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before init, because init looks up every view by id and would get
        // nulls otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_fill_form_to_complete_order_after_sign_in);

        // init does all the setup, including the first network request.
        init();
    }

    /**
     * Wires the action-bar cart icon so that a tap opens Act_Add_To_Cart and finishes this screen.
     */
    private void header()
    {
        TextView txt = (TextView) findViewById(R.id.txt_add_to_cart_count);
        ImageView img_cart = (ImageView) findViewById(R.id.img_actionbar_cart);

        img_cart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The intent uses the application context; finish() removes this form from the
                // back stack.
                Intent intent_completeorder = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
                startActivity(intent_completeorder);
                finish();
            }
        });
    }

    /**
     * Resets the stored billing picks, binds the views, prefills names, loads the stored addresses
     * and the customer id, then starts the country download. It also sets the radio listener that
     * copies billing choices into the shipping keys.
     */
    void init()
    {
        // The billing keys are cleared so that a pick left over from an earlier visit cannot reach
        // onClick. Positions go back to "0", the placeholder index. The shipping keys are not
        // reset here; they keep their stored values until a shipping listener or the radio
        // listener overwrites them.
        SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString("CountryId_billing","");
        editor.putString("CountryName_billing","");
        editor.putString("sel_pos","0");
        editor.putString("StateId_billing","");
        editor.putString("StateName_billing","");
        editor.putString("sel_pos_state_billing","0");
        editor.putString("CityId_billing","");
        editor.putString("CityName_billing","");
        editor.putString("sel_pos_city_billing","0");
        // commit writes synchronously, so the cleared values are in place before any spinner
        // callback can read them.
        editor.commit();

        MyArrList_Address = new ArrayList<HashMap<String,Object>>();

        // The state frames and free-text fields are toggled by the region responses; only one of
        // each pair is visible after a response arrives.
        frame_state_spinner_billing=(FrameLayout)findViewById(R.id.frame_state_spinner);
        frame_state_spinner_shipping=(FrameLayout)findViewById(R.id.frame_state_spinner_shipping);
        txt_state_billing=(EditText)findViewById(R.id.txt_state_billing);
        txt_state_shipping=(EditText)findViewById(R.id.txt_state_shipping);
        ll_coordinatelayout=(LinearLayout)findViewById(R.id.ll_coordinatelayout);

        cd=new ConnectionDetector(this);

        rg_address = (RadioGroup)findViewById(R.id.rg_address);

        et_billing_first_name=(EditText)findViewById(R.id.et_billing_first_name);
        et_billing_last_name=(EditText)findViewById(R.id.et_billing_last_name);
        et_billing_contact_no=(EditText)findViewById(R.id.et_billing_contact_no);
        et_billing_address=(EditText)findViewById(R.id.et_billing_address);
        et_billing_city=(EditText)findViewById(R.id.et_billing_city);
        spinner_billing_country=(Spinner)findViewById(R.id.spinner_billing_country);
        spinner_billing_state=(Spinner)findViewById(R.id.frame_state_spinner_billing);
        spinner_billing_city=(Spinner)findViewById(R.id.spinner_billing_city);
        et_billing_zipcode=(EditText)findViewById(R.id.et_billing_zipcode);

        rb_billing_n_shipping_address=(RadioButton)findViewById(R.id.rb_billing_n_shipping_address);
        rb_shipping_to_different_address=(RadioButton)findViewById(R.id.rb_shipping_to_different_address);

        ll_shipping_address=(LinearLayout)findViewById(R.id.ll_shipping_address);
        et_shipping_first_name=(EditText)findViewById(R.id.et_shipping_first_name);
        et_shipping_last_name=(EditText)findViewById(R.id.et_shipping_last_name);
        et_shipping_contact_no=(EditText)findViewById(R.id.et_shipping_contact_no);
        et_shipping_address=(EditText)findViewById(R.id.et_shipping_address);
        spinner_shipping_country=(Spinner)findViewById(R.id.spinner_shipping_country);
        spinner_shipping_city=(Spinner)findViewById(R.id.spinner_shipping_city);
        spinner_shipping_state=(Spinner)findViewById(R.id.spinner_shipping_state);
        et_shipping_zipcode=(EditText)findViewById(R.id.et_shipping_zipcode);

        btn_submit=(Button)findViewById(R.id.btn_submit);

        // The activity itself handles submit clicks through onClick.
        btn_submit.setOnClickListener(this);

        // Both name pairs start from the same registered first and last name held in Class_Global;
        // the user can edit either pair afterwards.
        et_billing_first_name.setText(Class_Global.reg_usr_fnm);
        et_billing_last_name.setText(Class_Global.reg_usr_lnm);
        et_shipping_first_name.setText(Class_Global.reg_usr_fnm);
        et_shipping_last_name.setText(Class_Global.reg_usr_lnm);

        // These reads only fill fields; none of the values loaded here are put back into the form
        // views.
        SharedPreferences preferences_b = getSharedPreferences("billing_add_prefs", MODE_PRIVATE);
        customer_address_id_b = preferences_b.getString("customer_address_id_b", "");
        city_b = preferences_b.getString("city_b", "");
        country_id_b = preferences_b.getString("country_id_b", "");
        firstname_b = preferences_b.getString("firstname_b", "");
        lastname_b = preferences_b.getString("lastname_b", "");
        postcode_b = preferences_b.getString("postcode_b", "");
        region_b = preferences_b.getString("region_b", "");
        street_b = preferences_b.getString("street_b", "");
        telephone_b = preferences_b.getString("telephone_b", "");
        is_default_billing_b = preferences_b.getString("is_default_billing_b", "");
        is_default_shipping_b = preferences_b.getString("is_default_shipping_b", "");

        // The shipping values are read from the same "billing_add_prefs" file, under keys ending
        // in _s.
        SharedPreferences preferences_s = getSharedPreferences("billing_add_prefs", MODE_PRIVATE);
        customer_address_id_s = preferences_s.getString("customer_address_id_s", "");
        city_s = preferences_s.getString("city_s", "");
        country_id_s = preferences_s.getString("country_id_s", "");
        firstname_s = preferences_s.getString("firstname_s", "");
        lastname_s = preferences_s.getString("lastname_s", "");
        postcode_s = preferences_s.getString("postcode_s", "");
        region_s = preferences_s.getString("region_s", "");
        street_s= preferences_s.getString("street_s", "");
        telephone_s = preferences_s.getString("telephone_s", "");
        is_default_billing_s = preferences_s.getString("is_default_billing_s", "");
        is_default_shipping_s = preferences_s.getString("is_default_shipping_s", "");

        // An empty string results when the sign-in file holds no customer_id; that value is sent
        // as-is by submit_form.
        SharedPreferences preferences4 = getSharedPreferences("sign_in_prefs", MODE_PRIVATE);
        customer_id = preferences4.getString("customer_id", "");

        // The country list is requested only when the isConnectingToInternet check passes.
        // Otherwise the spinners get no adapter and no listeners, so the state and city chain
        // cannot start on this screen.
        if(cd.isConnectingToInternet())
        {
            Get_Country();
        }
        else
        {
            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,"No internet connection",Toast.LENGTH_SHORT).show();
        }

        // The listener fires whenever the checked button changes, not on the initial state from
        // the layout.
        rg_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // indexOfChild counts every child view of the group, so the result depends on the
                // layout order. For example, checking the second child gives 1.
                pos = rg_address.indexOfChild(findViewById(rg_address.getCheckedRadioButtonId()));
                if(pos == 1)
                {
                    // The separate shipping form is shown; its own spinners then write the
                    // shipping keys.
                    ll_shipping_address.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Hiding the block means shipping uses the billing address. The current
                    // billing country and state are copied into the shipping keys so that code
                    // reading those keys sees matching values.
                    ll_shipping_address.setVisibility(View.GONE);

                    SharedPreferences preferences = getSharedPreferences("preferences",MODE_PRIVATE);
                    CountryId = preferences.getString("CountryId_billing", "");
                    CountryName = preferences.getString("CountryName_billing", "");
                    SharedPreferences.Editor editor=getSharedPreferences("preferences",MODE_PRIVATE).edit();
                    editor.putString("CountryId_shipping",CountryId);
                    editor.putString("CountryName_shipping",CountryName);
                    // The editor is committed before the state values are read, so both reads and
                    // writes happen against the same up-to-date file.
                    editor.commit();

                    SharedPreferences preferences_state = getSharedPreferences("preferences",MODE_PRIVATE);
                    StateId = preferences_state.getString("StateId_billing", "");
                    StateName = preferences_state.getString("StateName_billing", "");
                    SharedPreferences.Editor editor_state=getSharedPreferences("preferences",MODE_PRIVATE).edit();
                    editor_state.putString("StateId_shipping",StateId);
                    editor_state.putString("StateName_shipping",StateName);
                    // Only country and state are copied here; the shipping city keys keep whatever
                    // they last held.
                    editor_state.commit();
                }
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Only btn_submit is handled, because no other view registers this activity as its click
        // listener.
        switch (view.getId())
        {
            case R.id.btn_submit:

                // The cart id is read from "prefs", a different file from the "preferences" file
                // that holds the spinner picks.
                SharedPreferences preferences_cart_id = getSharedPreferences("prefs",MODE_PRIVATE);
                cart_id=preferences_cart_id.getString("cart_id","");

                // The stored billing picks are read back from "preferences", where the spinner
                // listeners wrote them. Empty strings mean the level was never chosen since init
                // cleared it.
                SharedPreferences preferences_billing = getSharedPreferences("preferences",MODE_PRIVATE);
                str_CountryId_billing=preferences_billing.getString("CountryId_billing","");
                str_CountryName_billing=preferences_billing.getString("CountryName_billing","");
                // The billing country position is stored under the plain "sel_pos" key, as written
                // by the billing country listener.
                str_sel_pos_country_billing=preferences_billing.getString("sel_pos","");
                str_StateId_billing=preferences_billing.getString("StateId_billing","");
                str_StateName_billing=preferences_billing.getString("StateName_billing","");
                str_sel_pos_state_billing=preferences_billing.getString("sel_pos_state_billing","");
                str_CityId_billing=preferences_billing.getString("CityId_billing","");
                str_CityName_billing=preferences_billing.getString("CityName_billing","");
                str_sel_pos_city_billing=preferences_billing.getString("sel_pos_city_billing","");

                // Trimming means a field holding only spaces counts as empty in the checks below.
                str_billing_first_name=et_billing_first_name.getText().toString().trim();
                str_billing_last_name=et_billing_last_name.getText().toString().trim();
                str_billing_contact_no=et_billing_contact_no.getText().toString().trim();
                str_billing_address=et_billing_address.getText().toString().trim();
                str_billing_zipcode=et_billing_zipcode.getText().toString().trim();

                // Position 0 is the placeholder in every list, so 0 is treated as "nothing chosen"
                // by the validation chain.
                selected_pos_country=spinner_billing_country.getSelectedItemPosition();
                selected_pos_state=spinner_billing_state.getSelectedItemPosition();
                selected_pos_city=spinner_billing_city.getSelectedItemPosition();
                // A country without regions shows the free-text state, which stands in for the
                // state spinner.
                if (txt_state_billing.isShown())
                {
                    // With free-text entry there is no region id, so an empty id is sent along
                    // with the typed name.
                    str_StateId_billing="";
                    str_StateName_billing=txt_state_billing.getText().toString().trim();
                }

                // Separate-shipping path: both address sets are gathered and validated, billing
                // first, and the network check comes only after validation passes.
                if(rb_shipping_to_different_address.isChecked())
                {
                    // The shipping country position is stored under "sel_pos_shipping", the key
                    // written by the shipping country listener.
                    SharedPreferences preferences_shipping = getSharedPreferences("preferences",MODE_PRIVATE);
                    str_CountryId_shipping=preferences_shipping.getString("CountryId_shipping","");
                    str_CountryName_shipping=preferences_shipping.getString("CountryName_shipping","");
                    str_sel_pos_country_shipping=preferences_shipping.getString("sel_pos_shipping","");
                    str_StateId_shipping=preferences_shipping.getString("StateId_shipping","");
                    str_StateName_shipping=preferences_shipping.getString("StateName_shipping","");
                    str_sel_pos_state_shipping=preferences_shipping.getString("sel_pos_state_shipping","");
                    str_CityId_shipping=preferences_shipping.getString("CityId_shipping","");
                    str_CityName_shipping=preferences_shipping.getString("CityName_shipping","");
                    str_sel_pos_city_shipping=preferences_shipping.getString("sel_pos_city_shipping","");

                    str_shipping_first_name=et_shipping_first_name.getText().toString().trim();
                    str_shipping_last_name=et_shipping_last_name.getText().toString().trim();
                    str_shipping_contact_no=et_shipping_contact_no.getText().toString().trim();
                    str_shipping_address=et_shipping_address.getText().toString().trim();
                    str_shipping_zipcode=et_shipping_zipcode.getText().toString().trim();

                    selected_pos_country_shipping=spinner_shipping_country.getSelectedItemPosition();
                    selected_pos_state_shipping=spinner_shipping_state.getSelectedItemPosition();
                    selected_pos_city_shipping=spinner_shipping_city.getSelectedItemPosition();
                    // Same free-text rule as billing: a visible text field replaces the spinner's
                    // id and name.
                    if (txt_state_shipping.isShown())
                    {
                        str_StateId_shipping="";
                        str_StateName_shipping=txt_state_shipping.getText().toString().trim();
                    }

                    // The billing address is flagged billing=1, shipping=0, and the shipping
                    // address the reverse, so each address plays one role.
                    billing_b="1";
                    shipping_b="0";
                    billing_s="0";
                    shipping_s="1";

                    // The form values are saved to "prefs" before validation runs, so even a
                    // rejected submit overwrites these keys.
                    SharedPreferences.Editor editor_bd=getSharedPreferences("prefs",MODE_PRIVATE).edit();
                    editor_bd.putString("billing_first_name",str_billing_first_name);
                    editor_bd.putString("billing_last_name",str_billing_last_name);

                    editor_bd.putString("billing_contact_no",str_billing_contact_no);
                    editor_bd.putString("billing_address",str_billing_address);
                    editor_bd.putString("billing_zipcode",str_billing_zipcode);
                    // The billing keys hold the country and state names, while shipping_country
                    // and shipping_state below hold ids; city is stored by name for both.
                    editor_bd.putString("CountryName_billing",str_CountryName_billing);
                    editor_bd.putString("StateName_billing",str_StateName_billing);
                    editor_bd.putString("billing_city",str_CityName_billing);

                    editor_bd.putString("shipping_first_name",str_shipping_first_name);
                    editor_bd.putString("shipping_last_name",str_shipping_last_name);

                    editor_bd.putString("shipping_contact_no",str_shipping_contact_no);
                    editor_bd.putString("shipping_address",str_shipping_address);
                    editor_bd.putString("shipping_zipcode",str_shipping_zipcode);
                    editor_bd.putString("shipping_country",str_CountryId_shipping);
                    editor_bd.putString("shipping_state",str_StateId_shipping);
                    editor_bd.putString("shipping_city",str_CityName_shipping);

                    editor_bd.commit();

                    // An if-else chain: the first failing check shows its Snackbar and stops, so
                    // only one message appears per tap.
                    if (str_billing_first_name.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_billing_last_name.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_billing_contact_no.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact number", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_billing_contact_no.length()>0 && str_billing_contact_no.length() <10)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter valid contact number", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_billing_address.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_billing_zipcode.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG).show();
                    }
                    else if (selected_pos_country == 0 )
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please select Country", Snackbar.LENGTH_LONG).show();
                    }
                    else if (txt_state_billing.isShown() ? str_StateName_billing.length() == 0 : selected_pos_state == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please select state", Snackbar.LENGTH_LONG).show();
                    }
                    else if (selected_pos_city == 0 )
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please select city", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_shipping_first_name.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_shipping_last_name.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_shipping_contact_no.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact number", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_shipping_contact_no.length()>0 && str_shipping_contact_no.length() <10)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter valid contact number", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_shipping_address.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG).show();
                    }
                    else if (str_shipping_zipcode.length() == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG).show();
                    }else if (selected_pos_country_shipping == 0 )
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please select country", Snackbar.LENGTH_LONG).show();
                    }else if (txt_state_shipping.isShown() ? str_StateName_shipping.length() == 0 : selected_pos_state_shipping == 0)
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please select state", Snackbar.LENGTH_LONG).show();
                    }else if (selected_pos_city_shipping == 0 )
                    {
                        Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please select city", Snackbar.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Connectivity is checked last in this branch; submit_form runs only when
                        // every field is valid and the check passes.
                        if(cd.isConnectingToInternet())
                        {
                            submit_form();
                        }
                        else
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    // Same-address path: every shipping value, including ids, names and spinner
                    // positions, is copied from billing so submit_form sends identical address
                    // sets.
                    str_CountryId_shipping=str_CountryId_billing;
                    str_sel_pos_country_shipping=str_sel_pos_country_billing;

                    str_StateId_shipping=str_StateId_billing;
                    str_sel_pos_state_shipping=str_sel_pos_state_billing;

                    str_CityId_shipping=str_CityId_billing;
                    str_sel_pos_city_shipping=str_sel_pos_city_billing;

                    str_shipping_first_name=str_billing_first_name;
                    str_shipping_last_name=str_billing_last_name;
                    str_shipping_contact_no=str_billing_contact_no;
                    str_shipping_address=str_billing_address;
                    str_shipping_zipcode=str_billing_zipcode;

                    selected_pos_country_shipping=selected_pos_country;
                    selected_pos_state_shipping=selected_pos_state;
                    selected_pos_city_shipping=selected_pos_city;

                    // Names are copied too, because submit_form sends country_s, region_s and
                    // city_s as names alongside the ids.
                    str_CountryName_shipping=str_CountryName_billing;
                    str_StateName_shipping=str_StateName_billing;
                    str_CityName_shipping=str_CityName_billing;

                    // All four flags are "1", marking the one address as both the billing and the
                    // shipping address.
                    billing_b="1";
                    shipping_b="1";
                    billing_s="1";
                    shipping_s="1";

                    // As in the other branch, these keys are written before validation, so a
                    // rejected form still overwrites them.
                    SharedPreferences.Editor editor_bd=getSharedPreferences("prefs",MODE_PRIVATE).edit();
                    editor_bd.putString("billing_first_name",str_billing_first_name);
                    editor_bd.putString("billing_last_name",str_billing_last_name);

                    editor_bd.putString("billing_contact_no",str_billing_contact_no);
                    editor_bd.putString("billing_address",str_billing_address);
                    editor_bd.putString("billing_zipcode",str_billing_zipcode);
                    editor_bd.putString("CountryName_billing",str_CountryName_billing);
                    editor_bd.putString("StateName_billing",str_StateName_billing);
                    editor_bd.putString("billing_city",str_CityName_billing);

                    editor_bd.putString("shipping_first_name",str_shipping_first_name);
                    editor_bd.putString("shipping_last_name",str_shipping_last_name);

                    editor_bd.putString("shipping_contact_no",str_shipping_contact_no);
                    editor_bd.putString("shipping_address",str_shipping_address);
                    editor_bd.putString("shipping_zipcode",str_shipping_zipcode);
                    editor_bd.putString("shipping_country",str_CountryId_shipping);
                    editor_bd.putString("shipping_state",str_StateId_shipping);
                    editor_bd.putString("shipping_city",str_CityName_shipping);

                    editor_bd.commit();

                    // In this branch connectivity is checked before validation, so with no
                    // connection the toast appears even for an incomplete form.
                    if(cd.isConnectingToInternet())
                    {
                        // Only billing fields are validated, since the shipping values were copied
                        // from them above.
                        if (str_billing_first_name.length() == 0)
                        {
                            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG).show();
                        }
                        else if (str_billing_last_name.length() == 0)
                        {
                            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG).show();
                        }
                        else if (str_billing_contact_no.length() == 0)
                        {
                            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact number", Snackbar.LENGTH_LONG).show();
                        }
                        else if (str_billing_contact_no.length()>0 && str_billing_contact_no.length()<10)
                        {
                            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter valid contact number", Snackbar.LENGTH_LONG).show();
                        }
                        else if (str_billing_address.length() == 0)
                        {
                            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG).show();
                        }
                        else if (str_billing_zipcode.length() == 0)
                        {
                            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG).show();
                        }
                        else if (selected_pos_country == 0 )
                        {
                            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please Select Country", Snackbar.LENGTH_LONG).show();
                        }
                        else if (txt_state_billing.isShown() ? str_StateName_billing.length() == 0 : selected_pos_state == 0)
                        {
                            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please Select State", Snackbar.LENGTH_LONG).show();
                        }
                        else if (selected_pos_city == 0 )
                        {
                            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please Select City", Snackbar.LENGTH_LONG).show();
                        }
                        else
                        {
                            submit_form();
                        }
                    }
                    else
                    {
                        Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Shows a blocking progress dialog, downloads the full country list, fills both country
     * spinners from one adapter and then attaches the country listeners.
     */
    private void Get_Country()
    {
        // The dialog is stored in the field, so a later submit_form call replaces this reference;
        // each response handler dismisses the one it opened.
        dialog = new ProgressDialog(this);
        dialog.setTitle("Getting Country");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        // POST without parameters, because getParams is not overridden here. The response is
        // expected to be a JSON array of objects with "name" and "country_id".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"country.php",
                new Response.Listener<String>()
                {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response)
                    {
                        // The dialog is dismissed before parsing, so a parse failure still
                        // releases the screen.
                        dialog.dismiss();

                        try
                        {
                            arr=new JSONArray(response);

                            // The placeholder goes in first so that server entry i lands at index
                            // i+1. For example, a two-element response gives ["--Select
                            // Country--", A, B] and ids ["0", idA, idB].
                            Country_list.add(0, "--Select Country--");
                            Country_list_id.add(0,"0");

                             for(int i =0; i<arr.length();i++)
                             {
                                 JSONObject obj = arr.getJSONObject(i);
                                 // The map is created on each pass but not filled or kept.
                                 HashMap<String,String> map = new HashMap<String,String>();

                                 Country_list.add(i+1,obj.getString("name"));
                                 Country_list_id.add(i+1,obj.getString("country_id"));

                             }

                            dataAdapter_country = new ArrayAdapter<String>(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,R.layout.xml_spinner_item, Country_list);
                            dataAdapter_country.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Both spinners share one adapter over Country_list, so a change to
                            // that list would show in both.
                            spinner_billing_country.setAdapter(dataAdapter_country);
                            spinner_shipping_country.setAdapter(dataAdapter_country);
                            // Both spinners start on the placeholder. The position checks in
                            // CountryItemClick ignore the callback for position 0, so no state
                            // request starts until the user picks a country.
                            spinner_billing_country.setSelection(0);
                            spinner_shipping_country.setSelection(0);

                            // Listeners are attached only after the adapter is in place, so every
                            // position they receive is a valid index into the country lists.
                            CountryItemClick();

                        }
                        catch (Exception e)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "Internal Server Problem.Please Try Later.!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        dialog.dismiss();

                        // NoConnectionError is a subclass of Volley's NetworkError, so it must be
                        // tested before the NetworkError branch to get the "TimeoutError" label.
                        if(error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "TimeoutError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof AuthFailureError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ServerError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ServerError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof NetworkError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "NetworkError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ParseError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ParseError", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // Any other VolleyError subtype is shown through its toString text.
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new Volley queue for this single request.
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(Act_Fill_Form_To_Complete_Order_After_Sign_In.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Attaches the billing and shipping country listeners. Each stores the pick in "preferences"
     * and, for a real country, clears and re-requests that side's state list.
     */
    private void CountryItemClick()
    {
        spinner_billing_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner's selected position equals the position argument here; 0 means the
                // placeholder, and then nothing is stored or requested.
                int selected_item_position = spinner_billing_country.getSelectedItemPosition();

                if (selected_item_position != 0)
                {
                    // Position indexes the parallel country lists directly, thanks to the
                    // placeholder at index 0.
                    CountryName = String.valueOf(Country_list.get(position));
                    CountryId = String.valueOf(Country_list_id.get(position));

                    SharedPreferences.Editor editor=getSharedPreferences("preferences",MODE_PRIVATE).edit();
                    editor.putString("CountryId_billing",CountryId);
                    editor.putString("CountryName_billing",CountryName);
                    // The position is stored as a string under "sel_pos", which onClick reads back
                    // as str_sel_pos_country_billing.
                    editor.putString("sel_pos",""+position);
                    editor.commit();

                    if( cd.isConnectingToInternet())
                    {
                        // New lists are created before the request so the response fills empty
                        // lists; without this, placeholders and states would pile up across picks.
                        State_list_billing = new ArrayList<String>();
                        State_list_id_billing = new ArrayList<String>();
                        Get_State_for_billing();
                    }else
                    {
                        Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,"No internet connection..!",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        spinner_shipping_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                int selected_item_position = spinner_shipping_country.getSelectedItemPosition();

                // Unlike the billing listener, the name and id are read before the position check,
                // so the placeholder pick still sets CountryName and CountryId to "--Select
                // Country--" and "0".
                CountryName = String.valueOf(Country_list.get(position));
                CountryId = String.valueOf(Country_list_id.get(position));

                if (selected_item_position != 0)
                {
                    SharedPreferences.Editor editor_shipping_country=getSharedPreferences("preferences",MODE_PRIVATE).edit();
                    editor_shipping_country.putString("CountryId_shipping",CountryId);
                    editor_shipping_country.putString("CountryName_shipping",CountryName);
                    editor_shipping_country.putString("sel_pos_shipping",""+position);

                    editor_shipping_country.commit();

                    // The value just committed is read back; since the commit precedes the read,
                    // the result equals CountryId.
                    SharedPreferences preferences11 = getSharedPreferences("preferences",MODE_PRIVATE);
                    CountryId_shipping= preferences11.getString("CountryId_shipping", CountryId);

                    // A non-empty id is needed because Get_State_for_shipping's getParams sends
                    // this stored id as country_id.
                    if (!CountryId_shipping.equals(""))
                    {
                        if( cd.isConnectingToInternet())
                        {
                            State_list_shipping = new ArrayList<String>();
                            State_list_id_shipping = new ArrayList<String>();
                            Get_State_for_shipping();
                        }else
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,"No internet connection..!",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * Requests the regions of the stored billing country. Depending on the result, it either shows
     * a state spinner with a placeholder or switches to free-text state entry.
     */
    private void Get_State_for_billing()
    {
        // A local dialog shadows the field, so the state request has its own dialog, separate from
        // the one that submit_form or Get_Country use.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Getting States");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"region.php",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response)
                    {
                        dialog.dismiss();

                        try
                        {
                            arr=new JSONArray(response);
                            // An empty array means the country has no regions. City lists are
                            // requested only from the state listener, so this branch leaves the
                            // billing city spinner as it was.
                            if(arr.length() <= 0)
                            {
                                // No regions for this country: fall back to free-text state entry
                                frame_state_spinner_billing.setVisibility(View.GONE);
                                txt_state_billing.setVisibility(View.VISIBLE);
                            }else
                            {
                                // When regions exist, the spinner frame is shown again, which
                                // matters when the user switches from a region-less country.
                                frame_state_spinner_billing.setVisibility(View.VISIBLE);
                                txt_state_billing.setVisibility(View.GONE);

                                // As with countries, the placeholder takes index 0 and region i
                                // goes to index i+1, keeping State_list_billing and
                                // State_list_id_billing aligned.
                                State_list_billing.add(0, "--Select State--");
                                State_list_id_billing.add(0,"0");

                                for(int i =0; i<arr.length();i++)
                                {
                                    JSONObject obj = arr.getJSONObject(i);
                                    HashMap<String,String> map = new HashMap<String,String>();

                                    State_list_billing.add(i+1,obj.getString("default_name"));
                                    State_list_id_billing.add(i+1,obj.getString("region_id"));
                                 }

                                dataAdapter_state_billing = new ArrayAdapter<String>(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, R.layout.xml_spinner_item, State_list_billing);
                                dataAdapter_state_billing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_billing_state.setAdapter(dataAdapter_state_billing);

                                // The listener is attached after the adapter is set, so its
                                // position lookups stay within the new lists.
                                StateItemClick_billing();//this is for billing
                            }
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "Internal Server Problem", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        dialog.dismiss();

                        if(error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "TimeoutError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof AuthFailureError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ServerError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ServerError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof NetworkError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "NetworkError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ParseError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ParseError", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }){
            // Volley calls getParams when it builds the request body, after the request is queued.
            // The country id is therefore read from "preferences" at send time, falling back to
            // the CountryId field if the key is missing.
            @Override
            protected Map<String, String> getParams()
            {
                SharedPreferences preference_shipping=getSharedPreferences("preferences",MODE_PRIVATE);
                String CountryId_shipping=preference_shipping.getString("CountryId_shipping","");

                SharedPreferences preference_billing=getSharedPreferences("preferences",MODE_PRIVATE);
                String CountryId_billing=preference_billing.getString("CountryId_billing",CountryId);

                Map<String, String> data = new HashMap<String, String>();
                data.put("country_id", CountryId_billing);
                return data;
            }
        };

        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(Act_Fill_Form_To_Complete_Order_After_Sign_In.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Attaches the billing state listener. It stores every pick, including the placeholder, and
     * requests the cities for a real state.
     */
    private void StateItemClick_billing()
    {
        spinner_billing_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                int selected_item_position = spinner_billing_state.getSelectedItemPosition();
                // The lookup runs before the position check, so selecting the placeholder stores
                // id "0" and name "--Select State--" under the billing state keys.
                StateName = String.valueOf(State_list_billing.get(position));
                StateId = String.valueOf(State_list_id_billing.get(position));

                SharedPreferences.Editor editor_billing=getSharedPreferences("preferences",MODE_PRIVATE).edit();
                editor_billing.putString("StateId_billing",StateId);
                editor_billing.putString("StateName_billing",StateName);
                editor_billing.putString("sel_pos_state_billing",""+position);
                editor_billing.commit();

                // Only a real state (position above 0) starts the city request, and only when the
                // isConnectingToInternet check passes.
                if (selected_item_position != 0)
                {
                    if(cd.isConnectingToInternet())
                    {
                        // New city lists for the same reason as the state lists: the response
                        // handler appends to whatever lists these fields hold.
                        City_list_billing = new ArrayList<String>();
                        City_list_id_billing = new ArrayList<String>();
                        Get_City_for_billing();
                    }else
                    {
                        Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,"No internet connection..!",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * Requests the cities of the stored billing state and fills the billing city spinner behind a
     * "--Select City--" placeholder.
     */
    private void Get_City_for_billing()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Getting Cities");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"getcity.php",
                new Response.Listener<String>()
                {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response)
                    {
                        dialog.dismiss();

                        try
                        {
                            arr=new JSONArray(response);

                            // There is no empty-response branch: an empty array leaves only the
                            // placeholder, and the city check in onClick then stops the form.
                            City_list_billing.add(0, "--Select City--");
                            City_list_id_billing.add(0,"0");

                            for(int i =0; i<arr.length();i++)
                            {
                                JSONObject obj = arr.getJSONObject(i);
                                HashMap<String,String> map = new HashMap<String,String>();

                                // Cities use "default_name" for the label and "city_id" for the
                                // id; entry i goes to index i+1.
                                City_list_billing.add(i+1,obj.getString("default_name"));
                                City_list_id_billing.add(i+1,obj.getString("city_id"));
                            }
                            dataAdapter_city_billing = new ArrayAdapter<String>(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, R.layout.xml_spinner_item, City_list_billing);
                            dataAdapter_city_billing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_billing_city.setAdapter(dataAdapter_city_billing);

                            // The city listener is attached only once the adapter exists.
                            CityItemClick_billing();
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "Internal Server Problem", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        dialog.dismiss();

                        if(error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "TimeoutError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof AuthFailureError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ServerError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ServerError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof NetworkError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "NetworkError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ParseError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ParseError", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams()
            {
                // The state id is read from "preferences" at send time; it was committed by the
                // state listener just before this request was queued.
                SharedPreferences preference_billing=getSharedPreferences("preferences",MODE_PRIVATE);
                String StateId_billing=preference_billing.getString("StateId_billing","");

                Map<String, String> data = new HashMap<String, String>();
                data.put("state_id", StateId_billing);
                return data;
            }
        };
        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(Act_Fill_Form_To_Complete_Order_After_Sign_In.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Attaches the billing city listener, which only stores the pick; no further request follows a
     * city choice.
     */
    private void CityItemClick_billing()
    {
        spinner_billing_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                int selected_item_position = spinner_billing_city.getSelectedItemPosition();
                // The placeholder at index 0 stores id "0" and name "--Select City--"; onClick
                // rejects it through the spinner position, not through these values.
                String CityName_billing = String.valueOf(City_list_billing.get(position));
                String cityId_billing = String.valueOf(City_list_id_billing.get(position));

                SharedPreferences.Editor editor_city_billing=getSharedPreferences("preferences",MODE_PRIVATE).edit();
                editor_city_billing.putString("CityId_billing",cityId_billing);
                editor_city_billing.putString("CityName_billing",CityName_billing);
                editor_city_billing.putString("sel_pos_city_billing",""+position);
                editor_city_billing.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });
    }

    /**
     * Shipping mirror of Get_City_for_billing: requests cities for the stored shipping state and
     * fills the shipping city spinner behind a placeholder.
     */
    private void Get_City_for_shipping()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Getting Cities");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"getcity.php",
                new Response.Listener<String>()
                {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response)
                    {
                        dialog.dismiss();

                        try
                        {
                            arr=new JSONArray(response);

                            // An empty response leaves only the placeholder, so the shipping city
                            // check in onClick fails until another state is picked.
                            City_list_shipping.add(0, "--Select City--");
                            City_list_id_shipping.add(0,"0");

                            for(int i =0; i<arr.length();i++)
                            {
                                JSONObject obj = arr.getJSONObject(i);
                                HashMap<String,String> map = new HashMap<String,String>();

                                City_list_shipping.add(i+1,obj.getString("default_name"));
                                City_list_id_shipping.add(i+1,obj.getString("city_id"));
                            }

                            dataAdapter_city_shipping = new ArrayAdapter<String>(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, R.layout.xml_spinner_item, City_list_shipping);
                            dataAdapter_city_shipping.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_shipping_city.setAdapter(dataAdapter_city_shipping);

                            // The listener is attached after the adapter, as on the billing side.
                            CityItemClick_shipping();
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "Internal Server Problem", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        dialog.dismiss();

                        if(error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "TimeoutError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof AuthFailureError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ServerError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ServerError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof NetworkError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "NetworkError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ParseError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ParseError", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams()
            {
                // StateId_shipping is set either by the shipping state listener or, when the
                // same-address option is chosen, by the radio listener's copy of the billing
                // state.
                SharedPreferences preferences_city = getSharedPreferences("preferences",MODE_PRIVATE);
                String StateId_shipping = preferences_city.getString("StateId_shipping","");

                Map<String, String> data = new HashMap<String, String>();
                data.put("state_id", StateId_shipping);
                return data;
            }
        };
        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(Act_Fill_Form_To_Complete_Order_After_Sign_In.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Stores each shipping city pick, including the placeholder at position 0, under the shipping
     * city keys that onClick reads.
     */
    private void CityItemClick_shipping()
    {
        spinner_shipping_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String CityName = String.valueOf(City_list_shipping.get(position));
                String CityId = String.valueOf(City_list_id_shipping.get(position));

                int selected_item_position=spinner_shipping_city.getSelectedItemPosition();

                SharedPreferences.Editor editor_city_shipping=getSharedPreferences("preferences",MODE_PRIVATE).edit();
                editor_city_shipping.putString("CityId_shipping",CityId);
                editor_city_shipping.putString("CityName_shipping",CityName);
                editor_city_shipping.putString("sel_pos_city_shipping",""+position);

                editor_city_shipping.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Shipping mirror of Get_State_for_billing: requests regions for the stored shipping country
     * and toggles between the spinner and free-text state entry.
     */
    private void Get_State_for_shipping()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Getting States");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"region.php",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();

                        try
                        {
                            arr=new JSONArray(response);

                            // An empty array switches the shipping side to free-text state entry,
                            // and the shipping state spinner keeps whatever adapter it had.
                            if(arr.length() <= 0)
                            {
                                // No regions for this country: fall back to free-text state entry
                                frame_state_spinner_shipping.setVisibility(View.GONE);
                                txt_state_shipping.setVisibility(View.VISIBLE);
                            }else
                            {
                                frame_state_spinner_shipping.setVisibility(View.VISIBLE);
                                txt_state_shipping.setVisibility(View.GONE);

                                // The placeholder goes in first on a freshly created list, so the
                                // plain appends below place region i at index i+1, the same layout
                                // as the billing lists.
                                State_list_shipping.add(0, "--Select State--");
                                State_list_id_shipping.add(0,"0");

                                for(int i =0; i<arr.length();i++)
                                {
                                    JSONObject obj = arr.getJSONObject(i);
                                    HashMap<String,String> map = new HashMap<String,String>();

                                    State_list_shipping.add(obj.getString("default_name"));
                                    State_list_id_shipping.add(obj.getString("region_id"));
                                }

                                dataAdapter_state_shipping = new ArrayAdapter<String>(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, R.layout.xml_spinner_item, State_list_shipping);
                                dataAdapter_state_shipping.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_shipping_state.setAdapter(dataAdapter_state_shipping);

                                // Attached after the adapter is set so that positions match
                                // State_list_shipping.
                                StateItemClick_shipping();
                            }
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "Internal Server Problem", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        dialog.dismiss();

                        if(error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "TimeoutError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof AuthFailureError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ServerError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ServerError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof NetworkError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "NetworkError", Toast.LENGTH_LONG).show();
                        }
                        else if(error instanceof ParseError)
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, "ParseError", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams()
            {
                // The stored shipping country id is sent at send time. The billing id read
                // alongside it is not put into the request.
                SharedPreferences preference_shipping=getSharedPreferences("preferences",MODE_PRIVATE);
                String CountryId_shipping=preference_shipping.getString("CountryId_shipping","");

                SharedPreferences preference_billing=getSharedPreferences("preferences",MODE_PRIVATE);
                String CountryId_billing=preference_billing.getString("CountryId_billing",CountryId);

                Map<String, String> data = new HashMap<String, String>();
                data.put("country_id", CountryId_shipping);
                return data;
            }
        };

        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(Act_Fill_Form_To_Complete_Order_After_Sign_In.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Attaches the shipping state listener. It stores each pick, including the placeholder, and
     * requests shipping cities for a real state.
     */
    private void StateItemClick_shipping()
    {
        spinner_shipping_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                int selected_item_position = spinner_shipping_state.getSelectedItemPosition();
                // As on the billing side, the lookup precedes the position check, so the
                // placeholder writes id "0" and its label to the shipping state keys.
                StateName = String.valueOf(State_list_shipping.get(position));
                StateId = String.valueOf(State_list_id_shipping.get(position));

                SharedPreferences.Editor editor_billing=getSharedPreferences("preferences",MODE_PRIVATE).edit();
                editor_billing.putString("StateId_shipping",StateId);
                editor_billing.putString("StateName_shipping",StateName);
                editor_billing.putString("sel_pos_state_shipping",""+position);
                editor_billing.commit();

                if (selected_item_position != 0)
                {
                    if(cd.isConnectingToInternet())
                    {
                        // New lists so the shipping city response fills empty lists instead of
                        // appending to the previous state's cities.
                        City_list_shipping = new ArrayList<String>();
                        City_list_id_shipping = new ArrayList<String>();
                        Get_City_for_shipping();
                    }else
                    {
                        Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,"No internet connection..!",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Posts the billing and shipping snapshot gathered in onClick to product_cart_totals.php. On a
     * "success" status it records where to return and opens Act_Shipping_Methods.
     */
    private void submit_form()
    {
        // The dialog field is reassigned here, replacing the country dialog reference; the
        // handlers below dismiss this one.
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_URL+"product_cart_totals.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                dialog.dismiss();

                try
                {
                    // Line breaks are removed and the text trimmed before parsing, so a response
                    // padded with newlines or spaces still parses as one JSON object.
                    response=response.replace("\n", "").replace("\r","");
                    String msg_response=response.trim();
                    JSONObject jsonObject = new JSONObject(msg_response);

                    // getString throws when "status" is missing, which lands in the catch block
                    // and shows the insert-error toast instead.
                    String msg = jsonObject.getString("status");
                    if(msg.equals("success"))
                    {
                        // The "redirection_back" flag is set to "fill_form" before leaving, so the
                        // next screen can read which form it came from.
                        SharedPreferences preferences_redirect = getSharedPreferences("redirect_flag",MODE_PRIVATE);
                        SharedPreferences.Editor editor_redirect = preferences_redirect.edit();
                        editor_redirect.putString("redirection_back","fill_form");
                        editor_redirect.commit();

                        Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,"Success", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(Act_Fill_Form_To_Complete_Order_After_Sign_In.this, Act_Shipping_Methods.class);
                        startActivity(intent);
                        // finish() removes this form, so going back from the shipping methods
                        // screen does not return to it.
                        finish();

                    }
                    else
                    {
                        // Any other status value is shown to the user as it came back from the
                        // server, prefixed with "error - ".
                        Toast.makeText(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,"error - "+msg, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(),"Error while inserting record",Toast.LENGTH_LONG).show();
                }
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors here are shown through toString, without the type mapping the
                // lookup requests use.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),error.toString(), Toast.LENGTH_LONG).show();
            }
        })
        {
            // The request body is built from the str_ fields and flags at send time, so onClick
            // must fill them before calling submit_form, as both of its branches do.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> data = new HashMap<String, String>();
                data.put("cartId", cart_id);

                data.put("customer_id", customer_id);
                // Billing keys end in _b and shipping keys in _s; region ids are empty strings
                // when the state came from the free-text field.
                data.put("country_id_b", str_CountryId_billing);
                data.put("country_b", str_CountryName_billing);
                data.put("region_id_b", str_StateId_billing);
                data.put("region_b", str_StateName_billing);
                data.put("firstname_b", str_billing_first_name);
                data.put("lastname_b", str_billing_last_name);
                data.put("telephone_b", str_billing_contact_no);
                data.put("street_b", str_billing_address);
                data.put("city_b", str_CityName_billing);
                data.put("city_id_b", str_CityId_billing);
                data.put("postcode_b", str_billing_zipcode);
                data.put("billing_b", billing_b);
                data.put("shipping_b", shipping_b);

                data.put("firstname_s", str_shipping_first_name);
                data.put("lastname_s", str_shipping_last_name);
                data.put("telephone_s", str_shipping_contact_no);
                data.put("street_s", str_shipping_address);
                data.put("city_s", str_CityName_shipping);
                data.put("city_id_s", str_CityId_shipping);
                data.put("postcode_s", str_shipping_zipcode);
                data.put("country_id_s", str_CountryId_shipping);
                data.put("country_s", str_CountryName_shipping);
                data.put("region_id_s", str_StateId_shipping);
                data.put("region_s", str_StateName_shipping);
                data.put("billing_s", billing_s);
                data.put("shipping_s", shipping_s);

                // An empty address_id is always sent.
                data.put("address_id","");

                return data;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue uses the application context, unlike the lookup requests, which use the
        // activity.
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Intercepts the back key to send the user to a chosen screen instead of the previous
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // dialogOnBackPressed starts the next screen and finishes this one; the key event is
            // still passed to the superclass afterwards.
            dialogOnBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks the back destination from Class_Global.reg_from: 0 opens Act_Profile, and any other
     * value opens Act_Add_To_Cart. Either way this activity is finished.
     */
    private void dialogOnBackPressed()
    {
        if(Class_Global.reg_from == 0)
        {
            Intent int_profile=new Intent(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,Act_Profile.class);
            startActivity(int_profile);
            finish();
        }else
        {
            Intent int_add_to_cart=new Intent(Act_Fill_Form_To_Complete_Order_After_Sign_In.this,Act_Add_To_Cart.class);
            startActivity(int_add_to_cart);
            finish();
        }

    }
}
