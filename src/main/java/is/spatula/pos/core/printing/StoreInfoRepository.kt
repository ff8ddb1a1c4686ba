/*
 * Builds StoreInfo by merging settings fetched through ApiService with the session's name and
 * locale, and fills blank or missing values with Australian defaults. getStoreInfo holds a mutex
 * while it checks and refreshes the cache, so fetches never overlap. invalidate zeroes the
 * timestamp under the same lock to force a refetch.
 */
package `is`.spatula.pos.core.printing

import `is`.spatula.pos.core.locale.StoreLocale
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.pairing.DeviceSession
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Cached assembler of StoreInfo. Store settings (currency, country, timezone)
 * are refetched once the 5-min TTL has expired.
 */
@Singleton
class StoreInfoRepository @Inject constructor(
  private val api: ApiService,
  private val session: DeviceSession,
) {
  data class StoreInfo(
    val name: String,
    val currency: String,
    val country: String,
    val locale: String,
    val timezone: String,
  )

  private val mutex = Mutex()

  private var cachedAt: Long = 0L
  private var cachedCurrency: String? = null
  private var cachedCountry: String? = null
  private var cachedTimezone: String? = null

  companion object {
    private const val TTL_MS = 5 * 60 * 1000L // 5 min
  }

  suspend fun getStoreInfo(): StoreInfo {
    mutex.withLock {
      val now = System.currentTimeMillis()
      // A cachedAt of 0 means no fetch has been recorded; otherwise settings are refetched once
      // 300,000 ms have passed.
      if (cachedAt == 0L || now - cachedAt >= TTL_MS) {
        val r = safeApiCallSimple { api.getSettings() }
        val data = r.data
        if (r.success && data != null) {
          cachedCurrency = data.currency
          cachedCountry = data.country
          cachedTimezone = data.timezone
          cachedAt = now
        } else {
          // A failed first fetch still stamps the time, so defaults are served until the TTL
          // expires; after a success, a failure keeps the old timestamp and retries on the next
          // call.
          if (cachedAt == 0L) cachedAt = now
        }
      }
      return StoreInfo(
        name = session.storeName ?: "",
        currency = cachedCurrency?.takeIf { it.isNotBlank() } ?: "AUD",
        country = cachedCountry?.takeIf { it.isNotBlank() } ?: "AU",
        locale = session.storeLocale?.takeIf { it.isNotBlank() } ?: "en-AU",
        timezone = cachedTimezone?.takeIf { it.isNotBlank() } ?: "Australia/Sydney",
      )
    }
  }

  /** StoreLocale built from the current StoreInfo. */
  suspend fun getStoreLocale(): StoreLocale {
    val info = getStoreInfo()
    return StoreLocale.fromApi(info.locale, info.timezone, info.currency)
  }

  /** Force the next call to refetch. */
  suspend fun invalidate() {
    mutex.withLock { cachedAt = 0L }
  }
}
