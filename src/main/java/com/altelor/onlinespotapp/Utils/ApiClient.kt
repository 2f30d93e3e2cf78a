package com.altelor.onlinespotapp.Utils

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the app's HTTP API. On Android, Retrofit delivers the callbacks
 * on the main thread.
 */
object ApiClient {

    /**
     * The API server's address: the one setting, taken from the "onlinespot.api" system property
     * when a run gives it.
     */
    var baseUrl: String = System.getProperty("onlinespot.api", "http://localhost:8080/")

    /**
     * A new Retrofit is built per call, so a later baseUrl change applies to services built after
     * it. Retrofit requires baseUrl to end in "/".
     */
    fun <T> buildService(service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
}
