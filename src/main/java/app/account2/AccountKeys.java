/*
 * Creates one ScopeKey from "shopper-account" at class load, and every getAccountKey call returns
 * that same instance.
 */
package app.account2;

import keyfactory.ScopeKeys;
import scope.ScopeKey;

import org.jetbrains.annotations.NotNull;

public final class AccountKeys {
  @NotNull
  private static final ScopeKey accountKey = ScopeKeys.create("shopper-account");

  @NotNull
  public static final ScopeKey getAccountKey() {
    return accountKey;
  }
}
