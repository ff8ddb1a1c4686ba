/*
 * Provides the app's networking singletons through Hilt: the device-session SharedPreferences, the
 * AuthInterceptor and the Retrofit-built ApiService. The json instance is a plain object property,
 * so safeApiCallSimple reads the same settings to decode error bodies.
 */
package `is`.spatula.pos.core.network

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import `is`.spatula.pos.BuildConfig
import `is`.spatula.pos.core.pairing.DeviceSession
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** Unknown keys are skipped and nulls/defaults left out of requests, as the models expect. */
    val json = Json {
        // Backend fields the models do not declare are skipped instead of failing decoding.
        ignoreUnknownKeys = true
        // Null properties are left out when encoding. Missing keys decode as null for nullable
        // fields.
        explicitNulls = false
        // A null for a non-null property with a default, or an unknown enum value, takes the
        // default instead of throwing.
        coerceInputValues = true
    }

    @Provides
    @Singleton
    @Named("device_session_prefs")
    fun provideDeviceSessionPrefs(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("device_session_prefs", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun provideAuthInterceptor(session: DeviceSession): AuthInterceptor = AuthInterceptor(session)

    /** Base URL from the `pos.apiBaseUrl` system property, else the build's `API_BASE_URL`. */
    @Provides
    @Singleton
    fun provideApiService(authInterceptor: AuthInterceptor): ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("pos.apiBaseUrl") ?: BuildConfig.API_BASE_URL)
        .client(OkHttpClient.Builder().addInterceptor(authInterceptor).build())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(ApiService::class.java)
}
