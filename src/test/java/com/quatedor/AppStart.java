/*
 * Drives the app's launcher screen once under Robolectric and shows what it rendered. The test
 * starts the local shop server through ShopHost and resolves the launcher activity from the
 * package manager. It builds Act_Main with that intent and waits until the first home card has
 * finished loading. It then walks the window's view tree to print visible texts and draws the
 * decor view into a PNG. The server must be running before the activity is built, because the home
 * screen fetches its list while it opens.
 */
package com.quatedor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the shop stand-in, then the manifest's launcher activity under Robolectric. Once the
 * home screen has loaded it prints the texts that the window shows and writes
 * target/home-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopHost.start();
        // The query matches activities that declare MAIN plus LAUNCHER in this package, and the
        // first match becomes the intent's component; get(0) throws IndexOutOfBoundsException if
        // the manifest declares none.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.quatedor");
        launcher.setComponent(new android.content.ComponentName("com.quatedor",
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                        .queryIntentActivities(launcher, 0).get(0).activityInfo.name));
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // and laid out before they are looked up.
        Activity home = Robolectric.buildActivity(Act_Main.class, launcher).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // A card counts as loaded only when a first row exists and its progressView2 is GONE; an
        // empty list keeps this waiting.
        ShopHost.until(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.progressView2).getVisibility() == View.GONE);
        // Lets the image fades and the slider settle before the picture is taken.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View window = home.getWindow().getDecorView();
        print(window);
        // NATIVE graphics mode, set on the class, is what lets draw() put real pixels into this
        // bitmap; its size is the decor view's laid-out size.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist there.
        File png = new File("target", "home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk; anything not VISIBLE, including INVISIBLE, is skipped with its whole
     * subtree, and empty texts are not printed, while buttons print because they extend TextView.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("| " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
