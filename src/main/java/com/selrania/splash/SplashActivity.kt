/*
 * Shows a pulsing logo and checks the license, then leaves for login or shows a news message or an
 * error. When licensed, loadNews starts UpdateInitialConfigService and fetches news off the main
 * thread. The first news item is shown as HTML and the user leaves through onOkButtonClicked;
 * empty news or a failed request starts a one-second timer that opens LoginActivity. When
 * unlicensed, an error slate with the support email linked is shown, and nothing in this class
 * opens login. The retry button reruns the license check, and onDestroy cancels both the pending
 * timer and the news subscription.
 */
package com.selrania.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.ButterKnife
import common.modules.analytics.AnalyticsModule
import common.modules.analytics.AnalyticsProvider
import common.modules.license.LicenseModule
import common.modules.license.LicenseProvider
import com.example.database_and_network.network.NetworkModule
import com.example.database_and_network.network.NumbersService
import com.wdaawt.whatsdog.R
import com.selrania.LoginActivity
import com.selrania.UpdateInitialConfigService
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Displays the splash image, checks for news and updates initial config data
 */
class SplashActivity : AppCompatActivity() {

    @Inject
    lateinit var rxServerService: NumbersService
    @Inject
    lateinit var analyticsProvider: AnalyticsProvider
    @Inject
    lateinit var licenseProvider: LicenseProvider

    @BindView(R.id.logo)
    lateinit var logo: View
    @BindView(R.id.container)
    lateinit var messageContainer: View
    @BindView(R.id.message)
    lateinit var message: TextView
    @BindView(R.id.error_slate)
    lateinit var errorSlate: View
    @BindView(R.id.error_message)
    lateinit var errorMessage: TextView
    @BindView(R.id.button)
    lateinit var button: View
    @BindView(R.id.retry)
    lateinit var retry: Button

    private var logoAnimation: Animation? = null

    companion object SplashHelper {
        //Time in millis for which the splash screen is visible
        private var splashDelayMillis : Long = 1000
    }

    /**
     * Created during field initialisation on the main thread, so posted timer runnables run on the
     * main thread, where views may be touched.
     */
    private val handler = Handler()
    private var newsSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ButterKnife.bind(this)

        val component = SplashComponent.builder()
                .analyticsModule(AnalyticsModule(this))
                .networkModule(NetworkModule())
                .licenseModule(LicenseModule())
                .build()
        // Injection has to finish before verifyLicense below reads licenseProvider, or the
        // lateinit access throws.
        component.inject(this)


        // Loaded before verifyLicense because loadNews starts this animation on the logo.
        logoAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_pulse_animation)
        // The logo pulses until clearAnimation is called.
        logoAnimation?.repeatCount = Animation.INFINITE

        verifyLicense()
        retry.setOnClickListener { verifyLicense() }
    }

    override fun onDestroy() {
        // Dropping pending callbacks stops a timer that would otherwise start LoginActivity after
        // this activity is gone. Unsubscribing stops news results from arriving for destroyed
        // views.
        handler.removeCallbacksAndMessages(null)
        newsSubscription?.unsubscribe()
        super.onDestroy()
    }

    private fun showErrorSlate() {
        logo.clearAnimation()
        logo.visibility = View.INVISIBLE
        messageContainer.visibility = View.INVISIBLE
        errorSlate.visibility = View.VISIBLE
    }

    private fun startSplashTimer() {
        logo.startAnimation(logoAnimation)
        // A retry can start the timer again; only the latest one opens login.
        handler.removeCallbacksAndMessages(null)
        // Example: empty news calls this at t=0, so login opens about 1000 ms later unless the
        // activity is destroyed first.
        handler.postDelayed({
            logo.clearAnimation()
            openLogin()
        }, splashDelayMillis)
    }

    private fun startUpdateService() {
        val intent = Intent(this@SplashActivity, UpdateInitialConfigService::class.java)
        startService(intent)
    }

    /**
     * The news branch of loadNews starts no timer, so while a news message is shown, this is the
     * path to login.
     */
    fun onOkButtonClicked() {
        openLogin()
    }

    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back from login does not return
        // here.
        finish()
    }

    /**
     * Check whether the application is licensed
     */
    private fun verifyLicense() {
        if (licenseProvider.isLicensed()) {
            loadNews()
        } else {
            showErrorSlate()
            // The support email is inserted into the formatted error text and then made a tappable
            // email link.
            errorMessage.text = getString(R.string.app_disabled_error, getString(R.string.support_email))
            Linkify.addLinks(errorMessage, Linkify.EMAIL_ADDRESSES)
        }
    }

    private fun loadNews(): Subscription? {
        startUpdateService()
        logo.startAnimation(logoAnimation)
        errorSlate.visibility = View.INVISIBLE

        newsSubscription = rxServerService
                .getNews()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ news ->
                    logo.clearAnimation()
                    //If news found, show the news item, otherwise start timer for splash screen
                    if (!news.isEmpty()) {
                        logo.visibility = View.VISIBLE
                        messageContainer.visibility = View.VISIBLE
                        // Only the first news item is shown; its text is parsed as HTML, and
                        // LinkMovementMethod makes its links clickable.
                        message.text = Html.fromHtml(news.first().text)
                        message.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        startSplashTimer()
                    }
                }) { _ ->
                    analyticsProvider.logError()
                    showErrorSlate()
                    errorMessage.text = getString(R.string.news_error)
                    startSplashTimer()
                }
        return newsSubscription
    }
}
