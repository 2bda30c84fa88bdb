/*
 * Shows a swipeable gallery of images that are stored as app assets and listed in a string-array
 * resource. Each page is a PhotoViewerFragment built by the inner pager adapter from parallel
 * arrays of paths, titles and captions. The options and context menus toggle captions, share the
 * current image, or set it as wallpaper. Sharing copies the asset into the app's files directory
 * and sends a provider URI through a chooser. Setting a wallpaper first checks the storage
 * permission, then either streams the asset straight to WallpaperManager or exports it to the
 * public Pictures folder, registers it with MediaStore and offers an "attach data" chooser. The
 * wallpaperSetPending flag links these paths to the broadcast receiver that shows the success
 * toast.
 */
package com.ixlerel.dev770514.app895167;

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

public class Photogallery_1598723786_08fcf6f99d extends AndromoActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so every instance of this activity shares it; only isParentReachable uses it.
   */
  private static ParentHelper parentChecker = new ParentHelper();

  private Uri exportImage(int i, boolean forWallpaper) {
    String assetFileUrl = getPhotoAssetPath(i);

    if (assetFileUrl != "") {
      Uri uri = Uri.parse(assetFileUrl);
      if (uri != null) {
        String fileNameOrigin = uri.getLastPathSegment();
        String fileBaseName;
        String fileExtension;

        // The extension keeps its dot: "cat.png" gives ".png".
        fileExtension = fileNameOrigin.substring(fileNameOrigin.lastIndexOf("."));

        // For a wallpaper export, only the extension of the asset name is kept, so "cat.png" is
        // written as wallpaper.png, or wallpaper1.png if that name is taken.
        if (forWallpaper == true) {
          if (fileNameOrigin != null && !"".equals(fileNameOrigin)) {
            fileExtension = fileNameOrigin.substring(fileNameOrigin.lastIndexOf("."));
            fileBaseName = "wallpaper";
          } else {
            fileBaseName = "wallpaper";
            fileExtension = ".jpg";
          }
        } else {
          if (fileNameOrigin != null && !"".equals(fileNameOrigin)) {
            fileBaseName = fileNameOrigin;
          } else {
            fileBaseName = "image";
            fileExtension = ".jpg";
          }
        }

        // External storage Pictures directory.
        File dir = null;

        // From API 8 the platform reports the public Pictures directory; older builds assemble the
        // same path by hand under the external storage root.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Hunter x Hunter Pic's");
        } else {
          dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
        }

        // Creates the folder and any missing parents on the first export.
        if (!dir.exists()) {
          dir.mkdirs();
        }

        String fileDir = dir.getAbsolutePath();
        String fileAssetUrl = null;
        if (fileDir != null) {
          // Picks a free name in the folder: if wallpaper.png exists the result ends in
          // wallpaper1.png, and so on.
          fileAssetUrl = uniqueFileUrl(fileDir, fileBaseName, fileExtension);
        }

        File file = null;
        Uri fileUri = null;
        if (fileAssetUrl != null) {
          fileUri = Uri.parse(fileAssetUrl);
          if (fileUri != null) {
            file = new File(fileUri.getPath());
          }
        }

        if (file != null) {
          try {
            // openFd can only open assets that are stored uncompressed in the package; for a
            // compressed asset it throws an IOException, which the catch below handles.
            AssetFileDescriptor afdSource = getResources().getAssets().openFd(assetFileUrl);

            copyAsset(afdSource, file);

            // ... update gallery so that file is indexed and visible to apps
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        return fileUri;
      }
    }

    return null;
  }

  /**
   * Resolves a file to a MediaStore content Uri by matching the DATA column against its absolute
   * path. If a matching row exists, its _ID is appended to the images URI; for example, id 42
   * gives .../images/media/42. If no row matches but the file exists, a new row holding only the
   * path is inserted. The result is null if neither case applies.
   */
  private static Uri findMediaUri(Context context, File file) {
    Uri mediaUri = null;
    String path = file.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
        new String[]{path}, null);
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if (file.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, path);
      mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    // The cursor is closed in both branches, after the id has been read from it.
    if (cursor != null) {
      cursor.close();
    }
    return mediaUri;
  }

  // Appends a counter to the base name until the file name is not taken yet.
  private static String uniqueFileUrl(String dirPath, String fileBaseName, String extension) {
    File dirFile = new File(dirPath);
    int count = 0;
    String fileName = fileBaseName + extension;
    File file = new File(dirFile, fileName);
    while (file.exists()) {
      count++;
      fileName = fileBaseName + String.valueOf(count) + extension;
      file = new File(dirFile, fileName);
    }
    return "file://" + dirPath + File.separator + fileName;
  }

  /**
   * Request code shared by the direct permission request and the rationale dialog, and matched
   * again in onRequestPermissionsResult.
   */
  private static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_WALLPAPER = 2;
  /**
   * Set just before the rationale dialog is shown so that its click listener can pass it to
   * requestPermissions.
   */
  private int permissionRequestCode;

  /**
   * If the write permission is already granted, the wallpaper is set for the current page at once.
   * Otherwise the permission is requested, after an explanation dialog when the platform asks for
   * one, and the flow resumes in onRequestPermissionsResult.
   */
  private void ensureStoragePermission() {
    permissionRequestCode = PERMISSION_REQUEST_EXTERNAL_STORAGE_WALLPAPER;

    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // Should we show an explanation?
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The negative button does nothing, so the wallpaper is not set and no further request
            // is made.
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Photogallery_1598723786_08fcf6f99d.this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
                break;

              case DialogInterface.BUTTON_NEGATIVE:
                break;
            }
          }
        };

        showPermissionRationale(getString(R.string.file_save_permission_request), listener);
        // No explanation needed, we can request the permission.
      } else {
        // The request result is delivered asynchronously to onRequestPermissionsResult; nothing
        // else happens here.
        ActivityCompat.requestPermissions(this,
          new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
          PERMISSION_REQUEST_EXTERNAL_STORAGE_WALLPAPER);
      }
    } else {
      setWallpaperFromAsset(viewPager.getCurrentItem());
    }
  }

  /**
   * The same listener handles both buttons; it tells them apart by the "which" argument.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
    builder.setMessage(message)
        .setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel, listener)
        .create()
        .show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    // Only the wallpaper request is handled here; any other code goes to the superclass.
    if (requestCode == PERMISSION_REQUEST_EXTERNAL_STORAGE_WALLPAPER) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Permission was granted.
        setWallpaperFromAsset(viewPager.getCurrentItem());
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * The bounds check matters because onPageScrolled also passes position + 1, which equals the
   * count on the last page. instantiateItem returns the fragment already held for that position
   * when there is one, so this normally only updates the caption state of a live page.
   */
  private void refreshFragment(int index, boolean showInfo, boolean orientationChanged) {
    if (index >= 0 && index < pagerAdapter.getCount()) {
      PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
      if (frag != null) {
        frag.setCaptionVisible(showInfo, orientationChanged);
      }
    }
  }

  /**
   * Copies the asset in 8 KB chunks through buffered streams. Any IOException is printed and then
   * rethrown to the caller. Both streams are closed in the finally block, input before output;
   * closing the output also flushes its buffer.
   */
  private static void copyAsset(AssetFileDescriptor source, File destination) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new BufferedInputStream(source.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destination));

      // Transfer bytes from in to out
      byte[] buf = new byte[8192];
      int len;
      // read returns -1 at end of stream; each pass writes only the len bytes it actually read.
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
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
      } catch (IOException e2) {
        e2.printStackTrace();
        throw e2;
      }
    }
  }

  /**
   * Builds a SEND intent for the image at index. It returns null when sharing is disabled, when
   * the index has no asset, or when copying or URI creation throws. The asset is copied into the
   * app's internal files directory under a name made from the current time in milliseconds plus
   * the extension (for example 1600000000000.jpg), so each share writes a new file.
   */
  private Intent createShareIntent(int index) {
    if (shareAllowed == false) {
      return null;
    }

    Intent shareIntent = new Intent(Intent.ACTION_SEND);

    shareIntent.setType("image/*");

    String path = getPhotoAssetPath(index);

    if (path != "") {
      String extension = path.substring(path.lastIndexOf("."));
      String newFileName = System.currentTimeMillis() + extension;

      File f = new File(getFilesDir(), newFileName);

      try {
        // Copy image asset to new location for sharing with intent.
        InputStream is = getAssets().open(path);

        byte[] buffer = new byte[1024];
        int length = 0;
        FileOutputStream oStream = new FileOutputStream(f);
        while ((length = is.read(buffer, 0, buffer.length)) > 0) {
          oStream.write(buffer, 0, length);
        }
        oStream.close();
        is.close();

        // The authority is the package name plus ".provider", and it must match a provider
        // registered with that authority or getUriForFile fails.
        Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), this.getPackageName() + ".provider", f);

        // Lets whichever app receives the intent read the content URI without holding a storage
        // permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
      } catch (Exception e) {
        shareIntent = null;
      }
    } else {
      shareIntent = null;
    }

    return shareIntent;
  }

  /**
   * Wraps the share intent in a system chooser titled from resources; it returns null whenever
   * createShareIntent does.
   */
  private Intent createShareChooser(int index) {
    if (shareAllowed == false) {
      return null;
    }

    Intent shareIntent = createShareIntent(index);
    Intent chooserIntent = null;

    if (shareIntent != null) {
      chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
    }

    return chooserIntent;
  }

  /**
   * Maps a page index to its asset path by prefixing the gallery folder to the entry in the
   * photo_files array. Returns "" for an index out of range or an empty entry, and callers test
   * for "" before opening anything.
   */
  private String getPhotoAssetPath(int index) {
    String assetPath = "";

    Resources res = getResources();

    String[] assets = res.getStringArray(R.array.Photogallery_1598723786_08fcf6f99d_photo_files);

    if (index >= 0 && index < assets.length) {
      if (assets[index] != "") {
        assetPath = "Photogallery_1598723786_08fcf6f99d/gallery_9/" + assets[index];
      }
    }

    return assetPath;
  }

  /**
   * Below API 9, unless the helper prefers a chooser, the asset is streamed straight into
   * WallpaperManager. In every other case the intent-based route is used.
   */
  private void setWallpaperFromAsset(int index) {
    if (wallpaperAllowed) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
        String assetPath = getPhotoAssetPath(index);

        if (assetPath != "") {
          // Set wallpaper directly.
          try {
            // Raised before setStream so that the wallpaper-changed broadcast it triggers makes
            // the receiver show the success toast; it is lowered again if setting fails.
            wallpaperSetPending = true;
            InputStream ims = getResources().getAssets().open(assetPath);
            try {
              WallpaperManager.getInstance(this).setStream(ims);
            } finally {
              ims.close();
            }
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return;
      }
      setAsWallpaperViaIntent(index);
    }
  }

  /**
   * Shared between the two wallpaper paths and WallpaperChangeReceiver; the receiver clears it
   * after showing the toast.
   */
  private boolean wallpaperSetPending = false;

  /**
   * Exports the asset under a "wallpaper" file name, resolves the copy to a MediaStore content Uri
   * and offers an ATTACH_DATA chooser with read and write grants. If no app handles that intent,
   * it opens the wallpaper picker when one exists. Otherwise it falls back to setting the
   * wallpaper directly from the asset stream.
   */
  private void setAsWallpaperViaIntent(int index) {
    if (wallpaperAllowed) {
      String assetPath = getPhotoAssetPath(index);

      if (assetPath != "") {
        // wallpaperAllowed is true inside this branch, so the export always uses wallpaper naming
        // here.
        Uri uri = exportImage(index, wallpaperAllowed);
        File wpFile = new File(uri.getPath());

        Uri mediaUri = findMediaUri(this, wpFile);

        if (mediaUri != null) {
          Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
          setAs.setDataAndType(mediaUri, "image/*");
          setAs.putExtra("mimeType", "image/*");
          setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
          // NEW_TASK lets the chosen app start in its own task rather than on top of this gallery.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          getActivityTitleForAnalytics();
          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException failure) {
            // No app handles the "set as" intent.
            if (WallpaperHelper.hasWallpaperPicker()) {
              WallpaperHelper.openWallpaperPicker(this);
            } else {
              // Directly set wallpaper...
              try {
                if (assetPath != "") {
                  try {
                    wallpaperSetPending = true;
                    InputStream ims = getResources().getAssets().open(assetPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(ims);
                    } finally {
                      ims.close();
                    }
                    getActivityTitleForAnalytics();
                  } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException ne) {
                return;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Registered in onCreate and unregistered in onDestroy. It shows the toast only when this
   * activity raised wallpaperSetPending, so wallpaper changes made elsewhere do not trigger it.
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

  @Override
  public final void onPageScrollStateChanged(int state) {

  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // During a swipe both the current page and the next one are visible, so both get the current
    // caption state.
    refreshFragment(position, captionsVisible, false);
    refreshFragment(position + 1, captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position) {
    viewPager.currentView = null;
    refreshFragment(position, captionsVisible, false);
  }

  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  int lastPosition = -1;
  private boolean hasIndexExtra = false;
  /**
   * Evaluated once, when the activity object is constructed.
   */
  private boolean wallpaperAllowed = !WallpaperSupport.isDisabled();
  private boolean shareAllowed = true;
  private boolean captionsAllowed = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * This starting value is replaced in onCreate, either by the saved state or by captionsAllowed.
   */
  private boolean captionsVisible = captionsAllowed;
  private PhotoSettings photoSettings = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1598723786_08fcf6f99d_activity_title);

    if (savedInstanceState != null) {
      // Reads the same "CaptionState" key that onSaveInstanceState writes, and defaults to
      // visible.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      captionsVisible = captionsAllowed;
    }

    photoSettings = PhotoSettings.getInstance(this);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // The receiver is registered for every wallpaper change and kept until onDestroy.
    registerReceiver(wallpaperReceiver, filter);

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = (PhotoViewPager) findViewById(R.id.pager);
    // Converts 16 dp into pixels for the current screen; for example, a density of 2.0 gives 32 px
    // between pages.
    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    viewPager.setPageMargin(px);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);

    if (hasIndexExtra) {
      int indexPosition = -1;
      Intent jumpIntent = getIntent();
      Bundle bundle = jumpIntent.getExtras();
      if (bundle != null) {
        // -1 means the extra is absent, and in that case the pager stays on its first page.
        indexPosition = bundle.getInt("index_position", -1);
      }
      if (indexPosition != -1) {
        viewPager.setCurrentItem(indexPosition, false);
      }
    }

    // Load ads.
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout, AdPlacements.CONTENT);
  }

  /**
   * Replaces each "unpinned" detail style with its "pinned" counterpart and returns any other
   * style unchanged.
   */
  @Override
  protected int getDetailOverridesResId() {
    int resId = super.getDetailOverridesResId();

    if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
      resId = R.style.DetailOverrides_PinnedNoImage;
    } else if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    }

    return resId;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Photogallery_1598723786_08fcf6f99d_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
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
    return parentChecker.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  /**
   * Removes menu items for features that are switched off, then adds the share item in code so it
   * can always show as an action with its own icon.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();

    menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null) {
      if (captionsAllowed == false) {
        menu.removeItem(R.id.captions);
      }
      
      if (wallpaperAllowed == false) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    if (shareAllowed == true) {
      MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

      if (shareMenuItem != null) {
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (shareMenuItem != null) {
          shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);

    if (wallpaperAllowed) {
      // The context menu items differ only by group: 1 for wallpaper and 3 for share.
      // onContextItemSelected dispatches on the group id, and the item id is 0 for both.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareAllowed) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int index = viewPager.getCurrentItem();

    if (index != -1) {
      switch (item.getGroupId()) {
        case 1:
          if (wallpaperAllowed) {
            // Check for storage permissions.
            ensureStoragePermission();
          }
          return true;
        // Group 2 is consumed without any action.
        case 2:
          return true;
        case 3:
          if (shareAllowed) {
            Intent chooser = createShareChooser(index);
            if (chooser != null) {
              startActivity(chooser);
            }
          }
          return true;
      }
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    switch (itemId) {
      case R.id.captions:
        // The current page is refreshed through refreshFragment. Other live pages are updated
        // through the adapter's weak references. Pages whose fragment has been destroyed or
        // collected are skipped, and they pick up captionsVisible when getItem builds them again.
        captionsVisible = !captionsVisible;

        int index = viewPager.getCurrentItem();
        refreshFragment(index, captionsVisible, true);

        // Notify the other loaded pages about changes in caption state.
        for (int j = 0; j < pagerAdapter.getCount(); j++) {
          Fragment cached = null;
          WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(j);
          if (ref != null) {
            cached = ref.get();
          }
          PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
          if (j != index) {
            if (fragment != null) {
              fragment.setCaptionVisible(captionsVisible, false);
            }
          }
        }

        return true;

      case R.id.set_as_wallpaper: {
        ensureStoragePermission();
        return true;
      }
      case R.id.share: {
        Intent chooser = createShareChooser(viewPager.getCurrentItem());
        if (chooser != null) {
          startActivity(chooser);
        }
      }
      return true;
      default:
        break;
    }

    return super.onOptionsItemSelected(item);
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
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /*
   * Saves the caption state.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Stored under the key that both onCreate and onRestoreInstanceState read back.
      outState.putBoolean("CaptionState", captionsVisible);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Restores the flag before the superclass runs; onCreate has already read the same value.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registerReceiver call in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    // Load ads.
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout, AdPlacements.CONTENT);
  }

  /**
   * Builds one PhotoViewerFragment per entry in the photo_files array. It keeps a weak reference
   * to the last fragment created for each position, so that caption changes can reach pages that
   * are still alive without holding them in memory.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Keyed by page position, and holds at most one reference per position.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = null;

      Resources resources = getResources();
      if (resources != null) {
        String[] paths = resources.getStringArray(R.array.Photogallery_1598723786_08fcf6f99d_photo_files);
        String[] titles = resources.getStringArray(R.array.Photogallery_1598723786_08fcf6f99d_photo_titles);
        String[] captions = resources.getStringArray(R.array.Photogallery_1598723786_08fcf6f99d_photo_captions);
        if (paths != null && titles != null && captions != null) {
          // The titles and captions arrays are read at the same index as paths, so they need at
          // least as many entries as photo_files. New fragments take the current captionsVisible
          // value.
          fragment = PhotoViewerFragment.newInstance("Photogallery_1598723786_08fcf6f99d/gallery_9/" + paths[position], titles[position],
              captions[position], captionsVisible, photoSettings);
        }
      }

      return fragment;
    }

    @Override
    public int getCount() {
      Resources resources = getResources();
      // The count comes from the paths array alone and is read from resources on every call.
      return resources.getStringArray(R.array.Photogallery_1598723786_08fcf6f99d_photo_files).length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Object ret = super.instantiateItem(container, position);

      if (ret != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
        // save the appropriate reference depending on position
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null) {
          // Clears the old reference before replacing it, so the map never points at a fragment
          // that has been superseded.
          ref.clear();
        }
        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
      }

      return ret;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);

      // The map entry itself stays in place with an empty referent, so later lookups return a
      // reference whose get() yields null.
      WeakReference<Fragment> ref = fragmentRefs.get(position);
      if (ref != null) {
        ref.clear();
      }
    }
  }
}
