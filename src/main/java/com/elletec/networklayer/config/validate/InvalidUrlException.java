/*
 * Unchecked exception that carries the rejected URL as its message.
 */
package com.elletec.networklayer.config.validate;

public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String url) {
        super(url);
    }
}
