/*
 * Computes the MD5 digest of a string's bytes and returns it as lowercase hex text.
 */
package us.calravo.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashing {
  public static String generateMd5(String input) {
    String md;
    try {
      MessageDigest mDigest = MessageDigest.getInstance("MD5");
      mDigest.update(input.getBytes());
      byte[] digest = mDigest.digest();

      StringBuffer strDigest = new StringBuffer();
      for (int i = 0; i < digest.length; i++) {
        // Masking with 0xFF keeps each byte in 0..255, so a byte of -1 gives "ff" instead of the
        // sign-extended "ffffffff".
        strDigest.append(Integer.toHexString(digest[i] & 0xFF));
      }
      md = strDigest.toString();
    } catch (NoSuchAlgorithmException e) {
      // The checked exception is rethrown unchecked, so callers need no try block.
      throw new RuntimeException(e);
    }

    return md;
  }

}
