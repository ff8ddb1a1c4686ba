/*
 * Supplies the AuthInterceptor that the network module's provideAuthInterceptor method returns,
 * after fetching a DeviceSession from the stored provider. Unlike a constructor factory, this
 * class does not decide how the interceptor is built or whether it is shared. It only forwards the
 * session to the module method and returns the result.
 */
package is.spatula.pos.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.pairing.DeviceSession;

public final class NetworkModule_ProvideAuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final Provider<DeviceSession> sessionProvider;

  public NetworkModule_ProvideAuthInterceptorFactory(Provider<DeviceSession> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AuthInterceptor get() {
    return provideAuthInterceptor(sessionProvider.get());
  }

  public static NetworkModule_ProvideAuthInterceptorFactory create(
      javax.inject.Provider<DeviceSession> sessionProvider) {
    return new NetworkModule_ProvideAuthInterceptorFactory(Providers.asDaggerProvider(sessionProvider));
  }

  public static NetworkModule_ProvideAuthInterceptorFactory create(
      Provider<DeviceSession> sessionProvider) {
    return new NetworkModule_ProvideAuthInterceptorFactory(sessionProvider);
  }

  public static AuthInterceptor provideAuthInterceptor(DeviceSession session) {
    // The module is reached through its static INSTANCE field. checkNotNullFromProvides throws a
    // NullPointerException if the method returns null, so a null interceptor is never handed out.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthInterceptor(session));
  }
}
