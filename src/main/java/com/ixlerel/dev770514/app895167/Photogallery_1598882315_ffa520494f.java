/*
 * Shows a swipeable gallery of photos bundled as app assets, with one page per entry in a
 * string-array resource, plus caption toggling, sharing and set-as-wallpaper actions. The pager
 * adapter builds a viewer fragment for each page from parallel file, title and caption arrays, and
 * keeps weak references to the fragments it creates so the caption toggle can reach pages that
 * already exist. A wallpaper request passes the storage-permission check first. It then either
 * streams the asset straight into the wallpaper manager, or copies it to a public pictures folder,
 * registers it in the media store and opens a "set as" chooser. Sharing copies the asset into
 * private files storage and hands a provider URI to a share chooser. A wallpaper-changed receiver,
 * registered in onCreate and unregistered in onDestroy, shows a success toast only while this
 * activity's pending flag is set.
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

public class Photogallery_1598882315_ffa520494f extends AndromoActivity
    implements ViewPager.OnPageChangeListener
{
    /**
     * Supplies one PhotoViewerFragment per entry in the files array. fragmentRefs maps each
     * position to the last fragment instantiated there, held weakly so destroyed pages can still
     * be collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            // Clears the stored reference after the base class removes the fragment, so the
            // caption toggle no longer reaches the destroyed page. The map entry itself stays,
            // holding an empty reference.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if(reference != null)
                reference.clear();
        }

        @Override
        public final int getCount()
        {
            // Re-reads the resource array on every call. getItem indexes the titles and captions
            // arrays with the same position, so those arrays need at least this many entries.
            return getResources().getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = getResources();
            if(resources != null)
            {
                String files[] = resources.getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_files);
                String titles[] = resources.getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_titles);
                String captions[] = resources.getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_captions);
                // The asset path is the folder prefix plus the file name, the same form
                // getAssetPath builds. Caption state and photo settings are fixed when the
                // fragment is created; later changes reach it through setCaptionVisible.
                if(files != null && titles != null && captions != null)
                    return PhotoViewerFragment.newInstance("Photogallery_1598882315_ffa520494f/gallery_19/" + files[position], titles[position], captions[position], captionsShown, photoSettings);
                else
                    return null;
            } else
            {
                return null;
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The base class may hand back a fragment already held by the fragment manager instead
            // of calling getItem. Either way, the result is recorded under its position and
            // replaces any earlier reference.
            Object item = super.instantiateItem(container, position);
            if(item != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> reference = fragmentRefs.get(position);
                if(reference != null)
                    reference.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        /**
         * Shared with onOptionsItemSelected, which walks positions 0 to count-1 through this map
         * to update captions on live pages.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }
    }

    /**
     * Shows a toast only when wallpaperPending is set, and the direct setStream paths set it just
     * before applying the image. Wallpaper changes from elsewhere toast only if they arrive while
     * the flag is still up.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Resetting the flag limits each request to one toast.
                wallpaperPending = false;
            }
        }

        private WallpaperChangeReceiver()
        {
        }
    }


    private Uri saveImage(int position, boolean forWallpaper)
    {
        String assetPath = getAssetPath(position);
        File dstFile = null;
        if(assetPath != "")
        {
            Uri srcUri = Uri.parse(assetPath);
            if(srcUri != null)
            {
                String srcName = srcUri.getLastPathSegment();
                String srcExt = srcName.substring(srcName.lastIndexOf("."));
                String dstName;
                String dstExt;
                File destDir;
                String dstPath;
                Uri dstUri;
                if(forWallpaper)
                    if(srcName != null && !"".equals(srcName))
                    {
                        srcExt = srcName.substring(srcName.lastIndexOf("."));
                        dstName = "wallpaper";
                        dstExt = srcExt;
                    } else
                    {
                        dstName = "wallpaper";
                        dstExt = ".jpg";
                    }
                else
                if(srcName != null && !"".equals(srcName))
                {
                    dstExt = srcName.substring(srcName.lastIndexOf("."));
                    dstName = srcName;
                } else
                {
                    dstName = "image";
                    dstExt = ".jpg";
                }
                // The public Pictures directory API exists from API 8 onward. Older builds compose
                // the same location from the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hunter x Hunter Pic's");
                else
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hunter x Hunter Pic's");
                // Creates the folder and any missing parents before uniqueFileUri probes for
                // existing names inside it.
                if(!destDir.exists())
                    destDir.mkdirs();
                dstPath = destDir.getAbsolutePath();
                if(dstPath != null)
                    dstPath = uniqueFileUri(dstPath, dstName, dstExt);
                if(dstPath != null)
                {
                    dstUri = Uri.parse(dstPath);
                    if(dstUri != null)
                        dstFile = new File(dstUri.getPath());
                } else
                {
                    dstUri = null;
                }
                // The copy runs only once a destination file was resolved. If it throws, the trace
                // is printed and the URI is still returned, but no scan broadcast is sent.
                if(dstFile != null)
                    try
                    {
                        // openFd throws an IOException for assets stored compressed in the
                        // package; that case lands in the catch below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, dstFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                return dstUri;
            }
        }
        return null;
    }

    /**
     * Looks up the image row whose _data column equals the file's absolute path and returns a
     * content URI built from its _id; for example, id 42 gives EXTERNAL_CONTENT_URI/42. If no row
     * matches but the file exists, it inserts a row holding only the path and returns the insert
     * result. Otherwise it returns null. The cursor is closed in finally on every return path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file)
    {
        String path = file.getAbsolutePath();
        Cursor cursor = null;
        Uri uri;
        try
        {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                "_id"
            }, "_data=? ", new String[] {
                path
            }, null);
            if(cursor != null && cursor.moveToFirst())
            {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                return uri;
            }
            if(file.exists())
            {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return uri;
            }
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        uri = null;
        return uri;
    }

    // Appends a counter to the name until no file with that name exists in the folder.
    private static String uniqueFileUri(String dir, String baseName, String ext)
    {
        // With photo.jpg and photo1.jpg already present, the loop tries photo.jpg, then
        // photo1.jpg, and stops at photo2.jpg. The counter starts at 1 and the bare name is the
        // first candidate.
        int i = 0;
        String fileName = baseName + ext;
        for(File file = new File(dir, fileName); file.exists(); file = new File(dir, fileName))
        {
            i++;
            fileName = baseName + i + ext;
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Gate for both wallpaper entry points. When the permission is already granted, the wallpaper
     * for the current page is set at once. Otherwise WRITE_EXTERNAL_STORAGE is requested with code
     * 2, after a rationale dialog when the platform says one is due. A grant comes back through
     * onRequestPermissionsResult, which continues with setWallpaper.
     */
    private void ensureStoragePermission()
    {
        // The dialog listener below reads this field when it sends its request, and
        // onRequestPermissionsResult handles only code 2.
        permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // The same listener is attached to both dialog buttons. Only the positive
                        // button triggers the request.
                        if(which == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Photogallery_1598882315_ffa520494f.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                    }
                };
                showPermissionRationale(message, listener);
                return;
            } else
            {
                ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
                return;
            }
        } else
        {
            setWallpaper(pager.getCurrentItem());
            return;
        }
    }

    /**
     * instantiateItem returns the fragment already attached at that position when there is one, so
     * this updates a live page instead of building a new one.
     */
    private void refreshFragment(int position, boolean visible, boolean animate)
    {
        // Out-of-range positions are ignored, so callers may pass position + 1 on the last page.
        if(position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if(fragment != null)
            {
                fragment.setCaptionVisible(visible, animate);
                return;
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Read or write errors are printed and
     * rethrown to the caller, which catches IOException. Closing the buffered output flushes its
     * last partial chunk to the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file)
        throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        byte buffer[] = new byte[8192];
        try
        {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            do
            {
                int length = in.read(buffer);
                if(length == -1)
                    break;
                out.write(buffer, 0, length);
            } while(true);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            }
            catch(IOException closeException)
            {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Both buttons get the same listener. The listener tells them apart through its which
     * argument, so cancel just dismisses the dialog.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
    {
        (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Returns null when sharing is off, when the position has no asset, or when any step of the
     * copy or URI lookup throws. The asset is copied into private files storage under a name made
     * of the current millisecond count plus the asset's extension, so an asset ending in .png
     * becomes "<millis>.png". Reads run in 1 KB chunks and stop when read returns zero or less.
     */
    private Intent buildShareIntent(int position)
    {
        if(shareEnabled)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoPath = getAssetPath(position);
            if(photoPath != "")
            {
                String extension = photoPath.substring(photoPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File photoFile = new File(getFilesDir(), fileName);
                try
                {
                    InputStream in = getAssets().open(photoPath);
                    byte buffer[] = new byte[1024];
                    FileOutputStream out = new FileOutputStream(photoFile);
                    do
                    {
                        int size = in.read(buffer, 0, 1024);
                        if(size <= 0)
                            break;
                        out.write(buffer, 0, size);
                    } while(true);
                    out.close();
                    in.close();
                    // The authority is the package name plus ".provider". The receiving app gets
                    // this content URI instead of a path into private storage it could not read.
                    Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);
                    // Without read permission the receiving app cannot open the content URI.
                    intent.setFlags(intent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    return intent;
                }
                catch(Exception exception)
                {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. A null intent gives a null chooser,
     * and callers skip startActivity in that case.
     */
    private Intent createShareChooser(int position)
    {
        Intent chooser = null;
        if(shareEnabled)
        {
            Intent shareIntent = buildShareIntent(position);
            if(shareIntent != null)
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return chooser;
    }

    /**
     * Returns "" when the position is out of range, so callers can pass pager.getCurrentItem()
     * straight in. For example, position 3 with three files gives "". Otherwise it returns the
     * folder prefix plus the file name.
     */
    private String getAssetPath(int position)
    {
        String path = "";
        String files[] = getResources().getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_files);
        if(position >= 0 && position < files.length && files[position] != "")
            path = "Photogallery_1598882315_ffa520494f/gallery_19/" + files[position];
        return path;
    }

    /**
     * Below API 9 (Gingerbread), and unless WallpaperHelper.prefersChooser returns true, streams
     * the asset straight into WallpaperManager. Every other case goes through setAsWallpaper.
     */
    private void setWallpaper(int position)
    {
        if(!wallpaperEnabled)
            return;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser())
        {
            String photoPath = getAssetPath(position);
            if(photoPath != "")
                try
                {
                    // Set before setStream so the change broadcast it causes finds the flag and
                    // shows the success toast. Cleared on failure so a later, unrelated change
                    // does not toast.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(photoPath);
                    try
                    {
                        WallpaperManager.getInstance(this).setStream(in);
                    }
                    finally
                    {
                        // The asset stream is closed in finally even when setStream throws.
                        in.close();
                    }
                    getActivityTitleForAnalytics();
                }
                catch(IOException e)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
        } else
        {
            setAsWallpaper(position);
        }
    }

    /**
     * Saves a public copy, resolves its media-store URI and offers an ACTION_ATTACH_DATA chooser
     * so another app applies the image. wallpaperEnabled is true whenever this point is reached,
     * so saveImage names the copy "wallpaper" plus the source extension, with a counter if that
     * name is taken.
     */
    private void setAsWallpaper(int position)
    {
        if(!wallpaperEnabled)
            return;
        String photoPath = getAssetPath(position);
        if(photoPath == "")
            return;
        File file = new File(saveImage(position, wallpaperEnabled).getPath());
        Uri mediaUri = findOrInsertMediaUri(this, file);
        if(mediaUri == null)
            return;
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // Grants both read and write URI permission to the chosen handler.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // The chooser starts in a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
        try
        {
            startActivity(chooser);
        }
        catch(ActivityNotFoundException e)
        {
            // When no activity can handle the chooser, the platform wallpaper picker is opened if
            // one exists. Otherwise the asset is applied directly with the same setStream sequence
            // that setWallpaper uses.
            if(WallpaperHelper.hasWallpaperPicker())
                WallpaperHelper.openWallpaperPicker(this);
            else
                try
                {
                    if(photoPath != "")
                        try
                        {
                            wallpaperPending = true;
                            InputStream in = getResources().getAssets().open(photoPath);
                            try
                            {
                                WallpaperManager.getInstance(this).setStream(in);
                            }
                            finally
                            {
                                in.close();
                            }
                            getActivityTitleForAnalytics();
                        }
                        catch(IOException ex)
                        {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                }
                catch(NullPointerException ne) { }
        }
    }

    /**
     * Required by OnPageChangeListener; scroll state changes need no handling here.
     */
    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Refreshes this position and the next one, the two pages that can be on screen during a
        // scroll.
        refreshFragment(position, captionsShown, false);
        refreshFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Clears the pager's cached currentView on each page change, then applies the current
        // caption state to the newly selected page.
        pager.currentView = null;
        refreshFragment(position, captionsShown, false);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1598882315_ffa520494f_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts; any other style from the
     * base class is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int resId = super.getDetailOverridesResId();
        if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else
        if(resId == R.style.DetailOverrides_UnpinnedNoImage)
            resId = R.style.DetailOverrides_PinnedNoImage;
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Parent class names come from a resource array, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the static helper shared by every instance of this activity, passing the
        // "material" key.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids that onCreateContextMenu assigns: group 1 is wallpaper and group
     * 3 is share. Group 2 is consumed with no action, and any other group goes to the base class.
     * Item ids are all 0, so only the group tells the entries apart.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = pager.getCurrentItem();
        if(position != -1)
        {
            switch(item.getGroupId())
            {
            case 1:
                if(wallpaperEnabled)
                    ensureStoragePermission();
                break;

            case 2:
                break;

            case 3:
                if(shareEnabled)
                {
                    Intent shareChooser = createShareChooser(position);
                    if(shareChooser != null)
                        startActivity(shareChooser);
                }
                break;

            default:
                return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1598882315_ffa520494f_activity_title);
        // A saved "CaptionState" wins over the default. Without a saved state, captions start as
        // captionsAllowed.
        if(savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionsShown = captionsAllowed;
        // Must be set before the adapter exists, because getItem passes photoSettings into every
        // fragment it builds.
        photoSettings = PhotoSettings.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy. Registering here keeps the receiver alive
        // for the activity's whole life.
        registerReceiver(wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // The 16 dp margin becomes 32 px at density 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // When enabled, jumps without animation to the index_position extra. A missing extra or -1
        // leaves the pager on its default page.
        if(openAtIndex)
        {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if(extras != null)
                index = extras.getInt("index_position", -1);
            if(index != -1)
                pager.setCurrentItem(index, false);
        }
        // The same ad load runs again from onDelayedAdLoad.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Each entry is added only when its feature is enabled, so the handler never sees a
        // disabled action from this menu.
        if(wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if(shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Items for disabled features are removed from the inflated menu. Share is added in code
        // with id R.id.share, which onOptionsItemSelected matches.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null)
        {
            if(!captionsAllowed)
                menu.removeItem(R.id.captions);
            if(!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if(shareEnabled)
        {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null)
            {
                // SHOW_AS_ACTION_ALWAYS keeps share in the toolbar rather than the overflow menu.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareItem != null)
                {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances registerReceiver in onCreate; leaving it out would leak the receiver past the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The captions item falls through to the toggle below, set_as_wallpaper and share are
        // handled in the switch, and every other id goes to the base class.
        int itemId = item.getItemId();
        if(itemId != R.id.captions)
        {
            switch(itemId)
            {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;

            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if(shareChooser != null)
                    startActivity(shareChooser);
                return true;

            default:
                return super.onOptionsItemSelected(item);
            }
        }
        // Flips the shared flag, animates only the current page, and then applies the change
        // without animation to every other page still held weakly. Pages built later read
        // captionsShown in getItem.
        captionsShown = !captionsShown;
        int position = pager.getCurrentItem();
        refreshFragment(position, captionsShown, true);
        for(int j = 0; j < pagerAdapter.getCount(); j++)
        {
            WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(j);
            Fragment fragment = null;
            if(reference != null)
                fragment = reference.get();
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
            if(j != position && photoViewerFragment != null)
                photoViewerFragment.setCaptionVisible(captionsShown, false);
        }

        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        // Only request code 2 is handled here. Only the first grant result is checked, and a
        // denial does nothing further.
        if(requestCode != 2)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else
        {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                setWallpaper(pager.getCurrentItem());
            return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        // Reads the same key and default as onCreate, so both restore paths agree.
        if(state != null)
            captionsShown = state.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate and onRestoreInstanceState read back.
        if(outState != null)
            outState.putBoolean("CaptionState", captionsShown);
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
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static AndromoActivity.ParentHelper navigationHelper = new AndromoActivity.ParentHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedPosition = -1;
    private boolean openAtIndex = false;
    /**
     * Evaluated once when the activity object is constructed; menus and actions all check this
     * field.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    /**
     * Created with the activity, so onCreate and onDestroy register and unregister the same
     * instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Shared between the direct setStream paths, which set and clear it, and the receiver, which
     * consumes it.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in declaration order, so this copies captionsAllowed after it is
     * already true. onCreate overwrites it in either case.
     */
    private boolean captionsShown = captionsAllowed;
    private PhotoSettings photoSettings = null;
    /**
     * Set to 2 by ensureStoragePermission before the rationale listener can read it.
     */
    private int permissionRequestCode;
}
