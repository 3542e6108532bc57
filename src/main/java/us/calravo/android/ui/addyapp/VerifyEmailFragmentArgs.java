/*
 * Carries the three string arguments of the email-verification screen in a map keyed by argument
 * name. fromBundle and fromSavedStateHandle check and fill that map, toBundle and
 * toSavedStateHandle write it back under the same keys, and Builder creates or edits instances.
 * Both readers check email, then appName, then yappTokenId, so the first bad argument in that
 * order is the one the exception names. A built instance has no setters; changes go through a
 * Builder, which works on its own copy of the map.
 */
package us.calravo.android.ui.addyapp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed arguments for VerifyEmailFragment; email, appName and yappTokenId are all required and
 * non-null.
 */
public class VerifyEmailFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; only Strings are ever put in it (by the readers or the
   * Builder), which is why the casts in the getters hold.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private so that instances come only from the two readers, which fill the map themselves, or
   * from Builder.build().
   */
  private VerifyEmailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private VerifyEmailFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's map, so calling a setter on the builder after build() does not change
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static VerifyEmailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VerifyEmailFragmentArgs __result = new VerifyEmailFragmentArgs();
    // Set before any key is read, so the bundle unparcels its contents with this app's class
    // loader.
    bundle.setClassLoader(VerifyEmailFragmentArgs.class.getClassLoader());
    // A missing key and a key holding null are separate errors: a bundle without "email" gets the
    // "is missing" message, and one with email = null gets the "marked as non-null" message.
    if (bundle.containsKey("email")) {
      String email;
      email = bundle.getString("email");
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("email", email);
    } else {
      throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("appName")) {
      String appName;
      appName = bundle.getString("appName");
      if (appName == null) {
        throw new IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("appName", appName);
    } else {
      throw new IllegalArgumentException("Required argument \"appName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("yappTokenId")) {
      String yappTokenId;
      yappTokenId = bundle.getString("yappTokenId");
      if (yappTokenId == null) {
        throw new IllegalArgumentException("Argument \"yappTokenId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("yappTokenId", yappTokenId);
    } else {
      throw new IllegalArgumentException("Required argument \"yappTokenId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VerifyEmailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VerifyEmailFragmentArgs __result = new VerifyEmailFragmentArgs();
    if (savedStateHandle.contains("email")) {
      String email;
      // The value is cast to String when it is assigned, so a non-String stored under "email"
      // fails here with ClassCastException rather than later.
      email = savedStateHandle.get("email");
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("email", email);
    } else {
      throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("appName")) {
      String appName;
      appName = savedStateHandle.get("appName");
      if (appName == null) {
        throw new IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("appName", appName);
    } else {
      throw new IllegalArgumentException("Required argument \"appName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("yappTokenId")) {
      String yappTokenId;
      yappTokenId = savedStateHandle.get("yappTokenId");
      if (yappTokenId == null) {
        throw new IllegalArgumentException("Argument \"yappTokenId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("yappTokenId", yappTokenId);
    } else {
      throw new IllegalArgumentException("Required argument \"yappTokenId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getEmail() {
    // Never null on instances from the readers or the Builder, because each of them requires all
    // three values before the instance exists.
    return (String) arguments.get("email");
  }

  @NonNull
  public String getAppName() {
    return (String) arguments.get("appName");
  }

  @NonNull
  public String getYappTokenId() {
    return (String) arguments.get("yappTokenId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written only if the map holds it, so the output has the same keys as the map;
    // with the readers and Builder, that is always all three.
    if (arguments.containsKey("email")) {
      String email = (String) arguments.get("email");
      __result.putString("email", email);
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

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Builds a fresh handle with the same three keys, the reverse of fromSavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("email")) {
      String email = (String) arguments.get("email");
      __result.set("email", email);
    }
    if (arguments.containsKey("appName")) {
      String appName = (String) arguments.get("appName");
      __result.set("appName", appName);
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
    VerifyEmailFragmentArgs that = (VerifyEmailFragmentArgs) object;
    // Compares whether each key is present before comparing values, so an absent key and a null
    // value are not treated as equal.
    if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
      return false;
    }
    if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Standard 31-multiplier hash over the three values in a fixed order; two instances that
    // equals() accepts have the same three values and so the same hash.
    result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
    result = 31 * result + (getAppName() != null ? getAppName().hashCode() : 0);
    result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VerifyEmailFragmentArgs{"
        + "email=" + getEmail()
        + ", appName=" + getAppName()
        + ", yappTokenId=" + getYappTokenId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull VerifyEmailFragmentArgs original) {
      // Copies the original's map, so edits made through this builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String email, @NonNull String appName, @NonNull String yappTokenId) {
      // The @NonNull annotations are not checked at run time, so these explicit checks are what
      // stop a Java caller from passing null.
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("email", email);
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
    public VerifyEmailFragmentArgs build() {
      // Each build() hands over a fresh copy through the private constructor, so one builder can
      // produce several independent instances.
      VerifyEmailFragmentArgs result = new VerifyEmailFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setEmail(@NonNull String email) {
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("email", email);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setAppName(@NonNull String appName) {
      if (appName == null) {
        throw new IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appName", appName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setYappTokenId(@NonNull String yappTokenId) {
      if (yappTokenId == null) {
        throw new IllegalArgumentException("Argument \"yappTokenId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @NonNull
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @NonNull
    public String getAppName() {
      return (String) arguments.get("appName");
    }

    @NonNull
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }
  }
}
