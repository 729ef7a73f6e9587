/*
 * Provides Hilt with one ApiService for the singleton component, made by Retrofit with Gson
 * conversion against baseUrl().
 */
package network

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The system property "baseUrl", else the stand-in server on this machine.
fun baseUrl(): String = System.getProperty("baseUrl", "http://localhost:8088/")

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    // baseUrl() is read once, when the singleton is first built. Retrofit rejects a base URL whose
    // path does not end in /.
    @Provides
    @Singleton
    fun provideApiService(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
