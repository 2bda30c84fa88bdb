/*
 * Shows a swipeable gallery of image assets, one PhotoViewerFragment for each entry of the
 * photo_files string array, with matching title and caption arrays. onCreate attaches
 * PhotoPagerAdapter to the PhotoViewPager and registers for wallpaper-changed broadcasts. Page
 * callbacks and the captions menu item push the shared captionsVisible flag into fragments through
 * refreshFragment and the adapter's weak fragment map. Wallpaper requests pass a
 * storage-permission check, then either stream the asset straight to WallpaperManager or copy it
 * into a public Pictures folder and offer a "set as" chooser. Sharing copies the asset into
 * private files and sends it through a FileProvider URI.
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

public class Photogallery_1598722581_db27c162e9 extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Toasts only while wallpaperSetPending is true, so a wallpaper change made elsewhere shows
	 * nothing. Clearing the flag limits it to one toast per set.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		public final void onReceive(Context context, Intent intent)
		{
			if (Photogallery_1598722581_db27c162e9.this.wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Photogallery_1598722581_db27c162e9.this.wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Builds one PhotoViewerFragment per photo and keeps weak references to live ones keyed by
	 * position, so the captions toggle can reach pages other than the current one without keeping
	 * them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps a position to the last fragment instantiated there; entries are cleared but never
		 * removed, so a lookup can return a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;

		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			// Clearing the reference after the superclass destroys the page makes later lookups
			// for this position see null rather than a detached fragment.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> reference = fragmentRefs.get(position);
			if (reference != null)
				reference.clear();
		}

		public final int getCount()
		{
			// The array is read on every call; getItem indexes the title and caption arrays with
			// the same position, so they must be at least this long.
			return getResources().getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_files).length;
		}

		public final Fragment getItem(int position)
		{
			Resources resources = getResources();
			if (resources != null)
			{
				String files[] = resources.getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_files);
				String titles[] = resources.getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_titles);
				String captions[] = resources.getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_captions);
				if ((files != null) && (titles != null) && (captions != null))
				{
					// Uses the same folder prefix as getPhotoPath, so the viewer and the save and
					// share code open the same asset.
					String photoPath = "Photogallery_1598722581_db27c162e9/gallery_5/" + files[position];
					// captionsVisible is read when the fragment is created, so a page built after
					// a toggle starts in the current caption state.
					return PhotoViewerFragment.newInstance(photoPath, titles[position], captions[position], captionsVisible, photoSettings);
				} else
				{
					return null;
				}
			} else
			{
				return null;
			}
		}

		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass hands back the fragment already held for this position when there is
			// one, so this also runs when refreshFragment calls it just to look a page up.
			Object item = super.instantiateItem(container, position);
			if (item != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment)item;
				WeakReference<Fragment> reference = fragmentRefs.get(position);
				// The older reference is cleared before it is replaced, so only the newest
				// fragment for the position is tracked.
				if (reference != null)
					reference.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return item;
		}

		public PhotoPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
			fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		}
	}


	/**
	 * Set to 2 before a rationale-driven request; onRequestPermissionsResult matches the literal
	 * 2, so the two must stay equal.
	 */
	private int storagePermissionRequestCode;
	int selectedIndex;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * When true, onCreate opens the page named by the "index_position" intent extra; the
	 * constructor sets it to false.
	 */
	private boolean useIndexExtra;
	private boolean wallpaperEnabled;
	private boolean shareEnabled;
	private boolean captionsEnabled;
	PhotoViewPager pager;
	private final BroadcastReceiver wallpaperReceiver;
	/**
	 * Raised just before a direct WallpaperManager write, and lowered either on failure or when
	 * the receiver sees the change broadcast.
	 */
	private boolean wallpaperSetPending;
	/**
	 * Caption state shared by all pages; saved under the "CaptionState" key and restored in both
	 * onCreate and onRestoreInstanceState.
	 */
	private boolean captionsVisible;
	/**
	 * Assigned in onCreate before the pager gets its adapter, so getItem passes the assigned value
	 * to each fragment.
	 */
	private PhotoSettings photoSettings;
	private static AndromoActivity.ParentHelper parentChecker = new AndromoActivity.ParentHelper();

	public Photogallery_1598722581_db27c162e9()
	{
		selectedIndex = -1;
		useIndexExtra = false;
		// Wallpaper actions and menu items stay on unless WallpaperSupport reports them disabled;
		// the value is fixed at construction.
		wallpaperEnabled = !WallpaperSupport.isDisabled();
		shareEnabled = true;
		captionsEnabled = true;
		wallpaperReceiver = new WallpaperChangedReceiver();
		wallpaperSetPending = false;
		captionsVisible = captionsEnabled;
		photoSettings = null;
	}

	/**
	 * Copies the asset into a Pictures subfolder under a free name and asks the media scanner to
	 * index it. When forWallpaper is true the base name is "wallpaper"; otherwise the asset's own file
	 * name is used. An IOException from the copy is only printed, so a non-null target URI is
	 * returned either way.
	 */
	private Uri saveToPictures(int position, boolean forWallpaper)
	{
		String assetPath = getPhotoPath(position);
		// getPhotoPath returns an empty string for an invalid position or empty entry, and nothing
		// is copied then.
		if (assetPath == "")
		{
			return null;
		}
		Uri srcUri = Uri.parse(assetPath);
		if (srcUri == null)
			return null;
		String srcName = srcUri.getLastPathSegment();
		// The extension keeps its dot and comes from the last dot, e.g. "a.b.png" gives ".png".
		String srcExt = srcName.substring(srcName.lastIndexOf("."));
		String dstExt;
		String dstName;
		if (forWallpaper)
		{
			if (srcName != null && !srcName.equals(""))
			{
				dstExt = srcName.substring(srcName.lastIndexOf("."));
				dstName = "wallpaper";
			} else
			{
				dstName = "wallpaper";
				dstExt = ".jpg";
			}
		} else
		{
			if (srcName != null && !srcName.equals(""))
			{
				dstExt = srcExt;
				dstName = srcName;
			} else
			{
				dstName = "image";
				dstExt = ".jpg";
			}
		}
		File destDir;
		// From API 8 the public Pictures directory is used; older versions build the same Pictures
		// path under external storage by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
		else
			destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
		// Creates the folder and any missing parents before uniqueFilePath probes it for a free
		// name.
		if (!destDir.exists())
			destDir.mkdirs();
		String dstPath = destDir.getAbsolutePath();
		if (dstPath != null)
			dstPath = uniqueFilePath(dstPath, dstName, dstExt);
		Uri dstUri = null;
		File targetFile = null;
		if (dstPath != null)
		{
			dstUri = Uri.parse(dstPath);
			if (dstUri != null) {
				targetFile = new File(dstUri.getPath());
			}
		}

		if (targetFile != null)
	    {
			try
			{
				// AssetManager.openFd works only on assets stored uncompressed in the package; a
				// compressed asset makes it throw an IOException, which is caught below.
				AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
				copyAssetToFile(afd, targetFile);
				// Asks the media scanner to index the new file; findMediaUri still inserts a row
				// itself when its query finds none.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
				sendBroadcast(intent);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
	    }

		return dstUri;
	}

	/**
	 * Looks up the MediaStore image row whose _data column equals the file's absolute path and
	 * returns its content URI. With no row but an existing file it inserts a row holding just that
	 * path and returns the inserted URI; with neither it returns null.
	 */
	private static Uri findMediaUri(Context context, File file)
	{
		String path = file.getAbsolutePath();
		String[] projection = new String[] {
				"_id"
		};
		Cursor cursor = context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[] {
				path
		}, null);
		if (cursor != null && cursor.moveToFirst())
		{
			// Appends the row id to the images content URI, e.g. id 42 gives the external images
			// URI followed by /42.
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			return Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null)
			cursor.close();
		if (!file.exists())
			return null;
		ContentValues values = new ContentValues();
		values.put("_data", path);
		return context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private static String uniqueFilePath(String dir, String baseName, String ext)
	{
		String fileName = baseName + ext;
		int i = 0;
		File file = new File(dir, fileName);
		while (file.exists())
		{
			i++;
			fileName = baseName + i + ext;
			file = new File(dir, fileName);
		}

		return "file://" + dir + File.separator + fileName;
	}

	/**
	 * Checks WRITE_EXTERNAL_STORAGE first because openSetAsWallpaper copies the asset into public
	 * storage. When granted it sets the wallpaper at once. Otherwise it requests the permission,
	 * showing the rationale dialog first when the system asks for one, and
	 * onRequestPermissionsResult resumes with setWallpaper after a grant.
	 */
	private void requestStoragePermissionThenSetWallpaper()
	{
		storagePermissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
				{
					public final void onClick(DialogInterface dialog, int which)
					{
						// The same listener serves both dialog buttons, so the negative button does
						// nothing.
						if (which == DialogInterface.BUTTON_POSITIVE)
							ActivityCompat.requestPermissions(Photogallery_1598722581_db27c162e9.this, new String[] {
									Manifest.permission.WRITE_EXTERNAL_STORAGE
							}, storagePermissionRequestCode);
					}
				}
						);
			} else
			{
				// The literal 2 must match the request code that onRequestPermissionsResult
				// checks.
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 2);
			}
		} else
		{
			setWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Positions outside 0 to count - 1 are ignored, which covers position + 1 past the last page
	 * in onPageScrolled. instantiateItem returns the adapter's existing fragment or creates one,
	 * and the caption state is then pushed into it.
	 */
	private void refreshFragment(int position, boolean visible, boolean animate)
	{
		if (position >= 0)
		{
			if (position < pagerAdapter.getCount())
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
				if (fragment != null)
				{
					fragment.setCaptionVisible(visible, animate);
				}
			}
		}
	}

	/**
	 * Streams the descriptor's bytes to the file in 8 KiB chunks and closes both streams in
	 * finally. An IOException from the copy or the close is printed and rethrown to
	 * saveToPictures.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File file)
	throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte buffer[] = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			int length;
			while ((length = in.read(buffer)) != -1)
				out.write(buffer, 0, length);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException closeException)
			{
				closeException.printStackTrace();
				throw closeException;
			}
		}
	}

	/**
	 * Builds a support AlertDialog whose OK and Cancel buttons both call the given listener;
	 * dismissing with back calls neither.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
	{
		(new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
	}

	/**
	 * Copies the asset into private storage under a millisecond timestamp plus the original
	 * extension, for example 123456.png. It then exposes the copy through the "<package>.provider"
	 * FileProvider authority, with read permission granted so the receiving app can read the
	 * stream. Any failure yields null.
	 */
	private Intent createShareIntent(int position)
	{
		Intent intent;
		if (shareEnabled)
			if ((intent = new Intent(Intent.ACTION_SEND)) != null)
			{
				intent.setType("image/*");
				String photoPath = getPhotoPath(position);
				if (photoPath != "")
				{
					String extension = photoPath.substring(photoPath.lastIndexOf("."));
					String fileName = System.currentTimeMillis() + extension;
					File photoFile = new File(getFilesDir(), fileName);
					try {
						InputStream in = getAssets().open(photoPath);
						byte buffer[] = new byte[1024];
						FileOutputStream out = new FileOutputStream(photoFile);
						int size;
						while ((size = in.read(buffer, 0, buffer.length)) > 0) 
						{
							out.write(buffer, 0, size);
						}
						out.close();
						in.close();
						Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);
						// Grants the receiving app temporary read access to the content URI,
						// without which it could not open the stream.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.putExtra(Intent.EXTRA_STREAM, shareUri);
						return intent;
					} catch (Exception e) {
						return null;
					}
				} else
				{
					return null;
				}
			} else
			{
				return null;
			}
		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled share_using. It returns null when sharing is off
	 * or the intent could not be built, and both callers check for null before startActivity.
	 */
	private Intent createShareChooser(int position)
	{
		if (shareEnabled)
		{
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null)
			{
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else
			{
				return null;
			}
		} else
		{
			return null;
		}
	}

	/**
	 * Maps a page position to its asset path under the gallery folder. It returns the empty string
	 * for a position outside the array or an empty entry, and callers test for that string before
	 * opening anything.
	 */
	private String getPhotoPath(int position)
	{
		String files[] = getResources().getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_files);
		if (position >= 0 && position < files.length && files[position] != "")
		{
			return "Photogallery_1598722581_db27c162e9/gallery_5/" + files[position];
		}
		return "";
	}

	/**
	 * Streams the asset straight to WallpaperManager only below API 9 and only when
	 * WallpaperHelper does not prefer a chooser; every other case goes through openSetAsWallpaper.
	 * On the direct path wallpaperSetPending is raised before the write so the change broadcast
	 * brings the success toast, and lowered with a failure toast if the open or write throws.
	 */
	private void setWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser())
			{
				String photoPath = getPhotoPath(position);
				if (photoPath != "")
				{
					try
					{
						wallpaperSetPending = true;
						InputStream in = getResources().getAssets().open(photoPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(in);
						}
						finally
						{
							// The stream is closed even when setStream throws, and that
							// IOException then reaches the outer catch.
							in.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else
			{
				openSetAsWallpaper(position);
			}
		}
	}

	/**
	 * Saves the asset to Pictures, resolves its media-store URI and offers an ACTION_ATTACH_DATA
	 * "set as" chooser. When no activity handles the chooser it falls back to the system wallpaper
	 * picker, and failing that it writes the asset to WallpaperManager directly.
	 */
	private void openSetAsWallpaper(int position) {
		if (wallpaperEnabled)
		{
			String photoPath = getPhotoPath(position);
			if (photoPath == "")
			{
				return;
			}
			// wallpaperEnabled is true inside this branch, so the copy is always named after
			// "wallpaper".
			Uri pictureUri = saveToPictures(position, wallpaperEnabled);
			// The file URI's path is the absolute path that the media-store query matches against
			// _data.
			Uri mediaUri = findMediaUri(this, new File(pictureUri.getPath()));
			if (mediaUri != null)
			{
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(mediaUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				try {
					startActivity(chooser);
					return;
				} catch (ActivityNotFoundException e) {

					if (WallpaperHelper.hasWallpaperPicker())
					{
						WallpaperHelper.openWallpaperPicker(this);
						return;
					}
					// No "set as" handler available: set the wallpaper directly
					try {
						if (photoPath != "") {
							try {
								wallpaperSetPending = true;
								InputStream in = getResources().getAssets().open(photoPath);
								try {
									WallpaperManager.getInstance(this).setStream(in);
								} finally {
									in.close();
								}
								getActivityTitleForAnalytics();
								return;
							} catch (IOException ex) {
								wallpaperSetPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								return;
							}
						}
					} catch (NullPointerException ne) {
						return;
					}
				}
			}
		}
	}

	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1598722581_db27c162e9_activity_title);
	}

	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}
	protected int getDetailOverridesResId()
	{
		int resId = super.getDetailOverridesResId();
		// Maps each unpinned detail style to its pinned counterpart, e.g. UnpinnedNoImage becomes
		// PinnedNoImage; any other style passes through unchanged.
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
			resId = R.style.DetailOverrides_PinnedNoImage;
		return resId;
	}
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	public final void onPageScrollStateChanged(int state)
	{
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Refreshes both position and position + 1.
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}

	protected boolean isDetailActivity()
	{
		return true;
	}

	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	protected boolean isToolbarEnabled()
	{
		return true;
	}

	public void onBackPressed()
	{
		super.onBackPressed();
	}
	public final void onPageSelected(int position)
	{
		// Clears the pager's pending page before refreshing the caption state of this page.
		pager.currentView = null;
		refreshFragment(position, captionsVisible, false);
	}

	public boolean onContextItemSelected(MenuItem item)
	{
		int position = pager.getCurrentItem();
		if (position != -1)
		{
			// Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
			// Group 2 is consumed without action, and any other group goes to the superclass.
			switch (item.getGroupId())
			{
			default:
				return super.onContextItemSelected(item);

			case 1:
				if (wallpaperEnabled)
				{
					requestStoragePermissionThenSetWallpaper();
				}
				break;

			case 2:
				break;

			case 3:
				if (shareEnabled)
				{
					Intent shareIntent = createShareChooser(position);
					if (shareIntent != null)
						startActivity(shareIntent);
				}
				break;
			}
			return true;
		} else
		{
			return super.onContextItemSelected(item);
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1598722581_db27c162e9_activity_title);
		// Saved caption state takes precedence over the default, and an absent key reads as true.
		captionsVisible = savedInstanceState!=null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		photoSettings = PhotoSettings.getInstance(this);
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager)findViewById(R.id.pager);
		// 16dp becomes 32 px at density 2.0.
		int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		// Routes page scrolls and selections to this activity, which refreshes caption state
		// through refreshFragment.
		pager.setOnPageChangeListener(this);
		int index;
		if (useIndexExtra)
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// -1 means no extra, so the pager stays on its first page.
				index = extras.getInt("index_position", -1);
			} else {
				index = -1;
			}
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		View adView = findViewById(R.id.contentAdLayout);
		// Loads the content-placement ad into contentAdLayout; onDelayedAdLoad repeats the same
		// call.
		AdLoader.loadAd(this, (LinearLayout) adView, AdSettings.AdPlacements.CONTENT);
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			// Items for features that are turned off are removed from the inflated menu.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{
			// Adds share under R.id.share, the id onOptionsItemSelected matches, as an
			// always-visible toolbar action.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		View adView = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, (LinearLayout) adView, AdSettings.AdPlacements.CONTENT);
	}

	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(wallpaperReceiver);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		int id = item.getItemId();
			// The captions item flips the shared flag, animates the current page and updates every
			// other tracked fragment without animation.
			if (id != R.id.captions) {
				switch (id) {
				case R.id.set_as_wallpaper:
					requestStoragePermissionThenSetWallpaper();
					break;
				case R.id.share:
					Intent shareChooser = createShareChooser(pager.getCurrentItem());
					if (shareChooser != null)
						startActivity(shareChooser);
					break;
				default:
					result = super.onOptionsItemSelected(item);
				}
			} else {
				captionsVisible = !captionsVisible;
				int position = pager.getCurrentItem();
				refreshFragment(position, captionsVisible, true);
				// Fragments that were collected or never built are skipped; they pick up the flag
				// from getItem when they are next created.
				for (int j = 0; j < pagerAdapter.getCount(); j++) {
					WeakReference<Fragment> fragmentReference = pagerAdapter.fragmentRefs.get(j);
					PhotoViewerFragment fragment = null;
					if (fragmentReference != null) {
						fragment = (PhotoViewerFragment) fragmentReference.get();
					}
					if (j != position && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
			}

		return result;
	}

	public void onPause()
	{
		super.onPause();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 2) { // Grant result for WRITE_EXTERNAL_STORAGE
			// A cancelled request can arrive with an empty grantResults array, hence the length
			// check; a denial does nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pager.getCurrentItem());
			}
			return;
		}
		// Other request codes go to the superclass.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	protected void onRestoreInstanceState(Bundle state)
	{
		if (state!=null) {
			// Uses the same key and default as onCreate, and is read before the superclass
			// restores the rest of the state.
			captionsVisible = state.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(state);
	}

	public void onResume() {
		super.onResume();
	}
	public void onSaveInstanceState(Bundle state)
	{
		super.onSaveInstanceState(state);
		if (state != null) {
			// Stored beside the framework's state so onCreate and onRestoreInstanceState can bring
			// the caption state back.
			state.putBoolean("CaptionState", captionsVisible);
		}
	}
	public void onStart()
	{
		super.onStart();
	}
	public void onStop()
	{
		super.onStop();
	}
	protected void setContentView()
	{
		// Supplies the photo_main layout, which must contain the pager and contentAdLayout views
		// that onCreate looks up.
		setContentView(R.layout.photo_main);
	}
}
