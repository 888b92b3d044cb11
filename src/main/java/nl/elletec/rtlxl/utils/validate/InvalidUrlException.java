/*
 * An unchecked exception with no message or fields of its own; only its type signals the failure.
 */
package nl.elletec.rtlxl.utils.validate;

public class  InvalidUrlException extends RuntimeException{}
