/*
 * Opens the on-device "AddToCartDB" SQLite database and makes sure its AddToCart table exists when
 * this screen is created. The handle stays open in a field until onDestroy closes it.
 */
package com.quatedor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Act_DatabaseHandler extends AppCompatActivity
{

    private SQLiteDatabase db;
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xml_database_handler);

        createDatabase();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the handle that createDatabase opened during onCreate.
        db.close();
    }

    public void createDatabase()
    {
        // An earlier handle is closed first, so calling this method again does not leave two open.
        if (db != null)
        {
            db.close();
        }
        db = openOrCreateDatabase("AddToCartDB", SQLiteDatabase.OPEN_READWRITE, null);
        // IF NOT EXISTS lets this run on every start and keep existing rows; every product field,
        // price and quantity included, is stored as VARCHAR, and id is assigned automatically.
        db.execSQL("CREATE TABLE IF NOT EXISTS AddToCart(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fld_product_id VARCHAR,fld_product_name VARCHAR,fld_product_price VARCHAR,fld_product_weight VARCHAR,fld_product_quantity VARCHAR,fld_product_image VARCHAR,fld_product_currency VARCHAR,fld_product_options_id VARCHAR,fld_product_options_value VARCHAR);");

    }


}
