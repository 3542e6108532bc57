/*
 * Fills the typefaceManager field inherited by a SecondWelcomeFragment. injectMembers gets a
 * TypefaceManager from the stored provider and passes it to the base class injector's static
 * setter, since this subclass declares no injected fields itself.
 */
package us.calravo.android.ui.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.ui.fonts.TypefaceManager;

public final class SecondWelcomeFragment_MembersInjector implements MembersInjector<SecondWelcomeFragment> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public SecondWelcomeFragment_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<SecondWelcomeFragment> create(Provider<TypefaceManager> typefaceManagerProvider) {
    return new SecondWelcomeFragment_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(SecondWelcomeFragment instance) {  
    YappWelcomeFragment_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());
  }
}
