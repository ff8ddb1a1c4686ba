/*
 * Builds DeviceSession objects from SharedPreferences taken from the stored provider. A new
 * session is constructed on every get call.
 */
package is.spatula.pos.core.pairing;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DeviceSession_Factory implements Factory<DeviceSession> {
  private final Provider<SharedPreferences> prefsProvider;

  public DeviceSession_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public DeviceSession get() {
    return newInstance(prefsProvider.get());
  }

  /**
   * Accepts a javax.inject provider and adapts it with Providers.asDaggerProvider. The overload
   * below takes a Dagger provider unchanged.
   */
  public static DeviceSession_Factory create(javax.inject.Provider<SharedPreferences> prefsProvider) {
    return new DeviceSession_Factory(Providers.asDaggerProvider(prefsProvider));
  }

  public static DeviceSession_Factory create(Provider<SharedPreferences> prefsProvider) {
    return new DeviceSession_Factory(prefsProvider);
  }

  public static DeviceSession newInstance(SharedPreferences prefs) {
    return new DeviceSession(prefs);
  }
}
