/*
 * Tests OwnRingtonePreference inside SettingsFragment. MediaProvider answers media queries with
 * one sound, and ShadowMediaPlayer decides whether previews can play. settings starts the server,
 * user and provider, builds NewSettingsActivity, swaps in a fresh SettingsFragment, and keeps its
 * online_sound preference and the titles the dialog should list. choose opens the dialog, taps
 * titles, records the private player after each tap, and returns the value stored under
 * online_sound. The last test reads the private fields filled from six XML attributes.
 */
package com.selrania.settings

import android.Manifest
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import com.selrania.data
import com.selrania.serve
import com.selrania.signIn
import com.wdaawt.whatsdog.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** The system's sounds: one notification sound, "Chime". */
class MediaProvider : ContentProvider() {
    /**
     * Every query, whatever its URI or selection, returns the same single row: id 7, title Chime
     * and the queried URI. Any sound list therefore shows exactly one sound.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf("_id", "title", "uri", "title_key")).apply { addRow(arrayOf(7, "Chime", uri.toString(), "chime")) }
    /**
     * The provider accepts no writes: insert returns null, and delete and update affect no rows.
     */
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class OwnRingtonePreferenceTest {

    private lateinit var preference: OwnRingtonePreference
    /**
     * Holds the player seen after each tap; a null entry means no player existed after that tap.
     */
    private val previews = mutableListOf<MediaPlayer?>()
    /**
     * Holds the titles the dialog is expected to list; settings sets this.
     */
    private var shownSounds = listOf<String>()

    /** The settings with the system's sounds, whose previews play only when [playable]. */
    private fun settings(playable: Boolean): SettingsFragment {
        serve(data())
        signIn()
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        // A null media info leaves the shadow player with nothing it can play, which is how
        // playable = false is produced.
        ShadowMediaPlayer.setMediaInfoProvider { if (playable) ShadowMediaPlayer.MediaInfo() else null }
        // As on a device, a player used in the wrong state throws.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT }
        val activity = Robolectric.buildActivity(NewSettingsActivity::class.java).setup().get()
        // Grants the permission to read external storage, where the listed sound's URI points.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val fragment = SettingsFragment()
        // commitNow adds the fragment synchronously, so findPreference works on the next line.
        activity.fragmentManager.beginTransaction().replace(R.id.settings_fragment, fragment).commitNow()
        preference = fragment.findPreference("online_sound") as OwnRingtonePreference
        // A default sound that cannot play has no ringtone, so it is not listed.
        shownSounds = listOfNotNull("Default (None)".takeIf { playable }, "Silent", "Chime")
        return fragment
    }

    /** Taps each of [titles] in the sound dialog, closes it with [button] and returns the stored sound. */
    private fun SettingsFragment.choose(button: Int, vararg titles: String): String? {
        // Clicking item 0 of the preference screen is what opens the sound dialog read below.
        preferenceScreen.onItemClick(null, null, 0, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val shown = dialog.listView.adapter.run { (0 until count).map { getItem(it).toString() } }
        assertEquals(shownSounds, shown)
        for (title in titles) {
            // Positions come from the titles as shown, so each tap lands on the right row whether
            // or not the default row is listed.
            dialog.listView.performItemClick(null, shown.indexOf(title), 0)
            // Reflection reads the private player field after each tap, so the test can later
            // check that every preview was released.
            previews += OwnRingtonePreference::class.java.getDeclaredField("player").apply { isAccessible = true }.get(preference) as MediaPlayer?
        }
        dialog.getButton(button).performClick()
        // Idling lets the button's work posted to the main looper run before the stored value is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return preference.sharedPreferences.getString("online_sound", null)
    }

    @Test
    fun dialogListsTheSoundsAndOnlyOkPersistsThePick() {
        val fragment = settings(playable = true)
        // Cancel leaves the stored value at the empty string despite the Chime tap.
        assertEquals("", fragment.choose(AlertDialog.BUTTON_NEGATIVE, "Chime"))
        // Tapping Chime twice and then OK stores the provider's URI for id 7 and sets the summary
        // to its title.
        assertEquals("content://media/external/audio/media/7", fragment.choose(AlertDialog.BUTTON_POSITIVE, "Chime", "Chime"))
        assertEquals("Chime", preference.summary)
        // Choosing Silent stores the empty string and shows the silent label as the summary.
        assertEquals("", fragment.choose(AlertDialog.BUTTON_POSITIVE, "Silent"))
        assertEquals(preference.context.getString(R.string.silent), preference.summary)
        // Each preview is released once another sound is tapped or the dialog closes.
        assertEquals(List(3) { ShadowMediaPlayer.State.END }, previews.filterNotNull().distinct().map { shadowOf(it).state })
    }

    @Test
    fun aSoundThatCannotPlayIsStillStoredAndShownWithoutATitle() {
        val fragment = settings(playable = false)
        // The URI is stored even though the sound cannot play, but the summary stays null.
        assertEquals("content://media/external/audio/media/7", fragment.choose(AlertDialog.BUTTON_POSITIVE, "Chime"))
        assertEquals(null, preference.summary)
    }

    @Test
    fun readsEachOfItsSixAttributesFromXml() {
        // entryValues and entries use two different system arrays, so swapping the two fields
        // would be caught.
        val attributes = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.entryValues, "@android:array/emailAddressTypes")
                .addAttribute(android.R.attr.entries, "@android:array/phoneTypes")
                .addAttribute(android.R.attr.ringtoneType, "alarm")
                .addAttribute(android.R.attr.showDefault, "true")
                .addAttribute(R.attr.includeSystemRingtones, "true")
                .addAttribute(android.R.attr.showSilent, "false").build()
        // Building the preference straight from the attribute set exercises only its constructor's
        // reading of the attributes.
        val preference = OwnRingtonePreference(RuntimeEnvironment.getApplication(), attributes)
        val read = listOf("entryValues", "entries", "ringtoneType", "showDefault", "includeSystemRingtones", "showSilent")
                .map { OwnRingtonePreference::class.java.getDeclaredField(it).apply { isAccessible = true }.get(preference) }
        val resources = RuntimeEnvironment.getApplication().resources
        // The two arrays are compared as lists because arrays compare by identity. "alarm" is
        // expected to become RingtoneManager.TYPE_ALARM.
        assertEquals(listOf(resources.getTextArray(android.R.array.emailAddressTypes).toList(),
                resources.getTextArray(android.R.array.phoneTypes).toList(), RingtoneManager.TYPE_ALARM, true, true, false),
                read.mapIndexed { i, value -> if (i < 2) (value as Array<*>).toList() else value })
    }
}
