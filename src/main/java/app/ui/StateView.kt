package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import app.listener.PremiumClickListener

/**
 * A view whose state a click marks selected; the view shows the state's selection.
 */
class StateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    data class State(val selected: Boolean = false)

    inner class StateHolder {
        private var current = State()
        val state: State get() = current

        fun setState(state: State) {
            current = state
            isSelected = state.selected
        }
    }

    val stateHolder = StateHolder()

    init {
        setOnClickListener(PremiumClickListener(this, 2))
    }
}
