/*
 * Shows a swipeable gallery of photos bundled as assets and lets the user toggle captions, share a
 * photo, or set it as the wallpaper. Photo paths come from a string-array resource, and
 * getPhotoPath and the pager adapter's getItem add the same folder prefix, so a position names the
 * same asset everywhere. Sharing copies the asset into private app files and sends a provider URI
 * through a chooser. Setting the wallpaper first checks storage permission, then either saves a
 * public copy and offers an attach-data chooser, or streams the asset straight into
 * WallpaperManager. Caption visibility is shared state: it is saved across recreation and pushed
 * into live fragments through the adapter's weak-reference map, while wallpaperSetPending links a
 * direct wallpaper write to the toast shown by the wallpaper-changed receiver.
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
import android.provider.BaseColumns;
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

public class Photogallery_1609361727_e88a379f9c extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Bundle key for caption visibility; onSaveInstanceState writes it, and both onCreate and
     * onRestoreInstanceState read it with a default of true.
     */
    public static final String CAPTIONS_STATE = "CaptionState";
    /**
     * Static, so every instance of this activity shares it; only isParentReachable uses it.
     */
    private static ParentHelper parentHelper = new ParentHelper();
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int selectedPosition = -1;
    /**
     * While false, onCreate ignores the index_position extra and the pager opens on its first
     * page.
     */
    private boolean useIndexExtra = false;
    /**
     * Evaluated once per instance; both menus, the context-menu handler and setWallpaper check it
     * before offering or running any wallpaper action.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private boolean canShare = true;
    private boolean captionsAvailable = true;
    /**
     * Set to 2 before each permission request, which is the only request code
     * onRequestPermissionsResult handles itself.
     */
    private int wallpaperRequestCode;

    /**
     * Receives ACTION_WALLPAPER_CHANGED; registered in onCreate and unregistered in onDestroy, so
     * it lives exactly as long as the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write so the receiver toasts success only for a
     * change this activity started; an IOException clears it, and so does the toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * onCreate overwrites this with the saved value, which defaults to true when the key is
     * missing.
     */
    private boolean captionsVisible = captionsAvailable;

    /**
     * Loaded in onCreate before the adapter exists and handed to every fragment that getItem
     * creates.
     */
    private PhotoSettings photoSettings = null;

    private Uri savePhoto(int pos, boolean forSet) {

        Uri uri = null;
        String filePath = getPhotoPath(pos);

        // An empty string from getPhotoPath means there is no photo at this position, and the
        // method returns null.
        if (filePath != "") {
            uri = Uri.parse(filePath);
        }

        if (uri != null) {

            String filePrefix = uri.getLastPathSegment();
            // Everything from the last dot onward, so "cat.png" gives ".png".
            String fileExtension = filePrefix.substring(filePrefix.lastIndexOf("."));

            // Wallpaper copies share one base name, and uniqueFileUri numbers them so that earlier
            // copies are not overwritten.
            if (forSet) {
                if (filePrefix != null && !"".equals(filePrefix)) {
                    // try extracting (keeping) extension
                    fileExtension = filePrefix.substring(filePrefix.lastIndexOf("."));
                    filePrefix = "wallpaper";
                } else {
                    filePrefix = "wallpaper";
                    fileExtension = ".jpg";
                }
            } else {
                if (filePrefix == null || "".equals(filePrefix)) {
                    filePrefix = "image";
                    fileExtension = ".jpg";
                }
            }

            File picturesDir = null;
            // From API level 8 the public Pictures directory comes from the platform; older
            // releases build the same path by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                        File.separator + "Hunter x Hunter Pic's");
            } else {
                picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
            }
            // Created on demand so that the destination file has a parent directory when the copy
            // opens it.
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }

            String fileUri = picturesDir.getAbsolutePath();
            if (fileUri != null) {
                fileUri = uniqueFileUri(fileUri, filePrefix, fileExtension);
            }
            File file = null;
            if (fileUri != null) {
                uri = Uri.parse(fileUri);
                if (uri != null) {
                    file = new File(uri.getPath());
                }
            } else {
                uri = null;
            }

            if (file != null) {
                try {
                    AssetFileDescriptor assetFileDescriptor = null;
                    // The asset is opened by its path relative to the assets root, such as
                    // "Photogallery_1609361727_e88a379f9c/gallery_23/cat.png".
                    assetFileDescriptor = getResources().getAssets().openFd(filePath);
                    copyAssetToFile(assetFileDescriptor, file);
                    // Asks the media scanner to index the new file so that it can appear in
                    // MediaStore, which findMediaUri queries next.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            return uri;
        }
        return null;
    }

    /**
     * Finds a MediaStore content URI for a file by matching its absolute path against the DATA
     * column. If no row matches but the file exists, it inserts a row holding that path and
     * returns the new URI; otherwise it returns null. The cursor is closed in finally on every
     * path, including the early returns.
     */
    private static Uri findMediaUri(final Context context, final File file) {
        final String absPath = file.getAbsolutePath();
        final String where = MediaStore.Images.ImageColumns.DATA + "=? ";
        final String[] selectionArgs = new String[]{absPath};

        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID}, where, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int idInd = cursor.getColumnIndex(BaseColumns._ID);
                final int id = cursor.getInt(idInd);
                // Builds the item URI from the row id, so id 42 gives EXTERNAL_CONTENT_URI
                // followed by "/42".
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);
                final Uri newUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return newUri;
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUri(String folder, String fileName, String fileExtension) {
        String uri = null;
        String name = fileName + fileExtension;
        File file = new File (folder, name);
        int i = 0;
        while (file.exists()) {
            i++;
            name = fileName + i + fileExtension;
            file = new File (folder, name);
        }
        uri = "file://" + folder + File.separator + name;
        return uri;
    }

    /**
     * Entry point for both wallpaper menu items. When WRITE_EXTERNAL_STORAGE is already granted,
     * it sets the current page as wallpaper at once. Otherwise it either shows a rationale dialog
     * first or requests the permission directly, and returns; a grant then arrives in
     * onRequestPermissionsResult under code 2, which calls setWallpaper.
     */
    private void setWallpaperWithPermission() {
        wallpaperRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                showPermissionRationale(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK and Cancel share this listener; only OK goes on to request the
                        // permission, and Cancel just dismisses the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1609361727_e88a379f9c.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    wallpaperRequestCode);
                        }
                    }
                });

                return;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        wallpaperRequestCode);
                return;
            }
        }
        setWallpaper(viewPager.getCurrentItem());
    }

    /**
     * Pushes caption visibility into the fragment at position. instantiateItem returns the
     * adapter's existing fragment or creates one. Positions outside 0..count-1 are ignored, which
     * covers onPageScrolled passing position+1 on the last page.
     */
    private void updateFragment(int position, boolean captionsVisible, boolean forceReload) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (f != null) {
                f.setCaptionVisible(captionsVisible, forceReload);
            }
        }
    }

    /**
     * Streams the asset into the destination in 8 KB chunks until read returns -1. IOExceptions
     * are logged and rethrown, so savePhoto's catch still sees them, and both streams are closed
     * in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            for (int length = inputStream.read(buffer); length != -1; length = inputStream.read(buffer)) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // An exception thrown while closing is rethrown from finally and replaces any
            // exception from the copy loop.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }

        }

    }

    /**
     * Both buttons call the same listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    /**
     * Builds an ACTION_SEND intent for the photo at pos. The asset is copied into the app's
     * private files directory under a millisecond timestamp plus the asset's extension, such as
     * <millis>.png, and then exposed through FileProviderWrapper with the authority packageName +
     * ".provider". Returns null when sharing is off, when the position has no path, or when any
     * exception occurs during the copy or URI creation.
     */
    private Intent createShareIntent(int pos) {
        Intent intent = null;
        if (canShare) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String filePath = getPhotoPath(pos);
            if (filePath != "") {
                // try extracting (keeping) extension
                String ext = filePath.substring(filePath.lastIndexOf("."));
                File file = new File(getFilesDir(),
                        System.currentTimeMillis() + ext);
                try {
                    InputStream in = this.getAssets().open(filePath);
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    // The loop stops when read returns 0 or -1.
                    while ((len = in.read(buf, 0, buf.length)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                    Uri uri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider", file);
                    // Lets the receiving app read the content URI, which it otherwise could not
                    // open.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    intent = null;
                }
            } else {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null share intent stays null,
     * so callers skip startActivity.
     */
    private Intent createChooserIntent(int pos) {
        Intent intent = null;
        if (canShare) {
            intent = createShareIntent(pos);
            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Maps a pager position to an asset path by adding the gallery folder prefix, so the entry
     * "a.jpg" at index 0 becomes "Photogallery_1609361727_e88a379f9c/gallery_23/a.jpg". Returns ""
     * for an index out of range or an empty entry. The adapter's getItem builds the same prefix,
     * so the two must change together.
     */
    private String getPhotoPath(int pos) {
        String path = "";
        String[] filePaths = getResources().getStringArray(R.array.Photogallery_1609361727_e88a379f9c_photo_files);
        if (pos >= 0 && pos < filePaths.length) {
            if (filePaths[pos] != "") {
                path = "Photogallery_1609361727_e88a379f9c" + "/" + "gallery_23" + "/" + filePaths[pos];
            }
        }
        return path;
    }

    /**
     * Picks the wallpaper route. On Gingerbread or later, or when WallpaperHelper prefers a
     * chooser, it delegates to setWallpaperViaChooser. Otherwise it streams the asset into
     * WallpaperManager, setting the pending flag first so the change broadcast shows a success
     * toast; an IOException clears the flag and shows a failure toast.
     */
    private void setWallpaper(int pos) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperHelper.prefersChooser()) {
                setWallpaperViaChooser(pos);
            } else {
                String filePath = getPhotoPath(pos);
                if (filePath != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void setWallpaperViaChooser(int pos) {
        if (canSetWallpaper) {
            String filePath = getPhotoPath(pos);
            if (filePath != "") {
                Uri uri = savePhoto(pos, canSetWallpaper);
                uri = findMediaUri(this, new File(uri.getPath()));
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // Starts the chooser, and the app picked from it, in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getActivityTitleForAnalytics();
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Fallback order: system wallpaper picker if one exists, otherwise a
                        // direct write with the same pending-flag and toast handling as
                        // setWallpaper.
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (filePath == "") {
                                } else {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream inputStream = getResources().getAssets().open(filePath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    // region Overrides

    @Override
    protected boolean isParentReachable() {
        // Delegates the parent check to the shared static helper with the key "material".
        return parentHelper.isReachable(this, "material");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu always acts on the page currently shown, not on the view that was
        // long-pressed.
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            int groupId = item.getGroupId();
            // Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3
            // shares. Group 2 is consumed without any action, and other groups go to the
            // superclass.
            switch (groupId) {
                case 1: {
                    if (canSetWallpaper) {
                        setWallpaperWithPermission();
                    }
                    return true;
                }
                case 2: {
                    // Consumed
                    return true;
                }
                case 3: {
                    if (canShare) {
                        Intent intent = createChooserIntent(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Order matters here: captionsVisible and photoSettings are set before the adapter is
     * attached, because getItem passes both to every new fragment. The receiver registered here is
     * balanced by the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1609361727_e88a379f9c_activity_title);
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean(CAPTIONS_STATE, true) : captionsAvailable;
        photoSettings = PhotoSettings.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current density, for example 32 px at density 2.0, and
        // uses it as the gap between pages.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (useIndexExtra) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            // With no extra the position stays -1, and the pager keeps its default first page.
            if (position != -1) {
                // Set the current position
                viewPager.setCurrentItem(position, false);
            }
        }
        // Load the content ad banner.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdSettings.AdPlacements.CONTENT);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart and returns every other
        // style unchanged.
        int resId = super.getDetailOverridesResId();
        if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Items are added only for enabled features, under group ids 1 and 3 that
        // onContextItemSelected switches on.
        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated in full, then items for disabled features are removed; the share
        // item is added in code and always shown as an action with an icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Remove the items of disabled features
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1609361727_e88a379f9c_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Load the content ad banner again.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.captions: {
                // Flips the shared flag, reloads the current page's fragment, and updates every
                // other fragment still referenced in the adapter's map without a reload. Pages
                // without a live fragment pick up the new flag from getItem when they are created.
                captionsVisible = !captionsVisible;
                int currentPosition = viewPager.getCurrentItem();
                updateFragment(currentPosition, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // The weak reference may be missing or cleared, and then f stays null and that
                    // page is skipped.
                    WeakReference<Fragment> wr = pagerAdapter.fragments.get(i);
                    if (wr != null) {
                        fragment = wr.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    if (i != currentPosition) {
                        if (f != null) {
                            f.setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                return true;
            }
            case R.id.share: {
                // Shares whatever page is current; a null chooser, for example when the asset copy
                // failed, simply does nothing.
                Intent intent = createChooserIntent(viewPager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                setWallpaperWithPermission();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Keep the captions of the visible pages in sync while scrolling
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionsVisible, false);
        // Also updates the page sliding into view so that its captions already match during the
        // drag.
        updateFragment(position + 1, captionsVisible, false);
    }

    // A new page was selected
    @Override
    public final void onPageSelected(int position) {
        viewPager.currentView = null;
        // Reapplies the current caption state to the newly selected page without forcing a reload.
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches wallpaperRequestCode; on a grant it calls setWallpaper directly, since the
            // permission check has now passed, and a denial does nothing.
            case 2: { // WRITE_EXTERNAL_STORAGE (wallpaper)
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // Restored before super so that the flag is current when the restored fragments are
            // updated; the default is true when the key is absent.
            captionsVisible = state.getBoolean(CAPTIONS_STATE, true);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under CAPTIONS_STATE so that onCreate and onRestoreInstanceState can bring the
            // toggle back after recreation.
            outState.putBoolean(CAPTIONS_STATE, captionsVisible);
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // endregion

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Runs for every wallpaper change, from any source, but toasts only while a direct set
         * from this activity is pending, then clears the flag so later changes stay silent.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Creates one PhotoViewerFragment per position from three parallel resource arrays and records
     * each live fragment in a weak map keyed by position, so caption toggles can reach existing
     * pages without keeping destroyed fragments alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Entries are never removed, only cleared, so a missing key and a cleared reference both
         * read as no fragment.
         */
        Map<Integer, WeakReference<Fragment>>
                fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the caption loop in onOptionsItemSelected skip a page
            // whose fragment has been destroyed.
            final WeakReference<Fragment> wr = fragments.get(position);
            if (wr != null) {
                wr.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the number of file entries; getItem indexes the title and caption
            // arrays with the same position, so those arrays need at least as many entries.
            return getResources().getStringArray(R.array.Photogallery_1609361727_e88a379f9c_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment f = null;
            Resources res = getResources();
            if (res != null) {
                String[] filePaths = res.getStringArray(R.array.Photogallery_1609361727_e88a379f9c_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1609361727_e88a379f9c_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1609361727_e88a379f9c_photo_captions);
                if (filePaths != null && photoTitles != null && photoCaptions != null) {
                    // Uses the same folder prefix as getPhotoPath and the caption state current at
                    // creation time.
                    f = PhotoViewerFragment.newInstance("Photogallery_1609361727_e88a379f9c" + "/" + "gallery_23" + "/" + filePaths[position],
                            photoTitles[position], photoCaptions[position], captionsVisible, photoSettings);
                }
            }
            return f;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the existing fragment for the position or calls getItem, and the weak
            // reference is replaced either way so the map always points at the fragment in use.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                final PhotoViewerFragment pvf = (PhotoViewerFragment) item;
                final WeakReference<Fragment> wr = fragments.get(position);
                if (wr != null) {
                    wr.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(pvf));
            }
            return item;
        }
    }
}
