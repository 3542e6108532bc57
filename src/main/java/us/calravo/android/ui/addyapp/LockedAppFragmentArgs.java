/*
 * Carries the two required navigation arguments, app name and token id, as strings in a map keyed
 * by their names. fromBundle and fromSavedStateHandle check that each key is present and non-null
 * and throw IllegalArgumentException otherwise, so an instance they return holds both. toBundle
 * and toSavedStateHandle write the entries back under the same keys, and Builder copies or sets
 * them with the same null checks before building a new instance from its map.
 */
package us.calravo.android.ui.addyapp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LockedAppFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  private LockedAppFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private LockedAppFragmentArgs(HashMap argumentsMap) {
    // The entries are copied, so later Builder setter calls do not change an instance that was
    // already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LockedAppFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LockedAppFragmentArgs __result = new LockedAppFragmentArgs();
    // The class loader is set before any key is read, so values are unparcelled with this class's
    // loader.
    bundle.setClassLoader(LockedAppFragmentArgs.class.getClassLoader());
    // Presence and nullness are checked separately and give different messages: one for a missing
    // key, another for a key mapped to null.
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

  @NonNull
  @SuppressWarnings("unchecked")
  public static LockedAppFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LockedAppFragmentArgs __result = new LockedAppFragmentArgs();
    // Follows the same rules and messages as fromBundle, without the class loader step.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAppName() {
    return (String) arguments.get("appName");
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
    // Each key is written only if present, under the same name the factories read, so the Bundle
    // can be passed back to fromBundle.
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
    SavedStateHandle __result = new SavedStateHandle();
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
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    LockedAppFragmentArgs that = (LockedAppFragmentArgs) object;
    // For each key, equality requires the same presence on both sides and then equal values, with
    // two nulls counting as equal.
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
    // Combines the two values with the usual 31 multiplier and uses 0 for a null; with both values
    // null the result is 31 * (31 * 1 + 0) + 0 = 961.
    result = 31 * result + (getAppName() != null ? getAppName().hashCode() : 0);
    result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LockedAppFragmentArgs{"
        + "appName=" + getAppName()
        + ", yappTokenId=" + getYappTokenId()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's entries, so setters change only the builder.
     */
    public Builder(@NonNull LockedAppFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String appName, @NonNull String yappTokenId) {
      // Each value is checked before it is stored, so a null app name throws before the token id
      // is looked at.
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
    public LockedAppFragmentArgs build() {
      // The constructor copies the builder's map, so the builder can keep being changed or reused
      // after build without affecting the result.
      LockedAppFragmentArgs result = new LockedAppFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setAppName(@NonNull String appName) {
      if (appName == null) {
        throw new IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appName", appName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setYappTokenId(@NonNull String yappTokenId) {
      if (yappTokenId == null) {
        throw new IllegalArgumentException("Argument \"yappTokenId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getAppName() {
      // Returns the current value, which may have been changed by setAppName since the builder was
      // made.
      return (String) arguments.get("appName");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }
  }
}
