package com.selrania.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wdaawt.whatsdog.R;

/**
 * Routes clicks on online_button and offline_button to onOnlineClicked and onOfflineClicked
 * through debouncing listeners, so a quick double tap counts once. No fields are bound.
 */
public final class OreoSettingsFragment_ViewBinding implements Unbinder {
  public OreoSettingsFragment_ViewBinding(final OreoSettingsFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.online_button, "method 'onOnlineClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_button, "method 'onOfflineClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflineClicked();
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
