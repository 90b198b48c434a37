/*
 * Declares the remaining screens as bare BaseActivity subclasses; none calls setContentView, so
 * BaseActivity.onCreate gives each the drawer around an empty content frame.
 */
package com.selrania

import com.selrania.navigation.BaseActivity

// Screens of the app whose own content lies outside this part: each has the navigation drawer.

class LoginActivity : BaseActivity()

class ProfileActivity : BaseActivity()

class RegisterActivity : BaseActivity()

class AccountRecoveryActivity : BaseActivity()

class ChangePasswordActivity : BaseActivity()

class AddNumberActivity : BaseActivity()

class AdministratorActivity : BaseActivity()

class TermsAndConditionsActivity : BaseActivity()
