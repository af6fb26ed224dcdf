package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import gbis.gbandroid.ui.main.MainActivity;

/** The injector of the older main screen (GbActivity asks the application to inject it). */
@Module
public abstract class MainScreenModule {

    @Provides @IntoMap @ClassKey(MainActivity.class)
    static AndroidInjector.Factory<?> mainActivity(MembersInjector<MainActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }
}
