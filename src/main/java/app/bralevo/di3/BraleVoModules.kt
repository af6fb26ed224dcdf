/*
 * Declares the Koin singletons for receipt scanning. The scanner API client is built from an
 * authorized-requester operation wrapper, the HTTP client and a flow collector. The remote lookup
 * wraps the data source, and the data source wraps the scanner API and a route API. Only the local
 * data source is built at startup; the others are built on first request.
 */
package app.bralevo.di3

import app.di.getSet
import app.di9.Qualifiers.clearablesQualifier
import app.di9.Qualifiers.zalteVoAuthorizedRequesterQualifier
import app.http.HttpClient
import com.caltano.platform.swiftlyservice.bralevo.api.ReceiptScannerApi
import com.caltano.platform.swiftlyservice.bralevo.api.ScanRoutesApi
import flow.FlowCollector
import flow.OperationWrapper
import org.koin.core.module.Module
import org.koin.dsl.module
import bralevo.DefaultBraleVoLocalDataSource
import bralevo.BraleVoDataSource
import bralevo.BraleVoRemoteDataSource
import bralevo.BraleVoRemoteDataSource2
import scansource.ReceiptScanLocalDataSource as BraleVoLocalDataSource
import remote.ReceiptScanRemoteSource as BraleVoRemoteLookup

/**
 * Subclasses may override modules() to return a different module list.
 */
open class BraleVoModules {
    open fun modules(): List<Module> {
        return listOf(
            module {
                // The OperationWrapper is selected by the authorized-requester qualifier.
                single { ReceiptScannerApi(get<OperationWrapper>(zalteVoAuthorizedRequesterQualifier), get<HttpClient>(), false, get<FlowCollector>()) }
                // Created eagerly and registered in the shared set of clearables
                single<BraleVoLocalDataSource>(createdAtStart = true) {
                    val localDataSource = DefaultBraleVoLocalDataSource("receipt-scan-anim")
                    getSet<Any>(clearablesQualifier).add(localDataSource)
                    localDataSource
                }
                single<BraleVoRemoteLookup> {
                    // Resolved when first requested, so declaring the BraleVoDataSource
                    // binding after this one is fine.
                    BraleVoRemoteDataSource2(get<BraleVoDataSource>())
                }
                // ScanRoutesApi has no binding in this module, so resolving this data source fails
                // unless another loaded module provides one.
                single<BraleVoDataSource> { BraleVoRemoteDataSource(get<ReceiptScannerApi>(), get<ScanRoutesApi>()) }
            },
        )
    }
}
