package com.selrania.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wdaawt.whatsdog.R;

/**
 * Connects NewSettingsActivity to its layout. It fills the payment group and label fields, routes
 * the three payment buttons' checked changes and routes the clear-cache click.
 */
public class NewSettingsActivity_ViewBinding implements Unbinder {
  public NewSettingsActivity_ViewBinding(final NewSettingsActivity target, View source) {
    target.paymentPreference = Utils.findRequiredViewAsType(source, R.id.payment_preference, "field 'paymentPreference'", RadioGroup.class);
    target.paymentPreferenceLabel = Utils.findRequiredView(source, R.id.payment_preference_label, "field 'paymentPreferenceLabel'");
    View view;
    // Each payment button is found once as a View, to attach the listener, and once as a
    // RadioButton for the field. The listener fires on both check and uncheck.
    view = Utils.findRequiredView(source, R.id.pay_with_google, "field 'payWithGoogle' and method 'onPayWithGoogle'");
    target.payWithGoogle = Utils.castView(view, R.id.pay_with_google, "field 'payWithGoogle'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onPayWithGoogle(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_with_paypal, "field 'payWithPaypal' and method 'onPayWithPaypal'");
    target.payWithPaypal = Utils.castView(view, R.id.pay_with_paypal, "field 'payWithPaypal'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onPayWithPaypal(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ask_each_time, "field 'askEachTime' and method 'onAskChecked'");
    target.askEachTime = Utils.castView(view, R.id.ask_each_time, "field 'askEachTime'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onAskChecked(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_local_cache_button, "method 'onClearCache'");
    // The debouncing listener ignores a rapid repeat tap, so one tap opens one confirmation
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCache();
      }
    });
  }

  /**
   * Nothing is released: the bindings live as long as their views.
   */
  @Override
  public void unbind() {
  }
}
