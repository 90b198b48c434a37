package com.selrania.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.example.database_and_network.model.InitialConfig
import com.example.database_and_network.model.UserProfile
import droids.wmwh.com.payments.ui.PaymentFragment
import common.links.PaymentLinks
import io.realm.Realm

/**
 * This class identifies the payment method and then acts according to the payment method.
 * The payment options check in the UserProfile and InitialConfig data stored in the local
 * Realm database.
 */
class PaymentRouter(private val context: Context,
                    private val fragManager: FragmentManager,
                    @param:IdRes @field:IdRes private val containerId: Int,
                    private val containerView: View) : PaymentLauncher {

    /**
     * Start the corresponding payment method.
     */
    fun launchPayment(methodName: String, userNumberId: Int, phoneNumber: String, authToken: String) {
        //Find the auth token
        val realm = Realm.getDefaultInstance()
        val userProfile = realm.where(UserProfile::class.java).findFirst()
        // With no stored InitialConfig the call ends for every method, even "google", which does
        // not use it.
        val initialConfig = realm.where(InitialConfig::class.java).findFirst() ?: return
        when (methodName) {
            "google" -> {
                //Show the Google payment fragment in the container
                containerView.visibility = View.VISIBLE
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(containerId, PaymentFragment.newInstance(userNumberId, phoneNumber, authToken))
                // Kept on the back stack as "payment" so Back removes the payment fragment.
                fragmentTransaction.addToBackStack("payment")
                fragmentTransaction.commit()
            }
            "paypal" -> {
                // The token comes from the stored UserProfile, not from the authToken argument.
                PaymentLinks.openUrl(context, initialConfig.getPaymentUrl() + "?auth_token=" + userProfile?.token)
            }
            "module" -> {
                val data = Bundle()
                data.putInt("user_number_id", userNumberId)
                data.putString("phone_number", phoneNumber)
                data.putString("auth_token", authToken)
                // With no module URL nothing opens. The flags clear the current task, so Back does
                // not return to this screen. Unknown method names fall through silently.
                PaymentLinks.openModule(context, data, initialConfig.getModuleUrl() ?: return, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
    }
}
