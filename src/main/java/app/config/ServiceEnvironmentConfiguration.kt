package app.config

/**
 * Configuration of the backend API environment.
 *
 * @property baseUrl URL of the API gateway.
 * @property adsBaseUrl URL of the ads service.
 * @property analyticsBaseUrl URL of the analytics service.
 * @property type Type of the environment, e.g. PROD.
 * @property staticContentBaseUrl URL of the static content service.
 */
public data class ServiceEnvironmentConfiguration(
    val baseUrl: String = error("required"),
    val adsBaseUrl: String = error("required"),
    val analyticsBaseUrl: String = error("required"),
    val type: String = error("required"),
    val staticContentBaseUrl: String = error("required"),
) {
    /**
     * Every constructor default calls error("required"), so leaving out any argument throws
     * IllegalStateException at construction. The defaults only force callers to pass all five
     * values. These presets pass every argument, so they build without error. They are created
     * once, when the companion object is first used. Their type values are DEV, PPE and PROD.
     */
    public companion object {
        /** Default development environment. */
        public val devEnvironment: ServiceEnvironmentConfiguration = ServiceEnvironmentConfiguration(
            baseUrl = "https://develop.platform-api.example",
            adsBaseUrl = "https://a.dev.ads-service.example",
            analyticsBaseUrl = "https://events.dev.content-service.example",
            type = "DEV",
            staticContentBaseUrl = "https://assets.dev.content-service.example/assets",
        )

        /** Default pre-production environment. */
        public val preprodEnvironment: ServiceEnvironmentConfiguration = ServiceEnvironmentConfiguration(
            baseUrl = "https://preprod.platform-api.example",
            adsBaseUrl = "https://a.ppe.ads-service.example",
            analyticsBaseUrl = "https://events.ppe.content-service.example",
            type = "PPE",
            staticContentBaseUrl = "https://assets.ppe.content-service.example/assets",
        )

        /** Default production environment. */
        public val prodEnvironment: ServiceEnvironmentConfiguration = ServiceEnvironmentConfiguration(
            baseUrl = "https://prod.platform-api.example",
            adsBaseUrl = "https://a.ads-service.example",
            analyticsBaseUrl = "https://events.content-service.example",
            type = "PROD",
            staticContentBaseUrl = "https://assets.content-service.example/assets",
        )
    }
}
