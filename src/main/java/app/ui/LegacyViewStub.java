package app.ui;

import android.view.View;

/**
 * Placeholder without behaviour; both constructors are deprecated.
 */
public final class LegacyViewStub {

  @Deprecated
  public LegacyViewStub() {}

  /**
   * The arguments are ignored, so constructing it has no effect.
   */
  @Deprecated
  public LegacyViewStub(View view, int viewId, String layoutName) {}
}
