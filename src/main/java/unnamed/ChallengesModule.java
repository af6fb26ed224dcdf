package unnamed;

import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServiceWrapper;

import dagger.Module;
import dagger.Provides;

/** The older home challenges card's graph: its presenter, on the card as its view, the session and web services. */
@Module
public class ChallengesModule {
    private final ChallengesView view;

    public ChallengesModule(ChallengesView view) {
        this.view = view;
    }

    @Provides
    ChallengesPresenter presenter() {
        return new ChallengesPresenter(view, AppComponent.getInstance().getDataManagerDelegate(), new SimpleWebServiceWrapper());
    }
}
