package util;

/** Mirrors ExoPlayer's util.FlagSet: the events of one listener iteration. */
public final class Flags {
}
