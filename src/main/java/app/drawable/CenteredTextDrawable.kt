/*
 * Draws one text label positioned from the center of the current bounds and shifted by the style's
 * offsets. draw copies the bounds into boundsRect, which getIntrinsicWidth reads, so the reported
 * width follows the last drawn bounds. Alpha and color filter calls are ignored.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import app.style.TextStyle

import kotlin.math.abs

class CenteredTextDrawable(
    val style: TextStyle
) : Drawable() {
    val label = TextLabel(style)
    val boundsRect = RectF()


    override fun draw(canvas: Canvas) {
        // The bounds are cached here, so getIntrinsicWidth returns only the absolute x offset
        // until the first draw.
        boundsRect.set(bounds)
        val cx = boundsRect.centerX()
        val cy = boundsRect.centerY()
        // A null label text draws nothing.
        label.text?.let { text ->
            val x = cx - label.textWidth
            canvas.drawText(text, x +style.offsetX, cy + label.baselineOffset + style.offsetY, label.paint)
        }
    }
    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getIntrinsicWidth(): Int = (boundsRect.width() + abs(style.offsetX)).toInt()

    override fun getIntrinsicHeight(): Int = (style.ascent + abs(style.offsetY)).toInt()

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

}
