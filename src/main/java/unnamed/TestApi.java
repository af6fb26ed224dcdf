package unnamed;

import javax.inject.Inject;

/** The test hooks GcmManager is handed (written from its one caller, which keeps nothing of it). */
public class TestApi {
    @Inject
    public TestApi() {
    }
}
