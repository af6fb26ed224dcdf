/*
 * Puts enrolment's screen and its pages into Dagger's map of injectors keyed by class. The
 * activity's injector is a subcomponent whose bindings build the presenter from the graph and the
 * activity. Each page view's injector does nothing, and the bank linking activity's injector fills
 * its two fields by hand.
 */
package com.solbetor.mobile.savings.enrollment;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.LiveDataManager;
import com.solbetor.mobile.common.di.AuthenticationDelegate;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.MappingsManagerDelegate;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.feature.PayUnenrolledFeature;
import com.solbetor.mobile.common.utils.CameraPermissionManager;
import com.solbetor.mobile.common.utils.WalletDataHolder;
import com.solbetor.mobile.savings.enrollment.flow.EnrollmentStep;
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;
import unnamed.MobileOrchestrationQueryProvider;

/**
 * membership enrolment's screen. Its presenter takes the activity in each of its roles (view, lifecycle, action
 * buttons, network progress, analytics source, results, view models), the pay program the feature gate offers and the
 * intent's two flags; the view model's factory is set before the screen's creation reaches the presenter.
 */
@Module(subcomponents = EnrollmentModule.EnrollmentActivityInjector.class)
public abstract class EnrollmentModule {
    /**
     * AndroidInjection of an EnrollmentActivity looks up this key and uses the subcomponent's
     * factory, so the activity's injection runs the bindings in EnrollmentBindings.
     */
    @Binds @IntoMap @ClassKey(EnrollmentActivity.class)
    abstract AndroidInjector.Factory<?> enrollmentActivity(EnrollmentActivityInjector.Factory factory);

    // the content pages (their views take nothing from the graph)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.enrollment.flow.ContentStepView.class)
    static AndroidInjector.Factory<?> contentStepView() {
        // The outer lambda is the factory's create and the inner one is the injector's inject. It
        // is empty, so injecting the view succeeds but sets no field.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.enrollment.flow.ContentStepView>) view -> instance -> { };
    }

    // review's details, the name's page and the bank page (their presenters are set by the pager)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.enrollment.flow.review.ReviewStepView.class)
    static AndroidInjector.Factory<?> reviewStepView() {
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.enrollment.flow.review.ReviewStepView>) view -> instance -> { };
    }

    /**
     * EnrollmentPagerAdapter gives this view an EditNamePresenter over the screen's shared view
     * model.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.enrollment.flow.editname.EditNameStepView.class)
    static AndroidInjector.Factory<?> editNameStepView() {
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.enrollment.flow.editname.EditNameStepView>) view -> instance -> { };
    }

    /**
     * The adapter's bankStepPresenter function, applied to the new BankStepView, supplies this
     * view's presenter.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.enrollment.flow.bank.BankStepView.class)
    static AndroidInjector.Factory<?> bankStepView() {
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.enrollment.flow.bank.BankStepView>) view -> instance -> { };
    }

    // the shipping address page and its form (their presenters are set by the pager)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.enrollment.flow.address.AddressStepView.class)
    static AndroidInjector.Factory<?> addressStepView() {
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.enrollment.flow.address.AddressStepView>) view -> instance -> { };
    }

    /**
     * The adapter finds this form inside AddressStepView by its id and hands both views to
     * addressPresenters.
     */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.components.addressform.AddressFormView.class)
    static AndroidInjector.Factory<?> addressFormView() {
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.components.addressform.AddressFormView>) view -> instance -> { };
    }

    // Plaid's bank linking page the bank page's instant verification opens (Link's client name: the app's)
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.savings.enrollment.flow.bank.plaidiav.PlaidIavActivity.class)
    static AndroidInjector.Factory<?> plaidIavActivity(javax.inject.Provider<com.solbetor.mobile.common.di.IntentDelegate> intents) {
        // The Provider is read at each injection, not when the map is built, so each activity
        // instance gets the value current at its injection.
        return (AndroidInjector.Factory<com.solbetor.mobile.savings.enrollment.flow.bank.plaidiav.PlaidIavActivity>) activity -> instance -> {
            instance.analytics = intents.get();
            // The presenter takes the activity itself and the app's name string, read from the
            // activity's resources.
            instance.presenter = new com.solbetor.mobile.savings.enrollment.flow.bank.plaidiav.PlaidIavPresenter(instance,
                    instance.getString(gbis.gbandroid.R.string.app_name));
        };
    }

    /**
     * Dagger builds one subcomponent per injected EnrollmentActivity. The activity passed to
     * create is bound into it, which lets the presenter's binding take it as a parameter.
     */
    @Subcomponent(modules = EnrollmentBindings.class)
    public interface EnrollmentActivityInjector extends AndroidInjector<EnrollmentActivity> {
        /**
         * The body is empty because create(EnrollmentActivity) comes from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EnrollmentActivity> {
        }
    }

    @Module
    public abstract static class EnrollmentBindings {
        /**
         * There is no scope, so every request for EnrollmentPresenter in this subcomponent builds
         * a new one.
         */
        @Provides
        static EnrollmentPresenter presenter(EnrollmentActivity activity, DataManagerDelegate data, MappingsManagerDelegate mappings,
                WalletDataHolder wallet, MobileOrchestrationQueryProvider orchestration, LiveDataManager liveData,
                AnalyticsDelegate analytics, WalletUtilsDelegate walletUtils, CameraPermissionManager camera, CrashReporter crashes,
                MemberQueryProvider members, AuthenticationDelegate authentication, EnrollmentViewModelFactory factory) {
            // The bank edit page is built here from the activity's strings and handed to the
            // presenter.
            EnrollmentStep.EditBank editBank = EnrollmentMapper.INSTANCE.toEditBankStep(activity);
            // The activity fills seven of the parameters. Both intent flags default to false when
            // the extra is missing, so a launch without extras means neither flag is set.
            EnrollmentPresenter presenter = new EnrollmentPresenter(activity, activity, PayUnenrolledFeature.Companion.get(), data,
                    mappings, wallet, activity, editBank, activity, orchestration, liveData, activity, analytics, walletUtils, camera,
                    crashes, members, authentication,
                    activity.getIntent().getBooleanExtra("arg_is_linking_new_bank", false),
                    activity.getIntent().getBooleanExtra("arg_is_continue_enrollment", false), activity, activity);
            // EnrollmentViewModelFactory has an @Inject no-argument constructor, so Dagger
            // supplies it without a binding of its own.
            presenter.factory = factory;
            return presenter;
        }
    }
}
