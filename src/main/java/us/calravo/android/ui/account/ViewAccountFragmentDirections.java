/*
 * Builds the two navigation actions ViewAccountFragment uses to open the edit-account and
 * change-password screens, each an ActionOnlyNavDirections carrying only an action id and no
 * arguments.
 */
package us.calravo.android.ui.account;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import us.calravo.android.R;

public class ViewAccountFragmentDirections {
  /**
   * Private so the class is used only through its static factories.
   */
  private ViewAccountFragmentDirections() {
  }

  public static NavDirections actionEditAccount() {
    return new ActionOnlyNavDirections(R.id.action_edit_account);
  }

  public static NavDirections actionChangePassword() {
    return new ActionOnlyNavDirections(R.id.action_change_password);
  }
}
