package app.api

import app.network.ApiConfig

/**
 * Creates the one ApiService from ApiConfig.retrofit, on first use (ApiConfig.baseUrl must be set).
 */
object ApiFactory {
    /**
     * Kotlin's default lazy is synchronized, so racing first reads create one instance.
     */
    val service: ApiService by lazy { ApiConfig.retrofit.create(ApiService::class.java) }
}
