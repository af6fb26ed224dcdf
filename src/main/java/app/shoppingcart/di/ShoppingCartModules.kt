/*
 * Registers a Koin module with the two shopping cart API clients and a remote data source built on
 * them. Each binding is a single, so one shared instance serves every get() for that type.
 */
package app.shoppingcart.di

import app.di9.Qualifiers
import cartdata.CartRemoteDataSource
import cartimpl.DefaultCartRemoteDataSource
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppersAddressApi
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppingCartApi
import org.koin.core.module.Module
import org.koin.dsl.module

class ShoppingCartModules {
  fun modules(): List<Module> = listOf(
    module {
      // Both clients use the configuration bound under the same qualifier. The HTTP client and
      // error handler are resolved by type alone.
      single<ShoppingCartApi> {
        ShoppingCartApi(
          configuration = get(qualifier = Qualifiers.zalteVoAuthorizedRequesterQualifier),
          httpClient = get(),
          errorHandler = get()
        )
      }

      single<ShoppersAddressApi> {
        ShoppersAddressApi(
          configuration = get(qualifier = Qualifiers.zalteVoAuthorizedRequesterQualifier),
          httpClient = get(),
          errorHandler = get()
        )
      }

      single<CartRemoteDataSource> {
        DefaultCartRemoteDataSource(
          shoppingCartApi = get(),
          shoppersAddressApi = get()
        )
      }
    }
  )
}
