/*
 * Package-private callback interface whose single method, onAgreed, takes no arguments.
 */
package us.calravo.android.ui.auth;

interface EnsurePolicyAgreementListener {
  void onAgreed();
}
