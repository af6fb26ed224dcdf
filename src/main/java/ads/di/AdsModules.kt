package ads.di

import ads.ScreenDataSource
import ads.ScreenRepository
import ads3.AdImpressor
import ads3.AdsViewModel
import ads3.DefaultAdImpressor
import app.batch.BatchSubmitter
import app.batch.UrlBatchSubmitter
import app.config.ConfigProvider
import app.contextholder.ScreenDataSourceImpl
import app.contextholder.ScreenRepositoryImpl
import app.di9.Qualifiers
import app.http.HttpClient
import com.caltano.platform.presentation.ads.DefaultAdsViewModel
import com.caltano.platform.swiftlyservice.ads.api.DefaultApi
import flow.FlowCollector as HttpSettings
import flow.OperationWrapper as ApiContext
import org.koin.core.module.Module
import org.koin.dsl.module

open class AdsModules {
  /**
   * This is open so subclasses can replace or extend the module list.
   */
  open val modules: List<Module> get() = listOf(module(false) {

    // Each definition is a singleton in the root scope
    single<DefaultApi> {
          // the one HTTP client (the module's `httpClientQualifier` is in no file; its Json has that qualifier)
          val client = get<HttpClient>()
          // baseUrl is read when this singleton is built, so later config changes do not reach an
          // existing DefaultApi.
          val baseUrl = get<ConfigProvider>().getServiceEnvironmentConfig().adsBaseUrl
          val settings = get<HttpSettings>()
          val context = get<ApiContext>(Qualifiers.userContextRequesterQualifier)
          DefaultApi(context, client, false, settings, baseUrl, false)
    }

    single<ScreenDataSource> {
          ScreenDataSourceImpl(
            get<ConfigProvider>(),
            get<DefaultApi>()
          )
    }

    // The repository depends on ScreenDataSource, which in turn depends on DefaultApi, so all
    // three must be in this module or already loaded.
    single<ScreenRepository> {
          ScreenRepositoryImpl(
            get<ScreenDataSource>()
          )
    }

    // the screens' ad slots: the placement from the ad interactor, its images read from their URLs
    single<BatchSubmitter> { UrlBatchSubmitter(get(Qualifiers.ioDispatcherQualifier)) }
    single<AdImpressor> { DefaultAdImpressor(get()) }
    factory<AdsViewModel> { DefaultAdsViewModel(get(Qualifiers.viewModelDispatcherQualifier), get(), get(), get(), get()) }

  })
}
