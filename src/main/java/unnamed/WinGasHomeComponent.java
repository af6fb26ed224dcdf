package unnamed;

import com.solbetor.mobile.common.di.AppComponent;

import dagger.Component;
import gbis.gbandroid.ui.home.sections.wingas.WinGasHomeContainer;

/** The win-gas card's graph on the app's (Dagger makes {@code DaggerWinGasHomeComponent}, which the card builds). */
@HomeCardScope
@Component(dependencies = AppComponent.class, modules = WinGasHomeModule.class)
public interface WinGasHomeComponent {
    void inject(WinGasHomeContainer container);
}
