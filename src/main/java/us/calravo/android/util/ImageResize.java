package us.calravo.android.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;

public class ImageResize {

  /**
   * Resize the image, rotate it to its orientation and optionally crop it
   */
  public static Bitmap resize(ContentResolver contentResolver, Uri imageUri, int width, int height, boolean crop) throws IOException {
    // Order matters: scaling uses the raw, unrotated size, rotation comes next, and the crop is
    // taken from the rotated bitmap.
    ImageInfo imageInfo = new ImageInfo(contentResolver, imageUri);

    Bitmap scaledBitmap = getScaledBitmap(imageInfo, width, height, crop);
    scaledBitmap = getRotatedBitmap(imageInfo.getOrientation(), scaledBitmap);
    if (crop) {
      scaledBitmap = getCroppedBitmap(scaledBitmap, width, height);
    }
    return scaledBitmap;
  }

  private static int[] calculateScaledSize(int width, int height, int targetWidth, int targetHeight, boolean crop) {
    double targetAspect = targetWidth / (double) targetHeight;
    double aspect = width / (double) height;

    // Example: source 4000×3000 into target 200×200. With crop, height is fixed and width becomes
    // 4000*200/3000 = 266, giving 266×200, which covers the target. Without crop, height becomes
    // 3000*200/4000 = 150, giving 200×150, which fits inside.
    if (crop) {
      if (aspect < targetAspect) {
        // scale the width to desired width preserving aspect ratio
        targetHeight = height * targetWidth / width;
      } else if (aspect > targetAspect) {
        // scale the height to desired height preserving aspect ratio
        targetWidth = width * targetHeight / height;
      }
    } else {
      if (aspect > targetAspect) {
        // scale the width to desired width preserving aspect ratio
        targetHeight = height * targetWidth / width;
      } else if (aspect < targetAspect) {
        // scale the height to desired height preserving aspect ratio
        targetWidth = width * targetHeight / height;
      }
    }
    return new int[]{targetWidth, targetHeight};
  }

  /**
   * Integer division rounds down, so 4000×3000 into 200×200 gives 4000/200 = 20. The decoder then
   * uses a power of two (16), and treats 0 or 1 as no subsampling. The fit rule is used here even
   * when cropping.
   */
  private static int calculateScaleFactor(int width, int height, int targetWidth, int targetHeight) {
    float aspect = width / (float) height;
    float targetAspect = targetWidth / (float) targetHeight;
    if (aspect > targetAspect) {
      // scale the width to desired width preserving aspect ratio
      return width / targetWidth;
    } else {
      // scale the height to desired height preserving aspect ratio
      return height / targetHeight;
    }
  }

  private static Bitmap getScaledBitmap(ImageInfo imageInfo, int targetWidth, int targetHeight, boolean crop)
      throws IOException {
    // When both targets are non-positive, the full image is decoded at its original size with no
    // scaling.
    if (targetWidth <= 0 && targetHeight <= 0) {
      return imageInfo.createBitmap();
    }

    // Calculate the scaled size of the bitmap
    int[] newSize = calculateScaledSize(imageInfo.getWidth(), imageInfo.getHeight(), targetWidth, targetHeight, crop);
    // Calculate a scaling factor for sampling.
    // This does not result in an exact size, but scale down quickly to a close approximation
    int scaleFactor = calculateScaleFactor(imageInfo.getWidth(), imageInfo.getHeight(), targetWidth, targetHeight);

    // Calling BitmapFactory with a sampleSize can create a bitmap quickly and with low memory usage.
    // In this case is sets a large size for the bitmap, which is needed as part of the intermediate steps to resize the bitmap.
    // Even with the large size, the memory is significantly less than if we created a full bitmap.
    BitmapFactory.Options scaleBitmapOptions = new BitmapFactory.Options();
    scaleBitmapOptions.inSampleSize = scaleFactor;
    // Create a scaled bitmap using the sampleSize factor
    Bitmap sampledBitmap = imageInfo.createBitmap(scaleBitmapOptions);

    Bitmap scaledBitmap;
    // Catches Throwable so that an OutOfMemoryError also frees the sampled bitmap before it is
    // rethrown.
    try {
      // Create the actual scaled bitmap used for display
      scaledBitmap = Bitmap.createScaledBitmap(sampledBitmap, newSize[0], newSize[1], true);
    } catch (Throwable e) {
      // Make sure the sampled bitmap is recycled if an exception or Error occurs
      if (sampledBitmap != null) {
        sampledBitmap.recycle();
      }
      throw e;
    }

    // Recycle the sampled bitmap if scaling created a new bitmap
    if (scaledBitmap != sampledBitmap) {
      sampledBitmap.recycle();
    }
    return scaledBitmap;
  }

  private static Bitmap getRotatedBitmap(int degrees, Bitmap bitmap) {
    // If the image doesn't need to be rotated, return the bitmap
    if (degrees == 0) {
      return bitmap;
    }

    // Rotate the image
    Matrix matrix = new Matrix();
    // For 90 or 270, createBitmap places the rotated image at 0,0 with width and height swapped.
    matrix.postRotate(degrees);

    Bitmap rotated = null;
    try {
      rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    } catch (Throwable e) {
      // Recycle the original bitmap if an exception occurs.
      if (bitmap != null) {
        bitmap.recycle();
      }
      throw e;
    }

    // Recycle the original bitmap
    if (rotated != bitmap) {
      bitmap.recycle();
    }
    return rotated;
  }

  private static Bitmap getCroppedBitmap(Bitmap scaledBitmap, int width, int height) {
    // Portrait images are cropped from the top instead of vertically centered
    boolean maintainAspect = scaledBitmap.getHeight() > scaledBitmap.getWidth();

    // Crop the image
    Bitmap cropped = null;
    try {
      // The bitmap must be at least width×height. Otherwise createBitmap throws, and the source is
      // recycled before the rethrow.
      cropped = Bitmap.createBitmap(scaledBitmap, (scaledBitmap.getWidth() - width) / 2,
          maintainAspect ? 0 : (scaledBitmap.getHeight() - height) / 2, width, height);
    } catch (Throwable e) {
      // Recycle the resized bitmap if an exception occurs.
      if (scaledBitmap != null) {
        scaledBitmap.recycle();
      }
      throw e;
    }

    // Recycle the resized bitmap if the crop created a new bitmap
    if (cropped != scaledBitmap) {
      scaledBitmap.recycle();
    }
    return cropped;
  }
}
