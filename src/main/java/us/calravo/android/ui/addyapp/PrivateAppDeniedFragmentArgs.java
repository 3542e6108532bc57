/*
 * Holds the three string arguments of the private-app-denied screen, appName, email and
 * yappTokenId, in a map keyed by name. fromBundle and fromSavedStateHandle read them and reject
 * input that lacks any key, and toBundle and toSavedStateHandle write them back. The nested
 * Builder assembles a new set or edits a copy of an existing one. Equality, hashing and the text
 * form cover all three values.
 */
package us.calravo.android.ui.addyapp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PrivateAppDeniedFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; key presence, not just value, matters in equals, toBundle
   * and toSavedStateHandle.
   */
  private final HashMap arguments = new HashMap();

  private PrivateAppDeniedFragmentArgs() {
  }

  /**
   * Copies the given map, so later changes to a Builder's map do not reach the built object.
   */
  private PrivateAppDeniedFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PrivateAppDeniedFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PrivateAppDeniedFragmentArgs __result = new PrivateAppDeniedFragmentArgs();
    // Sets the class loader the Bundle uses when it unparcels its contents, before any value is
    // read.
    bundle.setClassLoader(PrivateAppDeniedFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("appName")) {
      String appName;
      appName = bundle.getString("appName");
      __result.arguments.put("appName", appName);
    } else {
      throw new IllegalArgumentException("Required argument \"appName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("email")) {
      String email;
      email = bundle.getString("email");
      __result.arguments.put("email", email);
    } else {
      throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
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

  @NonNull
  @SuppressWarnings("unchecked")
  public static PrivateAppDeniedFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PrivateAppDeniedFragmentArgs __result = new PrivateAppDeniedFragmentArgs();
    if (savedStateHandle.contains("appName")) {
      String appName;
      appName = savedStateHandle.get("appName");
      __result.arguments.put("appName", appName);
    } else {
      throw new IllegalArgumentException("Required argument \"appName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("email")) {
      String email;
      email = savedStateHandle.get("email");
      __result.arguments.put("email", email);
    } else {
      throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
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
  @NonNull
  public String getAppName() {
    // Returns null only if the source held the key with a null value, since both factories and the
    // Builder always set all three keys.
    return (String) arguments.get("appName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEmail() {
    return (String) arguments.get("email");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getYappTokenId() {
    return (String) arguments.get("yappTokenId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("appName")) {
      String appName = (String) arguments.get("appName");
      __result.putString("appName", appName);
    }
    if (arguments.containsKey("email")) {
      String email = (String) arguments.get("email");
      __result.putString("email", email);
    }
    if (arguments.containsKey("yappTokenId")) {
      String yappTokenId = (String) arguments.get("yappTokenId");
      __result.putString("yappTokenId", yappTokenId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("appName")) {
      String appName = (String) arguments.get("appName");
      __result.set("appName", appName);
    }
    if (arguments.containsKey("email")) {
      String email = (String) arguments.get("email");
      __result.set("email", email);
    }
    if (arguments.containsKey("yappTokenId")) {
      String yappTokenId = (String) arguments.get("yappTokenId");
      __result.set("yappTokenId", yappTokenId);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PrivateAppDeniedFragmentArgs that = (PrivateAppDeniedFragmentArgs) object;
    if (arguments.containsKey("appName") != that.arguments.containsKey("appName")) {
      return false;
    }
    if (getAppName() != null ? !getAppName().equals(that.getAppName()) : that.getAppName() != null) {
      return false;
    }
    if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
      return false;
    }
    if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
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
    result = 31 * result + (getAppName() != null ? getAppName().hashCode() : 0);
    result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
    result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PrivateAppDeniedFragmentArgs{"
        + "appName=" + getAppName()
        + ", email=" + getEmail()
        + ", yappTokenId=" + getYappTokenId()
        + "}";
  }

  /**
   * Mutable builder with its own map; each build() copies that map, so one Builder can produce
   * several independent objects.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PrivateAppDeniedFragmentArgs original) {
      // Copies every entry of an existing object, so later setters change only the builder's copy.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Sets all three values without null checks, and build() does no validation either.
     */
    public Builder(@NonNull String appName, @NonNull String email, @NonNull String yappTokenId) {
      this.arguments.put("appName", appName);
      this.arguments.put("email", email);
      this.arguments.put("yappTokenId", yappTokenId);
    }

    @NonNull
    public PrivateAppDeniedFragmentArgs build() {
      PrivateAppDeniedFragmentArgs result = new PrivateAppDeniedFragmentArgs(arguments);
      return result;
    }

    /**
     * Overwrites the stored value and returns this for chaining.
     */
    @NonNull
    public Builder setAppName(@NonNull String appName) {
      this.arguments.put("appName", appName);
      return this;
    }

    @NonNull
    public Builder setEmail(@NonNull String email) {
      this.arguments.put("email", email);
      return this;
    }

    @NonNull
    public Builder setYappTokenId(@NonNull String yappTokenId) {
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAppName() {
      return (String) arguments.get("appName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }
  }
}
