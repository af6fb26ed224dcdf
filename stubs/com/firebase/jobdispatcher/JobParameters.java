// Stand-in for Firebase JobDispatcher's JobParameters (not served): what a scheduled job carries.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    Bundle getExtras();

    JobTrigger getTrigger();
}
