package com.sollevia.rtl5.rtlxl;

/**
 * Styleable attribute sets read by the app's floating action button.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Styleable {

        /** [6] the colour, [7] whether it casts a shadow, [8] its size (0 normal, 1 small). */
        public static final int[] FloatingActionButton = R.styleable.RtlFloatingActionButton;

        private Styleable() {
        }
    }
}
