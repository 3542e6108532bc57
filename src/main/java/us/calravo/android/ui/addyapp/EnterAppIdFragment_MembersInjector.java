/*
 * Fills an EnterAppIdFragment's injected fields by asking each Provider for a value on every
 * injectMembers call. Whether the same Store or Session comes back each time depends on how the
 * providers are bound.
 */
package us.calravo.android.ui.addyapp;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.data.Session;
import us.calravo.android.data.Store;

/**
 * Dagger members injector for EnterAppIdFragment. It sets the store and session fields from
 * their providers each time injectMembers runs.
 */
public final class EnterAppIdFragment_MembersInjector implements MembersInjector<EnterAppIdFragment> {
  /**
   * Read on each injection, not cached here.
   */
  private final Provider<Store> storeProvider;

  private final Provider<Session> sessionProvider;

  public EnterAppIdFragment_MembersInjector(Provider<Store> storeProvider,
      Provider<Session> sessionProvider) {
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<EnterAppIdFragment> create(Provider<Store> storeProvider,
      Provider<Session> sessionProvider) {
    return new EnterAppIdFragment_MembersInjector(storeProvider, sessionProvider);
  }

  @Override
  public void injectMembers(EnterAppIdFragment instance) {
    // The store is set before the session; each value comes from a fresh get() call.
    injectStore(instance, storeProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  public static void injectStore(EnterAppIdFragment instance, Store store) {
    // A direct field write, so the fragment's store field cannot be private.
    instance.store = store;
  }

  public static void injectSession(EnterAppIdFragment instance, Session session) {
    instance.session = session;
  }
}
