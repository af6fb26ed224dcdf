/*
 * Returns a view of the Default dispatcher that runs one task at a time; each call creates a
 * separate view.
 */
package app.analytics2;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class Bootstrap {
  @NotNull
  public static final CoroutineDispatcher getDefaultSession() {
    return Dispatchers.getDefault().limitedParallelism(1, null);
  }
}
