package com.quatedor;

import android.view.View;

/**
 * Edits the default shipping address: the billing screen, with the address flagged as the default
 * shipping address instead of the billing one.
 */
public class Act_Edit_Shipping_Address extends Act_Edit_Billing_Address {

    @Override
    void init() {
        // After super.init(), so the flags and visibility set here replace whatever the billing
        // setup left.
        super.init();
        is_default_billing_address = "false";
        is_default_shipping_address = "true";
        cb_default_shipping_address.setVisibility(View.GONE);
    }
}
