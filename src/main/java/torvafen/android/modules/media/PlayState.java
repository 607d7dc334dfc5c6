package torvafen.android.modules.media;

/**
 * The clip of the current item that AudioPlayer plays: prefix, content, then suffix.
 */
public final class PlayState {
    public static final int PRE = 1;
    public static final int CONTENT = 2;
    public static final int SUFFIX = 3;
}
