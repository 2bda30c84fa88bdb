/*
 * Runs the same eight tests once for each row of galleries(); a row gives a gallery's simple class
 * name, the asset folder beneath it, and whether it offers sharing. Every test reaches its gallery
 * through the launcher with open(). open() keeps the controller so a test can recreate the
 * activity and look up the gallery's resources by its name. The helpers drive the options menu and
 * the photo's context menu as taps would, then idle the main looper so fragments, dialogs and
 * broadcasts settle before anything is checked. Shared and wallpaper copies must equal their asset
 * byte for byte.
 */
package com.ixlerel.dev770514.app895167;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Every job of every gallery, each started as a user would: from the launcher. A gallery joins these tests by
 * being listed in galleries().
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The "{0}" pattern labels each run with the gallery's class name, so a failure shows which
     * gallery broke.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][] {
                // class, its photo folder, whether it shares
                {"Photogallery_1598718560_ea7b8d85ef", "gallery_0", true},
                {"Photogallery_1598719862_ac3f82f7bb", "gallery_1", true},
                {"Photogallery_1598720903_b53bf3db15", "gallery_3", true},
                {"Photogallery_1598722581_db27c162e9", "gallery_5", true},
                {"Photogallery_1598723277_bfa6bad569", "gallery_14", true},
                {"Photogallery_1598723786_08fcf6f99d", "gallery_9", true},
                {"Photogallery_1598882315_ffa520494f", "gallery_19", true},
                {"Photogallery_1598883536_161aba32db", "gallery_8", false},
                {"Photogallery_1598884276_12733c65ce", "gallery_20", true},
                {"Photogallery_1598884933_243edd207a", "gallery_4", true},
                {"Photogallery_1598885717_0a7a6fcc34", "gallery_10", true},
                {"Photogallery_1598886221_d3c63c4581", "gallery_15", true},
                {"Photogallery_1598951874_9882780ac8", "gallery_13", true},
                {"Photogallery_1598952118_6ca46cd2b1", "gallery_18", true},
                {"Photogallery_1598953044_5339906307", "gallery_17", true},
                {"Photogallery_1598955189_decf53cf76", "gallery_7", true},
                {"Photogallery_1599238460_958a278dc1", "gallery_21", true},
                {"Photogallery_1609361727_e88a379f9c", "gallery_23", true},
                {"Photogallery_1609366819_789a4f3613", "gallery_24", true},
        });
    }

    /**
     * The simple class name, which is also the prefix of the gallery's string and array resources
     * and the top folder of its assets.
     */
    private final String name;
    private final String folder;
    private final boolean shares;
    /**
     * Set by open(); string(), array() and the recreation test all read the activity through it,
     * so open() must run first.
     */
    private ActivityController<? extends Activity> controller;

    public GalleryTest(String name, String folder, boolean shares) {
        this.name = name;
        this.folder = folder;
        this.shares = shares;
    }

    // FileProvider keeps the paths it resolved in a static cache, which outlives the data folder that
    // Robolectric makes anew for each test.
    @Before
    public void forgetFileProviderPaths() throws Exception {
        // The private static field is reached by its name through reflection, so every test here
        // fails at setup if that field is renamed.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void opensFromTheLauncherWithOnePagePerPhoto() throws Exception {
        AndromoActivity gallery = open();
        ActionBar actionBar = gallery.getSupportActionBar();
        assertEquals(string("_activity_title"), actionBar.getTitle().toString());
        // The gallery must offer Up on its action bar.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        String[] files = array("_photo_files");
        String[] titles = array("_photo_titles");
        String[] captions = array("_photo_captions");
        ViewPager pager = pager(gallery);
        assertEquals(files.length, pager.getAdapter().getCount());
        for (int i = 0; i < files.length; i++) {
            // The page is selected and the looper idled before page() reads it, so the pager has
            // attached that page's fragment view.
            pager.setCurrentItem(i);
            idle();
            assertEquals(i, pager.getCurrentItem());
            View page = page(gallery, i);
            // The photo must hold a BitmapDrawable, as setImageBitmap gives it; any other drawable
            // fails this cast.
            Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
            try (InputStream in = gallery.getAssets().open(assetPath(files[i]))) {
                // sameAs compares pixels of a fresh decode of the same asset path the page loaded.
                assertTrue(BitmapFactory.decodeStream(in).sameAs(shown));
            }
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
            assertEquals(captions[i], ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
            // Captions start out visible on every page.
            assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void captionsToggleOnTheCurrentAndHeldPagesAndSurviveRecreation() throws Exception {
        AndromoActivity gallery = open();
        // With page 1 current, the pager's default off-screen limit of one keeps pages 0, 1 and 2,
        // so the loop checks that the toggle reached pages that are not current as well.
        pager(gallery).setCurrentItem(1);
        idle();
        selectOption(gallery, R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(gallery, i).findViewById(R.id.caption_panel).getVisibility());
        }
        // recreate() builds a new activity instance, which is why controller.get() is read again;
        // the hidden state must come back from each page's saved arguments.
        controller.recreate();
        gallery = (AndromoActivity) controller.get();
        idle();
        assertEquals(View.GONE, page(gallery, pager(gallery).getCurrentItem()).findViewById(R.id.caption_panel).getVisibility());
        // A second toggle must show the captions again, so the option flips the state rather than
        // only hiding.
        selectOption(gallery, R.id.captions);
        assertEquals(View.VISIBLE, page(gallery, pager(gallery).getCurrentItem()).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void sharesACopyOfTheCurrentPhotoFromBothMenus() throws Exception {
        AndromoActivity gallery = open();
        ShadowActivity shadow = shadowOf(gallery);
        // A gallery that does not share must offer the item in neither menu; contextItem returns
        // null where its menu has no such row.
        if (!shares) {
            assertNull(optionsMenu(gallery).findItem(R.id.share));
            assertNull(contextItem(gallery, R.string.photo_context_menu_share));
            return;
        }
        pager(gallery).setCurrentItem(1);
        idle();
        selectOption(gallery, R.id.share);
        // getNextStartedActivity removes the intent it returns, so each of the two checks sees a
        // separate start.
        assertSharesPhoto(shadow.getNextStartedActivity(), 1);
        contextItem(gallery, R.string.photo_context_menu_share).run();
        assertSharesPhoto(shadow.getNextStartedActivity(), 1);
        // A plain file where the files folder was: the copy cannot be written, and neither menu starts anything.
        File files = gallery.getFilesDir();
        // The folder is emptied first because File.delete fails on a folder that still holds
        // files, and the assertion needs both the delete and the new file to succeed.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        selectOption(gallery, R.id.share);
        contextItem(gallery, R.string.photo_context_menu_share).run();
        // The queue was drained by the two earlier checks, so null here means neither of the last
        // two attempts started anything.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void setsTheWallpaperFromBothMenusOnceStorageMayBeWritten() throws Exception {
        AndromoActivity gallery = open();
        // With the permission granted up front, the gallery asks for nothing and saves the copy
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager(gallery).setCurrentItem(2);
        idle();
        selectOption(gallery, R.id.set_as_wallpaper);
        // Saving the same photo a second time must give a new numbered name instead of overwriting
        // the first copy.
        assertAttachesCopy(gallery, "wallpaper.png");
        contextItem(gallery, R.string.photo_context_menu_wallpaper).run();
        assertAttachesCopy(gallery, "wallpaper1.png");
    }

    @Test
    public void asksForStoragePermissionAndSetsTheWallpaperOnlyWhenGranted() throws Exception {
        AndromoActivity gallery = open();
        selectOption(gallery, R.id.set_as_wallpaper);
        // No permission is granted here, so the gallery must request it.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The shadow records the permission request as a started activity; taking it off the queue
        // leaves later checks to see only what the gallery starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        // A denial and an empty result, as from a cancelled request, must both leave no chooser
        // started and no copy saved.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Passes whether the folder was never made or is empty.
        assertFalse(wallpaperFolder().exists() && wallpaperFolder().list().length > 0);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertAttachesCopy(gallery, "wallpaper.png");
    }

    @Test
    public void explainsWhyStorageIsNeededAndAsksAgainOnOk() throws Exception {
        AndromoActivity gallery = open();
        // Once a rationale is due, the gallery must show its dialog before it requests anything.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        selectOption(gallery, R.id.set_as_wallpaper);
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drops the recorded permission request so that assertAttachesCopy reads the chooser next.
        shadowOf(gallery).getNextStartedActivity();
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertAttachesCopy(gallery, "wallpaper.png");
    }

    @Test
    public void setsTheWallpaperFromTheAssetWhereNoAppTakesTheChooser() throws Exception {
        AndromoActivity gallery = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // chooser cannot open and the gallery must fall back to writing the photo through
        // WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pager(gallery).setCurrentItem(1);
        idle();
        selectOption(gallery, R.id.set_as_wallpaper);
        // The shadow keeps the bitmap set for the system wallpaper, which must match the current
        // photo's asset.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        try (InputStream in = gallery.getAssets().open(assetPath(array("_photo_files")[1]))) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(wallpaper));
        }
        // No toast is shown until the system reports the change.
        assertNull(ShadowToast.getLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A later change, which this gallery did not make, shows no toast.
        ShadowToast.reset();
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void upReturnsToTheLauncher() throws Exception {
        AndromoActivity gallery = open();
        // Up must start MainActivity and finish the gallery.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    // Opens the gallery by tapping its title in the launcher.
    private AndromoActivity open() throws Exception {
        Activity launcher = MainActivityTest.startLauncher();
        ListView list = MainActivityTest.screenList(launcher);
        // The gallery classes sit in this test's package, so the row's simple name becomes the
        // full name that the launcher's array lists.
        String className = getClass().getPackage().getName() + "." + name;
        // The gallery's index in the launcher's array is the list position that
        // MainActivity.onItemClick reads back.
        int position = Arrays.asList(launcher.getResources().getStringArray(R.array.activity_000_classes)).indexOf(className);
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The gallery is built from the very intent the launcher started; setup() takes it through
        // create, start, resume and visible.
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle();
        return (AndromoActivity) controller.get();
    }

    /**
     * Runs every task queued on the main looper, such as fragment transactions, dialog showing and
     * broadcast delivery.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up a resource by the gallery's name plus a suffix, e.g. the first row with
     * "_activity_title" gives Photogallery_1598718560_ea7b8d85ef_activity_title.
     */
    private String string(String suffix) {
        Activity context = controller.get();
        return context.getString(context.getResources().getIdentifier(name + suffix, "string", context.getPackageName()));
    }

    private String[] array(String suffix) {
        Activity context = controller.get();
        return context.getResources().getStringArray(context.getResources().getIdentifier(name + suffix, "array", context.getPackageName()));
    }

    /**
     * For the first row and file f this gives Photogallery_1598718560_ea7b8d85ef/gallery_0/f.
     */
    private String assetPath(String file) {
        return name + "/" + folder + "/" + file;
    }

    private static ViewPager pager(Activity gallery) {
        return (ViewPager) gallery.findViewById(R.id.pager);
    }

    private static View page(Activity gallery, int position) {
        ViewPager pager = pager(gallery);
        // For a position the pager already holds, FragmentStatePagerAdapter.instantiateItem
        // returns that held fragment, so this reads the live page instead of making a new one.
        return ((PhotoViewerFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position)).getView();
    }

    private static RoboMenu optionsMenu(Activity gallery) {
        // A fresh menu is filled by the gallery on each call, so its items reflect the gallery's
        // state at that moment.
        RoboMenu menu = new RoboMenu(gallery);
        gallery.onCreateOptionsMenu(menu);
        return menu;
    }

    // Taps an item of the options menu, which must offer it.
    private static void selectOption(Activity gallery, int id) {
        MenuItem item = optionsMenu(gallery).findItem(id);
        assertNotNull(item);
        gallery.onOptionsItemSelected(item);
        idle();
    }

    // Long-presses the current photo and returns the tap on the context menu's item with this title, or null
    // where the menu has none.
    private static Runnable contextItem(Activity gallery, int titleId) {
        // A long press on the current page's photo opens the context menu, which Robolectric shows
        // as an AlertDialog.
        page(gallery, pager(gallery).getCurrentItem()).findViewById(R.id.photo).performLongClick();
        idle();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (gallery.getString(titleId).equals(((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle().toString())) {
                final int position = i;
                // The tap is returned rather than done, so the caller picks the moment it runs and
                // can also learn that the row is absent.
                return () -> {
                    shadowOf(menu).clickOnItem(position);
                    idle();
                };
            }
        }
        // Closes the menu unused when no row has this title.
        menu.dismiss();
        return null;
    }

    /**
     * The share must be a chooser wrapping ACTION_SEND with a read grant and a content URI; the
     * bytes read back through the content resolver must equal the asset's bytes, so the copy is
     * not re-encoded.
     */
    private void assertSharesPhoto(Intent chooser, int index) throws IOException {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (InputStream copy = resolver.openInputStream(stream); InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(assetPath(array("_photo_files")[index]))) {
            assertArrayEquals(read(asset), read(copy));
        }
    }

    // The chooser for ACTION_ATTACH_DATA on the media URI of the current photo's copy, saved under this name.
    private void assertAttachesCopy(Activity gallery, String fileName) throws IOException {
        // The copy is read from the wallpaper folder under the given name and compared with the
        // asset of the page that is current now.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(ContentResolver.SCHEME_CONTENT, attach.getData().getScheme());
        try (InputStream copy = new FileInputStream(new File(wallpaperFolder(), fileName));
                InputStream asset = gallery.getAssets().open(assetPath(array("_photo_files")[pager(gallery).getCurrentItem()]))) {
            assertArrayEquals(read(asset), read(copy));
        }
    }

    /**
     * The sub-folder of the public pictures folder where the gallery saves its wallpaper copies.
     */
    private static File wallpaperFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hunter x Hunter Pic's");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
