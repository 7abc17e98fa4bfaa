// Stands in for PremiumHelper's rate dialog (com.zipoapps.premiumhelper.ui.rate, not served): "Rate" runs the
// positive path (ClickHandler), "Later" closes it (ActionClickHandler).
package com.zipoapps.premiumhelper.ui.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.click.ActionClickHandler
import app.click.ClickHandler
import com.zipoapps.premiumhelper.e_2

class RateBarDialog : DialogFragment() {
    /** Set once the user has rated. */
    @JvmField var d = false

    /** Records the rating given and where from. */
    fun b(rating: Int, source: String) {
        e_2.a_2.a().j.q("Rate_us_${rating}_$source")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(48, 48, 48, 48)
        layout.addView(TextView(context).apply { text = "Do you like the app? Please rate it." })
        layout.addView(Button(context).apply { text = "Rate"; setOnClickListener(ClickHandler(this@RateBarDialog, 7)) })
        layout.addView(Button(context).apply { text = "Later"; setOnClickListener(ActionClickHandler(this@RateBarDialog, 3)) })
        return layout
    }
}
