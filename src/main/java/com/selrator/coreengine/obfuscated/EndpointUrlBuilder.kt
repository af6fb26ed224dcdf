package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.remoteconfig.beans.Endpoint

object EndpointUrlBuilder {
    /**Helper method to build the complete api URL(including domainUrl and the endpoint URI configured for the service)
     * @param service  key of the endpoint in the remote configuration
     *
     * @return api URL String, or null when the service is empty or has no endpoint
     */
    fun buildUrl(service: String): String? {
        if (service.isEmpty()) {
            return null
        }
        // The endpoint is appended to the domain as is, so any separating slash must come from the
        // configured endpoint.
        val domainUrl = System.getProperty("selrator.engine.url") // setting: a local stand-in server
            ?: if (EngineEnvironment.isNotProduction) "https://api-staging.telematics.example" else "https://api.telematics.example"
        val endPointUrl = (RemoteConfigDataModel.remoteConfigurations.endpointsMap.get(service) as Endpoint?)?.path
        // A service missing from endpointsMap, or one with a null endpoint, yields null.
        endPointUrl?.let { return domainUrl + endPointUrl }
        return null
    }
}
