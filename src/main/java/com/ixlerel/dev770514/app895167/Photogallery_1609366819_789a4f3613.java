/*
 * Shows a fixed set of photos bundled as assets in a swipeable pager, with actions to toggle
 * captions, share the current photo or set it as the wallpaper. The inner adapter builds one
 * viewer fragment per entry of the photo-file string array and keeps weak references to them by
 * position. The captions toggle, scroll and selection callbacks use those references to push the
 * shared captionsVisible flag to live pages. Sharing copies the asset into private app storage and
 * hands it out through a file provider URI. The wallpaper path first asks for write-storage
 * permission under request code 2. It then either streams the asset to WallpaperManager or exports
 * it to shared pictures storage, resolves a media-store URI and offers an attach-data chooser,
 * while a receiver active between onCreate and onDestroy reports success.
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

public class Photogallery_1609366819_789a4f3613 extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper serves every instance of this activity; it is consulted only by
     * isParentReachable.
     */
    private static ParentHelper parentHelper = new ParentHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int lastPosition = -1;
    /**
     * Gates the jump to the "index_position" intent extra in onCreate; with the false initial
     * value shown here the pager opens on its first page.
     */
    private boolean restoreIndex = false;
    /**
     * Set to 2 by setWallpaperWithPermission, the one case onRequestPermissionsResult handles
     * itself; other codes go to the base class.
     */
    private int permissionRequestCode;
    /**
     * Evaluated once when the instance is built; it gates the context-menu entry, the options-menu
     * item and both wallpaper methods.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private boolean canShare = true;
    private boolean captionsAllowed = true;
    /**
     * Held as a single final instance so the same object registered in onCreate can be
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * True only between a direct WallpaperManager.setStream call and either its failure or the
     * next wallpaper-changed broadcast, so changes this activity did not start produce no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Only the starting value; onCreate replaces it with saved state or captionsAllowed, and
     * onRestoreInstanceState may replace it again.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Filled in onCreate, before the adapter is created, and passed to every fragment that getItem
     * builds.
     */
    private PhotoSettings photoSettings = null;

    /**
     * Exports a photo from assets to a folder on primary shared/external storage.
     *
     * @param index        The photo index
     * @param isWallpaper  Is photo intended to be set as wallpaper or not
     * @return Uri of exported photo
     */
    private Uri exportPhoto(int index, boolean isWallpaper) {
        // An empty path means the index is out of range or the array entry is empty, and the
        // method then returns null without touching storage.
        String photoPath = getPhotoPath(index);

        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);

            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot: an asset path ending in "cat.png" gives the segment
                // "cat.png" and the extension ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // Wallpaper exports swap the base name for "wallpaper" but keep the extension, so
                // "cat.png" is saved as "wallpaper.png", or "wallpaper1.png" and so on once
                // uniqueFileUri finds earlier copies.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }

                } else {
                    // Plain exports keep the asset's own name; the "image.jpg" fallback applies
                    // only when the segment is empty.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File pictureExportPath;

                // API 8 and later use the public pictures directory; older systems build the same
                // Pictures subfolder by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureExportPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
                } else {
                    pictureExportPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
                }

                // Creates the folder and any missing parents before the first export into it.
                if (!pictureExportPath.exists()) {
                    pictureExportPath.mkdirs();
                }

                String path = pictureExportPath.getAbsolutePath();
                String exportUriStr = null;

                if (path != null) {
                    // uniqueFileUri picks a name that does not exist yet, so an export never
                    // overwrites an earlier one.
                    exportUriStr = uniqueFileUri(path, fileName, fileExt);
                }

                Uri exportUri = null;
                File exportFile = null;

                if (exportUriStr != null) {
                    exportUri = Uri.parse(exportUriStr);

                    if (exportUri != null) {
                        exportFile = new File(exportUri.getPath());
                    }
                }

                if (exportFile != null) {

                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; a compressed asset makes it throw an IOException, which lands
                        // in the catch below.
                        copyAsset(getResources().getAssets().openFd(photoPath), exportFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The URI is returned whether or not the copy succeeded; setAsWallpaper passes it
                // to findOrInsertMediaUri, which only inserts a media row when the file exists.
                return exportUri;
            }
        }
        return null;
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, "_data=? ", new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before the method returns.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }

            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileUri(String parentFolder, String fileName, String fileExt) {
        int i = 0;
        String fullName = fileName + fileExt;

        File file = new File(parentFolder, fullName);

        while (file.exists()) {
            i++;
            fullName = fileName + i + fileExt;

            file = new File(parentFolder, fullName);
        }

        return "file://" + parentFolder + File.separator + fullName;
    }

    /**
     * Exporting a wallpaper writes to shared storage, so WRITE_EXTERNAL_STORAGE is needed first.
     * When it is already granted, the current page goes straight to setWallpaper; otherwise the
     * outcome arrives later in onRequestPermissionsResult under code 2.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // The dialog uses one listener for both OK and Cancel, so the which check below is
                // what limits the permission request to OK.
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1609366819_789a4f3613.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * The bounds check lets callers pass positions such as i + 1 from the last page without
     * effect. FragmentStatePagerAdapter.instantiateItem returns the fragment it already holds for
     * a position, or builds one through getItem. The override below also records it in
     * fragmentRefs.
     */
    private void refreshFragment(int position, boolean captionsVisible, boolean smoothScroll) {
        if (0 <= position && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
                    .instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, smoothScroll);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams in finally. Errors
     * from the copy or from closing are logged and rethrown, so exportPhoto's catch sees them.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File exportFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(exportFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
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

    /**
     * Both buttons share the caller's listener; callers tell them apart by the which argument.
     */
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener onClick) {
        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        android.support.v7.app.AlertDialog alert = alertBuilder.setMessage(message).setPositiveButton(android.R.string.ok, onClick).setNegativeButton(android.R.string.cancel, onClick)
                .create();
        alert.show();
    }

    /**
     * Builds a share intent with photo attached.
     *
     * @param index The index of photo
     * @return The share intent or null.
     */
    private Intent buildShareIntent(int index) {
        // The share flag is checked again here, so every caller, menu or context item, is gated.
        if (canShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoPath(index);

            if (photoPath != "") {
                // Only the extension survives; prefixing the current time in milliseconds gives
                // each shared copy a fresh name such as "12345.jpg", so shares never overwrite
                // each other.
                String photoFileName = photoPath.substring(photoPath.lastIndexOf("."));
                photoFileName = System.currentTimeMillis() + photoFileName;
                // The copy goes into private app storage, which other apps can read only through
                // the provider URI built below.
                File outputFile = new File(getFilesDir(), photoFileName);

                try {
                    InputStream photoAsset = getAssets().open(photoPath);

                    // Transfer bytes from photoFile to outputFile
                    byte[] buf = new byte[1024];
                    int len;

                    FileOutputStream outputStream = new FileOutputStream(outputFile);

                    // Copies 1 KB at a time while read reports a positive byte count.
                    while ((len = photoAsset.read(buf, 0, 1024)) > 0) {
                        outputStream.write(buf, 0, len);
                    }

                    outputStream.close();
                    photoAsset.close();

                    // The authority is the package name followed by ".provider".
                    Uri sharedPhotoProviderUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", outputFile);

                    // Grants the app the user picks temporary read access to the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, sharedPhotoProviderUri);

                    return shareIntent;
                } catch (Exception e) {
                    // Any failure while copying or building the URI yields null, which
                    // createShareChooser and the menu handlers treat as nothing to share.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Creates share intent chooser.
     *
     * @param index The index of photo in question
     * @return share intent or null
     */
    private Intent createShareChooser(int index) {
        if (canShare) {
            Intent shareIntent = buildShareIntent(index);

            if (shareIntent != null) {

                // Wrapping the intent in a chooser with its own title makes the system list the
                // share targets each time.
                return Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Get asset path of the photo.
     *
     * @param index  The index of photo in question
     * @return Path to photo in assets or "" if couldn't find photo
     */
    private String getPhotoPath(int index) {
        String[] photoFileStrings = getResources().getStringArray(R.array.Photogallery_1609366819_789a4f3613_photo_files);
        String photoPathStr;

        if ((index >= 0 && index < photoFileStrings.length)
                && (photoFileStrings[index] != "")) {

            // Prefixes the gallery's asset folder: an entry "p1.jpg" becomes
            // "Photogallery_1609366819_789a4f3613/gallery_24/p1.jpg". getItem builds the same path
            // for each fragment, so shared and exported files match the page shown.
            photoPathStr = "Photogallery_1609366819_789a4f3613/gallery_24/" + photoFileStrings[index];

        } else {
            photoPathStr = "";
        }

        return photoPathStr;
    }

    /**
     * Set a photo as the system wallpaper, directly on system versions before Gingerbread,
     * otherwise through a "set as" chooser.
     *
     * @param index  The index of photo in question
     */
    private void setWallpaper(int index) {
        if (canSetWallpaper) {
            // On API 9 and later, or whenever the helper prefers a chooser, the work goes to
            // setAsWallpaper. The direct stream below is used only on older systems when no
            // chooser is preferred.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setAsWallpaper(index);
            } else {
                String photoPath = getPhotoPath(index);

                if (photoPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            // The asset stream is closed even if setStream throws.
                            inputStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag on failure stops a later, unrelated wallpaper change
                        // from showing the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Set a photo as the system wallpaper.
     *
     * @param index  The index of photo in question
     */
    private void setAsWallpaper(int index) {
        if (canSetWallpaper) {
            String photoPath = getPhotoPath(index);

            if (photoPath != "") {
                // canSetWallpaper is true inside this branch, so the export is always saved under
                // a "wallpaper" name.
                Uri wallpaperUri = exportPhoto(index, canSetWallpaper);

                wallpaperUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));

                if (wallpaperUri != null) {
                    Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                    setWallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                    // The "mimeType" extra repeats the data type for receivers that read it from
                    // the extras.
                    setWallpaperIntent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read, and write, the media URI it receives.
                    setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent setWallpaperChooser = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser as a new task.
                    setWallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(setWallpaperChooser);
                    } catch (ActivityNotFoundException e) {
                        // With no activity able to take attach-data, the helper's wallpaper picker
                        // is tried first, then the same direct stream that setWallpaper uses on
                        // old systems.
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                        try {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException ie) {
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int positionOffsetPixels) {
        // During a swipe both page i and the page to its right are visible, so both get the
        // current caption state without animation; refreshFragment ignores i + 1 past the last
        // page.
        refreshFragment(i, captionsVisible, false);
        refreshFragment(i + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int i) {
        viewPager.currentView = null;
        // The newly selected page gets the caption state without animation; the captions toggle is
        // the only caller that animates.
        refreshFragment(i, captionsVisible, false);
    }

    /**
     * Runs on every ACTION_WALLPAPER_CHANGED broadcast while registered, but shows a toast only
     * when this activity set the wallpaper directly.
     */
    final class WallpaperChangeReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * A page pager adapter.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references by position let the captions toggle reach fragments already built
         * without keeping them alive; an entry can hold a cleared or collected reference, which
         * reads back as null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {

            Fragment fragment = null;
            PhotoViewerFragment photoFragment;

            Resources res = getResources();

            if (res != null) {
                String[] imageFiles = res.getStringArray(R.array.Photogallery_1609366819_789a4f3613_photo_files);
                String[] imageTitles = res.getStringArray(R.array.Photogallery_1609366819_789a4f3613_photo_titles);
                String[] imageCaptions = res.getStringArray(R.array.Photogallery_1609366819_789a4f3613_photo_captions);

                if ((imageFiles != null) && (imageTitles != null) && (imageCaptions != null)) {

                    // The three arrays are read in parallel, so the title and caption arrays must
                    // have at least as many entries as the file array that getCount uses.
                    photoFragment = PhotoViewerFragment.newInstance("Photogallery_1609366819_789a4f3613/gallery_24/" + imageFiles[index], imageTitles[index],
                            imageCaptions[index], captionsVisible, photoSettings);

                    fragment = photoFragment;
                }
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The result is either the fragment already held for this position or a new one from
            // getItem.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;

                Map<Integer, WeakReference<Fragment>> fragmentRefs = this.fragmentRefs;

                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    // The old reference is cleared before the new one replaces it, so any code
                    // still holding it gets null rather than a stale fragment.
                    ref.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry stays after destroy, but its reference is cleared, so the captions
            // loop reads null and skips that position.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public int getCount() {
            Resources res = getResources();
            // The count is the length of the photo-file array, read from resources on each call.
            String[] photoFilesArray = res.getStringArray(R.array.Photogallery_1609366819_789a4f3613_photo_files);
            return photoFilesArray.length;
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1609366819_789a4f3613_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned detail style to its pinned counterpart; any other style id passes
        // through unchanged.
        int resId = super.getDetailOverridesResId();
        switch (resId) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                resId = R.style.DetailOverrides_PinnedNoImage;
                break;
            default:
                break;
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group ids match those added in onCreateContextMenu: 1 is set as wallpaper and 3 is
        // share. Group 2 is consumed with no action, and any other group goes to the base class.
        int current = viewPager.getCurrentItem();

        if (current != -1) {

            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        setWallpaperWithPermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareChooser = createShareChooser(current);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1609366819_789a4f3613_activity_title);

        if (savedInstanceState != null) {
            // The saved caption state wins over captionsAllowed; a bundle without the key yields
            // true.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAllowed;
        }

        // Loaded before the adapter exists, because getItem hands these settings to every
        // fragment.
        photoSettings = PhotoSettings.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so success toasts can appear only while
        // the activity exists.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // Set up ViewPager to display slides
        viewPager = findViewById(R.id.pager);

        // The 16 dp gap between pages becomes pixels for the current density, for example 32 px at
        // density 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        // Registering this activity as listener drives the caption refreshes in onPageScrolled and
        // onPageSelected.
        viewPager.setOnPageChangeListener(this);

        if (restoreIndex) {
            Bundle extras = getIntent().getExtras();
            int position = -1;

            if (extras != null)
                position = extras.getInt("index_position", -1);

            if (position != -1) {
                // Jumps to the requested page without animation; -1, whether absent or explicit,
                // leaves the pager on its first page.
                viewPager.setCurrentItem(position, false);
            }
        }

        // Display ad in content layout
        LinearLayout adSpace = findViewById(R.id.contentAdLayout);
        // Loads an ad into the content area; onDelayedAdLoad loads into the same container again.
        AdLoader.loadAd(this, adSpace, AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            // Item groups carry the action: group 1 for wallpaper and group 3 for share, matching
            // the switch in onContextItemSelected.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Remove the captions option if captions aren't allowed.
            if (!captionsAllowed) {
                // Removes inflated items whose features are turned off, so onOptionsItemSelected
                // never sees them.
                menu.removeItem(R.id.captions);
            }

            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (canShare) {
            // The share item is added in code with id R.id.share, the id onOptionsItemSelected
            // matches, and is always shown in the toolbar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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

        // Display ads in content layout
        LinearLayout adSpace = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adSpace, AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int viewId = item.getItemId();

        switch (viewId) {
            case R.id.captions:
                // The flag is flipped first so every refresh below applies the new value.
                captionsVisible = !captionsVisible;

                int currentIndex = viewPager.getCurrentItem();

                // The visible page animates its change; the loop below updates other cached pages
                // without animation and skips the current one, which has just been updated.
                refreshFragment(currentIndex, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    // Fragments that were never created or have been destroyed give null here and
                    // pick up the new state from captionsVisible when they are next built or
                    // refreshed.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                // Needs no canSetWallpaper check, because onCreateOptionsMenu removes this item
                // when wallpaper setting is off.
                setWallpaperWithPermission();
                break;
            case R.id.share:
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key yields true; the value is read before the base class
            // restores the rest of the state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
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
            // Uses the same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionsVisible);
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
        // This layout must provide the R.id.pager and R.id.contentAdLayout views that onCreate
        // looks up.
        setContentView(R.layout.photo_main);
    }
}
