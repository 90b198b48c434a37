package com.selrania.payment

import android.content.SharedPreferences
import android.util.Log
import com.example.database_and_network.network.NumbersService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * This class chooses the payment method. It displays a [BottomSheetBehavior] if multiple payment methods are
 * available, or just the only payment method if only one is available.
 */
class PaymentMethodChooser(private val rxServerService: NumbersService,
                           private val paymentRouter: PaymentRouter,
                           private val sharedPreferences: SharedPreferences,
                           private val bottomSheetBehavior: BottomSheetBehavior<*>
) {

    /**
     * The list is fetched again on every call. Results arrive on the main thread because the
     * bottom sheet is touched. A failure is only logged and shows the user nothing.
     */
    fun startPayment(userNumberId: Int, phoneNumber: String, authToken: String) {
        //Load payment methods for number or module.

        //Download methods list
        rxServerService.getPaymentMethods(authToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation()).subscribe({
                    //Success
                    paymentMethods ->
                    if (paymentMethods.size > 1) {
                        //More than one payment method:
                        //If a payment method is stored then choose the specified method.
                        //Otherwise show the chooser if multiple methods are available.
                        //stored preferences choice
                        val methodChoiceId = sharedPreferences.getInt("PREFERED_PAYMENT_METHOD", 0)
                        // The stored choice is 1 for Google Play, 2 for PayPal, and 0 when nothing
                        // is stored, which expands the chooser. Any other value matches no branch,
                        // so nothing happens.
                        when (methodChoiceId) {
                            //Google Play billing
                            1 -> {
                                paymentRouter.launchPayment("google", userNumberId, phoneNumber, authToken)
                            }
                            //Paypal
                            2 -> {
                                paymentRouter.launchPayment("paypal", userNumberId, phoneNumber, authToken)
                            }
                            0 -> {
                                //Method not stored, show the chooser
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)


                            }
                        }
                    } else {
                        //Show the selected payment method (number of methods is one)
                        val methodName = paymentMethods[0].name
                        // Reached when at most one method came back. Its server name goes straight
                        // to PaymentRouter, which only acts on "google", "paypal" or "module".
                        paymentRouter.launchPayment(methodName, userNumberId, phoneNumber, authToken)
                    }
                }, { error -> Log.d("ERROR", error.localizedMessage) })
    }
}
