/*
 * Stand-in for Adobe's MediaHeartbeatConfig (the heartbeat service is not rebuilt).
 */
package com.adobe.primetime.va.simple;

public class MediaHeartbeatConfig {
    public String trackingServer;
    public String channel;
    public String ovp;
    public String appVersion;
    public String playerName;
    public Boolean ssl;
    public Boolean debugLogging;
}
