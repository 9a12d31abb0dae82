/*
 * Runs a registration screen that collects a customer's name, email, password, phone, customer
 * type and address, confirms the phone with a one-time code, and posts the account to a remote
 * service through Volley. At startup the customer types load, and that response starts the country
 * load. Choosing a country loads its states, and choosing a state loads its cities. The state and
 * city requests read their id parameter back from the "preferences" store, which the spinner
 * listener has just written. Each list keeps names and ids side by side, with a placeholder at
 * position 0. The sign-up control is shown only after the typed code matches the stored one, and
 * its handler validates the fields in a fixed order before create_user posts them.
 */
package com.quatedor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Registration extends AppCompatActivity {

    EditText etPostalCode;
    EditText etStreetAddress;
    /**
     * et_specification is shown only for the customer types named "mds" or "other" (see
     * CustomerTypeClick). et_otp sits inside ll_verify_otp, which becomes visible once the code
     * request succeeds.
     */
    EditText et_full_name, et_last_name, et_email, et_password, et_otp, et_mobile_no, et_specification;
    CheckBox cb_show_password;
    TextView tv_already_account, tv_request_otp, tv_verify_otp, tv_sign_up_now, tv_register_message;
    LinearLayout ll_verify_otp;
    /**
     * Values captured from the form when sign-up is tapped. The getParams overrides read these
     * fields when Volley builds the request body, so they hold whatever the last tap stored.
     * str_mobile_no is set only by the code-request handler.
     */
    String str_full_name, str_last_name, str_email, str_password, str_mobile_no, customer_id, status, userData;
    /**
     * Get_City looks up str_city_id in the city id list to choose the initial city row.
     */
    String str_city_id, specification, strpostalCode, strStreetAddress, str_country, str_state;
    /**
     * One shared progress dialog reference. Each request creates a new dialog and overwrites this
     * field, and each callback dismisses whatever the field holds at that moment.
     */
    ProgressDialog dialog;
    /**
     * Consulted before sign-up, before the code request, before the first catalog load and before
     * each state and city load. When it reports no connection, the caller shows a toast and sends
     * nothing.
     */
    ConnectionDetector cd;
    /**
     * Parallel lists: the name at position i pairs with the id at the same position. Position 0 is
     * the "--Select--" placeholder with id "0". Both lists are only appended to, so the
     * customer-type load is meant to run once.
     */
    ArrayList<String> Customer_type_list = new ArrayList<String>();
    ArrayList<String> Customer_type_list_id = new ArrayList<String>();
    /**
     * Final because dataAdapter_country is built over this exact list in init. Get_Country fills
     * it in place and never replaces it. Position 0 is "Select Country" with id "".
     */
    final List<String> Country_list = new ArrayList<String>();
    final List<String> Country_list_id = new ArrayList<String>();
    /**
     * Replaced with new empty lists on every country selection, before Get_State refills them and
     * binds a new adapter. Without that, the placeholder and the previous country's states would
     * pile up.
     */
    List<String> State_list = new ArrayList<String>();
    List<String> State_list_id = new ArrayList<String>();
    /**
     * Replaced with new empty lists on every state selection, before Get_City refills them and
     * builds its adapter.
     */
    List<String> City_list = new ArrayList<String>();
    List<String> City_list_id = new ArrayList<String>();
    /**
     * Snapshot taken at sign-up. strCountry holds the country id, while strState and strCity hold
     * the selected display names. create_user sends these three as country_id, region_id and city.
     */
    String strCity, strState, strCountry, strMobile;



    /**
     * Only the country adapter is created in init. The state, city and customer-type adapters are
     * created after each load, over the lists just filled.
     */
    ArrayAdapter<String> dataAdapter_country;
    ArrayAdapter<String> dataAdapter_state;
    ArrayAdapter<String> dataAdapter_city;
    ArrayAdapter<String> dataAdapter_Customer_type;

    ArrayList<HashMap<String, Object>> MyArrList_Address;

    /**
     * Set by the country listener and committed to "preferences". Get_State's getParams then
     * reloads it from there. It is "" while the placeholder row is chosen.
     */
    String CountryId;

    /**
     * Id of the chosen city. The placeholder row gives "", which the sign-up checks treat as no
     * city chosen.
     */
    String CityId;

    /**
     * selected_city_pos is written by Get_City from the str_city_id lookup. selected_cust_type is
     * the customer-type spinner position read at sign-up, where 0 means the placeholder.
     */
    int selected_city_pos;
    int selected_state_pos;
    int selected_country_pos;
    int selected_cust_type;

    Spinner spnCountry, spnState, spnCity, spinner_customer_type;
    /**
     * StateId is "" for the placeholder row. CustomerTypeId and CustomerTypeName are written by
     * the customer-type listener and reloaded from "preferences" at sign-up.
     */
    String  CountryName, StateId,
            StateName, CityName,
            CustomerTypeId, CustomerTypeName;



    /**
     * Inflates the registration layout and hands all view wiring and the first network load to
     * init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xml_registration);

        init();
    }




    /**
     * Binds the views and attaches the handlers for password visibility, sign-up, sign-in, code
     * request and code check. It then builds the country adapter and starts the chained catalog
     * load. The country adapter has to exist before that load, because Get_Country fills
     * Country_list and binds this adapter but never creates one.
     */
    void init() {

        this.MyArrList_Address = new ArrayList<>();

        cd = new ConnectionDetector(this);
        et_full_name = (EditText) findViewById(R.id.et_full_name);
        et_last_name = (EditText) findViewById(R.id.et_last_name);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        cb_show_password = (CheckBox) findViewById(R.id.cb_show_password);
        tv_sign_up_now = (TextView) findViewById(R.id.tv_sign_up_now);
        tv_register_message = (TextView) findViewById(R.id.tv_register_message);
        tv_already_account = (TextView) findViewById(R.id.tv_already_account);
        tv_request_otp = (TextView) findViewById(R.id.tv_request_otp);
        tv_verify_otp = (TextView) findViewById(R.id.tv_verify_otp);
        et_otp = (EditText) findViewById(R.id.et_otp);
        et_mobile_no = (EditText) findViewById(R.id.et_mobile_no);
        et_specification = (EditText) findViewById(R.id.et_specification);
        ll_verify_otp = (LinearLayout) findViewById(R.id.ll_verify_otp);

        etPostalCode = (EditText) findViewById(R.id.et_postal_code);
        etStreetAddress = (EditText) findViewById(R.id.et_street_address);
        spnCity = (Spinner) findViewById(R.id.spinner_city);
        spnCountry = (Spinner) findViewById(R.id.spinner_country);
        spnState = (Spinner) findViewById(R.id.spinner_state);
        spinner_customer_type = (Spinner) findViewById(R.id.spinner_customer_type);

        // Each toggle replaces the field's whole input type, so only the flags set here remain on
        // it.
        cb_show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    // masked password
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    // without the text class the field is no longer treated as a password, so it shows plain
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Reads every field afresh, then walks the validation chain. The account request goes out
        // only when every check passes and a connection is reported.
        tv_sign_up_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_full_name = et_full_name.getText().toString().trim();
                str_last_name = et_last_name.getText().toString().trim();
                str_email = et_email.getText().toString().trim();
                str_password = et_password.getText().toString().trim();
                specification = et_specification.getText().toString().trim();
                // Position 0 is the "--Select--" placeholder, so 0 means no customer type was
                // chosen.
                selected_cust_type = spinner_customer_type.getSelectedItemPosition();
                // Mobile, postal code and street address are read untrimmed, unlike the name,
                // email and password fields, so a value of only spaces passes their non-empty
                // checks. This is also the field's current text, not the str_mobile_no that
                // received the code.
                strMobile = et_mobile_no.getText().toString();
                strpostalCode = etPostalCode.getText().toString();
                strStreetAddress = etStreetAddress.getText().toString();
                strCountry = CountryId;
                strState = StateName;
                strCity = CityName;
                // The customer type id and name come from "preferences", where the customer-type
                // listener committed them on each selection.
                SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                CustomerTypeId = settings.getString("CustomerTypeId", "");
                CustomerTypeName = settings.getString("CustomerTypeName", "");

                // Checks run in this order and stop at the first failure, each showing one toast.
                // The email pattern is tested only after all required fields are present, and the
                // password checks come last.
                if (selected_cust_type == 0) {
                    Toast.makeText(getApplicationContext(), "Please Select Customer Type", Toast.LENGTH_SHORT).show();
                } else if (str_full_name.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Full Name", Toast.LENGTH_SHORT).show();
                } else if (str_last_name.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                } else if (str_email.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Email", Toast.LENGTH_SHORT).show();
                }else if (strMobile.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile No", Toast.LENGTH_SHORT).show();
                } else if (strStreetAddress.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Street Address", Toast.LENGTH_SHORT).show();
                } else if (strCountry == null || strCountry.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please select Country", Toast.LENGTH_SHORT).show();
                } else if (strState == null || "".equals(StateId)) {
                    Toast.makeText(getApplicationContext(), "Please Select State", Toast.LENGTH_SHORT).show();
                } else if (strCity == null || "".equals(CityId)) {
                    Toast.makeText(getApplicationContext(), "Please Select City", Toast.LENGTH_SHORT).show();
                } else if (strpostalCode.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Postal Code", Toast.LENGTH_SHORT).show();
                } else if (!Pattern.compile(Class_Global.regEx).matcher(str_email).matches()) {
                    Toast.makeText(getApplicationContext(), "Invalid Email id", Toast.LENGTH_SHORT).show();
                } else if (str_password.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else if (str_password.length() > 0 && str_password.length() < 6) {
                    Toast.makeText(getApplicationContext(), "Password should be minimum of 6 character", Toast.LENGTH_SHORT).show();
                } else {
                    if (cd.isConnectingToInternet() == true) {
                        // The first and last names are copied into Class_Global's shared fields
                        // before the request is sent.
                        Class_Global.reg_usr_fnm = "" + str_full_name;
                        Class_Global.reg_usr_lnm = "" + str_last_name;

                        create_user();
                    } else {
                        Toast.makeText(Act_Registration.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Opens the sign-in screen and finishes this one, so this activity is removed from the
        // back stack.
        tv_already_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_sign_in = new Intent(Act_Registration.this, Act_Sign_In.class);
                startActivity(intent_sign_in);
                finish();
            }
        });




        // Requires at least 10 characters after trimming, with no upper limit. It then creates a
        // code, stores it and asks the server to send it.
        tv_request_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_mobile_no = et_mobile_no.getText().toString().trim();
                if (str_mobile_no.length() == 0) {
                    Toast.makeText(Act_Registration.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (str_mobile_no.length() > 0 && str_mobile_no.length() < 10) {
                    Toast.makeText(Act_Registration.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                } else {
                    // five-digit code, sent by SMS and kept locally for the later check
                    SecureRandom random = new SecureRandom();
                    // nextInt(2) gives 0 or 1, so the first term is 10000 or 20000, and adding 0
                    // to 9999 gives a range of 10000 to 29999. For example, draws of 1 and 345
                    // give 20345.
                    int randomno = (random.nextInt(2) + 1) * 10000 + random.nextInt(10000);

                    SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();

                    // The code is stored as text before the connection check, so a tap without a
                    // connection still replaces any earlier code. The check handler compares
                    // against this stored value.
                    editor.putString("random_no", "" + randomno);
                    editor.commit();

                    if (cd.isConnectingToInternet() == true) {
                        verify_otp(randomno);
                    } else {
                        Toast.makeText(Act_Registration.this, "No Internet Connection.!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        tv_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the trimmed input with the stored code as plain text. A match shows the
                // sign-up control and hides the register message, and a mismatch hides sign-up
                // again.
                String str = et_otp.getText().toString().trim();
                SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                String rnd_no = sp.getString("random_no", "");
                if (str.equals(rnd_no)) {
                    tv_sign_up_now.setVisibility(View.VISIBLE);
                    tv_register_message.setVisibility(View.GONE);
                } else {
                    tv_sign_up_now.setVisibility(View.GONE);
                    Toast.makeText(Act_Registration.this, "You Have Entered Wrong OTP.!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Built over the final Country_list, which is still empty at this point. Get_Country adds
        // rows to it and binds the adapter to spnCountry.
        this.dataAdapter_country = new ArrayAdapter<String>(this, R.layout.xml_spinner_item, this.Country_list);
        this.dataAdapter_country.setDropDownViewResource(R.layout.xml_spinner_item);


        // Starts the chain: customer types, then countries. States and cities follow only from
        // spinner selections.
        if (cd.isConnectingToInternet()) {
            Get_Customer_type();
        } else {
            Toast.makeText(this, "No Internet Connection.!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the validated snapshot to user_create.php as form fields and shows a blocking dialog
     * until a response or an error arrives.
     */
    private void create_user() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "user_create.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONObject jObject = new JSONObject(response);

                            // Only three status strings are handled: "OK", the duplicate-email
                            // text and the unconfirmed-account text. Any other status dismisses
                            // the dialog and shows nothing more.
                            status = jObject.getString("status");
                            if (status.equals("OK")) {
                                // userData is itself a JSON string, so it is parsed a second time
                                // to get customer_id.
                                userData = jObject.getString("userData");

                                // Only the name, email and password fields are cleared. The phone,
                                // address and spinner selections keep their values.
                                et_full_name.setText("");
                                et_last_name.setText("");
                                et_email.setText("");
                                et_password.setText("");

                                JSONObject jsonObj = new JSONObject(userData);

                                customer_id = jsonObj.getString("customer_id");

                                String str_cus_id = customer_id;

                                // Marks the user as signed in under "sign_in_prefs" with the flag
                                // "1", the new customer id and the email used.
                                SharedPreferences settings = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("sign_in_flag", "1");
                                editor.putString("customer_id", customer_id);
                                editor.putString("email", str_email);

                                editor.commit();

                                new AlertDialog.Builder(Act_Registration.this).setTitle("QuateDor")
                                        .setMessage("You have registered successfully.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Class_Global.reg_from picks the next screen: 0
                                                // goes to Act_Main, and any other value goes to the
                                                // order-completion form. Both paths finish this
                                                // activity.
                                                if(Class_Global.reg_from==0)
                                                {
                                                    Intent intent_home = new Intent(Act_Registration.this, Act_Main.class);
                                                    startActivity(intent_home);
                                                    finish();
                                                }
                                                else
                                                {
                                                    Intent intent_returning = new Intent(Act_Registration.this, Act_Fill_Form_To_Complete_Order_After_Sign_In.class);
                                                    startActivity(intent_returning);
                                                    finish();
                                                }

                                            }
                                        }).show();
                            } else if (status.equals("This customer email already exists")) {
                                new AlertDialog.Builder(Act_Registration.this).setTitle("QuateDor")
                                        .setMessage("This email id is already registered with us.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", null)
                                        .show();
                            } else if (status.equals("This account is not confirmed.")) {
                                new AlertDialog.Builder(Act_Registration.this).setTitle("QuateDor")
                                        .setMessage("Account confirmation is required. Please, check your email for the confirmation link.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", null)
                                        .show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Internal Server Error..!", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport failures land here rather than in onResponse. The dialog is
                        // dismissed and the Volley error text is shown as is.
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("firstname", str_full_name);
                params.put("lastname", str_last_name);
                params.put("password", str_password);
                params.put("email", str_email);
                // group_id is the customer type id reloaded from "preferences" at sign-up. It is
                // "0" when the placeholder row was the last one committed.
                params.put("group_id", CustomerTypeId);
                params.put("specification", specification);
                params.put("telephone", strMobile);
                params.put("country_id", strCountry);
                // region_id carries the state's display name copied from StateName, and city
                // carries the city's display name.
                params.put("region_id", strState);
                params.put("city", strCity);
                params.put("post_code", strpostalCode);
                params.put("street_name", strStreetAddress);
                return params;
            }
        };
        // Sets a 25-second socket timeout, with Volley's default retry count and backoff
        // multiplier. Every request in this class uses the same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created for each request instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }
    /**
     * Runs the default back handling and then finishes explicitly, so the activity ends either
     * way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens Act_Main and finishes this activity.
     */
    private void dialogOnBackPressed() {
        Intent intent;
        intent = new Intent(this, Act_Main.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the mobile number and the generated code to smsotp.php. On a "true" status it reveals
     * the code-entry panel and focuses its field.
     */
    public void verify_otp(final int randomno) {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "smsotp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONObject jObject = new JSONObject(response);

                            status = jObject.getString("status");
                            // status is compared as the string "true", so a response holding a
                            // JSON boolean would need getString to yield that text.
                            if (status.equals("true")) {
                                ll_verify_otp.setVisibility(View.VISIBLE);
                                et_otp.requestFocus();
                            } else {
                                Toast.makeText(getApplicationContext(), "Internal Server Error.!Please Try Later.!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Internal Server Error.!Please Try Later.!", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // str_mobile_no was trimmed and length-checked by the request handler just before
                // this call.
                params.put("mobile_no", str_mobile_no);
                params.put("otp", "" + randomno);

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Fetches customer groups from getgroups.php, fills the placeholder-led lists, binds the
     * spinner and only then attaches its listener.
     */
    private void Get_Customer_type() {

        dialog = new ProgressDialog(this);
        dialog.setTitle("Getting Customer Type");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "getgroups.php",
                new Response.Listener<String>() {
                    JSONArray jarray = null;

                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        // The country load is started before this response is parsed, so it runs
                        // even when parsing fails. It also replaces dialog immediately after the
                        // dismiss above.
                        Get_Country();
                        try {
                            this.jarray = new JSONArray(response);
                            // Placeholder first, so server row index becomes list position index +
                            // 1 and the two lists stay aligned.
                            Customer_type_list.add(0, "--Select--");
                            Customer_type_list_id.add(0, "0");
                            for (int index = 0; index < this.jarray.length(); index++) {
                                JSONObject jsonObj = this.jarray.getJSONObject(index);
                                Map<String, Object> map = new HashMap<>();
                                Customer_type_list.add(index + 1, jsonObj.getString("type"));
                                Customer_type_list_id.add(index + 1, jsonObj.getString("id"));
                            }
                            Act_Registration.this.dataAdapter_Customer_type = new ArrayAdapter(Act_Registration.this, android.R.layout.simple_spinner_dropdown_item, Customer_type_list);
                            Act_Registration.this.dataAdapter_Customer_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Act_Registration.this.spinner_customer_type.setAdapter(Act_Registration.this.dataAdapter_Customer_type);
                            // The listener is attached only after the adapter is set, so the lists
                            // it indexes are already filled.
                            CustomerTypeClick();
                        } catch (Exception e) {
                            Toast.makeText(Act_Registration.this, "Internal Server Error.!", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // NoConnectionError is tested before NetworkError because Volley makes it
                        // a subclass of NetworkError, and both it and a timeout show
                        // "TimeoutError". The same ordering is repeated in the country, state and
                        // city handlers.
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(Act_Registration.this, "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Act_Registration.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof com.android.volley.ServerError) {
                            Toast.makeText(Act_Registration.this, "ServerError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Act_Registration.this, "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Act_Registration.this, "ParseError", Toast.LENGTH_LONG).show();
                        }else
                        {
                            Toast.makeText(Act_Registration.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
    /**
     * Each selection copies the row's name and id, shows or hides the specification field, and
     * commits the id, name and position to "preferences", where sign-up reads them back.
     */
    private void CustomerTypeClick() {
        this.spinner_customer_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                spinner_customer_type.getSelectedItemPosition();
                CustomerTypeName = Customer_type_list.get(i);
                CustomerTypeId = Customer_type_list_id.get(i);

                // The name test ignores case, so "MDS" and "Other" also show the specification
                // field.
                if(CustomerTypeName.equalsIgnoreCase("mds") || CustomerTypeName.equalsIgnoreCase("other"))
                {
                    et_specification.setVisibility(View.VISIBLE);

                }
                else
                {
                    et_specification.setVisibility(View.GONE);

                }
                SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("CustomerTypeId", CustomerTypeId);
                editor.putString("CustomerTypeName", CustomerTypeName);
                // The position is stored as a string here, while the country and state positions
                // use putInt, so anything reading these keys needs the matching getter.
                editor.putString("sel_pos_cust_type", "" + i);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Fetches countries from country.php with no parameters and appends them to the final
     * Country_list behind the placeholder.
     */
    private void Get_Country() {

        dialog = new ProgressDialog(this);
        dialog.setTitle("Getting Country");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "country.php",
                new Response.Listener<String>() {
                    JSONArray jarray = null;

                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            this.jarray = new JSONArray(response);
                            Country_list.add(0, "Select Country");
                            Country_list_id.add(0, "");
                            for (int index = 0; index < this.jarray.length(); index++) {
                                JSONObject jsonObj = this.jarray.getJSONObject(index);
                                Map<String, Object> map = new HashMap<>();
                                Country_list.add(jsonObj.getString("name"));
                                Country_list_id.add(jsonObj.getString("country_id"));
                                Act_Registration.this.spnCountry.setAdapter(Act_Registration.this.dataAdapter_country);
                            }

                            // Preselects the row named exactly "India". indexOf returns -1 when no
                            // such row exists.
                            int spinnerPosition = Country_list.indexOf("India");
                            spnCountry.setSelection(spinnerPosition);
                            // The listener is attached only after the list is filled and the
                            // preselection is set.
                            CountryItemClick();
                        } catch (Exception e) {
                            Toast.makeText(Act_Registration.this, "No internet connection..!", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(Act_Registration.this, "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Act_Registration.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof com.android.volley.ServerError) {
                            Toast.makeText(Act_Registration.this, "ServerError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Act_Registration.this, "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Act_Registration.this, "ParseError", Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(Act_Registration.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Each selection commits the country id, name and int position to "preferences" and then
     * starts a fresh state load for that country.
     */
    private void CountryItemClick() {
        this.spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                spnCountry.getSelectedItemPosition();

                CountryName = Country_list.get(i);
                CountryId = Country_list_id.get(i);

                SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("CountryId", CountryId);
                editor.putString("CountryName", CountryName);
                editor.putInt("sel_pos", i);
                editor.commit();

                // The "preferences" commit above has to happen first, because Get_State's
                // getParams reads CountryId back from there.
                if (cd.isConnectingToInternet() && CountryId != "") {
                    // Both state lists are replaced with new empty ones before the reload. The old
                    // adapter keeps pointing at the old lists until Get_State binds a new adapter.
                    State_list = new ArrayList();
                    State_list_id = new ArrayList();
                    Get_State();
                } else
                    Toast.makeText(Act_Registration.this, "No internet connection..!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Posts country_id to region.php, fills the new state lists behind a "Select State"
     * placeholder, binds a fresh adapter and then attaches the state listener.
     */
    private void Get_State() {
        dialog = new ProgressDialog(this);
        dialog.setTitle("Getting States");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "region.php",
                new Response.Listener<String>() {
                    JSONArray jarray = null;

                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            this.jarray = new JSONArray(response);
                            Act_Registration.this.State_list.add(0, "Select State");
                            Act_Registration.this.State_list_id.add(0, "");
                            for (int index = 0; index < this.jarray.length(); index++) {
                                JSONObject jsonObj = this.jarray.getJSONObject(index);
                                Map<String, Object> map = new HashMap();
                                Act_Registration.this.State_list.add(index + 1, jsonObj.getString("default_name"));
                                Act_Registration.this.State_list_id.add(index + 1, jsonObj.getString("region_id"));
                            }
                            Act_Registration.this.dataAdapter_state = new ArrayAdapter(Act_Registration.this, R.layout.xml_spinner_item, Act_Registration.this.State_list);
                            Act_Registration.this.dataAdapter_state.setDropDownViewResource(R.layout.xml_spinner_item);
                            Act_Registration.this.spnState.setAdapter(Act_Registration.this.dataAdapter_state);
                            StateItemClick();
                        } catch (Exception e) {
                            Toast.makeText(Act_Registration.this, "No internet connection..!", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(Act_Registration.this, "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Act_Registration.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof com.android.volley.ServerError) {
                            Toast.makeText(Act_Registration.this, "ServerError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Act_Registration.this, "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Act_Registration.this, "ParseError", Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(Act_Registration.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // Reads the id the country listener just committed, and also overwrites the
                // CountryId field with it.
                CountryId = settings.getString("CountryId", "");

                Map<String, String> params = new HashMap();
                params.put("country_id", CountryId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
    /**
     * Each selection commits the state id, name and int position and then starts a fresh city load
     * for that state.
     */
    private void StateItemClick() {
        this.spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                spnState.getSelectedItemPosition();

                StateName = State_list.get(i);
                StateId = State_list_id.get(i);

                SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("StateId", StateId);
                editor.putString("StateName", StateName);
                editor.putInt("sel_pos_state", i);
                editor.commit();

                if (Act_Registration.this.cd.isConnectingToInternet() && StateId != "") {
                    // As with states, the city lists are replaced so the new load starts from
                    // empty lists, and the previous adapter keeps the old ones.
                    City_list = new ArrayList();
                    City_list_id = new ArrayList();
                    Get_City();
                } else
                    Toast.makeText(Act_Registration.this, "No internet connection..!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Posts state_id to getcity.php, fills the new city lists behind a "--Select City--"
     * placeholder, binds a fresh adapter, tries to preselect a city and then attaches the city
     * listener.
     */
    private void Get_City() {

        dialog = new ProgressDialog(this);
        dialog.setTitle("Getting Cities");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "getcity.php",
                new Response.Listener<String>() {
                    JSONArray jarray = null;

                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            this.jarray = new JSONArray(response);
                            this.jarray.length();
                            City_list.add(0, "--Select City--");
                            City_list_id.add(0, "");
                            for (int index = 0; index < this.jarray.length(); index++) {
                                JSONObject jsonObj = this.jarray.getJSONObject(index);
                                Map<String, Object> map = new HashMap();
                                City_list.add(index + 1, jsonObj.getString("default_name"));
                                City_list_id.add(index + 1, jsonObj.getString("city_id"));
                            }
                            Act_Registration.this.dataAdapter_city = new ArrayAdapter(Act_Registration.this, R.layout.xml_spinner_item, Act_Registration.this.City_list);
                            Act_Registration.this.dataAdapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Act_Registration.this.spnCity.setAdapter(Act_Registration.this.dataAdapter_city);

                            // Looks up str_city_id among the loaded ids. indexOf gives -1 when it
                            // is not found, and that value goes straight to setSelection.
                            selected_city_pos = City_list_id.indexOf(str_city_id);
                            spnCity.setSelection(selected_city_pos);

                            CityItemClick();
                        } catch (Exception e) {
                            Toast.makeText(Act_Registration.this, "Internal Server Problem", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(Act_Registration.this, "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Act_Registration.this, "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof com.android.volley.ServerError) {
                            Toast.makeText(Act_Registration.this, "ServerError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Act_Registration.this, "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Act_Registration.this, "ParseError", Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(Act_Registration.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // Reads the StateId that the state listener committed just before calling this
                // load.
                String stateId = settings.getString("StateId", "");

                Map<String, String> params = new HashMap();
                params.put("state_id", stateId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
    /**
     * Each selection copies the city name and id into the fields the sign-up checks use and
     * commits them, along with the position as a string, to "preferences".
     */
    private void CityItemClick() {
        this.spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                spnCity.getSelectedItemPosition();

                CityName = City_list.get(i);
                CityId = City_list_id.get(i);

                SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("CityId", CityId);
                editor.putString("CityName", CityName);
                editor.putString("sel_pos_city", "" + i);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

}
