package com.selrator.sdk.config;

public final class R {
   private R() {
   }

   public static final class string {
      public static final int module_name = 2131952353;

      private string() {
      }
   }
}
