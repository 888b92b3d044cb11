/*
 * Holds the terms approval flag, approval link and texts, and GDPR data.
 */
package com.elletec.networklayer.pojo.rtl;

public class TermsInfo
{
    public String ApprovalURL;
    public TermsInfoData GDPR;
    public boolean Approved;
    public String ApprovalText;
    public String ApprovalHtml;
}
