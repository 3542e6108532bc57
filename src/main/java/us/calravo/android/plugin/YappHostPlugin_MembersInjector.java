/*
 * Fills the four injected fields of a YappHostPlugin: host service, splash cache, event bus and
 * session. The constructor and create only hold the providers. injectMembers asks each provider
 * for one value when it runs and passes it to the matching static setter, in the order host,
 * cache, bus, session. The setters assign package-visible fields directly with no null check, so a
 * single field can also be set without the others.
 */
package us.calravo.android.plugin;

import com.hwangjr.rxbus.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.cache.SplashCache;
import us.calravo.android.data.Session;
import us.calravo.android.services.YappHost;

public final class YappHostPlugin_MembersInjector implements MembersInjector<YappHostPlugin> {
  private final Provider<YappHost> yappHostProvider;

  private final Provider<SplashCache> splashCacheProvider;

  private final Provider<Bus> busProvider;

  private final Provider<Session> sessionProvider;

  public YappHostPlugin_MembersInjector(
      Provider<YappHost> yappHostProvider,
      Provider<SplashCache> splashCacheProvider,
      Provider<Bus> busProvider,
      Provider<Session> sessionProvider) {
    this.yappHostProvider = yappHostProvider;
    this.splashCacheProvider = splashCacheProvider;
    this.busProvider = busProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<YappHostPlugin> create(
      Provider<YappHost> yappHostProvider,
      Provider<SplashCache> splashCacheProvider,
      Provider<Bus> busProvider,
      Provider<Session> sessionProvider) {
    return new YappHostPlugin_MembersInjector(
        yappHostProvider, splashCacheProvider, busProvider, sessionProvider);
  }

  @Override
  public void injectMembers(YappHostPlugin instance) {
    injectYappHost(instance, yappHostProvider.get());
    injectSplashCache(instance, splashCacheProvider.get());
    injectBus(instance, busProvider.get());
    // The session set here is the same object sendRequireIdentityResult later checks, so whether
    // it reflects a new login depends on what this provider returns.
    injectSession(instance, sessionProvider.get());
  }

  public static void injectYappHost(YappHostPlugin instance, YappHost yappHost) {
    instance.yappHost = yappHost;
  }

  public static void injectSplashCache(YappHostPlugin instance, SplashCache splashCache) {
    instance.splashCache = splashCache;
  }

  public static void injectBus(YappHostPlugin instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectSession(YappHostPlugin instance, Session session) {
    instance.session = session;
  }
}
