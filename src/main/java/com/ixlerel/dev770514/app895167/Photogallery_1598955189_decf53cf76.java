/*
 * Shows a swipeable gallery of images bundled as app assets, whose file names, titles and captions
 * come from three parallel string-array resources indexed by page position. A ViewPager backed by
 * the inner adapter makes one viewer fragment per page, and the activity keeps one
 * caption-visibility flag that it pushes to the visible page and to cached fragments on page
 * changes and when the captions menu item toggles it. Menu and context-menu actions either share
 * the current image, by copying it to private storage and exposing it through a file provider, or
 * set it as wallpaper after a storage-permission check. For wallpaper the image is exported to the
 * public pictures folder and offered through a system chooser. A receiver registered in onCreate
 * and unregistered in onDestroy turns a pending direct wallpaper write into a success toast.
 */
package com.ixlerel.dev770514.app895167;

import android.Manifest;
import android.app.Activity;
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

public class Photogallery_1598955189_decf53cf76 extends AndromoActivity implements ViewPager.OnPageChangeListener {

    int selectedIndex;
    /**
     * When true, onCreate opens the pager at the page given by the launch intent's index_position
     * extra; the constructor sets it false, so the pager starts at page 0.
     */
    private boolean useIndexExtra;
    PhotoPagerAdapter pagerAdapter;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsAvailable;
    PhotoViewPager viewPager;
    /**
     * Created with the activity but only registered in onCreate for ACTION_WALLPAPER_CHANGED.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager write and cleared on IOException or when the
     * receiver sees the change broadcast, so the success toast follows only this activity's own
     * write.
     */
    private boolean awaitingWallpaperResult;
    /**
     * Whether captions are shown; stored under the CaptionState key so it survives recreation, and
     * handed to each fragment as it is created.
     */
    private boolean captionState;
    /**
     * Loaded in onCreate before the adapter is attached, so every fragment built by getItem
     * receives a non-null value.
     */
    private PhotoSettings settings;

    public Photogallery_1598955189_decf53cf76() {
        super();
        this.selectedIndex = -1;
        this.useIndexExtra = false;
        // Controls whether the wallpaper options-menu item and context-menu entry exist, and
        // guards both wallpaper methods.
        this.wallpaperEnabled = !WallpaperSupport.isDisabled();
        this.shareEnabled = true;
        this.captionsAvailable = true;
        this.awaitingWallpaperResult = false;
        // Initial value only; onCreate replaces it from saved state or captionsAvailable.
        this.captionState = this.captionsAvailable;
        this.settings = null;
    }

    /**
     * Supplies one PhotoViewerFragment per entry of the photo-files array;
     * FragmentStatePagerAdapter destroys off-screen fragments, so a weak-reference cache tracks
     * the ones still alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references keyed by page position, letting the captions toggle reach live fragments
         * without keeping destroyed ones in memory; destroyed pages leave their key with a cleared
         * reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
            this.fragmentCache = new HashMap<>();
        }

        @Override
        public final Fragment getItem(int position) {
            // The three arrays are read on every call and indexed by the same position, while
            // getCount uses only the files array, so titles and captions need at least as many
            // entries; with 10 files and 9 captions, position 9 would throw.
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1598955189_decf53cf76_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1598955189_decf53cf76_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1598955189_decf53cf76_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset path is the gallery folder prefix plus the file name, and the
                    // current captionState is passed so a newly built page matches the toggle.
                    return PhotoViewerFragment.newInstance("Photogallery_1598955189_decf53cf76/gallery_7/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionState, settings);
                }
            }
            // Returned when the Resources object is unavailable or any array lookup yields null.
            return null;
        }

        @Override
        public final int getCount() {
            // The page count is the number of photo files.
            return getResources().getStringArray(R.array.Photogallery_1598955189_decf53cf76_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the already-added fragment for this position or builds a new
            // one through getItem, which is why setFragmentCaptionState can call this to fetch the
            // live fragment.
            final Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                // Any earlier reference for this slot is cleared before being replaced, so the map
                // holds only the latest fragment.
                WeakReference<Fragment> ref = fragmentCache.get(position);
                if (ref != null) {
                    ref.clear();
                }
                ref = new WeakReference<Fragment>(fragment);
                fragmentCache.put(position, ref);
            }
            return obj;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object obj) {
            super.destroyItem(container, position, obj);

            // Clearing the reference makes the captions loop see null for this position until the
            // page is instantiated again.
            WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        // While dragging, both the current page and the next one, which can be partly on screen,
        // get the caption state without animation; out-of-range positions, such as one past the
        // last page, are ignored by setFragmentCaptionState.
        setFragmentCaptionState(position, captionState, false);
        setFragmentCaptionState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        viewPager.currentView = null;
        // A page that has just become selected is brought in line with the flag without animation.
        setFragmentCaptionState(position, captionState, false);
    }

    /**
     * Returns the asset-relative path for a page, or an empty string when the position is outside
     * the files array; callers treat the empty string as "no image". For example, entry cat.jpg
     * yields the gallery prefix followed by cat.jpg.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1598955189_decf53cf76_photo_files);
        String filePath = "";
        if (position >= 0 && position < photoFiles.length) {
            filePath = photoFiles[position];
            if (filePath != "") {
                filePath = "Photogallery_1598955189_decf53cf76/gallery_7/" + filePath;
            }
        }
        return filePath;
    }

    private Uri exportPhoto(final int position, final boolean forWallpaper) {
        String filePath = getPhotoPath(position);
        if (filePath != "") {
            final Uri path = Uri.parse(filePath);
			
            if (path == null) {
                return null;
            }
			
            // Only the asset's own file name is kept, e.g. cat.png from the gallery prefix plus
            // cat.png.
            filePath = path.getLastPathSegment();
            // The extension includes the dot, e.g. .png.
            final String fileExt = filePath.substring(filePath.lastIndexOf("."));

            String fileName;
            String extension;
			
			fileName = "image";
            extension = ".jpg";
			
            // For wallpaper the base name becomes wallpaper with the asset's extension, so cat.png
            // is saved as wallpaper.png, or wallpaper1.png if that name is taken.
            if (forWallpaper) {
                fileName = "wallpaper";
                if (filePath != null && !"".equals(filePath)) {
                    extension = filePath.substring(filePath.lastIndexOf("."));
                }
            } else if (filePath != null && !"".equals(filePath)) {
                fileName = filePath;
                extension = fileExt;
            }

            File storageDir;
            // From API 8 the platform's public pictures directory is used; older versions build
            // the same location by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                filePath = File.separator + "Hunter x Hunter Pic's";
				storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), filePath);
            } else {
				filePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's";
                storageDir = new File(filePath);
            }
            if (!storageDir.exists())
                storageDir.mkdirs();

            filePath = storageDir.getAbsolutePath();
            Uri destUri = null;
            if (filePath != null) {
                filePath = uniqueFilePath(filePath, fileName, extension);
                if (filePath != null) {
                    destUri = Uri.parse(filePath);
                }
            }
            File file = null;
            if (destUri != null) {
                file = new File(destUri.getPath());
            }
            if (file != null) {
                try {
                    // AssetManager.openFd only opens assets stored uncompressed; any IOException
                    // from opening or copying is only printed here, and destUri is still returned.
                    final AssetFileDescriptor openFd = getResources().getAssets()
                            .openFd(path.toString());
                    copyAsset(openFd, file);
                    // send scan broadcast
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return destUri;
        }
        return null;
    }

    /**
     * Resolves a file to a MediaStore content Uri: first by matching the DATA column to the file's
     * absolute path and building the Uri from the row's _ID, otherwise by inserting a row holding
     * only that path if the file exists. It returns null when neither applies.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File file) {
        final ContentResolver resolver = context.getContentResolver();
        final String path = file.getAbsolutePath();
        Uri ret = null;
        final Cursor mediaCursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ", new String[] {
                        path
                }, null);
        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            final int keyID = mediaCursor.getInt(mediaCursor
                    .getColumnIndex(MediaStore.Images.Media._ID));
            // For _ID 42 this gives the external images content Uri with /42 appended.
            ret = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(keyID));
        } else if (file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            ret = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed whichever branch ran.
        if (mediaCursor != null) {
            mediaCursor.close();
        }
        return ret;
    }

    private static String uniqueFilePath(final String path, final String fileName, final String ext) {
        String result = fileName + ext;
        File file = new File(path, result);
        for (int i = 0; file.exists(); file = new File(path, result)) {
            ++i;
            result = fileName + i + ext;
        }
        return "file://" + path + File.separator + result;
    }

    /**
     * Sets the current page as wallpaper at once if WRITE_EXTERNAL_STORAGE is granted; otherwise
     * requests it, after a rationale dialog when the platform asks for one, and
     * onRequestPermissionsResult resumes with the page current at that time.
     */
    private void checkStoragePermissionAndSetWallpaper() {
        Activity activity = this;
        // request code used for the storage permission request
        int permission = 2;
        // Stored in a field so the dialog listener requests with the same code; the direct request
        // below uses the literal 2, and both must match case 2 in onRequestPermissionsResult.
        permissionRequestCode = permission;
        String permStr = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final int hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity,
                permStr);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRequestPermissionRationale = ActivityCompat
                    .shouldShowRequestPermissionRationale(this, permStr);
            if (shouldShowRequestPermissionRationale) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int button) {
                        // The same listener serves both buttons; Cancel just closes the dialog and
                        // no wallpaper is set.
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Photogallery_1598955189_decf53cf76.this,
                                    new String[] {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(message, listener);
            } else {
                ActivityCompat.requestPermissions(this, new String[] {
                        permStr
                }, 2);
            }
        } else {
            int currentItem = viewPager.getCurrentItem();
            setWallpaper(currentItem);
        }
    }

    /**
     * Shows an OK/Cancel dialog whose two buttons share one listener, which tells them apart by
     * the button argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog alertDialog;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener);
        alertDialog = builder.create();
        alertDialog.show();
    }

	/**
	 * Copies the page's asset into the app's private files directory under a millisecond-timestamp
	 * name with the asset's extension, such as 12345.jpg, and returns an ACTION_SEND intent
	 * carrying a provider content Uri for it. Any exception, or a page without a path, gives null.
	 */
	private Intent buildShareIntent(int pos) {
		if(!shareEnabled)
		{
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String filePath = getPhotoPath(pos);
        if (filePath != "") {
            String fileExt = filePath.substring(filePath.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + fileExt;
            File file = new File(getFilesDir(), fileName);

            try {
                InputStream is = getAssets().open(filePath);
                byte[] buf = new byte[1024];
                int readBytes = 0;
                FileOutputStream fos = new FileOutputStream(file);
                while ((readBytes = is.read(buf, 0, buf.length)) > 0) {
                    fos.write(buf, 0, readBytes);
                }
                fos.close();
                is.close();
                Uri uri;

                // The authority is the package name followed by .provider.
                uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                        getPackageName() + ".provider", file);

                // The read grant lets the receiving app open the content Uri without its own
                // storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                return intent;
            } catch (Exception e) {
                return null;
            }
        }
		return null;
	}

    /**
     * Wraps the share intent in a chooser titled with share_using; a null intent passes through
     * unchanged and callers then do nothing.
     */
    private Intent createShareChooser(final int pos) {
        if(!shareEnabled)
        {
            return null;
        }
        Intent intent = buildShareIntent(pos);
        if(intent != null)
        {
            String title = getString(R.string.share_using);
            intent = Intent.createChooser(intent, title);
        }
		return intent;
    }

    /**
     * Streams an asset into a file through an 8 KB buffer; errors are printed and rethrown, and
     * because the close attempts sit in finally, an exception thrown while closing replaces any
     * earlier one from the copy loop.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8 * 1024];
            int len;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        // The layout must contain the pager and the contentAdLayout container that onCreate looks
        // up.
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598955189_decf53cf76_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1598955189_decf53cf76_activity_title);

        // A saved state lacking the key defaults to captions on; a fresh start uses
        // captionsAvailable.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable;
        settings = PhotoSettings.getInstance(this);

        // Paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = ((PhotoViewPager)findViewById(R.id.pager));
        // Converts a 16dp gap between pages to pixels, e.g. 32 px at density 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        // The activity itself receives page events so it can keep captions in sync.
        viewPager.setOnPageChangeListener(this);

        if (useIndexExtra) {
            Bundle extras = getIntent().getExtras();
            int defaultIndex = -1;
            int startIndex = defaultIndex;
            if (extras != null) {
                startIndex = extras.getInt("index_position", defaultIndex);
            }
            // -1 means the extra was absent; a value is applied with smooth scrolling off, so the
            // pager jumps straight to that page.
            if (startIndex != defaultIndex) {
                viewPager.setCurrentItem(startIndex, false);
            }
        }

        LinearLayout contentAd = (LinearLayout) findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same container.
        AdLoader.loadAd(this, contentAd, AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAd = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAd, AdSettings.AdPlacements.CONTENT);
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart; any other style id is returned
     * unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int returnValue = super.getDetailOverridesResId();
        if (returnValue == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            returnValue = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (returnValue == R.style.DetailOverrides_UnpinnedNoImage) {
            returnValue = R.style.DetailOverrides_PinnedNoImage;
        }
        return returnValue;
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
        // Balances the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
     * Removes the captions and wallpaper items when those features are off, then adds a share item
     * shown as a toolbar action with a share icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
		if(shareEnabled)
		{
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if(item != null)
			{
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
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermissionAndSetWallpaper();
                return true;
            case R.id.captions:
                // The flag is flipped first; the current page then animates to it, while other
                // live fragments switch without animation. Fragments created later pick the flag
                // up in getItem.
                captionState = !captionState;

                int currentPage = viewPager.getCurrentItem();
                setFragmentCaptionState(currentPage, captionState, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cachedFragment = null;
                    // A missing or cleared reference means that page's fragment was destroyed and
                    // needs no update.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(i);
                    if (ref != null) {
                        cachedFragment = ref.get();
                    }
                    PhotoViewerFragment otherFragment = (PhotoViewerFragment) cachedFragment;
                    if (i != currentPage && otherFragment != null) {
                        otherFragment.setCaptionVisible(captionState, false);
                    }
                }
                return true;
			case R.id.share:
				// Shares the page on screen; nothing starts when the chooser could not be built.
				Intent chooseIntent = createShareChooser(viewPager.getCurrentItem());
				if(chooseIntent != null)
				{
					startActivity(chooseIntent);
				}
				return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Entries are told apart by group id, 1 for wallpaper and 3 for share, which
     * onContextItemSelected dispatches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int groupId;
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        groupId = 1;
        if (wallpaperEnabled) {
            menu.add(groupId, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
		groupId = 3;
		if (shareEnabled) {
			menu.add(groupId, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the page on screen, not on which view was long-pressed.
        int pos = viewPager.getCurrentItem();
        if (pos == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if(wallpaperEnabled) {
                    checkStoragePermissionAndSetWallpaper();
                }
                break;
            // Group 2 is consumed without any action.
            case 2:
                break;
            case 3:
                if(shareEnabled) {
                    Intent chooseIntent = createShareChooser(pos);
                    if(chooseIntent != null)
                    {
                        startActivity(chooseIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * On GINGERBREAD or later, or when WallpaperHelper prefers a chooser, the work goes to
     * openSetAsWallpaperIntent; otherwise the asset is streamed straight into WallpaperManager.
     * The flag is raised before the write so the change broadcast produces the success toast, and
     * it is reset with a failure toast on IOException.
     */
    private void setWallpaper(int pos) {

        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser())
        {
            openSetAsWallpaperIntent(pos);
        }
        else
        {
            String filePath = getPhotoPath(pos);
            if (filePath != "") {
                try {
                    awaitingWallpaperResult = true;
                    InputStream is = getResources().getAssets().open(filePath);
                    WallpaperManager mWpManager = WallpaperManager.getInstance(Photogallery_1598955189_decf53cf76.this);
                    try {
                        mWpManager.setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    awaitingWallpaperResult = false;
                    Toast.makeText(Photogallery_1598955189_decf53cf76.this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the page as a wallpaper-named file (the guard makes wallpaperEnabled true here, so
     * exportPhoto uses that naming), looks up or inserts its MediaStore Uri and offers an
     * ACTION_ATTACH_DATA chooser with read and write grants.
     */
    private void openSetAsWallpaperIntent(int pos) {
        if(!wallpaperEnabled)
        {
            return;
        }
        String filePath = getPhotoPath(pos);
        if (filePath != "") {

            Uri fixedPath = exportPhoto(pos, wallpaperEnabled);
            Uri uriImage = findOrInsertMediaUri(this, new File(fixedPath.getPath()));
            // With no MediaStore Uri the method ends without showing anything.
            if (uriImage != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uriImage, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String title = getString(R.string.set_as_chooser_title);
                Intent chooser = Intent.createChooser(intent, title);
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String activityTitle = getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException error) {
                    // When no activity can handle the chooser, the system wallpaper picker is
                    // opened if available; otherwise the asset is written through WallpaperManager
                    // as in setWallpaper.
                    if(WallpaperHelper.hasWallpaperPicker()) {
                        WallpaperHelper.openWallpaperPicker(this);
                        return;
                    }

                    try {
                        if (filePath != "") {
                            try {
                                awaitingWallpaperResult = true;
                                InputStream is = getResources().getAssets().open(filePath);
                                WallpaperManager mWpManager = WallpaperManager.getInstance
                                        (Photogallery_1598955189_decf53cf76.this);
                                try {
                                    mWpManager.setStream(is);
                                } finally {
                                    is.close();
                                }
                                activityTitle = getActivityTitleForAnalytics();
                            } catch (IOException e) {
                                awaitingWallpaperResult = false;
                                Toast.makeText(Photogallery_1598955189_decf53cf76.this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored both in onCreate and in onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, setting the flag from the same key again before the superclass
        // restores view state.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Holds 0 until checkStoragePermissionAndSetWallpaper sets it to 2 for the rationale dialog's
     * request.
     */
    private int permissionRequestCode = 0;

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Code 2 comes from both request paths in checkStoragePermissionAndSetWallpaper; on grant,
        // the page current at callback time becomes the wallpaper, and a denial does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int pos = viewPager.getCurrentItem();
                    setWallpaper(pos);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Ignores positions outside the adapter's range; instantiateItem returns the live fragment or
     * builds one, which also refreshes the weak-reference cache.
     */
    private void setFragmentCaptionState(final int position, final boolean captionState, final boolean animated) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionState, animated);
            }
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Uses the static helper shared by all instances of this activity.
        boolean res = parentHelper.isReachable(this, "material");
        return res;
    }

    /**
     * As an inner class it reads and clears the activity's awaitingWallpaperResult, so wallpaper
     * changes made elsewhere, while the flag is down, show no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                awaitingWallpaperResult = false;
            }
        }
    }

    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();
}
