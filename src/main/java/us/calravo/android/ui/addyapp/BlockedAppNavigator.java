/*
 * Chooses where to send the user after an app install is refused. The choice combines the flags in
 * PrivateAppInstallFailed with whether the Session is logged in. `navigate` picks one destination:
 * sign-in, sign-up, locked app, private app denied, verify email, banned user or requires auth. It
 * passes the app name and, for most destinations, the token id as arguments. Screens reached while
 * sitting on the log-in or create-account form pop the stack back to the enter-app-id screen
 * first.
 */
package us.calravo.android.ui.addyapp;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import us.calravo.android.R;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.Session;

public class BlockedAppNavigator {

  private final NavController navController;
  private Session session;
  private PrivateAppInstallFailed installFailed;

  public BlockedAppNavigator(
      Fragment fragment, Session session, PrivateAppInstallFailed installFailed) {
    // The fragment must already have a view, since the NavController is found from that view.
    this(Navigation.findNavController(fragment.getView()), session, installFailed);
  }

  /**
   * Package-private so AddYappActivity, which holds a NavController but has no fragment view, can
   * use the navigator directly.
   */
  BlockedAppNavigator(
      NavController navController, Session session, PrivateAppInstallFailed installFailed) {
    this.navController = navController;
    this.session = session;
    this.installFailed = installFailed;
  }

  public void navigate() {
    // An email that may use the app, with nobody logged in, leads to an auth screen. For example,
    // with `emailCanAccessApp` true, logged out and `emailHasAccount` false, the user goes to
    // sign-up.
    if (installFailed.emailCanAccessApp && !isLoggedIn()) {
      if (installFailed.emailHasAccount) {
        navigateToSignIn();
      } else {
        navigateToSignUp();
      }
    } else {
      // Any privacy mode other than PRIVATE, including null, takes the requires-auth branch.
      if (installFailed.privacyMode == YappApiClient.PrivacyModeEnum.PRIVATE) {
        navigateForPrivateAppInstallFailed();
      } else {
        navigateForRequiresAuth();
      }
    }
  }

  private void navigateToSignUp() {
    final NavDirections accountCreationAction =
        LockedAppFragmentDirections.actionLockedAppToCreateAccount(
            installFailed.email, installFailed.appName, installFailed.yappTokenId);
    navController.navigate(accountCreationAction);
  }

  private void navigateToSignIn() {
    final NavDirections logInAction =
        LockedAppFragmentDirections.actionLockedAppToLogIn(
            installFailed.email, installFailed.appName, installFailed.yappTokenId);
    navController.navigate(logInAction);
  }

  private void navigateForPrivateAppInstallFailed() {
    // With nobody logged in, the locked-app screen opens without options, so the back stack is
    // left as it is.
    if (!isLoggedIn()) {
      final LockedAppFragmentArgs lockedAppFragmentArgs =
          new LockedAppFragmentArgs.Builder(installFailed.appName, installFailed.yappTokenId)
              .build();
      final int destination = R.id.lockedAppFragment;
      navController.navigate(destination, lockedAppFragmentArgs.toBundle());
    } else if (installFailed.emailRequiringConfirmation == null) {
      final PrivateAppDeniedFragmentArgs args =
          new PrivateAppDeniedFragmentArgs.Builder(installFailed.appName, null, installFailed.yappTokenId)
              .build();
      final int destination = R.id.privateAppDeniedFragment;
      navController.navigate(destination, args.toBundle(), getNavOptionsBuilder().build());
    } else {
      final VerifyEmailFragmentArgs verifyEmailFragmentArgs =
          new VerifyEmailFragmentArgs.Builder(
                  installFailed.emailRequiringConfirmation, installFailed.appName, installFailed.yappTokenId)
              .build();
      final int destination = R.id.verifyEmailFragment;
      navController.navigate(
          destination, verifyEmailFragmentArgs.toBundle(), getNavOptionsBuilder().build());
    }
  }

  private void navigateForRequiresAuth() {
    // An unconfirmed email wins over a ban. A logged-in, banned user whose email still needs
    // confirmation goes to verify email first.
    if (isLoggedIn() && installFailed.emailRequiringConfirmation != null) {
      final VerifyEmailFragmentArgs verifyEmailFragmentArgs =
          new VerifyEmailFragmentArgs.Builder(
                  installFailed.emailRequiringConfirmation, installFailed.appName, installFailed.yappTokenId)
              .build();
      final int destination = R.id.verifyEmailFragment;
      navController.navigate(
          destination, verifyEmailFragmentArgs.toBundle(), getNavOptionsBuilder().build());
    } else {
      // The banned screen is shown only to a logged-in user. A banned user who is logged out lands
      // on requires auth instead.
      if (isLoggedIn() && installFailed.userIsBanned) {
        final NavOptions.Builder navOptionsBuilder = getNavOptionsBuilder();
        final BannedUserFragmentArgs bannedUserArgs =
            new BannedUserFragmentArgs.Builder(installFailed.appName).build();
        navController.navigate(
            R.id.bannedUserFragment, bannedUserArgs.toBundle(), navOptionsBuilder.build());
      } else {
        final RequiresAuthFragmentArgs requiresAuthFragmentArgs =
            new RequiresAuthFragmentArgs.Builder(installFailed.appName, installFailed.yappTokenId).build();
        final int destination = R.id.requiresAuthFragment;
        navController.navigate(destination, requiresAuthFragmentArgs.toBundle());
      }
    }
  }

  /**
   * Pops the stack back to enterAppIdFragment, keeping that screen, but only when the current
   * screen is the log-in or create-account form. The back arrow then skips the form the user just
   * filled in.
   */
  private NavOptions.Builder getNavOptionsBuilder() {
    final NavOptions.Builder navOptionsBuilder = new NavOptions.Builder();
    if (navController.getCurrentDestination().getId() == R.id.logInFragment) {
      navOptionsBuilder.setPopUpTo(R.id.enterAppIdFragment, false);
    }
    if (navController.getCurrentDestination().getId() == R.id.createAccountFragment) {
      navOptionsBuilder.setPopUpTo(R.id.enterAppIdFragment, false);
    }
    return navOptionsBuilder;
  }

  private boolean isLoggedIn() {
    // The session is read on every check, so a log-in that happens during the flow is seen.
    return session.isLoggedIn();
  }
}
