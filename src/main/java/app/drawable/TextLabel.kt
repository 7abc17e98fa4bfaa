package app.drawable

import android.graphics.Paint

import app.style.TextStyle

/**
 * A text with the paint that draws it, measured for centring: textWidth is half the text's width, and
 * baselineOffset moves the baseline so the glyphs sit centred on a point.
 */
class TextLabel(style: TextStyle) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = style.textSize
        color = style.color
    }
    val baselineOffset: Float = paint.fontMetrics.let { -(it.ascent + it.descent) / 2 }
    var textWidth = 0f
        private set
    var text: String? = null
        set(value) {
            field = value
            textWidth = if (value == null) 0f else paint.measureText(value) / 2
        }
}
