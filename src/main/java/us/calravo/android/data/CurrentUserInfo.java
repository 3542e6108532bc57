/*
 * Contract for reading the current user's default profile id as a string.
 */
package us.calravo.android.data;

public interface CurrentUserInfo {

  String getDefaultProfileId();
}
