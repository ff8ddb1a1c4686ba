package `is`.spatula.pos.core.locale

import java.time.ZoneId
import java.util.Currency
import java.util.Locale

/** The store's locale, timezone and currency, parsed from the backend's strings. */
data class StoreLocale(val locale: Locale, val timezone: ZoneId, val currency: Currency) {
    companion object {
        val Default = StoreLocale(Locale.forLanguageTag("en-AU"), ZoneId.of("Australia/Sydney"), Currency.getInstance("AUD"))

        /** Values that do not parse fall back to [Default]'s. */
        fun fromApi(locale: String, timezone: String, currency: String) = StoreLocale(
            Locale.forLanguageTag(locale).takeIf { it.language.isNotEmpty() } ?: Default.locale,
            runCatching { ZoneId.of(timezone) }.getOrDefault(Default.timezone),
            runCatching { Currency.getInstance(currency) }.getOrDefault(Default.currency),
        )
    }
}
