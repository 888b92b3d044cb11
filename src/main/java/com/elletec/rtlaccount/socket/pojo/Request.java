/*
 * Base for socket requests. Subclasses set command in their constructor, and namespace stays null
 * unless a subclass sets it.
 */
package com.elletec.rtlaccount.socket.pojo;

public abstract class Request {
    public String command;
    public String namespace;
}
