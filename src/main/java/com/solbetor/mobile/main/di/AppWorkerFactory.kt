/*
 * WorkManager worker factory that builds exactly three worker classes by matching the requested
 * class name. It wires each one with objects from the app's Dagger graph, plus query providers
 * created on the spot. The Trips and QuoteRedirected workers each get their own new
 * TripsQueryProvider over the same data manager delegate.
 */
package com.solbetor.mobile.main.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.utils.TripsConsentWorker
import com.solbetor.mobile.common.utils.UrbanAirshipUtils
import com.solbetor.mobile.common.webservices.trips.QuoteRedirectedWorker
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.mobile.webservices.StreamingStartupManager
import com.solbetor.mobile.onboarding.locationprimer.CuebiqConsentWorker
import unnamed.IdentityQueryProvider

/**
 * Builds the workers that take more than a context and their parameters, from the app's graph; null for the
 * others, which WorkManager then builds itself.
 */
class AppWorkerFactory : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        // The graph is read on every call, so the app component has to be available whenever
        // WorkManager builds a worker.
        val graph = AppComponent.getInstance()
        // Keys are fully qualified class names, as WorkManager records them when work is enqueued.
        // A renamed worker class no longer matches here and falls through to null.
        return when (workerClassName) {
            CuebiqConsentWorker::class.java.name -> CuebiqConsentWorker(appContext, workerParameters, IdentityQueryProvider(),
                graph.dataManagerDelegate, UrbanAirshipUtils(), graph.crashReporter)
            TripsConsentWorker::class.java.name -> TripsConsentWorker(appContext, workerParameters,
                TripsQueryProvider(graph.dataManagerDelegate), graph.dataManagerDelegate, graph.crashReporter, StreamingStartupManager(appContext))
            QuoteRedirectedWorker::class.java.name -> QuoteRedirectedWorker(appContext, workerParameters,
                TripsQueryProvider(graph.dataManagerDelegate), graph.dataManagerDelegate, graph.crashReporter)
            else -> null
        }
    }
}
