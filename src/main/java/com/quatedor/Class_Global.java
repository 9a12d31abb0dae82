/*
 * Holds app-wide mutable state in public static fields: screen size, server base URLs, an email
 * pattern, the cart count, category lists and per-level child names, product-list IDs and
 * registration details. These values live as long as the process and persist across activities
 * until code resets them. logout asks for confirmation first. It then clears the cart count, drops
 * the cart table and blanks the cart and sign-in preferences, and it recreates the activity after
 * a final OK. update_pending_entry copies a new quantity and line total into matching pending cart
 * entries.
 */
package com.quatedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Class_Global {

    public static int screen_width, screen_height;

    public static String Base_URL = "http://shop.example/mobile_files/";
    public static String Base_URL_dev = "http://shop.example/mobile_files_dev/";
    public static String Base_URL_image = "http://shop.example/media/";
    /**
     * Starts as an empty array, so iterating it before assignment sees no entries.
     */
    public static String[] layouts = new String[0];

    public static String regEx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
            "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * In-memory cart item count; logout resets it to 0.
     */
    public static int add_cart_value = 0;

    public static ArrayList<String> list_click = new ArrayList<String>();

    public static List<String> subcat1 = new ArrayList<String>();
    public static List<String> subcat2 = new ArrayList<String>();
    public static List<String> subcat3 = new ArrayList<String>();
    public static List<String> subcat4 = new ArrayList<String>();
    public static List<String> subcat5 = new ArrayList<String>();
    public static List<String> subcat6 = new ArrayList<String>();

    /** Splits "name,category_id,parent_id" on its last two commas, so a name may hold commas. */
    public static final String NAME_ID_PARENT = ",(?=[^,]*(,[^,]*)?$)";

    public static String Child_nm1 = "";
    public static String Child_arr1 = "";
    public static String Img_name1 = "";

    public static String Child_nm2 = "";
    public static String Child_arr2 = "";
    public static String Img_name2 = "";

    public static String Child_nm3 = "";
    public static String Child_arr3 = "";
    public static String Img_name3 = "";

    public static String Child_nm4 = "";
    public static String Child_arr4 = "";
    public static String Img_name4 = "";

    public static String Child_nm5 = "";
    public static String Child_arr5 = "";
    public static String Img_name5 = "";

    public static String Child_nm6 = "";
    public static String Child_arr6 = "";
    public static String Img_name6 = "";

    public static String ProductList_Cat_ID = "";
    public static String ProductList_Act_ID = "";

    public static int back_prod_detils_new = 0;

    public static String Banner_Response = "";

    public static int login_frm_profile_or_add2cart = 0;

    public static int reg_from = 0;
    public static String reg_usr_fnm = "",reg_usr_lnm = "";

    public static String Total_Add_For_Paypal = "0";

    /**
     * Nothing changes unless the user taps Yes; No only dismisses. db must be non-null and open;
     * the count view may be null.
     */
    public static void logout(final Activity act, final SQLiteDatabase db, final TextView txt_add_to_cart_count){
        new AlertDialog.Builder(act)
        .setTitle("ToothMart")
        .setMessage("Are you sure ?\nDo you really want to Logout..?")
        .setCancelable(false)
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if(txt_add_to_cart_count!=null) {
                    txt_add_to_cart_count.setText("0");
                }
                add_cart_value = 0;

                // The AddToCart table itself is dropped, not just emptied, so inserts into it fail
                // until it is created again.
                db.execSQL("DROP TABLE IF EXISTS " + "AddToCart");

                SharedPreferences pref = act.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt = pref.edit();
                // The cart and sign-in values are overwritten with empty strings rather than
                // removed, so the keys still exist afterwards.
                edt.putString("cart_id", "");
                edt.commit();

                SharedPreferences prefs = act.getSharedPreferences("sign_in_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("sign_in_flag", "");
                editor.putString("customer_id", "");
                editor.commit();

                new AlertDialog.Builder(act)
                .setMessage("You have successfully log Out.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Recreating rebuilds the activity so its views load again from the
                        // cleared state.
                        act.recreate();
                    }
                })
                .show();
            }
        })
        .setNegativeButton("No", null).show();
    }

    /**
     * A decrement writes the cart at once; a pending entry for the same product, not yet added,
     * takes the lower quantity and its line total too.
     */
    public static void update_pending_entry(List<HashMap<String, Object>> pending_entries, String product_id, int qty, Object line_total){
        // Every matching entry is updated, not only the first. product_id must be non-null and
        // each entry must hold a product_id, or a NullPointerException follows. Example: qty 2
        // with line_total 19.5 stores "2" and "19.5".
        for (HashMap<String, Object> pending : pending_entries) {
            if (product_id.equals(pending.get("product_id").toString())) {
                pending.put("product_qty", String.valueOf(qty));
                pending.put("product_price", String.valueOf(line_total));
            }
        }
    }
}
