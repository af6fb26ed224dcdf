/*
 * Supplies the configuration Koin modules as a one-element list holding the default provider
 * module.
 */
package com.selrator.sdk.config;

import com.selrator.sdk.config.default_.DefaultConfigurationProviderKt;

import org.koin.core.module.Module;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ModulesKt {
   private static final Module fetchConfigModule() {
      return DefaultConfigurationProviderKt.fetchDefaultConfigurationProvider();
   }

   @NotNull
   public static final List<Module> fetchConfigurationModules() {
      // Calls fetchConfigModule each time, so the provider function runs on every request for the
      // list.
      return CollectionsKt.listOf(fetchConfigModule());
   }
}
