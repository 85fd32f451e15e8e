/*
 * Activity that listens for clicks and holds a boost percentage starting at 100 and an empty map;
 * its click handler has an empty body.
 */
package com.welrovan.macbookpro2018.activity;

import android.view.View;

import java.util.HashMap;

public class BoostDialogActivity extends BaseActivity implements View.OnClickListener {
    private int boostPercent = 100;
    private HashMap appCache = new HashMap<>();

    @Override
    public void onClick(View view) {
    }
}
