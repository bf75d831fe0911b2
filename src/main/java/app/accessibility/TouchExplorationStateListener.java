package app.accessibility;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

/** Mirrors androidx AccessibilityManagerCompat.TouchExplorationStateChangeListener. */
public interface TouchExplorationStateListener extends AccessibilityManagerCompat.TouchExplorationStateChangeListener {
}
