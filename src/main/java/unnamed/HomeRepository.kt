package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The home screen's content repository, handed to the screens that show its content. */
interface HomeRepository {
    /** Details: the flows the orchestration service records (e.g. directions sessions); none while it holds no content. */
    fun getRoutes(): LiveData<List<AnalyticsEventRecord>> = MutableLiveData()
}
