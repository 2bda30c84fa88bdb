/*
 * Runs a swipeable full-screen gallery of images bundled as app assets, one page per entry of a
 * string-array resource. The pager adapter builds a viewer fragment per page and keeps weak
 * references to the live ones by position, so caption toggles can reach pages already on screen.
 * Menu items lead to sharing or to setting the wallpaper. Sharing copies the asset into private
 * storage and sends it through a file-provider URI. Setting the wallpaper first checks storage
 * write permission, then either saves a public copy and opens a "set as" chooser or streams the
 * asset to the wallpaper manager, with a receiver registered in onCreate and unregistered in
 * onDestroy confirming direct sets.
 */
package com.ixlerel.dev770514.app895167;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import com.ixlerel.dev770514.app895167.AdSettings.AdPlacements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the pager's page-change listener, so caption state follows the user while swiping
 * between photos.
 */
public class Photogallery_1599238460_958a278dc1 extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    public Photogallery_1599238460_958a278dc1()
    {
        currentPosition = -1;
    }
    
    private android.net.Uri savePhotoToPictures(int position, boolean isWallpaper) {
        String path = getPhotoAssetPath(position);
        android.net.Uri externalStorageUri = null;
        java.io.File destFile = null;
        android.net.Uri resUri;
        android.content.res.Resources res;
        java.io.File externalStorageFile;
        if (path != ("")){
            resUri = android.net.Uri.parse(path);
            if (resUri != null) {
                java.lang.String fileName = resUri.getLastPathSegment();
                java.lang.String extensionString = fileName.substring(fileName.lastIndexOf("."));

                java.lang.String defaultName = "image";
                java.lang.String postfix = ".jpg";
                // Plain saves use the whole last path segment as the base name and its extension
                // as the postfix.
                if (!isWallpaper) {
                    defaultName = "image";
                    if (fileName != null)
                    {
                        if (!"".equals(fileName)) {
                            defaultName = fileName;
                            postfix = extensionString;
                        }
                    }
                } else {
                    // Wallpaper saves are always based on "wallpaper" plus the asset's extension,
                    // e.g. "wallpaper.png", then "wallpaper1.png" once that exists.
                    defaultName = "wallpaper";
                    if (fileName != null)
                    {
                        if (!"".equals(fileName)) {
                            defaultName = "wallpaper";
                            postfix = fileName.substring(fileName.lastIndexOf("."));
                        }
                    }
                }

                // From API 8 the platform's public pictures directory is used; older builds build
                // the same location by hand from the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    externalStorageFile = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), java.io.File.separator +
                            "Hunter x Hunter Pic's");
                } else {
                    externalStorageFile = new java.io.File(android.os.Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator +
                            "Hunter x Hunter Pic's");
                }

                // Creates the folder and any missing parents on the first save.
                if (!externalStorageFile.exists()) {
                    externalStorageFile.mkdirs();
                }

                String externalStorageDirectory = externalStorageFile.getAbsolutePath();
                if (externalStorageDirectory != null) {
                    externalStorageDirectory = uniqueFileUri(externalStorageDirectory, defaultName, postfix);
                }

                if (externalStorageDirectory != null) {
                    externalStorageUri = android.net.Uri.parse(externalStorageDirectory);
                    if (externalStorageUri != null) {
                        destFile = new java.io.File(externalStorageUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        res = getResources();
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the catch below and
                        // is only logged.
                        android.content.res.AssetFileDescriptor fd = res.getAssets().openFd(path);

                        copyAsset(fd, destFile);

                        // The scan broadcast makes the new file visible to gallery apps and lets
                        // findMediaUri find its media store row.
                        sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, externalStorageUri));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return externalStorageUri;
    }
    
    /**
     * Resolves a file to its media store content URI by querying for the row whose DATA column
     * equals the absolute path and appending that row's _ID to the images URI. If there is no row
     * but the file exists, a new row holding just the path is inserted and its URI returned;
     * otherwise the result is null. The cursor is closed on both branches.
     */
    private static android.net.Uri findMediaUri(android.content.Context context, java.io.File src)
    {
        android.net.Uri uri = null;
        java.lang.String filePath = src.getAbsolutePath();
        android.database.Cursor cursor = context.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new java.lang.String[] { android.provider.MediaStore.Images.Media._ID },
                android.provider.MediaStore.Images.Media.DATA + "=? ",
                new java.lang.String[] {
                        filePath
                },
                null);
        int id;
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
            uri = android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, java.lang.String.valueOf(id));
        } else {
            if (src.exists()) {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put(android.provider.MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            }
        }
        if (cursor != null) cursor.close();
        return uri;
    }
    
    private static java.lang.String uniqueFileUri(java.lang.String dir, java.lang.String fileName, java.lang.String ext) {
        java.lang.String fullFileName = fileName + ext;
        java.io.File outputFile = new java.io.File(dir, fullFileName);

        int counter = 0;
        while (outputFile.exists()) {
            counter++;
            fullFileName = fileName + counter + ext;
            outputFile = new java.io.File(dir, fullFileName);
        }

        return "file://" + dir + java.io.File.separator + fullFileName;
    }
    
    private void setWallpaperWithPermission() {
        // Request code 2 is the value onRequestPermissionsResult checks before continuing with the
        // wallpaper.
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                android.content.DialogInterface.OnClickListener clickListener = new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(android.content.DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, so only the positive button
                        // asks for the permission; cancel ends the flow without a request.
                        if (which == android.content.DialogInterface.BUTTON_POSITIVE) {
                            android.support.v4.app.ActivityCompat.requestPermissions(Photogallery_1599238460_958a278dc1.this,
                                    new java.lang.String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                };
                java.lang.String rationaleText = getString(R.string.file_save_permission_request);
                showPermissionRationale(rationaleText, clickListener);
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(this, new java.lang.String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        } else {
            // Permission already held, so the wallpaper is set at once for the page now shown.
            setWallpaper(pager.getCurrentItem());
        }
    }
    
    private void updateFragmentCaptions(int position, boolean visible, boolean allowAnimation) {
        // The bounds check matters because onPageScrolled also passes position + 1, which is past
        // the end on the last page.
        if ((position >= 0) && (position < pagerAdapter.getCount()))
        {
            // instantiateItem hands back the adapter's fragment for this page and also refreshes
            // its entry in fragmentRefs.
            PhotoViewerFragment fragment =
                    (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, allowAnimation);
            }
        }
    }
    
    /**
     * Streams the asset to the destination in 8 KB chunks, closing both streams in finally;
     * IOExceptions are logged and rethrown, so savePhotoToPictures skips the media scan after a
     * failed copy.
     */
    private static void copyAsset(android.content.res.AssetFileDescriptor fd, java.io.File destFile) throws IOException {
        java.io.InputStream in = null;
        java.io.OutputStream out = null;
        try {
            byte[] buff = new byte[8192];
            in = new java.io.BufferedInputStream(fd.createInputStream());
            out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(destFile));

            int read;

            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                throw e1;
            }
        }
    }
    
    private void showPermissionRationale(java.lang.String rationaleText, android.content.DialogInterface.OnClickListener clickListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationaleText)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create().show();
    }
    
    /**
     * Builds an ACTION_SEND intent for the page's image, or null when sharing is off, the path is
     * empty or any step throws. The asset is copied into the app's internal files directory, then
     * exposed through a file-provider URI with authority package name plus ".provider". The
     * do/while(false) lets the early break skip straight to the return.
     */
    private android.content.Intent createShareIntent(int position) {
        android.content.Intent shareIntent = null;
        do {
            if (!shareEnabled) break;

            shareIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String path = getPhotoAssetPath(position);
            if (path != ""){
                String extensionString = path.substring(path.lastIndexOf("."));
                // A millisecond timestamp plus the asset's extension, e.g. "12345.png", keeps
                // successive shares from overwriting each other's copies.
                String filename = System.currentTimeMillis()+extensionString;

                File photoFile = new File(getFilesDir(),filename);
                InputStream stream = null;
                try {
                    stream = getAssets().open(path);
                    byte[] buffer = new byte[1024];
                    FileOutputStream fos=new FileOutputStream(photoFile);
                    int len;
                    while((len=stream.read(buffer,0,buffer.length)) > 0){
                        fos.write(buffer,0,len);
                    }
                    fos.close();
                    stream.close();
                    Uri uris = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", photoFile);
                    // The read grant lets the receiving app open the content URI, since the copy
                    // lives in private storage.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uris);

                } catch (Exception e) {
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
        } while (false);
        return shareIntent;
    }
    
    /**
     * Wraps the share intent in a chooser titled with the share_using string; callers skip
     * startActivity when this returns null.
     */
    private android.content.Intent createShareChooser(int position) {
        android.content.Intent shareChooserIntent = null;
        if (shareEnabled) {
            android.content.Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                shareChooserIntent = android.content.Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return shareChooserIntent;
    }
    
    /**
     * Maps a page index to its asset path by prefixing ASSET_PATH_CAROUSEL to the array entry,
     * e.g. entry "a.jpg" becomes ".../gallery_21/a.jpg". An index outside the array yields "".
     */
    private java.lang.String getPhotoAssetPath(int position) {
        String result = "";
        android.content.res.Resources res = getResources();
        String src = "";

        String[] photoFileArray =
                res.getStringArray(R.array.Photogallery_1599238460_958a278dc1_photo_files);
        if (position >= 0 && position < photoFileArray.length) {
            src = photoFileArray[position];
        }
        if (src != "") {
            result = ASSET_PATH_CAROUSEL + src;
        }
        return result;
    }
    
    /**
     * Every device on API 9 or later, and any device where the helper prefers a chooser, goes
     * through setWallpaperViaAttach; only the rest stream the asset straight to WallpaperManager
     * here.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled) return;
        do {
            // Only old devices that do not need the chooser set the wallpaper directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperHelper.prefersChooser()) {
                setWallpaperViaAttach(position);
                break;
            }

            String path = getPhotoAssetPath(position);
            if (path != "") {
                try {
                    // Raised before setStream so the wallpaper-changed broadcast that follows
                    // shows the success toast; lowered again if the asset cannot be read or set.
                    wallpaperPending = true;

                    java.io.InputStream iStream = getResources().getAssets().open(path);
                    try {
                        android.app.WallpaperManager.getInstance(this).setStream(iStream);
                    } finally {
                        iStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (java.io.IOException e) {
                    wallpaperPending = false;
                    android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            android.widget.Toast.LENGTH_LONG).show();
                }
            }
        } while (false);
    }
    
    /**
     * Saves a public copy named "wallpaper", resolves it to a media store URI and offers it
     * through an ACTION_ATTACH_DATA ("set as") chooser. If the URI cannot be found, nothing
     * further happens. If no activity takes the chooser, the system wallpaper picker is opened
     * when the helper reports one, and otherwise the asset is streamed to WallpaperManager as in
     * setWallpaper.
     */
    private void setWallpaperViaAttach(int position) {
        if (wallpaperEnabled) {
            do {
                String path = getPhotoAssetPath(position);
                if (path == "") break;

                // wallpaperEnabled is true inside this branch, so the copy is always named as a
                // wallpaper file.
                android.net.Uri contentUri = savePhotoToPictures(position, wallpaperEnabled);
                File file = new File(contentUri.getPath());

                android.net.Uri mediaUri = findMediaUri(this, file);
                if (mediaUri == null) {
                    break;
                }

                android.content.Intent intent = new android.content.Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");

                String mimeType;
                mimeType = "image/*";
                // The type is also put in a "mimeType" extra for receivers that read it from the
                // extras rather than from the intent's type.
                intent.putExtra("mimeType", mimeType);
                // The grants let the chosen app open the media store URI.
                intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                android.content.Intent targetedShareIntent = android.content.Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                // The chooser is started as a new task.
                targetedShareIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(targetedShareIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    if (WallpaperHelper.hasWallpaperPicker()) {
                        WallpaperHelper.openWallpaperPicker(this);
                        break;
                    }
                    // No app handles the chooser, so set the wallpaper directly
                    try {
                        if (path != "") {
                            try {
                                // Same pending-flag handshake as in setWallpaper, so the receiver
                                // confirms this fallback set too.
                                wallpaperPending = true;
                                java.io.InputStream iStream = getResources().getAssets().open(path);
                                try {
                                    android.app.WallpaperManager.getInstance(this).setStream(iStream);
                                } finally {
                                    iStream.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (java.io.IOException ioe) {
                                wallpaperPending = false;
                                android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        android.widget.Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (java.lang.NullPointerException npe) {
                        break;
                    }
                }
            } while (false);
        }
    }
    
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1599238460_958a278dc1_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }
    
    /**
     * Swaps each unpinned detail style chosen by the base class for its pinned counterpart; any
     * other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    
    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    /**
     * Context menu items are told apart by group id as added in onCreateContextMenu: 1 sets the
     * wallpaper and 3 shares. Group 2 is consumed and does nothing, and other groups go to the
     * base class. A position of -1 also falls back to the base class.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        android.content.Intent intent;

        int position = pager.getCurrentItem();

        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled)setWallpaperWithPermission();
                break;
            }

            case 2: {
                break;
            }

            case 3: {
                if (!shareEnabled) break;
                intent = createShareChooser(position);
                if (intent == null) break;
                startActivity(intent);
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }

        return true;
    }
    
    @Override
    public void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1599238460_958a278dc1_activity_title);

        // Must be set before the adapter is attached, because getItem passes captionsVisible to
        // every new fragment. A saved bundle wins, and a missing key means captions shown.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean(KEY_CAPTION_STATE, true) : captionsEnabled;
        photoSettings = PhotoSettings.getInstance(this);

        // Registered here and unregistered in onDestroy, so it listens for the activity's whole
        // lifetime.
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages, e.g. 32 px at a display density of
        // 2.0.
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Opens at the page given by the "index_position" extra, where -1 means none; passing
        // false jumps there without the smooth-scroll animation.
        if (applyIntentIndex) {
            android.os.Bundle bundle = getIntent().getExtras();
            int position = bundle != null ? bundle.getInt("index_position", -1) : -1;
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        AdLoader.loadAd(this,
                (android.widget.LinearLayout)findViewById(R.id.contentAdLayout),
                AdPlacements.CONTENT);
    }
    
    /**
     * Group ids 1 and 3 here must match the cases in onContextItemSelected; disabled features get
     * no item.
     */
    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, android.view.View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    /**
     * Strips the captions and wallpaper items when those features are off, and adds a share item
     * that always shows as an action with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu)
    {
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
            android.view.MenuItem itemShare =
                    menu.add(Menu.NONE, R.id.share, Menu.NONE,
                            R.string.options_menu_share);

            if (itemShare != null) {
                itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (itemShare != null) {
                    itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    itemShare.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Loads the content ad into the same layout slot again when the base class signals a delayed
     * ad load.
     */
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this,
                (android.widget.LinearLayout) findViewById(R.id.contentAdLayout),
                AdPlacements.CONTENT);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper: {
                setWallpaperWithPermission();
                return true;
            }
            case R.id.captions: {
                // The current page animates the change; the other pages the adapter still holds
                // are switched without animation. Pages built later pick up the new state through
                // getItem.
                captionsVisible = !captionsVisible;

                int position = pager.getCurrentItem();

                updateFragmentCaptions(position, captionsVisible, true);

                // apply the new caption state to the other pages still held by the adapter
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    if (i != position) {
                        WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                        // A destroyed page leaves a cleared reference, or none at all, so it is
                        // skipped here.
                        PhotoViewerFragment fragment = ref != null ? (PhotoViewerFragment) ref.get() : null;
                        if (fragment != null) {
                            fragment.setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                break;
            }
            case R.id.share: {
                int position = pager.getCurrentItem();
                android.content.Intent intent = createShareChooser(position);
                if (intent != null) startActivity(intent);
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) { }
    
    // refresh captions of the current and the following page while scrolling
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // During a swipe both the current page and the next one are partly visible, so both are
        // refreshed; the bounds check drops the index past the last page.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }
    
    @Override
    public void onPageSelected(int position) {
        pager.currentView = null;
        updateFragmentCaptions(position, captionsVisible, false);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, java.lang.String[] permissions, int[] grantResults)
    {
        // Code 2 is the wallpaper permission request; on grant the wallpaper is set for the
        // current page, and a denial does nothing.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the caption toggle back, with a missing key meaning shown, before the base
            // class restores the rest.
            captionsVisible = savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Keeps the caption toggle across recreation under KEY_CAPTION_STATE.
            outState.putBoolean(KEY_CAPTION_STATE, captionsVisible);
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }
    
    /**
     * Handles the wallpaper-changed broadcast, toasting success only when a direct set raised
     * wallpaperPending and then lowering it, so each set gives at least one toast. Changes made
     * through the "set as" chooser, or from outside the app, leave the flag down and show nothing.
     */
    final class WallpaperResultReceiver extends android.content.BroadcastReceiver {
        @Override
        public final void onReceive(Context context, android.content.Intent intent) {
            if (wallpaperPending) {
                android.widget.Toast.makeText(context, R.string.wallpaper_set_successfully, android.widget.Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
/**
 * Inner adapter that reads the activity's resources, captionsVisible and photoSettings when
 * building pages. It records a weak reference per position so the activity can reach live
 * fragments without keeping destroyed ones alive.
 */
public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    
    public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public final void destroyItem(android.view.ViewGroup container, int position, java.lang.Object object) {
        // Clears the weak reference but keeps its map entry; the caption loop sees a null referent
        // and skips it.
        super.destroyItem(container, position, object);
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null) {ref.clear();}
    }
    
    @Override
    public final int getCount() {
        // Reads the photo file array on each call, so the page count always equals that array's
        // length.
        return getResources().getStringArray(R.array.Photogallery_1599238460_958a278dc1_photo_files).length;
    }
    
    @Override
    public final android.support.v4.app.Fragment getItem(int position) {
        PhotoViewerFragment fragment = null;
        android.content.res.Resources resources = getResources();
        if (resources != null)
        {
            java.lang.String[] photoFileArray = resources.getStringArray(R.array.Photogallery_1599238460_958a278dc1_photo_files);
            java.lang.String[] titleArray = resources.getStringArray(R.array.Photogallery_1599238460_958a278dc1_photo_titles);
            java.lang.String[] descriptionArray = resources.getStringArray(R.array.Photogallery_1599238460_958a278dc1_photo_captions);
            if (photoFileArray != null && titleArray != null && descriptionArray != null)
            {
                fragment = PhotoViewerFragment.newInstance(ASSET_PATH_CAROUSEL + photoFileArray[position], titleArray[position], descriptionArray[position], captionsVisible, photoSettings);
            }
        }
        return fragment;
    }
    
    @Override
    public final java.lang.Object instantiateItem(android.view.ViewGroup container, int position) {
        // Whether the fragment is new or already held by the adapter, any old reference for this
        // position is cleared and replaced.
        java.lang.Object fragment = super.instantiateItem(container, position);
        if (fragment != null) {
            PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
            WeakReference<Fragment> ref = fragmentRefs
                    .get(position);
            if (ref != null) {ref.clear();}
            fragmentRefs.put(position, new WeakReference<Fragment>(viewerFragment));
        }
        return fragment;
    }
    
    /**
     * Keyed by page position; values are weak so the map never keeps a destroyed fragment alive.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
}
    
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Created with the activity and registered in onCreate.
     */
    private final android.content.BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    /**
     * Raised only around direct WallpaperManager sets; read and lowered by
     * WallpaperResultReceiver.
     */
    private boolean wallpaperPending = false;
    private static final java.lang.String KEY_CAPTION_STATE = "CaptionState";
    /**
     * Asset folder prefix joined to each photo file array entry to form asset paths.
     */
    private static final java.lang.String ASSET_PATH_CAROUSEL = "Photogallery_1599238460_958a278dc1/gallery_21/";
    int currentPosition;
    private boolean applyIntentIndex = false;
    /**
     * Fixed when the activity is built; every wallpaper menu item and path checks it.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean captionsEnabled = true;
    private boolean shareEnabled = true;
    /**
     * Starts from captionsEnabled and is then overridden in onCreate from saved state when there
     * is any.
     */
    private boolean captionsVisible = captionsEnabled;
    private PhotoSettings photoSettings = null;
    private static ParentHelper parentHelper = new ParentHelper();
    /**
     * Set to 2 before each wallpaper permission request so the rationale dialog sends the same
     * code that onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;
}
