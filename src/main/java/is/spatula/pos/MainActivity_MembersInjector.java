/*
 * Sets two fields of a MainActivity, its theme preferences and its customer display manager, from
 * providers kept since construction. injectMembers takes a value from each provider and passes it
 * to a public static setter that writes the activity field directly, and either setter can also be
 * called alone to set one field.
 */
package is.spatula.pos;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.display.CustomerDisplayManager;
import is.spatula.pos.core.util.ThemePreferences;

/**
 * Injects the fields of {@link MainActivity}.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ThemePreferences> themePreferencesProvider;

  private final Provider<CustomerDisplayManager> customerDisplayManagerProvider;

  public MainActivity_MembersInjector(Provider<ThemePreferences> themePreferencesProvider,
      Provider<CustomerDisplayManager> customerDisplayManagerProvider) {
    this.themePreferencesProvider = themePreferencesProvider;
    this.customerDisplayManagerProvider = customerDisplayManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ThemePreferences> themePreferencesProvider,
      Provider<CustomerDisplayManager> customerDisplayManagerProvider) {
    return new MainActivity_MembersInjector(themePreferencesProvider, customerDisplayManagerProvider);
  }

  /**
   * Overload for javax.inject providers: each one is wrapped by Providers.asDaggerProvider, so
   * both create paths build the same injector.
   */
  public static MembersInjector<MainActivity> create(
      javax.inject.Provider<ThemePreferences> themePreferencesProvider,
      javax.inject.Provider<CustomerDisplayManager> customerDisplayManagerProvider) {
    return new MainActivity_MembersInjector(Providers.asDaggerProvider(themePreferencesProvider), Providers.asDaggerProvider(customerDisplayManagerProvider));
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // get() runs on every injection, so each call takes a fresh value from the binding; theme
    // preferences are written before the display manager.
    injectThemePreferences(instance, themePreferencesProvider.get());
    injectCustomerDisplayManager(instance, customerDisplayManagerProvider.get());
  }

  public static void injectThemePreferences(MainActivity instance,
      ThemePreferences themePreferences) {
    instance.themePreferences = themePreferences;
  }

  public static void injectCustomerDisplayManager(MainActivity instance,
      CustomerDisplayManager customerDisplayManager) {
    instance.customerDisplayManager = customerDisplayManager;
  }
}
