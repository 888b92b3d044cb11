/*
 * An empty marker type with no fields; only its type carries meaning.
 */
package nl.elletec.rtlxl.utils.style;

public class ThemeChangeEvent
{}
