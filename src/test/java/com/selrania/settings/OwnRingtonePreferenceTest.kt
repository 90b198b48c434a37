package com.selrania.settings

import android.Manifest
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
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
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf("_id", "title", "uri", "title_key")).apply { addRow(arrayOf(7, "Chime", uri.toString(), "chime")) }
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class OwnRingtonePreferenceTest {

    @Test
    fun dialogListsTheSoundsAndOnlyOkPersistsThePick() {
        serve(data())
        signIn()
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val activity = Robolectric.buildActivity(NewSettingsActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val fragment = SettingsFragment()
        activity.fragmentManager.beginTransaction().replace(R.id.settings_fragment, fragment).commitNow()
        val preference = fragment.findPreference("online_sound") as OwnRingtonePreference
        fun choose(title: String, button: Int): String? {
            fragment.preferenceScreen.onItemClick(null, null, 0, 0)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val titles = dialog.listView.adapter.run { (0 until count).map { getItem(it).toString() } }
            assertEquals(listOf("Default (None)", "Silent", "Chime"), titles)
            dialog.listView.performItemClick(null, titles.indexOf(title), 0)
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return preference.sharedPreferences.getString("online_sound", null)
        }
        assertEquals("", choose("Chime", AlertDialog.BUTTON_NEGATIVE))
        assertEquals("content://media/external/audio/media/7", choose("Chime", AlertDialog.BUTTON_POSITIVE))
        assertEquals("Chime", preference.summary)
        assertEquals("", choose("Silent", AlertDialog.BUTTON_POSITIVE))
        assertEquals(activity.getString(R.string.silent), preference.summary)
    }

    @Test
    fun readsEachOfItsSixAttributesFromXml() {
        val attributes = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.entryValues, "@android:array/emailAddressTypes")
                .addAttribute(android.R.attr.entries, "@android:array/phoneTypes")
                .addAttribute(android.R.attr.ringtoneType, "alarm")
                .addAttribute(android.R.attr.showDefault, "true")
                .addAttribute(R.attr.includeSystemRingtones, "true")
                .addAttribute(android.R.attr.showSilent, "false").build()
        val preference = OwnRingtonePreference(RuntimeEnvironment.getApplication(), attributes)
        val read = listOf("entryValues", "entries", "ringtoneType", "showDefault", "includeSystemRingtones", "showSilent")
                .map { OwnRingtonePreference::class.java.getDeclaredField(it).apply { isAccessible = true }.get(preference) }
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals(listOf(resources.getTextArray(android.R.array.emailAddressTypes).toList(),
                resources.getTextArray(android.R.array.phoneTypes).toList(), RingtoneManager.TYPE_ALARM, true, true, false),
                read.mapIndexed { i, value -> if (i < 2) (value as Array<*>).toList() else value })
    }
}
