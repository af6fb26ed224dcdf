/*
 * Provides the one shared NavigationConfig instance, and the private constructor stops other code
 * from creating more.
 */
package app.deals4;

import org.jetbrains.annotations.NotNull;

import app.nav.context.NavigationConfig;

public final class DealsSingleton implements NavigationConfig {
  @NotNull
  public static final DealsSingleton INSTANCE = new DealsSingleton();

  private DealsSingleton() {
  }
}
