/*
 * Shows a swipeable gallery of photos stored in the app's assets, one fragment per page, and lets
 * the user toggle captions, share the current photo or set it as wallpaper. The pager adapter
 * builds each page from three parallel string-array resources (file names, titles, captions) and
 * keeps weak references to the fragments it creates, so the caption toggle can reach pages that
 * already exist. Sharing copies the asset into the app's private files folder and hands it out
 * through a file provider. Setting a wallpaper first checks write-storage permission, then either
 * streams the asset straight to WallpaperManager or copies it to the public Pictures folder,
 * registers it with the media store and offers an attach-data chooser. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast only for wallpaper changes this
 * activity started.
 */
package com.ixlerel.dev770514.app895167;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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

public class Photogallery_1598720903_b53bf3db15 extends AndromoActivity  implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper is shared by every instance of this activity; only isParentReachable
     * uses it.
     */
    private static AndromoActivity.ParentHelper
            navigationHelper = new AndromoActivity.ParentHelper();
    /**
     * Fixed at true here; it decides whether the captions menu item stays and seeds captionState
     * on a fresh start.
     */
    private boolean captionsAllowed = true;
    /**
     * Current caption visibility. It survives recreation under the "CaptionState" key, is handed
     * to each newly built page and is flipped by the captions menu item.
     */
    private boolean captionState = captionsAllowed;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    private PhotoSettings photoSettings = null;
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * While false, onCreate never reads a starting page from the launching intent, so the gallery
     * opens on page 0.
     */
    private boolean restorePosition = false;
    /**
     * Computed once when the activity object is built; it gates both wallpaper menu entries and
     * both wallpaper methods.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    /**
     * Set to true just before this activity changes the wallpaper and cleared on failure or after
     * the toast, so the receiver ignores changes made by other apps.
     */
    private boolean wallpaperPending = false;
    // Perform action when the wallpaper has changed
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Non-static inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The system sends this broadcast for every wallpaper change, so the flag is what
            // limits the toast to changes started here.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1598720903_b53bf3db15_activity_title);

        // Restore the last captionState
        captionState = savedInstanceState != null ? savedInstanceState
                .getBoolean("CaptionState", true) : captionsAllowed;


        // The same settings object is passed to every page fragment the adapter creates.
        photoSettings = PhotoSettings.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy, or the receiver outlives the
        // activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; on a display with density 2.0 this
        // gives 32 px.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        pager.setPageMargin(pixels);

        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(this);

        // When enabled, an "index_position" extra selects the first page; -1 or a missing extra
        // leaves page 0, and false jumps without scroll animation.
        if (restorePosition){
            Bundle extras = getIntent().getExtras();
            int indexPosition = -1;
            if (extras != null){
                indexPosition = extras.getInt("index_position", -1);
            }
            if(indexPosition != -1) {
                pager.setCurrentItem(indexPosition, false);
            }
        }

        // Load ads for this activity
        AdLoader.loadAd(this,
                (LinearLayout)findViewById(R.id.contentAdLayout),
                AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Load ads for this activity
        AdLoader.loadAd(this,
                (LinearLayout)findViewById(R.id.contentAdLayout),
                AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598720903_b53bf3db15_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected int getDetailOverridesResId() {
        int styleResId = super.getDetailOverridesResId();
        if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            // Immersive view with image background has been replaced with pinned view
            styleResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleResId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            //  Immersive view without image background has been replaced with pinned view
            styleResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return styleResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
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
    public void onPause() {
        super.onPause();
    }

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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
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

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.currentView = null;
        updateFragment(position, captionState, false);
    }

    /**
     * Applies caption visibility to the page at index, ignoring indexes outside 0..count-1.
     * instantiateItem returns the adapter's existing fragment for that position or builds one
     * through getItem. toggleChanged is true only when the captions menu item updates the current
     * page.
     */
    private void updateFragment(final int index, boolean enable, boolean toggleChanged) {
        if (index < 0 || index >= pagerAdapter.getCount()){
            return;
        }
        PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
        if (fragment != null){
            fragment.setCaptionVisible(enable, toggleChanged);
        }
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state.
     * fragmentRefs maps position to a weak reference so the caption toggle can find live fragments
     * without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry stays after clearing, so reference.get() then returns null and the
            // caption loop skips that position.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragment = fragmentRefs.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1598720903_b53bf3db15_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {

            Resources resources = getResources();
            if (resources != null) {

                String[] files = resources.getStringArray(R.array.Photogallery_1598720903_b53bf3db15_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1598720903_b53bf3db15_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1598720903_b53bf3db15_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Builds an asset-relative path, e.g. file "a.jpg" becomes the gallery folder
                    // prefix plus "/a.jpg"; getPhotoPath uses the same prefix, so both must change
                    // together.
                    return PhotoViewerFragment.newInstance("Photogallery_1598720903_b53bf3db15/gallery_3/" + files[position], titles[position], captions[position], captionState, photoSettings);
                }

            }
            return null;
        }
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // A later instantiation for the same position replaces the earlier weak reference, so
            // the map holds at most one fragment per position.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakFragment = fragmentRefs.get(position);
                if (weakFragment != null) {
                    weakFragment.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }

    private Uri saveImageToGallery(int index, boolean wallpaper) {
        String resPath = getPhotoPath(index);
        File targetFile = null;
        if (resPath != "") {
            Uri uri = Uri.parse(resPath);
            if (uri != null){
                String filename = uri.getLastPathSegment();
                // The extension keeps its leading dot, so asset file names must contain a dot.
                String extension = filename.substring(filename.lastIndexOf("."));
                if (wallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                String imageFilePath;
                File imageFileFolder;
                // API level 8 and later ask the platform for the public Pictures directory; older
                // builds put the same path together by hand under external storage.
                if(Build.VERSION.SDK_INT>=8){
                    imageFileFolder = new File(	Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
                } else {
                    imageFileFolder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
                }
                if(!imageFileFolder.exists()){
                    imageFileFolder.mkdirs();
                }
                imageFilePath = imageFileFolder.getAbsolutePath();
                if(imageFilePath!=null) {
                    imageFilePath = uniqueFileName(imageFilePath, filename, extension);
                }
                uri = null;
                if (imageFilePath != null) {
                    uri = Uri.parse(imageFilePath);
                    if (uri != null) {
                        targetFile = new File(uri.getPath());
                    }
                }
                if (targetFile != null){
                    try {
                        AssetFileDescriptor  assetFd = getResources().getAssets().openFd(resPath);
                        copyAsset(assetFd, targetFile);
                        // Notify the Gallery to include the new photo
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Finds the media-store row whose DATA column equals the file's absolute path and returns its
     * content Uri, e.g. id 42 gives the images content Uri with "/42" appended. With no row and an
     * existing file it inserts a row holding only the path; otherwise it returns null.
     */
    private static Uri findMediaUri(Context context, File targetPath){
        String targetPathStr = targetPath.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { targetPathStr}, null);
        Uri extUri = null;
        if (c != null) {
            if (c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                extUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            c.close();
        }
        if (extUri == null){
            if (targetPath.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, targetPathStr);
                extUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return extUri;
    }

    /**
     * Counts upward until the name is free: with "image.jpg" and "image1.jpg" taken it returns the
     * path ending in "image2.jpg"; the first suffix tried is 1.
     */
    private static String uniqueFileName(String filePath, String filename, String extension) {
        File file = new File(filePath, filename + extension);
        int count = 0;
        while (file.exists()) {
            file = new File(filePath, filename + (++count) + extension);
        }
        return "file://" +  filePath + File.separator + file.getName();
    }

    /**
     * Copies the asset in 8 KB chunks. Both streams are closed in finally, and closing the
     * buffered output writes its remaining bytes, so the file is complete only after close;
     * IOExceptions are printed and rethrown.
     */
    private static void copyAsset(AssetFileDescriptor assetFD, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(assetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Checks if we have permissions to read/write external storage
    private void ensureStoragePermission() {
        // Request code 2 is the one onRequestPermissionsResult waits for before setting the
        // wallpaper.
        permissionRequestCode = 2;
        // With permission already granted the wallpaper is set at once for the current page;
        // otherwise it is set later from the permission callback, using whichever page is current
        // then.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The same listener serves both dialog buttons, so only the positive
                        // button leads to a permission request; cancel ends the flow.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1598720903_b53bf3db15.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2 /* id */);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Handled here and not passed to super. A cancelled request yields empty arrays and a
            // denial leaves the wallpaper unchanged.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pager.getCurrentItem());

                }
                return;
            }

            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener) {
        // Both buttons get the same listener, which tells them apart by the button value it
        // receives.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create()
                .show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Items are told apart by group id (1 wallpaper, 3 share) because every item uses id 0;
        // onContextItemSelected switches on these group ids.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        // Photo index the context action applies to.
        int curIndex = pager.getCurrentItem();

        if (curIndex != -1) {

            Intent intent;

            switch (item.getGroupId()) {

                // Set as wallpaper
                case 1:
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    handled = true;
                    break;

                // Group 2 is consumed without any action; no item in this menu uses it.
                case 2:
                    handled = true;
                    break;

                // Share
                case 3:
                    if (shareEnabled) {
                        intent = createShareChooser(curIndex);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    handled = true;
                    break;

                default:
                    break;
            }

            // Unknown groups, and the case with no current page, go to the base class.
            if (!handled) {
                handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The inflated menu holds the optional items; disabled features are removed instead of
            // hidden.
            if (!captionsAllowed){
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code with the fixed R.id.share id so
            // onOptionsItemSelected can match it.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null){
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
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            case R.id.captions:
                // The current page is updated with toggleChanged true and every other live page
                // with false. Pages whose weak reference is cleared or absent are skipped, and
                // pages built later get captionState through getItem.
                captionState = !captionState;
                int currentIndex = pager.getCurrentItem();
                updateFragment(currentIndex, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Only update fragments that already exist
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && photoFragment != null) {
                        photoFragment.setCaptionVisible(captionState, false);
                    }
                }
                return true;
            case R.id.share:
                // Launch the sharing intent for the currently viewed photo
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the photo asset to the app's private files folder under a millisecond-timestamp name
     * plus the asset's extension (e.g. "12345.jpg") and builds an ACTION_SEND intent carrying a
     * file-provider Uri for it. Returns null when sharing is disabled, the index has no photo or
     * any step throws.
     */
    private Intent createShareIntent(int index) {

        Intent shareIntent = null;

        if (shareEnabled) {

            // Create the new Intent using the 'Send' action.
            shareIntent = new Intent(Intent.ACTION_SEND);

            // Set the MIME type
            shareIntent.setType("image/*");

            // Get access to the URI for the bitmap
            String uri = getPhotoPath(index);

            if (uri != "") {

                // Get the best extension for this file
                String extension = uri.substring(uri.lastIndexOf("."));
                String newFileName = System.currentTimeMillis() + extension;

                File targetFile = new File(getFilesDir(), newFileName);

                // Get the resource URI and copy to our files folder

                try {
                    byte[] buffer = new byte[1024];
                    int len;
                    InputStream is = getAssets().open(uri);

                    FileOutputStream os = new FileOutputStream(targetFile);

                    // Copies until read reports no more bytes; a result of 0 or -1 ends the loop.
                    while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                        os.write(buffer, 0, len);
                    }
                    os.close();
                    is.close();

                    // The authority is the package name plus ".provider", so it must match the
                    // provider declared for this app.
                    Uri shareUri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider",
                            targetFile);

                    // Lets the receiving app read the content Uri without holding storage
                    // permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Add the uri and finish
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                } catch (Exception e) {
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using, or returns null when no
     * share intent could be built, so callers start an activity only for a non-null result.
     */
    private Intent createShareChooser(int index) {
        Intent shareChooser = null;
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                // Create the chooser intent so the user can pick which
                // app to use
                shareChooser = Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }
        return shareChooser;
    }

    /**
     * Maps a page index to the asset-relative photo path, or "" for an index outside the
     * file-names array; callers treat "" as meaning no photo.
     */
    private String getPhotoPath(int dispIndex) {
        String[] files = getResources().getStringArray(R.array.Photogallery_1598720903_b53bf3db15_photo_files);
        if (dispIndex >= 0 && dispIndex < files.length && files[dispIndex] != ""){
            return  "Photogallery_1598720903_b53bf3db15/gallery_3/" + files[dispIndex];
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    private void setWallpaper(int dispIndex) {
        if (!wallpaperEnabled) {
            return;
        }

        // Below Gingerbread, and only when the helper does not prefer a chooser, the asset is
        // streamed straight to WallpaperManager; every other case goes through setAsWallpaper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {

            String uri = getPhotoPath(dispIndex);

            if (uri != "") {

                // Just set it as the wallpaper
                try {

                    // Set before the stream is applied so the change broadcast finds it set and
                    // shows the success toast.
                    wallpaperPending = true;

                    InputStream in = getResources().getAssets().open(uri);

                    WallpaperManager manager = WallpaperManager
                            .getInstance(Photogallery_1598720903_b53bf3db15.this);

                    try {
                        manager.setStream(in);
                    } finally {
                        in.close();
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    // Clears the flag so a later wallpaper change from another app does not show
                    // this activity's success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }

        } else {
            setAsWallpaper(dispIndex);
        }
    }

    /**
     * Saves a copy of the photo to the public gallery, resolves its media-store Uri and offers an
     * attach-data chooser with read and write grants. If no app can handle the chooser, it opens
     * the system wallpaper picker when one exists and otherwise streams the asset to
     * WallpaperManager directly.
     */
    private void setAsWallpaper(int dispIndex) {

        if (!wallpaperEnabled) {
            return;
        }

        String uri = getPhotoPath(dispIndex);

        if (uri != "") {
            // Save a copy to the gallery and hand it to a "set as" chooser
            Uri targetUri = saveImageToGallery(dispIndex, wallpaperEnabled);
            // The copy is looked up by its file path so the chooser receives a content Uri instead
            // of a file Uri.
            Uri imageUri = findMediaUri(this, new File(targetUri.getPath()));
            Intent setAsIntent = null;
            if (imageUri != null) {
                // Create the new Intent using the 'Attach data' action.
                setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                setAsIntent.setDataAndType(imageUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                // The chooser is started as a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException ex) {
                    if (WallpaperHelper.hasWallpaperPicker()) {
                        WallpaperHelper.openWallpaperPicker(this);
                    } else {
                        try {
                            if (uri != "") {
                                try {
                                    // Same direct path as in setWallpaper: the flag is set first
                                    // and cleared again if opening or applying the stream fails.
                                    wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(uri);
                                    WallpaperManager manager = WallpaperManager
                                            .getInstance(Photogallery_1598720903_b53bf3db15.this);
                                    try {
                                        manager.setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }
        }
    }
}
