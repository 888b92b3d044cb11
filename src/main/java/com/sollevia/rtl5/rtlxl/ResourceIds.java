package com.sollevia.rtl5.rtlxl;

/**
 * Styleable attribute sets read by the app's custom views.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Styleable {

        /** [0] the font style (0..6) of RtlTextView and RtlButton. */
        public static final int[] FontStyle = R.styleable.FontStyle;

        /** [0] fillColor, [1] radius, [2] paintMode of RtlCirclePageIndicator. */
        public static final int[] RtlCirclePageIndicator = R.styleable.RtlCirclePageIndicator;

        private Styleable() {
        }
    }
}
