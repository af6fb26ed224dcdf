/*
 * Dagger subcomponent for one init run. Its factory binds the screen's Play services check, and
 * its four named accessors return the task sets that InitTasksModule fills, one set per init
 * queue.
 */
package com.solbetor.mobile.init;

import com.solbetor.mobile.common.entities.init.InitTask;
import com.solbetor.mobile.init.ui.PlayServicesAvailability;
import dagger.BindsInstance;
import dagger.Subcomponent;
import java.util.Set;
import javax.inject.Named;

/** One init's task sets; the init screen answers for Play services. */
@Subcomponent(modules = InitTasksModule.class)
public interface InitComponent {
    @Named("fireAndForgetTaskSet") Set<InitTask> fireAndForgetTaskSet();

    @Named("preInitQueueTaskSet") Set<InitTask> preInitQueueTaskSet();

    @Named("mainInitQueueTaskSet") Set<InitTask> mainInitQueueTaskSet();

    @Named("postInitQueueTaskSet") Set<InitTask> postInitQueueTaskSet();

    @Subcomponent.Factory
    interface Factory {
        /**
         * Each call builds a new component, so its unscoped sets hold new task instances.
         */
        InitComponent create(@BindsInstance PlayServicesAvailability playServicesAvailability);
    }
}
