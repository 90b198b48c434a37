/*
 * logError fetches the FirebaseAnalytics instance for the context on each call and sends an
 * "error" event with no parameters.
 */
package common.modules.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Records the app's events with the analytics service.
 */
class AnalyticsProvider(private val context: Context) {

    fun logError() {
        FirebaseAnalytics.getInstance(context).logEvent("error", null)
    }
}
