/*
 * Lists three build types, DEBUG, STAGING and RELEASE, in declaration order.
 */
package com.selrator.sdk.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ConfigurationBuildType {
   DEBUG,
   STAGING,
   RELEASE;

   /**
    * Built once from values(), so getEntries returns the same list on each call.
    */
   private static final EnumEntries<ConfigurationBuildType> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<ConfigurationBuildType> getEntries() {
      return $ENTRIES;
   }
}
