/*
 * Stand-in for the SyncNow audio-watermark SDK (not served): the listener interface of a detector
 * and the events it receives, as the SDK's JNI bridge (Core) fills them.
 */
package com.pelvivex.syncnow;

public interface AwmSyncDetectorListener {

    enum PayloadType { TYPE_IDENTIFIED, TYPE_NOT_IDENTIFIED, TYPE_MARKED_BUT_NOT_IDENTIFIED }

    enum AlarmEventType { TYPE_INFO, TYPE_WARNING, TYPE_ERROR }

    enum AlarmEventCode {
        INFO_NOTHING, INFO_CONFIDENCE_VALUE, ERROR_CONFIGURATION_PROCESS, ERROR_SDK_GENERAL,
        ERROR_DURING_PROCESS, ERROR_INIT_PROCESS, WARNING_FLUSH_QUEUE, ERROR_LICENSE
    }

    class ContentID {
        public long lsb = -1;
        public long msb = -1;
        public String value;
    }

    class PayloadEvent {
        public PayloadType payloadType;
        public ContentID contentID = new ContentID();
        public double timeStamp = -1;
        public float confidence;
        public int referenceTime;
        public int offset;
    }

    class AlarmEvent {
        public AlarmEventType type;
        public AlarmEventCode code;
        public String message;
    }

    void onDebug(String message);

    void onAlarm(AlarmEvent alarmEvent);

    void onPayload(PayloadEvent payloadEvent);
}
