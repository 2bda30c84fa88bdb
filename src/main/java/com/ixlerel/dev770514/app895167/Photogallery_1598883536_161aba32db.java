/*
 * Shows a swipeable gallery of photos bundled in the app's assets, one fragment per page, with
 * captions that can be toggled, sharing, and setting a photo as wallpaper. The pager adapter
 * builds each page from three parallel string-array resources (file names, titles, captions)
 * indexed by position, and keeps weak references to live fragments so caption visibility can be
 * pushed to them. A wallpaper request first passes a storage permission check with request code 2.
 * It then either streams the asset straight to WallpaperManager, or copies it to a public pictures
 * folder, resolves its media-store entry and offers an attach chooser. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, turns the wallpaperPending flag into a
 * success toast, and caption visibility survives recreation under the "CaptionState" bundle key.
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

public class Photogallery_1598883536_161aba32db extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; only isParentReachable
     * uses it.
     */
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 by checkStoragePermission and read back when the rationale dialog issues its own
     * permission request, so both request paths use the code onRequestPermissionsResult handles.
     */
    private int requestCode;
    int currentPosition = -1;
    /**
     * Only when true does onCreate jump to the "index_position" intent extra; nothing in this
     * class assigns it.
     */
    private boolean useIntentIndex = false;
    /**
     * Decided once when the activity is constructed; it gates the context-menu entry, the
     * options-menu item, setAsWallpaper and attachAsWallpaper.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    /**
     * Every share path (context menu, options menu item, createShareIntent, createShareChooser)
     * checks this flag before doing anything.
     */
    private boolean shareEnabled = false;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Raised just before a direct WallpaperManager write and lowered on an IOException or after
     * WallpaperChangeReceiver shows its toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts as a copy of captionsEnabled; onCreate and onRestoreInstanceState overwrite it from
     * saved state, defaulting to true when the key is absent.
     */
    private boolean captionsVisible = this.captionsEnabled;
    /**
     * Loaded in onCreate before the adapter is attached, because getItem hands this object to
     * every fragment it creates.
     */
    private PhotoSettings photoSettings = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598883536_161aba32db_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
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
    protected int getDetailOverridesResId() {
        int i = R.style.DetailOverrides_PinnedNoImage;
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            i = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId != R.style.DetailOverrides_UnpinnedNoImage) {
            i = detailOverridesResId;
        }
        return i;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper, passing "material" as the second argument.
        return parentHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1598883536_161aba32db_activity_title);
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.photoSettings = PhotoSettings.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // The 16dp margin scales with screen density; at density 2.0 it becomes 32 px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // An index_position of -1 or a missing extra leaves the pager on page 0; otherwise it
        // jumps there without a smooth-scroll animation.
        if (this.useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int i = -1;
            if (extras != null) {
                i = extras.getInt("index_position", -1);
            }
            if (i != -1) {
                this.pager.setCurrentItem(i, false);
            }
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the onCreate ad request for the same content layout once the base class signals
        // a delayed load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so this pairing must stay one-to-one.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same "CaptionState" key that onSaveInstanceState writes, defaulting to true;
        // the platform calls this after onStart, so it runs later than the read in onCreate.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle saveBundle) {
        super.onSaveInstanceState(saveBundle);
        if (saveBundle != null) {
            // The key must stay identical to the one read in onCreate and onRestoreInstanceState.
            saveBundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Items are told apart only by group id: group 1 is wallpaper and group 3 is share, and
        // onContextItemSelected switches on these groups. Every item id is 0.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        // When a page is showing, groups 1 to 3 are consumed and return true even if their feature
        // flag is off or the share chooser is null; group 2 never does anything, and unknown
        // groups fall through to the base class.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        checkStoragePermission();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent chooser = createShareChooser(currentItem);
                        if (chooser != null) {
                            startActivity(chooser);
                            break;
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

    private Intent createShareIntent(int position) {
        // Copies the asset into the app's private files directory under a name made of the current
        // time in milliseconds plus the original extension. For example, an asset ending in
        // "cat.png" becomes "<millis>.png". It then exposes the copy through a FileProvider
        // content URI. Any exception during the copy or the URI lookup yields null, and each call
        // writes a fresh copy.
        if (this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // lastIndexOf keeps the dot, so the extension is ".png" rather than "png".
                String extension = photoPath.substring(photoPath.lastIndexOf("."));
                File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
                try {
                    InputStream in = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        // read returns -1 at end of stream, so the loop stops on any result of
                        // zero or less.
                        int length = in.read(buffer, 0, 1024);
                        if (length <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, length);
                    }
                    fileOutputStream.close();
                    in.close();
                    // FileProvider only resolves files under paths that a provider with this exact
                    // authority (package name plus ".provider") is configured to serve.
                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Read permission lets the receiving app read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
        return null;
    }

    private Intent createShareChooser(int position) {
        // Returns null when sharing is off or createShareIntent failed, so callers must check the
        // result before starting the chooser.
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            return null;
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the full menu first, then removes the caption and wallpaper items when their
        // features are off. The share item is added in code with id R.id.share, the id
        // onOptionsItemSelected dispatches on.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // SHOW_AS_ACTION_ALWAYS puts share in the toolbar instead of the overflow.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    private String getPhotoPath(int position) {
        // Returns "" for a position outside the file-name array or an empty entry, and callers
        // treat "" as "nothing to do". For example, position 0 with entry "p1.jpg" yields
        // "Photogallery_1598883536_161aba32db/gallery_8/p1.jpg", an asset-relative path.
        String[] photoFileNames = getResources().getStringArray(R.array.Photogallery_1598883536_161aba32db_photo_files);
        return (position < 0 || position >= photoFileNames.length || photoFileNames[position] == "") ? "" : "Photogallery_1598883536_161aba32db/gallery_8/" + photoFileNames[position];
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The wallpaper item only starts the permission check; the wallpaper itself is set later,
        // either immediately or from onRequestPermissionsResult.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case R.id.share:
                startActivity(createShareChooser(this.pager.getCurrentItem()));
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            case R.id.captions:
                // Toggling animates only the current page; every other live fragment is updated
                // without animation through the adapter's weak references. Pages not yet created
                // pick up the new value when getItem builds them.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                updateFragmentCaptions(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Null for positions never instantiated; a reference cleared by destroyItem
                    // returns null from get().
                    WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragments.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoFragment != null) {
                        photoFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
        }
    }

    private void setAsWallpaper(int position) {
        // Below API 9 (Gingerbread), unless WallpaperHelper prefers a chooser, the asset is
        // streamed directly into WallpaperManager. On newer releases, or when a chooser is
        // preferred, the work goes to attachAsWallpaper.
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // The flag is raised before the write so the wallpaper-changed broadcast
                        // that follows finds it set and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            attachAsWallpaper(position);
        }
    }

    private static Uri findMediaUri(Context context, File image) {
        // Looks for an existing MediaStore row whose _data column equals the file's absolute path
        // and builds a content URI from its id; for example, id 42 gives EXTERNAL_CONTENT_URI with
        // "/42" appended. If there is no row and the file exists, it inserts a row holding only
        // _data and returns the new URI; otherwise it returns null. The cursor is closed on both
        // the hit and miss paths.
        String imagePath = image.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (image.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", imagePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private void attachAsWallpaper(int position) {
        // Copies the asset to public storage with saveImage, maps the copy to a MediaStore URI,
        // and offers an ACTION_ATTACH_DATA chooser so the user picks the app that applies the
        // image. If no activity can handle it, it falls back first to the system wallpaper picker
        // and then to streaming the asset into WallpaperManager.
        if (this.wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                Uri photoUri = saveImage(position, this.wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(photoUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants both read and write on the URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent viewIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(viewIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Fallback order: the wallpaper picker when one exists, otherwise the
                        // direct WallpaperManager write used on old releases.
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e3) {
                            return;
                        }
                    }
                }
            }
        }
    }

    private Uri saveImage(int position, boolean wallpaper) {
        // Copies the asset into a subfolder of the public Pictures directory. For wallpaper use
        // the base name becomes "wallpaper" and the original extension is kept, so "p1.jpg"
        // becomes "wallpaper.jpg", or "wallpaper1.jpg" if that name is taken; otherwise the
        // original name is kept. After copying, it asks the media scanner to index the file. The
        // target URI is returned even when the copy throws.
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            // Parsing the relative asset path as a URI lets getLastPathSegment return just the
            // file name, for example "p1.jpg".
            Uri source = Uri.parse(photoPath);
            Uri target = null;
            if (source != null) {
                String sourceName = source.getLastPathSegment();
                String extension = sourceName.substring(sourceName.lastIndexOf("."));
                if (wallpaper) {
                    if (sourceName == null || "".equals(sourceName)) {
                        sourceName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = sourceName.substring(sourceName.lastIndexOf("."));
                        sourceName = "wallpaper";
                    }
                } else if (sourceName == null || "".equals(sourceName)) {
                    sourceName = "image";
                    extension = ".jpg";
                }
                File targetDir;
                // getExternalStoragePublicDirectory exists from API 8 (Froyo); older releases
                // build the same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
                }
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                File targetFile = null;
                String targetPath = targetDir.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFileUri(targetPath, sourceName, extension);
                }
                if (targetPath != null) {
                    target = Uri.parse(targetPath);
                    if (target != null) {
                        targetFile = new File(target.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws here and lands in the catch, leaving an empty
                        // target.
                        copyAsset(getResources().getAssets().openFd(photoPath), targetFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target));
                        return target;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return target;
                    }
                }
                return target;
            }
            return null;
        }
        return null;
    }

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Reacts to every ACTION_WALLPAPER_CHANGED broadcast, but toasts only while
         * wallpaperPending is set. Clearing the flag limits it to one toast per request, and
         * changes made while nothing is pending are ignored.
         */
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1598883536_161aba32db.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1598883536_161aba32db.this.wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved
         * state. This map lets the activity reach fragments that are still alive without keeping
         * destroyed ones in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = Photogallery_1598883536_161aba32db.this.getResources();
            if (res != null) {
                String[] photoFileNames = res.getStringArray(R.array.Photogallery_1598883536_161aba32db_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1598883536_161aba32db_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1598883536_161aba32db_photo_captions);
                if (photoFileNames != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1598883536_161aba32db/gallery_8/" + photoFileNames[position], photoTitles[position], photoCaptions[position], Photogallery_1598883536_161aba32db.this.captionsVisible, Photogallery_1598883536_161aba32db.this.photoSettings);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already attached for this position or calls getItem to
            // make one. The weak reference is replaced each time, and updateFragmentCaptions
            // relies on this method to fetch fragments.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragmentRef = this.fragments.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                this.fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only clears the reference; the map key stays, so later lookups get a reference whose
            // get() is null.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = this.fragments.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file-name array, re-read from resources on each
            // call.
            return Photogallery_1598883536_161aba32db.this.getResources().getStringArray(R.array.Photogallery_1598883536_161aba32db_photo_files).length;
        }
    }

    private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
        // The bounds check also absorbs position + 1 past the last page, which onPageScrolled
        // passes while the final page is dragged.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag two pages are visible, for example pages 3 and 4, so both get the current
        // caption state without animation.
        updateFragmentCaptions(position, this.captionsVisible, false);
        updateFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.currentView = null;
        // The newly selected page gets the current caption state without animation.
        updateFragmentCaptions(position, this.captionsVisible, false);
    }

    private static String uniqueFileUri(String targetDir, String baseFileName, String fileExtension) {
        int dupNum = 0;
        String fullFileName = baseFileName + fileExtension;
        File recordFile = new File(targetDir, fullFileName);
        while (recordFile.exists()) {
            fullFileName = baseFileName + (dupNum + 1) + fileExtension;
            recordFile = new File(targetDir, fullFileName);
            dupNum++;
        }
        return "file://" + targetDir + File.separator + fullFileName;
    }

    private static void copyAsset(AssetFileDescriptor afd, File dest) throws IOException {
        // Buffered 8 KB copy from the asset descriptor to the destination file; read or write
        // errors are printed and rethrown, and both streams are closed in finally.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            while (true) {
                int bytesRead = in.read(buffer);
                // -1 marks end of stream; a read of zero bytes is written and the loop continues.
                if (bytesRead == -1) {
                    break;
                }
                out.write(buffer, 0, bytesRead);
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
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    private void checkStoragePermission() {
        // When the permission is already granted, the current page is set as wallpaper at once;
        // otherwise the flow resumes in onRequestPermissionsResult after the user answers.
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        this.requestCode = 2;
        // A result other than PERMISSION_GRANTED triggers the request. Request code 2 must match
        // the case in onRequestPermissionsResult.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any button but the positive one just dismisses without requesting.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1598883536_161aba32db.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1598883536_161aba32db.this.requestCode);
                        }
                    }
                });
                return;
            }
            // The literal 2 equals the requestCode set above, so both request paths reach the same
            // case.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 2);
            return;
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked because a single permission is requested; an
        // empty array means the request was interrupted, so nothing happens.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pager.getCurrentItem());
                    break;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener yesOnClickListener) {
        // One listener serves both buttons and decides by the which argument, so only OK leads to
        // a permission request.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, yesOnClickListener).setNegativeButton(android.R.string.cancel, yesOnClickListener).create().show();
    }
}
