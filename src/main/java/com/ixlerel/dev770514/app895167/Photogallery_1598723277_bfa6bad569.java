/*
 * Shows bundled asset photos in a swipeable pager, one fragment per entry of the photo-files
 * string array, with titles and captions taken from parallel arrays at the same index. The options
 * and context menus toggle captions, share the current photo, or set it as wallpaper. Sharing
 * copies the asset into app-private storage and exposes it through a file provider. Setting
 * wallpaper first checks the storage permission, then either streams the asset to WallpaperManager
 * or copies it into the public Pictures folder, registers it with the media store and opens a "set
 * as" chooser. Caption visibility lives in one field that is saved across recreation and pushed to
 * fragments through the adapter's weak-reference cache and the page-change callbacks.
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

// A photo activity.
public class Photogallery_1598723277_bfa6bad569 extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance shares one helper; isParentReachable asks it about the "material"
     * parent.
     */
    private static AndromoActivity.ParentHelper parentNavigator = new AndromoActivity.ParentHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int selectedIndex = -1;
    /**
     * While this is false, onCreate ignores the intent's "index_position" extra and the pager
     * opens on its first page.
     */
    private boolean restoreIndexFromIntent = false;
	/**
	 * Fixed when the activity is constructed; it gates the wallpaper menu items and both wallpaper
	 * methods.
	 */
	private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
	private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Single source of caption state; onCreate and onRestoreInstanceState overwrite it from the
     * "CaptionState" bundle key.
     */
    private boolean captionsVisible = captionsEnabled;
    private PhotoSettings viewerSettings = null;
	
	/**
	 * Set to 2 in ensureStoragePermission; onRequestPermissionsResult handles the same value in
	 * its case 2.
	 */
	private int storagePermissionRequestCode;

	// 1. Saves an image from the assets folder to the device's local picture directory and returns the storage location as Uri type.
	private Uri saveImageToPictures(int photoIndex, boolean isWallpaper)
	{
		// An empty path means the index is out of range or the array entry is empty, so nothing is
		// written and null is returned.
		String assetPath = getPhotoAssetPath(photoIndex);
		if (assetPath == "") return null;

		Uri uri = Uri.parse(assetPath);
		if (uri == null) return null;
		
		String path = uri.getLastPathSegment();
		// Keeps the extension with its dot, e.g. a last segment "cat.png" gives ".png".
		String filename = path.substring(path.lastIndexOf("."));
		String suffix;
		
		// Wallpaper copies use the base name "wallpaper", so repeated saves become wallpaper.png,
		// wallpaper1.png and so on; other saves use the whole last path segment as the base.
		if (isWallpaper) 
		{
			suffix = "wallpaper";
			if (path == null || "".equals(path)) 
			{
				filename = ".jpg";
			} 
			else 
			{
				filename = path.substring(path.lastIndexOf("."));
			}
		} else {
			suffix = path;
			if (path == null || "".equals(path)) {
				suffix = "image";
				filename = ".jpg";
			}
		}
		  
		File backgroundfolder;

		// API 8 and above uses the platform's public Pictures directory; older builds assemble the
		// equivalent path under the external storage root by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			backgroundfolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
		else 
			backgroundfolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
		// The subfolder is created on first use so uniqueFilePath and the copy have a directory to
		// write into.
		if (!backgroundfolder.exists()) 
			backgroundfolder.mkdirs();

		String filepath = backgroundfolder.getAbsolutePath();
		if (filepath != null) 
			filepath = uniqueFilePath(filepath, suffix, filename);

		uri = filepath != null ? Uri.parse(filepath) : null;
		File file = uri != null ? new File(uri.getPath()) : null;

		// An IOException from the copy is printed and swallowed, and the computed URI is still
		// returned to the caller.
		try {
			if (file != null) {
				AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
				copyAssetToFile(afd, file);

				// notify gallery
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				// The media scanner broadcast makes the new file visible to gallery apps.
				sendBroadcast(scanIntent);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return uri;
	}
	
	// 2. Finds or inserts an image in the media database.
	private static Uri findOrInsertMediaUri(Context context, File file) 
	{
		String filePath = file.getAbsolutePath();
		
		Uri uri = null;
		// Looks up an existing media row whose DATA column equals the absolute path, asking only
		// for its _ID.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",new String[] { filePath }, null);
		if(null != cursor && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			// A found row with _ID 42 yields EXTERNAL_CONTENT_URI with "/42" appended.
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			// A row is inserted only when the file exists; otherwise the method returns null.
			if(file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed on both branches before returning.
		if (null != cursor) cursor.close();
		
		return uri;
	}

	// 3. Build the correct file path name.
    private static String uniqueFilePath(String base, String name, String ext) {
		// Collision counter: for name "wallpaper" and ext ".jpg" it checks wallpaper.jpg, then
		// wallpaper1.jpg, wallpaper2.jpg and so on, and returns the first name not on disk.
		int i = 0;
		
		String curName = name + ext;
		File curFile = new File(base, curName);
		for (; curFile.exists(); curFile = new File(base, curName)) 
		{
			++i;
			curName = name + i + ext;
		}

		return "file://" + base + File.separator + curName;
	}
	
	// 4. Ensure that the app has the storage permission before writing the image to storage.
	private void ensureStoragePermission()
	{
		// The request code must match the case 2 handled in onRequestPermissionsResult.
		storagePermissionRequestCode = 2;

		// This branch runs only when write access is missing.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
		{
			// When the system asks for a rationale, a dialog is shown first; only its positive
			// button goes on to request the permission.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
			{
				String alertText = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) 
							ActivityCompat.requestPermissions(Photogallery_1598723277_bfa6bad569.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
					}
				};
				showPermissionRationale(alertText, listener);
			}
			else
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		}
        else 
		{
			// With permission already granted, the wallpaper is set for the page currently shown.
			setWallpaper(pager.getCurrentItem());
		}
	}
	
	// 5. Update the visibility of the photo's associated caption.
	private void setFragmentCaptions(int index, boolean visible, boolean animate) 
	{
		// The bounds check lets callers pass position + 1 past the last page without effect.
		if (index >= 0 && index < pagerAdapter.getCount()) 
		{
			// FragmentStatePagerAdapter returns the existing fragment for this position, or
			// creates one through getItem.
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
			if (fragment != null) 
			{
				fragment.setCaptionVisible(visible, animate);
			}
		}
	}

	// 6. Copy an image from the assets folder to an external directory.
	private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException{
		InputStream is = null;
		OutputStream os = null;
		try {
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[8192];
			int length;
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			// Exceptions are printed and rethrown, so saveImageToPictures' catch block receives
			// them.
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 7. Shows a dialog explaining why the permission is needed.
	private void showPermissionRationale(String text, DialogInterface.OnClickListener listener) {
		// OK and Cancel share one listener, which tells them apart by the button id it receives.
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(text)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	/**
	 * Copies the asset into internal storage under a name made of the current milliseconds plus
	 * the asset's extension, then wraps a provider URI in a SEND intent with a read grant; it
	 * returns null when sharing is off, the path is empty or any exception occurs.
	 */
	private Intent buildShareIntent(int index) {
		if (!shareEnabled) return null;
		
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");

		String assetPath = getPhotoAssetPath(index);
		if (assetPath != "") 
		{
			String filename = assetPath.substring(assetPath.lastIndexOf("."));
			filename = System.currentTimeMillis() + filename;

			File tmpImg = new File(getFilesDir(), filename);
			try {
				InputStream fin = getAssets().open(assetPath);
				byte[] buffer = new byte[1024];
				FileOutputStream outstr = new FileOutputStream(tmpImg);
				int len = 0;
				while ((len = fin.read(buffer, 0, buffer.length)) > 0) {
					outstr.write(buffer, 0, len);
				}
				outstr.close();
				fin.close();

				// The authority is the package name plus ".provider".
				Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tmpImg);
				sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				return sharingIntent;
			} catch (Exception e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled from share_using; a null from buildShareIntent
	 * passes through, and callers then skip startActivity.
	 */
	private Intent createShareChooser(int index) {
		if (!shareEnabled) return null;

		Intent shareIntent = buildShareIntent(index);
		if (shareIntent != null) {
			String title = getString(R.string.share_using);
			return Intent.createChooser(shareIntent, title);
		}
		return null;
	}
	
	/**
	 * Maps an index to the asset path under the gallery folder; an out-of-range index or empty
	 * entry gives "", which callers treat as no photo.
	 */
	private String getPhotoAssetPath(int photoIndex) 
	{
		String[] photos = getResources().getStringArray(R.array.Photogallery_1598723277_bfa6bad569_photo_files);
		if (photoIndex >= 0 && photoIndex < photos.length && photos[photoIndex] != "")
			return "Photogallery_1598723277_bfa6bad569/gallery_14/" + photos[photoIndex];
		else 
			return "";
	}
    
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Set true just before a direct setStream and cleared by the receiver or by an IOException, so
     * the success toast follows only wallpaper changes this activity made directly.
     */
    private boolean wallpaperPending = false;
    
	final class WallpaperChangedReceiver extends BroadcastReceiver {
		WallpaperChangedReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A wallpaper-changed broadcast with no pending request shows nothing.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	private void setWallpaper(int photoIndex) 
	{
		if (!wallpaperEnabled) return;

		// Below Gingerbread, unless the helper prefers a chooser, the asset is streamed straight
		// to WallpaperManager; every other case goes through setAsWallpaper.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) 
		{
			String assetPath = getPhotoAssetPath(photoIndex);
			if (assetPath != "") 
			{
				try 
				{
					WallpaperManager manager = WallpaperManager.getInstance(this);
					wallpaperPending = true;
					InputStream is = getResources().getAssets().open(assetPath);
					try {
						manager.setStream(is);
					} finally {
						is.close();
					}
					
					getActivityTitleForAnalytics();
				} 
				catch (IOException e) 
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} 
		else 
		{
			setAsWallpaper(photoIndex);
		}
	}

	/**
	 * Copies the photo to public storage, resolves its media-store URI and offers an ATTACH_DATA
	 * chooser so another app can apply the image.
	 */
	private void setAsWallpaper(int photoIndex) 
	{
		if (!wallpaperEnabled) return;

		String assetPath = getPhotoAssetPath(photoIndex);
		if (assetPath != "") 
		{			
			// wallpaperEnabled is always true past the early return, so the copy is named as a
			// wallpaper.
			Uri uri = saveImageToPictures(photoIndex, wallpaperEnabled);
			// Turns the file path into a media-store content URI that receiving apps can open with
			// the read and write grants added below.
			Uri uriCanonical = findOrInsertMediaUri(this, new File(uri.getPath()));
			if (uriCanonical != null) 
			{
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(uriCanonical, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				// The chooser is started in a new task.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();
				
				try 
				{
					startActivity(chooser);
				} 
				catch (ActivityNotFoundException e) 
				{
					// When no app handles the chooser, the wallpaper picker is opened if one
					// exists; otherwise the asset is streamed to WallpaperManager as in
					// setWallpaper.
					if (WallpaperHelper.hasWallpaperPicker()) 
					{
						WallpaperHelper.openWallpaperPicker(this);
					} else {
						// No app handles the chooser, so set the wallpaper directly
						try {
							if (assetPath != "") {
								try {
									wallpaperPending = true;
									InputStream is = getResources().getAssets().open(assetPath);
									try {
										WallpaperManager.getInstance(this).setStream(is);
									} finally {
										is.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException ioException) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException nullPointerException) {
							// ignored
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Replaces each unpinned detail style with its pinned counterpart; any other style id is
	 * returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	protected boolean isDetailActivity() { return true; }

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1598723277_bfa6bad569_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static helper with the "material" key.
		return parentNavigator.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	// ===========================================================================
    // Activity overrides
	// ===========================================================================
    
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		
		setToolbarTitle(R.string.Photogallery_1598723277_bfa6bad569_activity_title);
        // After recreation the saved flag wins, defaulting to true; on first launch the configured
        // default applies.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionsVisible = captionsEnabled;

        viewerSettings = PhotoSettings.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must happen before any wallpaper request so the success toast can fire; onDestroy
		// unregisters it.
		registerReceiver(wallpaperChangedReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);

		// Converts 16 dp to pixels, e.g. 32 px at density 2.0, truncated to int for the page
		// margin.
		float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin((int )pixels);

		pager.setAdapter(pagerAdapter);		
		// The activity itself receives scroll and selection events to keep captions in sync.
		pager.setOnPageChangeListener(this);

		if (restoreIndexFromIntent) {
			Bundle bundle = getIntent().getExtras();
			int photoIndex = -1;
			if (bundle != null)
				photoIndex = bundle.getInt("index_position", -1);
			
			if(photoIndex != -1)
				pager.setCurrentItem(photoIndex, false);
		}

		// Loads the content ad into contentAdLayout; onDelayedAdLoad repeats the same call.
		AdLoader.loadAd(this, ((LinearLayout) findViewById(R.id.contentAdLayout)), AdSettings.AdPlacements.CONTENT);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.loadAd(this, ((LinearLayout) findViewById(R.id.contentAdLayout)), AdSettings.AdPlacements.CONTENT);
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores caption state before the superclass restores the rest of the saved state.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
        // Persists caption visibility under the same key that onCreate and onRestoreInstanceState
        // read.
        if (savedInstanceState != null)
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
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
	public void onPause() {
		super.onPause();      
	}
	
	 @Override
	public void onResume() {
		super.onResume();        
    }
	 
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// Only a grant sets the wallpaper for the current page; a denial or an empty
				// result does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Items removed here follow the flags fixed at construction, so each menu shows only
        // enabled actions.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code rather than inflated, always shown as a toolbar action with
            // its own icon.
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper: {
				ensureStoragePermission();
				return true;
			}
			case R.id.share: {
				int photoIndex = pager.getCurrentItem();
				Intent shareIntent = createShareChooser(photoIndex);
				if (shareIntent != null) startActivity(shareIntent);
				return true;
			}
			case R.id.captions: {
				// Flips the shared flag; the current page animates, and every other fragment still
				// held in the cache updates without animation.
				captionsVisible = !captionsVisible;

				int currentIndex = pager.getCurrentItem();
				setFragmentCaptions(currentIndex, captionsVisible, true);
				
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
					// Cleared weak references return null and are skipped by the null check below.
					if (reference != null) {
						cached = reference.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					
					if (i != currentIndex && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}

				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);				
		
		// Group 1: wallpaper, group 3: share
		if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

		if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int photoIndex = pager.getCurrentItem();
		// Group 2 is consumed with no action, and unknown groups fall through to the superclass.
		if (photoIndex != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperEnabled) ensureStoragePermission();
					break;
				}
				case 2:
					break;
				case 3: {
					if (shareEnabled) {
						Intent shareIntent = createShareChooser(photoIndex);
						if (shareIntent != null) startActivity(shareIntent);
					}
					break;
				}
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
    public void onBackPressed() {
		super.onBackPressed();
    }

	// ===========================================================================
	// Inner classes
	// ===========================================================================

    // 1. The ViewPager Adapter
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keyed by page position let caption toggles reach live fragments without
         * keeping destroyed ones in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) 
		{
            super(fm);
        }
        
        @Override
		public Fragment getItem(int index) {
            // getCount comes from the files array, so the titles and captions arrays need at least
            // as many entries for every index.
            Fragment fragment = null;

			Resources resources = getResources();
			if (resources != null) 
			{
				String[] photos = resources.getStringArray(R.array.Photogallery_1598723277_bfa6bad569_photo_files);
				String[] titles = resources.getStringArray(R.array.Photogallery_1598723277_bfa6bad569_photo_titles);
				String[] captions = resources.getStringArray(R.array.Photogallery_1598723277_bfa6bad569_photo_captions);
				
				// A fragment is built only when all three arrays are present; it receives the
				// current caption flag and the shared viewer settings.
				if (photos != null && titles != null && captions != null) {
					fragment = PhotoViewerFragment.newInstance("Photogallery_1598723277_bfa6bad569/gallery_14/" + photos[index], titles[index], captions[index], captionsVisible, viewerSettings);
				}
			}
			return fragment;
		}

        @Override
		public int getCount() {
			return getResources().getStringArray(R.array.Photogallery_1598723277_bfa6bad569_photo_files).length;
		}
        
        @Override
		public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {

                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;

                // A new fragment for a position clears and replaces any older reference at that
                // position.
                WeakReference<Fragment> fragmentReference =  fragmentCache.get(position);
                if ( fragmentReference != null) {
                    fragmentReference.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
		public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);            
            // The reference is cleared but its map entry stays, so later lookups return null
            // rather than the destroyed fragment.
            WeakReference<Fragment> fragmentReference =  fragmentCache.get(position);
           if (fragmentReference != null) {
                fragmentReference.clear();
           }
        }
    }
	
	// ===========================================================================
	// Page change listener
	// ===========================================================================
	
	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
		// Both the current page and the next one can be on screen while scrolling, so both get the
		// caption state without animation.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Resets the pager's currentView before syncing captions on the newly selected page.
		pager.currentView = null;
		setFragmentCaptions(position, captionsVisible, false);
	}
}
