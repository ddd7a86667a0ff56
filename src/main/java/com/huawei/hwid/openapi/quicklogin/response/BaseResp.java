package com.huawei.hwid.openapi.quicklogin.response;

import com.huawei.hwid.openapi.quicklogin.request.model.ResponseResult;

/**
 * The base of the parsed replies.
 */
public class BaseResp extends ResponseResult
{
}
