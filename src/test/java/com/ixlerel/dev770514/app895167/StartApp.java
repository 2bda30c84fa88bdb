/*
 * Starts the app as the home screen would and reports what its first screen shows. The text of
 * every visible TextView is printed in tree order, then the whole window is drawn into a bitmap
 * and written as a PNG. Native graphics mode lets the drawing hold real pixels.
 */
package com.ixlerel.dev770514.app895167;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The host's part of the start: launches the app's launcher activity under Robolectric, prints the text its
 * screen shows and saves the screen as target/screen.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launcher = MainActivityTest.startLauncher();
        View screen = launcher.getWindow().getDecorView();
        System.out.println("Screen of " + launcher.getClass().getName() + ":");
        print(screen);
        // The window was made visible by setup(), so the decor view already has its laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void print(View view) {
        // Walks the tree depth first and prints only TextViews that are shown; the list rows of
        // simple_list_item_1 are TextViews, so the screen titles appear.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
