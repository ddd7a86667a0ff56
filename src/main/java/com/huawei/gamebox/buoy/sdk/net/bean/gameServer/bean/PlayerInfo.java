package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

/**
 * A game role as the game server keeps it.
 */
public class PlayerInfo
{
    /**
     * Sent nested as a JSON object under names without '_'; null fields are left out.
     */
    public String packageName_;
    public String roleLevel_;
    public String roleName_;
    public String sociatyName_;
    public String zone_;
    public String accountId_;
    public String subAccountId_;
}
