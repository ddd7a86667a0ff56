package com.huawei.hwid.openapi.quicklogin;

/**
 * Process-wide settings of the quick login: the seed of the password key, once it is known.
 */
public final class SdkSettings
{
    private static final SdkSettings INSTANCE = new SdkSettings();
    /**
     * volatile, so every reader sees a seed set on any thread. It is null until setKeySeed.
     */
    private volatile String keySeed;

    private SdkSettings()
    {
    }

    public static SdkSettings getInstance()
    {
        return INSTANCE;
    }

    public String getKeySeed()
    {
        return keySeed;
    }

    public void setKeySeed(String keySeed)
    {
        this.keySeed = keySeed;
    }
}
