/*
 * Builds the entry point to the REST API: makeRemoteService(isDebug) assembles a logging
 * interceptor, an OkHttp client and a Gson instance. It then hands the client and Gson to Retrofit
 * to generate a RemoteService. Each call builds a new client and service, so callers that want one
 * shared connection pool should keep the result.
 */
package app.remote

import app.network2.DateDeserializer
import app.network2.HeaderInterceptor
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {


    /**
     * Interceptors run in the order they are added, so HeaderInterceptor adds its headers before
     * the logger sees the request; this is why the logger redacts them. Connects and reads each
     * time out after 15 seconds.
     */
    private fun makeOkHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        return OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
    }

    private fun makeGson(): Gson {
        // Lenient parsing tolerates slightly malformed JSON. camelCase Kotlin fields map to
        // snake_case keys, so eventId pairs with event_id. Every Date field goes through
        // DateDeserializer.
        return GsonBuilder()
                .setLenient()
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    }

    /**
     * Create an instance of Retrofit object
     */
    private fun makeRemoteService(okHttpClient: OkHttpClient, gson: Gson): RemoteService {
        // The base URL must end with '/' so relative endpoint paths append to it. The system
        // property api.base.url, when set, points the app at another server.
        return Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url") ?: "https://service.example/v1/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(RemoteService::class.java)
    }

    private fun makeLoggingInterceptor(isDebug: Boolean): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // Keep credentials out of the HTTP log
        logging.redactHeader("X-Safer-Token")
        logging.redactHeader("X-Safer-Api-Key")
        return logging
    }

    fun makeRemoteService(isDebug: Boolean): RemoteService {
        return makeRemoteService(makeOkHttpClient(makeLoggingInterceptor(isDebug)), makeGson())
    }
}
