/*
 * Supplies the navigation actions leaving the log-in screen: a local action to the forgot-password
 * destination carrying an optional email, and a pass-through to the graph-wide log-in action. Each
 * action object pairs a fixed action id with its argument map, which navigation reads through
 * getActionId and getArguments.
 */
package us.calravo.android.ui.auth;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import us.calravo.android.AuthNavGraphDirections;
import us.calravo.android.R;

public class LogInFragmentDirections {
  private LogInFragmentDirections() {
  }

  @NonNull
  public static ActionLogInToForgotPassword actionLogInToForgotPassword(@Nullable String email) {
    return new ActionLogInToForgotPassword(email);
  }

  @NonNull
  public static AuthNavGraphDirections.ActionGlobalLogIn actionGlobalLogIn(
      @NonNull String privateAppName, @NonNull String yappTokenId, @NonNull String email) {
    // Delegates unchanged; the parameter order privateAppName, yappTokenId, email differs from the
    // order in LogInFragmentArgs, so callers must match this signature, not that class.
    return AuthNavGraphDirections.actionGlobalLogIn(privateAppName, yappTokenId, email);
  }

  public static class ActionLogInToForgotPassword implements NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * The key is always put, even for null, so getArguments always writes email to the bundle.
     */
    private ActionLogInToForgotPassword(@Nullable String email) {
      this.arguments.put("email", email);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionLogInToForgotPassword setEmail(@Nullable String email) {
      // Mutates this action in place and returns it, so a chained call also changes any reference
      // already handed out.
      this.arguments.put("email", email);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("email")) {
        String email = (String) arguments.get("email");
        __result.putString("email", email);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_logIn_to_forgotPassword;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLogInToForgotPassword that = (ActionLogInToForgotPassword) object;
      if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
        return false;
      }
      if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
        return false;
      }
      // Two actions with the same email but different ids are unequal, and hashCode folds in the
      // id to match.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLogInToForgotPassword(actionId=" + getActionId() + "){"
          + "email=" + getEmail()
          + "}";
    }
  }
}
