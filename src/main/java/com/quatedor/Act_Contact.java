/*
 * Shows a server-hosted page in a WebView, with a cart icon and a floating action menu for moving
 * to the app's other screens. onCreate sets the layout, then runs header, fab_icon and init in
 * that order. Each helper looks up views from that layout. The sign-in flag in the "sign_in_prefs"
 * preferences decides the menu's labels and which items are visible. The back key always leads to
 * the main screen.
 */
package com.quatedor;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class Act_Contact extends Act_ActionBar {

    /**
     * Cart count label, found in header and handed to Class_Global.logout by the log-out button.
     */
    TextView txt_add_to_cart_count;

    LinearLayout ll_coordinatelayout;

    /**
     * Sign-in flag as read when the menu is built; an empty string is treated as signed out.
     */
    String sign_in_flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the helpers below, since their findViewById calls search this layout.
        setContentView(R.layout.xml_contact);

        header();
        fab_icon();
        init();
    }

    public void init() {

        cd = new ConnectionDetector(this);
        ll_coordinatelayout = (LinearLayout) findViewById(R.id.ll_coordinatelayout);
        WebView webView = (WebView) findViewById(R.id.webView);

        // With no connection the WebView is never loaded and stays blank; only a long snackbar on
        // ll_coordinatelayout reports it.
        if (cd.isConnectingToInternet()) {

            webView.getSettings().setJavaScriptEnabled(true);
            // The URL is the base URL followed by cms_pages.php?cms_id= and cms_id(); for example,
            // with "contact-us" it ends in cms_pages.php?cms_id=contact-us. The empty string adds
            // nothing.
            webView.loadUrl(Class_Global.Base_URL + "" + "cms_pages.php?cms_id=" + cms_id());
        } else {
            Snackbar.make(findViewById(R.id.ll_coordinatelayout), "No Internet Connection", Snackbar.LENGTH_LONG).show();
        }


    }

    /** The shop page that this screen shows. */
    String cms_id() {
        return "contact-us";
    }

    private void header() {

        txt_add_to_cart_count = (TextView) findViewById(R.id.txt_add_to_cart_count);

        // Add Cart Title Click Events
        ImageView img_actionbar_cart = (ImageView) findViewById(R.id.img_actionbar_cart);


        // The cart screen is started and this one finished, so back from the cart does not land on
        // this page.
        img_actionbar_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Act_Add_To_Cart.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void fab_icon() {
        final FloatingActionMenu menu1 = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);

        FloatingActionButton programFab1 = (FloatingActionButton) findViewById(R.id.fab_home);
        FloatingActionButton programFab2 = (FloatingActionButton) findViewById(R.id.fab_search);
        FloatingActionButton programFab3 = (FloatingActionButton) findViewById(R.id.fab_profile);
        FloatingActionButton programFab4 = (FloatingActionButton) findViewById(R.id.fab_about);
        FloatingActionButton programFab5 = (FloatingActionButton) findViewById(R.id.fab_contact);
        FloatingActionButton programFab6 = (FloatingActionButton) findViewById(R.id.fab_my_order);
        FloatingActionButton programFab7 = (FloatingActionButton) findViewById(R.id.fab_log_out);


        // A missing or empty flag shows "Login" and hides the order and log-out buttons; any
        // non-empty value shows "Profile" and both buttons.
        sign_in_flag = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE).getString("sign_in_flag", "");
        if (sign_in_flag.equals("")) {
            programFab3.setLabelText("Login");
            programFab6.setVisibility(View.GONE);
            programFab7.setVisibility(View.GONE);
        } else {
            programFab3.setLabelText("Profile");
            programFab6.setVisibility(View.VISIBLE);
            programFab7.setVisibility(View.VISIBLE);
        }

        // Home finishes this screen; search, profile, about, contact and orders stack a new screen
        // on top of it instead.
        programFab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Contact.this, Act_Main.class);
                startActivity(intent);
                finish();
            }
        });

        programFab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Contact.this, Act_Search.class);
                startActivity(intent);
            }
        });

        programFab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Read again on each click rather than taken from the field, so a sign-in or
                // sign-out since the menu was built is seen. Only "1" opens the profile; any other
                // non-empty value does nothing.
                String sign_in_flag = getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE).getString("sign_in_flag", "");
                if (sign_in_flag.equals("")) {
                    Intent intent = new Intent(Act_Contact.this, Act_Sign_In.class);
                    startActivity(intent);
                } else if (sign_in_flag.equals("1")) {
                    Intent intent = new Intent(Act_Contact.this, Act_Profile.class);
                    startActivity(intent);
                }


            }
        });

        programFab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Act_Contact.this, Act_AbouUs.class);
                startActivity(intent);
            }
        });

        programFab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts a fresh instance of this same screen on top of the current one.
                Intent intent = new Intent(Act_Contact.this, Act_Contact.class);
                startActivity(intent);
            }
        });

        programFab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Act_Contact.this, Act_MyOrderList.class);
                startActivity(intent);
            }
        });

        programFab7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SQLiteDatabase sampleDB;
                // Opens the same "AddToCartDB" database that Act_DatabaseHandler creates, then
                // hands it and the cart count label to Class_Global.logout.
                sampleDB = openOrCreateDatabase("AddToCartDB", SQLiteDatabase.OPEN_READWRITE, null);
                Class_Global.logout(Act_Contact.this, sampleDB, txt_add_to_cart_count);
            }
        });


    }

    /**
     * Back is routed to the main screen first; super still runs afterwards, so the default back
     * handling applies too.
     */
    @Override  // handle what to do with the back button
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogOnBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dialogOnBackPressed() {

        Intent intent = new Intent(Act_Contact.this, Act_Main.class);
        startActivity(intent);
        finish();

    }

}
