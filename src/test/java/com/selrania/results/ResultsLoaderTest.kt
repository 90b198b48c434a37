/*
 * Drives ResultsLoader through ResultsListFragment's day buttons against the stub server's results
 * for tracked number 11, and checks what it stores in Realm. The server property starts the server
 * when the test class is constructed, before each test calls signIn. press clears the list and the
 * error view before clicking, so rows waits for the new answer. Days are counted in UTC so each
 * result falls on its intended day.
 */
package com.selrania.results

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.example.database_and_network.model.CachedDay
import com.example.database_and_network.model.NumberResult
import com.example.database_and_network.model.User
import com.selrania.data
import com.selrania.mynumbers.chooseFirstNumber
import com.selrania.mynumbers.numbersScreen
import com.selrania.mynumbers.rows
import com.selrania.serve
import com.selrania.signIn
import com.selrania.store
import com.wdaawt.whatsdog.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale

/** ResultsLoader's branches as ResultsListFragment drives them, for number 1 (tracked 11) of a UTC user. */
@RunWith(RobolectricTestRunner::class)
class ResultsLoaderTest {
    /**
     * daysAgo = 0 is today in UTC, matching the user's UTC time zone.
     */
    private fun day(daysAgo: Long) = LocalDate.now(ZoneOffset.UTC).minusDays(daysAgo)
    private fun result(daysAgo: Long, time: String, online: Boolean) =
            """{"trackedNumberId":11,"timestamp":"${day(daysAgo)}T$time:00Z","online":$online}"""
    private val realm get() = Realm.getDefaultInstance()

    /** Today, yesterday, two days ago ending online, three days ago ending offline. */
    private val server = serve(data(results = listOf(result(0, "00:01", true), result(1, "09:00", false),
            result(2, "10:00", false), result(2, "10:30", true), result(3, "08:00", true), result(3, "08:30", false))
            .joinToString(",", "[", "]")))

    /**
     * Without clearing, rows could return the previous day's rows before the new answer arrives.
     */
    private fun View.press(id: Int): List<String> {
        (findViewById<ListView>(R.id.results_list).adapter as ArrayAdapter<*>).clear()
        findViewById<View>(R.id.error).visibility = View.GONE
        findViewById<View>(id).performClick()
        return rows()
    }

    @Test
    fun onlyPastDaysEndingOfflineAreCachedAndThenReadFromTheStore() {
        signIn()
        val view = numbersScreen().chooseFirstNumber()
        assertEquals(listOf("00:01  Online"), view.rows())
        assertEquals(listOf("09:00  Offline"), view.press(R.id.previous_day))
        assertEquals(listOf("10:00  Offline", "10:30  Online"), view.press(R.id.previous_day))
        assertEquals(listOf("08:00  Online", "08:30  Offline"), view.press(R.id.previous_day))
        // Of the four days, only three days ago is stored, together with its two results.
        assertEquals(1, realm.where(CachedDay::class.java).findAll().size)
        assertEquals(2, realm.where(NumberResult::class.java).findAll().size)

        // With the server stopped, only days held in the store can still show rows.
        server.stop()
        // next_day moves to two days ago, which is not stored, so the request fails.
        assertEquals(listOf("error"), view.press(R.id.next_day))
        // Back on three days ago, the stored results show without the server.
        assertEquals(listOf("08:00  Online", "08:30  Offline"), view.press(R.id.previous_day))
        // refresh fails even on a stored day, because it asks the stopped server again.
        assertEquals(listOf("error"), view.press(R.id.refresh))
        // This press lands on two days ago; its outcome is not checked.
        view.press(R.id.next_day)
        assertEquals(listOf("error"), view.press(R.id.next_day))
        assertEquals(listOf("error"), view.press(R.id.next_day))
        // A further next_day from today leaves the list empty with no error. rows is not used here
        // because it would wait for one or the other.
        view.findViewById<View>(R.id.next_day).performClick()
        assertEquals(0, view.findViewById<ListView>(R.id.results_list).adapter.count)
        assertEquals(View.GONE, view.findViewById<View>(R.id.error).visibility)
    }

    @Test
    fun cachedDayEndingOnlineGetsTheNextOfflineResult() {
        signIn()
        // Number 1's day from two days ago is marked as stored, and its results are put in Realm
        // by hand instead of coming from the server.
        realm.copyToRealm(CachedDay().apply {
            setUserNumberId(1)
            setDate(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day(2).toString()))
        })
        // That day ends online at 23:00, so the expected rows add the next offline result, 02:00
        // the following day, and skip the online 01:00.
        store<NumberResult>(result(2, "23:00", true))
        store<NumberResult>(result(1, "01:00", true))
        store<NumberResult>(result(1, "02:00", false))
        val view = numbersScreen().chooseFirstNumber()
        // The first press shows yesterday; the second reaches the stored day.
        view.press(R.id.previous_day)
        assertEquals(listOf("23:00  Online", "02:00  Offline"), view.press(R.id.previous_day))
    }

    @Test
    fun refusedTokenShowsTheError() {
        signIn()
        val screen = numbersScreen()
        // The token is changed after the numbers load, so only the results request uses "refused".
        realm.where(User::class.java).findFirst()!!.token = "refused"
        assertEquals(listOf("error"), screen.chooseFirstNumber().rows())
    }
}
