package app.metadata;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import app.util.ByteReader;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

/**
 * Decodes a buffer holding a single {@link EventMessage}.
 */
public final class MetadataDecoder extends SimpleMetadataDecoder {
  @Override
  public final Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    ByteReader reader = new ByteReader(buffer.array(), buffer.limit());
    EventMessage entry = readEntry(reader);
    // The result always holds exactly one entry.
    return new Metadata(new Metadata.Entry[] {entry});
  }

  /**
   * Reads fields in a fixed order: scheme id URI and value as terminated strings, then the
   * duration and id as longs.
   * Reordering misreads every later field. A missing string throws NullPointerException.
   */
  public final EventMessage readEntry(ByteReader reader) {
    String schemeIdUri = Objects.requireNonNull(reader.readTerminatedString());
    String value = Objects.requireNonNull(reader.readTerminatedString());
    long durationMs = reader.readLong();
    long id = reader.readLong();
    // The rest of the buffer is the entry's payload.
    byte[] messageData = Arrays.copyOfRange(reader.data, reader.position, reader.limit);
    return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
  }
}
