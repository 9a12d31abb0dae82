/*
 * Asks a version endpoint whether the installed build differs from the one the server reports, and
 * offers a store link in a dialog when it does. The constructor builds the Retrofit service.
 * Unless the saved timestamp is under an hour old, it then starts checkAppVersion. That method's
 * asynchronous callback hands the body to parseResponse, which splits it into a version and a
 * strict flag for displayUpdateDialog. The private preference file "checkUpdate", key
 * "lastUpdateTime", gates the check. saveLastUpdateTime writes that key when versions match, when
 * the version is blank, or when an optional update is declined. Accepting never saves it.
 */
package com.quatedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckUpdate {

    /**
     * The context serves preferences, toasts, dialogs and the store intent; the activity is used
     * only to finish it after a strict update.
     */
    Context context; Activity activity;
    RetrofitAPI apiService;
    /**
     * Each instance builds its own Retrofit; relative paths in RetrofitAPI resolve against this
     * base URL, which ends in a slash.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://update-server.example/mobileapp/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public CheckUpdate(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        apiService = retrofit.create(RetrofitAPI.class);

        // Check at most once per hour
        if (context.getSharedPreferences("checkUpdate", Context.MODE_PRIVATE).getLong("lastUpdateTime", 0) + (60 * 60 * 1000) < System.currentTimeMillis()) {
            checkAppVersion();
        }
    }

    private void checkAppVersion() {
        try {
            String packageName = context.getApplicationContext().getPackageName();
            Map<String, String> params = new HashMap<>();
            params.put("packageName", packageName);

            // enqueue runs the request off the calling thread and reports back through this
            // callback; onResponse also fires for error statuses, where body() is null and
            // parseResponse ignores it.
            apiService.checkAppVersion(params).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    parseResponse(response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // A transport or conversion failure only shows a toast and saves no timestamp,
                    // so the next construction checks again.
                    Toast.makeText(context, "Internal Server Error.!\nPlease Try Later.!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Response format: "<version>#<strict flag>"
    private void parseResponse(String response) {
        if(response != null && response.trim().length() > 0){
            // Every double quote is stripped before splitting; e.g. the body "\"2.1#1\"" becomes
            // "2.1#1", which splits into "2.1" and "1".
            String[] arr = response.trim().replaceAll("\"", "").split("#");
            // A body with no '#' gives one element and is dropped without a dialog or a saved
            // timestamp.
            if (arr.length >= 2){
                // Only a flag of exactly "1" after trimming makes the update strict; "0", "true"
                // or anything else counts as optional.
                displayUpdateDialog(arr[0], arr[1].trim().equals("1") ? true : false);
            }
        }
    }

    private void displayUpdateDialog(final String newVersion, final boolean strictToUpdate) {
        try{
            final String appID = context.getApplicationContext().getPackageName();
            if(newVersion != null && newVersion.trim().length() > 0) {
                final String currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // Versions are compared as trimmed strings for equality only, so any difference
                // prompts an update, whichever version is higher.
                if (!newVersion.trim().equals(currentVersion.trim())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("App Update Available");
                    // Back press and outside touches can't dismiss it, so a strict dialog closes
                    // only through YES.
                    builder.setCancelable(false);
                    builder.setMessage("You are using "+ currentVersion +" version\n"+
                            newVersion+" version is available\nDo you want to download it?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                try {
                                    // The market scheme is tried first; if no app handles it,
                                    // ActivityNotFoundException falls through to the store web
                                    // page.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + appID)));
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + appID)));
                                }
                                // For a strict update the calling activity is finished after the
                                // store is launched.
                                if (strictToUpdate){
                                    activity.finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Optional updates get a decline button that saves the timestamp, pausing
                    // checks for an hour.
                    if (!strictToUpdate) {
                        builder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveLastUpdateTime();
                            }
                        });
                    }
                    builder.show();
                }
                else {
                    // Matching versions also save the timestamp, so the next check waits an hour.
                    saveLastUpdateTime();
                }
            }
            else {
                saveLastUpdateTime();
            }
        }catch(Exception e)
        {e.printStackTrace();}
    }

    public void saveLastUpdateTime(){
        // commit writes synchronously and returns whether it succeeded; the result is ignored
        // here.
        SharedPreferences.Editor editor = context.getSharedPreferences("checkUpdate", Context.MODE_PRIVATE).edit();
        editor.putLong("lastUpdateTime", System.currentTimeMillis());
        editor.commit();
    }
}
