/*
 * Callback that receives one of UpdateChecker's RESULT_ codes on the UpdateThread.
 */
package com.welrovan.macbookpro2018.utils;

public interface UpdateListener
{
  void onResult(int result);
}
