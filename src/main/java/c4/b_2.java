package c4;

import java.util.Collections;
import java.util.List;

import t.d;

import u3.g_2;

/**
 * Has exactly one event time, 0. The cue list is empty, or holds the single cue given.
 */
public final class b_2 implements g_2 {
    public final List<u3.a_2> k;

    public static final b_2 l = new b_2();

    public b_2() {
        k = Collections.emptyList();
    }

    public b_2(u3.a_2 singleCue) {
        k = Collections.singletonList(singleCue);
    }

    @Override
    public final int a(long timeUs) {
        // Index 0 for negative times, since the only event is still ahead. From 0 on it is -1,
        // because nothing follows.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public final long b(int index) {
        d.j(index == 0);
        return 0;
    }

    @Override
    public final int d() {
        return 1;
    }

    @Override
    public final List<u3.a_2> c(long timeUs) {
        // Before time 0 no cues are shown.
        return timeUs >= 0 ? k : Collections.emptyList();
    }
}
