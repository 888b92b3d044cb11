/*
 * Holds a uid token with its signature and timestamp, plus the status, call id and error details
 * of the reply.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.Date;

public class XLUidToken {

    public Date time;
    public String UID;
    public String UIDSignature;
    public String signatureTimestamp;
    public String oid;
    public String statusCode;
    public String statusReason;
    public String callId;
    public String errorCode;
    public String errorDetails;
    public String errorMessage;
}
