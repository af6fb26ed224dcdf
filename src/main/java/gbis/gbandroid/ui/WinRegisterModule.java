package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import gbis.gbandroid.ui.win.registers.WinRegisterActivity;

/** old11: the injectors of the older screens brought in by old11 (GbActivity asks the application to inject each). */
@Module
public abstract class WinRegisterModule {

    @Provides @IntoMap @ClassKey(WinRegisterActivity.class)
    static AndroidInjector.Factory<?> winRegisterActivity(MembersInjector<WinRegisterActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }
}
