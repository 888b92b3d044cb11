/*
 * Wraps a native audio detector behind the AwmSyncDetector interface through JNI. Callers get an
 * instance from createNew, which stores the application context statically. They then set a
 * license plus detector and audio parameters, and feed audio through pushAudioBuffer, which sends
 * this instance's hash-based id with each buffer. Native code calls back into onDebugJni,
 * onAlarmJni and onPayloadJni with strings; alarm and payload JSON is parsed into event objects,
 * and each callback is forwarded to mListener only when one is set.
 */
package com.pelvivex.syncnow;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interface too, so the native callbacks pass through its own onDebug,
 * onAlarm and onPayload before reaching mListener.
 */
class Core implements AwmSyncDetector, AwmSyncDetectorListener {
    // Constants -----------------------------------------------

    /** TAG for debug. */
    static String TAG = "SyncNow/Core";

    /** Indicator of verbose/debug mode */
    static boolean VERBOSE = false;

    /** API Version. */
    public static final int VERSION = 0;
    public static final String VERSION_TEXT = "0.0.0";

    // keys in JSON messages .............
    /** JSON key for: "year" */
    public static final String JSON_KEY_TIME_YEAR = "year";
    /** JSON key for: "month" */
    public static final String JSON_KEY_TIME_MONTH = "month";
    /** JSON key for: "day" */
    public static final String JSON_KEY_TIME_DAY = "day";
    /** JSON key for: "hour" */
    public static final String JSON_KEY_TIME_HOUR = "hour";
    /** JSON key for: "minute" */
    public static final String JSON_KEY_TIME_MINUTE = "minute";
    /** JSON key for: "second" */
    public static final String JSON_KEY_TIME_SECOND = "second";


    /**
     * Fixed bit counts that the snap and blue-ink setters use in place of any caller-supplied
     * sizes.
     */
    private static final int SNAP_TIMESTAMP_BITSIZE = 20;

    /**
     * number of bits for content ID
     */
    private static final int SNAP_CONTENT_ID_BITSIZE = 16;

    /**
     * Returned by getDeviceId when the secure setting cannot be read or is null.
     */
    private static final String DEFAULT_DEVICE_ID = "";

    // Attributes ----------------------------------------------

    private static Context mAppContext;

    /** listener of SDK */
    private AwmSyncDetectorListener mListener = null;

    /**
     * Set from hashCode at construction and sent as the javaInstance argument with each pushed
     * audio buffer.
     */
    private int mJavaInstanceId;


    // Static --------------------------------------------------

    /**
     * Triggers the native initialization.
     */
    static {
        // A static initializer runs once, when the class is first initialized, before any Core
        // method, native or not, can run.
        new Init();
    }


    // Constructors --------------------------------------------

    /**
     * main constructor
     */
    private Core() {
        mJavaInstanceId = this.hashCode();
        // mListener is still null here, so these traces go only to standard output, and only when
        // VERBOSE is set.
        println("#{ Core.Core() ");

        println("#} Core.Core() ");
    }

    /**
     * Constructor Core with listener
     *
     * @param listener a listener, can be null
     */
    private Core(AwmSyncDetectorListener listener) {
        mJavaInstanceId = this.hashCode();
        // The listener may be null, in which case every callback is dropped.
        this.mListener = listener;
    }

    private String getDeviceId() {
        String deviceIdValue = DEFAULT_DEVICE_ID;
        try {
            // Any failure, including a null mAppContext because createNew has not run, is
            // swallowed and leaves the default value.
            deviceIdValue = Settings.Secure.getString(mAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        // The setting can come back null; it is replaced with the default so callers never receive
        // null.
        if (null == deviceIdValue) {
            try {
                deviceIdValue = DEFAULT_DEVICE_ID;
            } catch (Exception e) {
            }
        }
        return deviceIdValue;
    }

    // Functions public -------------------------------------------

    /** Creates a new instance bound to the given application context. */
    public static Core createNew(Context ctx) {
        // The context is static, so every instance shares the one passed to the latest createNew
        // call.
        mAppContext = ctx;
        // The new detector has no listener; setListener must be called before any callback is
        // delivered.
        return new Core();
    }

    /**
     * Release the object
     * @param syncDetector the detector to release
     * @return always null
     */
    @Override
    public AwmSyncDetector release(AwmSyncDetector syncDetector) {
        // The argument is released, not this, so it must be a Core; any other implementation fails
        // the cast with ClassCastException.
        println( "#{ Core.release " + syncDetector );

        ((Core)syncDetector).releaseNative();

        AwmSyncDetector retSyncDetector = null;



        println( "#} Core.release " + retSyncDetector );


        // Always null, so assigning the result clears the caller's reference.
        return retSyncDetector;
    }

    // terminates the process with the given status code
    public static void exit(int code) {
        // Ends the whole JVM process, not just the detector.
        System.exit(code);
    }
    public static void exit() {
        exit( 0 );
    }

    // ---------------------------------------------------------------------------

    public String println(Object o) {
        // Null is rendered as "<null>" so building the trace never throws.
        String msg = (o != null) ? o.toString() : "<null>";
        String txt = TAG + " : " + msg;
        // The text is always built and returned, but it is printed and sent to the listener only
        // in verbose mode.
        if (VERBOSE) {
            System.out.println(txt);
            if (mListener != null) {
                mListener.onDebug( txt );
            }
        }
        return txt;
    }

    // JNI wrapper methods --------------------------------------------

    private synchronized native int releaseNative();

    @Override
    public native String getVersion();

    @Override
    public native boolean initialize();

    /**
     * Native setter shared by all three public parameter methods; the arguments are mode, two bit
     * counts and a loop flag, in that order.
     */
    private native boolean setDetectorParameters(int processMode, int pairDetectorNumBits, int snapDetectorNumBits, boolean repetitionMode);

    @Override
    public boolean setDetectorParameters( DetectorParameters params) {
        boolean ret = false;
        if( params != null ) {
            // A null params skips the native call and returns false.
            ret = setDetectorParameters(params.mMode, params.mNumIdentifierBits, params.mNumTimeStampBits, params.mTimeStampLoop);
        }
        return ret;
    }
    @Override
    public boolean setSnapDetectorParameters( SnapDetectorParameters params ) {
        boolean ret = false;
        if( params != null ) {
            // Any bit sizes carried in params are ignored; the fixed 16 and 20 bit constants are
            // sent in their place.
            ret = setDetectorParameters(params.mMode, SNAP_CONTENT_ID_BITSIZE, SNAP_TIMESTAMP_BITSIZE, params.mTimeStampLoop);
        }
        return  ret;
    }
    @Override
    public boolean setBlueInkDetectorParameter( int precision ) {
        // precision goes into the processMode slot, together with the snap bit sizes and looping
        // turned off.
        return setDetectorParameters(precision, SNAP_CONTENT_ID_BITSIZE, SNAP_TIMESTAMP_BITSIZE, false);
    }

    @Override
    public native boolean setLogFilename(String filename);

    @Override
    public native boolean setRecorderFilename(String filename);

    @Override
    public native boolean setAudioParameters(int nbChannel, int sampleRate, int sampleSizeInBits, int bigEndian);

    @Override
    public boolean pushAudioBuffer( byte[] audioBuffer, int blockSizeInByte ) {
        // Adds this instance's id to the native call.
        return pushAudioBufferJni( audioBuffer, blockSizeInByte, mJavaInstanceId );
    }

    public native boolean pushAudioBufferJni( byte[] audioBuffer, int blockSizeInByte, int javaInstance );

    @Override
    public boolean setCurrentMotion( MotionType motion ) {
        // The enum ordinal is sent, so reordering MotionType constants changes the values native
        // code receives; a null motion throws NullPointerException.
        return setCurrentMotionJni( motion.ordinal() );
    }

    public native boolean setCurrentMotionJni( int motion );

    @Override
    public native boolean resetHistoricDetection();

    /**
     * set license for the sdk.
     *
     * @param license sdk license
     * @return value of license
     */
    @Override
    public AwmSyncDetector.SdkDetectorType setLicense(final String license) {
        // Starts as the error type, so a null license or an unusable native result both return
        // DETECTOR_TYPE_ERROR.
        AwmSyncDetector.SdkDetectorType eRetCode = AwmSyncDetector.SdkDetectorType.DETECTOR_TYPE_ERROR;
        if (null == license) {
            eRetCode = SdkDetectorType.DETECTOR_TYPE_ERROR;
        } else {
            final String devId = getDeviceId();
            final int nRet = setLicenseJni(license, devId);
            try {
                // The native int indexes SdkDetectorType.values(): 0 picks the first constant,
                // while a negative or too-large code throws, is logged, and leaves the error type.
                eRetCode = SdkDetectorType.values()[nRet];
            } catch (Exception ex) {
                Log.e("Core:setLicense()", "## Except: error in setLicenseJni() retCode=" + nRet + " Msg=" + ex.getMessage());
                ex.printStackTrace();
            }
        }
        return eRetCode;
    }

    /**
     * Returns an index into SdkDetectorType, which setLicense resolves.
     */
    public synchronized native int setLicenseJni(String license, String devId);

    /**
     * convert a payload JSON string to object
     * @param jsonMsg the JSON message from the native side
     */
    public static AwmSyncDetectorListener.PayloadEvent convertPayloadJSONtoObject(String jsonMsg) {
        AwmSyncDetectorListener.PayloadEvent event = new AwmSyncDetectorListener.PayloadEvent();
        try {
            // Only malformed JSON makes the method return null; after parsing, each field is read
            // separately, so a missing or bad key just leaves that field at its default.
            JSONObject json = JSONObjectInstrumentation.init(jsonMsg);
            try {
                int payloadType = json.getInt("payloadType");
                event.payloadType = PayloadType.values()[payloadType];
            } catch (Exception ex) {
            }
            try {
                // The content id halves arrive as strings and are parsed to long; non-numeric text
                // leaves the field unchanged.
                event.contentID.lsb = Long.parseLong(json.getString("contentIdLSB"));
            } catch (Exception ex) {
            }
            try {
                event.contentID.msb = Long.parseLong(json.getString("contentIdMSB"));
            } catch (Exception ex) {
            }
            try {
                event.contentID.value = json.getString("contentIdAsString");
            } catch (Exception ex) {
            }
            try {
                event.timeStamp = json.getDouble("timeStamp");
            } catch (Exception ex) {
            }
            try {
                // The double from JSON is narrowed to float.
                event.confidence = (float) json.getDouble("confidence");
            } catch (Exception ex) {
            }
            try {
                event.referenceTime = json.getInt("referenceTime");
            } catch (Exception ex) {
            }
            try {
                event.offset = json.getInt("offset");
            } catch (Exception ex) {
            }
        } catch (JSONException e) {
            System.out.println("error: json: " + e);
            e.printStackTrace();
            event = null;
        }
        return event;
    }


    /**
     * convert JSON string to object
     * @param jsonMsg the JSON message from the native side
     */
    public static AwmSyncDetectorListener.AlarmEvent convertAlarmJSONtoObject(String jsonMsg) {
        AwmSyncDetectorListener.AlarmEvent alarmEvent = new AwmSyncDetectorListener.AlarmEvent();
        JSONObject json = null;
        try {
            // Unlike the payload parser, any exception during parsing returns null, not only a
            // JSONException.
            json = JSONObjectInstrumentation.init(jsonMsg);
        } catch (Exception ex) {
            System.out.println("error: json: " + ex);
            ex.printStackTrace();
            return null;
        }

        try {
            int eventType = json.getInt("type");
            // Negative types leave type unset; a type past the end of the enum throws, and the
            // exception is ignored.
            if ( eventType >= 0 ) {
                alarmEvent.type = AlarmEventType.values()[eventType];
            }
        } catch (Exception ex) {
        }
        try {
            int errCode = json.getInt("code");
            // Known native codes map to named AlarmEventCode values; any other code, such as -401
            // or 0, becomes INFO_NOTHING, while a missing "code" key leaves code unset.
            switch (errCode) {
                case -406:
                    alarmEvent.code = AlarmEventCode.INFO_CONFIDENCE_VALUE;
                    break;
                case -405:
                    alarmEvent.code = AlarmEventCode.ERROR_CONFIGURATION_PROCESS;
                    break;
                case -404:
                    alarmEvent.code = AlarmEventCode.ERROR_SDK_GENERAL;
                    break;
                case -403:
                    alarmEvent.code = AlarmEventCode.ERROR_DURING_PROCESS;
                    break;
                case -402:
                    alarmEvent.code = AlarmEventCode.ERROR_INIT_PROCESS;
                    break;
                case -400:
                    alarmEvent.code = AlarmEventCode.WARNING_FLUSH_QUEUE;
                    break;
                case -204:
                    alarmEvent.code = AlarmEventCode.ERROR_LICENSE;
                    break;
                default:
                    alarmEvent.code = AlarmEventCode.INFO_NOTHING;
            }
        } catch (Exception ex) {
        }
        try {
            alarmEvent.message = json.getString("message");
        } catch (Exception ex) {
        }

        return alarmEvent;
    }


    // ------------------------------------------------------------------------------------------

    private native String translateIntoAbsoluteTimeStringFormat(double timeStamp);

    @Override
    public UtcAbsoluteDateAndTime translateIntoAbsoluteDateAndTime(double timeStamp) {
        UtcAbsoluteDateAndTime retObj = null;
        // Native code returns JSON holding the date parts; a null result makes this method return
        // null.
        final String jsonMsg = translateIntoAbsoluteTimeStringFormat(timeStamp);
        if (null != jsonMsg) {
            retObj = convertAbsoluteTimeToObject(jsonMsg);
        }
        return retObj;
    }


    /** JNI interface method from wrapper C++ to Java. */
    public void onDebugJni(String msg) {
        onDebug(msg);
    }

    /** JNI interface method from wrapper C++ to Java. */
    public void onAlarmJni(String jsonMsg) {
        // Malformed alarm JSON reaches the listener as a null event.
        onAlarm( convertAlarmJSONtoObject( jsonMsg ) );
    }

    /** JNI interface methode from wrapper C++ to Java. */
    public void onPayloadJni(String jsonMsg) {
        // Likewise, a malformed payload string is forwarded as null.
        onPayload( convertPayloadJSONtoObject( jsonMsg ) );
    }

    // ------------------------------------------------------------------------------------------

    /** Code de l'interface. Ce code appel directement un des trois callback de l'interface de rappel. */
    @Override
    public void onDebug(String jsonMsg) {
        // Without a listener, the message is dropped silently.
        if( mListener != null ) {
            mListener.onDebug( jsonMsg );
        }
    }

    /** Send an alarm type message. */
    @Override
    public void onAlarm(AlarmEvent alarmEvent) {
        if( mListener != null ) {
            mListener.onAlarm( alarmEvent );
        }
    }

    /** Send a payload message. */
    @Override
    public void onPayload(PayloadEvent payloadEvent) {
        if( mListener != null ) {
            mListener.onPayload( payloadEvent );
        }
    }

    /**
     * Convert a String as passed by the SDK of UTC time to a object.
     */
    private UtcAbsoluteDateAndTime convertAbsoluteTimeToObject(String jsonMsg) {
        UtcAbsoluteDateAndTime absTime = new UtcAbsoluteDateAndTime();
        try {
            // A parse failure returns null. A missing key stops filling at that key: if "day" is
            // absent, year and month are set but day through second keep their defaults.
            JSONObject json = JSONObjectInstrumentation.init(jsonMsg);
            try {
                absTime.year = json.getInt(Core.JSON_KEY_TIME_YEAR);
                absTime.month = json.getInt(Core.JSON_KEY_TIME_MONTH);
                absTime.day = json.getInt(Core.JSON_KEY_TIME_DAY);
                absTime.hour = json.getInt(Core.JSON_KEY_TIME_HOUR);
                absTime.minute = json.getInt(Core.JSON_KEY_TIME_MINUTE);
                absTime.second = json.getInt(Core.JSON_KEY_TIME_SECOND);
            } catch (Exception ex) {
                Log.e("## Core::convertAbsoluteTimetoObject() ", "EXCEPT parsing keys Msg=" + ex.getMessage());
                ex.printStackTrace();
            }
        } catch (JSONException ex) {
            Log.e("## Core::convertAbsoluteTimetoObject() ", "EXCEPT Msg=" + ex.getMessage());
            ex.printStackTrace();
            absTime = null;
        }

        return absTime;
    }

    /**
     * Convert a timestamp to a UTC string.
     *
     */
    public native String convertTimeStampToUtcStringFormat(double timeStamp);

    @Override
    public synchronized void setListener(AwmSyncDetectorListener listener) {
        // Setting null stops delivery; the callback methods read the field each time they are
        // called.
        mListener = listener;
    }

    public synchronized AwmSyncDetectorListener getListener() {
        return mListener;
    }

    @Override
    public native boolean getWatermarkPresence();

}
