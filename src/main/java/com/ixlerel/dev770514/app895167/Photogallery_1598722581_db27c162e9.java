package com.ixlerel.dev770514.app895167;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
	 * nothing. Clearing the flag limits it to one toast per set. Duration 1 is Toast.LENGTH_LONG.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		public final void onReceive(Context context, Intent intent)
		{
			if (Photogallery_1598722581_db27c162e9.this.wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, 1).show();
				Photogallery_1598722581_db27c162e9.this.wallpaperSetPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Weak references keyed by page position let the captions toggle reach live fragments
		 * without keeping destroyed ones in memory.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;

		public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
		{
			super.destroyItem(viewgroup, i, obj);
			// Clears the reference for a destroyed page so the captions loop skips it.
			WeakReference weakreference = (WeakReference)fragmentRefs.get(Integer.valueOf(i));
			if (weakreference != null)
				weakreference.clear();
		}

		public final int getCount()
		{
			// The page count comes from the files array alone. The titles and captions arrays are
			// read at the same index, so they must be at least as long.
			return getResources().getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_files).length;
		}

		public final Fragment getItem(int i)
		{
			Resources resources = getResources();
			if (resources != null)
			{
				String as[] = resources.getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_files);
				String as1[] = resources.getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_titles);
				String as2[] = resources.getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_captions);
				if ((as != null) && (as1 != null) && (as2 != null))
				{
					// This prefix must match the one in getPhotoPath, or paging and saving/sharing
					// would point at different assets.
					String s = (new StringBuilder("Photogallery_1598722581_db27c162e9/gallery_5/")).append(as[i]).toString();
					return PhotoViewerFragment.newInstance(s, as1[i], as2[i], captionsVisible, viewerHelper);
				} else
				{
					return null;
				}
			} else
			{
				return null;
			}
		}

		public final Object instantiateItem(ViewGroup viewgroup, int i)
		{
			Object obj = super.instantiateItem(viewgroup, i);
			if (obj != null)
			{
				PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment)obj;
				// instantiateItem may hand back a fragment already held for this position, so the
				// old reference is dropped before the new one is stored.
				WeakReference weakreference = (WeakReference)fragmentRefs.get(Integer.valueOf(i));
				if (weakreference != null)
					weakreference.clear();
				fragmentRefs.put(Integer.valueOf(i), new WeakReference<Fragment>(photoviewerfragment));
			}
			return obj;
		}

		public PhotoPagerAdapter(FragmentManager fragmentmanager)
		{
			super(fragmentmanager);
			fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		}
	}


	private int storagePermissionRequestCode;
	int selectedIndex;
	PhotoPagerAdapter pagerAdapter;
	private boolean useIndexExtra;
	private boolean wallpaperEnabled;
	private boolean shareEnabled;
	private boolean captionsEnabled;
	PhotoViewPager pager;
	private final BroadcastReceiver wallpaperReceiver;
	private boolean wallpaperSetPending;
	private boolean captionsVisible;
	private PhotoSettings viewerHelper;
	private static AndromoActivity.ParentHelper parentChecker = new AndromoActivity.ParentHelper();

	public Photogallery_1598722581_db27c162e9()
	{
		selectedIndex = -1;
		useIndexExtra = false;
		wallpaperEnabled = !WallpaperSupport.isDisabled();
		shareEnabled = true;
		captionsEnabled = true;
		wallpaperReceiver = new WallpaperChangedReceiver();
		wallpaperSetPending = false;
		captionsVisible = captionsEnabled;
		viewerHelper = null;
	}

	/**
	 * Copies the asset into a Pictures subfolder under a free name and asks the media scanner to
	 * index it. When flag is true the base name is "wallpaper"; otherwise the asset's own file
	 * name is used. An IOException from the copy is only printed, so a non-null target URI is
	 * returned either way.
	 */
	private Uri saveToPictures(int i, boolean flag)
	{
		String s;
		s = getPhotoPath(i);
		Uri uri6;
		if (s == "")
		{
			uri6 = null;
			return uri6;
		}
		uri6 = Uri.parse(s);
		if (uri6 == null)
			return null;
		String s1 = uri6.getLastPathSegment();
		String s2 = s1.substring(s1.lastIndexOf("."));
		String s3;
		String s4;
		if (flag)
		{
			if (s1 != null && !s1.equals(""))
			{
				s3 = s1.substring(s1.lastIndexOf("."));
				s4 = "wallpaper";
			} else
			{
				s4 = "wallpaper";
				s3 = ".jpg";
			}
		} else
		{
			if (s1 != null && !s1.equals(""))
			{
				s3 = s2;
				s4 = s1;
			} else
			{
				s4 = "image";
				s3 = ".jpg";
			}
		}
		File file;
		// getExternalStoragePublicDirectory exists from API 8. Older devices get the same folder
		// built by hand under external storage.
		if (Build.VERSION.SDK_INT >= 8)
			file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (new StringBuilder()).append(File.separator).append("Hunter x Hunter Pic's").toString());
		else
			file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append("Pictures").append(File.separator).append("Hunter x Hunter Pic's").toString());
		if (!file.exists())
			file.mkdirs();
		String s5 = file.getAbsolutePath();
		if (s5 != null)
			s5 = uniqueFilePath(s5, s4, s3);
		Uri uri2 = null;
		File targetFile = null;
		if (s5 != null)
		{
			uri2 = Uri.parse(s5);
			if (uri2 != null) {
				targetFile = new File(uri2.getPath());
			}
		}

		if (targetFile != null)
	    {
			try
			{
				AssetFileDescriptor assetfiledescriptor = getResources().getAssets().openFd(s);
				copyAssetToFile(assetfiledescriptor, targetFile);
				// Indexing the copy lets findMediaUri find its MediaStore row.
				Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri2);
				sendBroadcast(intent);
			}
			catch (IOException ioexception)
			{
				ioexception.printStackTrace();
			}
	    }

		return uri2;
	}

	/**
	 * Looks up the MediaStore image row whose _data equals the file's absolute path and returns
	 * its content URI. If there is no row, it inserts one for an existing file. It returns null
	 * when the file does not exist.
	 */
	private static Uri findMediaUri(Context context, File file)
	{
		String s;
		String[] as;
		s = file.getAbsolutePath();
		as = new String[] {
				"_id"
		};
		Cursor cursor = context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, as, "_data=? ", new String[] {
				s
		}, null);
		if (cursor != null && cursor.moveToFirst())
		{
			int i = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			return Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
		}
		if (cursor != null)
			cursor.close();
		if (!file.exists())
			return null;
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("_data", s);
		return context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
	}

	private static String uniqueFilePath(String s, String s1, String s2)
	{
		String file;
		file = (new StringBuilder()).append(s1).append(s2).toString();
		int i = 0;
		File obj = new File(s, file);
		while (obj.exists())
		{
			i++;
			file = (new StringBuilder()).append(s1).append(i).append(s2).toString();
			obj = new File(s, file);
		}

		return (new StringBuilder()).append("file://").append(s).append(File.separator).append(file).toString();
	}

	private void requestStoragePermissionThenSetWallpaper()
	{
		// Request code 2 must stay equal to the code checked in onRequestPermissionsResult, which
		// then sets the wallpaper.
		storagePermissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
			{
				showPermissionRationale(getString(R.string.file_save_permission_request), new android.content.DialogInterface.OnClickListener()
				{
					public final void onClick(DialogInterface dialoginterface, int i)
					{
						// -1 is DialogInterface.BUTTON_POSITIVE. The same listener serves both
						// dialog buttons, so the negative button does nothing.
						if (i == -1)
							ActivityCompat.requestPermissions(Photogallery_1598722581_db27c162e9.this, new String[] {
									"android.permission.WRITE_EXTERNAL_STORAGE"
							}, storagePermissionRequestCode);
					}
				}
						);
			} else
			{
				ActivityCompat.requestPermissions(this, new String[] {
						"android.permission.WRITE_EXTERNAL_STORAGE"
				}, 2);
			}
		} else
		{
			setWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Out-of-range positions are ignored. The fragment is fetched through instantiateItem, which
	 * also refreshes its entry in fragmentRefs.
	 */
	private void refreshFragment(int i, boolean flag, boolean flag1)
	{
		if (i >= 0)
		{
			if (i < pagerAdapter.getCount())
			{
				PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, i);
				if (photoviewerfragment != null)
				{
					photoviewerfragment.setCaptionVisible(flag, flag1);
				}
			}
		}
	}

	/**
	 * Streams the asset in 8 KB chunks. Read and write errors are printed and rethrown, and the
	 * finally block closes whichever streams were opened.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetfiledescriptor, File file)
	throws IOException
	{
		InputStream inputstream = null;
		OutputStream outputstream = null;
		try
		{
			byte abyte0[] = new byte[8192];
			inputstream = new BufferedInputStream(assetfiledescriptor.createInputStream());
			outputstream = new BufferedOutputStream(new FileOutputStream(file));
			int i;
			while ((i = inputstream.read(abyte0)) != -1)
				outputstream.write(abyte0, 0, i);
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
			throw ioexception;
		}
		finally
		{
			try
			{
				if (inputstream != null)
					inputstream.close();
				if (outputstream != null)
					outputstream.close();
			}
			catch (IOException ioexception1)
			{
				ioexception1.printStackTrace();
				throw ioexception1;
			}
		}
	}

	private void showPermissionRationale(String s, android.content.DialogInterface.OnClickListener onclicklistener)
	{
		(new android.support.v7.app.AlertDialog.Builder(this)).setMessage(s).setPositiveButton(android.R.string.ok, onclicklistener).setNegativeButton(android.R.string.cancel, onclicklistener).create().show();
	}

	/**
	 * Copies the asset into private storage under a millisecond timestamp plus the original
	 * extension, for example 123456.png. It then exposes the copy through the "<package>.provider"
	 * FileProvider authority. Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the receiving app can
	 * read the stream. Any failure yields null.
	 */
	private Intent createShareIntent(int i)
	{
		Intent intent;
		if (shareEnabled)
			if ((intent = new Intent("android.intent.action.SEND")) != null)
			{
				intent.setType("image/*");
				String s = getPhotoPath(i);
				if (s != "")
				{
					String s1 = s.substring(s.lastIndexOf("."));
					String s2 = (new StringBuilder()).append(System.currentTimeMillis()).append(s1).toString();
					File file = new File(getFilesDir(), s2);
					try {
						InputStream inputstream = getAssets().open(s);
						byte abyte0[] = new byte[1024];
						FileOutputStream fileoutputstream = new FileOutputStream(file);
						int j;
						while ((j = inputstream.read(abyte0, 0, abyte0.length)) > 0) 
						{
							fileoutputstream.write(abyte0, 0, j);
						}
						fileoutputstream.close();
						inputstream.close();
						Uri uri1 = FileProviderWrapper.getUriForFile(getApplicationContext(), (new StringBuilder()).append(getPackageName()).append(".provider").toString(), file);
						intent.addFlags(1);
						intent.putExtra("android.intent.extra.STREAM", uri1);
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

	private Intent createShareChooser(int i)
	{
		if (shareEnabled)
		{
			Intent intent = createShareIntent(i);
			if ((intent != null))
			{
				return Intent.createChooser(intent, getString(R.string.share_using));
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
	 * Returns "" for an out-of-range index; callers test for that value before using the path.
	 */
	private String getPhotoPath(int i)
	{
		String as[] = getResources().getStringArray(R.array.Photogallery_1598722581_db27c162e9_photo_files);
		if (i >= 0 && i < as.length && as[i] != "")
		{
			return (new StringBuilder("Photogallery_1598722581_db27c162e9/gallery_5/")).append(as[i]).toString();
		}
		return "";
	}

	/**
	 * Below API 9, and unless the chooser is preferred, the stream is written straight to
	 * WallpaperManager. Otherwise the "set as" chooser path is used.
	 */
	private void setWallpaper(int i)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < 9 && !WallpaperHelper.prefersChooser())
			{
				String s = getPhotoPath(i);
				if (s != "")
				{
					try
					{
						// Set before setStream so the WALLPAPER_CHANGED broadcast finds it and
						// shows the success toast.
						wallpaperSetPending = true;
						InputStream inputstream = getResources().getAssets().open(s);
						try
						{
							WallpaperManager.getInstance(this).setStream(inputstream);
						}
						finally
						{
							inputstream.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException ioexception)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
					}
				}
			} else
			{
				openSetAsWallpaper(i);
			}
		}
	}

	private void openSetAsWallpaper(int i) {
		if (wallpaperEnabled)
		{
			String s = getPhotoPath(i);
			if (s == "")
			{
				return;
			}
			// wallpaperEnabled is true here, so the saved copy is named "wallpaper".
			Uri uri = saveToPictures(i, wallpaperEnabled);
			Uri uri1 = findMediaUri(this, new File(uri.getPath()));
			if (uri1 != null)
			{
				Intent intent = new Intent("android.intent.action.ATTACH_DATA");
				intent.setDataAndType(uri1, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(1);
				// Flag 2 is FLAG_GRANT_WRITE_URI_PERMISSION. 0x10000000 on the chooser is
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(2);
				Intent intent2 = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				intent2.addFlags(0x10000000);
				getActivityTitleForAnalytics();
				try {
					startActivity(intent2);
					return;
				} catch (ActivityNotFoundException e) {

					// With no handler for the chooser, the helper's fallback is tried first. Only
					// without a fallback is the wallpaper streamed directly.
					if (WallpaperHelper.hasWallpaperPicker())
					{
						WallpaperHelper.openWallpaperPicker(this);
						return;
					}
					// No "set as" handler available: set the wallpaper directly
					try {
						if (s != "") {
							try {
								wallpaperSetPending = true;
								InputStream inputstream = getResources().getAssets().open(s);
								try {
									WallpaperManager.getInstance(this).setStream(inputstream);
								} finally {
									inputstream.close();
								}
								getActivityTitleForAnalytics();
								return;
							} catch (IOException ioException) {
								wallpaperSetPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
								return;
							}
						}
					} catch (NullPointerException nullPointerException) {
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
		// Unpinned detail styles are swapped for their pinned counterparts; any other style is
		// returned unchanged.
		int i = super.getDetailOverridesResId();
		if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			i = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (i == R.style.DetailOverrides_UnpinnedNoImage)
			i = R.style.DetailOverrides_PinnedNoImage;
		return i;
	}
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	public final void onPageScrollStateChanged(int i)
	{
	}

	public final void onPageScrolled(int i, float f1, int positionOffsetPixels)
	{
		// Refreshes both position i and i + 1.
		refreshFragment(i, captionsVisible, false);
		refreshFragment(i + 1, captionsVisible, false);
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
	public final void onPageSelected(int i)
	{
		// Clears the pager's pending page before refreshing the caption state of page i.
		pager.currentView = null;
		refreshFragment(i, captionsVisible, false);
	}

	public boolean onContextItemSelected(MenuItem menuitem)
	{
		int i = pager.getCurrentItem();
		if (i != -1)
		{
			switch (menuitem.getGroupId())
			{
			default:
				return super.onContextItemSelected(menuitem);

			// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
			// Group 2 is consumed with no action.
			case 1: // '\001'
				if (wallpaperEnabled)
				{
					requestStoragePermissionThenSetWallpaper();
				}
				break;

			case 2: // '\002'
				break;

			case 3: // '\003'
				if (shareEnabled)
				{
					Intent intent = createShareChooser(i);
					if (intent != null)
						startActivity(intent);
				}
				break;
			}
			return true;
		} else
		{
			return super.onContextItemSelected(menuitem);
		}
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setToolbarTitle(R.string.Photogallery_1598722581_db27c162e9_activity_title);
		// A restored state uses the saved "CaptionState", defaulting to true. A fresh start uses
		// captionsEnabled.
		captionsVisible = bundle!=null ? bundle.getBoolean("CaptionState", true) : captionsEnabled;
		viewerHelper = PhotoSettings.getInstance(this);
		IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// Registered here and unregistered in onDestroy; keep the two paired.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager)findViewById(R.id.pager);
		// Unit 1 is COMPLEX_UNIT_DIP, so 16dp becomes 32 px at density 2.0.
		int margin = (int)TypedValue.applyDimension(1, 16F, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		int k;
		// The "index_position" extra is read only when useIndexExtra is set. A missing extra or -1
		// leaves the first page showing.
		if (useIndexExtra)
		{
			Bundle bundle1 = getIntent().getExtras();
			if (bundle1 != null) {
				k = bundle1.getInt("index_position", -1);
			} else {
				k = -1;
			}
			if (k != -1) {
				pager.setCurrentItem(k, false);
			}
		}

		View adView = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, (LinearLayout) adView, AdSettings.AdPlacements.CONTENT);
	}

	public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
	{
		super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
		contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
			contextmenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			contextmenu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	public boolean onCreateOptionsMenu(Menu paramMenu)
	{
		MenuInflater localMenuInflater = getMenuInflater();
		localMenuInflater.inflate(R.menu.photo_viewer_options_menu, paramMenu);

		if (paramMenu != null)
		{
			if (!captionsEnabled) {
				paramMenu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				paramMenu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{
			MenuItem localMenuItem = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (localMenuItem != null)
			{
				// 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
				localMenuItem.setShowAsAction(2);
				localMenuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(paramMenu);
	}

	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		View adView = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, (LinearLayout) adView, AdSettings.AdPlacements.CONTENT);
	}

	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		boolean result = true;
		int id = menuitem.getItemId();
			if (id != R.id.captions) {
				switch (id) {
				case R.id.set_as_wallpaper:
					requestStoragePermissionThenSetWallpaper();
					break;
				case R.id.share:
					Intent intent = createShareChooser(pager.getCurrentItem());
					if (intent != null)
						startActivity(intent);
					break;
				default:
					result = super.onOptionsItemSelected(menuitem);
				}
			} else {
				// The current page is refreshed with true as the second argument. Every other live
				// fragment gets false, and the current index is skipped in the loop so it is not
				// updated twice.
				captionsVisible = !captionsVisible;
				int i = pager.getCurrentItem();
				refreshFragment(i, captionsVisible, true);
				for (int j = 0; j < pagerAdapter.getCount(); j++) {
					WeakReference fragmentReference = (WeakReference) pagerAdapter.fragmentRefs.get(Integer.valueOf(j));
					PhotoViewerFragment photoviewerfragment = null;
					if (fragmentReference != null) {
						photoviewerfragment = (PhotoViewerFragment) fragmentReference.get();
					}
					if (j != i && photoviewerfragment != null) {
						photoviewerfragment.setCaptionVisible(captionsVisible, false);
					}
				}
			}

		return result;
	}

	public void onPause()
	{
		super.onPause();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
		if (requestCode == 2) { // Grant result for WRITE_EXTERNAL_STORAGE
			if (grantResults.length > 0 && grantResults[0] == 0) { // PackageManager.PERMISSION_GRANTED
				setWallpaper(pager.getCurrentItem());
			}
			return;
		}
		super.onRequestPermissionsResult(requestCode, permission, grantResults);
	}

	protected void onRestoreInstanceState(Bundle bundle)
	{
		if (bundle!=null) {
			// Uses the same "CaptionState" key and default as onSaveInstanceState and onCreate.
			captionsVisible = bundle.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(bundle);
	}

	public void onResume() {
		super.onResume();
	}
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		if (bundle != null) {
			bundle.putBoolean("CaptionState", captionsVisible);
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
		setContentView(R.layout.photo_main);
	}
}
