/*
 * Builds styled Toast objects from a custom layout: a nine-patch background tinted with a content
 * color, an icon and message tinted with a message color, and a condensed sans-serif typeface at
 * 16 sp. makeToast does the work, while makeInfoToast and makeInfoToastRes supply the info icon,
 * fixed colors and a short duration. The returned toast is not shown; the caller must call show.
 */
package ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.nordetix.invoicegenerator.R;

@SuppressLint("InflateParams")
public final class ToastUtils {
  public static final int textSize = 16;
  public static final boolean tintIcon = true;
  public static final Typeface typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
  public static final boolean stackable = true;
  /**
   * A value of -1 here or in either offset means the toast keeps its own default, as resolved near
   * the end of makeToast.
   */
  public static final int gravity = -1;
  public static final int xOffset = -1;
  public static final int yOffset = -1;
  /**
   * Set only when stackable is false; with stackable true it stays null.
   */
  public static Toast lastToast = null;

  @SuppressLint("ShowToast")
  public static Toast makeToast(
          @NonNull Context context,
          @NonNull String message,
          @NonNull Drawable icon,
          @ColorInt int contentColor,
          @ColorInt int messageColor,
          int duration
  ) {
    // The text is left empty because setView replaces the default view with the custom layout
    // below.
    Toast toast = Toast.makeText(context, "", duration);
    LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflated with a null parent, so the root's layout params are not applied; this is why
    // InflateParams is suppressed.
    View toastLayout = inflater.inflate(R.layout.custom_toast, null);
    LinearLayout toastBody = toastLayout.findViewById(R.id.toast_body);
    ImageView toastIcon = toastLayout.findViewById(R.id.toast_icon);
    TextView toastMsg = toastLayout.findViewById(R.id.toast_msg);
    // The cast requires bg_toast to resolve to a nine-patch; any other drawable type throws
    // ClassCastException.
    NinePatchDrawable bg =
            (NinePatchDrawable) AppCompatResources.getDrawable(context, R.drawable.bg_toast);
    bg.setColorFilter(contentColor, PorterDuff.Mode.SRC_IN);
    toastLayout.setBackground(bg);

    // Although icon is marked non-null, a null icon is still checked here and rejected with
    // IllegalArgumentException.
    if (icon != null) {
      // With tintIcon true, the icon is drawn in the message color so it matches the text.
      if (tintIcon) icon.setColorFilter(messageColor, PorterDuff.Mode.SRC_IN);
      toastIcon.setBackground(icon);
    } else {
      throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
    }

    toastMsg.setText(message);
    toastMsg.setTextColor(messageColor);
    toastMsg.setTypeface(typeface);
    toastMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

    toast.setView(toastLayout);

    // Because stackable is true, this branch is skipped and earlier toasts are left to show
    // alongside new ones.
    if (!stackable) {
      if (lastToast != null) lastToast.cancel();
      lastToast = toast;
    }

    // Each -1 falls back to the toast's current value. For example, gravity -1 yields
    // toast.getGravity(), so setGravity reapplies the defaults unchanged.
    int finalGravity = (gravity == -1) ? toast.getGravity() : gravity;
    int finalXOffset = (xOffset == -1) ? toast.getXOffset() : xOffset;
    int finalYOffset = (yOffset == -1) ? toast.getYOffset() : yOffset;
    toast.setGravity(finalGravity, finalXOffset, finalYOffset);

    return toast;
  }

  @NonNull
  public static Toast makeInfoToast(@NonNull Context context, @NonNull String msg) {
    // Uses the info icon with an amber_700 background tint, grey_100 for the icon and text, and
    // LENGTH_SHORT.
    return ToastUtils.makeToast(
            context,
            msg,
            AppCompatResources.getDrawable(context, R.drawable.ic_info),
            ContextCompat.getColor(context, R.color.amber_700),
            ContextCompat.getColor(context, R.color.grey_100),
            Toast.LENGTH_SHORT
    );
  }

  @NonNull
  public static Toast makeInfoToastRes(@NonNull Context context, @StringRes int res) {
    // Resolves the message from a string resource first, then builds the same toast as
    // makeInfoToast.
    return ToastUtils.makeToast(
            context,
            context.getString(res),
            AppCompatResources.getDrawable(context, R.drawable.ic_info),
            ContextCompat.getColor(context, R.color.amber_700),
            ContextCompat.getColor(context, R.color.grey_100),
            Toast.LENGTH_SHORT
    );
  }
}
