/*
 * Plain holder for available memory, total memory and a level.
 */
package com.welrovan.macbookpro2018.utils;

public class MemoryInfo {
  public long available;
  public int level;
  public long total;
}
