package com.selrania.results;

import android.util.Log;

import com.example.database_and_network.model.CachedDay;
import com.example.database_and_network.model.NumberResult;
import com.example.database_and_network.model.PhoneNumber;
import com.example.database_and_network.model.User;
import com.example.database_and_network.network.NumbersCallback;
import com.example.database_and_network.network.NumbersDatabase;
import com.selrania.utils.DateUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Loads one day of results for a tracked number from the local Realm cache or from the server and
 * hands them to the listener. With no listener set, each delivery is skipped.
 */
class ResultsLoader {
    private static final String TAG = ResultsLoader.class.getSimpleName();
    private ResultsCallback listener;
    private Realm realm;
    private final NumbersDatabase serverApi;
    /**
     * This shared formatter parses in the device's default time zone. The CachedDay keys written
     * in cacheResults and read in loadResults both come from it, so they match.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private final PhoneNumber phoneNumber;
    private User user;

    ResultsLoader(PhoneNumber phoneNumber, Realm realm, NumbersDatabase serverApi) {
        this.phoneNumber = phoneNumber;
        this.realm = realm;
        this.serverApi = serverApi;
    }

    /**
     * date is "yyyy-MM-dd". forceServer bypasses the cache. With no user, or a date that fails to
     * parse, the server is used. A future day gives an empty list with no network call, and today
     * always goes to the server. An earlier day is read locally only when a CachedDay exists for
     * it.
     */
    void loadResults(String date, boolean forceServer) {
        if (forceServer) {
            fetchFromServer(date);
        } else {
            user = realm.where(User.class).findFirst();
            if (user != null) {
                TimeZone userTimeZone = TimeZone.getTimeZone(user.getTimeZoneId());
                try {
                    Date calendarDate = dateFormat.parse(date);
                    Date today = dateFormat.parse(DateUtils.today(userTimeZone));

                    // Both sides come from the same formatter at midnight. So equality means the
                    // requested day is today in the user's time zone.
                    if (calendarDate.compareTo(today) <= 0) {
                        if (calendarDate.compareTo(today) == 0) {
                            fetchFromServer(date);
                        } else {
                            RealmQuery<CachedDay> cachedDayRealmQuery = realm.where(CachedDay.class);
                            cachedDayRealmQuery.equalTo("userNumberId", phoneNumber.getUserNumberId());
                            cachedDayRealmQuery.equalTo("date", calendarDate);
                            CachedDay cachedDay = cachedDayRealmQuery.findFirst();
                            if (cachedDay != null) {
                                // This copy is set to the user's zone so the day window starts at
                                // the user's midnight. The shared field stays in the default zone
                                // because the CachedDay key above must match cacheResults.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                dateFormat.setTimeZone(userTimeZone);
                                Date parseStartDate = dateFormat.parse(date);
                                Calendar calendarStartDate = Calendar.getInstance();
                                calendarStartDate.setTime(parseStartDate);

                                Log.d("UTC_DATE", dateTimeFormat.format(calendarStartDate.getTime()));

                                Calendar calendarEndDate = Calendar.getInstance();
                                calendarEndDate.setTime(parseStartDate);
                                // The window ends one day later. Day D parses to D 00:00 and ends
                                // at D+1 00:00 in the user's zone.
                                calendarEndDate.add(Calendar.DATE, 1);

                                Log.d("UTC_DATE", dateTimeFormat.format(calendarEndDate.getTime()));

                                RealmQuery<NumberResult> numberResultQuery = realm.where(NumberResult.class);
                                numberResultQuery.equalTo("trackedNumberId", phoneNumber.getTrackedNumberId());
                                numberResultQuery.greaterThanOrEqualTo("timestamp", calendarStartDate.getTime());
                                numberResultQuery.lessThan("timestamp", calendarEndDate.getTime());
                                RealmResults<NumberResult> results = numberResultQuery.findAll();
                                Log.d(TAG, "Refreshing data from the local cache");
                                List<NumberResult> resultList = new ArrayList<>(results);

                                // Sorting puts the latest result last, which the online check
                                // below relies on. Results without a timestamp sort first.
                                Collections.sort(resultList, new TimestampComparator());

                                if (resultList.size() > 0) {
                                    NumberResult lastResult = resultList.get(resultList.size() - 1);
                                    //noinspection ConstantConditions
                                    if (lastResult != null && lastResult.isOnline()) {
                                        RealmQuery<NumberResult> offlineQuery = realm.where(NumberResult.class);
                                        offlineQuery.equalTo("trackedNumberId", phoneNumber.getTrackedNumberId());
                                        offlineQuery.greaterThanOrEqualTo("timestamp", calendarEndDate.getTime());
                                        offlineQuery.equalTo("online", false);
                                        NumberResult offlineValue = offlineQuery.findFirst();
                                        //noinspection ConstantConditions
                                        if (offlineValue != null) {
                                            resultList.add(offlineValue);
                                        }
                                    }
                                }


                                if (listener != null) {
                                    // false marks the list as coming from the local cache.
                                    listener.onResults(resultList, false);
                                }
                            } else {
                                fetchFromServer(date);
                            }
                        }
                    } else {
                        // A future day has no results yet, so an empty list is delivered.
                        if (listener != null) {
                            listener.onResults(new ArrayList<>(), false);
                        }
                    }
                } catch (ParseException e) {
                    fetchFromServer(date);
                }
            } else {
                fetchFromServer(date);
            }
        }
    }

    /**
     * Requests the day with the user's token. When no user is found it does nothing, with no error
     * callback.
     */
    private void fetchFromServer(final String date) {
        Log.d(TAG, "Refreshing data from the server for number: " + phoneNumber.getUserNumberId());
        user = realm.where(User.class).findFirst();
        if (user != null) {
            serverApi.fetchResults(user.getToken(), Integer.toString(phoneNumber.getUserNumberId()), date, new NumbersCallback<List<NumberResult>>() {
                @Override
                public void onSuccess(List<NumberResult> results) {
                    if (realm.isClosed()) {
                        realm = Realm.getDefaultInstance();
                    }
                    user = realm.where(User.class).findFirst();
                    if (user != null) {
                        TimeZone userTimeZone = TimeZone.getTimeZone(user.getTimeZoneId());
                        // Results for today and yesterday are never cached
                        if (!date.equals(DateUtils.yesterday(userTimeZone)) && !date.equals(DateUtils.today(userTimeZone))) {
                            // A day is cached only if its last result is offline or the list is
                            // null or empty. A day ending online is fetched again next time.
                            if (results != null && results.size() > 0) {
                                if (!results.get(results.size() - 1).isOnline()) {
                                    cacheResults(results, date);
                                }
                            } else {
                                cacheResults(results, date);
                            }
                        }
                        if (listener != null) {
                            // true marks server data. It is delivered whether or not it was
                            // cached.
                            listener.onResults(results, true);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int statusCode) {
                    Log.d(TAG, "Server Error when trying to getUserNumbersResult");
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        }
    }

    /**
     * Results and the CachedDay marker are written in one transaction, so the marker is committed
     * together with its results. An existing marker for the same number and date is not
     * duplicated.
     */
    private void cacheResults(List<NumberResult> results, String date) {
        Date parseDate = null;
        try {
            parseDate = dateFormat.parse(date);
        } catch (ParseException e) {
            // parseDate stays null, so the day is not marked as cached
        }
        realm.beginTransaction();
        realm.copyToRealm(results);
        if (parseDate != null) {
            RealmQuery<CachedDay> cachedDayRealmQuery = realm.where(CachedDay.class);
            cachedDayRealmQuery.equalTo("userNumberId", phoneNumber.getUserNumberId());
            cachedDayRealmQuery.equalTo("date", parseDate);
            CachedDay cachedDay = cachedDayRealmQuery.findFirst();
            if (cachedDay == null) {
                cachedDay = new CachedDay();
                cachedDay.setDate(parseDate);
                cachedDay.setUserNumberId(phoneNumber.getUserNumberId());
                realm.copyToRealm(cachedDay);
            }
        }
        realm.commitTransaction();
    }

    void setListener(ResultsCallback listener) {
        this.listener = listener;
    }
}
