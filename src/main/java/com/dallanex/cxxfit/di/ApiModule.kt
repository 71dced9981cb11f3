/*
 * Builds one singleton Retrofit over an OkHttp client and creates each API interface from it.
 * Interceptors run in the order they are added: the optional server rewrite, then two BASIC
 * logging interceptors, one on the library's default logger and one on Logcat. Every provider
 * receives the same Retrofit, so all APIs share its base URL, Gson converter and 10-second
 * connect, read and write timeouts.
 */
package com.dallanex.cxxfit.di

import android.util.Log
import com.dallanex.cxxfit.base.api.DeviceApi
import com.dallanex.cxxfit.base.api.DownloadApi
import com.dallanex.cxxfit.base.api.ExerciseApi
import com.dallanex.cxxfit.base.api.LoginApi
import com.dallanex.cxxfit.base.api.UserInfoApi
import com.dallanex.cxxfit.config.ServiceConfig
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApiModule {

    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit {
        val debugInterceptor = HttpLoggingInterceptor()
        debugInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val logInterceptor = HttpLoggingInterceptor { message ->
            Log.i("OkHttp", "OkHttp: $message")
        }
        // BASIC logs only request and response lines, never headers or bodies. Every API here,
        // DownloadApi included, shares this client.
        logInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // If SERVER_OVERRIDE is null or does not parse as an http(s) URL, toHttpUrlOrNull yields
        // null and no rewrite interceptor is added.
        val okBuilder = OkHttpClient.Builder()
        // With the `cxxfit.server` property set, every request (the absolute devicesInfo URL and
        // downloads included) goes to that server's scheme, host and port. Added first, so the
        // log shows the rewritten URL.
        ServiceConfig.SERVER_OVERRIDE?.toHttpUrlOrNull()?.let { server ->
            okBuilder.addInterceptor { chain ->
                val url = chain.request().url.newBuilder()
                    .scheme(server.scheme).host(server.host).port(server.port).build()
                // Only scheme, host and port change; path, query, method, headers and body carry
                // over through newBuilder.
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
        }
        val okClient: OkHttpClient = okBuilder
            .addInterceptor(debugInterceptor)
            .addInterceptor(logInterceptor)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        // Retrofit requires BASE_URL to be an HTTP URL whose path ends in '/', or build throws;
        // relative endpoint paths resolve against it.
        val retrofit =
            Retrofit.Builder()
                .baseUrl(ServiceConfig.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit
    }

    @Provides
    @Singleton
    fun provideLoginApi(retrofit: Retrofit): LoginApi {
        return retrofit.create(LoginApi::class.java)
    }

    @Provides
    @Singleton
    fun provideDeviceApi(retrofit: Retrofit): DeviceApi {
        return retrofit.create(DeviceApi::class.java)
    }

    @Provides
    @Singleton
    fun provideUserInfoApi(retrofit: Retrofit): UserInfoApi {
        return retrofit.create(UserInfoApi::class.java)
    }

    @Provides
    @Singleton
    fun provideExerciseApi(retrofit: Retrofit): ExerciseApi {
        return retrofit.create(ExerciseApi::class.java)
    }

    /**
     * Because the client is shared, downloads are also bound by the 10-second read timeout between
     * received bytes.
     */
    @Provides
    @Singleton
    fun provideDownloadApi(retrofit: Retrofit): DownloadApi {
        return retrofit.create(DownloadApi::class.java)
    }

}
