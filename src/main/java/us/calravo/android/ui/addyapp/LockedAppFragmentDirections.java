/*
 * Builds the three navigation requests that leave the locked-app screen: to the banned-user
 * screen, to log-in and to account creation. Each static factory creates an action object that
 * keeps its arguments in a map keyed by argument name. A NavController reads getActionId to pick
 * the graph action and getArguments to get the Bundle handed to the destination. The log-in and
 * create-account actions carry the same four arguments and differ only in action id and in the
 * default they write for startAtLogIn. Setters return the same object, so calls can be chained
 * before navigating.
 */
package us.calravo.android.ui.addyapp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import us.calravo.android.R;

/**
 * Never instantiated: the constructor is private and every member is a static factory or a nested
 * action type.
 */
public class LockedAppFragmentDirections {
  private LockedAppFragmentDirections() {
  }

  /**
   * Returns a new action on each call; appName must be non-null, because the action's constructor
   * throws IllegalArgumentException on null.
   */
  @NonNull
  public static ActionLockedAppToBannedUser actionLockedAppToBannedUser(@NonNull String appName) {
    return new ActionLockedAppToBannedUser(appName);
  }

  /**
   * email, privateAppName and yappTokenId are stored as given, while startAtLogIn is left unset,
   * so getArguments writes true for it.
   */
  @NonNull
  public static ActionLockedAppToLogIn actionLockedAppToLogIn(@NonNull String email,
      @NonNull String privateAppName, @NonNull String yappTokenId) {
    return new ActionLockedAppToLogIn(email, privateAppName, yappTokenId);
  }

  /**
   * Takes the same three arguments as the log-in action, but with startAtLogIn unset its
   * getArguments writes false, so the destination receives the opposite default.
   */
  @NonNull
  public static ActionLockedAppToCreateAccount actionLockedAppToCreateAccount(
      @NonNull String email, @NonNull String privateAppName, @NonNull String yappTokenId) {
    return new ActionLockedAppToCreateAccount(email, privateAppName, yappTokenId);
  }

  /**
   * Action with a single required argument; unlike the other two actions, it rejects null both at
   * construction and in its setter.
   */
  public static class ActionLockedAppToBannedUser implements NavDirections {
    /**
     * Raw map from argument name to value; a key is present only once it has been set, and
     * getArguments copies only present keys. The raw use is why the methods suppress unchecked
     * warnings.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLockedAppToBannedUser(@NonNull String appName) {
      // Explicit runtime check, since the NonNull annotation alone does not stop a null at run
      // time.
      if (appName == null) {
        throw new IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appName", appName);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLockedAppToBannedUser setAppName(@NonNull String appName) {
      if (appName == null) {
        throw new IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appName", appName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("appName")) {
        String appName = (String) arguments.get("appName");
        __outArguments.putString("appName", appName);
      }
      return __outArguments;
    }

    @NonNull
    public String getAppName() {
      // The cast is unchecked; the constructor and the setter store only Strings under this key.
      return (String) arguments.get("appName");
    }

    @Override
    public int getActionId() {
      // Resource id of the graph action; NavController resolves it from the current destination,
      // so it must name an action reachable from there.
      return R.id.action_lockedApp_to_bannedUser;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLockedAppToBannedUser that = (ActionLockedAppToBannedUser) object;
      if (arguments.containsKey("appName") != that.arguments.containsKey("appName")) {
        return false;
      }
      if (getAppName() != null ? !getAppName().equals(that.getAppName()) : that.getAppName() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getAppName() != null ? getAppName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLockedAppToBannedUser(actionId=" + getActionId() + "){"
          + "appName=" + getAppName()
          + "}";
    }
  }

  /**
   * Log-in action: the three strings are required at creation, while startAtLogIn is optional and
   * stored only once setStartAtLogIn is called.
   */
  public static class ActionLockedAppToLogIn implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLockedAppToLogIn(@NonNull String email, @NonNull String privateAppName,
        @NonNull String yappTokenId) {
      this.arguments.put("email", email);
      this.arguments.put("privateAppName", privateAppName);
      this.arguments.put("yappTokenId", yappTokenId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLockedAppToLogIn setStartAtLogIn(boolean startAtLogIn) {
      this.arguments.put("startAtLogIn", startAtLogIn);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLockedAppToLogIn setEmail(@NonNull String email) {
      this.arguments.put("email", email);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLockedAppToLogIn setPrivateAppName(@NonNull String privateAppName) {
      this.arguments.put("privateAppName", privateAppName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLockedAppToLogIn setYappTokenId(@NonNull String yappTokenId) {
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // startAtLogIn is always written, using the stored value if set and otherwise true. The
      // string arguments are written only when present, which after construction is always the
      // case.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("startAtLogIn")) {
        boolean startAtLogIn = (boolean) arguments.get("startAtLogIn");
        __outArguments.putBoolean("startAtLogIn", startAtLogIn);
      } else {
        __outArguments.putBoolean("startAtLogIn", true);
      }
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

    @SuppressWarnings("unchecked")
    public boolean getStartAtLogIn() {
      // Unboxes the value stored by setStartAtLogIn; it does not read the true default that
      // getArguments writes.
      return (boolean) arguments.get("startAtLogIn");
    }

    @NonNull
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @NonNull
    public String getPrivateAppName() {
      return (String) arguments.get("privateAppName");
    }

    @NonNull
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }

    @Override
    public int getActionId() {
      return R.id.action_lockedApp_to_logIn;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLockedAppToLogIn that = (ActionLockedAppToLogIn) object;
      if (arguments.containsKey("startAtLogIn") != that.arguments.containsKey("startAtLogIn")) {
        return false;
      }
      if (getStartAtLogIn() != that.getStartAtLogIn()) {
        return false;
      }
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
      int result = 1;
      result = 31 * result + (getStartAtLogIn() ? 1 : 0);
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + (getPrivateAppName() != null ? getPrivateAppName().hashCode() : 0);
      result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLockedAppToLogIn(actionId=" + getActionId() + "){"
          + "startAtLogIn=" + getStartAtLogIn()
          + ", email=" + getEmail()
          + ", privateAppName=" + getPrivateAppName()
          + ", yappTokenId=" + getYappTokenId()
          + "}";
    }
  }

  /**
   * Create-account action with the same arguments, setters and comparison rules as the log-in
   * action; it differs in action id and in the false default for startAtLogIn.
   */
  public static class ActionLockedAppToCreateAccount implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLockedAppToCreateAccount(@NonNull String email, @NonNull String privateAppName,
        @NonNull String yappTokenId) {
      this.arguments.put("email", email);
      this.arguments.put("privateAppName", privateAppName);
      this.arguments.put("yappTokenId", yappTokenId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLockedAppToCreateAccount setStartAtLogIn(boolean startAtLogIn) {
      this.arguments.put("startAtLogIn", startAtLogIn);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLockedAppToCreateAccount setEmail(@NonNull String email) {
      this.arguments.put("email", email);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLockedAppToCreateAccount setPrivateAppName(@NonNull String privateAppName) {
      this.arguments.put("privateAppName", privateAppName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLockedAppToCreateAccount setYappTokenId(@NonNull String yappTokenId) {
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Falls back to false when startAtLogIn was never set; for example,
      // actionLockedAppToCreateAccount(e, p, t).getArguments() holds startAtLogIn=false plus the
      // three strings.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("startAtLogIn")) {
        boolean startAtLogIn = (boolean) arguments.get("startAtLogIn");
        __outArguments.putBoolean("startAtLogIn", startAtLogIn);
      } else {
        __outArguments.putBoolean("startAtLogIn", false);
      }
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

    @SuppressWarnings("unchecked")
    public boolean getStartAtLogIn() {
      return (boolean) arguments.get("startAtLogIn");
    }

    @NonNull
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @NonNull
    public String getPrivateAppName() {
      return (String) arguments.get("privateAppName");
    }

    @NonNull
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }

    @Override
    public int getActionId() {
      // A resource id distinct from the log-in action's, so the two actions lead to different
      // graph destinations even with identical arguments.
      return R.id.action_lockedApp_to_createAccount;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLockedAppToCreateAccount that = (ActionLockedAppToCreateAccount) object;
      if (arguments.containsKey("startAtLogIn") != that.arguments.containsKey("startAtLogIn")) {
        return false;
      }
      if (getStartAtLogIn() != that.getStartAtLogIn()) {
        return false;
      }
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
      int result = 1;
      result = 31 * result + (getStartAtLogIn() ? 1 : 0);
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + (getPrivateAppName() != null ? getPrivateAppName().hashCode() : 0);
      result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLockedAppToCreateAccount(actionId=" + getActionId() + "){"
          + "startAtLogIn=" + getStartAtLogIn()
          + ", email=" + getEmail()
          + ", privateAppName=" + getPrivateAppName()
          + ", yappTokenId=" + getYappTokenId()
          + "}";
    }
  }
}
