/*
 * Immutable external event carrying a single boolean flag, with equality, hashing and the text
 * form depending only on that flag.
 */
package app.deals4;

import org.jetbrains.annotations.NotNull;

import app.events.ExternalEvent;

public final class RestrictedDealsStart implements ExternalEvent {
  private final boolean shouldShowEAIVSuccess;

  public RestrictedDealsStart(boolean shouldShowEAIVSuccess) {
    this.shouldShowEAIVSuccess = shouldShowEAIVSuccess;
  }

  public final boolean getShouldShowEAIVSuccess() {
    return shouldShowEAIVSuccess;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Null fails this check, and because the class is final, no subclass instance can be equal.
    if (!(o instanceof RestrictedDealsStart)) return false;
    final RestrictedDealsStart other = (RestrictedDealsStart) o;
    return shouldShowEAIVSuccess == other.shouldShowEAIVSuccess;
  }

  @Override
  public int hashCode() {
    // Equal flags give equal hashes, so only two distinct hash values can ever arise.
    return Boolean.hashCode(shouldShowEAIVSuccess);
  }

  @NotNull
  @Override
  public String toString() {
    return "RestrictedDealsStart(shouldShowEAIVSuccess=" + shouldShowEAIVSuccess + ")";
  }
}
