/*
 * Plain holder for a user's profile: email, name, photo, gender, age and birth date parts.
 */
package com.elletec.networklayer.pojo.rtl;

public class Profile {

    public String email;
    public String firstName;
    public String lastName;
    public String photoURL;
    public String gender;
    public int age;
    public int birthDay;
    public int birthMonth;
    public int birthYear;
}
