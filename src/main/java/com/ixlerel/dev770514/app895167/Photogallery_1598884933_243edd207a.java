/*
 * Shows a swipeable gallery of images bundled as app assets, one page per entry in a string array
 * resource, and lets the user toggle captions, share the current image or set it as wallpaper. The
 * pager adapter builds a viewer fragment for each page from parallel arrays of file names, titles
 * and captions, and keeps weak references to live pages so caption changes can reach them. The
 * caption flag is shared state: it is saved across recreation and pushed into fragments on page
 * selection, scrolling and menu toggles. Wallpaper requests check the storage write permission
 * first, then either stream the asset straight to the wallpaper manager or export it to the public
 * pictures folder, register it with the media store and offer an attach-data chooser; a receiver
 * registered in onCreate and removed in onDestroy reports success. Sharing copies the asset into
 * private storage and sends it through a file provider URI.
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

/**
 * The activity is its own page change listener, so selecting or scrolling pages refreshes the
 * caption state of the affected fragments.
 */
public class Photogallery_1598884933_243edd207a extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance; isParentReachable asks it whether the
     * parent screen can be reached.
     */
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    @Override
    public String[] getParentClassNamesArray() {
        // The parent class names come from a string array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    int pendingIndex = -1;
    /**
     * While false, onCreate skips the intent extras and the pager opens at its default first page.
     */
    private boolean restoreIndexFromIntent = false;
    /**
     * Evaluated once per instance; when false, both menus drop their wallpaper entries and
     * setWallpaper and setImageAsWallpaper return at once.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Final so the same receiver object registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set only on the direct streaming paths; the receiver toasts only while it is true, so
     * wallpaper changes not started there produce no toast.
     */
    private boolean wallpaperPending = false;

    // This is always in a state that is the opposite of what will happen if the
    // user selects "Captions" on the options menu.
    private boolean captionsVisible = captionsEnabled;

    Photogallery_1598884933_243edd207a.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Assigned in onCreate before the adapter exists, because getItem hands it to every new
     * fragment.
     */
    private PhotoSettings photoSettings = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1598884933_243edd207a_activity_title);
        if (savedInstanceState != null) {
            // A saved state without the key falls back to visible captions.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        photoSettings = PhotoSettings.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registration here is paired with unregisterReceiver in onDestroy; moving either one
        // breaks the pairing.
        registerReceiver(wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // The 16dp gap is converted to pixels with the display density, for example 32 pixels at a
        // density of 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        final Bundle args = restoreIndexFromIntent ? getIntent().getExtras() : null;
        // A missing extra, or skipped extras, yield -1, which leaves the pager on its default
        // page.
        final int indexFromIntent = args != null ? args.getInt("index_position", -1) : -1;
        if (indexFromIntent != -1) {
            pager.setCurrentItem(indexFromIntent, false);
        }

        // Set the content ad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * FragmentStatePagerAdapter destroys pages that leave the window and keeps their saved state;
     * pageFragments maps each position to a weak reference so the caption toggle can reach pages
     * that are still alive without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The array is read again on every call, so the page count always matches the
            // resource.
            return getResources().getStringArray(R.array.Photogallery_1598884933_243edd207a_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                // The titles and captions arrays must be at least as long as the files array,
                // since the same position indexes all three.
                final String[] photoUrls = resources.getStringArray(R.array.Photogallery_1598884933_243edd207a_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1598884933_243edd207a_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1598884933_243edd207a_photo_captions);

                // The asset path is the gallery folder, a slash and the file name, for example
                // "photo1.jpg" becomes "Photogallery_1598884933_243edd207a/gallery_4/photo1.jpg".
                if (photoUrls != null && photoTitles != null && photoCaptions != null)
                  return PhotoViewerFragment.newInstance("Photogallery_1598884933_243edd207a/gallery_4" + '/' + photoUrls[position], photoTitles[position], photoCaptions[position],
                                                captionsVisible, photoSettings);
            }
            // A null page comes back only when resources or one of the arrays are unavailable.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already held by the fragment manager or creates
            // one through getItem; updateFragment relies on this to look up a page.
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment pageFragment = (PhotoViewerFragment) ret;
                WeakReference<Fragment> pageFragRef = pageFragments.get(position);
                if (pageFragRef != null) {
                    // Clears any older reference for this position before it is replaced, so the
                    // map holds one live entry per page.
                    pageFragRef.clear();
                }
                pageFragments.put(position, new WeakReference<Fragment>(pageFragment));
            }
            return ret;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry stays after destruction, but its cleared reference makes get() return
            // null, so the caption loop skips that page.
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> pageFragRef = pageFragments.get(position);
            if (pageFragRef != null) {
                pageFragRef.clear();
            }
        }
    }

    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            // Any wallpaper change reaches this receiver; only the one that follows a direct
            // stream, while the flag is set, shows the toast, and the flag is then reset.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private void checkPermissionThenSetWallpaper() {
        // Code 2 is the one handled by onRequestPermissionsResult, which then calls setWallpaper.
        permissionRequestCode = 2;

        final int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The rationale shows when the user has denied the permission before; the request only
            // follows a positive answer.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation asynchronously
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, so the which value tells OK
                        // from Cancel; Cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1598884933_243edd207a.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // Do not need to explain, permission prompt will appear
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // With the permission already granted the current page goes straight to setWallpaper,
            // with no prompt.
            setWallpaper(pager.getCurrentItem());
        }
    }

    private void updateFragment(int pageNumber, boolean captionState, boolean redraw) {
        // The guard drops out-of-range pages, for example when onPageScrolled on the last page
        // asks for position + 1, which equals the count.
        if (pageNumber < 0 || pageNumber >= pagerAdapter.getCount()) return;
        // instantiateItem returns the fragment the adapter already has for this position, or makes
        // one, so the caption change always has a target.
        final PhotoViewerFragment pageFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pageNumber);
        if (pageFragment != null) {
            pageFragment.setCaptionVisible(captionState, redraw);
        }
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
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before calling super, so the flag holds the saved value by the time the
            // restored fragments are handled.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Looks up the media store row whose DATA column equals the file's absolute path and builds a
     * content URI from its _ID, for example id 42 gives the images URI followed by "/42". If no
     * row matches but the file exists, a new row is inserted and its URI returned; otherwise the
     * result is null. The cursor is closed in the finally block on every path.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (imageFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {
                return null;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private static String uniqueFileUrl(final String dirPath, final String baseName, final String extName) {
        String suffix = "";
        String name = baseName + suffix + extName;
        File file = new File(dirPath, name);
        int num = 0;

        for ( ; file.exists(); ) {
            suffix = String.valueOf(++num);
            name = baseName + suffix + extName;
            file = new File(dirPath, name);
        }
        return "file://" + dirPath + File.separator + name;
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1; IO errors are printed and
     * rethrown, and the finally block closes the input stream and then the output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        final int BUFFER = 8192;
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            byte data[] = new byte[BUFFER];
            int count;
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (IOException e) {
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

    /**
     * Copies the page's asset into a folder under public pictures and asks the media scanner to
     * index it. The file name comes from the asset's last path segment, or "wallpaper" plus the
     * original extension when isWallpaper is set, for example sunset.png becomes wallpaper.png, or
     * wallpaper1.png if that is taken. The file URI comes back once a name is chosen, even if the
     * copy throws.
     */
    private Uri exportImage(int pageNumber, boolean isWallpaper) {
        final Resources resources = getResources();
        final String imageUriString = getPhotoAssetPath(pageNumber);
        if (imageUriString == "")
            return null;

        final Uri imageUri = Uri.parse(imageUriString);
        if (imageUri == null)
            return null;

        String pathSegment = imageUri.getLastPathSegment();
        // The extension keeps its dot, for example "sunset.png" gives ".png".
        String filetype = pathSegment.substring(pathSegment.lastIndexOf("."));

        if (isWallpaper) {
            if (pathSegment != null && !"".equals(pathSegment)) {
                filetype = pathSegment.substring(pathSegment.lastIndexOf("."));
                pathSegment = "wallpaper";
            } else {
                pathSegment = "wallpaper";
                filetype = ".jpg";
            }
        } else {
            if (pathSegment == null || "".equals(pathSegment)) {
                pathSegment = "image";
                filetype = ".jpg";
            }
        }

        File dir = null;
        // From API 8 the public pictures directory is used; older builds build the same folder
        // path under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
        }

        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }

        Uri savedImageUri = null;
        File savedImageFile = null;
        String uniqueName = null;
        String dirPath = dir.getAbsolutePath();
        if (dirPath != null) {
            uniqueName = uniqueFileUrl(dirPath, pathSegment, filetype);
        }
        if (uniqueName != null) {
            savedImageUri = Uri.parse(uniqueName);
            if (savedImageUri != null) {
                // The File is rebuilt from the URI's path, which is the unique name found above.
                savedImageFile = new File(savedImageUri.getPath());
            }
        }

        if (savedImageFile != null) {
            try {
                AssetFileDescriptor afd = resources.getAssets().openFd(imageUriString);
                copyAssetToFile(afd, savedImageFile);
                // The scan broadcast adds the new file to the media store so gallery apps and
                // findMediaUri can find it.
                final String updateMediaStoreAction = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE;
                final Intent updateMediaIntent = new Intent(updateMediaStoreAction, savedImageUri);
                sendBroadcast(updateMediaIntent);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return savedImageUri;
    }

    // Refreshes the caption state of the selected page.
    @Override
    public void onPageSelected(int position) {
        pager.currentView = null;
        updateFragment(position, captionsVisible, false);
    }

    // Refreshes the caption state of the pages visible while scrolling.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, position is the page on the left and position + 1 the page coming in, so
        // both show the current caption state.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group id carries the action: 1 is wallpaper and 3 is share, matching the
            // cases in onContextItemSelected.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        // Group 3 is the share entry.
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        int currentPosition = pager.getCurrentItem();
        // With no current page the menu item goes to the superclass.
        if (currentPosition == -1) return super.onContextItemSelected(menuItem);

        switch (menuItem.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    checkPermissionThenSetWallpaper();
                }
                return true;
            }

            // Group 2 is consumed with no action; onCreateContextMenu never adds an item in that
            // group.
            case 2:
                return true;

            case 3:
                if (shareEnabled) {
                    final Intent shareIntent = createShareChooser(currentPosition);

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(menuItem);
    }

    /**
     * The same listener is attached to both buttons, so the caller tells them apart by the button
     * id it receives.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener retryClickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, retryClickListener)
                .setNegativeButton(android.R.string.cancel, retryClickListener)
                .create().show();
    }

    /**
     * Assigned in checkPermissionThenSetWallpaper before any request uses it.
     */
    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array, as when the request is cancelled, leaves the wallpaper
                // unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // The inflated menu is trimmed to the enabled features; the share item is added in code
        // with R.id.share so onOptionsItemSelected handles it.
        if (menu != null) {
            if (!captionsEnabled) menu.removeItem(R.id.captions);
            if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Copies the page's asset into the app's private files directory under a name made of the
     * current milliseconds and the asset's extension, then wraps that file in a content URI from
     * the file provider and grants read access. Any failure along the way returns null, which
     * makes the chooser and its callers skip sharing.
     */
    private Intent buildShareIntent(int pageNumber) {
        if (!shareEnabled)
            return null;

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        final String fileName = getPhotoAssetPath(pageNumber);
        if (fileName == "")
            return null;

        final String BASE_NAME = String.valueOf(System.currentTimeMillis());
        // Holds the timestamp followed by the asset's extension with its dot, for example the
        // milliseconds followed by ".jpg".
        final String filenameWithoutExtension = BASE_NAME + fileName.substring(fileName.lastIndexOf("."));

        final File destinationImageFile = new File(getFilesDir(), filenameWithoutExtension);

        try
        {
            InputStream inputStream = getAssets().open(fileName);

            byte[] buffer = new byte[1024];

            FileOutputStream fileOutputStream = new FileOutputStream(destinationImageFile);

            int length;

            // Reads up to 1024 bytes at a time; the loop stops when read returns -1 at the end of
            // the stream.
            while ((length = inputStream.read(buffer, 0, 1024)) > 0)
            {
                fileOutputStream.write(buffer, 0, length);
            }

            fileOutputStream.close();
            inputStream.close();

            // The authority is the package name plus ".provider", so a provider with that
            // authority has to be declared for this to succeed.
            Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destinationImageFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            return shareIntent;

        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Wraps the share intent in a chooser titled from resources; the result is null when sharing
     * is disabled or building the share intent failed.
     */
    private Intent createShareChooser(final int pageNumber) {
        Intent shareChooser = null;
        if (shareEnabled) {
            final Intent shareIntent = buildShareIntent(pageNumber);
            if (shareIntent != null) {
                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return shareChooser;
    }

    /**
     * Returns the asset path for an index inside the files array and an empty string otherwise;
     * callers treat the empty result as no image.
     */
    private String getPhotoAssetPath(final int pageNumber) {
        String uriStr = "";
        Resources resources = getResources();
        String[] photoFileNames = resources.getStringArray(R.array.Photogallery_1598884933_243edd207a_photo_files);
        if (pageNumber >=  0  &&  pageNumber < photoFileNames.length) {
            String photoFileName = photoFileNames[pageNumber];
            if (photoFileName != "") {
                uriStr = "Photogallery_1598884933_243edd207a/gallery_4" + '/' + photoFileName;
            }
        }
        return uriStr;
    }

    /**
     * Before Gingerbread, unless WallpaperHelper prefers a chooser, the asset is streamed straight
     * to WallpaperManager; every other case goes to the chooser flow in setImageAsWallpaper.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled)
            return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            final String assetPath = getPhotoAssetPath(position);
            if (assetPath == "")
                return;
            try {
                // Set before setStream, so the broadcast that follows a successful change finds it
                // true and shows the toast.
                wallpaperPending = true;
                final Resources resources = getResources();
                final InputStream png = resources.getAssets().open(assetPath);
                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                try {
                    wallpaperManager.setStream(png);
                } finally {
                    png.close();
                }

                getActivityTitleForAnalytics();
            } catch (IOException e1) {
                // Reset on failure so a later unrelated wallpaper change does not show a success
                // toast.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
            return;
        }
        setImageAsWallpaper(position);
    }

    /**
     * Exports the image, resolves its media store URI and offers an ATTACH_DATA chooser so the
     * user can pick an app to set it; if no activity can take it, the system wallpaper picker
     * opens, or failing that the asset is streamed directly.
     */
    private void setImageAsWallpaper(int position) {
        if (!wallpaperEnabled)
            return;
        final String assetPath = getPhotoAssetPath(position);
        if (assetPath == "")
            return;
        // wallpaperEnabled is true here because of the guard above, so the export uses the
        // "wallpaper" base name.
        Uri uri = exportImage(position, wallpaperEnabled); // Image shared with Android media system.
        Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
        // A null media URI, as when the file was not written, ends the flow with no chooser.
        if (mediaUri == null)
            return;
        Intent chooserIntent = null;
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // The grant flags let the receiving app open the media store URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK launches the chooser in its own task.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivityTitleForAnalytics();

        try {
            startActivity(chooserIntent);
        } catch (ActivityNotFoundException ex) {
            // Reached only when no activity handles the chooser.
            if (WallpaperHelper.hasWallpaperPicker())
                WallpaperHelper.openWallpaperPicker(this);
            else {
                try {
                    if (assetPath == "")
                        return;
                    try {
                        wallpaperPending = true;
                        final Resources resources = getResources();
                        final InputStream png = resources.getAssets().open(assetPath);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(png);
                        } finally {
                            png.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e1) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                } catch (NullPointerException npe) {
                }
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Goes through the permission check first, as the context menu does.
            case R.id.set_as_wallpaper: {
                checkPermissionThenSetWallpaper();
                return true;
            }

            case R.id.share: {
                final Intent shareIntent = createShareChooser(pager.getCurrentItem());

                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }

            case R.id.captions: {
                // The flag is flipped first; the current page redraws at once while other live
                // pages are updated without a redraw.
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();
                updateFragment(currentItem, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // A missing or cleared weak reference yields null and that page is skipped;
                    // pages created later read the flag in getItem.
                    PhotoViewerFragment pageFragment = (PhotoViewerFragment) (pagerAdapter.pageFragments.get(i) != null ? pagerAdapter.pageFragments
                            .get(i).get() : null);
                    if (i != currentItem && pageFragment != null) pageFragment.setCaptionVisible(captionsVisible, false);
                }
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected int getDetailOverridesResId() {
        final int id = super.getDetailOverridesResId();

        // Unpinned detail styles are swapped for their pinned counterparts; any other style id
        // passes through unchanged.
        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (id == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;

        return id;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent's reachability is checked by the shared helper with the "material" key.
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Every analytics event from this screen is tagged with the "Photo" type.
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The analytics title is the same string resource used for the toolbar.
        return getString(R.string.Photogallery_1598884933_243edd207a_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        // Reports this screen as a detail activity, the same role that selects the pinned styles
        // above.
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onDelayedAdLoad() {
        // A delayed ad load fills the same content ad slot that onCreate loads.
        super.onDelayedAdLoad();

        // Set the content ad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }
}
