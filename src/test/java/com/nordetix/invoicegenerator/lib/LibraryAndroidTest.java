/*
 * Checks two library classes under Robolectric with native graphics: where CenteredTextDrawable
 * draws its label text, and BroadcastTracker's register and unregister cycle.
 */
package com.nordetix.invoicegenerator.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.drawable.CenteredTextDrawable;
import app.style.TextStyle;
import work.receiver.BroadcastTracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryAndroidTest {

    @Test
    public void centeredTextDrawableDrawsItsTextCentred() {
        CenteredTextDrawable drawable = new CenteredTextDrawable(new TextStyle(24f, Color.BLACK, 0f, 0f));
        drawable.setBounds(0, 0, 200, 100);
        float[] at = new float[2];
        List<String> drawn = new ArrayList<>();
        // This canvas records each drawText call instead of drawing, keeping the text and its x
        // and y.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
                at[0] = x;
                at[1] = y;
            }
        };
        drawable.draw(canvas);
        assertTrue("no text, nothing drawn", drawn.isEmpty());

        drawable.getLabel().setText("Total");
        drawable.draw(canvas);
        // drawn holds only Total, so the first draw, with no text set, added nothing.
        assertEquals(List.of("Total"), drawn);
        Paint paint = drawable.getLabel().getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Bounds of 200 by 100 put the centre at (100, 50), the targets of the two checks below.
        assertTrue(paint.measureText("Total") > 0 && fm.ascent < 0);
        // the text's middle sits on the centre, across and between its ascent and descent
        assertEquals(100f, at[0] + paint.measureText("Total") / 2, 0.01f);
        assertEquals(50f, at[1] + (fm.ascent + fm.descent) / 2, 0.01f);
    }

    @Test
    public void broadcastTrackerRegistersOneReceiverThatReachesOnReceive() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        // Runnable::run as the executor runs each task it is handed at once, on the calling
        // thread.
        BroadcastTracker<Boolean> tracker = new BroadcastTracker<Boolean>(app, Runnable::run) {
            @Override
            public void onReceive(Intent intent) {
                received.add(intent.getAction());
            }

            @Override
            public IntentFilter createIntentFilter() {
                return new IntentFilter(Intent.ACTION_POWER_CONNECTED);
            }
        };
        // register must add exactly one receiver to the application.
        tracker.register();
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(Intent.ACTION_POWER_CONNECTED), received);

        // After unregister no receiver remains, so a second broadcast leaves the count at one.
        tracker.unregister();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
    }
}
