/*
 * Shows a fixed set of photo assets in a swipeable pager, with one PhotoViewerFragment per page,
 * and lets the user toggle captions, share the current photo, or set it as wallpaper. The photo
 * list comes from a string array resource, and getItem, getCount and getAssetPath each read it,
 * adding a fixed asset folder prefix. Caption visibility lives in captionsVisible. It is saved and
 * restored across recreation, and pushed to live fragments that the adapter tracks through weak
 * references. Setting a wallpaper first checks storage write permission, then either hands a
 * copied picture to a "set as" chooser or streams the asset to WallpaperManager, and a receiver
 * registered in onCreate and unregistered in onDestroy confirms a pending direct set.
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

public class Photogallery_1598953044_5339906307 extends AndromoActivity
    implements ViewPager.OnPageChangeListener
{
    int selectedPosition = -1;
    /**
     * Both are assigned in onCreate, so every handler that uses them relies on onCreate having run
     * first.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Static, so one helper is shared by every instance of this activity; only isParentReachable
     * uses it.
     */
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult handles only code 2 itself.
     */
    private int permissionRequestCode;
    /**
     * While false, onCreate ignores the index_position extra and the pager opens on its default
     * page.
     */
    private boolean restoreIndex = false;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entries and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * True only between starting a direct WallpaperManager set and either its failure or the
     * change broadcast, so a wallpaper change made elsewhere shows no toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Only a starting value; onCreate overwrites it from saved state or from captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Assigned in onCreate before the adapter is attached, so each fragment built by getItem
     * receives it.
     */
    private PhotoSettings photoSettings = null;
    /**
     * Registered for ACTION_WALLPAPER_CHANGED; it reports success once per pending direct set and
     * then clears the flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    private Uri copyToPictures(int index, boolean wallpaper) {
        Uri destinationUri = null;
        File destinationFilePrototype = null;
        String sourceAssetName = getAssetPath(index);
        if (sourceAssetName != "") {
            Uri sourceFileUri = Uri.parse(sourceAssetName);
            if ((sourceFileUri != null)) {
                // The last segment is the asset's file name, for example "sunset.jpg", so the
                // extension below becomes ".jpg", dot included.
                String filenameWithExtension = sourceFileUri.getLastPathSegment();
                String baseName = filenameWithExtension;
                String filenameExtension = filenameWithExtension.substring(filenameWithExtension.lastIndexOf("."));

                // The only caller passes wallpaperEnabled after setAsWallpaper has already checked
                // it is true, so this branch is taken and the copy is named wallpaper plus the
                // asset's extension.
                if (wallpaper) {
                    baseName = "wallpaper";

                    if (filenameWithExtension != null && !"".equals(filenameWithExtension)) {
                        filenameExtension = filenameWithExtension.substring(filenameWithExtension.lastIndexOf("."));
                    } else {
                        filenameExtension = ".jpg";
                    }
                } else {
                    if (filenameWithExtension == null || "".equals(filenameWithExtension)) {
                        baseName = "image";
                        filenameExtension = ".jpg";
                    }
                }

                // Obtain destination directory
                File destinationDirectory;
                // FROYO and later have the public Pictures directory API; older releases build the
                // same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
                } else {
                    destinationDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
                }

                // Creates the folder and any missing parents on first use, so uniqueFileUri and
                // the copy have a directory to write into.
                if (!destinationDirectory.exists()) {
                    destinationDirectory.mkdirs();
                }
                String destinationDirectoryLocation = destinationDirectory.getAbsolutePath();

                String destinationFileLocation = null;
                if (destinationDirectoryLocation != null) {
                    destinationFileLocation = uniqueFileUri(destinationDirectoryLocation, baseName, filenameExtension);
                }

                // Handle null return value.
                if (destinationFileLocation != null) {
                    // Parsing the string back into a Uri and taking its path yields the plain file
                    // system path that the File needs.
                    destinationUri = Uri.parse(destinationFileLocation);

                    if (destinationUri != null) {
                        destinationFilePrototype = new File(destinationUri.getPath());
                    } // else, let the method continue and the return value will be null
                }

                if (destinationFilePrototype != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(sourceAssetName);
                        copyStream(afd, destinationFilePrototype);
                        // The scan broadcast lets the media store index the copy, which
                        // getMediaStoreUri then looks up by path.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return destinationUri;
    }

    /**
     * Finds the image row whose DATA column equals the file's absolute path and returns its
     * content Uri; for example, id 42 gives EXTERNAL_CONTENT_URI/42. If no row exists yet, for
     * instance because the scan is still running, it inserts a row for an existing file and
     * returns the Uri of that insert. It returns null when the file does not exist.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);

        // The cursor is closed on both the found and the not-found paths before the method
        // continues.
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private static String uniqueFileUri(String dirUri, String name, String fileExtension)
    {
        String fileName = name + fileExtension;
        File file = new File(dirUri, fileName);

        int counter = 0;
        while (file.exists())
        {
            counter++;
            fileName = name + String.valueOf(counter) + fileExtension;
            file = new File(dirUri, fileName);
        }

        return "file://" + dirUri + File.separator + fileName;
    }

    /**
     * Sets the current page as wallpaper once WRITE_EXTERNAL_STORAGE is granted. Otherwise it
     * shows a rationale dialog or asks directly, and onRequestPermissionsResult finishes the job
     * for code 2 when the grant arrives.
     */
    private void setWallpaperWithPermission()
    {
        this.permissionRequestCode = 2;
        // Any result but PERMISSION_GRANTED means the permission must still be requested.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // This is true when the user has denied the permission before without choosing not to
            // be asked again, so an explanation is shown before the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener is attached to both dialog buttons in
                        // showPermissionRationale, so only the positive button may go on to
                        // request the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1598953044_5339906307.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                });
            else
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
        }
        else {
            // Already granted, so the wallpaper is set right away for the page now shown.
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Builds a PhotoViewerFragment per page and remembers, by position, a weak reference to each
     * fragment it hands out. This lets the caption toggle reach pages that are alive but off
     * screen without keeping them from being collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Entries are never removed, only cleared or replaced, so a lookup can give a missing
         * reference, a cleared one, or a live fragment.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        /**
         * Once the base adapter has destroyed the page, clearing its reference makes the caption
         * loop skip that position.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakRef = fragments.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads the photo, title and caption arrays in parallel, so index must be valid in all
         * three. For example, photos[0] = "a.jpg" gives the asset path
         * "Photogallery_1598953044_5339906307/gallery_17/a.jpg". The fragment takes the caption
         * state current at creation time.
         */
        public final Fragment getItem(int index) {
            Fragment fragment = null;
            Resources resources = getResources();

            if (resources != null) {
                String[] photos = resources.getStringArray(R.array.Photogallery_1598953044_5339906307_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1598953044_5339906307_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1598953044_5339906307_photo_captions);

                if (photos != null && titles != null && captions != null) {
                    String photo = "Photogallery_1598953044_5339906307/gallery_17/" + photos[index];
                    String title = titles[index];
                    String caption = captions[index];
                    fragment = PhotoViewerFragment.newInstance(photo, title, caption, captionsVisible, photoSettings);
                }
            }
            return fragment;
        }

        /**
         * The page count is the length of the photo file array, so the title and caption arrays
         * need at least as many entries for getItem not to fail.
         */
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1598953044_5339906307_photo_files).length;
        }

        /**
         * The base adapter returns the page's existing fragment or builds one through getItem, and
         * the stored weak reference is replaced with whatever it returns. The cast holds because
         * getItem only creates PhotoViewerFragment instances.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Fragment currentFrag = ((PhotoViewerFragment) super.instantiateItem(container, position));
            if (currentFrag != null) {
                WeakReference<Fragment> weakRef = fragments.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                fragments.put(position, new WeakReference<>(currentFrag));
            }
            return currentFrag;
        }
    }

    /**
     * Bounds-checks position and fetches that page's fragment through instantiateItem, which
     * returns the existing one or builds it through getItem. Out-of-range positions, such as one
     * past the last page, are ignored.
     */
    private void updateFragmentCaption(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, animate);
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598953044_5339906307_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Detail screens here use the pinned form of the unpinned styles, so both unpinned variants
     * are swapped for their pinned ones and any other style passes through.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();

        // use the pinned variant of the unpinned detail style
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        } else {
            return resId;
        }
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
        // Reachability is decided by the shared helper for the "material" variant.
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Copies the asset into destination in 8 KB chunks until read returns -1. Any IOException is
     * printed and rethrown so that copyToPictures sees the failure. Both streams are closed in the
     * finally block.
     */
    private static void copyStream(AssetFileDescriptor afd, File destination) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the page at position and the one to its right are both on screen, so both
        // get the current caption state without animation. The bounds check drops position + 1 on
        // the last page.
        updateFragmentCaption(position, captionsVisible, false);
        updateFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pager's currentView before the selected page's caption state is applied.
        viewPager.currentView = null;
        updateFragmentCaption(position, captionsVisible, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match onCreateContextMenu: 1 sets the wallpaper, 3 shares, and 2 is consumed with
     * no action. Any other group, or no current item, falls through to the base class, and its
     * result is returned.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean excludeThisHandler = false;
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: // set as wallpaper
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    break;
                case 2:
                    break;
                case 3: // share
                    if (shareEnabled) {
                        Intent sendIntent = createShareChooser(position);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    break;
                default:
                    excludeThisHandler = true;
                    break;
            }
        } else {
            excludeThisHandler = true;
        }

        // Stays true for groups handled here, so the menu system does not pass the item on.
        boolean consume = true;
        if (excludeThisHandler) {
            consume = super.onContextItemSelected(item);
        }

        return consume;
    }

    /**
     * Order matters here: caption state and photoSettings are set before the adapter is attached,
     * so the first fragments built by getItem see them. The wallpaper receiver registered here is
     * paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1598953044_5339906307_activity_title);

        // After recreation the saved flag wins, defaulting to true if the key is absent; on a
        // fresh start captionsEnabled decides.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        photoSettings = PhotoSettings.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp is converted to pixels for the current screen; at density 2.0 this gives 32 px
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (restoreIndex) {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                // Jumps without a scroll animation to the page passed in the extras; -1 means none
                // was given.
                viewPager.setCurrentItem(position, false);
            }
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        AdLoader.loadAd(
                this, adLayout,
                AdSettings.AdPlacements.CONTENT);
    }

    /**
     * Items use group ids 1 and 3 with item id 0, so onContextItemSelected tells them apart by
     * group id alone.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if(wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the standard items, removes the ones whose feature is off, and adds share at
     * runtime with id R.id.share, which onOptionsItemSelected matches.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if(!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if(share != null) {
                    share.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    share.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reloads the content ad into the same layout that onCreate used.
     */
    @Override
    public void onDelayedAdLoad()
    {
        // Load ad
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handles wallpaper, share and caption toggling; other ids go to the base class, whose result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = true;

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                break;
            case R.id.share:
                Intent sendIntent = createShareChooser(viewPager.getCurrentItem());
                if (sendIntent != null) {
                    startActivity(sendIntent);
                }
                break;
            case R.id.captions:
                // Flips the shared flag first, so fragments created later through getItem also get
                // the new state.
                captionsVisible = !captionsVisible;
                int pageIndex = viewPager.getCurrentItem();
                updateFragmentCaption(pageIndex, captionsVisible, true);
                // also hide/show captions for fragment that could be visible after swipe
                for (int a = 0; a < pagerAdapter.getCount(); a++) {
                    PhotoViewerFragment frag = null;
                    WeakReference<Fragment> weakRef = pagerAdapter.fragments.get(a);
                    if (weakRef != null) {
                        frag = (PhotoViewerFragment) weakRef.get();
                    }
                    if (a != pageIndex && frag != null) {
                        frag.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }

        return consume;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only code 2, from setWallpaperWithPermission, is handled here. An empty grantResults, as
     * when the request is cancelled, does nothing, and other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same "CaptionState" key as onSaveInstanceState, read before the base
            // restore runs.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        if (outstate != null) {
            // Stores the caption flag so that onCreate and onRestoreInstanceState can bring it
            // back after recreation.
            outstate.putBoolean("CaptionState", captionsVisible);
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

    /**
     * Both buttons get the same listener, so the listener must check which button was pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder =
                new android.support.v7.app.AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a name made from the current
     * time in milliseconds plus the asset's extension, for example <millis>.png. It then exposes
     * the copy through the FileProvider authority packageName + ".provider" with read permission
     * granted. Any exception makes it return null, so callers start nothing.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String path = getAssetPath(index);
            if (path != "") {

                String extension = path.substring(path.lastIndexOf("."));
                String name = System.currentTimeMillis() + extension;

                File file = new File(getFilesDir(), name);
                try {
                    InputStream inputStream = getAssets().open(path);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    FileOutputStream fos = new FileOutputStream(file);
                    // Reads in 1024-byte chunks and stops when read returns 0 or -1.
                    while ((length = inputStream.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                    fos.close();
                    inputStream.close();
                    // Share the copied file through a content URI
                    Uri contentUri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider",
                            file );
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } catch (Exception e) {
                    return null;
                }
                return shareIntent;
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; a null intent yields null, which
     * both callers check before startActivity.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Returns the folder-prefixed asset path for a valid index, and the empty string otherwise.
     * For example, index 5 with three photos gives "", which callers test to skip their work.
     */
    private String getAssetPath(int index) {
        String path = "";

        String[] photos = getResources().getStringArray(R.array.Photogallery_1598953044_5339906307_photo_files);
        if (index >= 0 && index < photos.length) {
            if (photos[index] != "") {
                path = "Photogallery_1598953044_5339906307/gallery_17/" + photos[index];
            }
        }

        return path;
    }

    /**
     * On GINGERBREAD and later, or when WallpaperHelper prefers a chooser, this goes through
     * setAsWallpaper. Otherwise the asset is streamed straight into WallpaperManager. An
     * IOException clears the pending flag and shows a failure toast.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // Before Gingerbread, unless the chooser is supported, set the wallpaper directly from the asset
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setAsWallpaper(index);
            } else {
                String path = getAssetPath(index);
                if (path != "") {
                    try {
                        // Set before the call so the ACTION_WALLPAPER_CHANGED receiver shows the
                        // success toast for this change.
                        wallpaperSetPending = true;
                        InputStream inStr = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(inStr);
                        } finally {
                            inStr.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo into Pictures, resolves its media store Uri, and offers it through an
     * ACTION_ATTACH_DATA "set as" chooser with read and write grants. If no activity can take the
     * chooser, it opens the wallpaper picker when one exists, or else sets the wallpaper directly
     * from the asset as setWallpaper does.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String path = getAssetPath(index);
            if (path != "") {
                Uri photoUri = copyToPictures(index, wallpaperEnabled);
                Uri mediaStoreUri = getMediaStoreUri(this, new File(photoUri.getPath()));

                // When the media store gives no Uri, nothing is launched and no fallback runs.
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app open in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Reached only when startActivity throws, since the normal path returns
                        // right after launching.
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            // No activity handles the chooser, so set the wallpaper directly
                            try {
                                if (path != "") {
                                    try {
                                        // Same direct path as in setWallpaper: the flag is set
                                        // first and cleared on failure, with a failure toast.
                                        wallpaperSetPending = true;
                                        InputStream inStr = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inStr);
                                        } finally {
                                            inStr.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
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

    /**
     * Supplies the photo_main layout, which must contain the pager and contentAdLayout ids that
     * onCreate and onDelayedAdLoad look up.
     */
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

}
