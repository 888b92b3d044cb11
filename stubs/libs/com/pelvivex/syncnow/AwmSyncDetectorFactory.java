/*
 * Stand-in for the SyncNow audio-watermark SDK (not served). With the native library present the
 * detectors are the SDK's own (Core). Without it each detector is an unlicensed one: its licence
 * check always refuses, and it detects nothing.
 */
package com.pelvivex.syncnow;

import android.content.Context;

/**
 * Each create call tries to load the native library again and, failing that, returns an
 * UnlicensedDetector, whose configuration and audio calls all return false and whose licence call
 * always answers DETECTOR_TYPE_ERROR, raising a TYPE_ERROR alarm only on a listener set
 * beforehand.
 */
public class AwmSyncDetectorFactory {

    private AwmSyncDetectorFactory() {
    }

    public static AwmSyncDetector createAwmSyncDetector(Context context) {
        return Init.isLoaded() ? Core.createNew(context) : new UnlicensedDetector();
    }

    public static void destroy(AwmSyncDetector detector) {
        detector.release(detector);
    }

    /** A detector whose licence is always refused; it accepts audio and reports nothing. */
    static class UnlicensedDetector implements AwmSyncDetector {

        private AwmSyncDetectorListener listener;

        @Override
        public SdkDetectorType setLicense(String license) {
            if (listener != null) {
                AwmSyncDetectorListener.AlarmEvent alarm = new AwmSyncDetectorListener.AlarmEvent();
                alarm.type = AwmSyncDetectorListener.AlarmEventType.TYPE_ERROR;
                alarm.code = AwmSyncDetectorListener.AlarmEventCode.ERROR_LICENSE;
                alarm.message = "licence refused";
                listener.onAlarm(alarm);
            }
            return SdkDetectorType.DETECTOR_TYPE_ERROR;
        }

        @Override
        public void setListener(AwmSyncDetectorListener listener) {
            this.listener = listener;
        }

        @Override
        public AwmSyncDetector release(AwmSyncDetector detector) {
            return null;
        }

        @Override
        public String getVersion() {
            return "unlicensed";
        }

        @Override
        public boolean initialize() {
            return false;
        }

        @Override
        public boolean setDetectorParameters(DetectorParameters params) {
            return false;
        }

        @Override
        public boolean setSnapDetectorParameters(SnapDetectorParameters params) {
            return false;
        }

        @Override
        public boolean setBlueInkDetectorParameter(int precision) {
            return false;
        }

        @Override
        public boolean setLogFilename(String filename) {
            return false;
        }

        @Override
        public boolean setRecorderFilename(String filename) {
            return false;
        }

        @Override
        public boolean setAudioParameters(int nbChannel, int sampleRate, int sampleSizeInBits, int bigEndian) {
            return false;
        }

        @Override
        public boolean pushAudioBuffer(byte[] audioBuffer, int blockSizeInByte) {
            return false;
        }

        @Override
        public boolean setCurrentMotion(MotionType motion) {
            return false;
        }

        @Override
        public boolean resetHistoricDetection() {
            return false;
        }

        @Override
        public UtcAbsoluteDateAndTime translateIntoAbsoluteDateAndTime(double timeStamp) {
            return new UtcAbsoluteDateAndTime();
        }

        @Override
        public boolean getWatermarkPresence() {
            return false;
        }
    }
}
