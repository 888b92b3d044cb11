/*
 * Unchecked exception with no fields or message of its own.
 */
package com.elletec.rtlaccount.account;

public class TokenExpiredException extends RuntimeException {
}
