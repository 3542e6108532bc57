/*
 * Builds YappBridgeNative objects for Dagger from a single Bus provider. Each get() takes a Bus
 * from the provider and passes it to newInstance, which calls the bridge's constructor. create and
 * the constructor only store the provider.
 */
package us.calravo.android.services;

import com.hwangjr.rxbus.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YappBridgeNative_Factory implements Factory<YappBridgeNative> {
  private final Provider<Bus> busProvider;

  public YappBridgeNative_Factory(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  @Override
  public YappBridgeNative get() {
    return newInstance(busProvider.get());
  }

  public static YappBridgeNative_Factory create(Provider<Bus> busProvider) {
    return new YappBridgeNative_Factory(busProvider);
  }

  public static YappBridgeNative newInstance(Bus bus) {
    return new YappBridgeNative(bus);
  }
}
