/*
 * Reports whether this app's own process is at foreground importance. It scans ActivityManager's
 * running processes for one whose name equals the application's processName.
 */
package app.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppForegroundChecker {
  private final Context context;

  public AppForegroundChecker(Context context) {
    this.context = context;
  }

  public boolean isAppForeground() {
    final ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

    // Stops at the first name match and returns that process's importance test.
    for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
      if (runningAppProcess.processName.equals(context.getApplicationInfo().processName)) {
        return runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
      }
    }

    // Reached when no listed process carries the app's process name.
    return false;
  }
}
