package unnamed;

import com.solbetor.mobile.common.di.AppComponent;

import dagger.Component;
import gbis.gbandroid.ui.home.sections.challenges.ChallengesContainer;

/** The older home challenges card's graph on the app's (Dagger makes {@code DaggerChallengesComponent}). */
@HomeCardScope
@Component(dependencies = AppComponent.class, modules = ChallengesModule.class)
public interface ChallengesComponent {
    void inject(ChallengesContainer container);
}
