package com.mivorio.dev682265.app901952;

public final class StyleableResources {
    public static final class ScrimInsetsFrameLayoutStyleable {
        /** The scrim layouts' attributes: index 0 is the scrim drawn over the insets. */
        public static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;
    }
}
