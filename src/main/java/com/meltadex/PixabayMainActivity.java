/*
 * Lets the user pick a background image from a Pixabay search grid, from a stock-photo grid filled
 * from a remote JSON list, or from the device gallery. The user's text goes to searchImages, which
 * builds a request URL and queues a Volley request. It also swaps in fresh static URL lists in
 * PixabayPhotoData and attaches a PixabayResultListener, and setupPixabayGrid later binds those
 * lists to a four-column grid. The stock panel is built the first time its top tab is selected,
 * and LoadBackgroundsTask fills StockPhotoData before setupStokeGrid shows it. downloadFile and
 * DownloadImageTask save one image URL into the temp background directory. The saved path, or a
 * gallery pick, goes back to the caller when PicsViewApp.isAdReady is set, and is opened in
 * Activity_Square otherwise. A shared progress overlay is shown before each load and hidden when a
 * grid is bound or a download ends.
 */
package com.meltadex;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.common.AdUtils;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.common.app.helper.JsonParser;
import com.google.android.material.tabs.TabLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.hb.picsview.photo.editor.Activity_Creation;
import com.hb.picsview.photo.editor.Activity_Square;
import com.hb.picsview.photo.editor.R;
import com.bramerel.gallery.pro.PhotoSelectionActivity;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.photostock.PixabayCategoryTabListener;
import com.photostock.PixabayResultListener;
import com.photostock.ShapeTabListener;
import com.photostock.StockCategoryTabListener;
import com.photostock.adapter.PixabayAdapter;
import com.photostock.adapter.StockAdapter;
import com.photostock.api.PixabayErrorListener;
import com.photostock.api.PixabayPhotoData;
import com.photostock.api.PixabayRequest;
import com.photostock.api.PixabayResponseListener;
import com.photostock.api.StockPhotoData;
import app.ads.ui.PicsViewApp;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PixabayMainActivity extends AppCompatActivity {
    /**
     * Checked once in onCreate; the grant callback is empty, so no loading waits on the user's
     * answer.
     */
    public static String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public PixabayAdapter pixabayAdapter;
    public RecyclerView pixabayRecyclerView;
    public StockAdapter stokeAdapter;
    public RecyclerView stokeRecyclerView;
    /**
     * Starts true and is set to false by the first selection of the stock tab, so the shape tabs,
     * the category tabs and the stock load are built only once.
     */
    public Boolean categoryInitialized = Boolean.TRUE;
    public RelativeLayout progressLayout;
    public TabLayout pixabayTabs;
    /**
     * Replaced by each searchImages call; the Volley listeners receive the instance that was
     * current when the request was queued.
     */
    public PixabayRequest pixabayRequest;
    public SearchView searchView;
    public TabLayout splTabLayout;
    /**
     * Null until the stock tab is first built, then set to squareJsonPathsAll.
     */
    public String[] squareJsonPaths;
    public TabLayout stokeCategoryTabs;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * Labels of the Pixabay category tabs; each of these tabs carries its label string as its tag,
     * not its index.
     */
    public String[] categories = {"Sunset", "World Tour", "Magic World", "Sky", "New York", "Dubai", "London", "Boat", "Forest", "Hotel", "Road", "Himachal", "Beach", "Waterfall", "Hills", "Outdoor", "Mountain", "Monument", "Village", "Architecture", "Cars", "Cities", "Landscapes", "Nature", "Texture", "Wallpaper", "Fantasy"};
    /**
     * Stock category labels; tab i is tagged with the integer i, and the three path arrays below
     * list the same 15 categories in the same order.
     */
    public String[] categoryNames =
            {
                    "Popular",
                    "Wonderful Journey",
                    "City View",
                    "India",
                    "Luxury",
                    "Magic Word",
                    "Miniature",
                    "Nature",
                    "Neon",
                    "Space",
                    "Summer Beach",
                    "Temple",
                    "Wedding",
                    "World Places",
                    "Festival",
            };
    /**
     * Relative path appended to the decrypted base address in LoadBackgroundsTask, so the first
     * stock load shows the square Popular list.
     */
    public String defaultJsonPath = "Square/Popular/Popular.json";
    /**
     * Shape tab labels; tab i is tagged i and drawn with shapeTabIcons[i], so the two arrays must
     * keep the same length.
     */
    public String[] shapeNames = {"Square", "Portrait", "Landscap"};
    /**
     * Indexed by top tab position, in step with topTabTitles.
     */
    public static final int[] topTabIcons = {R.drawable.pixabay_photo_btn, R.drawable.pixabay_stock_photo_btn};
    public static final int[] shapeTabIcons = {R.drawable.pixabay_square_bg_btn, R.drawable.pixabay_portrait_bg_btn, R.drawable.pixabay_landscap_bg_btn};
    public String[] topTabTitles = {"Pixabay", "Stoke Photo"};
    public String[] portraitJsonPaths = {"Port/Popular/Popular.json", "Port/Wonderful_Journey/Wonderful_Journey.json", "Port/City_View/City_view.json", "Port/India/India.json", "Port/Luxury/Luxury.json", "Port/Magic_World/Magic_World.json", "Port/Miniature/Miniature.json", "Port/Nature/Nature.json", "Port/Neon/Neon.json", "Port/Space/Space.json", "Port/Summer_Beach/Summer_Beach.json", "Port/Temple/Temple.json", "Port/Wedding/Wedding.json", "Port/World_Places/World_Places.json", "Port/Festival/Festival.json"};
    public String[] squareJsonPathsAll = {"Square/Popular/Popular.json", "Square/Wonderful_Journey/Wonderful_Journey.json", "Square/City_View/City_view.json", "Square/India/India.json", "Square/Luxury/Luxury.json", "Square/Magic_World/Magic_World.json", "Square/Miniature/Miniature.json", "Square/Nature/Nature.json", "Square/Neon/Neon.json", "Square/Space/Space.json", "Square/Summer_Beach/Summer_Beach.json", "Square/Temple/Temple.json", "Square/Wedding/Wedding.json", "Square/World_Places/World_Places.json", "Square/Festival/Festival.json"};
    public String[] landscapeJsonPaths = {"Land/Popular/Popular.json", "Land/Wonderful_Journey/Wonderful_Journey.json", "Land/City_View/City_view.json", "Land/India/India.json", "Land/Luxury/Luxury.json", "Land/Magic_World/Magic_World.json", "Land/Miniature/Miniature.json", "Land/Nature/Nature.json", "Land/Neon/Neon.json", "Land/Space/Space.json", "Land/Summer_Beach/Summer_Beach.json", "Land/Temple/Temple.json", "Land/Wedding/Wedding.json", "Land/World_Places/World_Places.json", "Land/Festival/Festival.json"};
    public TabLayout topTabLayout;
    public int currentTab = 0;

    /**
     * Decodes text from Base64 and decrypts it with DES, using the UTF-8 bytes of
     * PixabayRequest.desKey as the key, and returns the plaintext. When one of the caught crypto
     * or encoding exceptions occurs, the input string is returned unchanged. A malformed Base64
     * input raises IllegalArgumentException, which is not among the caught types and so reaches
     * the caller.
     */
    public static String decrypt(String text) {
        String decryptedText = text;
        try {
            DESKeySpec keySpec = new DESKeySpec(PixabayRequest.desKey.getBytes("UTF8"));
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            byte[] encrypted = Base64.decode(text, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; the bare "DES" transformation leaves block mode and
            // padding to the provider's default.
            cipher.init(2, key);
            byte[] plainText = cipher.doFinal(encrypted);
            // Decoded with the platform default charset.
            decryptedText = new String(plainText);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return decryptedText;
    }

    /**
     * Asks the media scanner to index one file. The constructor stores the path and connects,
     * onMediaScannerConnected starts the scan, and onScanCompleted disconnects, so each instance
     * handles exactly one file. A null MIME type lets the scanner infer the type from the file
     * extension.
     */
    public static final class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
        public MediaScannerConnection mediaScannerConnection;
        public String path;

        public MediaScanNotifier(Context context, File file) {
            path = file.getAbsolutePath();
            mediaScannerConnection = new MediaScannerConnection(context, this);
            mediaScannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            mediaScannerConnection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String scannedPath, Uri uri) {
            mediaScannerConnection.disconnect();
        }
    }

    /**
     * Starts a background download of url when a network is available, showing the progress
     * overlay first; DownloadImageTask.onPostExecute hides it again. Offline, only a toast is
     * shown and nothing is started.
     */
    public void downloadFile(String url) {
        try {
            if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
                showProgress();
                new DownloadImageTask().execute(url);
                // Returning here keeps the offline toast from showing after a started download.
                return;
            }
            Toast.makeText(this, getResources().getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one URL on a worker thread, then acts on the result on the main thread.
     * pathBuilder carries the output path from doInBackground to onPostExecute and is null after a
     * failure, so it replaces the task's return value, which is always null.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, String> {
        public URL downloadUrl;
        public StringBuilder pathBuilder;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            URLConnection connection = null;
            InputStream bufferedInputStream = null;
            OutputStream fileOutputStream = null;
            try {
                // Only the first argument is used.
                downloadUrl = new URL(urls[0]);
                // The bytes are read through openStream below; connection is kept so that finally
                // can disconnect it when it is an HTTP connection.
                connection = downloadUrl.openConnection();
                connection.connect();
                InputStream openStream = downloadUrl.openStream();
                bufferedInputStream = new BufferedInputStream(openStream, 8192);
                // The directory is created when it is missing. A failed mkdirs surfaces as an
                // exception from FileOutputStream, which lands in the catch.
                File file = new File(PicsViewApp.getTempBackgroundDir(PixabayMainActivity.this).getAbsolutePath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                pathBuilder = new StringBuilder();
                pathBuilder.append(PicsViewApp.getTempBackgroundDir(PixabayMainActivity.this).getAbsolutePath());
                pathBuilder.append(File.separator);
                // The file name comes from PicsViewApp.getFileName, so downloading the same URL
                // again targets the same path.
                pathBuilder.append(PicsViewApp.getFileName(downloadUrl));
                File outputFile = new File(pathBuilder.toString());
                // An existing file at that path is deleted before writing, and the scanner is
                // asked to rescan the path now that the file is gone.
                if (outputFile.isFile()) {
                    outputFile.delete();
                    new MediaScanNotifier(getApplicationContext(), outputFile);
                }
                fileOutputStream = new FileOutputStream(outputFile);
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte image, for
                // example, is written as 1024, 1024 and then 452 bytes.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A failed download leaves no partial file and no path.
                if (pathBuilder != null) new File(pathBuilder.toString()).delete();
                pathBuilder = null;
            } finally {
                // The instanceof test is also false for a null connection, so a failure before
                // openConnection is handled here too.
                if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                if (bufferedInputStream != null) try { bufferedInputStream.close(); } catch (IOException ignored) {}
                if (fileOutputStream != null) try { fileOutputStream.close(); } catch (IOException ignored) {}
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // The finished file is scanned so that gallery apps can see it. A failed download
                // has no path and ends at the toast below.
                if (pathBuilder != null) new MediaScanNotifier(getApplicationContext(), new File(pathBuilder.toString()));
                hideProgress();
                // Besides a non-null path, the file must actually exist before it is handed on.
                if (pathBuilder != null && new File(pathBuilder.toString()).isFile()) {
                    // With isAdReady set, the path goes back to the caller as extra "path" and
                    // this activity finishes; otherwise the editor is started and this activity
                    // stays open underneath it.
                    if (PicsViewApp.isAdReady) {
                        Intent intent = new Intent();
                        intent.putExtra("path", pathBuilder.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // Same extras and data URI as the gallery branch in onActivityResult.
                    Intent editorIntent = new Intent(PixabayMainActivity.this, Activity_Square.class);
                    editorIntent.putExtra("path", pathBuilder.toString());
                    editorIntent.setData(Uri.parse("not"));
                    startActivity(editorIntent);
                    return;
                }
                // Reached when the download failed or the file is missing.
                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Starts a search for page 1 of query and uses "Sunset" when query is null.
     * PixabayRequest.pageNumber is static, so resetting it here also resets it for any other
     * holder of that class. Must run on the main thread, because it toggles views and replaces the
     * shared lists.
     */
    public final void searchImages(String query) {
        showProgress();
        pixabayRequest = new PixabayRequest(getApplicationContext());
        if (query == null) {
            pixabayRequest.query = "Sunset";
            PixabayRequest.pageNumber = 1;
        } else {
            pixabayRequest.query = query;
            PixabayRequest.pageNumber = 1;
        }
        pixabayRequest.requestUrl = pixabayRequest.apiUrl;
        // Search URL for the first result page
        StringBuilder urlBuilder = new StringBuilder(System.getProperty("pixabay.url", "https://meltadex.com/api/?key="));
        urlBuilder.append("YOUR_PIXABAY_API_KEY").append("&q=").append(Uri.encode(pixabayRequest.query))
                .append("&orientation=all").append("&image_type=photo&per_page=").append(120).append("&page=")
                .append(PixabayRequest.pageNumber).append("&safesearch=true");
        pixabayRequest.apiUrl = urlBuilder.toString();
        pixabayRequest.requestUrl = pixabayRequest.apiUrl;
        // The request is queued before the lists are replaced and before the listener is attached.
        // Volley delivers responses on the main thread, and this method runs there too, so no
        // response can arrive before both are in place.
        Volley.newRequestQueue(pixabayRequest.context).add(new JsonObjectRequest(pixabayRequest.requestUrl, null,
                new PixabayResponseListener(pixabayRequest), new PixabayErrorListener(pixabayRequest)));
        // Fresh lists replace the previous results rather than clearing them; setupPixabayGrid
        // later passes previewUrls to a new adapter.
        PixabayPhotoData.previewUrls = new ArrayList<>();
        PixabayPhotoData.largeImageUrls = new ArrayList<>();
        // When offline, the request has still been queued but gets no loadedListener, and a toast
        // is shown.
        if (PicsViewApp.isNetworkAvailable(getApplicationContext())) {
            pixabayRequest.loadedListener = new PixabayResultListener(this);
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        try {
            if (!PicsViewApp.isAdReady) {
                super.onBackPressed();
                return;
            }
            PicsViewApp.isAdReady = Boolean.FALSE;
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar delegate = getSupportActionBar();
        if (delegate != null) {
            delegate.hide();
        }
        setContentView(R.layout.pixabay_activity_main);
        try {
            AdUtils.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // An empty test-device list, so the configuration marks no device as a test device.
            ArrayList<String> testDeviceIds = new ArrayList<>();
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            AdUtils.setRequestConfiguration(configuration);
            adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            // Posting defers loadBanner until the container has been laid out, so getAdSize can
            // read its real width instead of falling back to the screen width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Permissions.check(this, PERMISSIONS_STORAGE, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
            }
        });
        findViewById(R.id.txt_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PixabayMainActivity.this, PhotoSelectionActivity.class);
                PixabayMainActivity pixabayMainActivity = PixabayMainActivity.this;
                // Request code 2021 is the one onActivityResult accepts.
                pixabayMainActivity.startActivityForResult(intent, 2021);
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        progressLayout = (RelativeLayout) findViewById(R.id.rel_progress);
        showProgress();
        topTabLayout = (TabLayout) findViewById(R.id.tabLayout_SP_TOP);
        // Builds the two top tabs with custom views. The TabLayout's first child is its tab strip,
        // and child i of that strip is tab i's view. Tab 0 gets a right margin and each later tab
        // a left margin of _35sdp, which pushes the tabs apart.
        for (int i = 0; i < topTabTitles.length; i++) {
            TabLayout tabLayout = topTabLayout;
            TabLayout.Tab addTab = tabLayout.newTab();
            addTab.setText(topTabTitles[i]);
            addTab.setTag(i);
            tabLayout.addTab(addTab);
            View inflate = getLayoutInflater().inflate(R.layout.pixabay_custom_tab_top, null);
            TabLayout.Tab tabAt = topTabLayout.getTabAt(i);
            View tabStrip = topTabLayout.getChildAt(0);
            View tabView = ((ViewGroup) tabStrip).getChildAt(i);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            int margin = (int) getResources().getDimension(R.dimen._35sdp);
            if (i == 0) {
                marginLayoutParams.setMargins(0, 0, margin, 0);
            } else {
                marginLayoutParams.setMargins(margin, 0, 0, 0);
            }
            tabView.requestLayout();
            inflate.findViewById(R.id.icon).setBackgroundResource(topTabIcons[i]);
            ((TextView) inflate.findViewById(R.id.tab)).setText(topTabTitles[i]);
            if (tabAt != null) {
                tabAt.setCustomView(inflate);
            }
        }
        // Registered after the tabs were added, so the automatic selection of the first tab during
        // addTab never reaches it; the initial panel visibility is therefore set by hand below.
        topTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the Integer index set when the top tab was added.
                int curClickTab = (Integer) tab.getTag();
                if (curClickTab == 0) {
                    findViewById(R.id.rel_Stoke).setVisibility(View.GONE);
                    findViewById(R.id.rel_pixabay).setVisibility(View.VISIBLE);
                } else if (curClickTab == 1) {
                    // The stock photo tabs are built on first selection only
                    if (categoryInitialized) {
                        categoryInitialized = Boolean.FALSE;
                        splTabLayout = (TabLayout) findViewById(R.id.tabLayout_SPL);
                        for (int i = 0; i < shapeNames.length; i++) {
                            TabLayout tabLayout = splTabLayout;
                            TabLayout.Tab addTab = tabLayout.newTab();
                            addTab.setText(shapeNames[i]);
                            addTab.setTag(i);
                            tabLayout.addTab(addTab);
                            View inflate = getLayoutInflater().inflate(R.layout.pixabay_custom_tab, null);
                            TabLayout.Tab tabAt = splTabLayout.getTabAt(i);
                            inflate.findViewById(R.id.icon).setBackgroundResource(shapeTabIcons[i]);
                            ((TextView) inflate.findViewById(R.id.tab)).setText(shapeNames[i]);
                            if (tabAt != null) {
                                tabAt.setCustomView(inflate);
                            }
                        }
                        // Shape and category selections are handled by separate listener classes,
                        // each given this activity.
                        splTabLayout.setOnTabSelectedListener(new ShapeTabListener(PixabayMainActivity.this));
                        stokeCategoryTabs = (TabLayout) findViewById(R.id.tabLayout_Stoke);
                        squareJsonPaths = squareJsonPathsAll;
                        for (int i = 0; i < categoryNames.length; i++) {
                            TabLayout tabLayout = stokeCategoryTabs;
                            TabLayout.Tab addTab = tabLayout.newTab();
                            addTab.setText(categoryNames[i]);
                            addTab.setTag(i);
                            tabLayout.addTab(addTab);
                            View inflate = getLayoutInflater().inflate(R.layout.pixabay_custom_tab_category, null);
                            TabLayout.Tab tabAt = stokeCategoryTabs.getTabAt(i);
                            ((TextView) inflate.findViewById(R.id.tab)).setText(categoryNames[i]);
                            if (tabAt != null) {
                                tabAt.setCustomView(inflate);
                            }
                        }
                        stokeCategoryTabs.setOnTabSelectedListener(new StockCategoryTabListener(PixabayMainActivity.this));
                        // LoadBackgroundsTask.onPreExecute shows the overlay again, which has no
                        // further effect because it is already visible.
                        showProgress();
                        new LoadBackgroundsTask().execute();
                    }
                    findViewById(R.id.rel_Stoke).setVisibility(View.VISIBLE);
                    findViewById(R.id.rel_pixabay).setVisibility(View.GONE);
                }
            }
        });
        // Matches the first top tab, which is selected without firing the listener.
        findViewById(R.id.rel_Stoke).setVisibility(View.GONE);
        findViewById(R.id.rel_pixabay).setVisibility(View.VISIBLE);
        pixabayTabs = (TabLayout) findViewById(R.id.tabLayout_pixabay);
        for (int i = 0; i < categories.length; i++) {
            TabLayout tabLayout = pixabayTabs;
            TabLayout.Tab addTab = tabLayout.newTab();
            addTab.setText(categories[i]);
            // The tag here is the label itself, the value the search uses for this category.
            addTab.setTag(categories[i]);
            tabLayout.addTab(addTab);
            View inflate = getLayoutInflater().inflate(R.layout.pixabay_custom_tab_category, null);
            TabLayout.Tab tabAt = pixabayTabs.getTabAt(i);
            ((TextView) inflate.findViewById(R.id.tab)).setText(categories[i]);
            if (tabAt != null) {
                tabAt.setCustomView(inflate);
            }
        }
        pixabayTabs.setOnTabSelectedListener(new PixabayCategoryTabListener(this));
        // First results load as soon as the activity is created.
        searchImages("Sunset");
        searchView = (SearchView) findViewById(R.id.etSearch);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.onActionViewExpanded();
            }
        });
        findViewById(R.id.search_action_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.requestFocusFromTouch();
                searchView.setIconified(false);
            }
        });
        // Every text change starts a new search, so each keystroke sends a request, and clearing
        // the field goes back to "Sunset". Returning false leaves SearchView's default handling in
        // place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchImages(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    searchImages("Sunset");
                } else {
                    searchImages(newText);
                }
                return false;
            }
        });
    }

    /**
     * Hides the overlay and binds StockPhotoData.previewUrls to a four-column grid, creating a new
     * adapter on each call. It touches views, so callers must be on the main thread, as
     * LoadBackgroundsTask.onPostExecute is.
     */
    public static void setupStokeGrid(PixabayMainActivity pixabayMainActivity) {
        pixabayMainActivity.hideProgress();
        pixabayMainActivity.stokeRecyclerView = (RecyclerView) pixabayMainActivity.findViewById(R.id.recyclerViewStoke);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(pixabayMainActivity, 4);
        pixabayMainActivity.stokeRecyclerView.setLayoutManager(gridLayoutManager);
        pixabayMainActivity.stokeRecyclerView.setHasFixedSize(true);
        pixabayMainActivity.stokeAdapter = new StockAdapter(pixabayMainActivity, StockPhotoData.previewUrls);
        pixabayMainActivity.stokeRecyclerView.setAdapter(pixabayMainActivity.stokeAdapter);
        pixabayMainActivity.stokeRecyclerView.invalidate();
        pixabayMainActivity.stokeAdapter.notifyDataSetChanged();
    }

    /**
     * Same as setupStokeGrid, but for the Pixabay grid and PixabayPhotoData.previewUrls, the list
     * that searchImages replaces on each search.
     */
    public static void setupPixabayGrid(PixabayMainActivity pixabayMainActivity) {
        pixabayMainActivity.hideProgress();
        pixabayMainActivity.pixabayRecyclerView = (RecyclerView) pixabayMainActivity.findViewById(R.id.recyclerViewpixabay);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(pixabayMainActivity, 4);
        pixabayMainActivity.pixabayRecyclerView.setLayoutManager(gridLayoutManager);
        pixabayMainActivity.pixabayRecyclerView.setHasFixedSize(true);
        pixabayMainActivity.pixabayAdapter = new PixabayAdapter(pixabayMainActivity, PixabayPhotoData.previewUrls);
        pixabayMainActivity.pixabayRecyclerView.setAdapter(pixabayMainActivity.pixabayAdapter);
        pixabayMainActivity.pixabayRecyclerView.invalidate();
        pixabayMainActivity.pixabayAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the stock list named by defaultJsonPath and rebuilds the two StockPhotoData lists in
     * step, so preview i and background i come from the same JSON entry. It then builds the stock
     * grid on the main thread.
     */
    public class LoadBackgroundsTask extends AsyncTask<String, Void, String> {
        public JSONArray applications = null;

        @Override
        public void onPreExecute() {
            showProgress();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // The base address comes from Activity_Creation.decryptString, and defaultJsonPath
                // picks the list under it.
                JSONObject response = new JsonParser().getJsonFromUrl(Activity_Creation.decryptString("/3uNPkh016kkh6mtVjor+bq4qEdiG4ZqeSmadnNTgze+we3wTNJO3g==") + PixabayMainActivity.this.defaultJsonPath);
                // The lists are recreated before parsing. A null response leaves them empty, and a
                // JSONException stops the loop while keeping what was already added.
                StockPhotoData.previewUrls = new ArrayList<>();
                StockPhotoData.backgroundUrls = new ArrayList<>();
                if (response != null) {
                    // Each entry of the "Applications" array must hold a "Preview" and a "BG"
                    // string.
                    applications = response.getJSONArray("Applications");
                    for (int i = 0; i < applications.length(); i++) {
                        JSONObject entry = applications.getJSONObject(i);
                        StockPhotoData.previewUrls.add(entry.getString("Preview"));
                        StockPhotoData.backgroundUrls.add(entry.getString("BG"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Runs even when the load failed, so the grid then shows an empty or partial list.
                PixabayMainActivity.setupStokeGrid(PixabayMainActivity.this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_CANCELED && requestCode == 2021 && resultCode == RESULT_OK && intent != null) {
            String path = intent.getStringExtra("imgUrl");
            if (new File(path).isFile()) {
                if (PicsViewApp.isAdReady) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("path", path);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    Intent editorIntent = new Intent(this, Activity_Square.class);
                    editorIntent.putExtra("path", path);
                    editorIntent.setData(Uri.parse("not"));
                    startActivity(editorIntent);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both methods look the view up again, so they do not depend on progressLayout having been
     * assigned. They must be called on the main thread.
     */
    public final void hideProgress() {
        progressLayout = (RelativeLayout) findViewById(R.id.rel_progress);
        progressLayout.setVisibility(View.GONE);
    }

    public final void showProgress() {
        progressLayout = (RelativeLayout) findViewById(R.id.rel_progress);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new AdView on each call and replaces anything already in the container. The unit
     * id and the size are both set before loadAd, which needs them.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ads_banners));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // Adaptive banner size from the container width, or the screen width before layout
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp; a container 1080 px wide at density 2.75 gives 392 dp after
        // truncation.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
