package u3;

import java.util.List;

/** Mirrors ExoPlayer's text.Subtitle (shrunk name g_2). */
public interface g_2 {

    /** Index of the first event after timeUs, or -1 (getNextEventTimeIndex). */
    int a(long timeUs);

    /** Time of the event at index (getEventTime). */
    long b(int index);

    /** Cues shown at timeUs (getCues). */
    List<a_2> c(long timeUs);

    /** Number of event times (getEventTimeCount). */
    int d();
}
