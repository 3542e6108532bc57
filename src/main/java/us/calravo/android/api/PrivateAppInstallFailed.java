/*
 * Checked exception holding the details of a refused private app install. It records the app's
 * privacy mode and name, the email involved, whether that email can access the app or has an
 * account, an address awaiting confirmation, whether the user is banned, and a token id. Callers
 * read the public final fields.
 */
package us.calravo.android.api;

import java.io.Serializable;

public class PrivateAppInstallFailed extends Exception implements Serializable {
  public final YappApiClient.PrivacyModeEnum privacyMode;
  public final String appName;
  public final String email;
  public final boolean emailCanAccessApp;
  public final boolean emailHasAccount;
  public final String emailRequiringConfirmation;
  public final boolean userIsBanned;
  public final String yappTokenId;

  public PrivateAppInstallFailed(YappApiClient.PrivacyModeEnum privacyMode, String appName, String email, boolean emailCanAccessApp, boolean emailHasAccount, String emailRequiringConfirmation, boolean userIsBanned, String yappTokenId) {
    this.privacyMode = privacyMode;
    this.appName = appName;
    this.email = email;
    this.emailCanAccessApp = emailCanAccessApp;
    this.emailHasAccount = emailHasAccount;
    this.emailRequiringConfirmation = emailRequiringConfirmation;
    this.userIsBanned = userIsBanned;
    this.yappTokenId = yappTokenId;
  }

  public String getMessage() {
    // The message is the same fixed text whatever the fields hold, so the details are available
    // only through the fields.
    return "YappApiClient.PrivateAppInstallFailed";
  }
}
