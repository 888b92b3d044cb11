/*
 * Opens a 44.1 kHz mono 16-bit microphone recording, tells each detector that format, then loops:
 * it reads a buffer and pushes it to each non-null detector until the thread is interrupted. Every
 * exit, whether normal, failed or interrupted, releases the recorder and runs onFinished in the
 * finally block.
 */
package nl.elletec.rtlxl.audio.detection;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.pelvivex.syncnow.AwmSyncDetector;
import com.pelvivex.syncnow.AwmSyncDetectorListener;

/**
 * Records the microphone and hands every buffer to each detector until interrupted, then runs
 * the finish action. A microphone that cannot be opened, or detectors that take no audio, are
 * reported to the listener as an alarm.
 */
public class DetectorThread extends Thread {

    private static final int SAMPLE_RATE = 44100;

    private final AwmSyncDetector[] detectors;
    private final AwmSyncDetectorListener listener;
    private final Runnable onFinished;

    public DetectorThread(AwmSyncDetector[] detectors, AwmSyncDetectorListener listener, Runnable onFinished) {
        super("DetectorThread");
        this.detectors = detectors;
        this.listener = listener;
        this.onFinished = onFinished;
    }

    @Override
    public void run() {
        AudioRecord recorder = null;
        try {
            // Never below 4096 bytes: a reported minimum of 3528 still gives a 4096-byte buffer.
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                alarm("Microphone unavailable");
                return;
            }
            boolean accepted = false;
            for (AwmSyncDetector detector : detectors) {
                // One detector that accepts the format is enough to go on; null slots are skipped
                // here and when pushing.
                if (detector != null) accepted |= detector.setAudioParameters(1, SAMPLE_RATE, 16, 0);
            }
            if (!accepted) {
                // No detector can take the audio (none licensed): nothing is recorded until stop.
                alarm("No detector takes the audio");
                // Waits only to be interrupted: the InterruptedException skips recording and goes
                // to the finally block, whose finish action still runs.
                synchronized (this) {
                    while (true) wait();
                }
            }
            byte[] buffer = new byte[size];
            recorder.startRecording();
            while (!isInterrupted()) {
                int read = recorder.read(buffer, 0, buffer.length);
                // No data, or an error code (which is negative), waits 20 ms; an interrupt during
                // the sleep ends the loop through the catch below.
                if (read <= 0) {
                    Thread.sleep(20);
                    continue;
                }
                for (AwmSyncDetector detector : detectors) {
                    // Only the bytes actually read are handed on, so a short read passes its own
                    // length.
                    if (detector != null) detector.pushAudioBuffer(buffer, read);
                }
            }
        } catch (InterruptedException e) {
            // stop() interrupts: finish below.
        } catch (RuntimeException e) {
            alarm("Microphone failed: " + e.getMessage());
        } finally {
            if (recorder != null) recorder.release();
            onFinished.run();
        }
    }

    private void alarm(String message) {
        AwmSyncDetectorListener.AlarmEvent event = new AwmSyncDetectorListener.AlarmEvent();
        event.type = AwmSyncDetectorListener.AlarmEventType.TYPE_ERROR;
        // Every alarm uses the same error type and code; only the message tells the cases apart,
        // and the listener is called on this thread.
        event.code = AwmSyncDetectorListener.AlarmEventCode.ERROR_INIT_PROCESS;
        event.message = message;
        listener.onAlarm(event);
    }
}
