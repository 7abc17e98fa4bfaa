/*
 * Runs the app in a Robolectric sandbox on a small mdpi screen with native graphics. follow builds
 * each started activity in turn, and screenshot draws the shown one into a PNG numbered by the
 * shared shots counter. The click loop then acts on whichever activity follow or screenshot handed
 * back, so each tap targets the screen the previous step left.
 */
package com.nordetix.invoicegenerator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: the manifest's launcher activity, then each activity that one starts, and
 * writes a PNG of every screen shown to target/screens. -Dclicks=id1,id2 taps those views (by id name) on the
 * screen shown, following what each tap starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchApp {

    /**
     * Numbers every PNG across follow and screenshot, so 1-, 2-, ... keep the order in which the
     * screens appeared.
     */
    private int shots;

    @Test
    public void startsFromTheLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Activity shown = follow(launch);
        // An unset property gives "", which splits into a single empty id that is skipped.
        for (String id : System.getProperty("clicks", "").split(",")) {
            if (id.isEmpty()) continue;
            View v = shown.findViewById(shown.getResources().getIdentifier(id, "id", shown.getPackageName()));
            assertNotNull("no view " + id + " on " + shown.getClass().getSimpleName(), v);
            // A MaterialRippleLayout hands its click listener on to its child.
            if (!v.performClick() && v instanceof ViewGroup) ((ViewGroup) v).getChildAt(0).performClick();
            // Runs work the click posted before asking whether an activity was started.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(shown).getNextStartedActivity();
            // No started activity means the tap changed the current screen, so it is photographed
            // and stays the target of the next id.
            shown = next == null ? screenshot(shown) : follow(next);
        }
    }

    private Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        // At most ten hops, so activities that keep starting one another cannot loop forever; the
        // last activity built is returned.
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() creates, starts, resumes and shows the activity, so its decor view is laid
            // out before the screenshot.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            screenshot(activity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private Activity screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out reports zero size, which createBitmap rejects, so
        // each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        return activity;
    }
}
