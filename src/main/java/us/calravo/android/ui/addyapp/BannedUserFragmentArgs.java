/*
 * Type-safe navigation arguments for the banned-user screen, carrying one required string,
 * `appName`. It is read from a Bundle or a SavedStateHandle, and a missing or null value is
 * rejected with IllegalArgumentException. It can be written back to either form. The Builder
 * creates new arguments or copies existing ones. Equality and the hash depend only on `appName`.
 */
package us.calravo.android.ui.addyapp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BannedUserFragmentArgs implements NavArgs {
  /**
   * A raw map keyed by "appName". The unchecked casts in the getters rely on only String values
   * ever being stored under that key.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Starts empty; the static factories fill it before returning it, so outside callers always get
   * an instance with `appName` set.
   */
  private BannedUserFragmentArgs() {}

  @SuppressWarnings("unchecked")
  private BannedUserFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so calling `setAppName` on a builder after `build` does not change an
    // instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static BannedUserFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BannedUserFragmentArgs __result = new BannedUserFragmentArgs();
    // Sets the class loader the bundle uses if it has to unparcel its contents before the key
    // lookup below.
    bundle.setClassLoader(BannedUserFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("appName")) {
      String appName;
      // A key that is present but holds null is reported separately from a missing key.
      appName = bundle.getString("appName");
      if (appName == null) {
        throw new IllegalArgumentException(
            "Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("appName", appName);
    } else {
      throw new IllegalArgumentException(
          "Required argument \"appName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BannedUserFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BannedUserFragmentArgs __result = new BannedUserFragmentArgs();
    if (savedStateHandle.contains("appName")) {
      String appName;
      // The generic `get` is cast to String at this assignment, so a value of another type stored
      // under "appName" throws ClassCastException.
      appName = savedStateHandle.get("appName");
      if (appName == null) {
        throw new IllegalArgumentException(
            "Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("appName", appName);
    } else {
      throw new IllegalArgumentException(
          "Required argument \"appName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAppName() {
    return (String) arguments.get("appName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The guard means arguments without an entry produce an empty bundle rather than one holding a
    // null string.
    if (arguments.containsKey("appName")) {
      String appName = (String) arguments.get("appName");
      __result.putString("appName", appName);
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
    BannedUserFragmentArgs that = (BannedUserFragmentArgs) object;
    // Compares key presence first, so an instance with no entry differs from one that has the key.
    if (arguments.containsKey("appName") != that.arguments.containsKey("appName")) {
      return false;
    }
    if (getAppName() != null
        ? !getAppName().equals(that.getAppName())
        : that.getAppName() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and mixes in the name's hash. For example, a null name gives 31 * 1 + 0 = 31.
    result = 31 * result + (getAppName() != null ? getAppName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BannedUserFragmentArgs{"
        + "appName="
        + getAppName()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(BannedUserFragmentArgs original) {
      // Copies the entries, so edits through this builder leave the original arguments unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(String appName) {
      // The runtime check is needed because `@NonNull` is not enforced when the code runs.
      if (appName == null) {
        throw new IllegalArgumentException(
            "Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appName", appName);
    }

    @NonNull
    public BannedUserFragmentArgs build() {
      BannedUserFragmentArgs result = new BannedUserFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setAppName(@NonNull String appName) {
      if (appName == null) {
        throw new IllegalArgumentException(
            "Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appName", appName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAppName() {
      return (String) arguments.get("appName");
    }
  }
}
