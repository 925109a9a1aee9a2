/*
 * Handles the Play Store install-referrer broadcast: it checks the intent and its action, saves
 * values to the default shared preferences, and notifies local listeners. A rejected intent is
 * logged under the tag ReferrerReceiver rather than thrown.
 */
package com.hb.picsview.photo.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bramerel.gallery.pro.GlobalAppData;

import java.util.Date;

/**
 * Stores the first install-referrer time and value, then delivers ACTION_UPDATE_DATA to the
 * receivers registered with LocalBroadcastManager, as Activity_Splash's is.
 */
public class PackageStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // This stays null on success. Each failing check sets it, and the single log at the end
        // reports it.
        String errorMessage = null;
        if (intent == null) {
            errorMessage = "Intent is null";
        } else if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            errorMessage = "Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: " + intent.getAction();
        } else {
            Bundle extras = intent.getExtras();
            if (intent.getExtras() != null) {
                Context applicationContext = context.getApplicationContext();
                // This is milliseconds since the epoch, stored as a long.
                long time = new Date().getTime();
                Context appContext = GlobalAppData.appContext;
                SharedPreferences datePreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext());
                // The contains check keeps the earliest value. apply updates the in-memory
                // preferences at once and writes to disk asynchronously.
                if (!datePreferences.contains("REFERRER_DATE")) {
                    datePreferences.edit().putLong("REFERRER_DATE", time).apply();
                }
                Context dataContext = context.getApplicationContext();
                // This cast throws ClassCastException if the extra is not a String. A missing key
                // gives null, and putString with null removes the key, so a later broadcast can
                // still store a referrer.
                String referrer = (String) extras.get("referrer");
                SharedPreferences dataPreferences = PreferenceManager.getDefaultSharedPreferences(dataContext.getApplicationContext());
                if (!dataPreferences.contains("REFERRER_DATA")) {
                    dataPreferences.edit().putString("REFERRER_DATA", referrer).apply();
                }

                // Send ACTION_UPDATE_DATA through the local broadcast manager
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_DATA"));
            } else {
                errorMessage = "No data in intent";
            }
        }
        if (errorMessage != null) {
            Log.e("ReferrerReceiver", errorMessage);
        }
    }
}
