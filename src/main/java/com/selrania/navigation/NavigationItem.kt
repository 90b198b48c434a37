/*
 * Lists the navigation drawer entries, each pairing a string resource for its title with a group
 * number. Every entry is in group 1 except ADMINISTRATOR, which is in group 2. NavigationAdapter
 * shows titleRes and colours UPDATE_APP specially.
 */
package com.selrania.navigation

import androidx.annotation.StringRes
import com.wdaawt.whatsdog.R

enum class NavigationItem(@StringRes val titleRes: Int, val group: Int) {
    UPDATE_APP(R.string.update_app_string, 1),
    MY_NUMBERS(R.string.my_numbers, 1),
    RESULTS(R.string.results, 1),
    SETTINGS(R.string.settings, 1),
    PROFILE(R.string.profile, 1),
    SYSTEM_STATUS(R.string.system_messages, 1),
    FREQUENT_QUESTIONS(R.string.frequent_questions, 1),
    SUPPORT(R.string.support, 1),
    TERMS_AND_CONDITIONS(R.string.terms_and_conditions, 1),
    LOGOUT(R.string.logout, 1),
    ADMINISTRATOR(R.string.administrator, 2),
}
