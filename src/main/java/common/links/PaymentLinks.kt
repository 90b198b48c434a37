/*
 * Both functions hand an ACTION_VIEW intent to the system and return at once; if no app handles
 * the URI, startActivity throws ActivityNotFoundException to the caller. openModule's flags let a
 * caller add FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context.
 */
package common.links

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Opens payment pages outside the app.
 */
object PaymentLinks {

    /** Opens the URL in the browser. */
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Opens the payment module's URL with the data as extras and the given intent flags. */
    fun openModule(context: Context, data: Bundle, moduleUrl: String, flags: Int) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(moduleUrl)).putExtras(data).addFlags(flags))
    }
}
