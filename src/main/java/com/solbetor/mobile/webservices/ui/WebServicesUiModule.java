/*
 * Adds two activity-keyed entries to the graph's map of AndroidInjector factories, so an activity
 * injected through that map gets the factory for its own class. SimpleBridgeActivity's entry is a
 * subcomponent factory: creating it binds the activity instance, and SimpleBridgeBindings builds
 * its analytics source, URL and view model from that instance. FakeResponseChooserActivity's entry
 * builds no graph and runs that activity's members injection from the parent graph. Both nested
 * binding classes route every provision through one shared instance of a Kotlin module class.
 * BridgedWebBindings is installed by BridgedWebComponent and works from the view that component
 * binds.
 */
package com.solbetor.mobile.webservices.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleCoroutineScope;

import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebComponent;
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebDelegate;
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebModule;
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebScope;
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView;
import com.solbetor.mobile.webservices.ui.bridgedweb.activity.SimpleBridgeActivity;
import com.solbetor.mobile.webservices.ui.bridgedweb.activity.SimpleBridgeModule;
import com.solbetor.mobile.webservices.ui.bridgedweb.activity.SimpleBridgeViewModel;
import com.solbetor.mobile.webservices.ui.bridgedweb.activity.SimpleBridgeViewModelFactory;

import javax.inject.Named;

import com.solbetor.mobile.webservices.ui.fakeserver.FakeResponseChooserActivity;

import dagger.Binds;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsSource;

/**
 * The data part's screens in the graph: the bridged web screen (its own graph, with the activity) and the
 * bridged web view's. The bindings are the Kotlin modules' (SimpleBridgeModule, BridgedWebModule), reached
 * from Java: Dagger makes a module's factories only from Java sources here (no kapt).
 */
@Module(subcomponents = {WebServicesUiModule.SimpleBridgeActivityInjector.class, BridgedWebComponent.class})
public abstract class WebServicesUiModule {
    // Binds the subcomponent's factory under the activity's class. A SimpleBridgeActivity asking
    // to be injected then gets its own graph, with the bindings of SimpleBridgeBindings.
    @Binds @IntoMap @ClassKey(SimpleBridgeActivity.class)
    abstract AndroidInjector.Factory<?> simpleBridgeActivity(SimpleBridgeActivityInjector.Factory factory);

    @Provides @IntoMap @ClassKey(FakeResponseChooserActivity.class)
    static AndroidInjector.Factory<?> fakeResponseChooserActivity(MembersInjector<FakeResponseChooserActivity> injector) {
        // The cast gives the lambda its target type. Its create ignores the instance it is given
        // and returns an injector whose inject runs members injection, so the activity's @Inject
        // fields come only from bindings in the parent graph.
        return (AndroidInjector.Factory<FakeResponseChooserActivity>) instance -> injector::injectMembers;
    }

    // AndroidInjector.Factory's create binds the activity as an instance. That is how every
    // @Provides method below can take SimpleBridgeActivity as a parameter.
    @Subcomponent(modules = SimpleBridgeBindings.class)
    public interface SimpleBridgeActivityInjector extends AndroidInjector<SimpleBridgeActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SimpleBridgeActivity> {
        }
    }

    @Module
    public static final class SimpleBridgeBindings {
        private static final SimpleBridgeModule MODULE = new SimpleBridgeModule();

        @Provides
        static AnalyticsSource analyticsSource(SimpleBridgeActivity activity) {
            return MODULE.providesAnalyticsSource(activity);
        }

        @Provides @Named("url") @Nullable
        static String url(SimpleBridgeActivity activity) {
            return MODULE.providesUrl(activity);
        }

        @Provides
        static SimpleBridgeViewModel viewModel(SimpleBridgeActivity activity, SimpleBridgeViewModelFactory factory) {
            return MODULE.providesViewModel(activity, factory);
        }
    }

    @Module
    public static final class BridgedWebBindings {
        private static final BridgedWebModule MODULE = new BridgedWebModule();

        /**
         * Scoped, so each BridgedWebComponent, and therefore each view, builds one lifecycle scope
         * and reuses it. The delegate below is unscoped and is asked of the module again on every
         * request.
         */
        @Provides @BridgedWebScope
        static LifecycleCoroutineScope lifecycleScope(BridgedWebView view) {
            return MODULE.providesLifecycleScope(view);
        }

        @Provides
        static BridgedWebDelegate delegate(BridgedWebView view) {
            return MODULE.providesBridgedWebDelegate(view);
        }
    }
}
