package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import gbis.gbandroid.ui.profile.ProfileActivity;
import gbis.gbandroid.ui.profile.leaderboard.LeaderboardActivity;
import gbis.gbandroid.ui.win.achievements.AchievementsActivity;
import gbis.gbandroid.ui.win.achievements.AchievementsDetailsActivity;
import gbis.gbandroid.ui.win.wingas.WinGasActivity;

/** The injectors of the older achievements, win-gas, profile and leaderboard screens (GbActivity asks the application to inject each). */
@Module
public abstract class AchievementsWinGasModule {

    @Provides @IntoMap @ClassKey(AchievementsActivity.class)
    static AndroidInjector.Factory<?> achievementsActivity(MembersInjector<AchievementsActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(AchievementsDetailsActivity.class)
    static AndroidInjector.Factory<?> achievementsDetailsActivity(MembersInjector<AchievementsDetailsActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(WinGasActivity.class)
    static AndroidInjector.Factory<?> winGasActivity(MembersInjector<WinGasActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ProfileActivity.class)
    static AndroidInjector.Factory<?> profileActivity(MembersInjector<ProfileActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(LeaderboardActivity.class)
    static AndroidInjector.Factory<?> leaderboardActivity(MembersInjector<LeaderboardActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }
}
