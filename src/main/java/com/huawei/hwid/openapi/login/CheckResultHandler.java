package com.huawei.hwid.openapi.login;

import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.tools.ConfigEditor;

/**
 * The token check's reply: a refused token fails the check, an accepted one keeps the user info.
 */
class CheckResultHandler extends ResReqHandler
{
    final UserInfoTask task;

    CheckResultHandler(UserInfoTask task)
    {
        this.task = task;
    }

    @Override
    public void onComplete(Bundle values)
    {
        if (OutReturn.isRequestSuccess(values))
        {
            // userInfo may be null if the reply does not parse into a map.
            task.userInfo = ConfigEditor.toMap(OutReturn.getRetContent(values));
        }
        else
        {
            // Any code other than 1, including FAIL for no reply, counts as refused.
            task.onCheckFailed();
        }
    }
}
