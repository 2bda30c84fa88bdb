/*
 * Shows a swipeable gallery of photos bundled as app assets and lets the user toggle captions,
 * share a photo or set it as wallpaper. The photo list comes from string-array resources that
 * PhotoPagerAdapter turns into PhotoViewerFragment pages, while weak references let the activity
 * reach live pages when captions change. Sharing copies the asset into the app's private files
 * folder and hands it out through a content URI. Setting a wallpaper first asks for
 * external-storage write permission, then copies the asset into a public Pictures subfolder,
 * registers it with MediaStore and opens a chooser, or else streams the asset straight to
 * WallpaperManager. A broadcast receiver registered in onCreate and unregistered in onDestroy
 * shows a success toast only after a direct set.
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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev770514.app895167.AdSettings.AdPlacements;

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

/**
 * Listens to its own pager so that each page scrolled into view gets the current caption
 * visibility.
 */
public class Photogallery_1598886221_d3c63c4581 extends AndromoActivity implements ViewPager.OnPageChangeListener {

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	
	/**
	 * Only when true does onCreate read the index_position extra to open the pager at a given
	 * photo.
	 */
	private boolean hasInitialIndex = false;
	int position = -1;

	/**
	 * Read once at construction; it gates the wallpaper menu entries and both wallpaper methods.
	 */
	private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
	private boolean canShare = true;
	private boolean captionsEnabled = true;

	/**
	 * Set to 2 by setWallpaperWithPermission and used when the rationale dialog asks for
	 * permission; it equals MY_PERMISSIONS_REQUEST_FILE_WRITE_FOR_WALLPAPER, so both request paths
	 * end in the same case of onRequestPermissionsResult.
	 */
	private int requestCode;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set true just before WallpaperManager.setStream and cleared on failure or after the toast,
	 * so wallpaper changes made elsewhere show no toast.
	 */
	private boolean wallpaperChangePending = false;
	/**
	 * Field initializers run in order, so this starts as captionsEnabled; onCreate and
	 * onRestoreInstanceState replace it from the saved "CaptionState" key.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Filled in onCreate before the adapter exists, so every fragment built by getItem receives
	 * it.
	 */
	private PhotoSettings photoSettings = null;
	
	/**
	 * Runs on ACTION_WALLPAPER_CHANGED and toasts only while a direct set started by this activity
	 * is pending.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }
	
	/**
	 * Position-to-fragment map of weak references, so the caption toggle can reach pages that are
	 * alive without keeping destroyed ones from being collected.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;
        
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }
        
        /**
         * The files, titles and captions arrays are indexed by the same position, so they must keep equal
         * length and order. getCount reads only the files array. Returns null when resources are
         * unavailable.
         */
        public final Fragment getItem(int position) {
        	Resources resources = getResources();

            if (resources != null) {
                final String[] files = resources.getStringArray(R.array.Photogallery_1598886221_d3c63c4581_photo_files);
                final String[] titles = resources.getStringArray(R.array.Photogallery_1598886221_d3c63c4581_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Photogallery_1598886221_d3c63c4581_photo_captions);

                if (files != null && titles != null && captions != null) {
                	// For files[3] = "a.jpg" this builds
                	// "Photogallery_1598886221_d3c63c4581/gallery_15/a.jpg", the same path
                	// getPhotoAssetPath gives for that position.
                	return PhotoViewerFragment.newInstance("Photogallery_1598886221_d3c63c4581" + "/" + "gallery_15" + "/" + files[position], titles[position], captions[position], 
                			captionsVisible, photoSettings);
                }
            }
            
            return null;
        }
        
        /**
         * Re-reads the resource array on each call; the page count is the length of the files
         * array only.
         */
        public final int getCount() {
            return Photogallery_1598886221_d3c63c4581.this.getResources()
            		.getStringArray(R.array.Photogallery_1598886221_d3c63c4581_photo_files).length;
        }
        
        /**
         * Also called by updateFragmentCaptions to fetch a page's fragment; the cast assumes every
         * page is a PhotoViewerFragment, as getItem builds them.
         */
        public final Object instantiateItem(final ViewGroup container, final int position) {
            final Object item = super.instantiateItem(container, position);
            
            if (item != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                
                // The old reference for this position is cleared before a new one replaces it.
                if (reference != null) {
                    reference.clear();
                }
                
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            
            return item;
        }
        
        /**
         * The map entry stays but its referent is cleared, so the caption loop in
         * onOptionsItemSelected finds null and skips that position.
         */
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            
            final WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            
            if (reference != null) {
                reference.clear();
            }
        }
    }
	
	private Uri copyImageToPictures(
			final int position, final boolean isWallpaper
			) {
		String assetImagePath = getPhotoAssetPath(position);
		if (assetImagePath == "")
			return null;
		
		Uri galleryUri = Uri.parse(assetImagePath);
		if (galleryUri == null)
			return null;

		final String assetFileName = galleryUri.getLastPathSegment();
		// The extension keeps its dot: "beach.png" gives ".png".
		String ext = assetFileName.substring(assetFileName.lastIndexOf("."));
		String filename = assetFileName;
		if (isWallpaper) {
			filename = "wallpaper";
			if (assetFileName != null && !"".equals(assetFileName)) {
				ext = assetFileName.substring(assetFileName.lastIndexOf("."));
			} else {
				ext = ".jpg";
			}
		} else if (assetFileName == null || "".equals(assetFileName)) {
			filename = "image";
			ext = ".jpg";
		}
		// getExternalStoragePublicDirectory exists from FROYO on; older builds assemble the same
		// Pictures subfolder from the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			
			File picPath = new File(
					Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES
					), 
					File.separator + "Hunter x Hunter Pic's");
			
			// mkdirs also creates any missing parent folders.
			if (!picPath.exists()) {
				picPath.mkdirs();
			}
			String pathStr = picPath.getAbsolutePath();

            if (pathStr != null) {
                pathStr = uniqueFileUri(pathStr, filename, ext);
            }
            Uri newFileUri = pathStr != null ? Uri.parse(pathStr) : null;
            if (newFileUri != null) {
            	File newFile = new File(newFileUri.getPath());
			
				try {
					copyAssetToFile(getResources().getAssets().openFd(assetImagePath), newFile);
										 
					// The scan broadcast lets the new file show up in the gallery and in
					// MediaStore.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

            return newFileUri;
            		
		} else {
			// Mirrors the FROYO branch step by step, only the folder is built differently.
			File destDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + Environment.DIRECTORY_PICTURES
							+ File.separator
							+ "Hunter x Hunter Pic's");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			String destDirStr = destDir.getAbsolutePath();
			if (destDirStr != null) {
				destDirStr = uniqueFileUri(destDirStr, filename, ext);
			}

			Uri newFileUri = destDirStr != null ? Uri.parse(destDirStr) : null;

			if (newFileUri != null) {
				File newFile = new File(newFileUri.getPath());

				try {
					copyAssetToFile(getResources().getAssets().openFd(assetImagePath), newFile);

					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return newFileUri;
		}
	}
	
	/**
	 * Streams the asset into dst through 8 KB buffers until read returns -1; both streams are
	 * closed in finally, and any IOException is printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File dst)
	        throws IOException {
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	        in = new BufferedInputStream(asset.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(dst));

	        byte[] buf = new byte[8192];
	        int len;
	        while ((len = in.read(buf)) != -1) {
	            out.write(buf, 0, len);
	        }
	    } catch (IOException ioe) {
	        ioe.printStackTrace();
	        throw ioe;
	    } finally {
	        try {
	            if (in != null) {
	                in.close();
	            }
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException ioe) {
	            ioe.printStackTrace();
	            throw ioe;
	        }
	    }
	}

	/**
	 * Returns a MediaStore content URI for file. It first looks for a row whose DATA column equals
	 * the absolute path; if there is none and the file exists it inserts one; otherwise it returns
	 * null. A row with _ID 42 gives EXTERNAL_CONTENT_URI + "/42".
	 */
	private static Uri findOrInsertMediaUri(
			final Context context, final File file
		) {
		final String path = file.getAbsolutePath();
		final ContentResolver cr = context.getContentResolver();
		
		// Let's see if the media uri exists already.
		final Cursor c = cr.query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] { MediaStore.Images.Media._ID },
			MediaStore.Images.Media.DATA + "=? ",
			new String[] { path },
			null);

		final Uri contentUri;
		if (c != null && c.moveToFirst()) {
			final int idIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
			final int id = c.getInt(idIndex);
			contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			contentUri = null;
		}
		// The cursor is closed on both the found and not-found paths.
		if (c != null) {
			c.close();
		}
		
		return contentUri;
	}
	
	private static String uniqueFileUri(
			final String dirPath, final String filename, final String ext
		) {
		String uniqFilename = filename + ext;
		File file = new File(dirPath, uniqFilename);
		int iterator = 0;
		while (file.exists()) {
			++iterator;
			uniqFilename = filename + iterator + ext;
			file = new File(dirPath, uniqFilename);
		}
		return "file://" + dirPath + File.separator + uniqFilename;
	}
	
	/**
	 * Sets the current page as wallpaper if write permission is already granted; otherwise shows a
	 * rationale dialog when the system asks for one, or requests the permission straight away. The
	 * wallpaper is then set from onRequestPermissionsResult once the grant arrives.
	 */
	private void setWallpaperWithPermission() {
        requestCode = 2;

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK requests the permission; Cancel leaves it ungranted and does nothing
                        // more.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Photogallery_1598886221_d3c63c4581.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        requestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_FILE_WRITE_FOR_WALLPAPER);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Out-of-range positions are ignored, for example position + 1 while the last page is
     * scrolled. instantiateItem hands back the fragment already held for the position, or creates
     * one through getItem.
     */
    private void updateFragmentCaptions(final int position, final boolean visible, final boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (f != null) {
                f.setCaptionVisible(visible, animate);
            }
        }
    }

    private void showPermissionRationale(final String message, final DialogInterface.OnClickListener listener) {
        // The same listener serves both buttons and tells them apart by the which argument.
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
        dialog.show();
    }
	
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Caption state and photoSettings are read before the adapter is built, because getItem passes
	 * both to each new fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1598886221_d3c63c4581_activity_title);
		
		// Defaults to true when the saved bundle lacks the key.
		captionsVisible= (savedInstanceState != null)
				? savedInstanceState.getBoolean("CaptionState", true)
				: captionsEnabled;

		photoSettings = PhotoSettings.getInstance(this);

        IntentFilter wallFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, wallFilter);

		pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

		pager = (PhotoViewPager)findViewById(R.id.pager);
        // 16 dp converted to pixels; at density 2.0 the margin is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16.0f,
                this.getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

		// Setting initial item to display
		if (hasInitialIndex) {
			Bundle extras = getIntent().getExtras();
			int posID = -1;
			if (extras != null) {
				// Missing extras or key leave posID at -1, and the pager stays on its first page.
				posID = extras.getInt("index_position", -1);
			}
			if (posID != -1) {
				pager.setCurrentItem(posID, false);
			}
		}

        // onDelayedAdLoad loads into this same container again.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
	}
	
	@Override
	public void onPageScrollStateChanged(final int state) {
    }
    
    /**
     * During a swipe both the page at position and the next one can be on screen, so both get the
     * current caption state, without animation.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, this.captionsVisible, false);
        updateFragmentCaptions(position + 1, this.captionsVisible, false);
    }
    
    @Override
    public void onPageSelected(final int position) {
        // currentView is reset before the new page's captions are applied.
        this.pager.currentView = null;
        updateFragmentCaptions(position, this.captionsVisible, false);
    }
	
	/**
     * Permissions
     */
	private static final int MY_PERMISSIONS_REQUEST_FILE_WRITE_FOR_WALLPAPER = 2;

	/**
	 * Only one permission is asked for, so only the first grant result is checked; other request
	 * codes go to the superclass.
	 */
	@Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FILE_WRITE_FOR_WALLPAPER:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0)
					break;
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

	/**
	 * Both entries have item id 0; onContextItemSelected tells them apart by group id, 1 for
	 * wallpaper and 3 for share.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (canSetWallpaper)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (canShare)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	/**
	 * Group 2 is consumed without action; unknown groups, or a current item of -1, fall through to
	 * the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean processed = false;
		int currentItem = pager.getCurrentItem();
		if (currentItem != -1) {
			switch (item.getGroupId()) {
				case 1:
					processed = true;
					if (canSetWallpaper) {
						setWallpaperWithPermission();
					}
					break;
				case 2:
					// nothing here
					processed = true;
					break;
				case 3:
					processed = true;
					if (canShare) {
						Intent shareChooser = createShareChooser(currentItem);
						if (shareChooser != null) {
							startActivity(shareChooser);
						}
					}
					break;
			}
		}
		if (!processed)
			return super.onContextItemSelected(item);
		return true;
	}

	/**
	 * Removes inflated items for disabled features, then adds a share item that always shows in
	 * the action bar with its icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!canSetWallpaper) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

    	if (canShare) {
    		MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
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

	/**
	 * The captions item flips captionsVisible and applies it to every page: the current one
	 * animated, the others through the adapter's weak references without animation. Pages created
	 * later take the flag from getItem.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		  case R.id.share: {
            Intent shareChooser = createShareChooser(pager.getCurrentItem());
            if (shareChooser != null) {
                startActivity(shareChooser);
            }
            return true;
          }

		  case R.id.set_as_wallpaper:
              setWallpaperWithPermission();
              return true;

		  case R.id.captions: {
            this.captionsVisible= !this.captionsVisible;

            final int currentPosition = pager.getCurrentItem();

            // Current fragment captions
            updateFragmentCaptions(currentPosition, captionsVisible, true);

            // Fragment's caption states out of view
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = null;
                WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                if (reference != null) {
                    fragment = reference.get();
                }
                PhotoViewerFragment f = (PhotoViewerFragment)fragment;
                if (i != currentPosition && f != null) {
                    f.setCaptionVisible(captionsVisible, false);
                }
            }

            return true;
          }

		  default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Returns null when sharing is off or the share intent can't be built, and callers then start
	 * nothing.
	 */
	private Intent createShareChooser(final int position) {
		Intent shareChooser = null;

		if (canShare) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null) {
				shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		
		return shareChooser;
	}

	/**
	 * Copies the asset into the app's private files folder under the current time in milliseconds
	 * plus its extension, for example 12345 and ".png" giving "12345.png", and attaches it as
	 * EXTRA_STREAM through a FileProvider URI with authority packageName + ".provider" and a read
	 * grant. Any exception makes the result null.
	 */
	private Intent createShareIntent(final int position) {
		Intent shareIntent = null;

		if (canShare) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String imgPath = getPhotoAssetPath(position);
			if (imgPath == "")
				return null;

			FileOutputStream fos;
			InputStream stream;

			final String imgExt = imgPath.substring(imgPath.lastIndexOf("."));
			final String imgName = System.currentTimeMillis() + imgExt;
			final File imgFile = new File(getFilesDir(), imgName);

			try {
				stream = getAssets().open(imgPath);

				final int BUF_SIZE = 1024;
				byte[] buffer = new byte[BUF_SIZE];
				int length;

				fos = new FileOutputStream(imgFile);

				while ((length = stream.read(buffer, 0, BUF_SIZE)) > 0) {
					fos.write(buffer, 0, length);
				}

				fos.close();

				stream.close();

				Uri photoUri = FileProviderWrapper.getUriForFile(
						getApplicationContext(), getPackageName() + ".provider", imgFile);

				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

			} catch (Exception ignore) {
				shareIntent = null;
			}
		}

		return shareIntent;
	}

	/**
	 * Returns "" when position is outside the files array or its entry is empty; every caller
	 * treats "" as no photo and stops.
	 */
	private String getPhotoAssetPath(final int position) {
		final String[] fileArray = getResources().getStringArray(
				R.array.Photogallery_1598886221_d3c63c4581_photo_files);
		String assetPath = "";

		if (position >= 0 && position < fileArray.length && fileArray[position] != "") {
			assetPath = "Photogallery_1598886221_d3c63c4581" + "/" + "gallery_15" + "/" + fileArray[position];
		}

		return assetPath;
	}

	/**
	 * From GINGERBREAD on, or when WallpaperHelper prefers a chooser, the user picks the app that
	 * sets the wallpaper. Otherwise the asset is streamed straight into WallpaperManager: the
	 * pending flag lets the receiver toast on success, and an IOException clears it and shows a
	 * failure toast.
	 */
	private void setWallpaper(final int position) {
		if (canSetWallpaper) {
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.prefersChooser()) {
				setWallpaperViaIntent(position);
			} else {
				String assetImagePath = getPhotoAssetPath(position);
				if (assetImagePath != "") {
					try {
						wallpaperChangePending = true;

						InputStream assetStream = getResources().getAssets().open(assetImagePath);

						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(assetStream);
						} finally {
							assetStream.close();
						}

						getActivityTitleForAnalytics();
	        		}
					catch (IOException e) {
						wallpaperChangePending = false;
						Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
						toast.show();
	        		}
				}
			}
		}
	}
	
	/**
	 * Copies the photo to Pictures under the "wallpaper" name, looks up or inserts its MediaStore
	 * URI, and offers it through an ACTION_ATTACH_DATA chooser with read and write grants.
	 */
	private void setWallpaperViaIntent(final int position) {
		if (canSetWallpaper) {
			final String assetImagePath = getPhotoAssetPath(position);
			if (assetImagePath == "")
				return;
			// path not empty
			final Uri imgUri = copyImageToPictures(position, canSetWallpaper);
			final File imgFile = new File(imgUri.getPath());
			final Uri mediaUri = findOrInsertMediaUri(this, imgFile);
			if (mediaUri != null) {
				final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				wallpaperIntent.setDataAndType(mediaUri, "image/*");
				wallpaperIntent.putExtra("mimeType", "image/*");
				wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				final Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				getActivityTitleForAnalytics();
				
				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException e) {
					// If no app can take the chooser intent, the system wallpaper picker is opened
					// when one exists; otherwise the asset is streamed straight to
					// WallpaperManager as in setWallpaper.
					if (WallpaperHelper.hasWallpaperPicker()) {
						WallpaperHelper.openWallpaperPicker(this);
					} else {
						try {
							if (assetImagePath != "") {
								try {
									wallpaperChangePending = true;

									InputStream assetStream = getResources().getAssets().open(assetImagePath);

									WallpaperManager wm = WallpaperManager.getInstance(this);
									try {
										wm.setStream(assetStream);
									} finally {
										assetStream.close();
									}

									getActivityTitleForAnalytics();
								}
								catch (IOException ex) {
									wallpaperChangePending = false;
									Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
									toast.show();
								}
							}
						} catch (NullPointerException ignored) {
						}
					}
				}
			}
		}
	}

	@Override
	protected int getDetailOverridesResId() {
		// Any style id other than the two unpinned variants passes through unchanged.
		int id = super.getDetailOverridesResId();
		switch (id) {
            // The photo viewer always uses the pinned variant of the detail style
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                id = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                id = R.style.DetailOverrides_PinnedNoImage;
                break;
        }
		return id;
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

	/**
	 * Reads the same "CaptionState" key that onSaveInstanceState writes, before the superclass
	 * restores the rest of the state.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1598886221_d3c63c4581_activity_title);
    }

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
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
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	/**
	 * Saves the caption visibility for onCreate and onRestoreInstanceState to read back.
	 */
	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null)
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

}
