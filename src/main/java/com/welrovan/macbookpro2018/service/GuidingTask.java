/*
 * One tick of the guiding poll: stops the service once the overlay is no longer showing, otherwise
 * sends message 1 whenever a home app is in front.
 */
package com.welrovan.macbookpro2018.service;

import com.welrovan.macbookpro2018.view.GuidingOverlay;

import java.util.TimerTask;

class GuidingTask extends TimerTask {
  final GuidingService service;

  GuidingTask(GuidingService service) {
    super();
    this.service = service;
  }

  @Override
  public void run() {
    if (!GuidingOverlay.isShowing()) {
      service.stopSelf();
    } else{
      if (GuidingService.isHomeForeground(service)) {
        service.handler.sendEmptyMessage(1);
      }
    }
  }
}
