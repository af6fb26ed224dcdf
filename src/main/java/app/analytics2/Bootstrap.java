package app.analytics2;

import org.jetbrains.annotations.NotNull;

import platform.config.ExecutorRegistry;
import platform.config.TaskExecutor;

public final class Bootstrap {
  @NotNull
  public static final TaskExecutor getDefaultSession() {
    // Nothing is cached: each call asks the shared registry again for a limitTo(1) executor.
    return ExecutorRegistry.shared().limitTo(1);
  }
}
