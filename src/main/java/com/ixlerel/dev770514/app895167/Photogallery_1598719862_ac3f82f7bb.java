/*
 * Shows a swipeable gallery of photos bundled as app assets, one PhotoViewerFragment per page, and
 * lets the user toggle captions, share the current photo or set it as wallpaper. The photo list
 * comes from a string array resource, and both getPhotoPath and the pager adapter turn an index
 * into the same asset path. Sharing copies the asset into internal storage and hands a provider
 * URI to a chooser. Wallpaper requests first pass a storage permission check, then either stream
 * the asset straight to WallpaperManager or export a copy to the public Pictures folder and offer
 * it through a "set as" chooser. The shared captionState flag is saved across recreation and
 * pushed to fragments on every toggle, scroll and page change.
 */
package com.ixlerel.dev770514.app895167;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail activity hosting the photo pager; it also acts as the pager's page-change listener, so
 * scroll and selection events keep each fragment's caption in step with captionState.
 */
public class Photogallery_1598719862_ac3f82f7bb extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Used to check whether this activity's parent is reachable.
     */
    private static ParentHelper reachabilityChecker = new ParentHelper();

    // Context menu groups.
    private static final int GROUP_WALLPAPER = 1;
    /**
     * Group ids for context menu items; onCreateContextMenu adds items under these groups and
     * onContextItemSelected dispatches on item.getGroupId().
     */
    private static final int GROUP_SHARE = 3;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only reacts to results
     * carrying this code.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 2;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives wallpaper-changed
     * broadcasts only while the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver, so the success toast appears only for wallpapers this activity set itself.
     */
    private boolean wallpaperSetPending = false;

    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * Loaded once in onCreate and handed to every fragment the adapter creates.
     */
    private PhotoSettings photoSettings = null;

    /**
     * Read by the rationale dialog's listener, so it must be assigned before that dialog is shown.
     */
    private int permissionRequestCode;

    int initialIndex = -1;
    private boolean shouldRestorePosition = false;
    /**
     * Wallpaper features are on unless WallpaperSupport reports them disabled; this flag also
     * hides the wallpaper menu items.
     */
    private boolean wallpaperEnabled = WallpaperSupport.isDisabled() ? false : true;
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Current caption visibility, starting at captionsEnabled; onCreate and onRestoreInstanceState
     * overwrite it from the saved "CaptionState" key.
     */
    private boolean captionState = captionsEnabled;

    private Uri exportPhotoToPictures(int index, boolean isWallpaper) {
        String src = getPhotoPath(index);
        Uri uri = null;
        if (src != "" && ((uri = Uri.parse(src)) != null)) {
            String filenameBase = uri.getLastPathSegment();
            // The extension is everything from the last dot, so "gallery_1/beach.png" yields
            // ".png".
            String ext = filenameBase.substring(filenameBase.lastIndexOf("."));
            if (isWallpaper) {
                if (filenameBase != null && !"".equals(filenameBase)) {
                    ext = filenameBase.substring(filenameBase.lastIndexOf("."));
                } else {
                    ext = ".jpg";
                }
                filenameBase = "wallpaper";
            } else {
                if (filenameBase == null || "".equals(filenameBase)) {
                    filenameBase = "image";
                    ext = ".jpg";
                }
            }

            File path = null;
            // API 8 and later expose the public Pictures directory directly; older devices build
            // the same location under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
            } else {
                path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
            }

            // mkdirs creates any missing parent folders as well, so the copy below has a directory
            // to land in.
            if (!path.exists()) {
                path.mkdirs();
            }

            String destination = path.getAbsolutePath();
            String dest = null;
            if (destination != null) {
                // Picks a name not yet taken in the folder, so earlier exports are never
                // overwritten.
                dest = uniqueFileName(destination, filenameBase, ext);
            }
            // From here uri holds the destination rather than the source, which is what callers
            // receive.
            uri = null;
            if (dest != null && ((uri = Uri.parse(dest)) != null)) {
                File file = new File(uri.getPath());
                if (file != null) {
                    try {
                        AssetManager am = getResources().getAssets();
                        // openFd reads the asset through a file descriptor; any IOException from
                        // it or from the copy is only printed, and the destination URI is still
                        // returned.
                        AssetFileDescriptor afd = am.openFd(src);
                        copyAssetToFile(afd, file);
                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps and in the MediaStore lookup done later.
                        Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        this.sendBroadcast(scanFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Returns a MediaStore content URI for the given file: the existing row whose DATA column
     * equals the absolute path, a newly inserted row if the file exists but is not indexed yet, or
     * null if the file is missing.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                // The row id is appended to the images collection URI, producing a URI that ends
                // in "/42" for id 42.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static String uniqueFileName(String path, String nameBase, String ext) {
        String filename = nameBase + ext;
        File file = new File(path, filename);
        int c = 0;
        while (file.exists()) {
            // Use a new filename.
            filename = nameBase + ++c + ext;
            file = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Starts the wallpaper flow only once WRITE_EXTERNAL_STORAGE is granted, since the chooser
     * path writes a copy to shared storage. If the permission is already held, it sets the
     * wallpaper at once; otherwise the request's result arrives in onRequestPermissionsResult,
     * which then calls setWallpaper.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = WRITE_STORAGE_REQUEST_CODE;

        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // When the system suggests an explanation, the request is deferred until the user
            // presses OK in the rationale dialog; Cancel leaves the permission unrequested.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int action) {
                        if (action == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1598719862_ac3f82f7bb.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(getString(R.string.file_save_permission_request), listener);
            } else
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, WRITE_STORAGE_REQUEST_CODE);
        } else { // We have the required permission.
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Shows or hides the caption of the page at index; out-of-range indexes are ignored, which
     * lets callers pass position + 1 on the last page. instantiateItem returns the fragment the
     * adapter already holds for that position, or creates it.
     */
    private void updateFragmentCaption(int index, boolean isCaptionVisible, boolean animate) {
        if (index < 0 || index >= pagerAdapter.getCount())
            return;        
        PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
        if (frag != null) {
            frag.setCaptionVisible(isCaptionVisible, animate);
        }
    }

    /**
     * Turns a wallpaper-changed broadcast into a success toast, but only while wallpaperSetPending
     * is set, and clears the flag so the toast shows once.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Supplies one PhotoViewerFragment per entry in the photo-files array and keeps weak
     * references to the live fragments by position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position-to-fragment map read by the caption toggle to reach loaded pages; weak
         * references let destroyed fragments be collected even if an entry is left behind.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        /**
         * Clears the cached reference after the base class removes the page, so later lookups for
         * this position see null.
         */
        public final void destroyItem(ViewGroup container, int position, Object objectAt) {
            super.destroyItem(container, position, objectAt);
            // Clear the weak reference to the destroyed fragment.
            WeakReference<Fragment> wr = fragmentCache.get(position);
            if (wr != null)
                wr.clear();
        }

        /**
         * Records every fragment the base class returns, whether newly created or restored,
         * replacing any older reference for the same position.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object objectAt = super.instantiateItem(container, position);
            if (objectAt != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) objectAt;
                WeakReference<Fragment> wr = fragmentCache.get(position);
                // Drop any reference already cached for this position.
                if (wr != null)
                    wr.clear();
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return objectAt;
        }

        /**
         * The page count is the length of the photo-files array, so the titles and captions arrays
         * must have at least as many entries for getItem's indexing to hold.
         */
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1598719862_ac3f82f7bb_photo_files).length;
        }

        /**
         * Builds the fragment for a page with its asset path, title and caption taken from the
         * three parallel arrays at the same index. The current captionState is passed in, so pages
         * created after a toggle already match it.
         */
        public final Fragment getItem(int index) {
            Fragment fragment = null;

            final Resources res = getResources();
            if (res != null) {
                final String[] photoFiles = res.getStringArray(R.array.Photogallery_1598719862_ac3f82f7bb_photo_files);
                final String[] photoTitles = res.getStringArray(R.array.Photogallery_1598719862_ac3f82f7bb_photo_titles);
                final String[] photoCaptions = res.getStringArray(R.array.Photogallery_1598719862_ac3f82f7bb_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null)
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1598719862_ac3f82f7bb/gallery_1/" + photoFiles[index], photoTitles[index], 
                            photoCaptions[index], captionState, photoSettings);
            }
            return fragment;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    /**
     * During a swipe both the page at i and the one to its right can be on screen, so both are
     * updated without animation.
     */
    @Override
    public final void onPageScrolled(int i, float v, int positionOffsetPixels) {
        updateFragmentCaption(i, captionState, false);
        updateFragmentCaption(i + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int pos) {
        // Clears the pager's currentView field before syncing the newly selected page's caption.
        viewPager.currentView = null;
        updateFragmentCaption(pos, captionState, false);
    }

    /**
     * On Gingerbread or later, or when WallpaperHelper prefers a chooser, it delegates to
     * setWallpaperFromUri. On older devices it streams the asset straight into WallpaperManager,
     * setting the pending flag first so the receiver shows the success toast; on IOException the
     * flag is cleared and a failure toast is shown.
     */
    private void setWallpaper(final int currentIndex) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.prefersChooser()) {
                setWallpaperFromUri(currentIndex);
                return;
            } else { // SDK_INT < Gingerbread
                final String src = getPhotoPath(currentIndex);
                if (src != "") {
                    try {
                        wallpaperSetPending = true;
                        final AssetManager am = getResources().getAssets();
                        final InputStream inputStream = am.open(src);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            // Closing in finally releases the asset stream whether or not
                            // setStream succeeds.
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (final IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598719862_ac3f82f7bb_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned equivalents and passes any other style
     * through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray () {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static ParentHelper with the "material" key.
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The wallpaper and share actions act on the page currently selected in the pager.
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex != -1) {
            switch (item.getGroupId()) {
            case GROUP_WALLPAPER:
                if (wallpaperEnabled) {
                    setWallpaperWithPermission();
                }
                return true;
            case 2:
                return true;
            case GROUP_SHARE:
                if (shareEnabled) {
                    Intent shareChooser = createShareChooser(currentIndex);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1598719862_ac3f82f7bb_activity_title);

        // captionState has to be settled before the adapter below is created, because getItem
        // copies it into each new fragment.
        captionState = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        photoSettings = PhotoSettings.getInstance(this);

        IntentFilter filter =
                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
                registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16dp into pixels for the gap between pages, giving 32 pixels on a screen with
        // density 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        int index = -1;
        // With shouldRestorePosition set, the page index comes from the launching intent's
        // "index_position" extra; -1, the default, leaves the pager on its first page.
        if (shouldRestorePosition) {
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                index = extras.getInt("index_position", -1);
            if (index != -1)
                viewPager.setCurrentItem(index, false);
        }

        // Loads the content ad into its layout slot; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout),
                AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Only enabled actions get a context menu item, so onContextItemSelected never sees a
        // group for a disabled feature.
        if (wallpaperEnabled)
            menu.add(GROUP_WALLPAPER, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(GROUP_SHARE, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the captions and wallpaper items; those whose feature is off are
        // removed, and the share item is added in code with an always-visible icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem =
                    menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout),
                AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.set_as_wallpaper:
            setWallpaperWithPermission();
            return true;
        // Toggling flips the shared flag, animates the visible page, then updates every other
        // cached fragment without animation so neighbouring pages already match when swiped to.
        case R.id.captions:
            captionState = !captionState;
            int currentIndex = viewPager.getCurrentItem();
            updateFragmentCaption(currentIndex, captionState, true);
            // Update the captions of the other cached fragments directly.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Positions with no cached entry, or whose fragment has been collected, yield null
                // and are skipped; pages created later get the new state from getItem.
                Fragment frag = pagerAdapter.fragmentCache.get(i) != null ?
                                 pagerAdapter.fragmentCache.get(i).get() : null;
                PhotoViewerFragment fragment = (frag != null) ? (PhotoViewerFragment) frag : null;
                if (i != currentIndex && fragment != null) {
                    fragment.setCaptionVisible(captionState, false);
                }
            }
            return true;
        case R.id.share:
            Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
            if (shareChooser != null) {
                startActivity(shareChooser);
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is cancelled, is treated as a denial
        // and nothing is set.
        if (requestCode == WRITE_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                setWallpaper(viewPager.getCurrentItem());
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } 

    /**
     * Reads the saved caption state before the base class restores fragments; a bundle without the
     * key gives true.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes after the base class has saved its state, under the same "CaptionState" key read by
     * onCreate and onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Returns the asset path for the photo at index, or the empty string when the index is out of
     * range or the array entry is empty; callers test for that empty result before touching
     * assets.
     */
    private String getPhotoPath(int index) {
        String path = "";
        final String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1598719862_ac3f82f7bb_photo_files);
        if (index < 0 || index >= photoFiles.length || photoFiles[index] == "") {
            path = "";
        } else {
            path = "Photogallery_1598719862_ac3f82f7bb/gallery_1/" + photoFiles[index];
        }
        return path;
    }

    /**
     * Copies the photo into the app's internal files directory and returns an ACTION_SEND intent
     * carrying a FileProvider URI with read permission granted, or null if sharing is off, there
     * is no photo, or any step throws.
     */
    private Intent createShareIntent(int currentIndex) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            final String src = getPhotoPath(currentIndex);
            if (src != "") {
               String fileExt = src.substring(src.lastIndexOf("."));              
                // The copy is named after the current time in milliseconds plus the original
                // extension, a name such as "12345.jpg", so repeated shares create separate files.
                String newFileName = System.currentTimeMillis() + fileExt;
                File photoFile = new File(getFilesDir(), newFileName);
                try {
                    InputStream in = getAssets().open(src);
                    byte[] buffer = new byte[1024];
                    int read;
                    FileOutputStream out;
                    out = new FileOutputStream(photoFile);
                    while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                       out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                    // The provider authority is the package name plus ".provider"; the URI lets
                    // the receiving app read a file stored in private internal storage.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);            
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }           
           }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser, or returns null when no share intent could be
     * built, so callers start nothing.
     */
    private Intent createShareChooser(int currentIndex) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(currentIndex);
            if (shareIntent != null) {
                Intent chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                return chooser;
            }
        }
        return null;
    }

    /**
     * Exports a "wallpaper" copy of the photo, resolves its MediaStore URI and offers it through
     * an ACTION_ATTACH_DATA chooser. If no activity can handle that chooser, it opens the
     * wallpaper picker when one exists, and otherwise streams the asset to WallpaperManager as
     * setWallpaper does on older devices.
     */
    private void setWallpaperFromUri(int currentIndex) {
        if (wallpaperEnabled) {
            final String src = getPhotoPath(currentIndex);
            if (src != "") {
                final Uri uri = exportPhotoToPictures(currentIndex, wallpaperEnabled);
                Uri pictureUri;
                final File file = new File(uri.getPath());
                pictureUri = findOrInsertMediaUri(Photogallery_1598719862_ac3f82f7bb.this, file);

                if (pictureUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(pictureUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Receivers of the chooser get read and write access to the MediaStore entry;
                    // the NEW_TASK flag launches the chooser in a task of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException anf) {
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(Photogallery_1598719862_ac3f82f7bb.this);
                            return;
                        }
                        else {
                            try {
                                if (src != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream inputStream = getResources().getAssets().open(src);
                                        try {
                                            WallpaperManager.getInstance(Photogallery_1598719862_ac3f82f7bb.this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(Photogallery_1598719862_ac3f82f7bb.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) { }
                        }
                    }
                }
            }
        }
    }

    /**
     * The same listener is attached to both buttons, so it must check which button was pressed;
     * the permission listener acts only on BUTTON_POSITIVE.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the asset behind the descriptor into the file through buffered streams, BUFFER_SIZE
     * bytes at a time, until read returns -1. Any IOException, whether from the copy or from
     * closing, is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        OutputStream output = null;
        InputStream input = null;
        try {
            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[BUFFER_SIZE];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, so the file handle is released even when the
            // copy fails.
            try {
                if (input != null)
                    input.close();
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Chunk size in bytes for copyAssetToFile; a 20000-byte asset is read in three passes of 8192,
     * 8192 and 3616 bytes.
     */
    private static final int BUFFER_SIZE = 8192;
}
