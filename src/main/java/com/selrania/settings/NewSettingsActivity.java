package com.selrania.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.example.database_and_network.model.CachedDay;
import com.example.database_and_network.model.NumberResult;
import com.example.database_and_network.model.User;
import com.example.database_and_network.repository.NumbersService;
import com.example.database_and_network.repository.RepositoryModule;
import com.example.database_and_network.service.ServiceModule;
import com.wdaawt.whatsdog.R;
import com.selrania.navigation.BaseActivity;
import com.selrania.navigation.NavigationItem;

import io.realm.Realm;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Settings screen. It hosts the settings fragment, shows the preferred payment method choice and
 * clears the local results cache.
 */
public class NewSettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    RadioButton askEachTime;

    RadioButton payWithPaypal;

    RadioButton payWithGoogle;

    RadioGroup paymentPreference;

    View paymentPreferenceLabel;

    NumbersService paymentRepository;

    private SharedPreferences preferences;

    private Subscription paymentMethodsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_settings);
        super.onCreate(savedInstanceState);
        // Binding and injection must run before the subscription below, which uses
        // paymentRepository and the bound views.
        ButterKnife.bind(this);
        DaggerSettingsComponent.builder().serviceModule(new ServiceModule(this)).repositoryModule(new RepositoryModule()).build().inject(this);


        // OreoSettingsFragment is used from API 26 on, and SettingsFragment below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getFragmentManager().beginTransaction().add(R.id.settings_fragment, new OreoSettingsFragment()).commit();
        } else {
            //noinspection deprecation
            getFragmentManager().beginTransaction().add(R.id.settings_fragment, new SettingsFragment()).commit();
        }

        // The payment choice lives in a package-named file, not in the default preferences watched
        // by the change listener.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        User user = realm.where(User.class).findFirst();

        paymentMethodsSubscription = paymentRepository.getPaymentMethods(user.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(paymentMethods -> {
                    // The choice is only shown when more than one payment method exists. It is
                    // hidden on error as well.
                    if (paymentMethods.size() > 1) {
                        paymentPreference.setVisibility(View.VISIBLE);
                        paymentPreferenceLabel.setVisibility(View.VISIBLE);

                        // Stored values are 0 ask each time (also the default), 1 Google and 2
                        // PayPal. Any other value leaves every button unchecked.
                        int preferredMethod = preferences.getInt("PREFERED_PAYMENT_METHOD", 0);

                        switch (preferredMethod) {
                            case 1: {
                                payWithGoogle.setChecked(true);
                                break;
                            }
                            case 2: {
                                payWithPaypal.setChecked(true);
                                break;
                            }
                            case 0:
                                askEachTime.setChecked(true);
                                break;
                        }
                    } else {
                        paymentPreference.setVisibility(View.GONE);
                        paymentPreferenceLabel.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    paymentPreference.setVisibility(View.GONE);
                    paymentPreferenceLabel.setVisibility(View.GONE);
                });

    }

    /**
     * Checking one radio button unchecks another, which also fires a callback. Only the true call
     * writes, so a switch stores a single value.
     */
    void onAskChecked(CompoundButton button,
                      boolean isChecked) {
        if (isChecked) {
            preferences.edit().putInt("PREFERED_PAYMENT_METHOD", 0).apply();
        }
    }

    void onPayWithGoogle(CompoundButton button,
                         boolean isChecked) {
        if (isChecked) {
            preferences.edit().putInt("PREFERED_PAYMENT_METHOD", 1).apply();
        }
    }

    void onPayWithPaypal(CompoundButton button,
                         boolean isChecked) {
        if (isChecked) {
            preferences.edit().putInt("PREFERED_PAYMENT_METHOD", 2).apply();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume so the listener is only held while the screen
        // is in front.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        paymentMethodsSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        navigateTo(NavigationItem.SETTINGS);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * Asks for confirmation before clearing the local cache. CachedDay and NumberResult are
     * handled in one transaction, because a CachedDay left behind would make ResultsLoader serve
     * that past day from the cache.
     */
    public void onClearCache() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.are_you_sure);
        dialogBuilder.setMessage(R.string.delete_local_cache);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (realm.isClosed()) {
                    realm = Realm.getDefaultInstance();
                }
                realm.beginTransaction();
                realm.delete(CachedDay.class);
                realm.delete(NumberResult.class);
                realm.commitTransaction();
                dialog.dismiss();
                Toast.makeText(NewSettingsActivity.this, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
}
