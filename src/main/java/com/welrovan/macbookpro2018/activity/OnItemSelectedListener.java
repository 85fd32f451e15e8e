package com.welrovan.macbookpro2018.activity;

/**
 * Callback that receives the index of the row picked in a single-select list.
 */
public interface OnItemSelectedListener {
    public void onItemSelected(int index);
}
