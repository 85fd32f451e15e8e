package com.welrovan.macbookpro2018.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welrovan.macbookpro2018.view.GuidingOverlay;

/**
 * Message 1, sent when another home screen is in front, takes the guide away; the service then
 * stops on its next check.
 */
class GuidingHandler extends Handler {
  final GuidingService service;

  GuidingHandler(GuidingService service) {
    // Bound to the main looper, so hide runs on the UI thread whichever thread sends message 1.
    super(Looper.getMainLooper());
    this.service = service;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      GuidingOverlay.hide();
    }
  }
}
