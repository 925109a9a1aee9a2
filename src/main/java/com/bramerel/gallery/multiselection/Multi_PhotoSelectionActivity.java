/*
 * Runs a full-screen picker where the user browses albums, toggles pictures in a three-column grid
 * and reviews the picks in a four-column list inside a sliding panel, with an adaptive banner ad
 * above. The selection lives in the shared GlobalAppData instance rather than in the activity, so
 * the count label and both lists are redrawn from it after each change reported by an adapter
 * listener and again on resume after a pause. The start button either launches CollageActivity
 * with the selected ids and orientations or, when opened with the preview extra, returns RESULT_OK
 * and leaves the selection for the caller. Back press and destroy collapse an open panel first,
 * and otherwise clear the shared selection unless the screen came from preview or, on destroy, is
 * only being recreated.
 */
package com.bramerel.gallery.multiselection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.hb.picsview.photo.editor.R;
import com.bramerel.gallery.pro.GlobalAppData;
import com.photocollage.lib.CollageActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.ads.ui.PicsViewApp;
import app.util.LayoutInflaters;
import com.image.drawing.view.EmptyRecyclerView;
import gallery.multi.selection.adapter.AlbumAdapter;
import gallery.multi.selection.adapter.ImageAdapter;
import gallery.multi.selection.adapter.SelectedAdapter;
import gallery.multi.selection.adapter.SelectionListener;
import gallery.multi.selection.model.PhotoItem;

import java.util.ArrayList;

public class Multi_PhotoSelectionActivity extends Activity implements Multi_VerticalSlidingPanel.PanelSlideListener {

    /**
     * Static, so every instance shares it; it is reassigned to a new list rather than cleared, so
     * a reference taken earlier keeps pointing at the old contents.
     */
    public static ArrayList<Object> albumPhotos = new ArrayList<>();
    public GlobalAppData appData;
    public AlbumAdapter albumAdapter;
    public ImageAdapter imageAdapter;
    public SelectedAdapter selectedAdapter;
    public TextView countText;
    public RecyclerView albumRecyclerView;
    public RecyclerView imageAlbumRecyclerView;
    public GridLayoutManager gridLayoutManager;
    public EmptyRecyclerView selectedImageList;
    public Button clearButton;
    /**
     * fromPreview is fixed in onCreate from the extra; wasPaused is set in onPause and consumed by
     * onResume to trigger one refresh.
     */
    public boolean fromPreview = false,wasPaused = false;
    public Multi_ExpandIconView expandIconView;
    public Multi_VerticalSlidingPanel slidingPanel;
    public View defaultHomePanel;
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Empties the shared selection and redraws the count and both lists; any exception ends the
     * method silently.
     */
    public final void clearSelection() {
        try {
            // Walks from the last index down, so if each call drops the entry at i, the indices
            // still to visit stay valid, which a forward loop would not keep.
            for (int i = (this.appData.selectedPhotos.size() - 1); i >= 0; i--) {
                this.appData.removeSelectedPhoto(i);
            }
            this.countText.setText("0");
            this.selectedAdapter.notifyDataSetChanged();
            this.imageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_multi_photo_selection);
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                }
            });
            ArrayList deviceIds = new ArrayList();
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(deviceIds).build());
            this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            // Deferred with post so it runs on the UI thread after the current pass, when the
            // container usually has a measured width; the zero check below covers the case where
            // it does not.
            this.adContainer.post(new Runnable() {
                @Override
                public void run() {
                    Multi_PhotoSelectionActivity activity = Multi_PhotoSelectionActivity.this;
                    AdView bannerAdView = new AdView(activity);
                    activity.adView = bannerAdView;
                    bannerAdView.setAdUnitId(activity.getResources().getString(R.string.ads_banners));
                    activity.adContainer.removeAllViews();
                    activity.adContainer.addView(activity.adView);
                    // The banner is sized to the container width in dp, or to the screen width before layout.
                    DisplayMetrics metrics = LayoutInflaters.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
                    float density = metrics.density;
                    float adWidth = (float) activity.adContainer.getWidth();
                    if (adWidth == 0.0f) {
                        adWidth = (float) metrics.widthPixels;
                    }
                    // With a width of 1080 px and density 2.625 the banner is requested for 1080 /
                    // 2.625 = 411 dp, the int cast dropping the fraction.
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (adWidth / density));
                    AdRequest.Builder builder = LayoutInflaters.newAdRequestBuilder(bannerAdView, adSize);
                    AdRequest request = builder.build();
                    activity.adView.loadAd(request);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        albumPhotos = new ArrayList<>();
        // The activity keeps only a reference; every read and write of the selection goes through
        // this shared instance.
        this.appData = GlobalAppData.instance;
        // Only the presence of the extra counts, not its value.
        this.fromPreview = getIntent().hasExtra("extra_from_preview");
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Multi_PhotoSelectionActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.txt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is started with an empty selection; the toast below is shown instead.
                if (Multi_PhotoSelectionActivity.this.appData.selectedPhotos.size() > 0) {
                    if (!Multi_PhotoSelectionActivity.this.fromPreview) {
                        // If building the extras or starting the activity throws, the catch drops
                        // it and the user stays on this screen.
                        try {
                            int size = Multi_PhotoSelectionActivity.this.appData.selectedPhotos.size();
                            long[] photoIds = new long[size];
                            int[] orientations = new int[size];
                            for (int i = 0; i < size; i++) {
                                ArrayList<PhotoItem> photos = Multi_PhotoSelectionActivity.this.appData.selectedPhotos;
                                // An index past the end gets a default PhotoItem, so both arrays
                                // keep the length read before the loop.
                                PhotoItem photoItem = photos.size() <= i ? new PhotoItem() : photos.get(i);
                                photoIds[i] = photoItem.photoId;
                                orientations[i] = photoItem.orientation;
                            }
                            // The two arrays are parallel: entry i of each describes the same
                            // selected picture, so three picks give two length-3 arrays in
                            // selection order.
                            Intent intent = new Intent(Multi_PhotoSelectionActivity.this, CollageActivity.class);
                            intent.putExtra("photo_id_list", photoIds);
                            intent.putExtra("photo_orientation_list", orientations);
                            intent.putExtra("is_scrap_book", PicsViewApp.isAdEnabled);
                            Multi_PhotoSelectionActivity.this.startActivity(intent);
                            return;
                        } catch (Exception e) {
                        }
                    } else {
                        // The selection is left in GlobalAppData for the caller
                        // to read.
                        Multi_PhotoSelectionActivity.this.setResult(RESULT_OK);
                        Multi_PhotoSelectionActivity.this.finish();
                        return;
                    }
                } else {
                    Toast.makeText(Multi_PhotoSelectionActivity.this, "Select at list 1 Image for create Collage", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });
        findViewById(R.id.txt_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Multi_PhotoSelectionActivity.this.clearSelection();
            }
        });
        this.countText = (TextView) findViewById(R.id.ovr_txt_count);
        this.expandIconView = (Multi_ExpandIconView) findViewById(R.id.ovr_setting_arrow);
        this.albumRecyclerView = (RecyclerView) findViewById(R.id.ovr_rv_album);
        this.imageAlbumRecyclerView = (RecyclerView) findViewById(R.id.ovr_rv_img_album);
        this.selectedImageList = (EmptyRecyclerView) findViewById(R.id.ovr_rv_selected_img_list);
        this.slidingPanel = (Multi_VerticalSlidingPanel) findViewById(R.id.include_overview_panel);
        // Drags start only from the header view, and slide events come back to this activity's
        // PanelSlideListener methods.
        this.slidingPanel.setEnableDragViewTouchEvents(true);
        this.slidingPanel.setDragView(findViewById(R.id.ovr_setting_header));
        this.slidingPanel.setPanelSlideListener(this);
        this.defaultHomePanel = findViewById(R.id.ovr_lin_default_home_screen_panel);
        this.clearButton = (Button) findViewById(R.id.ovr_btn_clear);
        this.albumAdapter = new AlbumAdapter(this);
        albumPhotos = new ArrayList<>();
        // The list is the chosen album's pictures. AlbumChangeListener recomputes it the
        // same way.
        albumPhotos = this.appData.getAlbumPhotos(this.appData.selectedAlbumId);
        this.imageAdapter = new ImageAdapter(this);
        this.selectedAdapter = new SelectedAdapter(this);
        this.albumRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.albumRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.albumRecyclerView.setAdapter(this.albumAdapter);
        // Three columns for the album's pictures; setHasFixedSize tells RecyclerView that item
        // changes do not change the view's own size.
        this.gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.imageAlbumRecyclerView.setLayoutManager(this.gridLayoutManager);
        this.imageAlbumRecyclerView.setHasFixedSize(true);
        this.imageAlbumRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.imageAlbumRecyclerView.setAdapter(this.imageAdapter);
        this.selectedImageList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        this.selectedImageList.setItemAnimator(new DefaultItemAnimator());
        this.selectedImageList.setAdapter(this.selectedAdapter);
        // linear_list_empty is registered as the empty-state view for the selected list.
        this.selectedImageList.setEmptyView(findViewById(R.id.linear_list_empty));
        // The shared selection can already hold pictures when the screen opens, so the label
        // starts from its size rather than zero.
        this.countText.setText(String.valueOf(this.appData.selectedPhotos.size()));
        this.clearButton.setOnClickListener(new ClearClickListener());
        // Listeners are attached only after all three adapters exist, because each callback
        // touches another adapter.
        this.albumAdapter.listener = new AlbumChangeListener();
        this.imageAdapter.listener = new ImageChangeListener();
        this.selectedAdapter.listener = new SelectedChangeListener();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
    }

    @Override
    public void onPanelShown(View view) {
    }

    @Override
    public void onPanelExpanded(View view) {
        try {
            if (this.defaultHomePanel != null) {
                this.defaultHomePanel.setVisibility(View.GONE);
            }
            // Setting the flag and then calling notifyDataSetChanged makes every visible item
            // rebind with the new value.
            this.selectedAdapter.isExpanded = true;
            this.selectedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPanelCollapsed(View view) {
        try {
            if (this.defaultHomePanel != null) {
                this.defaultHomePanel.setVisibility(View.VISIBLE);
            }
            // Mirror of onPanelExpanded: the home panel returns and items rebind with the flag
            // cleared.
            this.selectedAdapter.isExpanded = false;
            this.selectedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPanelAnchored(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (this.adView != null) {
                this.adView.resume();
            }
        } catch (Exception e) {
        }
        // onCreate already filled the views, so the refresh runs only after a pause, since the
        // shared selection can change while this screen is in the background.
        if (this.wasPaused) {
            this.wasPaused = false;
            this.countText.setText(String.valueOf(this.appData.selectedPhotos.size()));
            this.imageAdapter.notifyDataSetChanged();
            this.selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Order matters: an open panel is closed and the back press goes no further; only with
            // the panel collapsed can the screen leave.
            if (this.slidingPanel.isPanelExpanded()) {
                this.slidingPanel.collapsePanel();
            } else if (this.fromPreview) {
                // From preview the selection is kept for the caller, so nothing is cleared.
                setResult(RESULT_OK);
                finish();
            } else {
                clearSelection();
                this.appData.clearSelectedPhotos();
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, name, context, attributeSet);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // In its own try, so a failure while destroying the banner does not stop the selection
        // cleanup below.
        try {
            if (this.adView != null) {
                this.adView.destroy();
            }
        } catch (Exception e) {
        }
        // This repeats the back-press rules, so leaving by any other route also clears the shared
        // selection unless the screen came from preview or is only recreated (e.g. rotated).
        try {
            if (this.slidingPanel.isPanelExpanded()) {
                this.slidingPanel.collapsePanel();
            } else if (this.fromPreview) {
                setResult(RESULT_OK);
                finish();
            } else if (!isChangingConfigurations()) {
                clearSelection();
                this.appData.clearSelectedPhotos();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing the ad so onResume still refreshes even if the ad call throws.
        this.wasPaused = true;
        try {
            if (this.adView != null) {
                this.adView.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does the same as the txt_clear handler in onCreate, for the ovr_btn_clear button inside the
     * panel.
     */
    public class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Multi_PhotoSelectionActivity.this.clearSelection();
        }
    }

    public class AlbumChangeListener implements SelectionListener<Object> {
        @Override
        public void onChange(View view, Object obj) {
            // selectedAlbumId is read at call time, so it must already name the new album; the
            // whole list is replaced, hence a full notifyDataSetChanged rather than item-level
            // updates.
            Multi_PhotoSelectionActivity.albumPhotos = null;
            Multi_PhotoSelectionActivity.albumPhotos = new ArrayList<>();
            Multi_PhotoSelectionActivity activity = Multi_PhotoSelectionActivity.this;
            Multi_PhotoSelectionActivity.albumPhotos = activity.appData.getAlbumPhotos(activity.appData.selectedAlbumId);
            Multi_PhotoSelectionActivity.this.imageAdapter.notifyDataSetChanged();
        }
    }

    public class ImageChangeListener implements SelectionListener<Object> {
        @Override
        public void onChange(View view, Object obj) {
            // A change in the grid altered the selection, so the label and the selected list are
            // redrawn from the shared list's current size.
            Multi_PhotoSelectionActivity.this.countText.setText(String.valueOf(Multi_PhotoSelectionActivity.this.appData.selectedPhotos.size()));
            Multi_PhotoSelectionActivity.this.selectedAdapter.notifyDataSetChanged();
        }
    }

    public class SelectedChangeListener implements SelectionListener<Object> {
        @Override
        public void onChange(View view, Object obj) {
            // The reverse direction: a change made in the selected list makes the grid rebind
            // against the current selection.
            Multi_PhotoSelectionActivity.this.countText.setText(String.valueOf(Multi_PhotoSelectionActivity.this.appData.selectedPhotos.size()));
            Multi_PhotoSelectionActivity.this.imageAdapter.notifyDataSetChanged();
        }
    }
}
