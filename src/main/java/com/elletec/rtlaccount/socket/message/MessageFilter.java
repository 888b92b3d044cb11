package com.elletec.rtlaccount.socket.message;

/**
 * Decides whether a socket message may be sent.
 */
public interface MessageFilter {
    boolean accept(SocketMessage message);
}
