package com.huawei.hwid.openapi.quicklogin.sms;

/**
 * Who asked for the SMS: the user in the foreground (sent from the default SIM) or a background
 * task (sent from the SIM it names).
 */
public enum SourceType
{
    /**
     * Foreground sends pass subId -999, which is the default SIM.
     */
    FROMFOREGROUND, FROMBACKGROUND
}
