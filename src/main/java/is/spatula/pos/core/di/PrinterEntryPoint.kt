/*
 * Gives code that cannot take constructor injection the printer, API service and End of Day print
 * preferences from Hilt's singleton component. Each Context extension property looks up the entry
 * point through applicationContext on every read. Any Context, whether an activity or a service,
 * therefore reaches the same app-wide component.
 */
package `is`.spatula.pos.core.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.preferences.EodPrintPreferences
import `is`.spatula.pos.core.printing.EscPosPrinter

/**
 * Exposes printer-related dependencies via a Hilt entry point.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PrinterEntryPoint {
    fun escPosPrinter(): EscPosPrinter
    fun apiService(): ApiService
    fun eodPrintPreferences(): EodPrintPreferences
}

/**
 * Nothing is cached here. Each access repeats the entry-point lookup and returns whatever the
 * singleton component provides.
 */
val Context.escPosPrinter: EscPosPrinter
    get() = EntryPointAccessors.fromApplication(applicationContext, PrinterEntryPoint::class.java).escPosPrinter()

val Context.printerApiService: ApiService
    get() = EntryPointAccessors.fromApplication(applicationContext, PrinterEntryPoint::class.java).apiService()

/**
 * The app's one End of Day print-section store, the one EscPosPrinter reads.
 */
val Context.eodPrintPreferences: EodPrintPreferences
    get() = EntryPointAccessors.fromApplication(applicationContext, PrinterEntryPoint::class.java).eodPrintPreferences()
