/*
 * Each screen's layout is inflated into content_frame of activity_base, whose drawer_list holds
 * one row per NavigationItem in declaration order, so an item's ordinal is its row position. The
 * Realm opened in onCreate lives until onDestroy and is the one subclasses and LOGOUT use. Drawer
 * taps go through open, which starts screens with plain explicit intents, so each lands on top of
 * the current one.
 */
package com.selrania.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.example.database_and_network.model.User
import com.example.database_and_network.model.UserProfile
import com.example.database_and_network.network.NumbersDatabase
import com.selrania.AdministratorActivity
import com.selrania.LoginActivity
import com.selrania.ProfileActivity
import com.selrania.TermsAndConditionsActivity
import com.selrania.mynumbers.MyNumbersActivity
import com.selrania.settings.NewSettingsActivity
import com.wdaawt.whatsdog.R
import io.realm.Realm

/**
 * Base of the app's screens: holds the default Realm, closed in onDestroy, and the injected
 * NumbersDatabase, and puts each screen's layout beside a navigation drawer that lists every
 * NavigationItem.
 */
open class BaseActivity : AppCompatActivity() {

    protected lateinit var realm: Realm

    /**
     * Set by BaseActivity_MembersInjector; lateinit, so reading it before injection throws.
     */
    lateinit var database: NumbersDatabase

    /**
     * Null until withDrawer runs; onCreate uses this to tell whether the subclass already set a
     * layout.
     */
    private var drawerList: ListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realm = Realm.getDefaultInstance()
        // A subclass that called setContentView before super.onCreate has already built the
        // drawer; one that never calls it gets the drawer with an empty content frame here.
        if (drawerList == null) {
            super.setContentView(withDrawer(null))
        }
    }

    override fun setContentView(layoutResID: Int) {
        // Every call rebuilds the drawer around the new layout and replaces drawerList.
        super.setContentView(withDrawer(layoutResID))
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    /**
     * Marks the current screen's item in the drawer.
     */
    fun navigateTo(item: NavigationItem) {
        // Works only because the adapter lists NavigationItem.values() in order, so the third
        // constant is row 2; before any drawer exists the call does nothing.
        drawerList?.setItemChecked(item.ordinal, true)
    }

    private fun withDrawer(layoutResID: Int?): View {
        val drawer = layoutInflater.inflate(R.layout.activity_base, null)
        if (layoutResID != null) {
            // Attached straight to content_frame, so that frame becomes the layout's parent and
            // its layout params apply.
            layoutInflater.inflate(layoutResID, drawer.findViewById<ViewGroup>(R.id.content_frame), true)
        }
        val list = drawer.findViewById<ListView>(R.id.drawer_list)
        val items = NavigationItem.values().toList()
        list.adapter = NavigationAdapter(this, R.layout.navigation_item, items)
        list.setOnItemClickListener { _, _, position, _ -> open(items[position]) }
        drawerList = list
        return drawer
    }

    private fun open(item: NavigationItem) {
        when (item) {
            // Both items open the numbers screen, where results are shown inside it.
            NavigationItem.MY_NUMBERS, NavigationItem.RESULTS -> start(MyNumbersActivity::class.java)
            NavigationItem.SETTINGS -> start(NewSettingsActivity::class.java)
            NavigationItem.PROFILE -> start(ProfileActivity::class.java)
            NavigationItem.TERMS_AND_CONDITIONS -> start(TermsAndConditionsActivity::class.java)
            NavigationItem.ADMINISTRATOR -> start(AdministratorActivity::class.java)
            NavigationItem.UPDATE_APP ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            NavigationItem.SUPPORT ->
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email))))
            NavigationItem.LOGOUT -> {
                // User and UserProfile go in one transaction, so the store never keeps one without
                // the other; the login screen starts after the commit.
                realm.beginTransaction()
                realm.delete(User::class.java)
                realm.delete(UserProfile::class.java)
                realm.commitTransaction()
                start(LoginActivity::class.java)
            }
            // No screen in this part.
            NavigationItem.SYSTEM_STATUS, NavigationItem.FREQUENT_QUESTIONS -> {
            }
        }
    }

    private fun start(screen: Class<*>) {
        startActivity(Intent(this, screen))
    }
}
