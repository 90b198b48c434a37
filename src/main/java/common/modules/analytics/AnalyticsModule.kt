/*
 * Each call builds a new AnalyticsProvider over the module's context.
 */
package common.modules.analytics

import android.content.Context

/**
 * Provides the AnalyticsProvider of a screen.
 */
class AnalyticsModule(private val context: Context) {

    fun provideAnalyticsProvider() = AnalyticsProvider(context)
}
