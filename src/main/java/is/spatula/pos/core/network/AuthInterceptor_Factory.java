/*
 * Supplies AuthInterceptor instances built around a DeviceSession taken from the stored provider.
 * get resolves the session on every call and hands it to newInstance, which calls the constructor
 * directly, so each get yields a new interceptor.
 */
package is.spatula.pos.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.pairing.DeviceSession;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<DeviceSession> sessionProvider;

  public AuthInterceptor_Factory(Provider<DeviceSession> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AuthInterceptor get() {
    return newInstance(sessionProvider.get());
  }

  /**
   * Converts a javax.inject provider so it fits the Dagger provider field.
   */
  public static AuthInterceptor_Factory create(
      javax.inject.Provider<DeviceSession> sessionProvider) {
    return new AuthInterceptor_Factory(Providers.asDaggerProvider(sessionProvider));
  }

  public static AuthInterceptor_Factory create(Provider<DeviceSession> sessionProvider) {
    return new AuthInterceptor_Factory(sessionProvider);
  }

  public static AuthInterceptor newInstance(DeviceSession session) {
    return new AuthInterceptor(session);
  }
}
