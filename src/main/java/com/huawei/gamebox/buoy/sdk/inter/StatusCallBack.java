package com.huawei.gamebox.buoy.sdk.inter;

/**
 * 状态及提示信息回调
 *
 */
public interface StatusCallBack {

    /**
     * 开始时回调
     */
    void onStart();

    /**
     * 结束时回调
     */
    void onFinish();

    /**
     * 提示信息回调
     *
     * @param msg 提示信息
     */
    void onMessage(String msg);
}
