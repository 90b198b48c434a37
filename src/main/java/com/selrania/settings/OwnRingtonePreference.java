package com.selrania.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.wdaawt.whatsdog.R;
import com.selrania.AppStyleables;
import com.selrania.utils.DateUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Dialog preference that lists ringtones, previews the picked one and persists its URI string only
 * on OK. An empty string stands for silent.
 */
public class OwnRingtonePreference extends DialogPreference {

    private Context context;

    private CharSequence[] entries;
    private CharSequence[] entryValues;

    private MediaPlayer player;

    private String ringtoneUri;
    private int ringtoneType;
    private boolean showDefault;
    private boolean showSilent;
    private boolean includeSystemRingtones;

    public OwnRingtonePreference(Context context) {
        this(context, null);
    }

    public OwnRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Read the styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.OwnRingtonePreference, 0, 0);

        // Indexes are positions in AppStyleables.OwnRingtonePreference: 0 entry values, 1 entries,
        // 2 ringtone type, 3 show default, 4 include system ringtones, 5 show silent. They must
        // follow that array's order.
        ringtoneType = a.getInt(2, RingtoneManager.TYPE_RINGTONE);
        showDefault = a.getBoolean(3, false);
        showSilent = a.getBoolean(5, true);

        entries = a.getTextArray(1);
        entryValues = a.getTextArray(0);

        includeSystemRingtones = a.getBoolean(4, false);

        a.recycle();
    }

    /**
     * entries and entryValues are parallel arrays. The value at the same index as entry is
     * returned.
     */
    private String entryToValue(CharSequence entry) {
        if (entries != null && entryValues != null) {
            int pos = Arrays.asList(entries).indexOf(entry);
            return entryValues[pos].toString();
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getSummary() {
        String summary = null;

        if (ringtoneUri != null) {
            // An empty uri stands for silence
            if (ringtoneUri.length() == 0) {
                summary = context.getString(R.string.silent);
            }

            // Next the configured entries are tried. The value paired with the entry equal to the
            // stored URI becomes the summary.
            if (summary == null && entries != null && entryValues != null) {
                for (int i = 0; i < entries.length; i++) {
                    if (entries[i].toString().equals(Uri.parse(ringtoneUri).toString())) {
                        summary = entryValues[i].toString();
                        break;
                    }
                }
            }

            if (summary == null) {
                // Try to look up an associated ringtone
                Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(ringtoneUri));
                String title = ringtone != null ? ringtone.getTitle(context) : null;

                if (title != null && title.length() > 0) {
                    summary = title;
                }
            }
        }

        // If a summary is declared it serves as a format string, and the found title fills its
        // placeholder.
        CharSequence preferenceSummary = super.getSummary();

        if (summary != null) {
            if (preferenceSummary != null) {
                return String.format(preferenceSummary.toString(), summary);
            } else {
                return summary;
            }
        } else {
            return preferenceSummary;
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The preview stops and is released on every close. The value is persisted only on OK and
        // only if the change listener accepts it.
        super.onDialogClosed(positiveResult);
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }

        // Notify change listener on positive result
        if (positiveResult && callChangeListener(ringtoneUri)) {
            persistString(ringtoneUri);
            notifyChanged();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Keys are the shown titles and values the URIs. Insertion order puts configured entries
        // first, then the default, silent and system ringtones. A repeated title keeps its first
        // position but takes the later URI.
        Map<String, String> ringtoneMap = new LinkedHashMap<>();

        if (entries != null) {
            for (CharSequence entry : entries) {
                ringtoneMap.put(entryToValue(entry), entry.toString());
            }
        }

        if (showDefault) {
            Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(ringtoneType);
            if (defaultRingtoneUri != null) {
                Ringtone defaultRingtone = RingtoneManager.getRingtone(context, defaultRingtoneUri);
                if (defaultRingtone != null) {
                    ringtoneMap.put(defaultRingtone.getTitle(context), defaultRingtoneUri.toString());
                }
            }
        }

        if (showSilent) {
            ringtoneMap.put(context.getString(R.string.silent), "");
        }

        if (includeSystemRingtones) {
            Map<String, String> ringtones = loadRingtones(ringtoneType);
            ringtoneMap.putAll(ringtones);
        }

        // values() and keySet() iterate in the same order, so uris[i] belongs to titles[i].
        String[] uris = ringtoneMap.values().toArray(new String[]{});
        String[] titles = ringtoneMap.keySet().toArray(new String[]{});

        // -1 leaves nothing checked when the current URI is absent from the list.
        int checkedItem = -1;
        if (ringtoneUri != null) {
            List<String> uriList = Arrays.asList(uris);
            checkedItem = uriList.indexOf(ringtoneUri);
        }

        builder.setSingleChoiceItems(titles, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (player != null && player.isPlaying()) {
                    player.stop();
                }
                if (player != null) {
                    player.release();
                    player = null;
                }

                String uri = uris[whichButton];

                if (uri != null) {
                    // Start preview
                    if (uri.length() > 0) {
                        player = new MediaPlayer();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            player.setDataSource(context, DateUtils.toRingtoneUri(context, uri));
                            player.prepare();
                            player.start();
                        } catch (Exception e) {
                        }
                    }

                    ringtoneUri = uri;
                } else {
                    ringtoneUri = null;
                }
            }
        });

        // This preference handles both buttons, which is how onDialogClosed learns positiveResult.
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Restore existing state
        if (restoreValue) {
            // Falls back to "", that is silent, when nothing was persisted.
            ringtoneUri = getPersistedString("");
        } else {
            if (entries != null && defaultValue != null && defaultValue.toString().length() > 0) {
                List<CharSequence> entryList = Arrays.asList(entries);
                if (entryList.indexOf(defaultValue) >= 0) {
                    ringtoneUri = defaultValue.toString();
                } else {
                    ringtoneUri = (String) defaultValue;
                }
            } else {
                ringtoneUri = (String) defaultValue;
            }

            persistString(ringtoneUri);
        }
    }

    private Map<String, String> loadRingtones(int ringtoneType) {
        // The TreeMap sorts system ringtones by title. Equal titles collapse to the last URI read.
        Map<String, String> ringtones = new TreeMap<>();

        // Unless this permission check passes, the map stays empty and no system ringtones are
        // listed.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            RingtoneManager manager = new RingtoneManager(context);

            manager.setType(ringtoneType);

            Cursor cursor = manager.getCursor();

            while (cursor.moveToNext()) {
                ringtones.put(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX), manager.getRingtoneUri(cursor.getPosition()).toString());
            }
        }
        return ringtones;
    }

}
