package com.hb.picsview.photo.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bramerel.gallery.pro.GlobalAppData;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 * Stores the first install-referrer time and value, then delivers ACTION_UPDATE_DATA to receivers
 * registered in the same structures Activity_Splash uses.
 */
public class PackageStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String errorMessage = null;
        if (intent == null) {
            errorMessage = "Intent is null";
        } else if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            errorMessage = "Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: " + intent.getAction();
        } else {
            Bundle extras = intent.getExtras();
            if (intent.getExtras() != null) {
                Context applicationContext = context.getApplicationContext();
                long time = new Date().getTime();
                Context appContext = GlobalAppData.appContext;
                SharedPreferences datePreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext());
                // Only the first arrival is kept; later broadcasts never overwrite the stored
                // date.
                if (!datePreferences.contains("REFERRER_DATE")) {
                    datePreferences.edit().putLong("REFERRER_DATE", time).apply();
                }
                Context dataContext = context.getApplicationContext();
                // Throws ClassCastException if the extra is not a String. A missing key gives
                // null, and putString with null removes the key, so a later broadcast can store a
                // value.
                String referrer = (String) extras.get("referrer");
                SharedPreferences dataPreferences = PreferenceManager.getDefaultSharedPreferences(dataContext.getApplicationContext());
                if (!dataPreferences.contains("REFERRER_DATA")) {
                    dataPreferences.edit().putString("REFERRER_DATA", referrer).apply();
                }

                // Send ACTION_UPDATE_DATA through the local broadcast manager
                b.r.a.a_2 broadcastManager = b.r.a.a_2.a(context);
                Intent updateIntent = new Intent("ACTION_UPDATE_DATA");
                // Takes the same lock as Activity_Splash's onResume and onPause, so the lists are
                // not changed while they are being matched.
                synchronized (broadcastManager.b) {
                    String action = updateIntent.getAction();
                    String type = updateIntent.resolveTypeIfNeeded(broadcastManager.a.getContentResolver());
                    Uri data = updateIntent.getData();
                    String scheme = updateIntent.getScheme();
                    Set<String> categories = updateIntent.getCategories();
                    boolean debug = (updateIntent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
                    if (debug) {
                        Log.v("LocalBroadcastManager",
                                "Resolving type " + type + " scheme " + scheme + " of intent " + updateIntent);
                    }
                    // Only records stored under this exact action are considered. If there are
                    // none, nothing is queued.
                    ArrayList<b.r.a.a_2.c_2> records = broadcastManager.c.get(updateIntent.getAction());
                    if (records != null) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "Action list: " + records);
                        }
                        ArrayList<b.r.a.a_2.c_2> matched = null;
                        for (int i = 0; i < records.size(); i++) {
                            b.r.a.a_2.c_2 record = records.get(i);
                            if (debug) {
                                Log.v("LocalBroadcastManager", "Matching against filter " + record.a);
                            }
                            // c marks a record already collected in this pass so it is not added
                            // twice. It is cleared again below once matching ends.
                            if (record.c) {
                                if (debug) {
                                    Log.v("LocalBroadcastManager", "  Filter's target already added");
                                }
                            } else {
                                // A negative result means no match. The -4 to -1 codes are
                                // translated to reasons only for debug logging.
                                int match = record.a.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                                if (match >= 0) {
                                    if (debug) {
                                        Log.v("LocalBroadcastManager",
                                                "  Filter matched!  match=0x" + Integer.toHexString(match));
                                    }
                                    if (matched == null) {
                                        matched = new ArrayList<>();
                                    }
                                    matched.add(record);
                                    record.c = true;
                                } else if (debug) {
                                    String reason;
                                    switch (match) {
                                        case -4:
                                            reason = "category";
                                            break;
                                        case -3:
                                            reason = "action";
                                            break;
                                        case -2:
                                            reason = "data";
                                            break;
                                        case -1:
                                            reason = "type";
                                            break;
                                        default:
                                            reason = "unknown reason";
                                            break;
                                    }
                                    Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                                }
                            }
                        }
                        if (matched != null) {
                            for (int i = 0; i < matched.size(); i++) {
                                matched.get(i).c = false;
                            }
                            broadcastManager.d.add(new b.r.a.a_2.b_2(updateIntent, matched));
                            // Message 1 is sent only when none is pending, so repeated sends
                            // before it is handled add no extra messages.
                            if (!broadcastManager.e.hasMessages(1)) {
                                broadcastManager.e.sendEmptyMessage(1);
                            }
                        }
                    }
                }
            } else {
                // Intents with no extras end here and are only logged.
                errorMessage = "No data in intent";
            }
        }
        if (errorMessage != null) {
            Log.e("ReferrerReceiver", errorMessage);
        }
    }
}
