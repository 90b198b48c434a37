/*
 * Finds each of SplashActivity's views by id in the given root and writes it into the activity's
 * field, so all fields are set when the constructor returns. findRequiredView throws when an id is
 * missing, and findRequiredViewAsType also when the view has another type; the quoted description
 * names the field in that message.
 */
package com.selrania.splash;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wdaawt.whatsdog.R;

/**
 * Connects SplashActivity to its layout and routes clicks on the news OK button to
 * onOkButtonClicked.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    target.logo = Utils.findRequiredView(source, R.id.logo, "field 'logo'");
    target.messageContainer = Utils.findRequiredView(source, R.id.container, "field 'messageContainer'");
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.errorSlate = Utils.findRequiredView(source, R.id.error_slate, "field 'errorSlate'");
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    target.button = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onOkButtonClicked'");
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", Button.class);
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a double tap calls onOkButtonClicked once.
    target.button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClicked();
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
