/*
 * Shows a swipeable gallery of photos bundled as assets, with menu actions to toggle captions,
 * share the current photo or set it as wallpaper. The pager adapter reads file names, titles and
 * captions from parallel string arrays, builds one viewer fragment per position, and keeps weak
 * references by position so a caption toggle can reach every live page. Caption visibility is one
 * activity-wide flag that survives recreation through the "CaptionState" key of the saved state.
 * Sharing copies the asset into private storage and exposes it through a file provider. Setting a
 * wallpaper first checks the storage permission, then either writes the asset straight to
 * WallpaperManager or copies it to a public pictures folder, resolves a media-store URI and offers
 * an attach-data chooser, while a receiver registered in onCreate and unregistered in onDestroy
 * reports a finished wallpaper change.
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

public class Photogallery_1598951874_9882780ac8 extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so a single helper is shared by every instance of this activity; only
	 * isParentReachable uses it.
	 */
	private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

	/**
	 * The pager widget, which handles animation and allows swiping horizontally between photos.
	 */
	PhotoViewPager mPager;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	PhotoPagerAdapter mPagerAdapter;
	
    /* gallery properties */
	int pageIndex = -1;
	/**
	 * Nothing in the shown code sets this to true, so the "index_position" extra in onCreate is
	 * read only if this default changes.
	 */
	private boolean hasStartIndex = false;
    /**
     * Evaluated once when the activity is constructed; it gates the wallpaper menu item, the
     * wallpaper context entry and both wallpaper code paths.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    /**
     * When false, the captions item is removed from the options menu; captionsVisible starts from
     * this value.
     */
    private boolean captionsEnabled = true;
	
    /* handle set wallpaper result */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager write, and reset on failure or once the
     * receiver sees the change, so the success toast appears only for changes this screen started.
     */
    private boolean wallpaperPending = false;

    /**
     * One caption state for all pages: toggled from the options menu, saved and restored under
     * "CaptionState", and passed to each new page fragment by getItem.
     */
    private boolean captionsVisible = captionsEnabled;
	
    /* For permissions check on Android Marshmallow and newer. */
    private static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_WALLPAPER = 2;
    /**
     * Assigned in checkWallpaperPermission and used as the request code when the rationale
     * dialog's OK button asks for the permission.
     */
    private int permissionRequestCode;

    private PhotoSettings photoSettings = null; // default
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* If true, overwrite action bar title */
        setToolbarTitle(R.string.Photogallery_1598951874_9882780ac8_activity_title);

		// A saved value wins on recreation; true is the default if the key is missing from the
		// bundle.
		if (savedInstanceState != null) {
		    captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
		    captionsVisible = captionsEnabled;
        }

		// Read before the adapter is built, because getItem passes photoSettings to every page
		// fragment.
		photoSettings = PhotoSettings.getInstance(this);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
		
		// Instantiate a ViewPager and a PagerAdapter.
        mPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        mPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current display as the gap between pages, for example
        // 32 px at a density of 2.0.
        mPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        mPager.setAdapter(mPagerAdapter);
        // The activity itself receives scroll and selection events, which push the current caption
        // state onto the pages being shown.
        mPager.setOnPageChangeListener(this);

        if (hasStartIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null)
                index = extras.getInt("index_position", -1);
            // A value of -1 means no extra was given; otherwise the pager jumps to that page
            // without animation.
            if (index != -1) {
                /* Set index to let the user continue reading from previous position. */
                mPager.setCurrentItem(index, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The same ad call is repeated in onDelayedAdLoad.
        AdLoader.loadAd(this, adLayout, AdSettings.AdPlacements.CONTENT);

    }

    @Override
    public void onDelayedAdLoad() {
        // Repeats the content ad load from onCreate once the base class signals that a delayed
        // load is due.
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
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
        // Undoes the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate, before the base class restores view state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key must match the one read in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
	}

    /**** Implements ViewPager.OnPageChangeListener ****/

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the page at position and the one to its right can be on screen, so
        // both get the current caption state without animation; refreshFragment ignores position +
        // 1 when it is past the last page.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Drops the pager's reference to the previous page's view before the newly selected page
        // is refreshed.
        mPager.currentView = null;
        refreshFragment(position, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

	/**
	 * FragmentStatePagerAdapter destroys fragments that move away from the current page and keeps
	 * only their saved state, so fragmentCache is the way to reach whichever page fragments are
	 * still alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position; destroyItem clears references without removing entries, so a
         * lookup may return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache
                = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public Fragment getItem(int position) {

	    	// Stays null when resources are unavailable.
	    	Fragment result = null;
	    	
            Resources resources = getResources();
            String[] photoUrls = null;
            String[] photoTitles = null;
            if (resources != null) {
                // The titles and captions arrays are indexed by the same position as the files
                // array, whose length getCount reports, so all three must have matching lengths.
                photoUrls = resources.getStringArray(R.array.Photogallery_1598951874_9882780ac8_photo_files);
                photoTitles = resources.getStringArray(R.array.Photogallery_1598951874_9882780ac8_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1598951874_9882780ac8_photo_captions);
                // The asset path is the gallery folder prefix plus the file name, built the same
                // way as in getPhotoPath.
                if ((photoUrls != null) && (photoTitles != null) && (photoCaptions != null) ) result = PhotoViewerFragment.newInstance("Photogallery_1598951874_9882780ac8/gallery_13/" + photoUrls[position], photoTitles[position], photoCaptions[position], captionsVisible, photoSettings);
            }

	    	return result;
	    }

	    @Override
	    public int getCount() {

            // Reread from resources on every call rather than cached.
            String[] fileNames = getResources().getStringArray(R.array.Photogallery_1598951874_9882780ac8_photo_files);

	    	return fileNames.length;
	    }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached for this position, or creates
            // one through getItem.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment pageFragment = (PhotoViewerFragment) result;
                // The previous reference for this position is cleared before the new one is
                // stored, so each position holds at most one reference.
                WeakReference<Fragment> ref = fragmentCache
                        .get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentCache.put(position,
                        new WeakReference<>(pageFragment));
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
            // Clearing the weak reference makes later caption toggles skip this destroyed page.
            WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
	    
	}

    /**
     * Save gallery image to the public pictures directory.
     * @param position - Photo position.
     * @param asWallpaper - Save under the "wallpaper" base name instead of the original name.
     * @return Uri - Image full file URI or null if operation failed.
     */
    private Uri saveToGallery(int position, boolean asWallpaper) {

        // Stays null when the position has no photo path.
        Uri result = null;

        // getPhotoPath returns an empty string for a position outside the files array.
        String sourcePath = getPhotoPath(position);
        if (sourcePath != "") {
            Uri uri = Uri.parse(sourcePath);
            if (uri != null) {

                String fileName = uri.getLastPathSegment();
                // The extension keeps its leading dot: "gallery/photo.png" gives fileName
                // "photo.png" and fileExt ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // For a wallpaper copy the base name is replaced: "photo.png" becomes "wallpaper"
                // with ".png", which buildUniqueFileUrl may turn into "wallpaper1.png" if the
                // first name is taken.
                if (asWallpaper) {
                    if ( (fileName != null) && !"".equals(fileName) ) {
                        // Keep the extension, but use the wallpaper base name
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        // Alternative in case name is empty, whatever present
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if ( (fileName == null) || "".equals(fileName) ) {
                        // Alternative in case name is empty, whatever present
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File galleryFolder = null;
                // From API 8 the public pictures directory is queried; older devices build the
                // same folder by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryFolder = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
                }
                else
                {
                    galleryFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Hunter x Hunter Pic's");
                }

                if (!galleryFolder.exists()) {
                    // Creates any missing parent folders as well; the boolean result is not
                    // checked.
                    galleryFolder.mkdirs();
                }

                String targetUrl = galleryFolder.getAbsolutePath();
                if (targetUrl != null) {
                    targetUrl = buildUniqueFileUrl(targetUrl, fileName, fileExt);
                }

                File toFile = null;
                if (targetUrl != null) {
                    result = Uri.parse(targetUrl);
                    if (result != null) {
                        // getPath drops the file scheme, leaving the absolute path for the
                        // destination File.
                        toFile = new File(result.getPath());
                    }
                }

                if (toFile != null) {

                    AssetFileDescriptor fromFd;
                    try {

                        // openFd works only on assets stored uncompressed in the package; a
                        // compressed asset makes it throw an IOException, which the catch below
                        // logs.
                        fromFd = getResources().getAssets().openFd(sourcePath);
                        copyAsset(fromFd, toFile);

                        // Asks the media scanner to index the new file so it shows in gallery apps
                        // and can later be found by findMediaUri.
                        final Intent scanMediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(scanMediaIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        return result;
    }


    /**
     * Retrieves unique reference to file just saved.
     * @param context - Context for content resolver.
     * @param file - Image file.
     * @return - File content URI or null if failed.
     */
    private static Uri findMediaUri(Context context, File file) {
        // Look up by file path; insert a new media entry if none is found.
        final String pathKey = "_data";

        // Looks the file up in the external images table by its "_data" path and builds a content
        // URI from the first row's id, for example id 42 gives ".../images/media/42"; without a
        // match, an existing file gets a new row holding only its path, and a missing file yields
        // null.
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                pathKey + "=? ", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int id = cursor.getInt(idColumn);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(pathKey, path);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                return null;
            }
        } finally {
            // Runs for every return path above, including the insert branch.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Method builds unique file URL at specified location using given base filename (incrementally).
     * @param filePath Absolute file path (without file name part).
     * @param fileName Base file name.
     * @param fileExt File extension including leading dot.
     * @return String - Full file URL.
     */
    private static String buildUniqueFileUrl(String filePath, String fileName, String fileExt) {

        String result = null;
        // A counter of 0 means the unsuffixed name is tried first.
        int counter = 0;
        String unique = fileName + fileExt;
        File file = new File(filePath, unique);


        // Note that if there are a lot of these this will get super slow and have minor perf impacts

        // we'll keep adding 1 to a counter until we get a file that doesn't exist yet
        while(file.exists()) {
            // With "wallpaper.jpg" and "wallpaper1.jpg" present, the loop moves on to
            // "wallpaper2.jpg" and stops there.
            counter++;
            unique = fileName + counter + fileExt;
            file = new File(filePath, unique);
        }

        result = "file://" + filePath + File.separator + unique;

        return result;
    }


    /**
     * Requests an external storage write access permission from the user on Android Marshmallow and newer.
     */
    private void checkWallpaperPermission() {
        // Check for write permission on Android Marshmallow and newer
        //   Note: from Marshmallow forward we have to request permissions on runtime not on installation.
        permissionRequestCode = PERMISSION_REQUEST_EXTERNAL_STORAGE_WALLPAPER;
        // Already granted applies the wallpaper at once; if the user refused before, a rationale
        // dialog comes first; otherwise the request goes out directly, and the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showRationaleDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same listener serves both buttons, so only OK requests the
                                // permission and Cancel does nothing.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Photogallery_1598951874_9882780ac8.this,
                                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                }
                            }
                        });
            } else {
                // No explanation needed, we can request the permission right away.
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_EXTERNAL_STORAGE_WALLPAPER);
            }
        }
        else
        {
            // Permission has been already granted, so let's apply
            applyWallpaper(mPager.getCurrentItem());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Only the wallpaper request code is handled here; any other result goes to the base
        // class.
        if (requestCode != PERMISSION_REQUEST_EXTERNAL_STORAGE_WALLPAPER) {
            // Handle as base does.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Applies to whichever page is current when the result arrives.
            applyWallpaper(mPager.getCurrentItem());
        }
    }

    /**
     * Show alert dialog for explaining the rationale for requesting access to external files.
     * @param prompt Text to display.
     * @param listener Click listener to handle action button clicks.
     */
    private void showRationaleDialog(String prompt, DialogInterface.OnClickListener listener) {
        // OK and Cancel share the caller's listener, which tells them apart by the button
        // constant.
        new AlertDialog.Builder(this)
                .setMessage(prompt)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**** Lifecycle and UI ****/

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598951874_9882780ac8_activity_title);
    }

    @Override
    protected boolean isParentReachable() {
        // Checks reachability of the parent screen using the "material" key.
        return parentHelper.isReachable(this, "material");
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
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {

        int detailOverridesResId = super.getDetailOverridesResId();

        // Maps the two unpinned detail styles to their pinned counterparts; any other style is
        // returned unchanged.
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        
        return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            /* Show or hide menu items according project settings. */
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            // Removed when wallpapers are disabled, matching the guard on the context menu entry.
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, shown in the action bar
            // with its icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        
        // Items are set up before the base class adds its own.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.captions:
            {
                // Reverse old captions visibility.
                captionsVisible = !captionsVisible; // swap

                int position = mPager.getCurrentItem();
                // The current page changes with animation; the others change without it.
                refreshFragment(position, captionsVisible, true);
                for (int idx = 0; idx < mPagerAdapter.getCount(); idx++) {
                    Fragment fragment = null;
                    // Only fragments still alive are in the cache; cleared references give null
                    // and are skipped.
                    WeakReference<Fragment> ref = mPagerAdapter.fragmentCache.get(idx);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment pageFragment = (PhotoViewerFragment) fragment;
                    if (idx == position) {
                        // We have already forced an update above.
                        continue;
                    }
                    if (pageFragment != null) {
                        /* Change captions; not un/registering necessary for these fragments */
                        pageFragment.setCaptionVisible(captionsVisible, false); /* no animation */
                    }
                }

                break;
            }

            case R.id.set_as_wallpaper:
                // Goes through the permission check, which applies the wallpaper to the current
                // page once write access is granted.
                checkWallpaperPermission();
                break;

            case R.id.share:
                // createShareChooser returns null if the copy fails, in which case nothing starts.
                Intent shareIntent = createShareChooser(mPager.getCurrentItem());
                if (shareIntent != null)
                    startActivity(shareIntent);
                break;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
        
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu,
                                    View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Entries are told apart by group id, 1 for wallpaper and 3 for share;
        // onContextItemSelected switches on these same ids.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {

        boolean result = true;
        
        int position = mPager.getCurrentItem();
        // Any other position, including -1, goes straight to the base class.
        if (position != -1) {

        	switch (menuItem.getGroupId()) {
	        	case 1:
	        		if (wallpaperEnabled) 
	        			checkWallpaperPermission();
	            	break;
	        	// Group 2 is accepted and ignored without reaching the base class.
	        	case 2:
                    break;
	        	case 3:
	        		if (shareEnabled) {
	                    Intent shareIntent = createShareChooser(position);
	        			if (shareIntent != null)
	        				startActivity(shareIntent);
	        		}
	        		break;
	        	default:
	        		result = super.onContextItemSelected(menuItem);
        	}
	        
        } else {
        	result = super.onContextItemSelected(menuItem);
        }

        return result;
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
    /* Renew fragment at mPager's memory cache. */
    private void refreshFragment(int position, boolean displayCaption, boolean animated) {

        // Positions outside the adapter range are ignored, such as position + 1 on the last page;
        // instantiateItem returns the live fragment or creates it, updating fragmentCache either
        // way.
        if ((position >= 0) && (position < mPagerAdapter.getCount())) {
            final PhotoViewerFragment pageFragment = (PhotoViewerFragment) mPagerAdapter.instantiateItem(mPager, position);
            if (pageFragment != null) {
                /* Change captions. */
                pageFragment.setCaptionVisible(displayCaption, animated);
            }
        }
    }
	
	final class WallpaperSetReceiver extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any wallpaper change triggers this broadcast; the toast appears only when this
            // screen started the change.
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

	/**
     * Copy asset file to file in device filesystem.
     *
     * @param from AssetFileDescriptor
     * @param to destination file
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyAsset (AssetFileDescriptor from, File to) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {

            final int BUFFER_SIZE = 8 * 1024; // 8K

            in = new BufferedInputStream(from.createInputStream());
            // Opening the destination creates or truncates the file.
            out = new BufferedOutputStream(new FileOutputStream(to));

            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // read returns -1 at the end of the stream; each chunk is written with its actual
            // length, which can be shorter than 8 KB.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Do not forget to re-throw as we just swallowed exception
            throw e;
        } finally {
            // Both streams are closed here; an IOException from close is rethrown and replaces any
            // exception already propagating from the copy.
            try {

                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Do not forget to re-throw as we just swallowed exception
                throw e;
            }
        }
    }


    private Intent createShareIntent(int position) {

        Intent result = null;

        if (shareEnabled) {

            // A single-item ACTION_SEND with a generic image type, so receivers are offered any
            // image handler.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String name = getPhotoPath(position);
            if (name != "") {

                // The extension keeps its dot, so a file named "photo.png" becomes something like
                // "123456.png" below.
                String ext = name.substring(name.lastIndexOf("."));

                // Use timestamp for file url to avoid sending old items.
                String fileName = System.currentTimeMillis() + ext;

                // The copy lives in app-private storage; each share writes a new file.
                File file = new File(getFilesDir(), fileName);

                // Here copying input stream to output stream
                InputStream input;
                try {
                    input = getAssets().open(name);

                    byte[] buffer = new byte[1024];

                    FileOutputStream fos = new FileOutputStream(file);
                    while (true)
                    {
                        // Copies in 1 KB chunks until read reports zero or fewer bytes.
                        int amountRead = input.read(buffer, 0, 1024);
                        if (amountRead <= 0)
                            break;
                        fos.write(buffer, 0, amountRead);
                    }

                    fos.close();
                    input.close();

                    // The authority is the package name plus ".provider" and has to match the
                    // provider declared for this app.
                    Uri photoUri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider",
                            file);

                    // Grants the receiving app read access to the content URI for this intent
                    // only.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    result = shareIntent;

                }
                catch (Exception e)
                {
                    // Any failure while copying or building the URI yields null, which callers
                    // treat as nothing to share.
                    result = null;
                }

            }
        }


        return result;
    }

    private Intent createShareChooser(int position) {

        Intent result = null;

        if (shareEnabled) {

            result = createShareIntent(position);

            // Always use string resources for UI text.
            if (result != null) {
                String title = getString(R.string.share_using);
                // Create and start the chooser
                result = Intent.createChooser(result, title);
            }

        }

        return result;
    }

    private String getPhotoPath(int position) {

    	String result = "";
    	
        Resources resources = getResources();
        String[] fileNames;
        fileNames = resources.getStringArray(R.array.Photogallery_1598951874_9882780ac8_photo_files);
        // Returns an empty string for positions outside the files array, which every caller checks
        // before using the path.
        if ( (position >= 0) && (position < fileNames.length) ) {
        	String fileName = fileNames[position];
            if ( fileName != "" )
            result = "Photogallery_1598951874_9882780ac8/gallery_13/" + fileName;
        }

        return result;
    }

    private void applyWallpaper(int position) {

        if (wallpaperEnabled) {

            // The direct write is used only below Gingerbread and only when WallpaperHelper does
            // not prefer a chooser; every other case goes through setAsWallpaper.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.prefersChooser()) {
                // Set the wallpaper directly from the asset.
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // Set before the write so that the broadcast triggered by setStream shows
                        // the success toast.
                        wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(path);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            myWallpaperManager.setStream(ins);
                        } finally {
                            ins.close();
                        }
                        // The returned title is discarded.
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast t = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        t.show();
                    }
                }
                return;
            }
            setAsWallpaper(position);
        }
    }

    private void setAsWallpaper(int position) {

        if (wallpaperEnabled) {

            String path = getPhotoPath(position);

            if (path != "") {

                // wallpaperEnabled is true inside this guard, so the copy is always saved under
                // the "wallpaper" base name.
                Uri wallpaperUri = saveToGallery(position, wallpaperEnabled);
                File wallpaperFile = new File(wallpaperUri.getPath());
                // Replaces the file URI with a content URI from the media store, inserting a row
                // if the scanner has not indexed the file yet.
                wallpaperUri = findMediaUri(this, wallpaperFile);

                if (wallpaperUri != null) {
                    // ACTION_ATTACH_DATA lets the user pick an app that uses the image, for
                    // example as wallpaper.
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    // The two flags are distinct single bits, so adding them gives the same value
                    // as OR-ing them.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION + Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(wallpaperIntent, chooserTitle);
                    // Required when starting an activity with a context that has no task, and also
                    // forces the chooser into a new task here.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // could not find a chooser -> try to open wallpaper chooser
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                            return;
                        }
                        // if it fails, try the hard way
                        try {
                            if (path != "") {
                                try {
                                    // Same direct write as in applyWallpaper, including the
                                    // pending flag for the success toast.
                                    wallpaperPending = true;
                                    InputStream ins = getResources().getAssets().open(path);
                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        myWallpaperManager.setStream(ins);
                                    } finally {
                                        ins.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast t = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                    t.show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // do nothing
                        }
                    }

                }
            }

        }
    }

}
