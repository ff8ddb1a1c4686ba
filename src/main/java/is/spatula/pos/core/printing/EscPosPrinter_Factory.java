/*
 * Assembles EscPosPrinter objects from eight dependencies: store info, the Bluetooth, USB and
 * Sunmi internal printer objects, the menu ingredients repository, the PrepDocketPreferences and
 * EodPrintPreferences objects, and the API service. Each dependency is held as its own provider
 * field and is resolved only when get runs. get asks every provider in turn and passes the results
 * to newInstance in the order the constructor expects. Both create overloads end in the same
 * constructor, and the javax.inject one wraps each provider first.
 */
package is.spatula.pos.core.printing;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.preferences.EodPrintPreferences;
import is.spatula.pos.core.preferences.PrepDocketPreferences;

public final class EscPosPrinter_Factory implements Factory<EscPosPrinter> {
  private final Provider<StoreInfoRepository> storeInfoProvider;

  /**
   * The Bluetooth, USB and Sunmi internal printer providers are all resolved on every get. This
   * factory does not choose among them; it hands all three to the printer.
   */
  private final Provider<BluetoothPrinterTransport> bluetoothPrinterProvider;

  private final Provider<UsbPrinterTransport> usbPrinterProvider;

  private final Provider<SunmiInternalPrinter> sunmiInternalPrinterProvider;

  private final Provider<MenuIngredientsRepository> menuIngredientsRepositoryProvider;

  private final Provider<PrepDocketPreferences> prepDocketPrefsProvider;

  private final Provider<EodPrintPreferences> eodPrintPrefsProvider;

  private final Provider<ApiService> apiProvider;

  public EscPosPrinter_Factory(Provider<StoreInfoRepository> storeInfoProvider,
      Provider<BluetoothPrinterTransport> bluetoothPrinterProvider,
      Provider<UsbPrinterTransport> usbPrinterProvider,
      Provider<SunmiInternalPrinter> sunmiInternalPrinterProvider,
      Provider<MenuIngredientsRepository> menuIngredientsRepositoryProvider,
      Provider<PrepDocketPreferences> prepDocketPrefsProvider,
      Provider<EodPrintPreferences> eodPrintPrefsProvider, Provider<ApiService> apiProvider) {
    this.storeInfoProvider = storeInfoProvider;
    this.bluetoothPrinterProvider = bluetoothPrinterProvider;
    this.usbPrinterProvider = usbPrinterProvider;
    this.sunmiInternalPrinterProvider = sunmiInternalPrinterProvider;
    this.menuIngredientsRepositoryProvider = menuIngredientsRepositoryProvider;
    this.prepDocketPrefsProvider = prepDocketPrefsProvider;
    this.eodPrintPrefsProvider = eodPrintPrefsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public EscPosPrinter get() {
    // Arguments resolve left to right, storeInfo first and api last. For example, if the store
    // info provider throws, none of the remaining seven providers is asked and no printer is
    // built.
    return newInstance(storeInfoProvider.get(), bluetoothPrinterProvider.get(), usbPrinterProvider.get(), sunmiInternalPrinterProvider.get(), menuIngredientsRepositoryProvider.get(), prepDocketPrefsProvider.get(), eodPrintPrefsProvider.get(), apiProvider.get());
  }

  /**
   * Use this overload when the dependencies come as javax.inject providers. Each of the eight is
   * wrapped by Providers.asDaggerProvider before construction, in the same order as the
   * parameters.
   */
  public static EscPosPrinter_Factory create(
      javax.inject.Provider<StoreInfoRepository> storeInfoProvider,
      javax.inject.Provider<BluetoothPrinterTransport> bluetoothPrinterProvider,
      javax.inject.Provider<UsbPrinterTransport> usbPrinterProvider,
      javax.inject.Provider<SunmiInternalPrinter> sunmiInternalPrinterProvider,
      javax.inject.Provider<MenuIngredientsRepository> menuIngredientsRepositoryProvider,
      javax.inject.Provider<PrepDocketPreferences> prepDocketPrefsProvider,
      javax.inject.Provider<EodPrintPreferences> eodPrintPrefsProvider,
      javax.inject.Provider<ApiService> apiProvider) {
    return new EscPosPrinter_Factory(Providers.asDaggerProvider(storeInfoProvider), Providers.asDaggerProvider(bluetoothPrinterProvider), Providers.asDaggerProvider(usbPrinterProvider), Providers.asDaggerProvider(sunmiInternalPrinterProvider), Providers.asDaggerProvider(menuIngredientsRepositoryProvider), Providers.asDaggerProvider(prepDocketPrefsProvider), Providers.asDaggerProvider(eodPrintPrefsProvider), Providers.asDaggerProvider(apiProvider));
  }

  /**
   * Takes Dagger providers unchanged and passes them to the constructor in parameter order.
   */
  public static EscPosPrinter_Factory create(Provider<StoreInfoRepository> storeInfoProvider,
      Provider<BluetoothPrinterTransport> bluetoothPrinterProvider,
      Provider<UsbPrinterTransport> usbPrinterProvider,
      Provider<SunmiInternalPrinter> sunmiInternalPrinterProvider,
      Provider<MenuIngredientsRepository> menuIngredientsRepositoryProvider,
      Provider<PrepDocketPreferences> prepDocketPrefsProvider,
      Provider<EodPrintPreferences> eodPrintPrefsProvider, Provider<ApiService> apiProvider) {
    return new EscPosPrinter_Factory(storeInfoProvider, bluetoothPrinterProvider, usbPrinterProvider, sunmiInternalPrinterProvider, menuIngredientsRepositoryProvider, prepDocketPrefsProvider, eodPrintPrefsProvider, apiProvider);
  }

  /**
   * Builds a new printer directly from ready values, and get delegates here. A change to the
   * printer's constructor must be mirrored in this method, in get, in both create overloads and in
   * the field list.
   */
  public static EscPosPrinter newInstance(StoreInfoRepository storeInfo,
      BluetoothPrinterTransport bluetoothPrinter, UsbPrinterTransport usbPrinter,
      SunmiInternalPrinter sunmiInternalPrinter,
      MenuIngredientsRepository menuIngredientsRepository, PrepDocketPreferences prepDocketPrefs,
      EodPrintPreferences eodPrintPrefs, ApiService api) {
    return new EscPosPrinter(storeInfo, bluetoothPrinter, usbPrinter, sunmiInternalPrinter, menuIngredientsRepository, prepDocketPrefs, eodPrintPrefs, api);
  }
}
