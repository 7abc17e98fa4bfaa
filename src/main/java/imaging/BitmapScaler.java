package imaging;

import android.graphics.Bitmap;

/**
 * Wraps a bitmap; scale replaces it with a copy of the given size.
 */
public final class BitmapScaler {
    private Bitmap bitmap;

    private BitmapScaler(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapScaler from(Bitmap bitmap) {
        return new BitmapScaler(bitmap);
    }

    public BitmapScaler scale(int width, int height) {
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return this;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }
}
