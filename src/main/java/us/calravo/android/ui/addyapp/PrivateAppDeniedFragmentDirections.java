/*
 * Builds the navigation action identified by R.id.action_privateAppDenied_to_lockedApp, carrying
 * an app name, a token id and a startAtLogIn flag. The static factory takes the two required
 * strings, and the chained setters replace values in a raw map. getArguments copies that map into
 * the Bundle that the Navigation library hands to the destination, and supplies a default for the
 * flag when no setter was called. Equality and hashing cover the three values plus the action id.
 */
package us.calravo.android.ui.addyapp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import us.calravo.android.R;

/**
 * Holder for the static factory; the private constructor below keeps it from being instantiated.
 */
public class PrivateAppDeniedFragmentDirections {
  private PrivateAppDeniedFragmentDirections() {
  }

  /**
   * The factory leaves startAtLogIn unset, so the Bundle later gets true for it; a null for either
   * string makes the constructor throw IllegalArgumentException.
   */
  @NonNull
  public static ActionPrivateAppDeniedToLockedApp actionPrivateAppDeniedToLockedApp(
      @NonNull String appName, @NonNull String yappTokenId) {
    return new ActionPrivateAppDeniedToLockedApp(appName, yappTokenId);
  }

  public static class ActionPrivateAppDeniedToLockedApp implements NavDirections {
    /**
     * Maps argument name to value; a key exists only once its value has been stored, and
     * getArguments and equals both test that presence.
     */
    private final HashMap arguments = new HashMap();

    private ActionPrivateAppDeniedToLockedApp(@NonNull String appName,
        @NonNull String yappTokenId) {
      // Each check runs before its put, because the @NonNull annotation alone does not reject a
      // null at runtime.
      if (appName == null) {
        throw new IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appName", appName);
      if (yappTokenId == null) {
        throw new IllegalArgumentException("Argument \"yappTokenId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("yappTokenId", yappTokenId);
    }

    @NonNull
    public ActionPrivateAppDeniedToLockedApp setStartAtLogIn(boolean startAtLogIn) {
      // The boolean is autoboxed into the map; once stored it replaces the true default applied in
      // getArguments.
      this.arguments.put("startAtLogIn", startAtLogIn);
      return this;
    }

    @NonNull
    public ActionPrivateAppDeniedToLockedApp setAppName(@NonNull String appName) {
      if (appName == null) {
        throw new IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appName", appName);
      return this;
    }

    @NonNull
    public ActionPrivateAppDeniedToLockedApp setYappTokenId(@NonNull String yappTokenId) {
      if (yappTokenId == null) {
        throw new IllegalArgumentException("Argument \"yappTokenId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @Override
    public int getActionId() {
      // The Navigation controller looks this id up in the navigation graph to find the
      // destination.
      return R.id.action_privateAppDenied_to_lockedApp;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so setter calls made afterwards do not change bundles
      // already handed out.
      Bundle __result = new Bundle();
      if (arguments.containsKey("startAtLogIn")) {
        boolean startAtLogIn = (boolean) arguments.get("startAtLogIn");
        __result.putBoolean("startAtLogIn", startAtLogIn);
      } else {
        // With no explicit value the Bundle still carries the flag, set to true; for example
        // actionPrivateAppDeniedToLockedApp("Notes", "t1") yields startAtLogIn=true,
        // appName=Notes, yappTokenId=t1.
        __result.putBoolean("startAtLogIn", true);
      }
      if (arguments.containsKey("appName")) {
        String appName = (String) arguments.get("appName");
        __result.putString("appName", appName);
      }
      if (arguments.containsKey("yappTokenId")) {
        String yappTokenId = (String) arguments.get("yappTokenId");
        __result.putString("yappTokenId", yappTokenId);
      }
      return __result;
    }

    public boolean getStartAtLogIn() {
      return (boolean) arguments.get("startAtLogIn");
    }

    @NonNull
    public String getAppName() {
      return (String) arguments.get("appName");
    }

    @NonNull
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPrivateAppDeniedToLockedApp that = (ActionPrivateAppDeniedToLockedApp) object;
      // For each argument, presence is compared before value, so an unset flag and an explicitly
      // set one count as different.
      if (arguments.containsKey("startAtLogIn") != that.arguments.containsKey("startAtLogIn")) {
        return false;
      }
      if (getStartAtLogIn() != that.getStartAtLogIn()) {
        return false;
      }
      if (arguments.containsKey("appName") != that.arguments.containsKey("appName")) {
        return false;
      }
      if (getAppName() != null ? !getAppName().equals(that.getAppName()) : that.getAppName() != null) {
        return false;
      }
      if (arguments.containsKey("yappTokenId") != that.arguments.containsKey("yappTokenId")) {
        return false;
      }
      if (getYappTokenId() != null ? !getYappTokenId().equals(that.getYappTokenId()) : that.getYappTokenId() != null) {
        return false;
      }
      // Actions of this class always share the same id, so this comparison only matters for
      // completeness with hashCode.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Combines the fields with multiplier 31 in the same order as equals, so two equal actions
      // produce the same hash.
      result = 31 * result + (getStartAtLogIn() ? 1 : 0);
      result = 31 * result + (getAppName() != null ? getAppName().hashCode() : 0);
      result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPrivateAppDeniedToLockedApp(actionId=" + getActionId() + "){"
          + "startAtLogIn=" + getStartAtLogIn()
          + ", appName=" + getAppName()
          + ", yappTokenId=" + getYappTokenId()
          + "}";
    }
  }
}
