package us.calravo.android.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple class with static methods for checking whether a String contains HTML/CSS.
 */
public class AssetValidator {

  /**
   * Matches "<html" anywhere in the text, ignoring case; find() is used, so it need not start the
   * string.
   */
  public static final Pattern BASIC_HTML_REGEXP = Pattern.compile(
    "\\<html", Pattern.CASE_INSENSITIVE);
  /**
   * DOTALL lets ".*" cross newlines, so a "{", then a ":", then a "}" matches even across lines,
   * e.g. "a {\n color: red\n}".
   */
  public static final Pattern BASIC_CSS_REGEXP = Pattern.compile(
    "\\{.*\\:.*\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  /**
   * Validate whether the given String contains HTML
   *
   * @param possibleContent a String that may be HTML
   * @return true if the String contains HTML
   */
  public static boolean validateHTML(String possibleContent) {
    if(possibleContent == null)
      return false;

    Matcher m = BASIC_HTML_REGEXP.matcher(possibleContent);

    return m.find();
  }

  /**
   * Validate whether the given String contains CSS
   *
   * This is pretty rough, but should be good enough
   *
   * @param possibleContent String that might be css
   * @return true if it looks like the string is CSS
   */
  public static boolean validateCSS(String possibleContent) {

    if(possibleContent == null)
      return false;

    Matcher m = BASIC_CSS_REGEXP.matcher(possibleContent);

    // Inline style blocks inside an HTML page would also match the CSS pattern, so HTML is checked
    // and rejected here.
    if(m.find()) {
      // one more sanity check: is it html?
      return !validateHTML(possibleContent);
    }
    else
      return false;
  }
}
