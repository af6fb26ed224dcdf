/*
 * Binds a LeaderboardActivity's views by wrapping the target, finder and source in a
 * LeaderboardActivityUnbinder, which it returns for later unbinding.
 */
package gbis.gbandroid.ui.profile.leaderboard;

import butterknife.Unbinder;

import unnamed.LeaderboardActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class LeaderboardActivity_ViewBinder implements ViewBinder<LeaderboardActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, LeaderboardActivity target, Object source) {
    return new LeaderboardActivityUnbinder<>(target, finder, source);
  }
}
