/*
 * Shows one saved picture and offers sharing it or going home. The file comes from the intent's
 * data path. It is decoded once for the preview and kept in imageFile for the share button, which
 * wraps it in a FileProvider content URI. A banner ad is built in code and added to a container in
 * the layout.
 */
package com.hb.picsview.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

import app.ads.ui.ShareAdListener;

/**
 * Where every save ends: shows the saved picture (the intent's data is its plain path) and offers
 * to share it or to go back home.
 */
public class Activity_Share extends Activity {
    public File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The data is expected to be a Uri parsed from a plain absolute path, as CollageActivity
        // and Activity_Creation send; getPath() then returns that path unchanged.
        imageFile = new File(getIntent().getData().getPath());
        ((ImageView) findViewById(R.id.img_preview)).setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));

        // The banner is built in code, given its unit id and listener, placed in the container,
        // and only then loaded.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ads_banners));
        adView.setAdListener(new ShareAdListener(this));
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile needs a provider declared with this authority whose configured
                // paths cover the file; otherwise it throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(Activity_Share.this, getPackageName() + ".fileprovider", imageFile);
                Intent send = new Intent(Intent.ACTION_SEND);
                // Only the extension picks the type: ".png" gives image/png, and anything else,
                // such as the ".jpg" collages, gives image/jpeg.
                send.setType(imageFile.getName().endsWith(".png") ? "image/png" : "image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant, the receiving app could not open the content URI.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.share_with)));
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Act_First is the home screen at the root of the task; the screens above it close.
                Intent home = new Intent(Activity_Share.this, Act_First.class);
                // SINGLE_TOP lets an existing Act_First take the intent through onNewIntent
                // instead of being created again.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(home);
                // Ends this screen in either case, whether or not CLEAR_TOP already removed it.
                finish();
            }
        });
    }
}
