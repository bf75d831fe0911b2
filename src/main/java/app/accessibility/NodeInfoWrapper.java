package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** Mirrors androidx AccessibilityNodeInfoCompat: the platform node it wraps. */
public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo node;

    public NodeInfoWrapper(AccessibilityNodeInfo node) {
        this.node = node;
    }
}
