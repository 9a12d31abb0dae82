package com.quatedor;

import android.support.design.widget.Snackbar;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * About screen: the contact screen's header, menu and Back, with the about-us page in its WebView.
 */
public class Act_AbouUs extends Act_Contact {

    @Override
    public void init() {
        cd = new ConnectionDetector(this);
        ll_coordinatelayout = (LinearLayout) findViewById(R.id.ll_coordinatelayout);
        WebView webView = (WebView) findViewById(R.id.webView);
        if (cd.isConnectingToInternet()) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(Class_Global.Base_URL + "cms_pages.php?cms_id=about-us");
        } else {
            Snackbar.make(ll_coordinatelayout, "No Internet Connection", Snackbar.LENGTH_LONG).show();
        }
    }
}
