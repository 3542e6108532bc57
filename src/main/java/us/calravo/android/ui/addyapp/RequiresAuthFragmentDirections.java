/*
 * Creates NavDirections objects for the two routes out of the requires-auth screen. Each action
 * keeps its arguments in an untyped HashMap under fixed string keys. Setters change entries and
 * return the action for chaining. getArguments copies the entries into a Bundle that navigation
 * reads together with getActionId. equals and hashCode use the same three values plus the action
 * id.
 */
package us.calravo.android.ui.addyapp;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import us.calravo.android.R;

/**
 * Static factories for the navigation actions that leave the requires-auth screen. Both carry
 * email (which may be null), privateAppName and yappTokenId.
 */
public class RequiresAuthFragmentDirections {
  /**
   * No instances; only the static factories are used.
   */
  private RequiresAuthFragmentDirections() {
  }

  /**
   * For example, actionRequiresAuthToLogIn(null, "Team", "T1") gives an action whose email entry
   * is present but null.
   */
  @NonNull
  public static ActionRequiresAuthToLogIn actionRequiresAuthToLogIn(@Nullable String email,
      @NonNull String privateAppName, @NonNull String yappTokenId) {
    return new ActionRequiresAuthToLogIn(email, privateAppName, yappTokenId);
  }

  @NonNull
  public static ActionRequiresAuthToCreateAccount actionRequiresAuthToCreateAccount(
      @Nullable String email, @NonNull String privateAppName, @NonNull String yappTokenId) {
    return new ActionRequiresAuthToCreateAccount(email, privateAppName, yappTokenId);
  }

  /**
   * Action to the log-in screen. All three keys are put on construction, so the Bundle always
   * carries them.
   */
  public static class ActionRequiresAuthToLogIn implements NavDirections {
    /**
     * A raw map, so each getter casts its value back to String; HashMap accepts null values, which
     * keeps a null email as a present key.
     */
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionRequiresAuthToLogIn(@Nullable String email, @NonNull String privateAppName,
        @NonNull String yappTokenId) {
      // Every key is put even when the value is null, so containsKey is true for all three from
      // the start.
      this.arguments.put("email", email);
      this.arguments.put("privateAppName", privateAppName);
      this.arguments.put("yappTokenId", yappTokenId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRequiresAuthToLogIn setEmail(@Nullable String email) {
      // Overwrites the entry and returns this, so calls can chain, as in
      // setEmail("a").setYappTokenId("T2").
      this.arguments.put("email", email);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRequiresAuthToLogIn setPrivateAppName(@NonNull String privateAppName) {
      // The NonNull annotation is only a hint to tools; this method stores whatever it is given.
      this.arguments.put("privateAppName", privateAppName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRequiresAuthToLogIn setYappTokenId(@NonNull String yappTokenId) {
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle on each call, so a Bundle handed out earlier does not see later setter calls.
      Bundle __outArguments = new Bundle();
      // The key is always present after construction, so a null email is written as a null string
      // rather than left out.
      if (arguments.containsKey("email")) {
        String email = (String) arguments.get("email");
        __outArguments.putString("email", email);
      }
      if (arguments.containsKey("privateAppName")) {
        String privateAppName = (String) arguments.get("privateAppName");
        __outArguments.putString("privateAppName", privateAppName);
      }
      if (arguments.containsKey("yappTokenId")) {
        String yappTokenId = (String) arguments.get("yappTokenId");
        __outArguments.putString("yappTokenId", yappTokenId);
      }
      return __outArguments;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getEmail() {
      // HashMap.get gives null for a null value, and casting null to String is allowed.
      return (String) arguments.get("email");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getPrivateAppName() {
      return (String) arguments.get("privateAppName");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }

    @Override
    @IdRes
    public int getActionId() {
      // The navigation action id from the generated R class; it tells the nav controller which
      // route to follow.
      return R.id.action_requiresAuth_to_logIn;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      // Same instance means equal without comparing the entries.
      if (this == object) {
          return true;
      }
      // Requires the exact same class, so a create-account action never equals a log-in action
      // even with the same values.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRequiresAuthToLogIn that = (ActionRequiresAuthToLogIn) object;
      // Key presence is compared before the values, so a missing key and a null value are treated
      // as different.
      if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
        return false;
      }
      // A null-safe comparison: two null emails are equal, and null never equals a non-null email.
      if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
        return false;
      }
      if (arguments.containsKey("privateAppName") != that.arguments.containsKey("privateAppName")) {
        return false;
      }
      if (getPrivateAppName() != null ? !getPrivateAppName().equals(that.getPrivateAppName()) : that.getPrivateAppName() != null) {
        return false;
      }
      if (arguments.containsKey("yappTokenId") != that.arguments.containsKey("yappTokenId")) {
        return false;
      }
      if (getYappTokenId() != null ? !getYappTokenId().equals(that.getYappTokenId()) : that.getYappTokenId() != null) {
        return false;
      }
      // Within this class the id is a constant, so this check never decides the result between two
      // log-in actions.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Starts at 1 and folds each value in with a multiplier of 31, using 0 for null; with all
      // three null the result is 923521 plus the action id, since 1 becomes 31, 961, 29791 and
      // then 923521.
      int result = 1;
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + (getPrivateAppName() != null ? getPrivateAppName().hashCode() : 0);
      result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // For logging only; nulls print as the text null.
      return "ActionRequiresAuthToLogIn(actionId=" + getActionId() + "){"
          + "email=" + getEmail()
          + ", privateAppName=" + getPrivateAppName()
          + ", yappTokenId=" + getYappTokenId()
          + "}";
    }
  }

  /**
   * Action to the create-account screen. All three keys are put on construction, so the Bundle
   * always carries them.
   */
  public static class ActionRequiresAuthToCreateAccount implements NavDirections {
    /**
     * Uses the same untyped map and null handling as the log-in action.
     */
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionRequiresAuthToCreateAccount(@Nullable String email, @NonNull String privateAppName,
        @NonNull String yappTokenId) {
      // All three keys go in here too, so getArguments always writes all three.
      this.arguments.put("email", email);
      this.arguments.put("privateAppName", privateAppName);
      this.arguments.put("yappTokenId", yappTokenId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRequiresAuthToCreateAccount setEmail(@Nullable String email) {
      this.arguments.put("email", email);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRequiresAuthToCreateAccount setPrivateAppName(@NonNull String privateAppName) {
      this.arguments.put("privateAppName", privateAppName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRequiresAuthToCreateAccount setYappTokenId(@NonNull String yappTokenId) {
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Built fresh per call from the current map entries.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("email")) {
        String email = (String) arguments.get("email");
        __outArguments.putString("email", email);
      }
      if (arguments.containsKey("privateAppName")) {
        String privateAppName = (String) arguments.get("privateAppName");
        __outArguments.putString("privateAppName", privateAppName);
      }
      if (arguments.containsKey("yappTokenId")) {
        String yappTokenId = (String) arguments.get("yappTokenId");
        __outArguments.putString("yappTokenId", yappTokenId);
      }
      return __outArguments;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getPrivateAppName() {
      return (String) arguments.get("privateAppName");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }

    @Override
    @IdRes
    public int getActionId() {
      // The only behavioural difference from the log-in action; everything else matches it line
      // for line.
      return R.id.action_requiresAuth_to_createAccount;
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
      // The getClass check above makes this cast safe.
      ActionRequiresAuthToCreateAccount that = (ActionRequiresAuthToCreateAccount) object;
      if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
        return false;
      }
      if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
        return false;
      }
      if (arguments.containsKey("privateAppName") != that.arguments.containsKey("privateAppName")) {
        return false;
      }
      if (getPrivateAppName() != null ? !getPrivateAppName().equals(that.getPrivateAppName()) : that.getPrivateAppName() != null) {
        return false;
      }
      if (arguments.containsKey("yappTokenId") != that.arguments.containsKey("yappTokenId")) {
        return false;
      }
      if (getYappTokenId() != null ? !getYappTokenId().equals(that.getYappTokenId()) : that.getYappTokenId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses the same 31-based fold as the log-in action, so equal values give the same hash in
      // both classes except for the action id term.
      int result = 1;
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + (getPrivateAppName() != null ? getPrivateAppName().hashCode() : 0);
      result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRequiresAuthToCreateAccount(actionId=" + getActionId() + "){"
          + "email=" + getEmail()
          + ", privateAppName=" + getPrivateAppName()
          + ", yappTokenId=" + getYappTokenId()
          + "}";
    }
  }
}
