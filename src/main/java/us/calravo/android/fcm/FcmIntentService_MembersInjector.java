/*
 * Sets the db and session fields of an FcmIntentService from two providers; onMessageReceived
 * reads both fields, so they must be filled before any push arrives, which is why the service's
 * onCreate injects before calling super.onCreate.
 */
package us.calravo.android.fcm;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.data.Session;
import us.calravo.android.data.db.DatabaseHelper;

public final class FcmIntentService_MembersInjector implements MembersInjector<FcmIntentService> {
  private final Provider<DatabaseHelper> dbProvider;

  private final Provider<Session> sessionProvider;

  public FcmIntentService_MembersInjector(
      Provider<DatabaseHelper> dbProvider, Provider<Session> sessionProvider) {
    this.dbProvider = dbProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<FcmIntentService> create(
      Provider<DatabaseHelper> dbProvider, Provider<Session> sessionProvider) {
    return new FcmIntentService_MembersInjector(dbProvider, sessionProvider);
  }

  @Override
  public void injectMembers(FcmIntentService instance) {
    // Each injection asks its provider anew, so whether services share one DatabaseHelper or
    // Session depends on how those providers are scoped.
    injectDb(instance, dbProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  public static void injectDb(FcmIntentService instance, DatabaseHelper db) {
    instance.db = db;
  }

  public static void injectSession(FcmIntentService instance, Session session) {
    instance.session = session;
  }
}
