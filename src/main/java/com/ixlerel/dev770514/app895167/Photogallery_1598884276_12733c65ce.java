/*
 * Shows the app's bundled asset photos as a swipeable pager, one PhotoViewerFragment per page,
 * with menu and context-menu actions to toggle captions, share the current photo or set it as
 * wallpaper. Photo paths come from a string-array resource prefixed with an asset folder. The
 * adapter builds each fragment from the parallel file, title and caption arrays and keeps weak
 * references to live fragments, so caption changes can reach pages already on screen. Setting a
 * wallpaper first passes the storage permission check, then either copies the asset into public
 * Pictures storage for an attach-data chooser or streams it straight to WallpaperManager. A
 * receiver registered in onCreate and unregistered in onDestroy confirms direct sets with a toast.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Photogallery_1598884276_12733c65ce extends AndromoActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedPosition = -1;
    /**
     * Gates the jump to the "index_position" extra in onCreate; while false the pager opens on its
     * first page.
     */
    private boolean restorePosition = false;
    /**
     * Read once from WallpaperSupport; when false the wallpaper menu and context items are left
     * out and both wallpaper methods return at once.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    /**
     * When false the share menu and context items are not added and createShareIntent returns
     * null.
     */
    private boolean canShare = true;
    /**
     * When false the captions menu item is removed; it also seeds captionsVisible below.
     */
    private boolean captionsEnabled = true;
    /**
     * Set to 2 in ensureStoragePermission, which is the case onRequestPermissionsResult handles.
     */
    private int storageRequestCode;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * True only between starting a direct WallpaperManager.setStream and either its IOException or
     * the next wallpaper-changed broadcast, so the success toast appears only for sets made here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Field initializers run in declaration order, so captionsEnabled is already assigned when
     * this copies it.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate and handed to every fragment the adapter creates.
     */
    private PhotoSettings photoSettings = null;

    private Uri copyPhotoToPictures(int index, boolean shouldAddToGalleryOnDevice) {
        String filePath = getPhotoPath(index);
        if (filePath == "") {
            return null;
        }

        Uri imageUri = Uri.parse(filePath);
        if (imageUri == null) {
            return null;
        }

        String fileName = imageUri.getLastPathSegment();
        // The extension keeps its leading dot, e.g. ".png", because substring starts at the dot
        // itself.
        String extension = fileName.substring(fileName.lastIndexOf("."));
        String workingFileName;

        if (shouldAddToGalleryOnDevice) {
            if (fileName != null && !"".equals(fileName)) {
                extension = fileName.substring(fileName.lastIndexOf("."));
                workingFileName = "wallpaper";
            } else {
                workingFileName = "wallpaper";
                extension = ".jpg";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                workingFileName = "image";
                extension = ".jpg";
            } else {
                workingFileName = fileName;
            }
        }

        File picturesDir;
        // API 8 and later ask the platform for the public Pictures directory; older releases build
        // the same path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
        } else {
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
        }

        if (!picturesDir.exists()) {
            // Creates the subfolder and any missing parents the first time a photo is copied.
            picturesDir.mkdirs();
        }

        String directoryPath = picturesDir.getAbsolutePath();
        String newImagePath = null;
        Uri newImageUri = null;
        File newFile = null;
        if (directoryPath != null) {
            newImagePath = uniqueFileName(directoryPath, workingFileName, extension);
        }
        if (newImagePath != null) {
            newImageUri = Uri.parse(newImagePath);
            if (newImageUri != null) {
                newFile = new File(newImageUri.getPath());
            }
        }

        if (newFile != null) {
            try {
                // If opening or copying the asset throws, the exception is only printed and the
                // computed Uri is still returned.
                AssetFileDescriptor afd = getResources().getAssets().openFd(filePath);
                copyStream(afd, newFile);

                // The scan broadcast makes the new copy visible to gallery apps and to the
                // MediaStore lookup that follows in setWallpaperViaChooser.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newImageUri);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newImageUri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and builds
     * its content Uri from _ID, e.g. id 42 gives EXTERNAL_CONTENT_URI plus "/42". With no row but
     * an existing file, it inserts a row holding only DATA and returns the insert Uri. It returns
     * null when neither applies.
     */
    private static Uri findOrInsertImageUri(Context context, File newImage) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String path = newImage.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        String[] mediaColumns = { MediaStore.Images.Media._ID };
        String mediaWhere = MediaStore.Images.Media.DATA + "=? ";
        String[] mediaArguments = new String[] { path };
        Cursor cursor = cr.query(mediaUri, mediaColumns, mediaWhere, mediaArguments, null);
        Uri result = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            result = Uri.withAppendedPath(mediaUri, String.valueOf(id));
        } else {
            if (newImage.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                result = cr.insert(mediaUri, values);
            }
        }
        // The cursor is closed on both branches, whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1598884276_12733c65ce_activity_title);

        // "CaptionState" is the key written by onSaveInstanceState; a fresh start uses
        // captionsEnabled instead.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        photoSettings = PhotoSettings.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        float pageMargin = 16.0F;
        // Converts 16dp to pixels for the current screen, e.g. 32px at density 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMargin, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // The activity itself listens for page changes so captions follow swipes.
        pager.setOnPageChangeListener(this);

        if (restorePosition) {
            Bundle extras = getIntent().getExtras();
            int restoredPosition = (extras != null) ? extras.getInt("index_position", -1) : -1;
            if (restoredPosition != -1) {
                pager.setCurrentItem(restoredPosition, false);
            }
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }

    /**
     * Copies the whole asset descriptor stream into file in 8 KB chunks. Any read or write
     * IOException is printed and rethrown to the caller. Both streams are closed in finally, and a
     * failure while closing is also printed and rethrown, replacing an earlier exception.
     */
    private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            byte[] buffer = new byte[8192]; // 8k
            int size;
            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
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

    private static String uniqueFileName(String directoryPath, String name, String extension) {
        String fileName = name + extension;
        File file = new File(directoryPath, fileName);
        int increment = 0;

        while (file.exists()) {
            increment++;
            fileName = name + increment + extension;
            file = new File(directoryPath, fileName);
        }

        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Positions outside the adapter are ignored, e.g. position + 1 while on the last page.
     * instantiateItem returns the existing fragment or creates one through getItem, and the
     * override records it in photoFragments.
     */
    private void refreshFragment(int position, boolean captionsVisible, boolean animateCaptions) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, animateCaptions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only a grant continues to set the current page as wallpaper; a denial or empty
                // result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Gate in front of every wallpaper action. If the permission is already granted, the current
     * page is set at once. Otherwise the permission is requested, after a rationale dialog when
     * the system asks for one. In that dialog only the positive button requests it, and cancel
     * falls through the switch.
     */
    private void ensureStoragePermission() {
        storageRequestCode = 2;
        if (ContextCompat.checkSelfPermission(Photogallery_1598884276_12733c65ce.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1598884276_12733c65ce.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Uses the field set above so the result reaches case 2 in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(Photogallery_1598884276_12733c65ce.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                break;
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(Photogallery_1598884276_12733c65ce.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
            }
        } else {
            setWallpaperFromAsset(pager.getCurrentItem());
        }

    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String content, DialogInterface.OnClickListener listener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Photogallery_1598884276_12733c65ce.this);
        builder.setMessage(content).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a millisecond timestamp name
     * with the asset's extension, e.g. "<millis>.png". It then exposes the copy through
     * FileProviderWrapper under authority packageName + ".provider" and grants the receiver read
     * access. It returns null when sharing is off, the index has no photo or any exception occurs.
     */
    private Intent createShareIntent(int index) {
        if (!canShare) {
            return null;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String filePath = getPhotoPath(index);
        if (filePath == "") {
            return null;
        }

        String extension = filePath.substring(filePath.lastIndexOf("."));
        File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
        try {
            InputStream in = getAssets().open(filePath);
            byte[] buffer = new byte[1024];
            int range;
            FileOutputStream out = new FileOutputStream(file);
            // Stops when read returns 0 or -1, i.e. at end of stream.
            while ((range = in.read(buffer, 0, 1024)) > 0) {
                out.write(buffer, 0, range);
            }
            out.close();
            in.close();

            Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            return shareIntent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null share intent passes through as a null chooser, and callers then start nothing.
     */
    private Intent createShareChooser(int index) {
        Intent intent = createShareIntent(index);
        Intent chooser = null;
        if (intent != null) {
            chooser = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return chooser;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean callSuperClass = true;
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                callSuperClass = false;
                break;

            case R.id.share:
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                callSuperClass = false;
                break;

            case R.id.captions:
                // The toggle is stored first so getItem gives fragments created later the same
                // state.
                captionsVisible = !captionsVisible;

                int currentPosition = pager.getCurrentItem();
                // The visible page animates its caption change; every other live page below
                // switches instantly.
                refreshFragment(currentPosition, captionsVisible, true);

                // Positions with no map entry, or whose fragment has been collected or destroyed,
                // yield null and are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    PhotoPagerAdapter photoPagerAdapter = Photogallery_1598884276_12733c65ce.this.pagerAdapter;
                    WeakReference<Fragment> weakReference = photoPagerAdapter.photoFragments.get(i);
                    PhotoViewerFragment fragment = (weakReference != null) ? (PhotoViewerFragment) weakReference.get() : null;

                    if (i != currentPosition && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                callSuperClass = false;
                break;
        }

        if (callSuperClass) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            return true;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Maps a page index to the asset path under the gallery folder. An index out of range or an
     * empty array entry gives "", which callers test before using the path.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1598884276_12733c65ce_photo_files);
        String path = "";
        if (index >= 0 && index < photoFiles.length) {
            String photoFile = photoFiles[index];
            if (!"".equals(photoFile)) {
                path = "Photogallery_1598884276_12733c65ce/gallery_20/" + photoFile;
            }
        }
        return path;
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentPosition = pager.getCurrentItem();
        // Group 2 is consumed with no action; unknown groups go to the superclass.
        if (currentPosition != -1) {
            switch (menuItem.getGroupId()) {
                case 1: {
                    if (canSetWallpaper) {
                        ensureStoragePermission();
                    }
                    return true;
                }
                case 2: {
                    return true;
                }
                case 3: {
                    if (canShare) {
                        Intent chooser = createShareChooser(currentPosition);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * On API 9 and later, or when WallpaperHelper prefers a chooser, the chooser path is used, so
     * the direct setStream path runs only on older releases without that preference.
     */
    private void setWallpaperFromAsset(int index) {
        if (!canSetWallpaper) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperHelper.prefersChooser()) {
            setWallpaperViaChooser(index);
        } else {
            String filePath = getPhotoPath(index);
            if (filePath != "") {
                try {
                    // Marked pending before setStream so the wallpaper-changed broadcast that
                    // follows shows the success toast.
                    wallpaperSetPending = true;
                    InputStream iStream = getResources().getAssets().open(filePath);
                    try {
                        WallpaperManager.getInstance(this).setStream(iStream);
                    } finally {
                        iStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset into Pictures, resolves a MediaStore content Uri for the copy and offers
     * ACTION_ATTACH_DATA through a chooser with read and write grants. If no activity can take the
     * chooser, it opens the system wallpaper picker when WallpaperHelper reports one; otherwise it
     * streams the asset directly as setWallpaperFromAsset does.
     */
    private void setWallpaperViaChooser(int index) {
        if (!canSetWallpaper) {
            return;
        }

        String path = getPhotoPath(index);
        if (path != "") {
            Uri localPicUri = copyPhotoToPictures(index, canSetWallpaper);
            Uri picUri = findOrInsertImageUri(Photogallery_1598884276_12733c65ce.this, new File(localPicUri.getPath()));
            if (picUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(picUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in a task of its own.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasWallpaperPicker()) {
                        WallpaperHelper.openWallpaperPicker(this);
                    } else {
                        try {
                            String filePath = getPhotoPath(index);
                            if (filePath != "") {
                                try {
                                    // Same pending flag handling as the direct path, so the
                                    // receiver can confirm this fallback set.
                                    wallpaperSetPending = true;
                                    InputStream iStream = getResources().getAssets().open(filePath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(iStream);
                                    } finally {
                                        iStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the key onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // Defaults to visible when the key is absent.
            captionsVisible = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
    }

    // Page scrolled: keep captions of the visible pages in sync.
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the page at position and the one entering from the right, position + 1,
        // are both on screen; refreshFragment ignores position + 1 past the last page.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    // Page selected.
    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's currentView before updating the newly selected page.
        pager.currentView = null;
        refreshFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598884276_12733c65ce_activity_title);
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
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver reads wallpaperSetPending from
        // this activity.
        unregisterReceiver(wallpaperChangeReceiver);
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned styles map to their pinned counterparts, with or without a background image;
        // any other style id is returned unchanged.
        int overridesResId = super.getDetailOverridesResId();
        int detailOverridesResId = overridesResId;
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    /**
     * Reacts to every wallpaper-changed broadcast while registered but toasts only when
     * wallpaperSetPending is set. The chooser path does not set the flag, so changes made through
     * it or by other apps show nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Shared by all instances; isParentReachable asks it about this activity with "material".
     */
    private static ParentHelper parentHelper = new ParentHelper();
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page position to a weak reference to the fragment made for it. Fragments the state
         * adapter destroys can be collected, and a cleared reference reads as null.
         */
        Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the resource array on each call; the pager's page count is the number of photo
            // file entries.
            String[] photoFiles = Photogallery_1598884276_12733c65ce.this.getResources().getStringArray(R.array.Photogallery_1598884276_12733c65ce_photo_files);
            return photoFiles.length;
        }

        /**
         * Builds the fragment for position from the same index in the file, title and caption
         * arrays, so the titles and captions arrays need at least as many entries as the files
         * array. The fragment receives the current captionsVisible. Null is returned only when
         * resources or an array is null.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = Photogallery_1598884276_12733c65ce.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1598884276_12733c65ce_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1598884276_12733c65ce_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1598884276_12733c65ce_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1598884276_12733c65ce/gallery_20/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, photoSettings);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached for this position or a new one
            // from getItem. The old reference is cleared and replaced so the map points at the
            // fragment in use.
            Object objFragment = super.instantiateItem(container, position);
            PhotoViewerFragment photoFragment = null;
            if (objFragment != null) {
                photoFragment = (PhotoViewerFragment) objFragment;

                WeakReference<Fragment> weakReference = photoFragments.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                photoFragments.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return objFragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map with a cleared reference, so later lookups for this
            // position yield null until the page is instantiated again.
            WeakReference<Fragment> weakReference = photoFragments.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }
}
