package app.shoppingcart.di

import app.di9.Qualifiers
import app.shoppingcart.data.CartRemoteDataSource
import cartimpl.DefaultCartRemoteDataSource
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppersAddressApi
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppingCartApi
import org.koin.core.module.Module
import org.koin.dsl.module

class ShoppingCartModules {
  /**
   * Both APIs below are singletons and are built with the requester registered under the
   * shopper-account-authorized qualifier, so their calls go out through that one provider.
   */
  fun modules(): List<Module> = listOf(
    module {
      single<ShoppingCartApi> {
        ShoppingCartApi(
          provider = get(qualifier = Qualifiers.zalteVoAuthorizedRequesterQualifier),
          httpClient = get(),
          flowCollector = get()
        )
      }

      single<ShoppersAddressApi> {
        ShoppersAddressApi(
          provider = get(qualifier = Qualifiers.zalteVoAuthorizedRequesterQualifier),
          httpClient = get(),
          flowCollector = get()
        )
      }

      // Both APIs are resolved by type, so this needs the two singletons above.
      single<CartRemoteDataSource> {
        DefaultCartRemoteDataSource(
          cartApi = get(),
          shopperAddressApi = get()
        )
      }
    }
  )
}
