/*
 * Holds the three string arguments of the create-account destination in one map, read from a
 * Bundle or SavedStateHandle and written back to either form. fromBundle and fromSavedStateHandle
 * throw when a key is absent, and both Builder constructors set all three, so every instance
 * carries email, privateAppName and yappTokenId, though any value may be null. The getters,
 * equals, hashCode and toString all read that map, and the Builder's map is copied on build, so
 * later builder changes never reach an instance already built.
 */
package us.calravo.android.ui.auth;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CreateAccountFragmentArgs implements NavArgs {
  /**
   * Private map keyed by argument name; every shown put stores a String, which the casts in the
   * getters rely on.
   */
  private final HashMap arguments = new HashMap();

  private CreateAccountFragmentArgs() {
  }

  /**
   * Copies the given map rather than keeping it, so the Builder that passes its own map can keep
   * changing without altering this instance.
   */
  private CreateAccountFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static CreateAccountFragmentArgs fromBundle(Bundle bundle) {
    CreateAccountFragmentArgs __result = new CreateAccountFragmentArgs();
    // Sets this class's class loader on the bundle before any read, so values the bundle unparcels
    // resolve against the app's classes.
    bundle.setClassLoader(CreateAccountFragmentArgs.class.getClassLoader());
    // Only presence is checked, so a key mapped to null passes and is stored as null. A missing
    // key throws the exception below, and the arguments after it are not read.
    if (bundle.containsKey("email")) {
      String email;
      email = bundle.getString("email");
      __result.arguments.put("email", email);
    } else {
      throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("privateAppName")) {
      String privateAppName;
      privateAppName = bundle.getString("privateAppName");
      __result.arguments.put("privateAppName", privateAppName);
    } else {
      throw new IllegalArgumentException("Required argument \"privateAppName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("yappTokenId")) {
      String yappTokenId;
      yappTokenId = bundle.getString("yappTokenId");
      __result.arguments.put("yappTokenId", yappTokenId);
    } else {
      throw new IllegalArgumentException("Required argument \"yappTokenId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static CreateAccountFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    CreateAccountFragmentArgs __result = new CreateAccountFragmentArgs();
    // Mirrors fromBundle for a SavedStateHandle; contains separates an absent key from one set to
    // null, which get alone would both report as null.
    if (savedStateHandle.contains("email")) {
      String email;
      // The generic get is assigned to a String, so a value of another type under this key throws
      // ClassCastException here.
      email = savedStateHandle.get("email");
      __result.arguments.put("email", email);
    } else {
      throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("privateAppName")) {
      String privateAppName;
      privateAppName = savedStateHandle.get("privateAppName");
      __result.arguments.put("privateAppName", privateAppName);
    } else {
      throw new IllegalArgumentException("Required argument \"privateAppName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("yappTokenId")) {
      String yappTokenId;
      yappTokenId = savedStateHandle.get("yappTokenId");
      __result.arguments.put("yappTokenId", yappTokenId);
    } else {
      throw new IllegalArgumentException("Required argument \"yappTokenId\" is missing and does not have an android:defaultValue");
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

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    // A fresh bundle is built on each call; because every instance holds all three keys, each is
    // written, null values included.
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
  public SavedStateHandle toSavedStateHandle() {
    // Same as toBundle but into a new SavedStateHandle, so the result can be read back by
    // fromSavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("email")) {
      String email = (String) arguments.get("email");
      __result.set("email", email);
    }
    if (arguments.containsKey("privateAppName")) {
      String privateAppName = (String) arguments.get("privateAppName");
      __result.set("privateAppName", privateAppName);
    }
    if (arguments.containsKey("yappTokenId")) {
      String yappTokenId = (String) arguments.get("yappTokenId");
      __result.set("yappTokenId", yappTokenId);
    }
    return __result;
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
    CreateAccountFragmentArgs that = (CreateAccountFragmentArgs) object;
    // Key presence is compared before the value, so an absent key on one side and a null value on
    // the other count as unequal even though both getters return null.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the three values with multiplier 31, starting from 1 and counting null as 0. With all
    // values null this gives 31, then 961, then 29791. Key presence is left out, which is
    // consistent with equals, since equal objects always share their values.
    result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
    result = 31 * result + (getPrivateAppName() != null ? getPrivateAppName().hashCode() : 0);
    result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CreateAccountFragmentArgs{"
        + "email=" + getEmail()
        + ", privateAppName=" + getPrivateAppName()
        + ", yappTokenId=" + getYappTokenId()
        + "}";
  }

  /**
   * Mutable staging map for a new instance; either constructor fills all three keys, so build
   * never needs the missing-key check that fromBundle makes.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(String email, String privateAppName,
        String yappTokenId) {
      this.arguments.put("email", email);
      this.arguments.put("privateAppName", privateAppName);
      this.arguments.put("yappTokenId", yappTokenId);
    }

    /**
     * Starts from an existing instance's map, so chosen values can be replaced with the setters
     * and a changed copy built, leaving the original untouched.
     */
    public Builder(CreateAccountFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public CreateAccountFragmentArgs build() {
      CreateAccountFragmentArgs result = new CreateAccountFragmentArgs(arguments);
      return result;
    }

    /**
     * Overwrites the stored value and returns this builder for chaining; null is stored as given.
     */
    public Builder setEmail(String email) {
      this.arguments.put("email", email);
      return this;
    }

    public Builder setPrivateAppName(String privateAppName) {
      this.arguments.put("privateAppName", privateAppName);
      return this;
    }

    public Builder setYappTokenId(String yappTokenId) {
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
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
  }
}
