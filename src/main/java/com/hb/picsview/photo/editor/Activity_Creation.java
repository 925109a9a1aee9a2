/*
 * Lists the saved pictures of one DCIM subfolder in a grid and hands a tapped one to
 * Activity_Share as a plain path. onCreate wires the grid to an adapter over the paths list once.
 * onResume then empties and refills that same list each time the screen comes forward and tells
 * the adapter to redraw, so the grid only stays current while the adapter reads this list object.
 * An interstitial is requested at creation and shown, if one has arrived, right after the share
 * screen is started.
 */
package com.hb.picsview.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.meltadex.PixabayMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.ads.ui.CreationAdLoadCallback;

/**
 * "My creations": the pictures the tools saved (DCIM + address_file), newest first. A tap opens
 * the share screen on that picture.
 */
public class Activity_Creation extends Activity {
    /**
     * Nothing in this class assigns it; it is read only on a tap, and a null value skips the ad.
     */
    public InterstitialAd interstitialAd;
    /**
     * Absolute paths of the listed pictures, newest first; a grid position indexes straight into
     * it.
     */
    public final ArrayList<String> paths = new ArrayList<>();

    /**
     * The content server's base address: the content.url setting when set, else the hidden
     * address text decrypted.
     */
    public static String decryptString(String text) {
        // A non-null content.url system property wins and the decrypt call is skipped; the
        // property is read again on every call.
        String contentUrl = System.getProperty("content.url");
        return contentUrl != null ? contentUrl : PixabayMainActivity.decrypt(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        // The callback is handed this activity; the ad is requested once per creation, not on each
        // resume.
        InterstitialAd.load(this, getString(R.string.ads_interstial), new AdRequest.Builder().build(), new CreationAdLoadCallback(this));
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        GridView grid = findViewById(R.id.grid_creations);
        // With no files listed, the grid hides and the no-creations text shows in its place.
        grid.setEmptyView(findViewById(R.id.txt_no_creations));
        grid.setAdapter(new PhotoSelectionActivity.PhotoAdapter(this, paths));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored path goes in as the intent's data unchanged; Activity_Share turns it
                // back into a File with getPath().
                startActivity(new Intent(Activity_Creation.this, Activity_Share.class).setData(Uri.parse(paths.get(position))));
                // The share screen is started first, so the ad shows over it.
                if (interstitialAd != null) {
                    interstitialAd.show(Activity_Creation.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listed again on each return, so a picture saved meanwhile shows up.
        paths.clear();
        // The folder is DCIM with the address_file string appended and no separator added, built
        // the same way as CollageActivity's save path, so saved collages are listed here.
        // listFiles returns null when the folder is missing or unreadable, and the list then stays
        // empty.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + getString(R.string.address_file)).listFiles();
        if (files != null) {
            // Sorting the whole array before filtering keeps newest-first order among the kept
            // files; files modified at 300, 100 and 200 come out as 300, 200, 100.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // The name is lowercased first, so "A.JPG" passes too; folders and other
                // extensions are skipped.
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png"))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        ((BaseAdapter) ((GridView) findViewById(R.id.grid_creations)).getAdapter()).notifyDataSetChanged();
    }
}
