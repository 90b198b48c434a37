/*
 * Reads the stored user's zone, then hands day requests to a ResultsLoader built over the number
 * from its arguments, the fragment's own Realm and the host's NumbersDatabase, with this fragment
 * as its listener. The current day lives in date as a "yyyy-MM-dd" string; the day controls step
 * it with DateUtils.addDays, and every change goes through show.
 */
package com.selrania.results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.database_and_network.model.NumberResult;
import com.example.database_and_network.model.PhoneNumber;
import com.example.database_and_network.model.User;
import com.selrania.navigation.BaseActivity;
import com.selrania.utils.DateUtils;
import com.wdaawt.whatsdog.R;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One number's results for a day, today first: each row the time and online or offline, with
 * previous-day, next-day and refresh controls.
 */
public class ResultsListFragment extends Fragment implements ResultsCallback {
    private Realm realm;
    private ResultsLoader loader;
    private String date;
    private SimpleDateFormat timeFormat;
    private TextView dateView;
    private TextView errorView;
    private ArrayAdapter<String> adapter;

    /**
     * The number travels in the arguments Bundle, which survives recreation of the fragment, so
     * onCreateView can read it back under the same key.
     */
    public static ResultsListFragment newInstance(PhoneNumber number) {
        Bundle args = new Bundle();
        args.putSerializable("number", number);
        ResultsListFragment fragment = new ResultsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_results_list, container, false);
        // Opened here and closed in onDestroy.
        realm = Realm.getDefaultInstance();
        // Needs a stored User; both the row times and the first day shown use this zone.
        TimeZone zone = TimeZone.getTimeZone(realm.where(User.class).findFirst().getTimeZoneId());
        // Locale.US keeps the 24-hour digits ASCII whatever the device language.
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        timeFormat.setTimeZone(zone);
        // The host must be a BaseActivity whose database has been injected, as MyNumbersActivity
        // does in onCreate.
        loader = new ResultsLoader((PhoneNumber) requireArguments().getSerializable("number"), realm,
                ((BaseActivity) requireActivity()).database);
        loader.setListener(this);
        dateView = view.findViewById(R.id.date);
        errorView = view.findViewById(R.id.error);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.results_list)).setAdapter(adapter);
        view.findViewById(R.id.previous_day).setOnClickListener(v -> show(DateUtils.addDays(date, -1), false));
        view.findViewById(R.id.next_day).setOnClickListener(v -> show(DateUtils.addDays(date, 1), false));
        view.findViewById(R.id.refresh).setOnClickListener(v -> show(date, true));
        // Starts on today in the user's zone, which near midnight may differ from the device's
        // day.
        show(DateUtils.today(zone), false);
        return view;
    }

    private void show(String day, boolean forceServer) {
        // date is set before loading, so the day controls step from the day shown even if this
        // load fails.
        date = day;
        dateView.setText(day);
        loader.loadResults(day, forceServer);
    }

    @Override
    public void onResults(List<NumberResult> results, boolean fromNetwork) {
        errorView.setVisibility(View.GONE);
        adapter.clear();
        for (NumberResult result : results) {
            // A result at 14:05 in the user's zone that was online reads "14:05", two spaces, then
            // the online string.
            adapter.add(timeFormat.format(result.getTimestamp()) + "  "
                    + getString(result.isOnline() ? R.string.online : R.string.offline));
        }
    }

    @Override
    public void onError() {
        // Clearing keeps a previous day's rows from standing under the new date.
        adapter.clear();
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
