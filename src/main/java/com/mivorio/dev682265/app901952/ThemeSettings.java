package com.mivorio.dev682265.app901952;

public final class ThemeSettings {
    /** A primary colour that replaces the theme's; 0 keeps the theme's. */
    public static int primaryColorOverride = 0;
}
