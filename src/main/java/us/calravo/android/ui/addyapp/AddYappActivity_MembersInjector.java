/*
 * Sets AddYappActivity's `session` field. It fetches a value from the stored provider on each
 * `injectMembers` call and assigns it directly through the static `injectSession`.
 */
package us.calravo.android.ui.addyapp;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.data.Session;

public final class AddYappActivity_MembersInjector
    implements MembersInjector<AddYappActivity> {
  private final Provider<Session> sessionProvider;

  public AddYappActivity_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<AddYappActivity> create(Provider<Session> sessionProvider) {
    return new AddYappActivity_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(AddYappActivity instance) {
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Injects dependency to {@link us.calravo.android.ui.addyapp.AddYappActivity#session}.
   */
  public static void injectSession(AddYappActivity instance, Session session) {
    instance.session = session;
  }
}
