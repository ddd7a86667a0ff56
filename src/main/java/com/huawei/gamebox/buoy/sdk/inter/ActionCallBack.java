package com.huawei.gamebox.buoy.sdk.inter;

/**
 * 操作结果回调
 *
 */
public interface ActionCallBack {

    /**
     * 成功回调
     */
    void onSucceed();

    /**
     * 失败回调
     */
    void onFail();
}
