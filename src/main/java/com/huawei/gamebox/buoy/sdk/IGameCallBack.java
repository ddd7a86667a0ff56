/*
 * Callbacks from the buoy to the game for init, showing and hiding, the update check, a failed
 * validation and destruction; the hide, init, show and update failures carry an int error code.
 */
package com.huawei.gamebox.buoy.sdk;

/**
 * What the buoy SDK tells the game.
 */
public interface IGameCallBack
{
    void onHidenFailed(int errorCode);

    void onHidenSuccessed();

    void onInitFailed(int errorCode);

    void onInitFinished(UpdateInfo updateInfo);

    void onInitStarted();

    void onInitSuccessed();

    void onShowFailed(int errorCode);

    void onShowSuccssed();

    void onUpdateCheckFinished(UpdateInfo updateInfo);

    void onUpdateError(int errorCode);

    void onValidFail();

    void onDestoryed();
}
