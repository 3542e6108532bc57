/*
 * Pairs a yapp id with a version number as one mutable value.
 */
package us.calravo.android.data;

public class YappTuple {
  public String yappId;
  public long version;
  public YappTuple(String yappId, long version) {
    this.yappId = yappId;
    this.version = version;
  }
}
