package unnamed

import androidx.lifecycle.LiveData

/** Content the mobile orchestration service places at a location of the app (e.g. STATION_DETAILS). */
interface HomeRepositoryDelegate {
    fun getAppLocationContent(appLocation: String): LiveData<AppLocationRecord>

    /** account: the cards the service placed (the good-luck modal's); none where the delegate keeps no cards. */
    fun getCards(): LiveData<List<AnalyticsEventRecord>> = androidx.lifecycle.MutableLiveData(emptyList())

    class AppLocationRecord(private val data: Data) {
        fun getData() = data

        class Data(private val content: String?) {
            fun getContent() = content
        }
    }
}
