/*
 * Supplies WelcomePagerActivity's SharedPreferences. injectMembers takes a value from the provider
 * stored at construction and passes it to injectSharedPreferences, which writes the activity's
 * public field directly. The static setter can also be called on its own with a SharedPreferences
 * obtained elsewhere.
 */
package us.calravo.android.ui.welcome;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomePagerActivity_MembersInjector implements MembersInjector<WelcomePagerActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public WelcomePagerActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<WelcomePagerActivity> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new WelcomePagerActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(WelcomePagerActivity instance) {  
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(WelcomePagerActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
