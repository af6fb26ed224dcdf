package com.solbetor.mobile.init;

import com.solbetor.mobile.common.entities.init.InitTask;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;
import com.solbetor.mobile.init.ui.PlayServicesAvailability;
import gbis.gbandroid.init.tasks.PlayServicesInitTask;
import java.util.Set;
import javax.inject.Named;
import unnamed.AnalyticsDelegate;

/**
 * The four init queues InitPresenter runs, filled with the init tasks in the build. Tasks run once, so each set is
 * built anew for each init (unscoped). Tasks of parts not yet in the build join their queue with their part.
 */
@Module
public abstract class InitTasksModule {
    @Multibinds @Named("fireAndForgetTaskSet")
    abstract Set<InitTask> fireAndForgetTaskSet();

    @Multibinds @Named("preInitQueueTaskSet")
    abstract Set<InitTask> preInitQueueTaskSet();

    @Multibinds @Named("mainInitQueueTaskSet")
    abstract Set<InitTask> mainInitQueueTaskSet();

    @Multibinds @Named("postInitQueueTaskSet")
    abstract Set<InitTask> postInitQueueTaskSet();

    @Provides @IntoSet @Named("preInitQueueTaskSet")
    static InitTask playServices(PlayServicesAvailability availability, AnalyticsDelegate analyticsDelegate) {
        return new PlayServicesInitTask(availability, analyticsDelegate);
    }
}
