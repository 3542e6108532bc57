/*
 * Checked exception that Store matches to show an already-installed toast.
 */
package us.calravo.android.data;

public class YappAlreadyInstalledError extends Exception {
}
