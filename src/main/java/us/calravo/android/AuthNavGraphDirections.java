/*
 * Builds the navigation action that leads to the log-in destination, carrying an optional email,
 * private app name and yappTokenId. A caller gets an ActionGlobalLogIn from the static factory and
 * may change any argument through the chained setters; the navigation library then reads
 * getActionId and getArguments. Arguments live in one map keyed by their Bundle names, so the
 * getters, the Bundle, equals, hashCode and toString all read the same store.
 */
package us.calravo.android;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class AuthNavGraphDirections {
  private AuthNavGraphDirections() {
  }

  @NonNull
  public static ActionGlobalLogIn actionGlobalLogIn(@Nullable String email,
      @Nullable String privateAppName, @Nullable String yappTokenId) {
    return new ActionGlobalLogIn(email, privateAppName, yappTokenId);
  }

  public static class ActionGlobalLogIn implements NavDirections {
    /**
     * Raw map from argument name to value; the constructor puts all three keys, so each key is
     * present even when its value is null.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalLogIn(@Nullable String email, @Nullable String privateAppName,
        @Nullable String yappTokenId) {
      arguments.put("email", email);
      arguments.put("privateAppName", privateAppName);
      arguments.put("yappTokenId", yappTokenId);
    }

    /**
     * Each setter overwrites one entry and returns this so calls can be chained, e.g.
     * actionGlobalLogIn(null, null, null).setEmail(e).
     */
    @NonNull
    public ActionGlobalLogIn setEmail(@Nullable String email) {
      arguments.put("email", email);
      return this;
    }

    @NonNull
    public ActionGlobalLogIn setPrivateAppName(@Nullable String privateAppName) {
      arguments.put("privateAppName", privateAppName);
      return this;
    }

    @NonNull
    public ActionGlobalLogIn setYappTokenId(@Nullable String yappTokenId) {
      arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Copies each present key into a fresh Bundle under the same name; a null value is still
      // stored, so the destination sees the key with a null string.
      Bundle __result = new Bundle();
      if (arguments.containsKey("email")) {
        String email = (String) arguments.get("email");
        __result.putString("email", email);
      }
      if (arguments.containsKey("privateAppName")) {
        String privateAppName = (String) arguments.get("privateAppName");
        __result.putString("privateAppName", privateAppName);
      }
      if (arguments.containsKey("yappTokenId")) {
        String yappTokenId = (String) arguments.get("yappTokenId");
        __result.putString("yappTokenId", yappTokenId);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPrivateAppName() {
      return (String) arguments.get("privateAppName");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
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
      ActionGlobalLogIn that = (ActionGlobalLogIn) object;
      // Two actions are equal only when every key has the same presence and an equal value (null
      // matching null) and the action ids match.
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
      // Folds the three values and the action id with the usual 31 multiplier, null counting as 0;
      // with all three values null the result is 923521 plus the action id.
      int result = 1;
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + (getPrivateAppName() != null ? getPrivateAppName().hashCode() : 0);
      result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalLogIn(actionId=" + getActionId() + "){"
          + "email=" + getEmail()
          + ", privateAppName=" + getPrivateAppName()
          + ", yappTokenId=" + getYappTokenId()
          + "}";
    }

    @Override
    public int getActionId() {
      // Every instance reports the same id, taken from the app's resource ids.
      return R.id.action_global_logIn;
    }
  }
}
