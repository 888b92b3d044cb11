/*
 * Holds terms text for new and returning users, plus the privacy field's type and name.
 */
package com.elletec.networklayer.pojo.rtl;

public class GigyaTerms {
    public String returning_user_short;
    public String new_user_short;
    public Field privacy_field;
    public String acceptedvalue;

    public static class Field {
        public String type;
        public String name;
    }
}
