/*
 * Fragment for Android 8.0 and later that sends the user to the system notification settings of
 * one of two notification channels. Each click handler passes a fixed channel id to
 * openChannelSettings. That method builds an ACTION_CHANNEL_NOTIFICATION_SETTINGS intent carrying
 * the app's package name and that id, then starts it from the host activity.
 */
package com.selrania.settings

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.wdaawt.whatsdog.R

/**
 * Settings screen for Oreo
 */
class OreoSettingsFragment : Fragment() {

    /**
     * Open the settings for specified channel
     */
    private fun openChannelSettings(channelId: String) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        // The system opens the page of the channel whose id equals this extra. So the ids passed
        // by the click handlers must match the ids the channels were created with.
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        activity.startActivity(intent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                     savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_oreo_settings, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    /**
     * Open the offline channel in system settings
     */
    fun onOfflineClicked() {
        openChannelSettings("presenceOfflineNotificationsChannel")
    }

    /**
     * Open the online channel in system settings
     */
    fun onOnlineClicked() {
        openChannelSettings("presenceOnlineNotificationsChannel")
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }
}
