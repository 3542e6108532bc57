package us.calravo.android.ui.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.ui.fonts.TypefaceManager;

/**
 * Fills the typefaceManager field that WelcomeFragment inherits. injectMembers gets one
 * TypefaceManager from the held provider and passes it to the static setter in
 * YappWelcomeFragment_MembersInjector, where that field is declared.
 */
public final class WelcomeFragment_MembersInjector implements MembersInjector<WelcomeFragment> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public WelcomeFragment_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<WelcomeFragment> create(Provider<TypefaceManager> typefaceManagerProvider) {
    return new WelcomeFragment_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(WelcomeFragment instance) {  
    YappWelcomeFragment_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());
  }
}
