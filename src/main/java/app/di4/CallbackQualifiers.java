/*
 * Holds two Koin StringQualifier constants built from fixed strings. Each is exposed as a public
 * static field and through a matching static getter that returns that same instance.
 */
package app.di4;

import org.koin.core.qualifier.StringQualifier;

import org.jetbrains.annotations.NotNull;

public final class CallbackQualifiers {
  @NotNull
  public static final StringQualifier tokenQualifier = new StringQualifier("tokenCallbackQualifier");
  @NotNull
  public static final StringQualifier anonymousIdQualifier = new StringQualifier("anonymousIdCallbackQualifier");

  @NotNull
  public static final StringQualifier getAnonymousIdQualifier() {
    return anonymousIdQualifier;
  }

  @NotNull
  public static final StringQualifier getTokenQualifier() {
    return tokenQualifier;
  }
}
