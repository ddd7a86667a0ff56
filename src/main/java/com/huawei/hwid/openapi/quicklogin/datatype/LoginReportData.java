/*
 * Adds a login's outcome to a ReportEvent. Its fields are set one by one after construction, and
 * only toString reads them here.
 */
package com.huawei.hwid.openapi.quicklogin.datatype;

import android.content.Context;

/**
 * A login event for the report server, with its outcome.
 */
public class LoginReportData extends ReportEvent
{
    private long timestamp;
    private String code;
    private String status;
    private String accountState;

    public LoginReportData(Context context, String eventId)
    {
        super(context, eventId);
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setAccountState(String accountState)
    {
        this.accountState = accountState;
    }

    @Override
    public String toString()
    {
        return super.toString() + " " + status + " " + code + " " + accountState + " " + timestamp;
    }
}
