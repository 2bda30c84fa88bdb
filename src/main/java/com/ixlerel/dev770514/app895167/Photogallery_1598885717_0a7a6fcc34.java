/*
 * Shows the bundled asset photos as a swipeable gallery with one fragment per page, and lets the
 * user toggle captions, share the current photo or use it as wallpaper. Photo paths come from a
 * string resource array joined to a fixed asset folder. The pager adapter builds each fragment
 * from that array plus parallel title and caption arrays, and tracks live fragments by weak
 * reference so caption changes reach pages already on screen. Wallpaper requests pass a storage
 * permission check, then either hand a media-store URI of a copied file to a "set as" chooser or
 * stream the asset straight to WallpaperManager, with a broadcast receiver reporting success.
 * Sharing copies the asset into app storage and exposes it through a file provider URI.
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

public class Photogallery_1598885717_0a7a6fcc34 extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares it; only isParentReachable uses it.
     */
    private static AndromoActivity.ParentHelper navHelper = new AndromoActivity.ParentHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int currentPosition = -1;
    /**
     * Gates the jump in onCreate to the "index_position" extra of the launching intent; with false
     * the pager opens on its first page.
     */
    private boolean restorePosition = false;
    /**
     * Evaluated once per instance at construction. It hides the wallpaper menu entries and makes
     * setWallpaper and setAsImage return early.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call. It is cleared when that call
     * fails or when the receiver shows its toast, so only the first WALLPAPER_CHANGED broadcast
     * after a direct set produces a message.
     */
    private boolean wallpaperPending = false;
    /**
     * Starting value only; onCreate and onRestoreInstanceState overwrite it from the saved
     * "CaptionState" flag. getItem reads it whenever the adapter builds a fragment.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Set to 2 before the rationale dialog so that its delayed click requests the same code that
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    /**
     * Filled in onCreate before the adapter exists, then passed to every fragment the adapter
     * creates.
     */
    private PhotoSettings photoSettings = null;

    /**
     * Inner rather than static so that it can read and reset the activity's wallpaperPending flag.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {

        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Checking and then clearing the flag keeps wallpaper changes made by other apps from
            // showing the success toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    private Uri saveToPictures(int position, boolean forWallpaper) {

        // Copies the photo asset into the public pictures folder under a unique name
        // and asks the media scanner to pick it up.

        String filePathDest = null;
        Uri capturedUri = null;

        String filePathSrc = getPhotoPath(position);
        if (filePathSrc == "")
            return null;

        Uri fileUri = Uri.parse(filePathSrc);

        if (fileUri != null) {
            String imageFileName = fileUri.getLastPathSegment();
            // The extension is taken from the last dot and includes it, so "a.b.jpg" gives ".jpg".
            String imageFileExtension = imageFileName.substring(imageFileName.lastIndexOf("."));

            // The extension is recomputed here exactly as above; only the base name changes for
            // wallpaper copies.
            if (forWallpaper) {
                if (imageFileName != null && !"".equals(imageFileName)) {
                    imageFileExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
                    imageFileName = "wallpaper";
                } else {
                    imageFileName = "wallpaper";
                    imageFileExtension = ".jpg";
                }
            } else {
                if (imageFileName == null || "".equals(imageFileName)) {
                    imageFileName = "image";
                    imageFileExtension = ".jpg";
                }
            }

            File saveDir = null;

            // Both branches point at the same "Pictures" subfolder. The older branch builds that
            // path by hand because getExternalStoragePublicDirectory does not exist before API 8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
            } else {
                saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
            }

            // Creates the folder and any missing parents on the first save.
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            filePathDest = saveDir.getAbsolutePath();
            if (filePathDest != null) {
                filePathDest = uniqueFileUri(filePathDest, imageFileName, imageFileExtension);
            }

            File fileDest = null;

            if (filePathDest != null) {
                Uri fileUriDest = Uri.parse(filePathDest);

                if ((fileUriDest != null)) {
                    fileDest = new File(fileUriDest.getPath());
                    capturedUri = fileUriDest;
                }
            }

            if (filePathSrc != "" && fileDest != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the package
                    // and throws IOException otherwise. Here that exception is logged, and the
                    // method still returns the destination URI.
                    AssetFileDescriptor afd = getResources().getAssets().openFd(filePathSrc);
                    copyAssetToFile(afd, fileDest);

                    // Asks the media scanner to index the new file, so it shows up in gallery apps
                    // and in MediaStore queries.
                    Intent mediaScannerIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, capturedUri);
                    sendBroadcast(mediaScannerIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return capturedUri;
        }

        return null;
    }


    /**
     * Maps a file path to a MediaStore content URI by matching the DATA column. If a row has _ID
     * 42, the result is EXTERNAL_CONTENT_URI with "/42" appended. When no row matches and the file
     * exists, a new row holding only the path is inserted and its URI returned; otherwise the
     * result is null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(
                uri, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        // The cursor is closed on both the found and the not-found paths before the method
        // returns.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Only existing files get a new row, so a copy that was never written does not produce a
        // media entry.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(uri, values);
        }
        return null;
    }


    private static String uniqueFileUri(String folderBase, String imageFileName, String imageFileExtension) {
        String fileName = imageFileName + imageFileExtension;
        File imageFile = new File(folderBase, fileName);

        int safetyCounter = 0;

        // The counter starts at 1 after the plain name is taken, so the bare name is always tried
        // first.
        while (imageFile.exists()) {
            safetyCounter++;
            fileName = imageFileName + safetyCounter + imageFileExtension;
            imageFile = new File(folderBase, fileName);
        }

        return "file://" + folderBase + File.separator + fileName;
    }


    /**
     * Saving a wallpaper copy writes to public storage, so WRITE_EXTERNAL_STORAGE is checked
     * first. If it is already granted, the current page is used at once. Otherwise the permission
     * is requested with code 2, after a rationale dialog when the system asks for one, and
     * onRequestPermissionsResult resumes the flow.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the OK button requests the permission; Cancel closes the dialog and
                        // no wallpaper is set.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(
                                        Photogallery_1598885717_0a7a6fcc34.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                });
            } else {
                // The literal 2 matches the code that onRequestPermissionsResult handles in its
                // case 2.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Reads the page that is current now, not the one shown when the menu opened.
            setWallpaper(viewPager.getCurrentItem());
        }
    }


    /**
     * Pushes the caption state to the fragment at a position; out-of-range positions are ignored.
     * For example, on the last page the position + 1 call from onPageScrolled is dropped by the
     * guard.
     */
    private void updateFragment(int position, boolean showCaption, boolean forceFullRefresh) {
        if (position < 0 || position >= pagerAdapter.getCount()) return;
        // FragmentStatePagerAdapter.instantiateItem returns the fragment it already holds for that
        // position and builds one through getItem only when none exists. The override below also
        // records the result in fragmentRefs.
        PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);

        if (photoViewerFragment != null)
            photoViewerFragment.setCaptionVisible(showCaption, forceFullRefresh);
    }


    @Override
    public final void onPageScrollStateChanged(int state) {
    }


    /**
     * Updates both the page being left and its right-hand neighbour, so captions already match
     * while a swipe is still in progress.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }


    /**
     * Copies the asset's bytes into outFile and closes both streams in finally. Any IOException is
     * logged and thrown again to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            // An 8 KB buffer; each loop writes only the count that read returned, so a short last
            // chunk is copied exactly.
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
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
     * The same listener serves both buttons, so the listener must check the "which" argument to
     * tell OK from Cancel.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create().show();
    }


    /**
     * Returns null when sharing is off, when the position has no path, or when copying or building
     * the URI throws. The temporary file is named with a millisecond timestamp plus the source
     * extension, for example ".jpg".
     */
    private Intent createShareIntent(int position) {
        if (!shareEnabled)
            return null;

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        String filePathSrc = getPhotoPath(position);

        if (filePathSrc != "") {
            // Copy the asset to a temp file in app storage so it can be shared through the file provider
            String imageFileExtension = filePathSrc.substring(filePathSrc.lastIndexOf("."));
            // The timestamp keeps repeated shares from overwriting a file that a receiving app may
            // still be reading.
            String tmpFile = System.currentTimeMillis() + imageFileExtension;

            // The copy goes to internal storage, so receiving apps reach it only through the
            // provider URI and the read grant added below.
            File destinationFile = new File(getFilesDir(), tmpFile);
            InputStream in = null;
            FileOutputStream fos = null;

            try {
                in = getAssets().open(filePathSrc);
                byte[] buf = new byte[1024];
                int len;
                fos = new FileOutputStream(destinationFile);
                // Transfer bytes from in to fos
                while ((len = in.read(buf, 0, buf.length)) > 0) {
                    fos.write(buf, 0, len);
                }

                fos.close();
                fos = null;
                in.close();
                in = null;

                // The authority is the package name plus ".provider"; the resulting URI is what
                // the receiving app gets through EXTRA_STREAM.
                Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destinationFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }

        return intent;
    }


    /**
     * Wraps the share intent in a chooser titled with share_using. A null from createShareIntent
     * is passed on, and both callers then skip startActivity.
     */
    private Intent createShareChooser(int position) {
        if (!shareEnabled)
            return null;

        final Intent share = createShareIntent(position);
        if (share != null)
            return Intent.createChooser(share, getString(R.string.share_using));

        return null;
    }


    /**
     * Reads the file array on every call. It returns an empty string for an index outside the
     * array or for an empty entry; otherwise it prefixes the entry with the asset folder, so an
     * entry "a.jpg" becomes ".../gallery_10/a.jpg".
     */
    private String getPhotoPath(int photoIndex) {

        String[] awallpaperFiles = getResources().getStringArray(R.array.Photogallery_1598885717_0a7a6fcc34_photo_files);

        if (photoIndex < 0 || photoIndex >= awallpaperFiles.length)
            return "";

        // This empty-entry check is also how callers tell a missing photo apart, since they
        // compare the result against "".
        if (awallpaperFiles[photoIndex] == "")
            return "";
        else
            return "Photogallery_1598885717_0a7a6fcc34/gallery_10/" + awallpaperFiles[photoIndex];
    }


    /**
     * Because of the API check below, on Gingerbread and later this always hands over to
     * setAsImage. The direct stream path runs only on older releases where WallpaperHelper does
     * not prefer a chooser.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // && binds tighter than ||, so this reads (old API and prefers chooser) or (API 9 and up).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && WallpaperHelper.prefersChooser()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setAsImage(position);
            return;
        }

        String filePathSrc = getPhotoPath(position);

        // Set the wallpaper directly; the receiver confirms once the system reports the change
        if (filePathSrc != "") {
            try {
                // Set before setStream so that the receiver, which can fire as soon as the system
                // applies the change, already sees the pending flag.
                wallpaperPending = true;
                InputStream is = getResources().getAssets().open(filePathSrc);

                try {
                    WallpaperManager.getInstance(this).setStream(is);
                } finally {
                    is.close();
                }

                getActivityTitleForAnalytics();

            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Saves the photo and offers it to other apps via Intent.ACTION_ATTACH_DATA,
     * falling back to the wallpaper picker or to setting the wallpaper directly.
     */
    private void setAsImage(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String filePathSrc = getPhotoPath(position);
        if (filePathSrc == "")
            return;
        // wallpaperEnabled is passed as forWallpaper and is true here after the early return, so
        // the copy is named "wallpaper" with a counter suffix.
        Uri capturedUri = saveToPictures(position, wallpaperEnabled);
        File fileDest = new File(capturedUri.getPath());

        Uri targetUri = findOrInsertMediaUri(this, fileDest);

        if (targetUri != null) {
            // The "mimeType" extra repeats the intent's type for handlers that read it from the
            // extras.
            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(targetUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start its own task instead of joining this activity's
            // task.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();

            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                // When no app can take the attach intent, the fallback order is the system
                // wallpaper picker first, then writing the asset directly through
                // WallpaperManager.
                if (WallpaperHelper.hasWallpaperPicker()) {
                    WallpaperHelper.openWallpaperPicker(this);
                    return;
                }

                // No app handles the attach intent, so set the wallpaper directly
                try {
                    // The same direct path as in setWallpaper: the pending flag is set first and
                    // cleared again on an IOException along with a failure toast.
                    if (filePathSrc != "") {
                        try {
                            wallpaperPending = true;
                            InputStream is = getResources().getAssets().open(filePathSrc);

                            try {
                                WallpaperManager.getInstance(this).setStream(is);
                            } finally {
                                is.close();
                            }

                            getActivityTitleForAnalytics();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException e) {
                    // ignored
                }
            }
        }
    }


    @Override
    public final void onPageSelected(int position) {
        viewPager.currentView = null;
        updateFragment(position, captionsVisible, false);
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598885717_0a7a6fcc34_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }


    /**
     * Swaps each of the two Unpinned detail styles for its Pinned counterpart, so this screen uses
     * the pinned variant; any other style from the superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        // Override DetailOverrides_UnpinnedWithBackgroundImage properties
        int detailOverrides = super.getDetailOverridesResId();
        if (detailOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverrides = R.style.DetailOverrides_PinnedNoImage;
        }

        return detailOverrides;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    /**
     * The class names come from a string array resource instead of being fixed in code.
     */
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
        // Delegates to the shared static helper with the "material" key.
        return navHelper.isReachable(this, "material");
    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    
    /**
     * Group ids match the context menu built in onCreateContextMenu: 1 is wallpaper and 3 is
     * share. Group 2 is consumed with no action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = viewPager.getCurrentItem();

        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    return true;

                // Returning true here marks the item as handled even though nothing runs.
                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        final Intent shareIntent = createShareChooser(position);

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }


    /**
     * Caption state and photoSettings are set before the adapter is attached, because getItem
     * reads both while creating the first fragments. The receiver registered here is unregistered
     * in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1598885717_0a7a6fcc34_activity_title);

        // A saved bundle without the key falls back to true; a fresh start uses captionsAllowed.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;

        // Must run before setAdapter below, since fragments built by getItem receive this object.
        photoSettings = PhotoSettings.getInstance(this);

        IntentFilter wallpaperChangedFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 that is a 32 px
        // margin.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // A missing extra or a value of -1 leaves the pager on its first page.
        if (restorePosition) {
            // Start at the photo position passed in the intent
            int currentPosition = -1;
            Bundle mainExtras = getIntent().getExtras();
            if (mainExtras != null) {
            	currentPosition = mainExtras.getInt("index_position", -1);
            }

            if (currentPosition != -1) {
                viewPager.setCurrentItem(currentPosition, false);
            }
        }

        // Loaded here and again in onDelayedAdLoad, which uses the same layout and placement.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdSettings.AdPlacements.CONTENT);
    }

    /**
     * Items use group ids 1 and 3 with item id 0, and onContextItemSelected routes them by group.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items for disabled features are removed from the inflated menu rather than hidden.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code with id R.id.share, which onOptionsItemSelected handles.
        if (shareEnabled) {
            MenuItem shareBtn = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareBtn != null) {
                shareBtn.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                if (shareBtn != null) {
                    shareBtn.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    shareBtn.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdSettings.AdPlacements.CONTENT);
    }

    /**
     * Unregistering here pairs with the registration in onCreate; Android reports a leaked
     * receiver when an activity is destroyed with one still registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }


    /**
     * Toggling captions refreshes the current page with forceFullRefresh set, while every other
     * live page gets the new state without forcing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case R.id.captions:
            // The flipped value is also what getItem hands to fragments built later, so recreated
            // pages follow it.
            captionsVisible = !captionsVisible;
            int currentItem = viewPager.getCurrentItem();
            updateFragment(currentItem, captionsVisible, true);

            // Walks every position, but only positions with a live weak reference get updated;
            // cleared or collected entries yield null and are skipped.
            for (int i = 0; i < pagerAdapter.getCount(); i++){
                Fragment fragment = null;
                WeakReference<Fragment> fref = pagerAdapter.fragmentRefs.get(i);
                if (fref != null) {
                    fragment = fref.get();
                }
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;

                // The current page was already updated above with a forced refresh, so it is
                // skipped here.
                if (i != currentItem) {
                    // Allow fragment to persist visibility, if not current item
                    if (photoViewerFragment != null) photoViewerFragment.setCaptionVisible(captionsVisible, false);
                }
            }

            return true;
        case R.id.set_as_wallpaper:
            setWallpaperWithPermission();

            return true;
        case R.id.share:
            final Intent shareIntent = createShareChooser(viewPager.getCurrentItem());

            if (shareIntent != null) {
                startActivity(shareIntent);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Restores the flag before the superclass call; a missing key gives true, as in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null)
        {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 is the one used by setWallpaperWithPermission; a cancelled request arrives with
        // empty arrays and sets nothing.
        switch (requestCode) {
            case 2: // permission requested with setWallpaperWithPermission
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(viewPager.getCurrentItem());

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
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
        this.setContentView(R.layout.photo_main);
    }


    /**
     * FragmentStatePagerAdapter removes off-screen fragments and keeps only their saved state. The
     * weak map lets the activity reach the fragments that are still alive without keeping them in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keys are page positions; values may be cleared or collected, so callers must check get()
         * for null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the resource array on every call, so the page count always equals the number
            // of entries in the file array.
            return getResources().getStringArray(R.array.Photogallery_1598885717_0a7a6fcc34_photo_files).length;
        }


        /**
         * Assumes the title and caption arrays are at least as long as the file array; a shorter
         * one throws ArrayIndexOutOfBoundsException for the later positions.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            Fragment photoFragment = null;

            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1598885717_0a7a6fcc34_photo_files);
                String[] imgTitles = resources.getStringArray(R.array.Photogallery_1598885717_0a7a6fcc34_photo_titles);
                String[] imgCaptions = resources.getStringArray(R.array.Photogallery_1598885717_0a7a6fcc34_photo_captions);

                if (photoFiles != null && imgTitles != null && imgCaptions != null) {
                    // Unlike getPhotoPath, this does not check for an empty entry, so an empty
                    // name yields just the folder prefix.
                    String photoFilePath = "Photogallery_1598885717_0a7a6fcc34/gallery_10/" + photoFiles[position];
                    photoFragment = PhotoViewerFragment.newInstance(photoFilePath, imgTitles[position], imgCaptions[position],
                            captionsVisible, photoSettings);
                }
            }

            return photoFragment;
        }


        // Keep a weak reference to each instantiated fragment so it can be looked up by position
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fref = fragmentRefs.get(position);
                // Any earlier reference for the position is cleared before it is replaced, so no
                // stale fragment stays reachable through the map.
                if (fref != null) {
                    fref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }


        /**
         * The entry stays in the map after its reference is cleared, so a later lookup finds a
         * reference whose get() returns null.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Runs after the superclass has removed the fragment from its own list.
            WeakReference<Fragment> fref = fragmentRefs.get(position);

            if (fref != null) {
                fref.clear();
            }
        }
    }
}
