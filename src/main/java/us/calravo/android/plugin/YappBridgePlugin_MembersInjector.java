/*
 * Gives a YappBridgePlugin its event bus. injectMembers takes one Bus from the held provider at
 * injection time and assigns it through injectBus, which writes the package-visible field
 * directly.
 */
package us.calravo.android.plugin;

import com.hwangjr.rxbus.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YappBridgePlugin_MembersInjector implements MembersInjector<YappBridgePlugin> {
  private final Provider<Bus> busProvider;

  public YappBridgePlugin_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<YappBridgePlugin> create(Provider<Bus> busProvider) {
    return new YappBridgePlugin_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(YappBridgePlugin instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(YappBridgePlugin instance, Bus bus) {
    instance.bus = bus;
  }
}
