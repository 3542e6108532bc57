/*
 * Contract for anything that can run a JavaScript statement string.
 */
package us.calravo.android;

public interface JavascriptSender {
    void sendJavascript(String statement);
}
