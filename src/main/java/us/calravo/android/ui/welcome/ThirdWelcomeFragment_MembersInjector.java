/*
 * Fills the typefaceManager field that ThirdWelcomeFragment inherits from YappWelcomeFragment.
 * injectMembers pulls one TypefaceManager from the provider kept since construction and passes it
 * to the base class injector's static setter, which does the assignment.
 */
package us.calravo.android.ui.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.ui.fonts.TypefaceManager;

public final class ThirdWelcomeFragment_MembersInjector implements MembersInjector<ThirdWelcomeFragment> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public ThirdWelcomeFragment_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<ThirdWelcomeFragment> create(Provider<TypefaceManager> typefaceManagerProvider) {
    return new ThirdWelcomeFragment_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(ThirdWelcomeFragment instance) {  
    YappWelcomeFragment_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());
  }
}
