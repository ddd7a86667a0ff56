/*
 * Stand-in for the sign-in plugin interface of the host's plugin loader (host code that cannot be
 * had here). The app only holds a handle of this type (GlobalParam.hwId); the sign-in itself runs
 * through com.huawei.hwid.openapi.OpenHwID.
 */
package com.huawei.hwid.openapi.out.microkernel;

public interface IHwIDOpenSDK
{
}
