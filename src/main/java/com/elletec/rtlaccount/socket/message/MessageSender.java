package com.elletec.rtlaccount.socket.message;

/**
 * Sends a socket message over the connection.
 */
public interface MessageSender {
    void send(SocketMessage message);
}
