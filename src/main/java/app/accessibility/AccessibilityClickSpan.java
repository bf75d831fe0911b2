/*
 * Clickable text span that, when clicked, asks the accessibility node in host to perform actionId,
 * passing spanId under the key ACCESSIBILITY_CLICKABLE_SPAN_ID in the action arguments.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickSpan extends ClickableSpan {

  public final int spanId;
  public final AccessibilityNodeInfoCompat host;
  public final int actionId;

  public AccessibilityClickSpan(int spanId, AccessibilityNodeInfoCompat host, int actionId) {
    this.spanId = spanId;
    this.host = host;
    this.actionId = actionId;
  }

  @Override
  public void onClick(View view) {
    Bundle arguments = new Bundle();
    arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
    host.performAction(actionId, arguments);
  }
}
