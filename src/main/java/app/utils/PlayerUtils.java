package app.utils;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * ExoPlayer factories shared by the players (live, series, movies). Streams come from the
 * playlist's portal over HTTP with the user agent chosen in the settings; portals often redirect
 * between http and https, so cross-protocol redirects are followed.
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /**
     * Data sources for media items: local and asset URIs are read directly, network URIs go
     * through the HTTP factory below.
     */
    public static DataSource.Factory buildDataSourceFactory(Context context, String userAgent) {
        return new DefaultDataSource.Factory(context, buildHttpDataSourceFactory(context, userAgent));
    }

    /**
     * HTTP data sources with the given user agent that follow http/https redirects. Also used for
     * DRM licence requests. The context is not needed by the HTTP stack; the parameter keeps the
     * signature the players call.
     */
    public static HttpDataSource.Factory buildHttpDataSourceFactory(Context context, String userAgent) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setAllowCrossProtocolRedirects(true);
    }

    /**
     * Renderers with extension decoders enabled: preferred over the platform decoders when
     * preferExtensionRenderer is true, used only as a fallback otherwise.
     */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        int mode = preferExtensionRenderer
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(mode);
    }
}
