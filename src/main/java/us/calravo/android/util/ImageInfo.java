/*
 * Reads an image's pixel size and EXIF rotation from a URI once, at construction, and lets callers
 * decode the full bitmap later on demand. The size comes from a bounds-only decode. Orientation is
 * read from EXIF, by path for file URIs or by stream for content URIs; any other scheme, or any
 * failure reading EXIF, gives 0. The rotated getters swap width and height for 90 or 270 degrees,
 * so callers can size output for how the image will be shown. Each decode opens a fresh stream
 * from the ContentResolver and closes it afterwards.
 */
package us.calravo.android.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class ImageInfo {

  private final Uri imageUri;
  private final ContentResolver contentResolver;
  /**
   * Raw stored dimensions, not adjusted for orientation; -1 if the bounds decode could not read
   * the image.
   */
  private int width;
  private int height;
  /**
   * One of 0, 90, 180 or 270 degrees, as produced by readOrientation.
   */
  private int orientation;

  /**
   * Reads the image during construction, once for its size and, for file or content URIs, once
   * more for EXIF; a URI the resolver cannot open throws FileNotFoundException from readSize.
   */
  public ImageInfo(ContentResolver contentResolver, Uri imageUri) throws IOException {
    this.contentResolver = contentResolver;
    this.imageUri = imageUri;
    BitmapFactory.Options opt = readSize();
    width = opt.outWidth;
    height = opt.outHeight;
    orientation = readOrientation();
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /*
   * Return a width rotated for orientation. For example, an image with height of 40,
   * width of 30 and orientation of 90 would have a rotated width of 40.
   */
  public int getRotatedWidth() {
    return isRotated() ? height: width;
  }

  /*
   * Return a height rotated for orientation. For example, an image with height of 400,
   * width of 350 and orientation of 90 would have a rotated height of 350.
   */
  public int getRotatedHeight() {
    return isRotated() ? width : height;
  }

  public int getOrientation() {
    return orientation;
  }

  public final Bitmap createBitmap() throws IOException {
    return createBitmap(null);
  }

  /**
   * options may carry a sample size or other decode settings, and null decodes at full size; the
   * stream is closed even if decoding throws, and decodeStream returns null for data it cannot
   * decode.
   */
  public final Bitmap createBitmap(BitmapFactory.Options options) throws IOException {
    InputStream stream = open();
    try {
      return BitmapFactory.decodeStream(stream, null, options);
    } finally {
      stream.close();
    }
  }

  private InputStream open() throws FileNotFoundException {
    return contentResolver.openInputStream(imageUri);
  }

  private boolean isRotated() {
    // A half turn leaves the bounding box unchanged, so only quarter turns count as rotated.
    return orientation == 90 || orientation == 270;
  }

  // Reads the EXIF orientation in degrees, depending on the URI scheme
  private int readOrientation() {
    if ("file".equalsIgnoreCase(imageUri.getScheme())) {
      return orientationFromFileUri();
    }
    if ("content".equalsIgnoreCase(imageUri.getScheme())) {
      return orientationFromContentUri();
    }
    return 0;
  }

  private int orientationFromFileUri() {
    ExifInterface exif;
    try {
      exif = new ExifInterface(imageUri.getPath());
    } catch (IOException e) {
      e.printStackTrace();
      return 0;
    }
    // EXIF values other than the three plain rotations, including mirrored ones and a missing tag,
    // fall to the default case and map to 0.
    switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
      case ExifInterface.ORIENTATION_ROTATE_90: return 90;
      case ExifInterface.ORIENTATION_ROTATE_180: return 180;
      case ExifInterface.ORIENTATION_ROTATE_270: return 270;
      default: return 0;
    }
  }

  private int orientationFromContentUri() {
    // Reading EXIF from a stream requires API 24
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      Timber.i("Unable to read orientation for content URI");
      return 0;
    }
    int exifOrientation;
    try {
      InputStream stream = contentResolver.openInputStream(imageUri);
      // Here a missing tag defaults to ORIENTATION_NORMAL, which also ends up as 0 in the switch
      // below.
      exifOrientation = new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    } catch (IOException e) {
      Timber.i(e);
      return 0;
    }
    switch (exifOrientation) {
      case ExifInterface.ORIENTATION_ROTATE_90: return 90;
      case ExifInterface.ORIENTATION_ROTATE_180: return 180;
      case ExifInterface.ORIENTATION_ROTATE_270: return 270;
      default: return 0;
    }
  }

  private BitmapFactory.Options readSize() throws IOException {
    InputStream stream = open();
    BitmapFactory.Options options = new BitmapFactory.Options();
    // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so even a large
    // image is measured cheaply; the returned bitmap is null and is ignored.
    options.inJustDecodeBounds = true;
    try {
      BitmapFactory.decodeStream(stream, null, options);
    } finally {
      stream.close();
    }
    return options;
  }

}
