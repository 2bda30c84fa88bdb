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

/**
 * Swipeable detail screen for one photo gallery. Photos are asset files listed in a string array,
 * and each can be shared or set as wallpaper through the context menu or the options menu.
 */
public class Photogallery_1598882315_ffa520494f extends AndromoActivity
    implements ViewPager.OnPageChangeListener
{
    /**
     * FragmentStatePagerAdapter destroys fragments that move off screen. fragmentRefs therefore
     * keeps only weak references keyed by position, so the adapter never holds a destroyed page
     * alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        @Override
        public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
        {
            super.destroyItem(viewgroup, i, obj);
            // The map entry stays, but its referent is cleared, so the caption loop in
            // onOptionsItemSelected skips this position until it is instantiated again.
            WeakReference<Fragment> weakreference = fragmentRefs.get(i);
            if(weakreference != null)
                weakreference.clear();
        }

        @Override
        public final int getCount()
        {
            // The page count comes from the files array alone. getItem indexes the titles and
            // captions arrays with the same position, so those arrays must be at least as long.
            return getResources().getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i)
        {
            Resources resources = getResources();
            if(resources != null)
            {
                String as[] = resources.getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_files);
                String as1[] = resources.getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_titles);
                String as2[] = resources.getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_captions);
                if(as != null && as1 != null && as2 != null)
                    return com.ixlerel.dev770514.app895167.PhotoViewerFragment.newInstance((new StringBuilder("Photogallery_1598882315_ffa520494f")).append("/gallery_19/").append(as[i]).toString(), as1[i], as2[i], captionsShown, adController);
                else
                    return null;
            } else
            {
                return null;
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup viewgroup, int i)
        {
            // Returns either the fragment the manager already holds or a new one from getItem.
            // Both cases are recorded so later caption toggles can reach them.
            Object obj = super.instantiateItem(viewgroup, i);
            if(obj != null)
            {
                com.ixlerel.dev770514.app895167.PhotoViewerFragment photoviewerfragment = (com.ixlerel.dev770514.app895167.PhotoViewerFragment)obj;
                WeakReference<Fragment> weakreference = fragmentRefs.get(i);
                if(weakreference != null)
                    weakreference.clear();
                // Any previous reference for this position is cleared before replacement, so only
                // one live entry exists per position.
                fragmentRefs.put(i, new WeakReference<Fragment>(photoviewerfragment));
            }
            return obj;
        }

        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentmanager)
        {
            super(fragmentmanager);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }
    }

    final class WallpaperChangeReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Shows the toast only for a change this activity started. The flag is cleared so
            // later wallpaper changes made elsewhere stay silent.
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, 1).show();
                wallpaperPending = false;
            }
        }

        private WallpaperChangeReceiver()
        {
        }
    }


    private Uri saveImage(int i, boolean flag)
    {
        String s = getAssetPath(i);
        File file1 = null;
        if(s != "")
        {
            Uri uri = Uri.parse(s);
            if(uri != null)
            {
                String s1 = uri.getLastPathSegment();
                String s6 = s1.substring(s1.lastIndexOf("."));
                String s2;
                String s3;
                File file;
                String s7;
                Uri uri1;
                if(flag)
                    if(s1 != null && !"".equals(s1))
                    {
                        s6 = s1.substring(s1.lastIndexOf("."));
                        s2 = "wallpaper";
                        s3 = s6;
                    } else
                    {
                        s2 = "wallpaper";
                        s3 = ".jpg";
                    }
                else
                if(s1 != null && !"".equals(s1))
                {
                    String s4 = s1.substring(s1.lastIndexOf("."));
                    String s5 = s1;
                    s3 = s4;
                    s2 = s5;
                } else
                {
                    s2 = "image";
                    s3 = ".jpg";
                }
                // getExternalStoragePublicDirectory exists from API 8; older releases get the same
                // Pictures path built by hand.
                if(Build.VERSION.SDK_INT >= 8)
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (new StringBuilder()).append(File.separator).append("Hunter x Hunter Pic's").toString());
                else
                    file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append("Pictures").append(File.separator).append("Hunter x Hunter Pic's").toString());
                if(!file.exists())
                    file.mkdirs();
                s7 = file.getAbsolutePath();
                if(s7 != null)
                    s7 = uniqueFileUri(s7, s2, s3);
                if(s7 != null)
                {
                    uri1 = Uri.parse(s7);
                    if(uri1 != null)
                        file1 = new File(uri1.getPath());
                } else
                {
                    uri1 = null;
                }
                // An IOException from the copy is only logged, so the caller still receives the
                // target URI.
                if(file1 != null)
                    try
                    {
                        AssetFileDescriptor assetfiledescriptor = getResources().getAssets().openFd(s);
                        copyAssetToFile(assetfiledescriptor, file1);
                        // Asks the media scanner to index the new file so gallery apps and
                        // MediaStore can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri1));
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
                return uri1;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content URI. If no row exists and the file is on disk, a row is inserted.
     * Otherwise it returns null. The cursor is closed in finally on every return path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file)
    {
        String s = file.getAbsolutePath();
        Cursor cursor = null;
        Uri uri;
        try
        {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                "_id"
            }, (new StringBuilder("_data=? ")).toString(), new String[] {
                s
            }, null);
            if(cursor != null && cursor.moveToFirst())
            {
                int i = cursor.getInt(cursor.getColumnIndex("_id"));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
                return uri;
            }
            if(file.exists())
            {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("_data", s);
                Uri uri1 = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
                uri = uri1;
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
    private static String uniqueFileUri(String s, String s1, String s2)
    {
        int i = 0;
        String s3 = (new StringBuilder()).append(s1).append(s2).toString();
        // For folder "/p", name "wallpaper" and ".jpg", the tries are wallpaper.jpg,
        // wallpaper1.jpg, wallpaper2.jpg, and so on.
        for(File file = new File(s, s3); file.exists(); file = new File(s, s3))
        {
            i++;
            s3 = (new StringBuilder()).append(s1).append(i).append(s2).toString();
        }

        return (new StringBuilder("file://")).append(s).append(File.separator).append(s3).toString();
    }

    private void ensureStoragePermission()
    {
        // Request code 2 must match the check in onRequestPermissionsResult, which continues to
        // setWallpaper once the permission is granted.
        permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                String s = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onclicklistener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialoginterface, int i)
                    {
                        // The same listener is attached to both dialog buttons. Only -1 (the
                        // positive button) triggers the request.
                        if(i == -1)
                            ActivityCompat.requestPermissions(Photogallery_1598882315_ffa520494f.this, new String[] {
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            }, permissionRequestCode);
                    }
                };
                showPermissionRationale(s, onclicklistener);
                return;
            } else
            {
                ActivityCompat.requestPermissions(this, new String[] {
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                }, 2);
                return;
            }
        } else
        {
            // The permission is already held, so the wallpaper is set for the page on screen.
            setWallpaper(pager.getCurrentItem());
            return;
        }
    }

    private void refreshFragment(int i, boolean flag, boolean flag1)
    {
        // Out-of-range positions are ignored, so callers may pass i + 1 on the last page.
        if(i >= 0 && i < pagerAdapter.getCount())
        {
            com.ixlerel.dev770514.app895167.PhotoViewerFragment photoviewerfragment = (com.ixlerel.dev770514.app895167.PhotoViewerFragment)pagerAdapter.instantiateItem(pager, i);
            if(photoviewerfragment != null)
            {
                photoviewerfragment.setCaptionVisible(flag, flag1);
                return;
            }
        }
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1. Both streams are closed in
     * finally, input first. A failure while closing is rethrown as well.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetfiledescriptor, File file)
        throws IOException
    {
        InputStream inputstream = null;
        OutputStream outputstream = null;
        byte abyte0[] = new byte[8192];
        try
        {
            inputstream = new BufferedInputStream(assetfiledescriptor.createInputStream());
            outputstream = new BufferedOutputStream(new FileOutputStream(file));
            do
            {
                int i = inputstream.read(abyte0);
                if(i == -1)
                    break;
                outputstream.write(abyte0, 0, i);
            } while(true);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            throw ioexception;
        }
        finally
        {
            try
            {
                if(inputstream != null)
                    inputstream.close();
                if(outputstream != null)
                    outputstream.close();
            }
            catch(IOException ioexception1)
            {
                ioexception1.printStackTrace();
                throw ioexception1;
            }
        }
    }

    private void showPermissionRationale(String s, DialogInterface.OnClickListener onclicklistener)
    {
        (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(s).setPositiveButton(android.R.string.ok, onclicklistener).setNegativeButton(android.R.string.cancel, onclicklistener).create().show();
    }

    /**
     * Copies the asset into the app's files directory as "<current millis><extension>" and shares
     * it through a FileProvider URI built from the package name plus ".provider". Any exception
     * yields null, so no share happens.
     */
    private Intent buildShareIntent(int i)
    {
        if(shareEnabled)
        {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            String s = getAssetPath(i);
            if(s != "")
            {
                String s1 = s.substring(s.lastIndexOf("."));
                String s2 = (new StringBuilder()).append(System.currentTimeMillis()).append(s1).toString();
                File file = new File(getFilesDir(), s2);
                try
                {
                    InputStream inputstream = getAssets().open(s);
                    byte abyte0[] = new byte[1024];
                    FileOutputStream fileoutputstream = new FileOutputStream(file);
                    do
                    {
                        int j = inputstream.read(abyte0, 0, 1024);
                        if(j <= 0)
                            break;
                        fileoutputstream.write(abyte0, 0, j);
                    } while(true);
                    fileoutputstream.close();
                    inputstream.close();
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), (new StringBuilder()).append(getPackageName()).append(".provider").toString(), file);
                    int k = intent.getFlags();
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION; without it the receiving app
                    // cannot open the content URI.
                    intent.setFlags(k | 1);
                    intent.putExtra("android.intent.extra.STREAM", uri);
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
     * Returns null when sharing is off or the copy failed; both callers check for that before
     * startActivity.
     */
    private Intent createShareChooser(int i)
    {
        Intent intent = null;
        if(shareEnabled)
        {
            Intent intent1 = buildShareIntent(i);
            intent = null;
            if(intent1 != null)
                intent = Intent.createChooser(intent1, getString(R.string.share_using));
        }
        return intent;
    }

    /**
     * Returns "" for a position outside the files array. For example, index 0 with file "a.jpg"
     * gives "Photogallery_1598882315_ffa520494f/gallery_19/a.jpg".
     */
    private String getAssetPath(int i)
    {
        String s = "";
        String as[] = getResources().getStringArray(R.array.Photogallery_1598882315_ffa520494f_photo_files);
        if(i >= 0 && i < as.length && as[i] != "")
            s = (new StringBuilder()).append("Photogallery_1598882315_ffa520494f").append("/").append("gallery_19").append("/").append(as[i]).toString();
        return s;
    }

    private void setWallpaper(int i)
    {
        if(!wallpaperEnabled)
            return;
        // Below API 9, unless the helper prefers a chooser, the asset is streamed straight into
        // WallpaperManager. Otherwise an ATTACH_DATA chooser is used.
        if(Build.VERSION.SDK_INT < 9 && !WallpaperHelper.prefersChooser())
        {
            String s = getAssetPath(i);
            if(s != "")
                try
                {
                    // Set before setStream so the WALLPAPER_CHANGED broadcast finds it and shows
                    // the success toast. It is reset on failure so a later change does not toast.
                    wallpaperPending = true;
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
                catch(IOException ioexception)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                }
        } else
        {
            setAsWallpaper(i);
        }
    }

    private void setAsWallpaper(int i)
    {
        if(!wallpaperEnabled)
            return;
        String s = getAssetPath(i);
        if(s == "")
            return;
        // wallpaperEnabled is true here because of the early return, so the saved copy is named
        // "wallpaper…".
        File file = new File(saveImage(i, wallpaperEnabled).getPath());
        Uri uri = findOrInsertMediaUri(this, file);
        if(uri == null)
            return;
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // 3 grants both read and write URI permission to the chosen handler.
        intent.addFlags(3);
        Intent intent1 = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
        intent1.addFlags(0x10000000);
        getActivityTitleForAnalytics();
        try
        {
            startActivity(intent1);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            // Reached when no activity can handle the chooser. The helper's fallback is preferred;
            // otherwise the wallpaper is set directly from the asset.
            if(WallpaperHelper.hasWallpaperPicker())
                WallpaperHelper.openWallpaperPicker(this);
            else
                try
                {
                    if(s != "")
                        try
                        {
                            wallpaperPending = true;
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
                        catch(IOException ioexception)
                        {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                        }
                }
                catch(NullPointerException nullpointerexception) { }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels)
    {
        // Refreshes position i and the next one, the two pages that can be on screen during a
        // scroll.
        refreshFragment(i, captionsShown, false);
        refreshFragment(i + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int i)
    {
        pager.currentView = null;
        refreshFragment(i, captionsShown, false);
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

    @Override
    protected int getDetailOverridesResId()
    {
        int i = super.getDetailOverridesResId();
        // Unpinned detail styles are swapped for their pinned counterparts. Any other style passes
        // through unchanged.
        if(i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            i = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else
        if(i == R.style.DetailOverrides_UnpinnedNoImage)
            i = R.style.DetailOverrides_PinnedNoImage;
        return i;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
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

    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        int i = pager.getCurrentItem();
        if(i != -1)
        {
            switch(menuitem.getGroupId())
            {
            // Group ids 1 and 3 match the items added in onCreateContextMenu. Group 2 is consumed
            // without any action.
            case 1:
                if(wallpaperEnabled)
                    ensureStoragePermission();
                break;

            case 2:
                break;

            case 3:
                if(shareEnabled)
                {
                    Intent intent = createShareChooser(i);
                    if(intent != null)
                        startActivity(intent);
                }
                break;

            default:
                return super.onContextItemSelected(menuitem);
            }
            return true;
        }
        return super.onContextItemSelected(menuitem);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Photogallery_1598882315_ffa520494f_activity_title);
        boolean flag;
        // A saved state takes precedence, defaulting to shown. A fresh start uses captionsAllowed.
        if(bundle != null)
            flag = bundle.getBoolean("CaptionState", true);
        else
            flag = captionsAllowed;
        captionsShown = flag;
        adController = PhotoSettings.getInstance(this);
        IntentFilter intentfilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered in onDestroy. The two calls must stay paired or the
        // receiver leaks, or unregister throws.
        registerReceiver(wallpaperReceiver, intentfilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Unit 1 is dip, so the 16 dp margin becomes 32 px at density 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(1, 16F, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if(openAtIndex)
        {
            Bundle bundle1 = getIntent().getExtras();
            int j = -1;
            if(bundle1 != null)
                j = bundle1.getInt("index_position", -1);
            // -1 means no "index_position" extra, and the pager keeps its first page.
            if(j != -1)
                pager.setCurrentItem(j, false);
        }
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, linearlayout, com.ixlerel.dev770514.app895167.AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
        contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled)
            contextmenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if(shareEnabled)
            contextmenu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null)
        {
            // Menu items for disabled features are removed from the inflated menu. The share item
            // is added in code instead.
            if(!captionsAllowed)
                menu.removeItem(R.id.captions);
            if(!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if(shareEnabled)
        {
            MenuItem menuitem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(menuitem != null)
            {
                // 2 is SHOW_AS_ACTION_ALWAYS, which keeps share in the toolbar rather than the
                // overflow menu.
                menuitem.setShowAsAction(2);
                if(menuitem != null)
                {
                    menuitem.setShowAsAction(2);
                    menuitem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, linearlayout, com.ixlerel.dev770514.app895167.AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int itemId = menuitem.getItemId();
        if(itemId != R.id.captions)
        {
            switch(itemId)
            {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;

            case R.id.share:
                Intent intent = createShareChooser(pager.getCurrentItem());
                if(intent != null)
                    startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(menuitem);
            }
        }
        // Toggles the caption state. Only the visible page gets true as the second argument; every
        // other live page gets false.
        captionsShown ^= true;
        int i = pager.getCurrentItem();
        refreshFragment(i, captionsShown, true);
        // Updates every other page still referenced. Pages whose references are cleared pick up
        // captionsShown when getItem recreates them.
        for(int j = 0; j < pagerAdapter.getCount(); j++)
        {
            PhotoPagerAdapter photopageradapter = pagerAdapter;
            WeakReference<Fragment> weakreference = photopageradapter.fragmentRefs.get(j);
            Fragment fragment = null;
            if(weakreference != null)
                fragment = weakreference.get();
            com.ixlerel.dev770514.app895167.PhotoViewerFragment photoviewerfragment = (com.ixlerel.dev770514.app895167.PhotoViewerFragment)fragment;
            if(j != i && photoviewerfragment != null)
                photoviewerfragment.setCaptionVisible(captionsShown, false);
        }

        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String as[], int ai[])
    {
        // Code 2 is the wallpaper request from ensureStoragePermission. A denial or an empty
        // result does nothing.
        if(i != 2)
        {
            super.onRequestPermissionsResult(i, as, ai);
        } else
        {
            if(ai.length > 0 && ai[0] == 0)
                setWallpaper(pager.getCurrentItem());
            return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        // Read before super, so captionsShown is current while the superclass restores its views.
        if(bundle != null)
            captionsShown = bundle.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // "CaptionState" is the key read back in onCreate and onRestoreInstanceState.
        if(bundle != null)
            bundle.putBoolean("CaptionState", captionsShown);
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

    private static AndromoActivity.ParentHelper navigationHelper = new AndromoActivity.ParentHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedPosition = -1;
    private boolean openAtIndex = false;
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in textual order, so captionsAllowed is already set when this line
     * copies it.
     */
    private boolean captionsShown = captionsAllowed;
    private PhotoSettings adController = null;
    private int permissionRequestCode;
}
