package app.di2

import app.auth.ShopperIdAuthRemoteDataSourceImpl
import shopperauth.ShopperIdAuthRemoteDataSource
import com.caltano.platform.swiftlyservice.consumer.api.DefaultApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WrapperFactory : Function2<Scope, ParametersHolder, ShopperIdAuthRemoteDataSource> {
    //[ShopperIdAuthRemoteDataSource]
    override fun invoke(scope: Scope, params: ParametersHolder): ShopperIdAuthRemoteDataSource {
        // Reuses the single DefaultApi, so this data source and ZalteVoApi use the same
        // base URL.
        val defaultApi = scope.get<DefaultApi>()
        return ShopperIdAuthRemoteDataSourceImpl(defaultApi)
    }
}
