/*
 * Holds a user's profile and account fields, with two checks on the stored gender code.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class User {

    public String email;
    public String firstName;
    public String lastName;
    public String gender;
    public int age;
    public String country;
    public String loginProvider;
    public List<String> providers;
    public Integer birthMonth;
    public Integer birthDay;
    public Integer birthYear;
    public int replyCount;

    /**
     * True only for the exact lowercase code "m", so a null or any other gender gives false;
     * isFemale does the same with "f".
     */
    @SuppressWarnings("ConstantConditions")
    public boolean isMale() {
        return gender != null && gender.equals("m");
    }

    @SuppressWarnings("ConstantConditions")
    public boolean isFemale() {
        return gender != null && gender.equals("f");
    }
}
