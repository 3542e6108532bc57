/*
 * Creates the navigation actions that lead from the create-account screen to log-in, each carrying
 * email, privateAppName and yappTokenId. The local action keeps its arguments in a map that its
 * setters change in place. getArguments turns that map into a Bundle for the navigator, and
 * getActionId names the action, which equals and hashCode also include. The global log-in action
 * is built by AuthNavGraphDirections from the same three values.
 */
package us.calravo.android.ui.auth;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import us.calravo.android.AuthNavGraphDirections;
import us.calravo.android.R;

public class CreateAccountFragmentDirections {
  private CreateAccountFragmentDirections() {
  }

  /**
   * Returns a new action on each call, so changing one with its setters never affects another.
   */
  public static ActionCreateAccountToLogIn actionCreateAccountToLogIn(String email,
      String privateAppName, String yappTokenId) {
    return new ActionCreateAccountToLogIn(email, privateAppName, yappTokenId);
  }

  /**
   * Forwards the three values unchanged, in the same order, to AuthNavGraphDirections.
   */
  public static AuthNavGraphDirections.ActionGlobalLogIn actionGlobalLogIn(
      String email, String privateAppName, String yappTokenId) {
    return AuthNavGraphDirections.actionGlobalLogIn(email, privateAppName, yappTokenId);
  }

  public static class ActionCreateAccountToLogIn implements NavDirections {
    /**
     * The constructor puts every key, so the containsKey checks in getArguments and equals always
     * hold.
     */
    private final HashMap arguments = new HashMap();

    private ActionCreateAccountToLogIn(String email, String privateAppName,
        String yappTokenId) {
      this.arguments.put("email", email);
      this.arguments.put("privateAppName", privateAppName);
      this.arguments.put("yappTokenId", yappTokenId);
    }

    /**
     * Changes this action in place and returns it, so calls can be chained before navigating; null
     * is stored as given.
     */
    public ActionCreateAccountToLogIn setEmail(String email) {
      this.arguments.put("email", email);
      return this;
    }

    public ActionCreateAccountToLogIn setPrivateAppName(String privateAppName) {
      this.arguments.put("privateAppName", privateAppName);
      return this;
    }

    public ActionCreateAccountToLogIn setYappTokenId(String yappTokenId) {
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on each call from the current map, so a setter called after an
      // earlier getArguments shows up only in later calls.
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
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @SuppressWarnings("unchecked")
    public String getPrivateAppName() {
      return (String) arguments.get("privateAppName");
    }

    @SuppressWarnings("unchecked")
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
      ActionCreateAccountToLogIn that = (ActionCreateAccountToLogIn) object;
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
      // The action id is compared too, but for two objects of this class it is the same constant,
      // so in practice the three values decide.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + (getPrivateAppName() != null ? getPrivateAppName().hashCode() : 0);
      result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
      // The action id is added as a fourth term after the three value hashes, keeping hashCode in
      // step with equals.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCreateAccountToLogIn(actionId=" + getActionId() + "){"
          + "email=" + getEmail()
          + ", privateAppName=" + getPrivateAppName()
          + ", yappTokenId=" + getYappTokenId()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action this object stands for; the navigator pairs it with
      // getArguments when navigating.
      return R.id.action_createAccount_to_logIn;
    }
  }
}
