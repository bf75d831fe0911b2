package codec;

/** Mirrors ExoPlayer's MediaCodecUtil. */
public final class CodecUtil {

    /** Mirrors MediaCodecUtil.ScoreProvider: scores a codec for a format (getScore). */
    public interface ScoreProvider {
        int getScore(Object codecInfo);
    }
}
