/*
 * Declares an empty class with no fields or methods.
 */
package us.calravo.android.uploader;

public class UploadInfo {
}
