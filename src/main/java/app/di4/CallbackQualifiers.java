package app.di4;

import hh0.c_2;

import org.jetbrains.annotations.NotNull;

/**
 * Both qualifiers are created once, so each getter always returns the same instance.
 */
public final class CallbackQualifiers {
  @NotNull
  private static final c_2 tokenQualifier = new c_2("tokenCallbackQualifier");
  @NotNull
  private static final c_2 anonymousIdQualifier = new c_2("anonymousIdCallbackQualifier");

  @NotNull
  public static final c_2 getAnonymousIdQualifier() {
    return anonymousIdQualifier;
  }

  @NotNull
  public static final c_2 getTokenQualifier() {
    return tokenQualifier;
  }
}
