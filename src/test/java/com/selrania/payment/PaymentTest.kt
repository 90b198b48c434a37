/*
 * Covers how a number row's pay button routes a payment. With several methods and no stored
 * choice, it expands the payment bottom sheet. A stored choice of 1 shows PaymentFragment, while a
 * choice of 2 or the paypal_button opens the payment page with the user's token. A single "module"
 * method opens the module URL with the number's details. pay sets up the server, user, config and
 * stored choice in that order and clicks the first row's pay_button. opened then waits for
 * whichever outcome happens.
 */
package com.selrania.payment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.example.database_and_network.model.InitialConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.selrania.data
import com.selrania.mynumbers.MyNumbersActivity
import com.selrania.mynumbers.numbersScreen
import com.selrania.serve
import com.selrania.signIn
import com.selrania.store
import com.selrania.waitFor
import com.wdaawt.whatsdog.R
import droids.wmwh.com.payments.ui.PaymentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    /** The numbers screen after the first number's pay control, with the stored choice and config. */
    private fun expanded(activity: MyNumbersActivity) =
            BottomSheetBehavior.from(activity.findViewById<View>(R.id.payment_sheet)).state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * The InitialConfig must be in Realm before the screen opens. The choice is written after
     * numbersScreen returns but before the pay click.
     */
    private fun pay(methods: String, storedChoice: Int? = null, config: Boolean = true): MyNumbersActivity {
        serve(data(methods = methods))
        signIn()
        if (config) store<InitialConfig>("""{"paymentUrl":"http://pay.test/pay","moduleUrl":"http://module.test/m"}""")
        val activity = numbersScreen()
        // commit writes synchronously, so the preference is in place before the click that
        // follows.
        storedChoice?.let { activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).edit().putInt("PREFERED_PAYMENT_METHOD", it).commit() }
        val list = activity.findViewById<ListView>(R.id.numbers_list)
        list.adapter.getView(0, null, list).findViewById<View>(R.id.pay_button).performClick()
        return activity
    }

    private fun MyNumbersActivity.opened(): Intent? {
        // Waits for one of two outcomes: a started activity, or payment_container made visible for
        // the in-app fragment.
        waitFor { shadowOf(this).peekNextStartedActivity() != null || findViewById<View>(R.id.payment_container).visibility == View.VISIBLE }
        // nextStartedActivity removes the intent, so this returns null when the container was
        // shown instead.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun payControlExpandsTheChooserAndPaypalOpensThePaymentPage() {
        val activity = pay("""["google","paypal"]""")
        waitFor { expanded(activity) }
        activity.findViewById<View>(R.id.paypal_button).performClick()
        // The page URL is paymentUrl with the signed-in token t1 appended as auth_token.
        assertEquals("http://pay.test/pay?auth_token=t1", activity.opened()!!.data.toString())
    }

    @Test
    fun storedChoiceOrSingleMethodRoutesThePayment() {
        val google = pay("""["google","paypal"]""", storedChoice = 1)
        assertNull(google.opened())
        val fragments = google.supportFragmentManager
        assertEquals(PaymentFragment::class.java, fragments.findFragmentById(R.id.payment_container)!!.javaClass)
        // The fragment is added to the back stack under the name "payment", so pressing back
        // removes it.
        assertEquals("payment", fragments.getBackStackEntryAt(0).name)

        assertEquals("http://pay.test/pay?auth_token=t1", pay("""["google","paypal"]""", storedChoice = 2).opened()!!.data.toString())

        // With only the module method, no chooser appears. The intent carries number 1's id,
        // "+100" from data() and the token t1.
        pay("""["module"]""").opened()!!.run {
            assertEquals("http://module.test/m", data.toString())
            assertEquals(listOf(1, "+100", "t1"), listOf(getIntExtra("user_number_id", 0), getStringExtra("phone_number"), getStringExtra("auth_token")))
            // NEW_TASK together with CLEAR_TASK starts the module screen in a fresh task in place
            // of the current one.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, flags)
        }
    }

    @Test
    fun withoutStoredConfigNothingOpens() {
        val activity = pay("""["google","paypal"]""", config = false)
        waitFor { expanded(activity) }
        activity.findViewById<View>(R.id.google_play_button).performClick()
        activity.findViewById<View>(R.id.paypal_button).performClick()
        // Without an InitialConfig in Realm, neither button opens a page or shows the payment
        // fragment.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.payment_container).visibility)
    }
}
