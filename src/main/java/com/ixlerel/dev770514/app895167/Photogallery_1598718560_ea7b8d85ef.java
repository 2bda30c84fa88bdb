/*
 * A swipeable photo gallery screen that pages through image assets listed in a string-array
 * resource, with one viewer fragment per page, and lets the user toggle captions, share the
 * current photo or set it as wallpaper. The inner pager adapter creates the pages and keeps weak
 * references to live fragments, so a caption toggle can reach cached pages as well as the visible
 * one. Sharing copies the asset into app-private storage and sends a provider URI. Setting a
 * wallpaper first checks the external storage write permission, then exports the asset to the
 * public pictures folder and registers it with the media store before opening a "set as" chooser,
 * with a fallback to the wallpaper picker or a direct stream write. A receiver registered in
 * onCreate and unregistered in onDestroy reports success for a pending wallpaper change, and
 * caption visibility is kept across recreation through the saved-state bundle.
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
import android.support.v7.app.AlertDialog;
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

/**
 * Registers itself as the pager's page-change listener, so scrolling and page selection can push
 * the current caption visibility onto the pages coming into view.
 */
public class Photogallery_1598718560_ea7b8d85ef extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Shared by all instances because it is static; isParentReachable is the only place it is
     * consulted.
     */
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();
    /**
     * Set before a permission request; onRequestPermissionsResult acts on the value 2 that this
     * field and the literal request both use.
     */
    private int storagePermissionRequestCode;
    int lastSelectedIndex = -1;
    /**
     * When true, onCreate jumps to the page index passed in the launching intent's extras.
     */
    private boolean restoreIndex = false;
    /**
     * Gates the options menu item, the context menu entry and both wallpaper code paths.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private boolean canShare = true;
    private boolean canShowCaptions = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only lives while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager write, so the wallpaper-changed broadcast
     * that follows shows a success toast; it is cleared after that toast or when the write fails.
     */
    private boolean wallpaperChangePending = false;
    /**
     * Only a starting value; onCreate and onRestoreInstanceState overwrite it from the saved
     * bundle when one exists.
     */
    private boolean captionsVisible = canShowCaptions;
    /**
     * Loaded in onCreate before the adapter is created, because every fragment from getItem
     * receives it.
     */
    private PhotoSettings photoSettings = null;
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;

    // Copies the photo asset into the public pictures folder and returns the file URI of the copy.
    private Uri exportPhoto(int index, boolean forWallpaper) {
        // An empty path from getPhotoPath means the index had no photo, so nothing is exported.
        final String prefix = "";
        final String folder = "Hunter x Hunter Pic's";
        String filePath = getPhotoPath(index);
        if (filePath != prefix) {
            Uri contentUri = Uri.parse(filePath);
            if (contentUri != null) {
                // Takes the last segment of the asset path, so "…/gallery_0/cat.png" gives the
                // filename "cat.png" and the extension ".png".
                String filename = contentUri.getLastPathSegment();
                String fileExtension = filename.substring(filename.lastIndexOf("."));

                // For a wallpaper the base name is replaced while the extension is kept, so
                // "cat.png" is exported as "wallpaper.png", or as "wallpaper1.png" when that name
                // is already taken.
                if (forWallpaper) {
                    if ((filename != null) && (! "".equals(filename))) {
                        fileExtension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else if ((filename == null) || ("".equals(filename))) {
                    filename = "image";
                    fileExtension = ".jpg";
                }

                Uri mediaStorageUri = null;
                File storageDir;
                // API 8 and later use the platform's public pictures directory; older releases
                // build the equivalent path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + folder);
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + folder);
                }
                // mkdirs also creates any missing parent folders.
                if (! storageDir.exists()) {
                    storageDir.mkdirs();
                }
                String fileUri = storageDir.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, filename, fileExtension);
                }
                if (fileUri != null) {
                    mediaStorageUri = Uri.parse(fileUri);
                }

                File mediaOutputFile = null;
                if (mediaStorageUri != null) {
                    mediaOutputFile = new File(mediaStorageUri.getPath());
                }
                if (mediaOutputFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is caught below.
                        copyAsset(getResources().getAssets().openFd(filePath), mediaOutputFile);
                        // Asks the media scanner to index the new file so that gallery apps can
                        // see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaStorageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return mediaStorageUri;
            }
        }
        return null;
    }

    /**
     * Maps an image file to a MediaStore content URI: if a row's DATA column equals the file's
     * absolute path, that row's URI is returned; if the file exists without a row, a new row is
     * inserted; if the file is missing, the result is null.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The row id is appended to the images collection URI, so id 42 gives
                // ".../images/media/42".
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Appends a counter to the name until no file with that name exists.
    private static String uniqueFileUri(String path, String fileName, String extension) {
        final String protocol = "file://";
        String name = fileName + extension;
        File file = new File(path, name);
        int counter = 0;
        // If "wallpaper.jpg" and "wallpaper1.jpg" both exist, counter stops at 2 and the name
        // becomes "wallpaper2.jpg".
        while (file.exists()) {
            counter++;
            name = fileName + counter + extension;
            file = new File(path, name);
        }
        return protocol + path + File.separator + name;
    }

    /**
     * If the write permission is already granted, the wallpaper is set at once from the current
     * page. Otherwise the request is finished asynchronously in onRequestPermissionsResult under
     * request code 2.
     */
    private void setWallpaperWithPermission() {
        storagePermissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale should be shown, a dialog explains the need first.
            // Only its OK button goes on to request the permission; Cancel drops the action.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1598718560_ea7b8d85ef.this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * The bounds check lets callers pass position + 1 past the last page, as onPageScrolled does,
     * without any effect.
     */
    private void updateCaptionsAt(int index, boolean isVisible, boolean withAnimation) {
        if ((index >= 0) && (index < adapter.getCount())) {
            // instantiateItem returns the fragment already held for this position or creates one,
            // and the adapter's override also records it in fragmentRefs.
            PhotoViewerFragment photoFragment = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
            if (photoFragment != null) {
                photoFragment.setCaptionVisible(isVisible, withAnimation);
            }
        }
    }

    /**
     * Stays silent unless this activity marked a change as pending, so wallpaper changes made
     * elsewhere produce no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }

    @Override
    protected void setContentView() {
        // onCreate later looks up the pager and the contentAdLayout container from this layout.
        setContentView(R.layout.photo_main);
    }

    /**
     * Streams an asset to a file in 8 KB chunks until read returns -1. Any IOException is printed
     * and then rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException logException) {
            logException.printStackTrace();
            throw logException;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output stream flushes the last partial chunk; without
                    // this the copied file could end up short.
                    outputStream.close();
                }
            } catch (IOException logException) {
                logException.printStackTrace();
                throw logException;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper storage request, is handled here; every other code
        // goes to the base class.
        switch (requestCode)
        {
            case 2:
                // An empty result array means the request was interrupted, and that is treated
                // like a denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The same listener is attached to both buttons, and callers tell them apart by the button
     * constant passed as which.
     */
    private void showPermissionRationale(String message, final DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create()
                .show();
    }

    /**
     * Copies the asset into internal storage under a timestamp name such as "12345.png" and wraps
     * that file in a provider URI using the authority package name plus ".provider". Any exception
     * during the copy or the URI lookup gives null, and callers then skip sharing.
     */
    private Intent buildShareIntent(int index) {
        if (canShare) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            String filePath = getPhotoPath(index);
            if (filePath != "") {
                InputStream inputStream;
                FileOutputStream fileOutputStream;
                // The extension comes from the asset path, so the shared copy keeps its image
                // type.
                String fileExtension = filePath.substring(filePath.lastIndexOf("."));
                String filename = System.currentTimeMillis() + fileExtension;
                File photoFile = new File(getFilesDir(), filename);
                try {
                    inputStream = getAssets().open(filePath);
                    int bytesReaded = 0;
                    byte[] bufferSize = new byte[1024];
                    fileOutputStream = new FileOutputStream(photoFile);
                    // The loop ends as soon as read returns zero or -1.
                    while ((bytesReaded = inputStream.read(bufferSize, 0, bufferSize.length)) > 0) {
                        fileOutputStream.write(bufferSize, 0, bytesReaded);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), (getPackageName() + ".provider"), photoFile);
                    // The read grant lets the receiving app open the provider URI without any
                    // storage permission.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return sendIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the send intent in a system chooser titled with share_using; it returns null when
     * sharing is disabled or the intent could not be built.
     */
    private Intent createShareChooser(int index) {
        if (canShare) {
            Intent intent = buildShareIntent(index);
            if (intent != null) {
                Intent chooser = Intent.createChooser(intent, getString(R.string.share_using));
                return chooser;
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path under the gallery folder; an index outside the array
     * gives an empty string. The prefix here matches the one in the adapter's getItem, and the two
     * must stay the same.
     */
    private String getPhotoPath(int index) {
        String path = "";
        String[] imageNames = getResources().getStringArray(R.array.Photogallery_1598718560_ea7b8d85ef_photo_files);
        if ((index >= 0) && (index < imageNames.length)) {
            String name = imageNames[index];
            if (name != "") {
                path = "Photogallery_1598718560_ea7b8d85ef/gallery_0/" + name;
            }
        }
        return path;
    }

    private void setWallpaper(int index) {
        if (canSetWallpaper) {
            // On API 9 and later, or when the helper prefers a chooser, the export and chooser
            // flow is used; otherwise the asset is written straight into the system wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setAsWallpaper(index);
            } else {
                String filePath = getPhotoPath(index);
                if (filePath != "") {
                    InputStream inStream;
                    try {
                        // The flag is raised before setStream so the broadcast caused by the write
                        // finds it already set.
                        wallpaperChangePending = true;
                        inStream = getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inStream);
                        } finally {
                            inStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperChangePending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo as a "wallpaper" file, resolves a media store URI for it and offers it to
     * any app that accepts ACTION_ATTACH_DATA for images.
     */
    private void setAsWallpaper(int index) {
        if (canSetWallpaper) {
            String filePath = getPhotoPath(index);
            if (filePath != "") {
                InputStream inStream;
                // canSetWallpaper is always true at this point because of the guard above, so the
                // export always uses the "wallpaper" name.
                Uri photoUri = exportPhoto(index, canSetWallpaper);
                Uri uri;
                // A content URI from the media store is handed out rather than the file path, so
                // the receiving app opens the image through the content resolver.
                uri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started with the new-task flag, so the chosen app opens in
                    // its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        wallpaperChangePending = true;
                                        inStream = getResources().getAssets().open(filePath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inStream);
                                        } finally {
                                            inStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperChangePending = false;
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.captions) {
            // Flipping the field first means pages created later also get the new value through
            // getItem.
            captionsVisible = !captionsVisible;
            int index = pager.getCurrentItem();
            updateCaptionsAt(index, captionsVisible, true);
            // Only fragments the adapter currently holds are updated.
            for (int j = 0; j < adapter.getCount(); j++) {
                Fragment cached = null;
                // A reference may be missing, or cleared by destroyItem or garbage collection;
                // such positions are skipped.
                WeakReference<Fragment> ref = adapter.fragmentRefs.get(j);
                if (ref != null) {
                    cached = ref.get();
                }
                PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                // The current page was already updated with animation above, so the other pages
                // change without animation.
                if ((j != index) && (fragment != null)) {
                    fragment.setCaptionVisible(captionsVisible, false);
                }
            }
            return true;
        } else if (i == R.id.set_as_wallpaper) {
            setWallpaperWithPermission();
            return true;
        } else if (i == R.id.share) {
            Intent sendIntent = createShareChooser(pager.getCurrentItem());
            if (sendIntent != null) {
                startActivity(sendIntent);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share. Any
     * unknown group goes to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int photoIndex = pager.getCurrentItem();
        if (photoIndex != -1) {
            switch(item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    setWallpaperWithPermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (canShare) {
                    Intent sendIntent = createShareChooser(photoIndex);
                    if (sendIntent != null) {
                        startActivity(sendIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (! canShowCaptions) {
                menu.removeItem(R.id.captions);
            }
            if (! canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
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
    public String[] getParentClassNamesArray() {
        String[] classnames = getResources().getStringArray(R.array.activity_000_classes);
        return classnames;
    }

    @Override
    protected int getDetailOverridesResId()
    {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean isParentReachable() {
        final String source = "material";
        return parentHelper.isReachable(this, source);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598718560_ea7b8d85ef_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int activityTitleId = R.string.Photogallery_1598718560_ea7b8d85ef_activity_title;
        setToolbarTitle(activityTitleId);
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = canShowCaptions;
        }
        photoSettings = PhotoSettings.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts 16 dp to pixels, so a screen density of 2.0 gives a 32 px gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (restoreIndex) {
            int lastShownIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                lastShownIndex = extras.getInt("index_position", -1);
            }
            // -1 means the intent carried no index, so the pager stays on its first page.
            if (lastShownIndex != -1) {
                pager.setCurrentItem(lastShownIndex, false);
            }
        }
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int index = position;
        updateCaptionsAt(index, captionsVisible, false);
        index = position + 1;
        updateCaptionsAt(index, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // The pager's currentView field is reset before the new page's captions are updated.
        pager.currentView = null;
        updateCaptionsAt(position, captionsVisible, false);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.AdPlacements.CONTENT);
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Supplies one fragment per entry in the photo files array. FragmentStatePagerAdapter destroys
     * off-screen fragments and keeps their state, so fragmentRefs only points at fragments still
     * alive, keyed by position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            Resources res = getResources();
            if (res != null) {
                String[] imageNames = res.getStringArray(R.array.Photogallery_1598718560_ea7b8d85ef_photo_files);
                String[] imageTitles = res.getStringArray(R.array.Photogallery_1598718560_ea7b8d85ef_photo_titles);
                String[] imageCaptions = res.getStringArray(R.array.Photogallery_1598718560_ea7b8d85ef_photo_captions);
                if ((imageNames != null) && (imageTitles != null) && (imageCaptions != null)) {
                    String filename = "Photogallery_1598718560_ea7b8d85ef/gallery_0/" + imageNames[index];
                    return PhotoViewerFragment.newInstance(filename, imageTitles[index], imageCaptions[index], captionsVisible, photoSettings);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // Reads the resource array on each call, so the page count always matches the files
            // array.
            String[] imageNames = getResources().getStringArray(R.array.Photogallery_1598718560_ea7b8d85ef_photo_files);
            return imageNames.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The reference is cleared but its map entry stays, so lookups at this position return
            // a reference whose get gives null.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any earlier reference for this position is cleared and replaced, so the map holds at
            // most one reference per page.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
