/*
 * Robolectric tests of two kinds of UI listener. A ClickHandler of kind 6 shows the dialog held by
 * a ListDialogHolder under the holder's title. A CallbackView runs its callback on click, and a
 * StateView marks both its state holder and itself selected on click. Each test builds a fresh
 * Activity to serve as context.
 */
package com.nordetix.invoicegenerator.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import app.click.ClickHandler;
import app.ui.CallbackView;
import app.ui.StateView;
import kotlin.Unit;
import listdialog.ListDialogHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListenerKindsTest {

    @Test
    public void clickHandlerSixShowsTheListDialogWithItsConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two items give the dialog a list, so its row count can be checked after showing; no
        // item listener is needed.
        AlertDialog dialog = new AlertDialog.Builder(activity).setItems(new CharSequence[]{"One", "Two"}, null).create();
        ListDialogHolder holder = new ListDialogHolder(dialog, "Pick one");
        // A null view is passed, so kind 6 must not depend on the view that was clicked.
        new ClickHandler(holder, 6).onClick(null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        // The title comes from the holder's string, since the builder never set one.
        assertEquals("Pick one", shadowOf(dialog).getTitle().toString());
        assertEquals(2, dialog.getListView().getCount());
    }

    @Test
    public void premiumClickListenerRunsTheCallbackAndSelectsTheState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array serves as a counter the lambda can change; Unit.INSTANCE is returned
        // because the callback is a Kotlin function returning Unit.
        int[] calls = {0};
        CallbackView callbackView = new CallbackView(activity);
        callbackView.setOnAction(() -> {
            calls[0]++;
            return Unit.INSTANCE;
        });
        callbackView.performClick();
        assertEquals(1, calls[0]);

        StateView stateView = new StateView(activity);
        // The state starts unselected; one click sets both the holder's state and the view's own
        // selected flag.
        assertFalse(stateView.getStateHolder().getState().getSelected());
        stateView.performClick();
        assertTrue(stateView.getStateHolder().getState().getSelected());
        assertTrue(stateView.isSelected());
    }
}
