/*
 * Tests SplashActivity's start-up paths. A launch that fails the licence check shows the error
 * slate with a mailto link and starts nothing. newsAfterLicence calls the private loadNews by
 * reflection to reach the code that follows a passed check. From there, news is shown as HTML with
 * an OK button, or LoginActivity opens after a delay; a failed news request is logged and shown
 * but still leads to login. The last test runs UpdateInitialConfigService on its own.
 */
package com.selrania.splash

import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import com.example.database_and_network.model.InitialConfig
import com.selrania.LoginActivity
import com.selrania.UpdateInitialConfigService
import com.selrania.data
import com.selrania.serve
import com.selrania.waitFor
import com.wdaawt.whatsdog.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun unlicensedLaunchShowsTheLinkedErrorSlateAndRetryChecksAgain() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent makes the activity start as it would from the launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertEquals(View.VISIBLE, splash.errorSlate.visibility)
        assertEquals(View.INVISIBLE, splash.logo.visibility)
        val message = app.getString(R.string.app_disabled_error, app.getString(R.string.support_email))
        assertEquals(message, splash.errorMessage.text.toString())
        // Clearing the text first shows that retry writes the message again.
        splash.errorMessage.text = ""
        splash.retry.performClick()
        assertEquals(message, splash.errorMessage.text.toString())
        // The message carries exactly one URL span, which must point at the support address.
        val link = (splash.errorMessage.text as Spanned).getSpans(0, message.length, URLSpan::class.java).single()
        assertEquals("mailto:" + app.getString(R.string.support_email), link.url)
        // Neither the config service nor any other screen starts after a failed check.
        assertNull(shadowOf(splash).nextStartedService)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /**
     * Kept so a test can move the same activity through its later lifecycle steps.
     */
    private lateinit var controller: ActivityController<SplashActivity>

    /** The code that follows a passed licence check, which the stand-in never passes. */
    private fun newsAfterLicence(json: String): SplashActivity {
        serve(json)
        controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        // loadNews is private, so it is looked up and made accessible before the call.
        SplashActivity::class.java.getDeclaredMethod("loadNews").apply { isAccessible = true }.invoke(splash)
        // Reaching loadNews also starts UpdateInitialConfigService, which every news test checks
        // here.
        assertEquals(UpdateInitialConfigService::class.java.name, shadowOf(splash).nextStartedService.component!!.className)
        return splash
    }

    private fun opensLoginAfterTheDelay(splash: SplashActivity) {
        val looper = shadowOf(Looper.getMainLooper())
        // A non-zero next scheduled task time shows that the delayed login has been posted.
        waitFor { !looper.nextScheduledTaskTime.isZero }
        assertNull(shadowOf(splash).nextStartedActivity)
        // Advancing the clock by one second runs the delayed task; until then, no activity has
        // started.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun newsItemIsShownAsHtmlAndOkOpensLogin() {
        // Only the first of the two items is shown, with its HTML tags rendered away.
        val splash = newsAfterLicence(data(news = """[{"text":"<b>Bonus</b> days"},{"text":"second"}]"""))
        waitFor { splash.messageContainer.visibility == View.VISIBLE }
        assertEquals("Bonus days", splash.message.text.toString())
        assertEquals(View.INVISIBLE, splash.errorSlate.visibility)
        assertNull(shadowOf(splash).nextStartedActivity)
        splash.button.performClick()
        shadowOf(Looper.getMainLooper()).idle() // re-enables ButterKnife's debounced clicks for later tests
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun noNewsOpensLoginAfterTheDelay() {
        val splash = newsAfterLicence(data())
        opensLoginAfterTheDelay(splash)
        assertEquals(View.INVISIBLE, splash.errorSlate.visibility)
    }

    @Test
    fun leavingBeforeTheDelayOpensNoLogin() {
        val splash = newsAfterLicence(data())
        val looper = shadowOf(Looper.getMainLooper())
        waitFor { !looper.nextScheduledTaskTime.isZero }
        controller.pause().stop().destroy()
        // The activity is destroyed before the delay runs out, so the task that falls due
        // afterwards opens no login.
        looper.idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun newsErrorIsLoggedAndShownAndLoginStillOpens() {
        // Removing the news key leaves the server's answer without news, which takes the error
        // path.
        val splash = newsAfterLicence(data().replace("\"news\":[],", ""))
        opensLoginAfterTheDelay(splash)
        assertEquals(View.VISIBLE, splash.errorSlate.visibility)
        assertEquals(splash.getString(R.string.news_error), splash.errorMessage.text.toString())
        // Exactly one FirebaseAnalytics log message starting with "event error" is written for the
        // failure.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("event error") })
    }

    @Test
    fun configServiceReplacesTheStoredConfigWithTheServers() {
        serve(data())
        // An empty config is stored first, so the test shows that the service replaces it rather
        // than adding a second one.
        Realm.getDefaultInstance().copyToRealm(InitialConfig())
        val service = Robolectric.buildService(UpdateInitialConfigService::class.java).create().startCommand(0, 1).get()
        // The service stopping itself marks the end of its work.
        waitFor { shadowOf(service).isStoppedBySelf }
        val configs = Realm.getDefaultInstance().where(InitialConfig::class.java).findAll()
        // A single config remains, holding the URLs from data().
        assertEquals(listOf("http://pay.test/pay" to "http://module.test/m"), configs.map { it.paymentUrl to it.moduleUrl })
    }
}
