package app.util;

import java.nio.charset.StandardCharsets;

/** Mirrors ExoPlayer's ParsableByteArray: reads big-endian values and strings from a byte array. */
public final class ByteReader {
    public final byte[] data;
    public int position;
    public final int limit;

    public ByteReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Reads UTF-8 up to a zero byte or the limit and skips the zero; null when nothing is left. */
    public String readTerminatedString() {
        if (position == limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != 0) {
            end++;
        }
        String text = new String(data, position, end - position, StandardCharsets.UTF_8);
        position = end < limit ? end + 1 : end;
        return text;
    }

    /** Reads eight bytes as a big-endian long. */
    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[position++] & 0xFFL);
        }
        return value;
    }
}
