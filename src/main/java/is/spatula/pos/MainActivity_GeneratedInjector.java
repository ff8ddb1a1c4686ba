package is.spatula.pos;

/**
 * Entry point used by the activity component to inject {@link MainActivity}.
 */
public interface MainActivity_GeneratedInjector {
  /**
   * ActivityC implements this, so MainActivity is filled from its own activity component.
   */
  void injectMainActivity(MainActivity mainActivity);
}
