package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;
import gbis.gbandroid.receivers.AuthenticationReceiver;

import java.util.Set;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.LiveDataManager;
import io.reactivex.Completable;

import unnamed.AuthenticationHandler;

/** The sign-in receiver's injector (DaggerBroadcastReceiver asks the application) and its handlers. */
@Module
public abstract class SignInReceiverModule {

    @Multibinds
    abstract Set<AuthenticationHandler> authenticationHandlers();

    /** The member's sign-in as the screens watch it (the drawer's header, the primary account): their id, blank once out. */
    @Provides @IntoSet
    static AuthenticationHandler loginState(LiveDataManager liveData, DataManagerDelegate session) {
        return new AuthenticationHandler() {
            @Override
            public Completable onLogin() {
                return Completable.fromAction(() -> { liveData.loginStateLiveData().postValue(session.getMemberId()); liveData.getPrimaryAccountLiveData().postValue(session.getMemberId()); });
            }

            @Override
            public Completable onLogout() {
                return Completable.fromAction(() -> { liveData.loginStateLiveData().postValue(""); liveData.getPrimaryAccountLiveData().postValue(""); });
            }
        };
    }

    @Provides @IntoMap @ClassKey(AuthenticationReceiver.class)
    static AndroidInjector.Factory<?> authenticationReceiver(MembersInjector<AuthenticationReceiver> injector) {
        return OldUiModule.injectorOf(injector);
    }
}
