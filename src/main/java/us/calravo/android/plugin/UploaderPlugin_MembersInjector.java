/*
 * Fills the uploader and main coroutine scope fields of an UploaderPlugin. The constructor and
 * create just hold the two providers; injectMembers takes one value from each and assigns it
 * through the static setters, uploader first, then scope. The setters assign package-visible
 * fields directly with no null check, so a provider that returns null leaves its field null.
 */
package us.calravo.android.plugin;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.uploader.Uploader;
import us.calravo.android.util.MainCoroutineScope;

public final class UploaderPlugin_MembersInjector implements MembersInjector<UploaderPlugin> {
  private final Provider<Uploader> uploaderProvider;

  private final Provider<MainCoroutineScope> mainCoroutineScopeProvider;

  public UploaderPlugin_MembersInjector(
      Provider<Uploader> uploaderProvider,
      Provider<MainCoroutineScope> mainCoroutineScopeProvider) {
    this.uploaderProvider = uploaderProvider;
    this.mainCoroutineScopeProvider = mainCoroutineScopeProvider;
  }

  public static MembersInjector<UploaderPlugin> create(
      Provider<Uploader> uploaderProvider,
      Provider<MainCoroutineScope> mainCoroutineScopeProvider) {
    return new UploaderPlugin_MembersInjector(uploaderProvider, mainCoroutineScopeProvider);
  }

  @Override
  public void injectMembers(UploaderPlugin instance) {
    // Values are fetched when injection runs, not when this injector is built, so one injector can
    // fill many plugins.
    injectUploader(instance, uploaderProvider.get());
    injectMainCoroutineScope(instance, mainCoroutineScopeProvider.get());
  }

  public static void injectUploader(UploaderPlugin instance, Uploader uploader) {
    instance.uploader = uploader;
  }

  public static void injectMainCoroutineScope(
      UploaderPlugin instance, MainCoroutineScope mainCoroutineScope) {
    instance.mainCoroutineScope = mainCoroutineScope;
  }
}
