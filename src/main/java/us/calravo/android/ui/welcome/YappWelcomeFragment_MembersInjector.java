/*
 * Sets the typefaceManager field declared on YappWelcomeFragment. injectMembers takes an instance
 * from the held provider and passes it to injectTypefaceManager. The injectors for
 * FourthWelcomeFragment, SecondWelcomeFragment, ThirdWelcomeFragment and WelcomeFragment call that
 * same static setter, so these pages all fill the inherited field through one method.
 */
package us.calravo.android.ui.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.ui.fonts.TypefaceManager;

public final class YappWelcomeFragment_MembersInjector implements MembersInjector<YappWelcomeFragment> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public YappWelcomeFragment_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<YappWelcomeFragment> create(Provider<TypefaceManager> typefaceManagerProvider) {
    return new YappWelcomeFragment_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(YappWelcomeFragment instance) {  
    injectTypefaceManager(instance, typefaceManagerProvider.get());
  }

  public static void injectTypefaceManager(YappWelcomeFragment instance, TypefaceManager typefaceManager) {
    instance.typefaceManager = typefaceManager;
  }
}
