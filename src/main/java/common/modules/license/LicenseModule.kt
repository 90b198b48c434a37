/*
 * Each call builds a new LicenseProvider over a new LicenseChecker, so nothing is shared.
 */
package common.modules.license

import com.google.android.vending.licensing.LicenseChecker

/**
 * Provides the LicenseProvider, which asks the licence service.
 */
class LicenseModule {

    fun provideLicenseProvider() = LicenseProvider(LicenseChecker())
}
