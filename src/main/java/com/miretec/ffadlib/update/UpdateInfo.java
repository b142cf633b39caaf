/*
 * Plain holder for one app update record: the id, name, version string and numeric version, update
 * time, URL, description and a force value, plus whether an update is needed. It has no logic
 * beyond getters and setters, so every field keeps whatever value it was last set to.
 */
package com.miretec.ffadlib.update;

public class UpdateInfo
{
    /**
     * Starts false, so a record that has never been set reads as needing no update.
     */
    private boolean bNeedUpdate = false;
    private String appId;
    private String appVersion;
    private String appName;
    /**
     * Numeric version stored separately from the appVersion string; it is 0 until set.
     */
    private int appVersionValue;
    private String appUpdateTime;
    private String appUpdateUrl;
    private String appUpdateDesc;
    /**
     * An int rather than a boolean; it stays 0 unless set.
     */
    private int appUpdateForce;
    
    public boolean isbNeedUpdate()
    {
        return bNeedUpdate;
    }
    public void setbNeedUpdate(boolean bNeedUpdate)
    {
        this.bNeedUpdate = bNeedUpdate;
    }
    public String getAppId()
    {
        return appId;
    }
    public void setAppId(String appId)
    {
        this.appId = appId;
    }
    public String getAppVersion()
    {
        return appVersion;
    }
    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }
    public String getAppName()
    {
        return appName;
    }
    public void setAppName(String appName)
    {
        this.appName = appName;
    }
    public int getAppVersionValue()
    {
        return appVersionValue;
    }
    public void setAppVersionValue(int appVersionValue)
    {
        this.appVersionValue = appVersionValue;
    }
    public String getAppUpdateTime()
    {
        return appUpdateTime;
    }
    public void setAppUpdateTime(String appUpdateTime)
    {
        this.appUpdateTime = appUpdateTime;
    }
    public String getAppUpdateUrl()
    {
        return appUpdateUrl;
    }
    public void setAppUpdateUrl(String appUpdateUrl)
    {
        this.appUpdateUrl = appUpdateUrl;
    }
    public String getAppUpdateDesc()
    {
        return appUpdateDesc;
    }
    public void setAppUpdateDesc(String appUpdateDesc)
    {
        this.appUpdateDesc = appUpdateDesc;
    }
    public int getAppUpdateForce()
    {
        return appUpdateForce;
    }
    public void setAppUpdateForce(int appUpdateForce)
    {
        this.appUpdateForce = appUpdateForce;
    }
    
}
