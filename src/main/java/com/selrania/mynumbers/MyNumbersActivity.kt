/*
 * The pay control of a row stores its number in payingNumber and hands it to PaymentMethodChooser;
 * the Google Play and PayPal buttons of the bottom sheet read payingNumber back and pass it to
 * PaymentRouter with the method name. The numbers arrive once, in onCreate, and both the adapter
 * and the row tap use that same list.
 */
package com.selrania.mynumbers

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ListView
import com.example.database_and_network.model.PhoneNumber
import com.example.database_and_network.model.User
import com.example.database_and_network.network.NetworkModule
import com.example.database_and_network.service.DatabaseFactory
import com.example.database_and_network.service.ServiceModule
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.selrania.navigation.BaseActivity
import com.selrania.navigation.BaseActivity_MembersInjector
import com.selrania.navigation.NavigationItem
import com.selrania.payment.PaymentMethodChooser
import com.selrania.payment.PaymentRouter
import com.selrania.results.ResultsListFragment
import com.wdaawt.whatsdog.R
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The stored user's numbers from the server. Choosing a number shows its results; its pay control
 * starts a payment, and the bottom sheet's buttons pay the same number with the method chosen.
 */
class MyNumbersActivity : BaseActivity() {

    private lateinit var router: PaymentRouter
    private lateinit var token: String
    /**
     * Null until a pay control is tapped; it then stays set, so a later sheet button pays for the
     * last number tapped.
     */
    private var payingNumber: PhoneNumber? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must run before super.onCreate: it wraps the layout in the drawer and
        // sets drawerList, so BaseActivity.onCreate then skips its own empty drawer.
        setContentView(R.layout.activity_my_numbers)
        super.onCreate(savedInstanceState)
        // ResultsListFragment reads database from this activity, so it is injected before any
        // fragment can be added.
        BaseActivity_MembersInjector.injectDatabase(this, DatabaseFactory.create(ServiceModule(this)))
        // realm was opened by BaseActivity.onCreate above; a User stored at login is required, and
        // without one this line throws.
        token = realm.where(User::class.java).findFirst()!!.token
        val service = NetworkModule().provideNumbersService()
        router = PaymentRouter(this, supportFragmentManager, R.id.payment_container, findViewById(R.id.payment_container))
        val sheet = BottomSheetBehavior.from(findViewById<View>(R.id.payment_sheet))
        // The chooser gets the same router and sheet that the sheet buttons below use.
        val chooser = PaymentMethodChooser(service, router, getSharedPreferences(packageName, MODE_PRIVATE), sheet)
        findViewById<View>(R.id.google_play_button).setOnClickListener { pay("google", sheet) }
        findViewById<View>(R.id.paypal_button).setOnClickListener { pay("paypal", sheet) }

        // The answer is handled on the main thread, where the views may be touched; on failure the
        // error is only logged and the list stays empty.
        service.getPhoneNumbers(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ numbers ->
                    val list = findViewById<ListView>(R.id.numbers_list)
                    list.adapter = ContactsAdapter(this, numbers) { number ->
                        payingNumber = number
                        chooser.startPayment(number.userNumberId, number.number, token)
                    }
                    // position indexes the same numbers list the adapter was built from, so the
                    // fragment gets the tapped row's number; replace drops the previous number's
                    // results.
                    list.setOnItemClickListener { _, _, position, _ ->
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.results_container, ResultsListFragment.newInstance(numbers[position]))
                                .commit()
                    }
                }, { error -> Log.d("ERROR", error.localizedMessage) })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the front, since each screen builds its own drawer and must mark
        // its item itself.
        navigateTo(NavigationItem.MY_NUMBERS)
    }

    private fun pay(methodName: String, sheet: BottomSheetBehavior<View>) {
        // The sheet collapses even when no number has been chosen; a payment is launched only once
        // payingNumber is set.
        sheet.state = BottomSheetBehavior.STATE_COLLAPSED
        val number = payingNumber ?: return
        router.launchPayment(methodName, number.userNumberId, number.number, token)
    }
}
