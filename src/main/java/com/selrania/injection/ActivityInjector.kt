/*
 * Declares one inject overload for each target class: a messaging service, a list adapter, a
 * fragment and nine activity types. Kotlin picks the overload from the argument's static type at
 * compile time. So a target referenced only as BaseActivity reaches the BaseActivity overload,
 * even if its runtime class has its own overload here.
 */
package com.selrania.injection

import com.selrania.AccountRecoveryActivity
import com.selrania.AddNumberActivity
import com.selrania.AdministratorActivity
import com.selrania.ChangePasswordActivity
import com.selrania.LoginActivity
import com.selrania.ProfileActivity
import com.selrania.RegisterActivity
import com.selrania.TermsAndConditionsActivity
import com.selrania.mynumbers.ContactsAdapter
import com.selrania.navigation.BaseActivity
import com.selrania.notifications.MyFirebaseMessagingService
import com.selrania.results.ResultsListFragment

interface ActivityInjector {
    //Used to inject MyFirebaseMessagingService dependencies
    fun inject(service: MyFirebaseMessagingService)

    //Used to inject ContactsAdapter dependencies
    fun inject(adapter: ContactsAdapter)

    //Used to inject ResultsListFragment dependencies
    fun inject(fragment: ResultsListFragment)

    /**
     * Kept apart from the activity-specific overloads below; a caller holding one of those
     * concrete types selects that type's overload instead.
     */
    fun inject(activity: BaseActivity)

    fun inject(activity: LoginActivity)

    fun inject(activity: ProfileActivity)

    fun inject(activity: ChangePasswordActivity)

    fun inject(activity: RegisterActivity)

    fun inject(activity: AdministratorActivity)

    fun inject(activity: AddNumberActivity)

    fun inject(activity: AccountRecoveryActivity)

    fun inject(activity: TermsAndConditionsActivity)
}
