/*
 * Shows a swipeable gallery of photos bundled as app assets, one PhotoViewerFragment per page,
 * with menu actions to toggle captions, set the current photo as wallpaper or share it. Photo file
 * names, titles and captions come from three parallel string arrays indexed by page position; the
 * adapter builds fragments from them and keeps weak references so a caption toggle can reach pages
 * that are alive. Setting a wallpaper first checks write-storage permission (request code 2,
 * resumed in onRequestPermissionsResult), then either copies the photo into a public pictures
 * folder and offers a "set as" chooser, or streams the asset straight to WallpaperManager. Sharing
 * copies the asset into private storage and exposes it through a provider URI.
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

public class Photogallery_1598952118_6ca46cd2b1 extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity shares one helper; only isParentReachable uses
	 * it.
	 */
	private static ParentHelper parentHelper = new ParentHelper();
	/**
	 * Reads and clears the activity's wallpaperSetPending flag, so a wallpaper change broadcast
	 * shows the success toast once and later changes made elsewhere show nothing.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
	/**
	 * Supplies one PhotoViewerFragment per entry of the photo file array and records the fragment
	 * last placed at each position.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak so this map never keeps a destroyed fragment alive; onOptionsItemSelected reads it
		 * to push caption state to pages other than the current one.
		 */
		Map<Integer, WeakReference<Fragment>> pages = new HashMap<>();
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The entry stays in the map but is emptied, so later reads get null from
			// reference.get() and skip that page.
			WeakReference<Fragment> reference = pages.get(position);
			if (reference != null) reference.clear();
		}
		@Override
		public int getCount() {
			// Re-read on every call; the length of the file array alone sets the page count, so
			// the title and caption arrays must be at least as long or getItem fails on the index.
			String[] files = getResources().getStringArray(R.array.Photogallery_1598952118_6ca46cd2b1_photo_files);
			return files.length;
		}
		@Override
		public Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null) {
				String[] files = res.getStringArray(R.array.Photogallery_1598952118_6ca46cd2b1_photo_files);
				String[] titles = res.getStringArray(R.array.Photogallery_1598952118_6ca46cd2b1_photo_titles);
				String[] captions = res.getStringArray(R.array.Photogallery_1598952118_6ca46cd2b1_photo_captions);
				if (files != null && titles != null && captions != null) {
					// Uses the same folder prefix as getAssetPath; current caption state and
					// settings are passed in so a page created after a toggle starts in the new
					// state.
					return PhotoViewerFragment.newInstance("Photogallery_1598952118_6ca46cd2b1/gallery_18/" + files[position], titles[position], captions[position], captionsVisible, photoSettings);
				}
			}
			return null;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either a fragment the FragmentManager already holds or one built by
			// getItem; in both cases the stale reference is cleared and replaced, and the cast
			// relies on every page being a PhotoViewerFragment.
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> reference = pages.get(position);
				if (reference != null) {
					reference.clear();
				}
				pages.put(position, new WeakReference<>(photoViewerFragment));
			}
			return fragment;
		}
	}
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedIndex = -1;
	/**
	 * Set to 2 before the rationale dialog so the dialog's callback requests permission with the
	 * code onRequestPermissionsResult handles.
	 */
	private int storageRequestCode;
	/**
	 * While false, onCreate ignores any index_position extra and the pager opens on its default
	 * page.
	 */
	private boolean scrollToIndex = false;
	/**
	 * Gates both wallpaper methods and the wallpaper entries in the options and context menus.
	 */
	private boolean wallpaperAllowed = !WallpaperSupport.isDisabled();
	private boolean shareAllowed = true;
	private boolean captionsAllowed = true;
	private final WallpaperChangeReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private boolean wallpaperSetPending = false;
	/**
	 * Initial value only; onCreate overwrites it from saved state or captionsAllowed.
	 */
	private boolean captionsVisible = captionsAllowed;
	private PhotoSettings photoSettings = null;
	/**
	 * Maps a position to its asset path, e.g. if files[0] is "a.jpg", position 0 gives the gallery
	 * prefix plus "a.jpg"; out-of-range positions give "", which callers check to skip their work.
	 */
	private String getAssetPath(int position) {
		Resources res = getResources();
		String[] files = res.getStringArray(R.array.Photogallery_1598952118_6ca46cd2b1_photo_files);
		if (position >= 0 && position < files.length) {
			String photoPath = files[position];
			if (photoPath != "") return "Photogallery_1598952118_6ca46cd2b1/gallery_18/" + photoPath;
		}
		return "";
	}
	/**
	 * On API 9 and later, or when WallpaperHelper prefers a chooser, delegates to setAsWallpaper;
	 * otherwise streams the asset directly into WallpaperManager.
	 */
	private void setWallpaper(int position) {
		if (wallpaperAllowed) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
				setAsWallpaper(position);
			} else {
				String photoPath = getAssetPath(position);
				if (photoPath != "") {
					try {
						// Raised before setStream so the change broadcast finds it set; lowered
						// again on IOException so a later unrelated change shows no toast.
						wallpaperSetPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try {
							wpm.setStream(is);
						} finally {
							is.close();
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
	 * Copies the photo into a public pictures folder, gets a MediaStore content URI for that copy,
	 * and asks the user which app should use it; if no app answers the chooser it falls back to
	 * the system wallpaper picker, then to streaming the asset directly.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperAllowed) {
			String photoPath = getAssetPath(position);
			if (photoPath != "") {
				Uri dstUri = copyToPictures(position, wallpaperAllowed);
				Uri attachedUri = findOrInsertMediaUri(this, new File(dstUri.getPath()));
				if (attachedUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(attachedUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The receiving app reads the photo through the content URI, so read and write
					// grants are attached to the intent.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// Needed when starting an activity outside the current task, so the chooser
					// opens in a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						if (WallpaperHelper.hasWallpaperPicker()) {
							WallpaperHelper.openWallpaperPicker(this);
						} else {
							try {
								if (photoPath != "") {
									try {
										wallpaperSetPending = true;
										InputStream is = getResources().getAssets().open(photoPath);
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										try {
											wpm.setStream(is);
										} finally {
											is.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ne) {}
						}
					}
				}
			}
		}
	}
	/**
	 * Without write-storage permission this either shows a rationale dialog whose OK button
	 * requests it, or requests it at once; both branches return, and the wallpaper is set later
	 * from onRequestPermissionsResult when permission is granted.
	 */
	private void onSetWallpaperClicked() {
		storageRequestCode = 2;
		int hasStoragePermission = ContextCompat.checkSelfPermission(this,
		Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showRationale(getString(R.string.file_save_permission_request),
							  new DialogInterface.OnClickListener() {
									  @Override
									  public void onClick(DialogInterface dialog, int which) {
										  if (which == DialogInterface.BUTTON_POSITIVE) {
											  ActivityCompat.requestPermissions(Photogallery_1598952118_6ca46cd2b1.this,
																				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
																				storageRequestCode);
										  }
									  }
								  });
				return;
			} else {
				ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				return;
			}
		}
		setWallpaper(pager.getCurrentItem());
	}
	private Uri copyToPictures(int position, boolean forWallpaper) {
		final String assetPath = getAssetPath(position);
		File dstFile = null;
		if (assetPath != "") {
			Uri srcUri = Uri.parse(assetPath);
			if (srcUri != null) {
				final String srcPath = srcUri.getLastPathSegment();
				final String srcExt = srcPath.substring(srcPath.lastIndexOf("."));
				String dstMetaName = srcPath;
				String dstExt = srcExt;
				if (forWallpaper) {
					if (srcPath != null && !"".equals(srcPath)) {
						dstExt = srcPath.substring(srcPath.lastIndexOf("."));
						dstMetaName = "wallpaper";
					} else {
						dstMetaName = "wallpaper";
						dstExt = ".jpg";
					}
				} else if (srcPath == null || "".equals(srcPath)) {
					dstMetaName = "image";
					dstExt = ".jpg";
				}
				final File destDir;
				// API 8 and later have a public pictures directory; older builds assemble the same
				// path from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					final File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					destDir = new File(picturesDir, File.separator + "Hunter x Hunter Pic's");
				} else {
					final String picturesPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures";
					destDir = new File(picturesPath + File.separator + "Hunter x Hunter Pic's");
				}
				// Creates the target subfolder on first use.
				if (!destDir.exists()) destDir.mkdirs();
				String dstPath = null;
				String dstDirPath = destDir.getAbsolutePath();
				if (dstDirPath != null) {
					// Picks a name not already taken, so earlier copies are never overwritten.
					dstPath = uniqueFileUri(dstDirPath, dstMetaName, dstExt);
				}
				Uri dstUri = null;
				if (dstPath != null) {
					dstUri = Uri.parse(dstPath);
					if (dstUri != null) dstFile = new File(dstUri.getPath());
				}
				if (dstFile != null) {
					try {
						AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetPath);
						copyAsset(afd, dstFile);
						// Asks the media scanner to index the new file so gallery apps can see it;
						// a failed copy is only printed, and dstUri is still returned.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return dstUri;
			}
		}
		return null;
	}
	/**
	 * Streams the asset to the file in 8 KB chunks, closes both streams in finally and rethrows
	 * any read, write or close error to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File dstFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));
			int length = -1;
			byte[] buffer = new byte[8192];
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * Looks for a MediaStore image row whose _data column equals the file's absolute path and
	 * returns its content URI; if none exists and the file is on disk, inserts a row for it, and
	 * returns null when neither works.
	 */
	private static Uri findOrInsertMediaUri(Context context, File uriFile) {
		String realPath = uriFile.getAbsolutePath();
		ContentResolver cr = context.getContentResolver();
		Uri newFileUri = null;
		Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{"_id"}, "_data=? ",
							new String[]{realPath}, null);
		if (c != null && c.moveToFirst()) {
			int newFileId = c.getInt(c.getColumnIndex("_id"));
			newFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(newFileId));
			c.close();
			return newFileUri;
		} else {
			if (uriFile.exists()) {
				ContentValues values = new ContentValues();
				values.put("_data", realPath);
				newFileUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			if (c != null) c.close();
			return newFileUri;
		}
	}
	/**
	 * Adds a counter before the extension until the name is free, e.g. with "wallpaper.jpg" and
	 * "wallpaper1.jpg" present, it returns the URI for "wallpaper2.jpg".
	 */
	private static String uniqueFileUri(String dir, String fileName, String ext) {
		String appendix = fileName + ext;
		File newFile = new File(dir, appendix);
		int i = 0;
		while (newFile.exists()) {
			i++;
			appendix = fileName + i + ext;
			newFile = new File(dir, appendix);
		}
		return "file://" + dir + File.separator + appendix;
	}
	/**
	 * Range check rejects the position+1 requested by onPageScrolled on the last page; going
	 * through instantiateItem also refreshes the adapter's weak reference for the position.
	 */
	private void updateFragment(int position, boolean captionState, boolean applySettings) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment photoViewerFragment =
				(PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (photoViewerFragment != null) {
				photoViewerFragment.setCaptionVisible(captionState, applySettings);
			}
		}
	}
	/**
	 * The same listener serves both buttons, so the callback must tell them apart by the button
	 * code it receives.
	 */
	private void showRationale(String message, DialogInterface.OnClickListener withOk) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, withOk).setNegativeButton(android.R.string.cancel, withOk);
		dialog.create().show();
	}
	/**
	 * Copies the asset into private app storage under a name made of the current millisecond count
	 * plus the original extension, then exposes it through FileProviderWrapper with the package
	 * name plus ".provider" as authority; any failure returns null, and callers then do nothing.
	 */
	private Intent createShareIntent(int position) {
		if (shareAllowed) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			File photoFile;
			String photoPath = getAssetPath(position);
			if (photoPath != "") {
				String extension =  photoPath.substring(photoPath.lastIndexOf("."));
				String fileName = (System.currentTimeMillis() + extension);
				photoFile = new File(getFilesDir(), fileName);
				try {
					InputStream is = getAssets().open(photoPath);
					int size = 0;
					byte[] buffer = new byte[1024];
					FileOutputStream fos = new FileOutputStream(photoFile);
					// Copies in 1 KB chunks until read reports no more bytes.
					while ((size = is.read(buffer, 0, buffer.length)) > 0) {
						fos.write(buffer, 0, size);
					}
					fos.close();
					is.close();
					Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
					return shareIntent;
				} catch (Exception ex) {
					return null;
				}
			}
		}
		return null;
	}
	/**
	 * Wraps the share intent in a titled chooser, passing on a null when no share intent could be
	 * built.
	 */
	private Intent createShareChooser(int position) {
		if (shareAllowed) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null) {
				String chooserTitle = getString(R.string.share_using);
				return Intent.createChooser(shareIntent, chooserTitle);
			}
		}
		return null;
	}
	// scroll state changed
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	// page scrolled: refresh the visible page and the next one
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragment(position, captionsVisible, false);
		// updateFragment ignores a position past the last page, so this second call does nothing
		// on the final page.
		updateFragment(position + 1, captionsVisible, false);
	}
	// page selected
	@Override
	public final void onPageSelected(int position) {
		pager.currentView = null;
		updateFragment(position, captionsVisible, false);
	}
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	/**
	 * Swaps the unpinned toolbar styles for their pinned counterparts and leaves any other style
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		if (result	== R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}
	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		return res.getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	@Override
	protected boolean isParentReachable() {
		// Checks whether the parent screen can be reached for the "material" variant through the
		// shared static helper.
		return parentHelper.isReachable(this, "material");
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return  getString(R.string.Photogallery_1598952118_6ca46cd2b1_activity_title);
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1598952118_6ca46cd2b1_activity_title);
		// A restored activity reads "CaptionState", defaulting to shown; a fresh start uses
		// captionsAllowed.
		captionsVisible = (savedInstanceState != null)
						  ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;
		photoSettings = PhotoSettings.getInstance(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, intentFilter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages, e.g. 32 px on a screen with density
		// 2.0.
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
														16.0F, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		// Set before the optional jump to a starting page, so that jump also reaches
		// onPageSelected.
		pager.setOnPageChangeListener(this);
		if (scrollToIndex) {
			Bundle extras = getIntent().getExtras();
			int imageId = (extras != null) ? extras.getInt("index_position", -1) : -1;
			if (imageId != -1) {
				pager.setCurrentItem(imageId, false);
			}
		}
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperAllowed) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareAllowed) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int position = pager.getCurrentItem();
		if (position != -1) {
			// Group ids match onCreateContextMenu: 1 sets the wallpaper and 3 shares; group 2 is
			// consumed without any action.
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperAllowed) onSetWallpaperClicked();
				return true;
			case 2:
				return true;
			case 3:
				if (shareAllowed) {
					Intent shareIntent = createShareChooser(position);
					if (shareIntent != null) startActivity(shareIntent);
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restores the same key onCreate reads, so caption state survives a restart by either
			// route.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver is released with the activity.
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Saved under the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
	String[] permissions, 	int[] grantResults) {
		switch (requestCode) {
		case 2:
			// An empty result array, as from a cancelled request, counts as denial, and nothing is
			// shown to the user.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pager.getCurrentItem());
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsAllowed) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareAllowed) {
			// Added in code instead of in the menu resource, so the share action always appears as
			// a toolbar icon when sharing is allowed.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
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
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		final int position = pager.getCurrentItem();
		switch (menuItem.getItemId()) {
		case R.id.captions:
			// The current page applies the change with settings; other pages still held by weak
			// references just update visibility, and pages created later take the new state from
			// getItem.
			captionsVisible = !captionsVisible;
			updateFragment(position, captionsVisible, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				// Positions without a recorded or live fragment give null here and are skipped
				// below.
				WeakReference<Fragment> reference = pagerAdapter.pages.get(i);
				PhotoViewerFragment fragment = (reference != null) ? (PhotoViewerFragment) reference.get() : null;
				if (i != position && fragment != null) {
					fragment.setCaptionVisible(captionsVisible, false);
				}
			}
			return true;
		case R.id.set_as_wallpaper:
			onSetWallpaperClicked();
			return true;
		case R.id.share:
			Intent shareChooser = createShareChooser(position);
			if (shareChooser != null) startActivity(shareChooser);
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
