/*
 * Builds the search route api from a qualified requester, a second dependency resolved by type and
 * a named error handler.
 */
package search.di2

import com.caltano.platform.swiftlyservice.search.api.SearchRouteApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers.zalteVoAuthorizedRequesterQualifier

/**
 * Definition for search api
 */
@Suppress("FunctionNaming")
internal object SearchRouteApiDefinition : Function2<Scope, ParametersHolder, SearchRouteApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): SearchRouteApi = SearchRouteApi(
    scope.get(qualifier = zalteVoAuthorizedRequesterQualifier),
    scope.get(),
    errorHandler = scope.get(),
  )
}
