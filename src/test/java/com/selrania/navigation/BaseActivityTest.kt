/*
 * Checks the navigation drawer that NewSettingsActivity shows. Its rows follow NavigationItem's
 * ordinal order, and the update row is red while the others use the drawer's checked-state colour
 * list. Clicking a row starts the matching screen or intent, or nothing. Each test starts the stub
 * server and signs in before building the activity. Started activities are read back from
 * Robolectric's shadow.
 */
package com.selrania.navigation

import android.content.Intent
import android.net.Uri
import android.widget.ListView
import android.widget.TextView
import com.example.database_and_network.model.User
import com.example.database_and_network.model.UserProfile
import com.selrania.AdministratorActivity
import com.selrania.LoginActivity
import com.selrania.ProfileActivity
import com.selrania.TermsAndConditionsActivity
import com.selrania.data
import com.selrania.mynumbers.MyNumbersActivity
import com.selrania.serve
import com.selrania.settings.NewSettingsActivity
import com.selrania.signIn
import com.wdaawt.whatsdog.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    private fun settings(): NewSettingsActivity {
        serve(data())
        signIn()
        return Robolectric.buildActivity(NewSettingsActivity::class.java).setup().get()
    }

    @Test
    fun drawerListsEveryItemWithUpdateRedAndTheScreensItemChecked() {
        val activity = settings()
        val list = activity.findViewById<ListView>(R.id.drawer_list)
        // Row views are fetched by each item's ordinal, so the expected labels below must stay in
        // the enum's declaration order.
        val rows = NavigationItem.values().map { list.adapter.getView(it.ordinal, null, list) as TextView }
        assertEquals(listOf("Update app", "My numbers", "Results", "Settings", "Profile", "System status",
                "Frequent questions", "Support", "Terms and conditions", "Log out", "Administrator"),
                rows.map { it.text.toString() })
        val red = activity.getColor(R.color.red)
        // Only the first row, the update item, uses the plain red colour.
        assertEquals(red, rows[0].currentTextColor)
        val plain = activity.getColorStateList(R.color.navigation_drawer_list_item_color)
        // Every row after the update item uses navigation_drawer_list_item_color.
        assertTrue(rows.drop(1).all { it.textColors == plain })
        val checked = plain.getColorForState(intArrayOf(android.R.attr.state_checked), 0)
        // All three colours must differ, so the checked row, the other rows and the update row can
        // each be told apart.
        assertTrue(checked != plain.defaultColor && red != checked && red != plain.defaultColor)
        // Settings is the checked row because the screen under test is the settings screen.
        assertEquals(NavigationItem.SETTINGS.ordinal, list.checkedItemPosition)
    }

    @Test
    fun choosingAnItemOpensItsScreen() {
        val activity = settings()
        val list = activity.findViewById<ListView>(R.id.drawer_list)
        fun open(item: NavigationItem): Intent? {
            // Clicking the row at the item's ordinal fires the drawer's item listener.
            // nextStartedActivity then removes the intent, so each call sees only the intent from
            // its own click.
            list.performItemClick(null, item.ordinal, 0)
            return shadowOf(activity).nextStartedActivity
        }
        // My numbers and Results both lead to MyNumbersActivity.
        mapOf(NavigationItem.MY_NUMBERS to MyNumbersActivity::class.java, NavigationItem.RESULTS to MyNumbersActivity::class.java,
                NavigationItem.SETTINGS to NewSettingsActivity::class.java, NavigationItem.PROFILE to ProfileActivity::class.java,
                NavigationItem.TERMS_AND_CONDITIONS to TermsAndConditionsActivity::class.java,
                NavigationItem.ADMINISTRATOR to AdministratorActivity::class.java).forEach { (item, screen) ->
            assertEquals(item.name, screen.name, open(item)!!.component!!.className)
        }
        assertEquals(Uri.parse("market://details?id=com.wdaawt.whatsdog"), open(NavigationItem.UPDATE_APP)!!.data)
        open(NavigationItem.SUPPORT)!!.run { assertEquals(Intent.ACTION_SENDTO to "mailto:support@example.com", action to data.toString()) }
        // System status and frequent questions start no activity, so open returns null for them.
        assertNull(open(NavigationItem.SYSTEM_STATUS))
        assertNull(open(NavigationItem.FREQUENT_QUESTIONS))
        // Logging out opens LoginActivity and also removes the stored User and UserProfile, as the
        // next two lines check.
        assertEquals(LoginActivity::class.java.name, open(NavigationItem.LOGOUT)!!.component!!.className)
        assertNull(Realm.getDefaultInstance().where(User::class.java).findFirst())
        assertNull(Realm.getDefaultInstance().where(UserProfile::class.java).findFirst())
    }
}
