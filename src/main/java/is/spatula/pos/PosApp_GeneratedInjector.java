package is.spatula.pos;

/**
 * Entry point used by the singleton component to inject {@link PosApp}.
 */
public interface PosApp_GeneratedInjector {
  /**
   * SingletonC implements this, so the application object is injected from the app-lifetime
   * component.
   */
  void injectPosApp(PosApp posApp);
}
