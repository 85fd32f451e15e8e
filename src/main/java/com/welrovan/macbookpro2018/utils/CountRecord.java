package com.welrovan.macbookpro2018.utils;

/**
 * A boost's result: the number of packages stopped and the memory freed in MB.
 */
public class CountRecord {
  public int count;
  public long freedMb;
}
