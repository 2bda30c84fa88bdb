/*
 * Checks the launcher screen and lends GalleryTest and StartApp two helpers. startLauncher() finds
 * the launcher through the package's launch intent instead of naming MainActivity. screenList()
 * reaches the ListView that MainActivity sets as its whole content. The test expects one row for
 * each class in the launcher's array, titled with that class's title string and offering no Up.
 */
package com.ixlerel.dev770514.app895167;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Starts the activity that the manifest declares as the launcher, as the home screen would.
    static Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its list is
        // built and attached.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    static ListView screenList(Activity launcher) {
        // setContentView with a bare view makes it the only child of android.R.id.content, so
        // child 0 is the list.
        return (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void launcherListsTheScreensOfItsArrayByTitle() throws Exception {
        Activity launcher = startLauncher();
        // The launcher is no screen of its own list: it offers no Up.
        assertEquals(0, ((AppCompatActivity) launcher).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        String[] classNames = launcher.getResources().getStringArray(R.array.activity_000_classes);
        ListView list = screenList(launcher);
        assertEquals(classNames.length, list.getAdapter().getCount());
        for (int i = 0; i < classNames.length; i++) {
            // The title resource is the simple name plus "_activity_title", e.g.
            // a.b.Photogallery_X gives Photogallery_X_activity_title, and it must equal the label
            // MainActivity loaded for that row.
            String simpleName = classNames[i].substring(classNames[i].lastIndexOf('.') + 1);
            int title = launcher.getResources().getIdentifier(simpleName + "_activity_title", "string", launcher.getPackageName());
            assertEquals(launcher.getString(title), list.getAdapter().getItem(i).toString());
        }
    }
}
