/*
 * A plain View that installs a PremiumClickListener of kind 1 on itself when constructed and holds
 * an onAction callback that callers can replace.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import app.listener.PremiumClickListener

/**
 * A view that runs onAction when clicked.
 */
class CallbackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * It starts as an empty lambda, so it is never null before a caller assigns one.
     */
    var onAction: () -> Unit = {}

    init {
        setOnClickListener(PremiumClickListener(this, 1))
    }
}
