/*
 * Subscribes to the "rtlconnect" namespace for a given station.
 */
package com.elletec.rtlaccount.socket.pojo;

public class SubscribeRequest extends Request {
    public SubscribeCommand subscribeCommand;

    public SubscribeRequest(String stationId) {
        command = "subscribe";
        namespace = "rtlconnect";
        subscribeCommand = new SubscribeCommand(stationId);
    }

    public static class SubscribeCommand {
        private String station;
        /**
         * False until setTestMode is called.
         */
        private boolean testMode;

        public SubscribeCommand(String stationId) {
            station = stationId;
        }

        public void setTestMode(boolean testMode) {
            this.testMode = testMode;
        }
    }
}
