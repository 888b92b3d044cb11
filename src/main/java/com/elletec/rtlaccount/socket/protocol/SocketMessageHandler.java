/*
 * Routes socket messages through a filter: each accepted message goes straight to the sender, and
 * rejected ones are dropped. The retry policy is only stored and exposed here, and the
 * two-argument constructor defaults it to RETRY_ALL.
 */
package com.elletec.rtlaccount.socket.protocol;

import com.elletec.rtlaccount.socket.message.MessageFilter;
import com.elletec.rtlaccount.socket.message.MessageSender;
import com.elletec.rtlaccount.socket.message.SocketMessage;

public class SocketMessageHandler {

    private final MessageFilter messageFilter;
    private final MessageSender messageSender;
    private final RetryPolicy retryPolicy;

    public SocketMessageHandler(MessageFilter messageFilter, MessageSender messageSender) {
        this(messageFilter, messageSender, RetryPolicy.RETRY_ALL);
    }

    public SocketMessageHandler(MessageFilter messageFilter, MessageSender messageSender, RetryPolicy retryPolicy) {
        this.messageFilter = messageFilter;
        this.messageSender = messageSender;
        this.retryPolicy = retryPolicy;
    }

    /**
     * Returns true only when the filter accepted the message and send was called; a rejected
     * message is neither sent nor kept.
     */
    public boolean dispatch(SocketMessage message) {
        if (messageFilter.accept(message)) {
            messageSender.send(message);
            return true;
        }

        return false;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public enum RetryPolicy {
        DISCARD, RETRY_LAST, RETRY_ALL
    }

}
