/*
 * Shared helpers for the Robolectric tests. serve starts the stub server with JSON built by data
 * and publishes its URL through the server.url system property. signIn and store seed the default
 * Realm, and waitFor pumps the main looper until asynchronous answers arrive. The usual order is
 * serve, then signIn, then building an activity, then waitFor on a view condition.
 */
package com.selrania

import android.os.Looper
import com.example.database_and_network.model.User
import com.example.database_and_network.model.UserProfile
import com.google.gson.Gson
import io.realm.Realm
import org.robolectric.Shadows.shadowOf
import server.AppServer

/** Starts the stub server on a free port with the data and points the app at it. */
fun serve(json: String): AppServer = AppServer.start(0, json).also { System.setProperty("server.url", it.url()) }

/** The server's data for user "t1" (time zone UTC) with numbers 1 (tracked 11) and 2 (tracked 12). */
fun data(methods: String = """["google","paypal"]""", results: String = "[]", news: String = "[]") = """
{"news":$news,"initialConfig":{"paymentUrl":"http://pay.test/pay","moduleUrl":"http://module.test/m"},
 "users":[{"token":"t1","timeZoneId":"UTC","paymentMethods":${methods.replace(Regex("\"(\\w+)\""), "{\"name\":\"$1\"}")},
  "numbers":[{"userNumberId":1,"trackedNumberId":11,"number":"+100"},{"userNumberId":2,"trackedNumberId":12,"number":"+200"}]}],
 "results":$results}"""

/** Stores the signed-in state that logging in leaves, in place of an earlier one. */
fun signIn(token: String = "t1") {
    // Deleting every User first leaves exactly one signed-in user, so calling signIn a second time
    // replaces the earlier user rather than adding another.
    Realm.getDefaultInstance().delete(User::class.java)
    Realm.getDefaultInstance().copyToRealm(User().apply { this.token = token; timeZoneId = "UTC" })
    // A UserProfile with the same token is stored next to the User, and the logout test expects
    // both to be removed.
    Realm.getDefaultInstance().copyToRealm(UserProfile().apply { this.token = token })
}

/** Stores an object made from JSON, as the server would give it. */
inline fun <reified T> store(json: String): T = Realm.getDefaultInstance().copyToRealm(Gson().fromJson(json, T::class.java))

/** Runs the main looper until the condition holds: server answers come through background threads. */
fun waitFor(condition: () -> Boolean) {
    // The limit is ten seconds; when it passes, check throws IllegalStateException with "timed
    // out".
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling runs every task posted to the main thread, which is where the background answers
        // deliver their results, and the condition is checked only after each idle.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // The short sleep gives background threads time to finish before the next idle.
        Thread.sleep(10)
    }
}
