package com.selrania.settings

/**
 * Injection entry for NewSettingsActivity only.
 */
interface SettingsInjector {
    //Used to inject NewSettingsActivity dependencies
    fun inject(activity: NewSettingsActivity)
}
