/*
 * Holds one promoted game's id, name, icon URL, description and download URL. setData fills these
 * from a "::"-separated string, and getData writes them back in the same order. isInstalled
 * matches the id against installed package names. The cache checks turn the icon or download URL
 * into a file name and ask Utils whether that file is in the ad cache, and getCachedIcon then
 * loads the icon bitmap from the cache directory.
 */
package com.miretec.ffadlib.moregames;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.miretec.ffadlib.utils.Utils;

import java.util.List;

public class MoreGameData
{
    private String appId;
    private String appInfoName;
    private String appIconUrl;
    private String appInfoDesc;
    private String appDownloadUrl;
    
    public String getAppId()
    {
        return appId;
    }
    public void setAppId(String appId)
    {
        this.appId = appId;
    }
    public String getAppInfoName()
    {
        return appInfoName;
    }
    public void setAppInfoName(String appInfoName)
    {
        this.appInfoName = appInfoName;
    }
    public String getAppIconUrl()
    {
        return appIconUrl;
    }
    public void setAppIconUrl(String appIconUrl)
    {
        this.appIconUrl = appIconUrl;
    }
    public String getAppInfoDesc()
    {
        return appInfoDesc;
    }
    public void setAppInfoDesc(String appInfoDesc)
    {
        this.appInfoDesc = appInfoDesc;
    }
    public String getAppDownloadUrl()
    {
        return appDownloadUrl;
    }
    public void setAppDownloadUrl(String appDownloadUrl)
    {
        this.appDownloadUrl = appDownloadUrl;
    }
    
    /**
     * Returns false and leaves every field unchanged on null, empty or short input; parts past the
     * fifth are ignored. For example, "pkg::Name::icon::Desc::dl::x" fills all five fields and
     * drops "x".
     */
    public boolean setData(String dataStr)
    {
        boolean bSuccess = false;
        
        if(dataStr == null || dataStr.equals(""))
        {
            return bSuccess;
        }
        
        // String.split drops trailing empty strings, so "a::b::c::d::" gives only four parts and
        // is rejected as too short.
        String data[] = dataStr.split("::");
        if(data.length < 5)
        {
            return bSuccess;
        }
        
        appId = data[0];
        appInfoName = data[1];
        appIconUrl = data[2];
        appInfoDesc = data[3];
        appDownloadUrl = data[4];
        
        bSuccess = true;
        return bSuccess;
    }
    
    /**
     * Every field, the last included, is followed by "::", so the result ends in a separator that
     * setData's split discards on read-back; a null field is written as the text "null".
     */
    public String getData()
    {
        StringBuffer strBuf = new StringBuffer();
        
        strBuf.append(appId).append("::");
        strBuf.append(appInfoName).append("::");
        strBuf.append(appIconUrl).append("::");
        strBuf.append(appInfoDesc).append("::");
        strBuf.append(appDownloadUrl).append("::");
        
        return strBuf.toString();
    }
    
    /**
     * A linear scan that stops at the first package whose name equals appId; a null appId never
     * matches, so it returns false.
     */
    public boolean isInstalled(List<PackageInfo> appList)
    {
        boolean bIsInstalled = false;
        int appSize = appList.size();
        PackageInfo pkgInfo = null;
        
        for(int i = 0; i < appSize; i++)
        {
            pkgInfo = appList.get(i);
            if(pkgInfo.packageName.equals(appId))
            {
                bIsInstalled = true;
                break;
            }
        }
        return bIsInstalled;
    }
    /**
     * Returns false for a null or blank download URL without asking Utils; otherwise the answer
     * depends only on whether the URL's file name is in the ad cache.
     */
    public boolean isFileCached()
    {
        if(appDownloadUrl == null
                || "".equals(appDownloadUrl.trim()))
        {
            return false;
        }
        String fileName = Utils.getFileNameFromUrl(appDownloadUrl);
        if(Utils.isAdFileCached(fileName))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public boolean isImageCached()
    {
        boolean bIsImageCached = false;
        
        if(appIconUrl == null || appIconUrl.trim().equals(""))
        {
            return bIsImageCached;
        }
        
        String imgName = Utils.getFileNameFromUrl(appIconUrl);
        if(Utils.isAdFileCached(imgName))
        {
            bIsImageCached = true;
        }
        return bIsImageCached;
    }
    /**
     * Returns null when the icon file is not cached; otherwise it loads the file at the cache
     * directory path joined with the file name taken from the icon URL.
     */
    public Bitmap getCachedIcon()
    {
        String imgName = Utils.getFileNameFromUrl(appIconUrl);
        if(Utils.isAdFileCached(imgName))
        {
            //load image
            return Utils.getLoacalBitmap(Utils.getAdCacheDir(false) + imgName);
        }
        return null;
    }
}
