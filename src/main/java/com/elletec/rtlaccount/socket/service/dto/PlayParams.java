/*
 * Parameter object describing a play event, with no setters once built. The uuid, duration and sko
 * type are required, and the other five strings are optional. Builder collects the values and
 * build() passes them to the constructor in a fixed order. The getters expose the snake_case
 * fields under camel-case names.
 */
package com.elletec.rtlaccount.socket.service.dto;

public class PlayParams {

    private String uuid;
    private int duration;
    private String sko_ty;
    private String classname;
    private String clip_title;
    private String abstract_name;
    private String playername;
    private String playerversion;

    /**
     * Argument order must match the order Builder.build() uses; every argument but duration is a
     * String, so swapping two of them still compiles but files each value under the wrong field.
     */
    public PlayParams(String uuid,
                      int duration,
                      String sko_ty,
                      String classname,
                      String clip_title,
                      String abstract_name,
                      String playername,
                      String playerversion) {

        this.uuid = uuid;
        this.duration = duration;
        this.sko_ty = sko_ty;
        this.classname = classname;
        this.clip_title = clip_title;
        this.abstract_name = abstract_name;
        this.playername = playername;
        this.playerversion = playerversion;
    }

    public String getUuid() {
        return uuid;
    }

    public int getDuration() {
        return duration;
    }

    public String getSkoType() {
        return sko_ty;
    }

    public String getClassName() {
        return classname;
    }

    public String getClipTitle() {
        return clip_title;
    }

    public String getAbstractName() {
        return abstract_name;
    }

    public String getPlayerName() {
        return playername;
    }

    public String getPlayerVersion() {
        return playerversion;
    }

    public static class Builder {

        /**
         * The three final fields come from the Builder constructor and so must always be supplied;
         * the optional fields stay null unless their setter is called.
         */
        private final String mUuid;
        private final int mDuration;
        private final String mSkoType;
        private String mClassName;
        private String mClipTitle;
        private String mAbstractName;
        private String mPlayerName;
        private String mPlayerVersion;

        public Builder(String uuid, int duration, String skoType) {
            mUuid = uuid;
            mDuration = duration;
            mSkoType = skoType;
        }

        /**
         * Each setter returns the same builder for chaining; calling one twice keeps the last
         * value.
         */
        public Builder setClassName(String className) {
            mClassName = className;
            return this;
        }

        public Builder setClipTitle(String clipTitle) {
            mClipTitle = clipTitle;
            return this;
        }

        public Builder setAbstractName(String abstractName) {
            mAbstractName = abstractName;
            return this;
        }

        public Builder setPlayerName(String playerName) {
            mPlayerName = playerName;
            return this;
        }

        public Builder setPlayerVersion(String playerVersion) {
            mPlayerVersion = playerVersion;
            return this;
        }

        /**
         * May be called more than once, and each call returns a new PlayParams holding the
         * builder's current values.
         */
        public PlayParams build() {
            return new PlayParams(mUuid, mDuration, mSkoType, mClassName, mClipTitle, mAbstractName, mPlayerName, mPlayerVersion);
        }
    }

}
