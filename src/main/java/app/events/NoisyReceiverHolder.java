/*
 * Turns the audio-becoming-noisy broadcast, sent for example when headphones are unplugged, into a
 * player state change. The receiver posts itself to a handler. On that handler's thread, it calls
 * the player core's applyState with false and the becoming-noisy reason, but only while the
 * holder's registered flag is set. unregister removes the receiver from the application context
 * and clears the flag.
 */
package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

import com.google.android.exoplayer2.Player;

public final class NoisyReceiverHolder {
    public interface Listener {
    }

    public final class NoisyReceiver extends BroadcastReceiver implements Runnable {
        public final Handler handler;
        public final Listener listener;

        public NoisyReceiver(Handler handler, Listener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // Other actions are ignored, and the work is posted to the handler instead of
                // running inside onReceive.
                handler.post(this);
            }
        }

        @Override
        public final void run() {
            // The flag is checked again on the handler thread, so a broadcast posted just before
            // unregister has no effect.
            if (NoisyReceiverHolder.this.registered) {
                // The listener must be a PlayerCore.InternalListener.
                PlayerCore.InternalListener noisyListener = (PlayerCore.InternalListener) this.listener;
                noisyListener.outer.applyState(false, -1, Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY);
            }
        }
    }

    public final Context appContext;
    public final NoisyReceiver receiver;
    public boolean registered;

    public NoisyReceiverHolder(Context appContext, Handler handler, Listener listener) {
        // Registration and unregistration both go through the application context, not the
        // caller's context.
        this.appContext = appContext.getApplicationContext();
        this.receiver = new NoisyReceiver(handler, listener);
    }

    public final void unregister() {
        // The flag guard lets unregister be called more than once, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (registered) {
            appContext.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
