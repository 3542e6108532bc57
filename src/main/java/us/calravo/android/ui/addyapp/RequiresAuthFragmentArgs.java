/*
 * Holds the two required string arguments, appName and yappTokenId, and converts them to and from
 * a Bundle or a SavedStateHandle. Both static readers throw IllegalArgumentException when a key is
 * absent or its value is null, so an instance they return has both values set. The Builder starts
 * from an existing instance or from the two strings, lets either be replaced, and build copies its
 * map into a new instance. toBundle and toSavedStateHandle write back only the keys present, in a
 * form the matching reader accepts.
 */
package us.calravo.android.ui.addyapp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RequiresAuthFragmentArgs implements NavArgs {
  /**
   * Maps argument name to value; instances come only from the static readers or Builder.build.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the static readers, which fill the map themselves.
   */
  private RequiresAuthFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private RequiresAuthFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later Builder changes do not reach an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static RequiresAuthFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RequiresAuthFragmentArgs __result = new RequiresAuthFragmentArgs();
    // Setting the class loader before reading lets the Bundle unparcel its contents with this
    // app's classes.
    bundle.setClassLoader(RequiresAuthFragmentArgs.class.getClassLoader());
    // containsKey separates a missing key, which raises the missing-argument error, from a key
    // stored with null, which raises the non-null error; for example a Bundle holding only
    // appName="Notes" passes this block and then fails on yappTokenId.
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
  public static RequiresAuthFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RequiresAuthFragmentArgs __result = new RequiresAuthFragmentArgs();
    // Same checks as fromBundle; the value from SavedStateHandle.get is assigned to a String, so a
    // stored value of another type throws ClassCastException.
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
  public String getAppName() {
    // Non-null for any instance from the readers or the Builder, since each path that stores the
    // value rejects null.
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
    // Keys are written only if present; a valid instance has both, so the result reads back
    // through fromBundle unchanged.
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
    // Same shape as toBundle but into a new SavedStateHandle, which fromSavedStateHandle can read
    // back.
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
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RequiresAuthFragmentArgs that = (RequiresAuthFragmentArgs) object;
    // Compares presence and then value for each key; unlike the action classes, no action id is
    // involved.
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
    // Uses the same two fields in the same order as equals, with 0 for an absent value, so equal
    // args hash alike.
    result = 31 * result + (getAppName() != null ? getAppName().hashCode() : 0);
    result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RequiresAuthFragmentArgs{"
        + "appName=" + getAppName()
        + ", yappTokenId=" + getYappTokenId()
        + "}";
  }

  /**
   * Each setter validates its value as it is stored, so build itself does no checks and never
   * throws.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull RequiresAuthFragmentArgs original) {
      // Copies the original's entries, so changes through this Builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String appName, @NonNull String yappTokenId) {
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
    public RequiresAuthFragmentArgs build() {
      // The constructor copies the map, so one Builder can produce several independent instances.
      RequiresAuthFragmentArgs result = new RequiresAuthFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setAppName(@NonNull String appName) {
      if (appName == null) {
        throw new IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appName", appName);
      return this;
    }

    @NonNull
    public Builder setYappTokenId(@NonNull String yappTokenId) {
      if (yappTokenId == null) {
        throw new IllegalArgumentException("Argument \"yappTokenId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @NonNull
    public String getAppName() {
      // Returns the value as it stands in the builder, reflecting the latest setter call.
      return (String) arguments.get("appName");
    }

    @NonNull
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }
  }
}
