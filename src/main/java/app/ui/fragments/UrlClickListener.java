/*
 * Opens the URL built by DescriptionFragment with an ACTION_VIEW intent on click, launching from
 * the owning fragment's context.
 */
package app.ui.fragments;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;

public final class UrlClickListener implements View.OnClickListener {
    public final DescriptionFragment owner;
    public final String url;

    public UrlClickListener(DescriptionFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.owner;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        Context host = fragment.getContext();
        // A detached fragment has no context to launch from, so the click throws
        // IllegalStateException instead of starting anything.
        if (host == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }
        ContextCompat.startActivity(host, intent, null);
    }
}
