/*
 * Dagger factory for EmberAppConfigBuilder. Each get() reads the Context from its provider and
 * returns a new builder, while the static create and newInstance build the factory or the builder
 * directly.
 */
package us.calravo.android.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmberAppConfigBuilder_Factory implements Factory<EmberAppConfigBuilder> {
  private final Provider<Context> contextProvider;

  public EmberAppConfigBuilder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EmberAppConfigBuilder get() {
    return newInstance(contextProvider.get());
  }

  public static EmberAppConfigBuilder_Factory create(Provider<Context> contextProvider) {
    return new EmberAppConfigBuilder_Factory(contextProvider);
  }

  public static EmberAppConfigBuilder newInstance(Context context) {
    return new EmberAppConfigBuilder(context);
  }
}
