/*
 * Carries the three string arguments of the log-in screen (email, privateAppName, yappTokenId) in
 * one untyped map, filled either by reading a Bundle or SavedStateHandle or through the nested
 * Builder. The reading paths demand that every key be present and throw otherwise. The writing
 * paths, toBundle and toSavedStateHandle, copy back only the keys the map holds, so a round trip
 * keeps a null value as a present key. equals, hashCode and toString read through the typed
 * getters, and the Builder owns a separate map that is copied into each built object.
 */
package us.calravo.android.ui.auth;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LogInFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty; only the two static readers call this, and they put every key before
   * returning.
   */
  private LogInFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private LogInFragmentArgs(HashMap argumentsMap) {
    // Copies the entries instead of keeping the Builder's map, so setters called on the Builder
    // after build() do not change an object already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LogInFragmentArgs fromBundle(Bundle bundle) {
    LogInFragmentArgs __result = new LogInFragmentArgs();
    // Sets the loader the bundle uses when it unparcels its contents, before the first key lookup
    // causes that.
    bundle.setClassLoader(LogInFragmentArgs.class.getClassLoader());
    // Only presence is checked, not the value, so a bundle holding email mapped to null passes and
    // stores null. Keys are checked in the order email, privateAppName, yappTokenId, so when
    // several are absent the exception names the first of these.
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

  @NonNull
  @SuppressWarnings({"unchecked", "RestrictTo"})
  public static LogInFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LogInFragmentArgs __result = new LogInFragmentArgs();
    // Applies the same presence-only checks, key order and exceptions as fromBundle, reading from
    // the handle instead.
    if (savedStateHandle.contains("email")) {
      String email;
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

  @Nullable
  @SuppressWarnings("unchecked")
  public String getEmail() {
    // Returns null both when the key is absent and when it holds null; the cast relies on every
    // writer in this class storing only Strings.
    return (String) arguments.get("email");
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getPrivateAppName() {
    return (String) arguments.get("privateAppName");
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getYappTokenId() {
    return (String) arguments.get("yappTokenId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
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
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, so fromSavedStateHandle can read the result back under the same presence
    // rule.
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
    LogInFragmentArgs that = (LogInFragmentArgs) object;
    // Presence is compared before value, so an object lacking a key is not equal to one holding
    // that key mapped to null, even though both getters return null.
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
    // Hashes values only, not presence, which stays consistent with equals because equal objects
    // always have equal values. With all three values null: 31*1=31, 31*31=961, 961*31=29791.
    result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
    result = 31 * result + (getPrivateAppName() != null ? getPrivateAppName().hashCode() : 0);
    result = 31 * result + (getYappTokenId() != null ? getYappTokenId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Absent keys and null values both print as "null".
    return "LogInFragmentArgs{"
        + "email=" + getEmail()
        + ", privateAppName=" + getPrivateAppName()
        + ", yappTokenId=" + getYappTokenId()
        + "}";
  }

  /**
   * Mutable staging area for the arguments; both constructors leave all three keys in the map, so
   * every build() result has them, and each setter returns the builder for chaining.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(LogInFragmentArgs original) {
      // Copies the original's entries, so later setter calls leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Nulls are accepted and stored as present keys, so a result built this way still passes
     * fromBundle after toBundle.
     */
    public Builder(@Nullable String email, @Nullable String privateAppName,
        @Nullable String yappTokenId) {
      this.arguments.put("email", email);
      this.arguments.put("privateAppName", privateAppName);
      this.arguments.put("yappTokenId", yappTokenId);
    }

    @NonNull
    public LogInFragmentArgs build() {
      LogInFragmentArgs result = new LogInFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setEmail(@Nullable String email) {
      this.arguments.put("email", email);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPrivateAppName(@Nullable String privateAppName) {
      this.arguments.put("privateAppName", privateAppName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setYappTokenId(@Nullable String yappTokenId) {
      this.arguments.put("yappTokenId", yappTokenId);
      return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getPrivateAppName() {
      return (String) arguments.get("privateAppName");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getYappTokenId() {
      return (String) arguments.get("yappTokenId");
    }
  }
}
