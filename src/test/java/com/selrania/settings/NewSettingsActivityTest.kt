/*
 * Tests NewSettingsActivity. The payment-method radio group and its label follow the server's
 * method list and the stored PREFERED_PAYMENT_METHOD. The clear-cache button asks before deleting
 * every CachedDay and NumberResult. The two channel buttons open the system settings of their
 * notification channels. settings returns an unstarted controller so the stored choice can be
 * written through the activity's context before the screen is created.
 */
package com.selrania.settings

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.example.database_and_network.model.CachedDay
import com.example.database_and_network.model.NumberResult
import com.selrania.data
import com.selrania.serve
import com.selrania.signIn
import com.selrania.store
import com.selrania.waitFor
import com.wdaawt.whatsdog.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewSettingsActivityTest {

    /** Clicks through ButterKnife's debouncing listener, whose re-enabling waits on the main looper. */
    private fun View.tap() {
        performClick()
        // Without idling, a later tap in the same test, such as the dialog button after the clear
        // button, would be dropped.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun settings(methods: String = """["google","paypal"]""", token: String = "t1", storedChoice: Int = 0): ActivityController<NewSettingsActivity> {
        serve(data(methods = methods))
        signIn(token)
        val controller = Robolectric.buildActivity(NewSettingsActivity::class.java)
        // get() gives the activity before create runs, so this write happens before the screen
        // reads the choice.
        controller.get().getSharedPreferences(controller.get().packageName, Context.MODE_PRIVATE).edit()
                .putInt("PREFERED_PAYMENT_METHOD", storedChoice).commit()
        return controller
    }

    @Test
    fun severalMethodsShowTheChoiceWithTheStoredOneCheckedAndStoreANewOne() {
        val activity = settings(storedChoice = 1).setup().get()
        waitFor { activity.paymentPreference.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.paymentPreferenceLabel.visibility)
        // Stored choice 1 checks pay_with_google, and tapping paypal stores 2, which ties these
        // two values to these two buttons.
        assertEquals(R.id.pay_with_google, activity.paymentPreference.checkedRadioButtonId)
        activity.payWithPaypal.performClick()
        assertEquals(2, activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).getInt("PREFERED_PAYMENT_METHOD", 0))
    }

    @Test
    fun oneMethodOrAServerErrorHidesTheChoice() {
        // A single method and a refused token must both hide the choice.
        for (screen in listOf({ settings(methods = """["paypal"]""") }, { settings(token = "refused") })) {
            // Only create is run. Both views are then forced visible, so the wait shows that the
            // screen itself hid them again.
            val activity = screen().create().get()
            activity.paymentPreference.visibility = View.VISIBLE
            activity.paymentPreferenceLabel.visibility = View.VISIBLE
            waitFor { activity.paymentPreference.visibility == View.GONE }
            assertEquals(View.GONE, activity.paymentPreferenceLabel.visibility)
        }
    }

    @Test
    fun clearingTheCacheAsksThenDeletesEveryCachedDayAndResult() {
        val activity = settings().setup().get()
        // One CachedDay and one NumberResult make the starting count 2.
        Realm.getDefaultInstance().copyToRealm(CachedDay())
        store<NumberResult>("""{"trackedNumberId":11,"online":true}""")
        fun count() = Realm.getDefaultInstance().run { where(CachedDay::class.java).findAll().size + where(NumberResult::class.java).findAll().size }
        fun answer(button: Int) {
            // Each answer reopens the dialog with the clear button before pressing one of its
            // buttons.
            activity.findViewById<View>(R.id.clear_local_cache_button).tap()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).tap()
        }
        // The negative answer keeps both objects; only the positive one deletes them and shows the
        // cache_cleared toast.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, count())
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, count())
        assertEquals(activity.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun channelButtonsOpenTheSettingsOfTheCreatedChannels() {
        val activity = settings().setup().get()
        val manager = activity.getSystemService(NotificationManager::class.java)
        for ((button, channel) in listOf(R.id.online_button to "presenceOnlineNotificationsChannel",
                R.id.offline_button to "presenceOfflineNotificationsChannel")) {
            activity.findViewById<View>(button).tap()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.action)
            assertEquals(activity.packageName to channel, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE) to intent.getStringExtra(Settings.EXTRA_CHANNEL_ID))
            // The channel must also exist in the NotificationManager, not just be named in the
            // intent.
            assertTrue(manager.getNotificationChannel(channel) != null)
        }
    }
}
