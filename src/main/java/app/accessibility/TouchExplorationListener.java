/*
 * Touch-exploration listener that acts only when the dropdown delegate's text field exists and is
 * not editable. For such a field it switches whether the dropdown's icon button is important for
 * accessibility. It reaches the delegate through host, which must be a TouchExplorationCallback
 * whose target is a DropdownMenuDelegate, or the casts throw. Equality and hashing follow host
 * alone, so two wrappers around the same host compare equal.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

import callbacks.TouchExplorationCallback;

import common.EditTextUtils;

import textfield.DropdownMenuDelegate;

import androidx.core.view.ViewCompat;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

  public final AccessibilityManagerCompat.TouchExplorationStateChangeListener host;

  public TouchExplorationListener(AccessibilityManagerCompat.TouchExplorationStateChangeListener host) {
    this.host = host;
  }

  @Override
  public void onTouchExplorationStateChanged(boolean enabled) {
    DropdownMenuDelegate delegate = (DropdownMenuDelegate) ((TouchExplorationCallback) host).target;
    AutoCompleteTextView editText = delegate.editText;
    // A null or editable field leaves the icon's accessibility setting unchanged.
    if (editText != null && !EditTextUtils.isEditable(editText)) {
      // While touch exploration is on the icon is marked not important, otherwise important.
      ViewCompat.setImportantForAccessibility(delegate.iconButton, enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {return true;}
    if (!(obj instanceof TouchExplorationListener)) {return false;}
    TouchExplorationListener other = (TouchExplorationListener) obj;
    return host.equals(other.host);
  }

  @Override
  public int hashCode() {
    return host.hashCode();
  }
}
