/*
 * Checks PackageStatusReceiver's handling of install-referrer broadcasts. The first referrer
 * string and its time are stored in the default shared preferences, and a later referrer does not
 * overwrite them. Every referrer broadcast still sends a local ACTION_UPDATE_DATA broadcast. Other
 * actions, or a referrer broadcast without the extra, store nothing.
 */
package com.hb.picsview.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageStatusReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the broadcast the Play Store sends on install, carrying the referrer as a string
     * extra.
     */
    private Intent referrer(String value) {
        return new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", value);
    }

    @Test
    public void firstReferrerIsKeptAndUpdateIsDelivered() {
        final List<String> received = new ArrayList<>();
        // Records the action of every local broadcast, so the count shows how many updates were
        // sent.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("ACTION_UPDATE_DATA"));

        new PackageStatusReceiver().onReceive(context, referrer("utm_source=first"));
        // LocalBroadcastManager delivers through the main looper, so it is idled before anything
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long firstDate = prefs.getLong("REFERRER_DATE", -1);

        new PackageStatusReceiver().onReceive(context, referrer("utm_source=second"));
        shadowOf(Looper.getMainLooper()).idle();

        // The second referrer was received but ignored: the first value stays.
        assertEquals("utm_source=first", prefs.getString("REFERRER_DATA", null));
        // The defaults differ, -1 before and -2 here, so a date that went missing would fail
        // instead of matching.
        assertEquals(firstDate, prefs.getLong("REFERRER_DATE", -2));
        // An update is sent for both broadcasts, even though only the first one was stored.
        assertEquals(2, received.size());
    }

    @Test
    public void otherActionsAndEmptyIntentsStoreNothing() {
        new PackageStatusReceiver().onReceive(context, new Intent("other").putExtra("referrer", "x"));
        // The right action but no "referrer" extra.
        new PackageStatusReceiver().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals(false, prefs.contains("REFERRER_DATA"));
        assertEquals(false, prefs.contains("REFERRER_DATE"));
    }
}
