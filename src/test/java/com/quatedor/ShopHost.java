package com.quatedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quatedor.stubs.ShopServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host around the app under Robolectric: the shop stand-in on 127.0.0.1, every HTTP request of
 * the app sent to it through the JVM proxy settings, and the main looper run until a screen has
 * what it waits for.
 */
public final class ShopHost {

    /**
     * Kept for the whole JVM, so one server serves every test class.
     */
    private static ShopServer server;

    private ShopHost() {
    }

    /** Starts the stand-in once per JVM, else forgets what it was sent; returns it. */
    public static ShopServer start() throws Exception {
        if (server == null) {
            server = new ShopServer(0);
        } else {
            server.reset();
        }
        // These JVM properties route plain http through the server; https is not covered.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // As on a device: Retrofit then delivers its callbacks on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        // As in a new process: no snackbar of an earlier test stays current, queueing the next.
        java.lang.reflect.Field snackbars = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        snackbars.setAccessible(true);
        // Clears the static singleton so that no earlier snackbar is current.
        snackbars.set(null, null);
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // A wall-clock limit, as server replies come from other threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs every task queued on the main looper before checking.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in time");
            }
            // Gives the HTTP threads time to post their replies.
            Thread.sleep(20);
        }
    }

    /** Whether a progress dialog is still up. */
    public static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A row of a list, made and bound by the screen's own adapter. */
    public static View row(RecyclerView list, int position) {
        // Uses the position's own view type, so lists with mixed rows bind the right layout.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The local cart's rows: product id, name, price, quantity, options id and value id. */
    public static List<String> cart() {
        List<String> rows = new ArrayList<>();
        // Mode 0 is MODE_PRIVATE.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("AddToCartDB", 0, null);
        // Ordered by id, so rows come in the order they were added.
        try (Cursor c = db.rawQuery("SELECT fld_product_id, fld_product_name, fld_product_price, fld_product_quantity,"
                + " fld_product_options_id, fld_product_options_value FROM AddToCart ORDER BY id", null)) {
            while (c.moveToNext()) {
                // A null column prints as "null".
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
            }
        } catch (android.database.sqlite.SQLiteException noTable) {
            // no cart yet
        }
        return rows;
    }
}
