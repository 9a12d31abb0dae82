/*
 * Lets a signed-in customer set a new password by posting it to the server with Volley. init reads
 * the customer id from sign_in_prefs and makes the activity the change button's listener. onClick
 * checks the new and confirm fields before ChangePassword sends the request, and its response
 * handler shows a result dialog that leads to the main screen on success. The request queue is
 * created lazily by getRequestQueue and stopped in onDestroy. fab_icon wires the floating
 * navigation menu from the sign-in flag, and the Back key returns to the profile screen.
 */
package com.quatedor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;
import java.util.Map;

public class Act_Change_Password extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag put on every request added through addToRequestQueue, so they share one tag in the
     * queue.
     */
    private static final String TAG = "VolleyPatterns";

    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; stays null if no request
     * is ever sent.
     */
    private RequestQueue mRequestQueue;

    /**
     * Set to the current activity in init and handed out by getsInstance.
     */
    private static Act_Change_Password sInstance;

    /**
     * CUST_ID comes from preferences. PassWord and CPassWord hold the trimmed field texts read on
     * each button click and used later by getParams.
     */
    String CUST_ID = "",PassWord,CPassWord,status = "";

    EditText et_old_password;
    EditText et_new_password;
    EditText et_confirm_password;
    TextView tv_change_password;

    ProgressDialog p_dialog;
    //***************************************onCreate*****************************************************************
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_change_password);
        ButterKnife.bind(this);
        init();
        fab_icon();
    }
    //*******************************************init*******************************************************************
    private void init()
    {
        sInstance = this;

        // When no customer id is stored this stays empty, and that empty string is what gets
        // posted as customer_id.
        CUST_ID=getSharedPreferences("sign_in_prefs", MODE_PRIVATE).getString("customer_id", "");

        et_old_password=(EditText)findViewById(R.id.et_old_password);
        et_new_password=(EditText)findViewById(R.id.et_new_password);
        et_confirm_password=(EditText)findViewById(R.id.et_confirm_password);
        tv_change_password=(TextView)findViewById(R.id.tv_change_password);

        // The activity itself is the click listener, and onClick dispatches on the view id.
        tv_change_password.setOnClickListener(this);
    }
    //*******************************************header**************************************************************
    private void header()
    {
        TextView txt_add_to_cart_count=(TextView)findViewById(R.id.txt_add_to_cart_count);
        ImageView img_actionbar_cart=(ImageView)findViewById(R.id.img_actionbar_cart);

        img_actionbar_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Act_Add_To_Cart.class);
                startActivity(intent);
                finish();
            }
        });

    }
    //*******************************************fab_icon*******************************************************************
    private void fab_icon()
    {
        FloatingActionMenu materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton programFab1 = (FloatingActionButton) findViewById(R.id.fab_home);
        FloatingActionButton programFab2 = (FloatingActionButton) findViewById(R.id.fab_search);
        FloatingActionButton programFab3 = (FloatingActionButton) findViewById(R.id.fab_profile);
        FloatingActionButton programFab4 = (FloatingActionButton) findViewById(R.id.fab_about);
        FloatingActionButton programFab5 = (FloatingActionButton) findViewById(R.id.fab_contact);
        FloatingActionButton programFab6 = (FloatingActionButton) findViewById(R.id.fab_my_order);
        FloatingActionButton programFab7 = (FloatingActionButton) findViewById(R.id.fab_log_out);

        // An empty sign_in_flag counts as signed out, so the profile item reads Login and the
        // my-order and log-out items are hidden.
        String check=getSharedPreferences("sign_in_prefs",MODE_PRIVATE).getString("sign_in_flag","");
        if(check.equals(""))
        {
            programFab3.setLabelText("Login");
            programFab6.setVisibility(View.GONE);
            programFab7.setVisibility(View.GONE);
        }
        else
        {
            programFab3.setLabelText("Profile");
            programFab6.setVisibility(View.VISIBLE);
            programFab7.setVisibility(View.VISIBLE);
        }
        programFab7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The cart database is opened here and passed to Class_Global.logout together with
                // this activity.
                SQLiteDatabase shoppingCartDb = openOrCreateDatabase("AddToCartDB", MODE_PRIVATE, null);
                Class_Global.logout(Act_Change_Password.this,shoppingCartDb,null);

            }
        });
        programFab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Change_Password.this, Act_Main.class);
                startActivity(intent);
                finish();            }
        });
        programFab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Change_Password.this, Act_Search.class);
                startActivity(intent);
            }
        });
        programFab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again at click time. An empty flag opens sign-in, "1" opens the profile,
                // and any other value does nothing.
                String sign_in_flag=getSharedPreferences("sign_in_prefs", MODE_PRIVATE).getString("sign_in_flag", "");
                if(sign_in_flag.equals("")) {
                    Intent intent = new Intent(Act_Change_Password.this, Act_Sign_In.class);
                    startActivity(intent);
                }
                else if(sign_in_flag.equals("1"))
                {
                    Intent intent = new Intent(Act_Change_Password.this, Act_Profile.class);
                    startActivity(intent);
                }
            }
        });
        programFab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Change_Password.this, Act_AbouUs.class);
                startActivity(intent);
            }
        });
        programFab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Change_Password.this, Act_Contact.class);
                startActivity(intent);
            }
        });
        programFab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Change_Password.this, Act_MyOrderList.class);
                startActivity(intent);
            }
        });
    }
    //*********************************************getsInstance*****************************************************************************
    public static synchronized Act_Change_Password getsInstance() {
        // Synchronized on the class; returns whichever instance init last stored, or null before
        // any init has run.
        return sInstance;
    }

    //*********************************************getRequestQueue**********************************************************************
    public RequestQueue getRequestQueue() {
        // Created lazily, so one queue serves every request this activity sends.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers screens where no request was ever sent and so no queue exists.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    //*****************************************addToRequestQueue*************************************************************
    public <T> void addToRequestQueue(Request<T> req) {
        // Tags the request before queueing; getRequestQueue creates the queue on the first call.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    //**************************************************onClick**************************************************************
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.tv_change_password:

                // Both fields are trimmed, so leading or trailing spaces never become part of the
                // password.
                PassWord = et_new_password.getText().toString().trim();
                CPassWord = et_confirm_password.getText().toString().trim();

                // An empty new password is rejected first; otherwise the fields must match
                // exactly. For example, 'abc1' with 'abc1' sends the request, while 'abc1' with
                // 'abc2' only shows a toast.
                if (PassWord.isEmpty())
                {
                    Toast.makeText(getApplicationContext(),"Please enter new password..!",Toast.LENGTH_LONG).show();
                }
                else if (PassWord.equals(CPassWord))
                {
                    ChangePassword();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Password and Confirm password must be same..!",Toast.LENGTH_LONG).show();
                }
            break;
        }
    }

    //**************************************************ChangePassword**************************************************************
    private void ChangePassword()
    {
        // The progress dialog is dismissed in both the success listener and the error listener.
        p_dialog = new ProgressDialog(Act_Change_Password.this);
        p_dialog.setTitle("Dental Hub");
        p_dialog.setMessage("Please wait while loading...!");
        p_dialog.show();

        // POSTs form parameters to user_password_update.php under Class_Global.Base_URL and reads
        // the reply as plain text.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Class_Global.Base_URL + "user_password_update.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        p_dialog.dismiss();
                        // Only a reply that trims to exactly "1" counts as success, so "1"
                        // followed by a newline passes but any other body takes the second dialog.
                        if(response.trim().equals("1"))
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Act_Change_Password.this);
                            AlertDialog alert = builder.setTitle("QuateDor").setMessage("Password changed successfully.").
                                    setCancelable(false).
                                    setPositiveButton("OK",
                                            new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    // The dialog cannot be cancelled, so OK is the only
                                                    // way out; it opens the main screen and finishes
                                                    // this one.
                                                    Intent intent=new Intent(Act_Change_Password.this,Act_Main.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }).
                                    show();
                        }
                        else
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Act_Change_Password.this);
                            // Any other reply shows a non-cancellable dialog that closes only on
                            // OK and leaves the form as it was.
                            AlertDialog alert = builder.setTitle("QuateDor").setMessage("Password and Confirm password must be same !").
                                    setCancelable(false).
                                    setPositiveButton("OK", null).
                                    show();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        p_dialog.dismiss();
                        // Volley failures, such as a timeout after the retries run out, are shown
                        // as the error's text.
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls getParams when it sends the request, so it reads the CUST_ID and
                // PassWord values current at that time; the new password goes under both password
                // keys.
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id",CUST_ID);
                params.put("password",PassWord);
                params.put("confirm_password",PassWord);

                return params;
            }

        };

        // Each attempt times out after 25000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(stringRequest);
    }

    //**********************onKeyDown************************
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens the profile screen and finishes this one; super.onKeyDown still runs
        // afterwards and its result is returned.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            dialogOnBackPressed();
        }
        return super.onKeyDown(keyCode,event);
    }
    private void dialogOnBackPressed()
    {
        startActivity(new Intent(Act_Change_Password.this, Act_Profile.class));
        finish();
    }
}
