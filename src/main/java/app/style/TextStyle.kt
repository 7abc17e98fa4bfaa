package app.style

import android.graphics.Paint

/**
 * Size and colour of a drawn text, its offset from the centre, and the ascent its font has at that size.
 */
class TextStyle(
    val textSize: Float,
    val color: Int,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f
) {
    val ascent: Float = -Paint().also { it.textSize = textSize }.fontMetrics.ascent
}
