package unnamed;

import com.solbetor.mobile.common.di.AppComponent;

import dagger.Component;
import gbis.gbandroid.ui.home.HomeController;

/** The older home screen's graph on the app's (Dagger makes {@code DaggerHomeComponent}, which the screen builds). */
@HomeCardScope
@Component(dependencies = AppComponent.class, modules = HomeModule.class)
public interface HomeComponent {
    void inject(HomeController controller);
}
