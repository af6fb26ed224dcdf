package unnamed;

import dagger.Module;
import dagger.Provides;

/** The older home's win-gas card's graph: its presenter, on the card as its view. */
@Module
public class WinGasHomeModule {
    private final WinGasHomeView view;

    public WinGasHomeModule(WinGasHomeView view) {
        this.view = view;
    }

    @Provides
    WinGasHomePresenter presenter() {
        return new WinGasHomePresenter(view);
    }
}
