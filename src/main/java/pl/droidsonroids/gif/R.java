package pl.droidsonroids.gif;

/**
 * Attribute indexes and attribute id arrays of the GIF views
 */
public final class R {
    /**
     * Each index constant is a position in the id array of the same prefix, e.g. isOpaque is
     * GifTextureView[1].
     */
    public final static class styleable {

        public final static int GifTextureView_gifSource = 0;

        public final static int GifTextureView_isOpaque = 1;

        public final static int GifView_freezesAnimation = 0;

        public final static int GifView_loopCount = 1;

        public final static int[] GifTextureView = {2130968900, 2130968937};

        public final static int[] GifView = {2130968898, 2130969036};
    }
}
