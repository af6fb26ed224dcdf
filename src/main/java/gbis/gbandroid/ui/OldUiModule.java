package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import gbis.gbandroid.ui.nag.RateUsNagActivity;
import gbis.gbandroid.GbWebViewActivity;
import gbis.gbandroid.ui.settings.AboutActivity;
import gbis.gbandroid.ui.settings.feedback.FeedbackActivity;
import gbis.gbandroid.ui.prizes.winners.WinnersActivity;
import gbis.gbandroid.ui.challenges.ChallengesListActivity;
import gbis.gbandroid.ui.prizes.ComingSoonActivity;
import gbis.gbandroid.ui.registration.FounderActivity;
import gbis.gbandroid.ui.login.FreshInstallActivity;

/** The older screens' injectors (GbActivity asks the application to inject each screen). */
@Module
public abstract class OldUiModule {

    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(RateUsNagActivity.class)
    static AndroidInjector.Factory<?> rateUsNagActivity(MembersInjector<RateUsNagActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FeedbackActivity.class)
    static AndroidInjector.Factory<?> feedbackActivity(MembersInjector<FeedbackActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(AboutActivity.class)
    static AndroidInjector.Factory<?> aboutActivity(MembersInjector<AboutActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(GbWebViewActivity.class)
    static AndroidInjector.Factory<?> gbWebViewActivity(MembersInjector<GbWebViewActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(WinnersActivity.class)
    static AndroidInjector.Factory<?> winnersActivity(MembersInjector<WinnersActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ChallengesListActivity.class)
    static AndroidInjector.Factory<?> challengesListActivity(MembersInjector<ChallengesListActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ComingSoonActivity.class)
    static AndroidInjector.Factory<?> comingSoonActivity(MembersInjector<ComingSoonActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FounderActivity.class)
    static AndroidInjector.Factory<?> founderActivity(MembersInjector<FounderActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FreshInstallActivity.class)
    static AndroidInjector.Factory<?> freshInstallActivity(MembersInjector<FreshInstallActivity> injector) {
        return injectorOf(injector);
    }
}
