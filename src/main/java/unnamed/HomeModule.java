package unnamed;

import dagger.Module;
import dagger.Provides;

/** The older home screen's graph: its presenter, on the screen as its view. */
@Module
public class HomeModule {
    private final HomeView view;

    public HomeModule(HomeView view) {
        this.view = view;
    }

    @Provides
    HomePresenter presenter() {
        return new HomePresenter(view);
    }
}
