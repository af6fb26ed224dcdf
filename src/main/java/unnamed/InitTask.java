package unnamed;

/** The init-task base the current version's tasks name: the queue's task in common.entities.init. */
public abstract class InitTask extends com.solbetor.mobile.common.entities.init.InitTask {
    protected InitTask(boolean hardFail, AnalyticsDelegate delegate) {
        super(hardFail, delegate);
    }
}
