/*
 * isLicensed returns the checker's checkAccess result, asked again on every call.
 */
package common.modules.license

import com.google.android.vending.licensing.LicenseChecker

/**
 * Tells whether the licence service allows this app to run.
 */
class LicenseProvider(private val checker: LicenseChecker) {

    fun isLicensed() = checker.checkAccess()
}
