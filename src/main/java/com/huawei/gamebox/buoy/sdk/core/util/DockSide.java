/*
 * Names the two sides, left and right, used as docking positions.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

public enum DockSide
{
    LEFT,
    RIGHT
}
