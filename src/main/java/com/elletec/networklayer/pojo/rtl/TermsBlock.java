/*
 * Holds one block of terms text: an identifier, a title and a description.
 */
package com.elletec.networklayer.pojo.rtl;

public class TermsBlock
{
    public String identifier;
    public String title;
    public String description;
}
