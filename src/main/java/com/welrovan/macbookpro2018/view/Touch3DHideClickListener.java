/*
 * Closes 3D Touch when its view is clicked: if the workspace is in 3D Touch it clears that flag
 * and hides the layer with no callback. Outside 3D Touch a click does nothing.
 */
package com.welrovan.macbookpro2018.view;

import android.util.Log;
import android.view.View;

class Touch3DHideClickListener implements View.OnClickListener {
    final WorkSpace workSpace;

    Touch3DHideClickListener(WorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    public void onClick(View v) {
        Log.e(WorkSpace.TAG, "mTouch3dLayer onClick hideLayer");
        if (this.workSpace.in3DTouch) {
            this.workSpace.in3DTouch = false;
            this.workSpace.touch3DLayer.hideLayer((LayerCallback) null);
        }
    }
}
