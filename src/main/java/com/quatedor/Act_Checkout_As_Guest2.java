/*
 * Guest checkout screen that collects a billing address, an optional separate shipping address and
 * an email, then posts them to the server's cart-totals endpoint. On creation it reads saved
 * addresses and their default flags from shared preferences, prefills both forms when the four
 * flags match one of four fixed patterns, and requests the country list. Picking a country saves
 * its id in the "preferences" file and starts a state download whose request reads that id back
 * from the same file; picking a state saves its code there as well. Submitting validates the form,
 * copies the values into the "prefs" file and, when the server answers with status "success",
 * opens the shipping-methods screen.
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

/**
 * The activity registers itself as the submit button's click listener, and onClick acts only on
 * that button's id. All screen state lives in fields that listeners and network callbacks share,
 * and they all run on the main thread.
 */
public class Act_Checkout_As_Guest2 extends Act_ActionBar implements View.OnClickListener
{
	Button btn_submit;
	/**
	 * Snackbars are anchored by looking up R.id.ll_coordinatelayout again each time, not through
	 * this field.
	 */
	LinearLayout ll_shipping_address, ll_coordinatelayout;

	EditText et_billing_first_name, et_billing_last_name, et_billing_contact_no, et_billing_address, 
	et_billing_city, et_billing_zipcode, et_shipping_first_name, et_shipping_last_name, et_shipping_contact_no,
	et_shipping_address, et_shipping_city, et_shipping_zipcode;

	/**
	 * onClick fills these with trimmed text from the form. submit_form's getParams reads them when
	 * Volley sends the request, so onClick must set them before it calls submit_form.
	 */
	String billing_first_name, billing_last_name, billing_contact_no, billing_address, billing_city, billing_zipcode, 
	shipping_first_name, shipping_last_name, shipping_contact_no, shipping_address, shipping_city, shipping_zipcode;

	/**
	 * These are spinner positions, not country ids. They are saved into "prefs" as decimal
	 * strings; for example, position 4 is stored as "4".
	 */
	int billing_country, shipping_country;
	/**
	 * Each holds either the typed state text or the state spinner position as a string, depending
	 * on which of the two views is shown at submit time.
	 */
	String billing_state, shipping_state;

	Spinner spinner_billing_country, spinner_billing_state, spinner_shipping_country, spinner_shipping_state;
	/**
	 * Country_list_id and Country_list are parallel lists, so index i in one describes the same
	 * country as index i in the other. Both are final and only appended to, so the adapter built
	 * over Country_list keeps seeing the same list object.
	 */
	final List<String> Country_list_id = new ArrayList<String>();
	final List<String> Country_list = new ArrayList<String>();
	/**
	 * Built in init over Country_list and shared by the billing and shipping country spinners, so
	 * both always offer the same entries in the same order.
	 */
	ArrayAdapter<String> dataAdapter_country;
	/**
	 * Shared by Get_Country and submit_form. The two state downloads use their own local dialogs,
	 * so a state download can overlap one of these requests.
	 */
	ProgressDialog dialog;
	ConnectionDetector cd;
	RadioGroup rg_address;
	RadioButton rb_billing_n_shipping_address, rb_shipping_to_different_address;

	/**
	 * pos is the child index of the checked radio button, set by the radio group listener. The
	 * other fields record the spinner positions found when prefilling from saved addresses.
	 */
	int pos, selected_country_pos, selected_state_pos;
	int selected_country_pos_b, selected_country_pos_s, selected_region_pos, selected_region_pos_b, selected_region_pos_s;
	/**
	 * These are scratch values that any country or state listener may overwrite. They hold
	 * whatever the most recent selection wrote, whether that was billing or shipping.
	 */
	String CountryId, CountryName, StateId, StateName;

	//--The following are for retrieving Shared Preference Values --//
	String 
	customer_address_id_b = "", city_b = "", country_id_b = "", firstname_b = "", lastname_b = "", postcode_b = "",
	region_b = "", street_b = "", telephone_b = "", is_default_billing_b = "", is_default_shipping_b = "",

	customer_address_id_s = "", city_s = "", country_id_s = "", firstname_s = "", lastname_s = "", postcode_s = "",
	region_s = "", street_s = "", telephone_s = "", is_default_billing_s = "", is_default_shipping_s = "", country_id_shipping = "", CountryId_shipping = "", 
	customer_id = "", email = "";

	/**
	 * onClick loads these from the "preferences" file just before saving them to "prefs", and
	 * submit_form posts the ids. They default to empty strings.
	 */
	String CountryId_billing = "", CountryName_billing = "", StateId_billing = "", StateName_billing = "",
	CountryName_shipping = "", StateId_shipping = "", StateName_shipping = "";

	/**
	 * Filled from the email field in onClick and posted as "email" by submit_form.
	 */
	private String Cust_email = "";

	/**
	 * Containers for the state spinners. When a country has no states they are hidden and the
	 * matching free-text state field is shown instead.
	 */
	FrameLayout frame_state_spinner_billing, frame_state_spinner_shipping;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.xml_checkout_as_guest);

		init();
	}

	/**
	 * Wires the screen in order: finds the views, loads saved addresses and the signed-in email,
	 * starts the country download, builds the country adapter, installs the radio listener and
	 * prefills the text fields from the saved addresses.
	 */
	void init()
	{
		frame_state_spinner_billing = (FrameLayout)findViewById(R.id.frame_state_spinner);
		frame_state_spinner_shipping = (FrameLayout)findViewById(R.id.frame_state_spinner_shipping);
		txt_state_billing = (EditText) findViewById(R.id.txt_state_billing);
		txt_state_shipping = (EditText) findViewById(R.id.txt_state_shipping);
		// The email field is prefilled from "sign_in_prefs" further down and read back on submit
		// as Cust_email.
		et_billing_email_addr = (EditText) findViewById(R.id.et_billing_email_addr);  
		ll_coordinatelayout = (LinearLayout) findViewById(R.id.ll_coordinatelayout);  
		
        cd = new ConnectionDetector(Act_Checkout_As_Guest2.this);
		rg_address = (RadioGroup) findViewById(R.id.rg_address);

		//--Billing Address--//
		et_billing_first_name = (EditText)findViewById(R.id.et_billing_first_name);
		et_billing_last_name = (EditText)findViewById(R.id.et_billing_last_name);
		et_billing_contact_no = (EditText)findViewById(R.id.et_billing_contact_no);
		et_billing_address = (EditText)findViewById(R.id.et_billing_address);
		et_billing_city = (EditText)findViewById(R.id.et_billing_city);
		spinner_billing_country = (Spinner)findViewById(R.id.spinner_billing_country);
		spinner_billing_state = (Spinner)findViewById(R.id.frame_state_spinner_billing);
		et_billing_zipcode = (EditText)findViewById(R.id.et_billing_zipcode);

		//--Shipping To Different Address--//
		rb_billing_n_shipping_address = (RadioButton)findViewById(R.id.rb_billing_n_shipping_address);
		rb_shipping_to_different_address = (RadioButton)findViewById(R.id.rb_shipping_to_different_address);
		ll_shipping_address = (LinearLayout)findViewById(R.id.ll_shipping_address);
		et_shipping_first_name = (EditText)findViewById(R.id.et_shipping_first_name);
		et_shipping_last_name = (EditText)findViewById(R.id.et_shipping_last_name);
		et_shipping_contact_no = (EditText)findViewById(R.id.et_shipping_contact_no);
		et_shipping_address = (EditText)findViewById(R.id.et_shipping_address);
		et_shipping_city = (EditText)findViewById(R.id.et_shipping_city);
		spinner_shipping_country = (Spinner)findViewById(R.id.spinner_shipping_country);
		spinner_shipping_state = (Spinner)findViewById(R.id.spinner_shipping_state);
		et_shipping_zipcode = (EditText)findViewById(R.id.et_shipping_zipcode);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		// Registering the activity itself ties the button to onClick.
		btn_submit.setOnClickListener(this);

		//--Getting data from shared preference (Billing address)--//
		SharedPreferences bb = getSharedPreferences("billing_add_prefs",MODE_PRIVATE);
		// Every value falls back to an empty string when it is missing. With nothing saved, none
		// of the four flag patterns used below can match, so the forms stay empty and no saved
		// country or state is preselected.
		customer_address_id_b = bb.getString("customer_address_id_b", "");
		city_b = bb.getString("city_b", "");
		country_id_b = bb.getString("country_id_b", "");
		firstname_b = bb.getString("firstname_b", "");  
		lastname_b = bb.getString("lastname_b", "");
		postcode_b = bb.getString("postcode_b", "");
		region_b = bb.getString("region_b", "");
		street_b = bb.getString("street_b", "");
		telephone_b = bb.getString("telephone_b", "");
		is_default_billing_b = bb.getString("is_default_billing_b", "");
		is_default_shipping_b = bb.getString("is_default_shipping_b", "");

		//--Getting data from shared preference (Shipping address)--//
		SharedPreferences ss = getSharedPreferences("billing_add_prefs",MODE_PRIVATE);
		// Shipping values use the _s suffix and are read from the same "billing_add_prefs" file as
		// the billing values.
		customer_address_id_s = ss.getString("customer_address_id_s", "");
		city_s = ss.getString("city_s", "");
		country_id_s = ss.getString("country_id_s", "");
		firstname_s = ss.getString("firstname_s", "");
		lastname_s = ss.getString("lastname_s", "");
		postcode_s = ss.getString("postcode_s", "");
		region_s = ss.getString("region_s", "");
		street_s = ss.getString("street_s", "");
		telephone_s = ss.getString("telephone_s", "");
		is_default_billing_s = ss.getString("is_default_billing_s", "");
		is_default_shipping_s = ss.getString("is_default_shipping_s", "");
		
		//--Getting data from shared preference--//
		SharedPreferences s = getSharedPreferences("sign_in_prefs",MODE_PRIVATE);
		// customer_id is loaded here but submit_form posts an empty customer_id.
		customer_id = s.getString("customer_id", "");  
		email = s.getString("email", "");

		// getString never returns null here because of the "" default, so the field shows either
		// the saved email or nothing.
		et_billing_email_addr.setText(""+email); 

		// The country download starts only when cd.isConnectingToInternet() returns true.
		// Otherwise the toast appears and both country spinners stay empty until the screen is
		// opened again.
		if(cd.isConnectingToInternet())
		{
			Get_Country(); 
		}
		else
		{
			Toast.makeText(Act_Checkout_As_Guest2.this, "No internet connection", Toast.LENGTH_SHORT).show();
		}

		// The adapter is created after Get_Country returns. Volley delivers responses on the main
		// thread only after init has finished, so the adapter exists by the time the response
		// handler attaches it.
		dataAdapter_country = new ArrayAdapter<String>(this, R.layout.xml_spinner_item, Country_list);
		dataAdapter_country.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	

		rg_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// indexOfChild counts every child of the group in layout order, so the value
				// depends on the radio buttons' positions in the layout, not their ids. If the
				// second child is checked, pos is 1.
				pos = rg_address.indexOfChild(findViewById(rg_address.getCheckedRadioButtonId()));

				// Index 1 shows the separate shipping form. Any other index hides the form and
				// makes shipping follow billing.
				if(pos == 1)
				{
					//--Shipping address is different from billing address//
					ll_shipping_address.setVisibility(View.VISIBLE);

					//--Billing address is default & shipping address is same as billing address--//
					if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false"))
					{
						// country_id_shipping takes the country of whichever saved address the
						// flags mark for shipping. If no pattern matches, it keeps its previous
						// value, which starts as an empty string.
						country_id_shipping = country_id_b;
					}
					//--Shipping address is default--//
					else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true"))
					{
						country_id_shipping = country_id_s;
					}
					else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true"))
					{
						country_id_shipping = country_id_s;
					}
					else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false"))
					{
						country_id_shipping = country_id_b;
					}
				}
				else
				{
					//--Shipping address is same as billing address--//
					ll_shipping_address.setVisibility(View.GONE);

					// In the same-address case, the billing country saved by the billing spinner
					// listener is copied into the shipping keys. Any later read of
					// CountryId_shipping then sees the billing country.
					SharedPreferences sh = getSharedPreferences("preferences",MODE_PRIVATE);
					CountryId = sh.getString("CountryId_billing", "");
					CountryName = sh.getString("CountryName_billing", "");

					SharedPreferences shared = getSharedPreferences("preferences", MODE_PRIVATE);
					SharedPreferences.Editor edit = shared.edit();
					edit.putString("CountryId_shipping", CountryId);
					edit.putString("CountryName_shipping", CountryName);
					// commit writes synchronously, so the shipping keys are already updated when
					// the next read or request uses them.
					edit.commit();

					SharedPreferences sh1 = getSharedPreferences("preferences",MODE_PRIVATE);
					// The billing state is mirrored into the shipping state keys in the same way
					// the country was.
					StateId = sh1.getString("StateId_billing", "");
					StateName = sh1.getString("StateName_billing", "");

					SharedPreferences shared1 = getSharedPreferences("preferences", MODE_PRIVATE);
					SharedPreferences.Editor edit1 = shared1.edit();
					edit1.putString("StateId_shipping", StateId);
					edit1.putString("StateName_shipping", StateName);
					edit1.commit();
				}
			}
		});

		//--Billing address is default & shipping address is same as billing address--//

		if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false"))
		{
			//--Billing Address--//
			et_billing_first_name.setText(firstname_b);
			// The four patterns compare exact "true"/"false" strings. With billing true/true and
			// shipping false/false, both forms are filled from the billing copy. With billing
			// false/false and shipping true/true, both are filled from the shipping copy. With
			// billing true/false and shipping false/true, each form is filled from its own copy.
			// With billing false/true and shipping true/false, the copies are swapped. Any other
			// mix, including empty values, prefills nothing.
			et_billing_last_name.setText(lastname_b);
			et_billing_contact_no.setText(telephone_b);
			et_billing_address.setText(street_b);
			et_billing_city.setText(city_b);
			et_billing_zipcode.setText(postcode_b);

			//--Shipping address is same as Bill Address--//
			et_shipping_first_name.setText(firstname_b);
			// The shipping form gets the same billing values, so it already matches if the user
			// switches to a separate shipping address.
			et_shipping_last_name.setText(lastname_b);
			et_shipping_contact_no.setText(telephone_b);
			et_shipping_address.setText(street_b);
			et_shipping_city.setText(city_b);
			et_shipping_zipcode.setText(postcode_b);
		}
		//--Shipping address is default--//
		else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true"))
		{
			//--Shipping Address--//
			et_billing_first_name.setText(firstname_s);
			// Pattern two: the saved shipping address marks itself default for both roles, so both
			// forms use the _s values.
			et_billing_last_name.setText(lastname_s);
			et_billing_contact_no.setText(telephone_s);
			et_billing_address.setText(street_s);
			et_billing_city.setText(city_s);
			et_billing_zipcode.setText(postcode_s);

			//--Shipping Address--//
			et_shipping_first_name.setText(firstname_s);
			et_shipping_last_name.setText(lastname_s);
			et_shipping_contact_no.setText(telephone_s);
			et_shipping_address.setText(street_s);
			et_shipping_city.setText(city_s);
			et_shipping_zipcode.setText(postcode_s);
		}

		//--Billing address is default & shipping address is different--//
		else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true"))
		{
			//--Billing Address--//
			et_billing_first_name.setText(firstname_b);
			// Pattern three: each saved address is default for its own role, so billing gets the
			// _b values and shipping gets the _s values below.
			et_billing_last_name.setText(lastname_b);
			et_billing_contact_no.setText(telephone_b);
			et_billing_address.setText(street_b);
			et_billing_city.setText(city_b);
			et_billing_zipcode.setText(postcode_b);

			//--Shipping Address--//
			et_shipping_first_name.setText(firstname_s);
			et_shipping_last_name.setText(lastname_s);
			et_shipping_contact_no.setText(telephone_s);
			et_shipping_address.setText(street_s);
			et_shipping_city.setText(city_s);
			et_shipping_zipcode.setText(postcode_s);
		}
		else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false"))
		{
			//--Shipping Address--//
			et_billing_first_name.setText(firstname_s);
			// Pattern four: the roles are crossed, so the billing form takes the _s values and the
			// shipping form takes the _b values.
			et_billing_last_name.setText(lastname_s);
			et_billing_contact_no.setText(telephone_s);
			et_billing_address.setText(street_s);
			et_billing_city.setText(city_s);
			et_billing_zipcode.setText(postcode_s);

			//--Billing Address--//
			et_shipping_first_name.setText(firstname_b);
			et_shipping_last_name.setText(lastname_b);
			et_shipping_contact_no.setText(telephone_b);
			et_shipping_address.setText(street_b);
			et_shipping_city.setText(city_b);
			et_shipping_zipcode.setText(postcode_b);
		}
	}

	/**
	 * Downloads the country list, fills both country spinners from it, installs their selection
	 * listeners and preselects the saved country. Selecting a country in turn starts the state
	 * downloads.
	 */
	private void Get_Country() 
	{
		dialog = new ProgressDialog(Act_Checkout_As_Guest2.this);
		dialog.setTitle("Getting Country");
		dialog.setMessage("wait while loading..!!");
		// The dialog cannot be cancelled, so it stays up until either the response listener or the
		// error listener dismisses it.
		dialog.setCancelable(false);
		dialog.show();

		// The POST carries no parameters because this request does not override getParams.
		StringRequest strReq = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "country.php", 
				new Response.Listener<String>() 
		{
			JSONArray arr = null;

			@Override
			public void onResponse(String response)
			{
				// The dialog is dismissed before parsing so it closes even when parsing throws.
				dialog.dismiss();

				try
				{
					// The body must be a top-level JSON array. Anything else throws, and the catch
					// below shows a toast instead.
					arr = new JSONArray(response) ;

					for(int i = 0; i < arr.length(); i++)
					{
						JSONObject jObj = arr.getJSONObject(i);

						HashMap<String, String> map_for_spinner = new HashMap<String, String>();
						// Each object must have "name" and "country_id". For example,
						// [{"name":"A","country_id":"X"}] gives Country_list ["A"] and
						// Country_list_id ["X"]. A missing key throws and skips the rest of the
						// list and the preselection.
						Country_list.add(jObj.getString("name"));

						Country_list_id.add(jObj.getString("country_id"));

						spinner_billing_country.setAdapter(dataAdapter_country);
						spinner_shipping_country.setAdapter(dataAdapter_country);

						CountryItemClick();		
					}

					// Preselection looks up the saved country id in Country_list_id, which is why
					// the two lists must stay parallel. Changing a selection runs the listeners
					// installed by CountryItemClick, which save the country and download its
					// states.
					if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false"))
					{
						// In pattern one, the billing address supplies the country for both
						// spinners.
						selected_country_pos = Country_list_id.indexOf(country_id_b); 
						spinner_billing_country.setSelection(selected_country_pos);
						spinner_shipping_country.setSelection(selected_country_pos);
					}
					else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true"))
					{
						// In pattern two, the shipping address supplies the country for both
						// spinners.
						selected_country_pos = Country_list_id.indexOf(country_id_s);
						spinner_billing_country.setSelection(selected_country_pos);
						spinner_shipping_country.setSelection(selected_country_pos);
					}
					else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true"))
					{
						// In patterns three and four, each spinner gets its own saved country,
						// looked up separately.
						selected_country_pos_b = Country_list_id.indexOf(country_id_b); 
						spinner_billing_country.setSelection(selected_country_pos_b);

						selected_country_pos_s = Country_list_id.indexOf(country_id_s);
						spinner_shipping_country.setSelection(selected_country_pos_s);
					}
					else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false"))
					{
						// The crossed pattern puts the _s country on the billing spinner and the
						// _b country on the shipping spinner, matching the crossed prefill in
						// init.
						selected_country_pos_b = Country_list_id.indexOf(country_id_s); 
						spinner_billing_country.setSelection(selected_country_pos_b);

						selected_country_pos_s = Country_list_id.indexOf(country_id_b);
						spinner_shipping_country.setSelection(selected_country_pos_s);
					}
				}
				catch (Exception e)
				{
					// Any JSON or lookup failure here shows this connection message, even when the
					// network request itself succeeded.
					Toast.makeText(Act_Checkout_As_Guest2.this, "No internet connection..!", Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				dialog.dismiss();
				String message = null;

				// In Volley, NoConnectionError is a subclass of NetworkError. Testing it here
				// first means it shows "TimeoutError" and never reaches the NetworkError branch
				// below.
				if (error instanceof TimeoutError || error instanceof NoConnectionError) 
				{
					message = "TimeoutError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();         
				} 
				else if (error instanceof AuthFailureError) 
				{
					message = "AuthFailureError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();
				} 
				else if (error instanceof ServerError) 
				{
					message = "ServerError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();

				} 
				else if (error instanceof NetworkError) 
				{
					message = "NetworkError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();

				}
				else if (error instanceof ParseError) 
				{
					message = "ParseError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();
				}
				else
				{
					// Errors that fit none of the known subclasses show the error's own toString
					// text.
					message = error.toString();
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();
				}     
			}
		});

		// The first attempt gets a 25000 ms timeout, with Volley's default retry count and backoff
		// multiplier.
		strReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Each call creates a new RequestQueue instead of reusing a shared one.
		RequestQueue queue = Volley.newRequestQueue(Act_Checkout_As_Guest2.this);
		queue.add(strReq);
	}

	/**
	 * Installs the selection listeners for both country spinners. Each listener saves the chosen
	 * country into "preferences" and then downloads that country's states.
	 */
	private void CountryItemClick()
	{
		spinner_billing_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id)
			{
				spinner_billing_country.getSelectedItemPosition();
				// pos indexes both parallel lists. For example, position 2 gives the third name
				// and the third id.
				CountryName = Country_list.get(pos);
				CountryId = Country_list_id.get(pos);

				SharedPreferences shared = getSharedPreferences("preferences", MODE_PRIVATE); 
				SharedPreferences.Editor edit = shared.edit();
				// The commit must happen before Get_State_for_billing, because that request's
				// getParams reads CountryId_billing from this file when the request is sent.
				edit.putString("CountryId_billing", CountryId);
				edit.putString("CountryName_billing", CountryName);  
				// sel_pos is written to "preferences" but is not read anywhere in this class.
				edit.putInt("sel_pos", pos);
				edit.commit();
				//-------Get States-------//

				if(cd.isConnectingToInternet())
				{
					// New lists are created before every download so the previous country's states
					// are not mixed in. The response builds a new adapter over these lists.
					State_list_billing = new ArrayList<String>();
					State_list_id_billing = new ArrayList<String>();

					Get_State_for_billing();
				}
				else
				{
					Toast.makeText(Act_Checkout_As_Guest2.this, "No internet connection..!", Toast.LENGTH_LONG).show();
				}				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

		// The shipping listener mirrors the billing one but writes the _shipping keys, which the
		// shipping state request reads.
		spinner_shipping_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id)
			{
				spinner_shipping_country.getSelectedItemPosition();
				CountryName = Country_list.get(pos);
				CountryId = Country_list_id.get(pos);

				SharedPreferences shared = getSharedPreferences("preferences", MODE_PRIVATE); 
				SharedPreferences.Editor edit = shared.edit();
				edit.putString("CountryId_shipping", CountryId);
				edit.putString("CountryName_shipping", CountryName);  
				edit.putInt("sel_pos_shipping", pos);

				edit.commit();

				SharedPreferences sh = getSharedPreferences("preferences",MODE_PRIVATE);
				// Reading back with CountryId as the default returns the id that was just
				// committed.
				CountryId_shipping = sh.getString("CountryId_shipping", CountryId);

				// An empty country id skips the state download entirely, so the shipping state
				// spinner keeps its previous contents.
				if(!CountryId_shipping.equals(""))
				{
					//-------Get States-------//
					if(cd.isConnectingToInternet())
					{
						// As on the billing side, new lists keep the previous country's states out
						// of the new spinner.
						State_list_shipping = new ArrayList<String>();
						State_list_id_shipping = new ArrayList<String>();

						Get_State_for_shipping();
					}
					else
					{
						Toast.makeText(Act_Checkout_As_Guest2.this, "No internet connection..!", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	//--------Get States Billing---------//

	private void Get_State_for_billing()
	{
		// Downloads the states for the billing country. It shows a free-text field when there are
		// none; otherwise it fills the billing state spinner and preselects the saved region by
		// name.
		final ProgressDialog dialog = new ProgressDialog(Act_Checkout_As_Guest2.this);
		dialog.setTitle("Getting States");
		dialog.setMessage("wait while loading..!!");
		dialog.setCancelable(false);
		dialog.show();

		// region.php receives the country_id parameter from getParams below.
		StringRequest strReq = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "region.php", 
				new Response.Listener<String>() 
		{
			JSONArray arr = null;
			@Override
			public void onResponse(String response)
			{
				dialog.dismiss();

				try
				{
					arr = new JSONArray(response) ;

					// An empty array means the country has no state list. The spinner container is
					// hidden and the typed field is shown, and onClick later detects this case
					// with isShown.
					if(arr.length() <= 0)
					{						
						frame_state_spinner_billing.setVisibility(View.GONE);
						txt_state_billing.setVisibility(View.VISIBLE);
					}
					else
					{
						frame_state_spinner_billing.setVisibility(View.VISIBLE);
						txt_state_billing.setVisibility(View.GONE);

						for(int i = 0; i < arr.length(); i++)
						{
							JSONObject jObj = arr.getJSONObject(i);

							HashMap<String, String> map_for_spinner = new HashMap<String, String>();

							// Names go to the spinner and codes go to the id list at the same
							// index, so a selected position maps straight to the code posted as
							// region_id_b.
							State_list_billing.add(jObj.getString("name"));
							State_list_id_billing.add(jObj.getString("code"));
						}

						// A new adapter is built over the refilled list, so the spinner shows
						// exactly this country's states.
						dataAdapter_state_billing = new ArrayAdapter<String>(Act_Checkout_As_Guest2.this, R.layout.xml_spinner_item, State_list_billing);
						dataAdapter_state_billing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						spinner_billing_state.setAdapter(dataAdapter_state_billing);

						// The listener is installed before preselection, so setting the saved
						// region also saves its code and name.
						StateItemClick_billing();	
						
						//--Sets state spinner position--//
						if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false"))
						{
							// Saved regions are matched against state names, not codes. For
							// example, region_b "Ohio" selects the index of "Ohio" in
							// State_list_billing.
							selected_region_pos = State_list_billing.indexOf(region_b); 
							spinner_billing_state.setSelection(selected_region_pos);
						}
						else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true"))
						{
							selected_region_pos = State_list_billing.indexOf(region_s);
							spinner_billing_state.setSelection(selected_region_pos);
						}
						else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true"))
						{
							selected_region_pos_b = State_list_billing.indexOf(region_b); 
							spinner_billing_state.setSelection(selected_region_pos_b);
						}
						else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false"))
						{
							// In the crossed pattern, the billing spinner uses the saved shipping
							// region.
							selected_region_pos_b = State_list_billing.indexOf(region_s); 
							spinner_billing_state.setSelection(selected_region_pos_b);
						}
						
					}
				}
				catch (Exception e)
				{
				}
			}
		}, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				dialog.dismiss();
				String message = null;

				// Uses the same error-to-message mapping as the country download.
				if (error instanceof TimeoutError || error instanceof NoConnectionError) 
				{
					message = "TimeoutError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();         
				} 
				else if (error instanceof AuthFailureError) 
				{
					message = "AuthFailureError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();
				} 
				else if (error instanceof ServerError) 
				{
					message = "ServerError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();

				} 
				else if (error instanceof NetworkError) 
				{
					message = "NetworkError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();

				}
				else if (error instanceof ParseError) 
				{
					message = "ParseError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();
				}
				else
				{
					message = error.toString();
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();
				}     
			}
		}) 
		{

			@Override
			protected Map<String, String> getParams()
			{
				SharedPreferences sh1 = getSharedPreferences("preferences",MODE_PRIVATE);
				String CountryId_Shipping = sh1.getString("CountryId_shipping", "");

				SharedPreferences sh = getSharedPreferences("preferences",MODE_PRIVATE);
				// The billing country id is read when Volley builds the request body, after
				// CountryItemClick's commit. CountryId is the fallback if the key is missing.
				String CountryId_Billing = sh.getString("CountryId_billing", CountryId);

				Map<String, String> params = new HashMap<String, String>();
				// Only country_id is posted, and it carries the billing country.
				params.put("country_id", CountryId_Billing);								

				return params;
			}
		};

		// Uses the same timeout and retry settings as the country download.
		strReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestQueue queue = Volley.newRequestQueue(Act_Checkout_As_Guest2.this);
		queue.add(strReq);
	}

	/**
	 * These fields are declared here but are assigned in init and used throughout the class.
	 */
	EditText txt_state_billing, txt_state_shipping, et_billing_email_addr;
	/**
	 * Parallel lists of state codes and names for the billing spinner. CountryItemClick replaces
	 * them with new lists on every billing country change.
	 */
	List<String> State_list_id_billing = new ArrayList<String>();
	List<String> State_list_billing = new ArrayList<String>();
	ArrayAdapter<String> dataAdapter_state_billing;

	/**
	 * Saves the chosen billing state's code, name and position into "preferences". onClick reads
	 * StateId_billing and submit_form posts it as region_id_b.
	 */
	private void StateItemClick_billing()
	{
		spinner_billing_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id)
			{
				spinner_billing_state.getSelectedItemPosition();
				// pos indexes both billing state lists. It is valid because the adapter was built
				// over State_list_billing.
				StateName = State_list_billing.get(pos);
				StateId = State_list_id_billing.get(pos);

				SharedPreferences shared = getSharedPreferences("preferences", MODE_PRIVATE); 
				SharedPreferences.Editor edit = shared.edit();
				edit.putString("StateId_billing", StateId);
				edit.putString("StateName_billing", StateName);  
				edit.putInt("sel_pos_state_billing", pos);

				edit.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	//--------Get States Shipping--------//
	List<String> State_list_id_shipping = new ArrayList<String>();
	/**
	 * Parallel code and name lists for the shipping state spinner, replaced before each shipping
	 * state download.
	 */
	List<String> State_list_shipping = new ArrayList<String>();
	ArrayAdapter<String> dataAdapter_state_shipping;

	/**
	 * Shipping counterpart of Get_State_for_billing. It fills the shipping state spinner, or shows
	 * the shipping free-text field when the country has no states.
	 */
	private void Get_State_for_shipping()
	{
		final ProgressDialog dialog = new ProgressDialog(Act_Checkout_As_Guest2.this);
		dialog.setTitle("Getting States");
		dialog.setMessage("wait while loading..!!");
		dialog.setCancelable(false);
		dialog.show();

		StringRequest strReq = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "region.php", 
				new Response.Listener<String>() 
		{
			JSONArray arr = null;

			@Override
			public void onResponse(String response)
			{
				dialog.dismiss();

				try
				{
					arr = new JSONArray(response) ;

					// With no states, the typed shipping state field takes over, and onClick reads
					// it through isShown.
					if(arr.length() <= 0)
					{						
						frame_state_spinner_shipping.setVisibility(View.GONE);
						txt_state_shipping.setVisibility(View.VISIBLE);
					}
					else
					{
						frame_state_spinner_shipping.setVisibility(View.VISIBLE);
						txt_state_shipping.setVisibility(View.GONE);

						for(int i = 0; i < arr.length(); i++)
						{
							JSONObject jObj = arr.getJSONObject(i);

							HashMap<String, String> map_for_spinner = new HashMap<String, String>();

							// Names and codes are kept index-aligned, in the same way as for
							// billing.
							State_list_shipping.add(jObj.getString("name"));
							State_list_id_shipping.add(jObj.getString("code"));
						}

						dataAdapter_state_shipping = new ArrayAdapter<String>(Act_Checkout_As_Guest2.this, R.layout.xml_spinner_item, State_list_shipping);
						dataAdapter_state_shipping.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						spinner_shipping_state.setAdapter(dataAdapter_state_shipping);

						// The listener is installed before preselection, so preselecting also
						// saves StateId_shipping.
						StateItemClick_shipping();		
						
						//--Sets state spinner position--//
						if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("false"))
						{
							// Patterns one and two select the same region name that the billing
							// spinner uses.
							selected_region_pos = State_list_shipping.indexOf(region_b); 
							spinner_shipping_state.setSelection(selected_region_pos);
						}
						else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("true"))
						{
							selected_region_pos = State_list_shipping.indexOf(region_s);
							spinner_shipping_state.setSelection(selected_region_pos);
						}
						else if(is_default_billing_b.equals("true") && is_default_shipping_b.equals("false") && is_default_billing_s.equals("false") && is_default_shipping_s.equals("true"))
						{
							// In the mixed patterns, only the _s position is applied to the
							// shipping spinner.
							selected_region_pos_b = State_list_shipping.indexOf(region_b);
							selected_region_pos_s = State_list_shipping.indexOf(region_s);
							spinner_shipping_state.setSelection(selected_region_pos_s);
						}
						else if(is_default_billing_b.equals("false") && is_default_shipping_b.equals("true") && is_default_billing_s.equals("true") && is_default_shipping_s.equals("false"))
						{
							// The crossed pattern gives the shipping spinner the saved billing
							// region.
							selected_region_pos_b = State_list_shipping.indexOf(region_s);
							selected_region_pos_s = State_list_shipping.indexOf(region_b);
							spinner_shipping_state.setSelection(selected_region_pos_s);
						}
					}
				}
				catch (Exception e)
				{

				}
			}
		}, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				dialog.dismiss();
				String message = null;

				if (error instanceof TimeoutError || error instanceof NoConnectionError) 
				{
					message = "TimeoutError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();         
				} 
				else if (error instanceof AuthFailureError) 
				{
					message = "AuthFailureError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();
				} 
				else if (error instanceof ServerError) 
				{
					message = "ServerError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();

				} 
				else if (error instanceof NetworkError) 
				{
					message = "NetworkError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();

				}
				else if (error instanceof ParseError) 
				{
					message = "ParseError";
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();
				}
				else
				{
					message = error.toString();
					Toast.makeText(Act_Checkout_As_Guest2.this, message, Toast.LENGTH_LONG).show();
				}     
			}
		}) 
		{

			@Override
			protected Map<String, String> getParams()
			{
				SharedPreferences sh1 = getSharedPreferences("preferences",MODE_PRIVATE);
				String CountryId_Shipping = sh1.getString("CountryId_shipping", "");

				SharedPreferences sh = getSharedPreferences("preferences",MODE_PRIVATE);
				String CountryId_Billing = sh.getString("CountryId_billing", CountryId);

				Map<String, String> params = new HashMap<String, String>();
				// The shipping country id is posted. It is empty if no shipping country has been
				// saved yet.
				params.put("country_id", CountryId_Shipping);								

				return params;
			}
		};

		strReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestQueue queue = Volley.newRequestQueue(Act_Checkout_As_Guest2.this);
		queue.add(strReq);
	}

	/**
	 * Saves the chosen shipping state into "preferences" for onClick to read when building the
	 * shipping address.
	 */
	private void StateItemClick_shipping()
	{
		spinner_shipping_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id)
			{
				spinner_shipping_state.getSelectedItemPosition();
				// pos indexes the shipping lists that the current adapter was built over.
				StateName = State_list_shipping.get(pos);
				StateId = State_list_id_shipping.get(pos);

				SharedPreferences shared = getSharedPreferences("preferences", MODE_PRIVATE); 
				SharedPreferences.Editor edit = shared.edit();
				edit.putString("StateId_shipping", StateId);
				edit.putString("StateName_shipping", StateName);  
				edit.putInt("sel_pos_state_shipping", pos);

				edit.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	//----------On Click------//

	@Override
	public void onClick(View v)
	{
		// Only the submit button's id is handled here.
		if(v.getId() == R.id.btn_submit)
		{
			// The branch follows the radio button's checked state, independently of the pos value
			// computed by the group listener.
			if(rb_shipping_to_different_address.isChecked())
			{
				//-- Billing address --//
				billing_first_name = et_billing_first_name.getText().toString().trim();
				// All text fields are trimmed, so input made only of spaces counts as empty in the
				// checks below.
				billing_last_name = et_billing_last_name.getText().toString().trim();
				billing_contact_no = et_billing_contact_no.getText().toString().trim();
				billing_address = et_billing_address.getText().toString().trim();
				billing_city = et_billing_city.getText().toString().trim();
				billing_zipcode = et_billing_zipcode.getText().toString().trim();

				// The spinner position is stored, not the country id. The id comes from
				// "preferences" below.
				billing_country = spinner_billing_country.getSelectedItemPosition();
				Cust_email = et_billing_email_addr.getText().toString().trim();

				//--State Billing--//
				if(txt_state_billing.isShown() == true)
				{
					// isShown is true only when the view and all of its ancestors are visible,
					// which happens after the chosen country returned no states. The typed name is
					// saved with an empty state id.
					billing_state = txt_state_billing.getText().toString().trim();

					SharedPreferences shared = getSharedPreferences("preferences", MODE_PRIVATE); 
					SharedPreferences.Editor edit = shared.edit();
					edit.putString("StateId_billing", "");
					edit.putString("StateName_billing", billing_state);
					edit.putInt("sel_pos_state_billing", 0);
					edit.commit();
				}
				else 
				{
					// The spinner position becomes the state value; for example, the third entry
					// gives "2". This string is never empty, so the later state check only catches
					// an empty typed state.
					billing_state = String.valueOf(spinner_billing_state.getSelectedItemPosition());
				}

				//-- Shipping address --//
				shipping_first_name = et_shipping_first_name.getText().toString().trim();
				shipping_last_name = et_shipping_last_name.getText().toString().trim();
				shipping_contact_no = et_shipping_contact_no.getText().toString().trim();
				shipping_address = et_shipping_address.getText().toString().trim();
				shipping_city = et_shipping_city.getText().toString().trim();
				shipping_zipcode = et_shipping_zipcode.getText().toString().trim();

				shipping_country = spinner_shipping_country.getSelectedItemPosition();

				//--State Shipping--//
				if(txt_state_shipping.isShown() == true)
				{
					// Same handling for the shipping state: the typed name is saved with an empty
					// code and position 0.
					shipping_state = txt_state_shipping.getText().toString().trim();

					SharedPreferences shared = getSharedPreferences("preferences", MODE_PRIVATE); 
					SharedPreferences.Editor edit = shared.edit();
					edit.putString("StateId_shipping", "");
					edit.putString("StateName_shipping", shipping_state);
					edit.putInt("sel_pos_state_shipping", 0);
					edit.commit();
				}
				else 
				{
					// As for billing, the shipping state becomes the spinner position as a string.
					shipping_state = String.valueOf(spinner_shipping_state.getSelectedItemPosition());
				}


				SharedPreferences x = getSharedPreferences("preferences",MODE_PRIVATE);
				// These ids and names were saved by the country listeners, or by the radio
				// listener in the same-address case.
				CountryId_shipping = x.getString("CountryId_shipping", "");
				CountryName_shipping = x.getString("CountryName_shipping", "");
				CountryId_billing = x.getString("CountryId_billing", "");
				CountryName_billing = x.getString("CountryName_billing", "");

				SharedPreferences y = getSharedPreferences("preferences",MODE_PRIVATE);
				// If nothing has been saved yet, the shipping state falls back to the scratch
				// StateId and StateName from the last state selection.
				StateId_shipping = y.getString("StateId_shipping", StateId);
				StateName_shipping = y.getString("StateName_shipping", StateName);
				StateId_billing = y.getString("StateId_billing", "");
				StateName_billing = y.getString("StateName_billing", "");

				//--Validations--//
				if(billing_first_name.length() == 0)
				{
					// The checks run in this order, and only the first empty field produces a
					// snackbar. The billing and shipping name messages are identical, so the
					// message alone does not say which form needs the fix.
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_last_name.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_contact_no.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact no", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_address.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_city.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter city", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_zipcode.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG).show();
				}
				else if(shipping_first_name.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG).show();
				}
				else if(shipping_last_name.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG).show();
				}
				else if(shipping_contact_no.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact number", Snackbar.LENGTH_LONG).show();
				}
				else if(shipping_address.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG).show();
				}
				else if(shipping_city.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter city", Snackbar.LENGTH_LONG).show();
				}
				else if(shipping_zipcode.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_state.length() == 0)
				{
					// For the state fields, this check can only fail on an empty typed state,
					// because spinner positions never give an empty string.
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter your state", Snackbar.LENGTH_LONG).show();
				}
				else if(shipping_state.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter your shipping state", Snackbar.LENGTH_LONG).show();
				}
				else
				{
					//--Storing data into shared preferences--//
					SharedPreferences a = getSharedPreferences("prefs", MODE_PRIVATE);
					// Both addresses, the spinner positions, the country and state ids and names,
					// and an empty cart_id are written to "prefs" for later checkout screens.
					SharedPreferences.Editor b = a.edit();
					b.putString("billing_first_name", billing_first_name);
					b.putString("billing_last_name", billing_last_name);
					b.putString("billing_contact_no", billing_contact_no);
					b.putString("billing_address", billing_address);
					b.putString("billing_city", billing_city);
					b.putString("billing_zipcode", billing_zipcode); 
					b.putString("shipping_first_name", shipping_first_name);
					b.putString("shipping_last_name", shipping_last_name);
					b.putString("shipping_contact_no", shipping_contact_no);
					b.putString("shipping_address", shipping_address);
					b.putString("shipping_city", shipping_city);
					b.putString("shipping_zipcode", shipping_zipcode);
					// Prepending "" does not change the value; position 4 is stored as "4".
					b.putString("billing_country", "" + String.valueOf(billing_country));
					b.putString("billing_state", "" + String.valueOf(billing_state));
					b.putString("shipping_country", "" + String.valueOf(shipping_country));
					b.putString("shipping_state", "" + String.valueOf(shipping_state));

					b.putString("CountryId_billing", CountryId_billing);
					b.putString("CountryName_billing", CountryName_billing);
					b.putString("StateId_billing", StateId_billing);
					b.putString("StateName_billing", StateName_billing);
					b.putString("CountryId_shipping", CountryId_shipping);
					b.putString("CountryName_shipping", CountryName_shipping);
					b.putString("StateId_shipping", StateId_shipping);
					b.putString("StateName_shipping", StateName_shipping);
					b.putString("cart_id", "");
					b.commit();

					// In this branch "prefs" has already been written before the connectivity
					// check, so the saved values remain even when the request is not sent.
					if(cd.isConnectingToInternet())
					{
						submit_form();
					}
					else 
					{
						Toast.makeText(Act_Checkout_As_Guest2.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					}
				}			
			}
			else //--Billing adding is same as shipping address--//
			{
				//-- Billing address --//
				billing_first_name = et_billing_first_name.getText().toString().trim();
				// In the same-address branch, the billing form is read exactly as in the other
				// branch, and the shipping values are then copied from it.
				billing_last_name = et_billing_last_name.getText().toString().trim();
				billing_contact_no = et_billing_contact_no.getText().toString().trim();
				billing_address = et_billing_address.getText().toString().trim();
				billing_city = et_billing_city.getText().toString().trim();
				billing_zipcode = et_billing_zipcode.getText().toString().trim();

				billing_country = spinner_billing_country.getSelectedItemPosition();
				
				Cust_email = et_billing_email_addr.getText().toString().trim();

				//--State Billing--//
				if(txt_state_billing.isShown() == true)
				{
					billing_state = txt_state_billing.getText().toString().trim();

					SharedPreferences shared = getSharedPreferences("preferences", MODE_PRIVATE); 
					SharedPreferences.Editor edit = shared.edit();
					edit.putString("StateId_billing", "");
					edit.putString("StateName_billing", billing_state);
					edit.putInt("sel_pos_state_billing", 0);
					edit.commit();
				}
				else 
				{
					billing_state = String.valueOf(spinner_billing_state.getSelectedItemPosition());
				}


				//-- Shipping address --//
				shipping_first_name = billing_first_name;
				// The shipping fields come from the billing values, so whatever is in the hidden
				// shipping form is ignored.
				shipping_last_name = billing_last_name;
				shipping_contact_no = billing_contact_no;
				shipping_address = billing_address;
				shipping_city = billing_city;
				shipping_zipcode = billing_zipcode;

				shipping_country = billing_country;
				// The shipping state mirrors the billing state, whether that is typed text or a
				// spinner position.
				shipping_state = billing_state;


				SharedPreferences x = getSharedPreferences("preferences",MODE_PRIVATE);
				// The billing country and state are read back from "preferences", where the
				// spinner listeners or the free-text branch above saved them.
				CountryId_billing = x.getString("CountryId_billing", "");
				CountryName_billing = x.getString("CountryName_billing", "");

				SharedPreferences y = getSharedPreferences("preferences",MODE_PRIVATE);
				StateId_billing = y.getString("StateId_billing", "");
				StateName_billing = y.getString("StateName_billing", "");

				//--Assign billing details with shipping address//
				CountryId_shipping = CountryId_billing;
				// The shipping ids and names mirror billing, so submit_form posts the same country
				// and region for both addresses.
				CountryName_shipping = CountryName_billing;
				StateId_shipping = StateId_billing;
				StateName_shipping = StateName_billing;

				//--Validations--//
				if(billing_first_name.length() == 0)
				{
					// Only the billing fields are checked, because the shipping fields are copies
					// of them.
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter first name", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_last_name.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter last name", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_contact_no.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter contact number", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_address.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter address", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_city.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter city", Snackbar.LENGTH_LONG).show();
				}
				else if(billing_zipcode.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter zipcode", Snackbar.LENGTH_LONG).show();
				}				
				else if(billing_state.length() == 0)
				{
					Snackbar.make(findViewById(R.id.ll_coordinatelayout), "Please enter your state", Snackbar.LENGTH_LONG).show();
				}
				else
				{
					// Here the connectivity check runs before anything is saved, so nothing is
					// written to "prefs" while cd.isConnectingToInternet() is false.
					if(cd.isConnectingToInternet())
					{
						//--Storing data into shared preferences--//
						SharedPreferences a = getSharedPreferences("prefs", MODE_PRIVATE);
						SharedPreferences.Editor b = a.edit();
						b.putString("billing_first_name", billing_first_name);
						b.putString("billing_last_name", billing_last_name);
						b.putString("billing_contact_no", billing_contact_no);
						b.putString("billing_address", billing_address);
						b.putString("billing_city", billing_city);
						b.putString("billing_zipcode", billing_zipcode);
						b.putString("shipping_first_name", shipping_first_name);
						b.putString("shipping_last_name", shipping_last_name);
						b.putString("shipping_contact_no", shipping_contact_no);
						b.putString("shipping_address", shipping_address);
						b.putString("shipping_city", shipping_city);
						b.putString("shipping_zipcode", shipping_zipcode);
						b.putString("billing_country", "" + String.valueOf(billing_country));
						b.putString("billing_state", "" + String.valueOf(billing_state));
						b.putString("shipping_country", "" + String.valueOf(shipping_country));
						b.putString("shipping_state", "" + String.valueOf(shipping_state));

						b.putString("CountryId_billing", CountryId_billing);
						b.putString("CountryName_billing", CountryName_billing);
						b.putString("StateId_billing", StateId_billing);
						b.putString("StateName_billing", StateName_billing);
						b.putString("CountryId_shipping", CountryId_shipping);
						b.putString("CountryName_shipping", CountryName_shipping);
						b.putString("StateId_shipping", StateId_shipping);
						b.putString("StateName_shipping", StateName_shipping);
						b.putString("cart_id", "");
						
						b.putString("CountryName_billing", CountryName_billing);       
						b.putString("StateName_billing", StateName_billing); 
						// The guest email is saved with the addresses for later screens.
						b.putString("Cust_email", Cust_email);			
						b.commit();					

						// submit_form reads the fields assigned above, so it must run after them.
						submit_form();	
					}
					else
					{
						Toast.makeText(Act_Checkout_As_Guest2.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	//--Submit form (Checkout as guest)--//
	private void submit_form() 
	{
		// Posts both addresses and the email to the cart-totals endpoint. On a "success" status it
		// opens the shipping-methods screen and closes this one; any other outcome shows a toast
		// and leaves the form on screen.
		dialog = new ProgressDialog(Act_Checkout_As_Guest2.this);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("wait while loading..!!");
		dialog.setCancelable(false);
		dialog.show();  

		// The response must be a JSON object with a "status" key.
		StringRequest strReq = new StringRequest(Request.Method.POST, Class_Global.Base_URL + "product_cart_totals.php", new Response.Listener<String>() 
		{
			@Override
			public void onResponse(String response)
			{
				dialog.dismiss();

				try 
				{
					String customer_string = "";
					// Line breaks are removed and whitespace is trimmed before parsing; for
					// example, "\n{\"status\":\"success\"}\r\n" parses to an object with status
					// "success".
					customer_string = response.replace("\n", "").replace("\r", "");
					customer_string = customer_string.trim();

					JSONObject jObj = new JSONObject(customer_string);
					// If "status" is missing, getString throws, and the catch below shows the
					// insert error.
					String status = jObj.getString("status");

					if(status.equals("success"))
					{
						Toast.makeText(Act_Checkout_As_Guest2.this, "Success", Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(Act_Checkout_As_Guest2.this, Act_Shipping_Methods.class);
						// finish removes this screen, so going back from the next screen does not
						// return to the completed form.
						startActivity(intent);
						finish();
					}
					else
					{
						// Any status other than "success" is shown in the toast, and the user
						// stays on the form to try again.
						Toast.makeText(Act_Checkout_As_Guest2.this, "error - "+ status, Toast.LENGTH_SHORT).show();
					}	
				} 
				catch (Exception e)
				{
					Toast.makeText(getApplicationContext(), "Error while inserting record", Toast.LENGTH_LONG).show(); 
				}	
			}
		}, new Response.ErrorListener() 
		{  
			@Override  
			public void onErrorResponse(VolleyError e) 
			{  
				dialog.dismiss();
				// Network failures are shown as the Volley error's text. There is no per-type
				// mapping here, unlike the country and state downloads.
				Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show(); 
			}    
		}) 
		{    
			@Override  
			protected Map<String, String> getParams()
			{   
				// Volley calls getParams when it builds the body, so the values are read from the
				// fields as onClick left them.
				Map<String, String> map_signup = new HashMap<String, String>();  

				// As a guest checkout, cartId and customer_id are posted as empty strings.
				map_signup.put("cartId", "");
				map_signup.put("customer_id", "");
				// The region ids are the state codes from the spinners, or empty strings when a
				// typed state was used.
				map_signup.put("country_id_b", CountryId_billing);
				map_signup.put("region_id_b", StateId_billing); 
				map_signup.put("firstname_b", billing_first_name);
				map_signup.put("lastname_b", billing_last_name);
				map_signup.put("telephone_b", billing_contact_no);
				map_signup.put("street_b", billing_address);
				map_signup.put("city_b", billing_city);
				map_signup.put("postcode_b", billing_zipcode);
				map_signup.put("firstname_s", shipping_first_name);
				map_signup.put("lastname_s", shipping_last_name);
				map_signup.put("telephone_s", shipping_contact_no);
				map_signup.put("street_s", shipping_address);
				map_signup.put("city_s", shipping_city);
				map_signup.put("postcode_s", shipping_zipcode);
				map_signup.put("country_id_s", CountryId_shipping);
				map_signup.put("region_id_s", StateId_shipping);
				map_signup.put("email", Cust_email);

				return map_signup;  
			}
		}; 

		strReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));    
		// This queue is created with the application context instead of the activity.
		Volley.newRequestQueue(getApplicationContext()).add(strReq);    	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key opens the cart screen and closes this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			dialogOnBackPressed();
		}

		// The superclass result is returned for every key, including back, so its default handling
		// still runs.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts the cart activity and finishes this one, so the checkout form does not stay on the
	 * back stack.
	 */
	private void dialogOnBackPressed()
	{
		Intent h = new Intent(Act_Checkout_As_Guest2.this, Act_Add_To_Cart.class);
		startActivity(h);
		finish();
	}
}
