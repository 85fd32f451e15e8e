package com.welrovan.macbookpro2018.utils;

/**
 * Receives one of the RESULT_ constants. A dialog being shown produces no callback.
 */
public abstract interface UpdateListener
{
  public abstract void onResult(int paramInt);
}
