/*
 * A socket message made of a command, a namespace and a payload of any type.
 */
package com.elletec.rtlaccount.socket.message;

public class SocketMessage {
    String command;
    String namespace;
    Object data;

    /**
     * Leaves all fields null.
     */
    public SocketMessage(){}

    public SocketMessage(String command, String namespace, Object data) {
        this.command = command;
        this.namespace = namespace;
        this.data = data;
    }

    public String getCommand() {
        return command;
    }

    public String getNamespace(){
        return namespace;
    }

    /**
     * The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
     * uses the result.
     */
    public <T> T getData() {
        return (T) data;
    }
}
