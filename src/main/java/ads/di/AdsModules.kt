package ads.di

import ads.ScreenDataSource
import ads.ScreenRepository
import app.api.ApiContext
import app.config.ConfigProvider
import app.contextholder.ScreenDataSourceImpl
import app.contextholder.ScreenRepositoryImpl
import app.di9.Qualifiers
import app.http.HttpClient
import app.http.HttpSettings
import com.caltano.platform.swiftlyservice.ads.api.DefaultApi
import org.koin.core.definition.Kind

open class AdsModules {
  /**
   * This is open so subclasses can replace or extend the module list.
   */
  open fun getModules(): List<fh0.a_2> = listOf(kh0.c_2.b(false) { module ->

    // Each definition is a singleton in the root scope
    val apiFactory = dh0.e_2(
      ah0.a_2<DefaultApi>(
        ih0.c_2.e.a(),
        DefaultApi::class,
        null,
        { scope: jh0.a_2, _: gh0.a_2 ->
          val client = scope.e<HttpClient>(HttpClient::class, Qualifiers.httpClientQualifier(), null)
          // baseUrl is read when this singleton is built, so later config changes do not reach an
          // existing DefaultApi.
          val baseUrl = scope.e<ConfigProvider>(ConfigProvider::class, null, null).getTextConfig().baseUrl()
          val settings = scope.e<HttpSettings>(HttpSettings::class, null, null)
          val context = scope.e<ApiContext>(ApiContext::class, null, null)
          DefaultApi(client, context, false, settings, baseUrl, false)
        },
        Kind.Singleton,
        emptyList()
      )
    )
    // Each definition goes through these same three calls in this order, and new definitions
    // should follow that sequence.
    module.f(apiFactory)
    if (module.e()) {
      module.g(apiFactory)
    }
    ah0.d_2(module, apiFactory)

    val dataSourceFactory = dh0.e_2(
      ah0.a_2<ScreenDataSource>(
        ih0.c_2.e.a(),
        ScreenDataSource::class,
        null,
        { scope: jh0.a_2, _: gh0.a_2 ->
          ScreenDataSourceImpl(
            scope.e<ConfigProvider>(ConfigProvider::class, null, null),
            scope.e<DefaultApi>(DefaultApi::class, null, null)
          )
        },
        Kind.Singleton,
        emptyList()
      )
    )
    module.f(dataSourceFactory)
    if (module.e()) {
      module.g(dataSourceFactory)
    }
    ah0.d_2(module, dataSourceFactory)

    // The repository depends on ScreenDataSource, which in turn depends on DefaultApi, so all
    // three must be in this module or already loaded.
    val repositoryFactory = dh0.e_2(
      ah0.a_2<ScreenRepository>(
        ih0.c_2.e.a(),
        ScreenRepository::class,
        null,
        { scope: jh0.a_2, _: gh0.a_2 ->
          ScreenRepositoryImpl(
            scope.e<ScreenDataSource>(ScreenDataSource::class, null, null)
          )
        },
        Kind.Singleton,
        emptyList()
      )
    )
    module.f(repositoryFactory)
    if (module.e()) {
      module.g(repositoryFactory)
    }
    ah0.d_2(module, repositoryFactory)

  })
}
