/*
 * Wraps ViewPager so one flag gates all touch handling. While the flag is false, touches are
 * neither intercepted nor handled, so the user cannot drag between pages.
 */
package com.nordetix.invoicegenerator.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

// view pager to deactivate swipe
public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes like a plain ViewPager until setEnabled(false) is called.
     */
    private boolean isEnabled = true;

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: when disabled, super is never called, so the pager never intercepts
        // touches meant for its children.
        return isEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Only records the flag; View's own enabled state is left unchanged because
        // super.setEnabled is not called.
        this.isEnabled = isEnabled;
    }
}
