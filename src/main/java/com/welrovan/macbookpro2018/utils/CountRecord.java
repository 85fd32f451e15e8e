package com.welrovan.macbookpro2018.utils;

/**
 * A count paired with a time value.
 */
public class CountRecord {
  public int count;
  public long time;
}
