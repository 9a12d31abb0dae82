/*
 * Lets the user edit a saved billing address and send the changes to the server. The old address
 * arrives as intent extras and is split into the text fields. A chain of POST lookups then fills
 * three spinners: the country reply wires the country spinner, each country pick loads that
 * country's regions, and each region pick loads its cities. Every pick is written to the private
 * "preferences" store. The region and city requests read their filter ids from that store when
 * sent, and so does the Update button before it posts user_address_update.php. On success the
 * screen opens Act_Profile and closes.
 */
package com.quatedor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Edit_Billing_Address extends AppCompatActivity {
    /**
     * Copies of the intent extras. str_city carries the whole address text (street lines, region,
     * city and postal code separated by commas), not just a city.
     */
    String address_type,str_name,str_phone_no,str_city,str_country,str_city_id,str_city_name,str_address_id,str_street_address,str_street_address_2,str_zipcode,str_zipcode_e, status,str_contact_no,str_contact_no_e;
    TextView tv_update,tv_address_type;
    EditText et_first_name,et_last_name,et_street_address,et_street_address_2,et_zipcode,et_contact_no;
    ProgressDialog dialog;
    ConnectionDetector cd;
    /**
     * The "_e" strings hold the trimmed field values captured when Update is tapped;
     * update_address's getParams reads them later, when the request body is built.
     */
    String str_first_name,str_last_name,str_first_name_e,str_last_name_e,str_street_address_e,str_street_address_2_e;
    /**
     * Country names and ids are parallel lists: index n in one matches index n in the other. Both
     * are final because dataAdapter_country wraps Country_list itself.
     */
    final List<String>Country_list=new ArrayList<String>();
    final List<String>Country_list_id=new ArrayList<String>();
    ArrayAdapter<String> dataAdapter_country;
    ArrayAdapter<String>dataAdapter_city;
    /**
     * Region lists are replaced, not cleared, before each region fetch, so they are not final and
     * get a fresh adapter every time.
     */
    List<String> State_list = new ArrayList<String>();
    List<String>State_list_id=new ArrayList<String>();
    ArrayAdapter<String>dataAdapter_state;
    String CountryName,CountryId;
    String StateName,StateId;
    Spinner spinner_country,spinner_state,spinner_city;
    String str_state;
    int country_pos,state_pos;
    int selected_country_pos,selected_state_pos,selected_city_pos;
    /**
     * Sent as is_default_shipping; the checkbox listener flips it between "true" and "false".
     */
    String is_default_shipping_address="false";
    /**
     * Never changed here, so every update marks the address as the default billing address.
     */
    String is_default_billing_address="true";
    CheckBox cb_default_shipping_address;
    String is_default_shipping,is_default_billing;
    /**
     * Country, region and city values read back from preferences at submit time. They are the ones
     * update_address sends, not the spinner texts.
     */
    String str_city_e="";
    String  CountryId_e="",CountryName_e="";
    String  StateId_e="",StateName_e="";
    String  CityId_e="",CityName_e="";
    /**
     * City lists keep a "--Select City--" placeholder at index 0 with id "0"; real cities start at
     * index 1.
     */
    List<String> City_list = new ArrayList<String>();
    List<String>City_list_id=new ArrayList<String>();
    int city_pos;
    /**
     * Same string that addToRequestQueue puts on every request as its tag.
     */
    public static final String TAG = "VolleyPatterns";
    private RequestQueue mRequestQueue;
    /**
     * Set in init to the most recently created screen; update_address queues its request through
     * it.
     */
    private static Act_Edit_Billing_Address sInstance;
    public static synchronized Act_Edit_Billing_Address getInstance() {
        return sInstance;
    }

    /**
     * Builds the layout first so init can find the views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_edit_billing_address);
        init();
    }
    /**
     * Does the startup in a fixed order: start the country lookup, read the extras, seed
     * preferences, bind the views and listeners, then fill the fields from the parsed address.
     */
    void init(){
        sInstance=this;
        cd = new ConnectionDetector(this);
        // The lookup starts before the extras are read below. Volley posts its reply to the main
        // thread, so it runs after init returns, and by then str_country is set for preselecting
        // the country.
        if(cd.isConnectingToInternet())
        {
            Get_Country();
        }
        else {
            Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
        }



        Intent i=getIntent();
        address_type=i.getStringExtra("address_type");
        str_name=i.getStringExtra("str_name");
        str_phone_no=i.getStringExtra("str_phone_no");
        str_city=i.getStringExtra("str_city");
        str_city_name=i.getStringExtra("str_city_name");
        str_city_id=i.getStringExtra("str_city_id");
        str_country=i.getStringExtra("str_country");
        str_address_id=i.getStringExtra("str_address_id");
        // Seeds CountryId with the address's own country. Until a country pick overwrites it, this
        // is the value Update sends. commit writes synchronously, so later reads see it.
        SharedPreferences sp=getSharedPreferences("preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor spe=sp.edit();
        spe.putString("CountryId",str_country);
        spe.commit();

        cb_default_shipping_address=(CheckBox)findViewById(R.id.cb_default_shipping_address);
        tv_address_type=(TextView)findViewById(R.id.tv_address_type);
        et_first_name=(EditText)findViewById(R.id.et_first_name);
        et_last_name=(EditText)findViewById(R.id.et_last_name);
        et_street_address=(EditText)findViewById(R.id.et_street_address);
        et_street_address_2=(EditText)findViewById(R.id.et_street_address_2);
        spinner_country=(Spinner)findViewById(R.id.spinner_country);
        spinner_state=(Spinner)findViewById(R.id.spinner_state);
        spinner_city=(Spinner)findViewById(R.id.spinner_city);
        et_zipcode=(EditText)findViewById(R.id.et_zipcode);
        et_contact_no=(EditText)findViewById(R.id.et_contact_no);
        tv_update=(TextView)findViewById(R.id.tv_update);

        // Only is_default_shipping_address is updated; the value is read when Update is tapped.
        cb_default_shipping_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(cb_default_shipping_address.isChecked())
                {
                    is_default_shipping_address="true";
                }
                else {
                    is_default_shipping_address="false";
                }
            }
        });

        // Renders the address type followed by a grey " (Edit your address)" suffix.
        tv_address_type.setText(Html.fromHtml(address_type + "<font color=#a0a0a0> (Edit your address)</font>"));
        // The address text is split into street lines, state and postal code
        String str_name_arr[]=str_name.split(" ");
        String str_address[]=str_city.split(",");
        String str_address_address[]=str_address[0].split("\n");

        // Each piece is read in its own try block, so a missing part throws
        // ArrayIndexOutOfBoundsException and leaves that piece as "". For example "Ann" alone
        // gives first name "Ann" and an empty last name.
        String fname="";
        try
        {
            fname=str_name_arr[0];
        }
        catch (Exception e){

        }
        // Only the second space-separated word is used: "Ann Marie Lee" gives last name "Marie",
        // and "Lee" is dropped.
        String lname="";
        try
        {
            lname=str_name_arr[1];
        }
        catch (Exception e){

        }
        // Strips the "Ph " display prefix, so "Ph 5550100" becomes "5550100". A null extra throws
        // inside the try and leaves "".
        String phone="";
        try
        {
            phone=str_phone_no.replace("Ph ","");
        }
        catch (Exception e){

        }
        String addess="";
        try
        {
            addess=str_address_address[0];
        }
        catch (Exception e){

        }
        String address1="";
        try
        {
            address1=str_address_address[1];
        }
        catch (Exception e){

        }
        // The postal code is the fourth comma-separated part. Spaces after the commas are kept,
        // because nothing here trims them.
        String zipcode="";
        try
        {
            zipcode=str_address[3];
        }
        catch (Exception e){

        }
        String state="";
        try
        {
            state=str_address[1];
        }
        catch (Exception e){

        }
        // The city is taken from spinner selection by id (str_city_id), not from this text.
        try
        {
            String city=str_address[2];
        }
        catch (Exception e){

        }


        et_first_name.setText(fname);
        et_last_name.setText(lname);
        et_contact_no.setText(phone);
        et_street_address.setText(addess);
        et_street_address_2.setText(address1);
        et_zipcode.setText(zipcode);
        // The region is matched later by name: Get_State looks str_state up in State_list.
        str_state=state;

        // Created before any country arrives. Get_Country's reply appends to Country_list and
        // attaches this adapter.
        dataAdapter_country = new ArrayAdapter<String>(this, R.layout.xml_spinner_item, Country_list);
        dataAdapter_country.setDropDownViewResource(R.layout.xml_spinner_item);

        // Validation stops at the first failure and shows a toast for it. The request is sent only
        // when every check passes and a connection is reported.
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_first_name_e=et_first_name.getText().toString().trim();
                str_last_name_e=et_last_name.getText().toString().trim();
                str_contact_no_e=et_contact_no.getText().toString().trim();
                str_street_address_e=et_street_address.getText().toString().trim();
                str_street_address_2_e=et_street_address_2.getText().toString().trim();
                str_zipcode_e=et_zipcode.getText().toString().trim();
                // getSelectedItemPosition returns -1 when a spinner has no adapter or no item
                // selected yet, which the country and region checks below test for.
                city_pos=spinner_city.getSelectedItemPosition();
                country_pos = spinner_country.getSelectedItemPosition();
                state_pos = spinner_state.getSelectedItemPosition();

                // The ids come from preferences, where the spinner listeners and init stored them,
                // rather than from the spinners themselves.
                SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                CountryId_e = sp.getString("CountryId", "");
                CountryName_e = sp.getString("CountryName", "");
                StateId_e= sp.getString("StateId", "");
                StateName_e =sp.getString("StateName", "");
                CityId_e= sp.getString("CityId", "");
                CityName_e =sp.getString("CityName", "");

                is_default_billing=is_default_billing_address;
                is_default_shipping=is_default_shipping_address;

                if (str_first_name_e.length() == 0) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "Please enter first name.!", Toast.LENGTH_SHORT).show();
                } else if (str_last_name_e.length() == 0) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "Please enter last name.!", Toast.LENGTH_SHORT).show();
                } else if (str_contact_no_e.length() == 0) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "Please enter contact no.!", Toast.LENGTH_SHORT).show();
                } else if (str_street_address_e.length() == 0) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "Please enter street name.!", Toast.LENGTH_SHORT).show();
                }
                else if (str_zipcode_e.length() == 0) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "Please enter postal code.!", Toast.LENGTH_SHORT).show();
                }
                else if (country_pos < 0) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "Please select country.!", Toast.LENGTH_SHORT).show();
                }
                else if (state_pos < 0) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "Please select state.!", Toast.LENGTH_SHORT).show();
                }
                else if (city_pos== 0) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "Please select city.!", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (cd.isConnectingToInternet()) {
                        update_address();
                    } else {
                        Toast.makeText(Act_Edit_Billing_Address.this, "No internet connection.!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Every request gets the same tag, so they could be cancelled together by tag.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag("VolleyPatterns");
        getRequestQueue().add(request);
    }

    /**
     * The queue is created lazily on the application context, so it does not hold a reference to
     * the activity. It is stopped when the screen is destroyed.
     */
    public RequestQueue getRequestQueue() {
        // Created on first use and reused for every later request.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no request was ever queued. Stopping the queue halts its dispatchers, so
        // pending requests are not processed after the screen goes away.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * Posts with no parameters and expects a JSON array of objects that have "name" and
     * "country_id".
     */
    private void Get_Country() {
        dialog = new ProgressDialog(this);
        dialog.setTitle("Getting Country");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "country.php",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String result) {
                        dialog.dismiss();
                        try {
                            // A reply that is not a JSON array, or a row missing a key, throws
                            // here and is reported as a connection problem.
                            arr = new JSONArray(result);
                            HashMap<String, String> country = new HashMap<String, String>();
                            for (int m = 0; m < arr.length(); m++) {
                                JSONObject obj = arr.getJSONObject(m);
                                country = new HashMap<String, String>();
                                String str_name = obj.getString("name");
                                String str_id = obj.getString("country_id");
                                Country_list.add(str_name);
                                Country_list_id.add(str_id);
                                // Runs once per row. The adapter wraps Country_list, so each
                                // attach sees every row added so far, and the listener is replaced
                                // with an identical one.
                                spinner_country.setAdapter(dataAdapter_country);
                                CountryItemClick();
                            }

                            // Preselects by id: indexOf returns the first position whose id equals
                            // str_country, or -1 when it is absent or null. Setting the selection,
                            // or the spinner's first layout, fires CountryItemClick's listener,
                            // which starts the region lookup.
                            selected_country_pos = Country_list_id.indexOf(str_country);
                            spinner_country.setSelection(selected_country_pos);
                        } catch (Exception e) {
                            Toast.makeText(Act_Edit_Billing_Address.this, "No internet connection..!", Toast.LENGTH_LONG).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                dialog.dismiss();
                // NoConnectionError is a NetworkError subclass, so it must be tested before the
                // NetworkError branch; it shares the "TimeoutError" message with a timeout.
                if (e instanceof TimeoutError || e instanceof NoConnectionError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "TimeoutError", Toast.LENGTH_LONG).show();
                } else if (e instanceof AuthFailureError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (e instanceof ServerError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "ServerError", Toast.LENGTH_LONG).show();
                } else if (e instanceof NetworkError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (e instanceof ParseError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "ParseError", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Act_Edit_Billing_Address.this,
                            e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Each attempt waits 25000 ms, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(request);
    }

    /**
     * Installs the country listener that drives the next level of the cascade.
     */
    private void CountryItemClick() {
        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int sel_pos = spinner_country.getSelectedItemPosition();
                // The same position indexes the parallel name and id lists. For example position 2
                // gives Country_list[2] and Country_list_id[2].
                CountryName = Country_list.get(position);
                CountryId = Country_list_id.get(position);
                SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                // commit finishes before Get_State runs, so its getParams reads this new
                // CountryId.
                spe.putString("CountryId", CountryId);
                spe.putString("CountryName", CountryName);
                spe.putInt("sel_pos", position);
                spe.commit();
                if (cd.isConnectingToInternet()) {
                    // New lists drop the previous country's regions. Without this, the reply would
                    // append to them. The old adapter still wraps the old list, which is why
                    // Get_State builds a new one.
                    State_list=new ArrayList<String>();
                    State_list_id=new ArrayList<String>();
                    Get_State();
                } else {
                    Toast.makeText(Act_Edit_Billing_Address.this, "No internet connection..!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Posts country_id and expects a JSON array of objects that have "default_name" and
     * "region_id".
     */
    private void Get_State() {
        dialog = new ProgressDialog(this);
        dialog.setTitle("Getting States");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "region.php",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String result) {
                        dialog.dismiss();
                        try {
                            arr = new JSONArray(result);
                            HashMap<String, String> country = new HashMap<String, String>();
                            for (int m = 0; m < arr.length(); m++) {
                                JSONObject obj = arr.getJSONObject(m);
                                country = new HashMap<String, String>();
                                String str_name = obj.getString("default_name");
                                String str_id = obj.getString("region_id");
                                State_list.add(str_name);
                                State_list_id.add(str_id);
                            }
                            // A new adapter is needed because State_list was replaced with a new
                            // object in CountryItemClick.
                            dataAdapter_state = new ArrayAdapter<String>(Act_Edit_Billing_Address.this, R.layout.xml_spinner_item, State_list);
                            dataAdapter_state.setDropDownViewResource(R.layout.xml_spinner_item);
                            spinner_state.setAdapter(dataAdapter_state);
                            StateItemClick();

                            // Regions are matched by display name from the parsed address. indexOf
                            // gives -1 when the name is missing, including when a leading space
                            // was kept after the comma.
                            selected_state_pos = State_list.indexOf(str_state);
                            spinner_state.setSelection(selected_state_pos);
                        } catch (Exception e) {
                            Toast.makeText(Act_Edit_Billing_Address.this, "No internet connection..!", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                dialog.dismiss();
                if (e instanceof TimeoutError || e instanceof NoConnectionError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "TimeoutError", Toast.LENGTH_LONG).show();
                } else if (e instanceof AuthFailureError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (e instanceof ServerError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "ServerError", Toast.LENGTH_LONG).show();
                } else if (e instanceof NetworkError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (e instanceof ParseError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "ParseError", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Act_Edit_Billing_Address.this,
                            e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the request body, so it uses the most recently committed
                // CountryId.
                SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                CountryId = sp.getString("CountryId", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("country_id", CountryId);
                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(request);
    }
    /**
     * Installs the region listener, which stores the pick and then loads that region's cities.
     */
    private void StateItemClick() {
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int sel_pos = spinner_state.getSelectedItemPosition();
                StateName = State_list.get(position);
                StateId = State_list_id.get(position);
                SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                // Get_City's getParams reads StateId back, and update_address sends StateId and
                // StateName.
                spe.putString("StateId", StateId);
                spe.putString("StateName", StateName);
                spe.putInt("sel_pos_state", position);
                spe.commit();
                if (cd.isConnectingToInternet()) {
                    // Cleared for the same reason as the region lists: Get_City appends to
                    // whatever lists exist.
                    City_list = new ArrayList<String>();
                    City_list_id = new ArrayList<String>();

                    Get_City();
                } else {
                    Toast.makeText(Act_Edit_Billing_Address.this, "No internet connection..!", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Shows a blocking dialog and posts every edited value. Only a reply of exactly "1", once line
     * breaks are removed, counts as success.
     */
    private void update_address() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "user_address_update.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        dialog.dismiss();
                        try {
                            // Removing line breaks makes a reply like "1\r\n" compare equal to
                            // "1".
                            result = result.replace("\r", "");
                            result = result.replace("\n", "");
                            if (result.equals("1")) {
                                Toast.makeText(Act_Edit_Billing_Address.this, "Address Updated successfully", Toast.LENGTH_SHORT).show();
                                // Opens the profile screen and finishes this one, so back does not
                                // return to the edit form.
                                Intent i=new Intent(Act_Edit_Billing_Address.this,Act_Profile.class);
                                startActivity(i);
                                finish();
                            } else {
                                Toast.makeText(Act_Edit_Billing_Address.this, "Error in updating address", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Internet connection problem..!", Toast.LENGTH_LONG).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),
                        e.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the values come from the fields
                // set in the click handler just before the call.
                Map<String, String> params = new HashMap<String, String>();
                params.put("address_id",str_address_id);
                params.put("firstname",str_first_name_e);
                params.put("lastname",str_last_name_e);
                params.put("street",str_street_address_e);
                params.put("street1",str_street_address_2_e);
                params.put("city",CityName_e);
                params.put("city_id",CityId_e);
                params.put("country_id",CountryId_e);
                params.put("region",StateName_e);
                params.put("region_id",StateId_e);
                params.put("postcode",str_zipcode_e);
                params.put("telephone",str_contact_no_e);
                params.put("is_default_billing",is_default_billing);
                params.put("is_default_shipping",is_default_shipping);

                return params;
            }
        };

        // Like the lookups, this request waits 25000 ms and allows one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Queues through sInstance, which init set to the most recent screen, instead of calling
        // addToRequestQueue on this screen directly.
        Act_Edit_Billing_Address.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts state_id and expects a JSON array of objects that have "city_id" and "default_name".
     */
    private void Get_City() {
        dialog = new ProgressDialog(this);
        dialog.setTitle("Getting Cities");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "getcity.php",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String result) {
                        dialog.dismiss();
                        try {
                            arr = new JSONArray(result);
                            int total_length = arr.length();
                            // The placeholder goes first, and each city is placed at i + 1. For
                            // example two cities A and B give ["--Select City--", A, B] with ids
                            // ["0", idA, idB].
                            City_list.add(0, "--Select City--");
                            City_list_id.add(0, "0");
                            for (int i = 0; i < arr.length(); i++) {

                                JSONObject e = arr.getJSONObject(i);
                                HashMap<String, String> city = new HashMap<String, String>();
                                String str_id = e.getString("city_id");
                                String str_name_city = e.getString("default_name");

                                City_list.add(i + 1, str_name_city);
                                City_list_id.add(i + 1, str_id);
                            }
                            dataAdapter_city = new ArrayAdapter<String>(Act_Edit_Billing_Address.this, R.layout.xml_spinner_item, City_list);
                            // Closed items use the app's spinner row, but the dropdown uses the
                            // platform's simple_spinner_dropdown_item.
                            dataAdapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_city.setAdapter(dataAdapter_city);

                            // Preselects by the saved city id. If it is absent, indexOf returns
                            // -1.
                            selected_city_pos = City_list_id.indexOf(str_city_id);
                            spinner_city.setSelection(selected_city_pos);
                            // The listener is attached after the adapter and selection are set,
                            // unlike the region path, where it is attached before.
                            CityItemClick();
                        } catch (Exception e) {
                            Toast.makeText(Act_Edit_Billing_Address.this, "Internal Server Problem", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                dialog.dismiss();
                if (e instanceof TimeoutError || e instanceof NoConnectionError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "TimeoutError", Toast.LENGTH_LONG).show();
                } else if (e instanceof AuthFailureError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (e instanceof ServerError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "ServerError", Toast.LENGTH_LONG).show();
                } else if (e instanceof NetworkError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "NetworkError", Toast.LENGTH_LONG).show();
                } else if (e instanceof ParseError) {
                    Toast.makeText(Act_Edit_Billing_Address.this, "ParseError", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Act_Edit_Billing_Address.this,
                            e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // Uses the StateId committed by StateItemClick just before Get_City ran.
                String StateId = sp.getString("StateId", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("state_id", StateId);
                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(request);
    }
    /**
     * Stores the picked city for update_address. Picking the placeholder stores id "0" and name
     * "--Select City--", but the Update check on position 0 blocks sending them.
     */
    private void CityItemClick() {
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int sel_pos = spinner_city.getSelectedItemPosition();
                String CityName = City_list.get(position);
                String CityId = City_list_id.get(position);
                SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                spe.putString("CityId", CityId);
                spe.putString("CityName", CityName);
                // Saved as a String (position 3 becomes "3"), unlike the integer positions stored
                // for country and region, so any reader must use getString.
                spe.putString("sel_pos_city", position+"");
                spe.commit();



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens Act_Profile and finishes this screen. The key is still passed on to the
        // default handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogOnBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The same navigation as a successful update, but nothing is sent.
     */
    private void dialogOnBackPressed() {
        Intent i=new Intent(Act_Edit_Billing_Address.this,Act_Profile.class);
        startActivity(i);
        finish();
    }
}
