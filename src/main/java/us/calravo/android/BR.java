/*
 * Integer ids for data-binding variables; DataBinderMapperImpl maps them back to names.
 */
package us.calravo.android;

public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int profile = 2;
}
