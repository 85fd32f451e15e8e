/*
 * A LayerCallback whose pop and hide events do nothing; its own methods never read the stored
 * workspace.
 */
package com.welrovan.macbookpro2018.view;

class EmptyLayerCallback implements LayerCallback {
    final WorkSpace workSpace;

    EmptyLayerCallback(WorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    public void onPopped() {
    }

    public void onHidden() {
    }
}
