/*
 * Dagger factory that gets the delegate from a SimpleWebServicesModule. Calls to get,
 * provideInstance and the proxy all end in the module's provides method, so each get builds a new
 * wrapper.
 */
package com.solbetor.mobile.webservices.simplewebservices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SimpleWebServicesModule_ProvidesSimpleWebServicesDelegateFactory implements Factory<SimpleWebServiceDelegate> {
  /**
   * Kept so that every get call reaches the same module.
   */
  private final SimpleWebServicesModule module;

  public SimpleWebServicesModule_ProvidesSimpleWebServicesDelegateFactory(
      SimpleWebServicesModule module) {
    this.module = module;
  }

  @Override
  public SimpleWebServiceDelegate get() {
    return provideInstance(module);
  }

  public static SimpleWebServiceDelegate provideInstance(SimpleWebServicesModule module) {
    return proxyProvidesSimpleWebServicesDelegate(module);
  }

  public static SimpleWebServicesModule_ProvidesSimpleWebServicesDelegateFactory create(
      SimpleWebServicesModule module) {
    return new SimpleWebServicesModule_ProvidesSimpleWebServicesDelegateFactory(module);
  }

  public static SimpleWebServiceDelegate proxyProvidesSimpleWebServicesDelegate(
      SimpleWebServicesModule instance) {
    // Throws NullPointerException with this message if the module returns null, because the
    // provides method is not marked nullable.
    return Preconditions.checkNotNull(
        instance.providesSimpleWebServicesDelegate(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
