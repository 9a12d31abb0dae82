/*
 * Takes the product id, type, name and image URL from the launching intent, loads the image with
 * Picasso only when a URL is given, and on back rebuilds the detail screen's intent from the saved
 * id and type.
 */
package com.quatedor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows a product's image large under its name. Back returns to that product's detail screen,
 * which closed when this one opened.
 */
public class Act_Zoom_Image extends Act_ActionBar {

    String PRODUCT_ID, TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_zoom_image);
        Intent in = getIntent();
        PRODUCT_ID = in.getStringExtra("PRODUCT_ID");
        TYPE = in.getStringExtra("TYPE");
        ((TextView) findViewById(R.id.txt_zoom_product_name)).setText(in.getStringExtra("PRODUCT_NAME"));
        String image_url = in.getStringExtra("image_url");
        // A null or empty URL skips Picasso, leaving the image view as the layout has it.
        if (image_url != null && image_url.length() > 0) {
            Picasso.with(this).load(image_url).into((ImageView) findViewById(R.id.img_zoom));
        }
    }

    @Override
    public void onBackPressed() {
        Intent detail = new Intent(Act_Zoom_Image.this, Act_Product_Detail_new.class);
        // The detail screen is given the id under "Product_ID", a different key from the
        // "PRODUCT_ID" this screen reads.
        detail.putExtra("Product_ID", PRODUCT_ID);
        detail.putExtra("TYPE", TYPE);
        startActivity(detail);
        finish();
    }
}
