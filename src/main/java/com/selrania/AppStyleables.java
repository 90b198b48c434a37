/*
 * Holds a hand-written styleable array for OwnRingtonePreference; a TypedArray obtained with it is
 * read by position, so reordering the entries changes which attribute each index returns. No
 * instances are made.
 */
package com.selrania;

import com.wdaawt.whatsdog.R;

/**
 * Attribute arrays read by the app's own views.
 */
public final class AppStyleables {

    /** 0 entry values, 1 entries, 2 ringtone type, 3 show default, 4 include system ringtones, 5 show silent. */
    public static final int[] OwnRingtonePreference = {
            android.R.attr.entryValues,
            android.R.attr.entries,
            android.R.attr.ringtoneType,
            android.R.attr.showDefault,
            R.attr.includeSystemRingtones,
            android.R.attr.showSilent,
    };

    private AppStyleables() {
    }
}
