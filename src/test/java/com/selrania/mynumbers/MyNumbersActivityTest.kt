/*
 * Drives the numbers screen end to end against the stub server. numbersScreen builds
 * MyNumbersActivity and waits for the numbers list's adapter. chooseFirstNumber clicks row 0 and
 * returns the ResultsListFragment's view, and rows reads that fragment's results list or reports
 * "error". Other test files reuse these three helpers after calling serve and signIn.
 */
package com.selrania.mynumbers

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.selrania.data
import com.selrania.results.ResultsListFragment
import com.selrania.serve
import com.selrania.signIn
import com.selrania.waitFor
import com.wdaawt.whatsdog.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneOffset

/** Opens the numbers screen for the signed-in user and waits for the server's numbers. */
fun numbersScreen(): MyNumbersActivity {
    val activity = Robolectric.buildActivity(MyNumbersActivity::class.java).setup().get()
    // The adapter being set is taken as the sign that the server's numbers have loaded.
    waitFor { activity.findViewById<ListView>(R.id.numbers_list).adapter != null }
    return activity
}

/** Shows the results of the user's first number. */
fun MyNumbersActivity.chooseFirstNumber(): View {
    findViewById<ListView>(R.id.numbers_list).performItemClick(null, 0, 0)
    waitFor { supportFragmentManager.findFragmentById(R.id.results_container) != null }
    return (supportFragmentManager.findFragmentById(R.id.results_container) as ResultsListFragment).requireView()
}

/** The rows of the results list once a day's answer has come, or "error" when the error shows. */
fun View.rows(): List<String> {
    val adapter = findViewById<ListView>(R.id.results_list).adapter
    // Either a visible error or at least one row ends the wait, so a day with no results and no
    // error would time out here.
    waitFor { findViewById<View>(R.id.error).visibility == View.VISIBLE || adapter.count > 0 }
    // The error check comes first, so a failed load gives ["error"] whatever the adapter holds.
    if (findViewById<View>(R.id.error).visibility == View.VISIBLE) return listOf("error")
    return (0 until adapter.count).map { adapter.getItem(it).toString() }
}

@RunWith(RobolectricTestRunner::class)
class MyNumbersActivityTest {

    @Test
    fun listsTheUsersNumbersAndShowsTodaysResultsOfTheChosenOne() {
        // Dates are taken in UTC to match the user's UTC time zone, so each result falls on the
        // day the screen shows.
        val today = LocalDate.now(ZoneOffset.UTC)
        // Three results are excluded from today's list for the first number: the 00:06 result
        // belongs to tracked 12 (the second number), and the 23:00 result is yesterday's. That
        // leaves 00:05 and 00:15.
        serve(data(results = """[{"trackedNumberId":11,"timestamp":"${today}T00:05:00Z","online":true},
            {"trackedNumberId":12,"timestamp":"${today}T00:06:00Z","online":true},
            {"trackedNumberId":11,"timestamp":"${today.minusDays(1)}T23:00:00Z","online":false},
            {"trackedNumberId":11,"timestamp":"${today}T00:15:00Z","online":false}]"""))
        signIn()
        val activity = numbersScreen()
        val list = activity.findViewById<ListView>(R.id.numbers_list)
        assertEquals(listOf("+100", "+200"), (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.number).text.toString()
        })
        val results = activity.chooseFirstNumber()
        assertEquals(today.toString(), results.findViewById<TextView>(R.id.date).text.toString())
        // Each row is the time, two spaces, then Online or Offline, in timestamp order.
        assertEquals(listOf("00:05  Online", "00:15  Offline"), results.rows())
        assertEquals(View.GONE, results.findViewById<View>(R.id.error).visibility)
    }
}
