/*
 * Stand-in for the SyncNow audio-watermark SDK (not served): the detector interface that the SDK's
 * JNI bridge (Core) implements, with the members and nested types the project uses.
 */
package com.pelvivex.syncnow;

/**
 * Declares the detector contract: parameter holder classes, boolean-returning configuration and
 * audio calls, a licence call yielding the detector type, and a listener setter.
 */
public interface AwmSyncDetector {

    enum SdkDetectorType { DETECTOR_TYPE_ERROR, DETECTOR_TYPE_SYNCNOW, DETECTOR_TYPE_SNAP, DETECTOR_TYPE_BLUEINK }

    enum MotionType { MOTION_UNKNOWN, MOTION_STILL, MOTION_MOVING }

    class DetectorParameters {
        public int mMode;
        public int mNumIdentifierBits;
        public int mNumTimeStampBits;
        public boolean mTimeStampLoop;
    }

    class SnapDetectorParameters {
        public int mMode;
        public boolean mTimeStampLoop;
    }

    class UtcAbsoluteDateAndTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
    }

    AwmSyncDetector release(AwmSyncDetector detector);

    String getVersion();

    boolean initialize();

    boolean setDetectorParameters(DetectorParameters params);

    boolean setSnapDetectorParameters(SnapDetectorParameters params);

    boolean setBlueInkDetectorParameter(int precision);

    boolean setLogFilename(String filename);

    boolean setRecorderFilename(String filename);

    boolean setAudioParameters(int nbChannel, int sampleRate, int sampleSizeInBits, int bigEndian);

    boolean pushAudioBuffer(byte[] audioBuffer, int blockSizeInByte);

    boolean setCurrentMotion(MotionType motion);

    boolean resetHistoricDetection();

    SdkDetectorType setLicense(String license);

    UtcAbsoluteDateAndTime translateIntoAbsoluteDateAndTime(double timeStamp);

    void setListener(AwmSyncDetectorListener listener);

    boolean getWatermarkPresence();
}
