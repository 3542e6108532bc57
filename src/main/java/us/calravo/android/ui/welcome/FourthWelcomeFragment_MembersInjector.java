/*
 * Fills the typefaceManager field of a FourthWelcomeFragment. It takes a TypefaceManager from the
 * held provider and passes it to YappWelcomeFragment_MembersInjector's static setter, because the
 * field is declared on the base class and this subclass adds no injected fields of its own.
 */
package us.calravo.android.ui.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.ui.fonts.TypefaceManager;

public final class FourthWelcomeFragment_MembersInjector implements MembersInjector<FourthWelcomeFragment> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public FourthWelcomeFragment_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<FourthWelcomeFragment> create(Provider<TypefaceManager> typefaceManagerProvider) {
    return new FourthWelcomeFragment_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(FourthWelcomeFragment instance) {  
    YappWelcomeFragment_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());
  }
}
