/*
 * Builds StaffSession objects from a Context, fetching the context from the stored provider and
 * calling the constructor once per get.
 */
package is.spatula.pos.core.pairing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class StaffSession_Factory implements Factory<StaffSession> {
  private final Provider<Context> contextProvider;

  public StaffSession_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StaffSession get() {
    return newInstance(contextProvider.get());
  }

  public static StaffSession_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new StaffSession_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static StaffSession_Factory create(Provider<Context> contextProvider) {
    return new StaffSession_Factory(contextProvider);
  }

  /**
   * Lets callers build a session from a context they already hold, without a provider. get uses
   * this same path, so both ways construct the session identically.
   */
  public static StaffSession newInstance(Context context) {
    return new StaffSession(context);
  }
}
