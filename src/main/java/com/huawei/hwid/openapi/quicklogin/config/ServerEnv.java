package com.huawei.hwid.openapi.quicklogin.config;

/**
 * The rows of SdkConfig's URL table, in row order.
 */
public enum ServerEnv
{
    /**
     * Keep the order in step with the table's rows. A new value needs a new row.
     */
    Online, Test, Develop
}
