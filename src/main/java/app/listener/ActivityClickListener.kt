/*
 * Routes each click to one of eight screen actions, chosen by kind, and casts target to the type
 * that action needs. The pairing of kind and target must match. Otherwise the cast throws
 * ClassCastException when the view is clicked. Any kind other than 0 to 6 falls through to the
 * dialog dismissal.
 */
package app.listener

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.view.GravityCompat

import app.premium.SettingsSyncBlock
import utils.SearchTextHelper

import com.zipoapps.premiumhelper.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityClickListener(
    val target: Any, // The object the action works on
    val kind: Int   // Selects which action runs
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Handle StartLikeProActivity action
                val activity = target as com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
                activity.g()
            }
            1 -> {
                // Reset the client sorting and refresh the list
                val activity = target as com.nordetix.invoicegenerator.activity.ClientList
                // Writes the default sort order to the shared preferences first. The sort buttons
                // and the filtered list then read the new order.
                val preferences = com.nordetix.invoicegenerator.activity.ClientList.prefs.edit()
                preferences.putString(com.nordetix.invoicegenerator.activity.ClientList.SORTCLIENTSBY, com.nordetix.invoicegenerator.activity.ClientList.DEFAULTSORTING)
                preferences.apply()
                activity.updateSortButtons()
                // Refiltering with the current trimmed and normalized search text keeps the user's
                // search while the order resets.
                activity.filterClients(SearchTextHelper.normalize(activity.searchInput.text.toString().trim()))
            }
            2 -> {
                // Handle drawer layout toggle
                target as com.nordetix.invoicegenerator.activity.MainActivity
                // drawerLayout is a shared nullable field. If it is null, this check fails and the
                // !! on the open branch throws a NullPointerException.
                if (com.nordetix.invoicegenerator.activity.MainActivity.drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
                    com.nordetix.invoicegenerator.activity.MainActivity.drawerLayout?.closeDrawers()
                } else {
                    com.nordetix.invoicegenerator.activity.MainActivity.drawerLayout!!.openDrawer(GravityCompat.START)
                }
            }
            3 -> {
                // Handle request focus and show keyboard for NewClient activity
                val activity = target as com.nordetix.invoicegenerator.activity.NewClient
                activity.editText.requestFocus()
                // Places the cursor after the existing text, so typing appends to it rather than
                // landing at the start.
                activity.editText.setSelection(activity.editText.text.length)
                val imm = activity.inputMethodManager
                // SHOW_IMPLICIT requests the keyboard without forcing it. The request follows
                // requestFocus, because the keyboard attaches to the focused field.
                imm.showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT)
            }
            4 -> {
                // Handle saving onboarding state and starting the main activity
                val activity = target as com.nordetix.invoicegenerator.activity.OnBoardingActivity
                // Records the intro as complete before leaving the screen. Calling finish
                // afterwards removes onboarding from the back stack, so Back does not return to
                // it.
                e_2.a_2.a().h.o(true, "intro_complete")
                activity.startActivity(
                    Intent(activity, com.nordetix.invoicegenerator.activity.MainActivity::class.java)
                )
                activity.finish()
            }
            5 -> {
                // Handle switching to a report tab
                val activity = target as com.nordetix.invoicegenerator.activity.Report
                // resetTabs runs before selectTab, so only tab 3 ends up shown as selected.
                activity.selectedTab = 3
                activity.resetTabs()
                activity.selectTab()
            }
            6 -> {
                // Launch the settings block with the premium helper
                val activity = target as com.nordetix.invoicegenerator.activity.Settings
                // The block runs on the main thread in a newly created scope and receives the
                // helper and the settings activity.
                CoroutineScope(Dispatchers.Main).launch(
                    block = SettingsSyncBlock(e_2.a_2.a(), activity, null)
                    )
            }
            else -> {
                // 7 Dismiss the dialog
                val fragment = target as com.zipoapps.premiumhelper.ui.rate.e_2
                // dismissAllowingStateLoss still dismisses after the host's state has been saved,
                // where a plain dismiss would throw.
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
