/*
 * Keeps two process-wide lists of ad platforms, one marked as initialized and one marked for
 * destroy, shared by all callers through static methods. Each list is a plain ArrayList, so
 * registering a platform twice stores it twice, and one unregister removes just one copy. The
 * platform stays registered until every copy is removed. clear empties both lists at once.
 */
package com.miretec.admanagerbase;

import com.miretec.admanagerbase.common.AdPlatformTranslator;

import java.util.ArrayList;
import java.util.List;

public class PlatformsStateRegister {
    private static List<AdPlatformTranslator.AdPlatform> sPlatformsInitRegistered = new ArrayList<>();

    private static List<AdPlatformTranslator.AdPlatform> sPlatformsDestroyRegistered = new ArrayList<>();

    public static void registerInit(AdPlatformTranslator.AdPlatform platform){
        sPlatformsInitRegistered.add(platform);
    }

    public static void unRegisterInit(AdPlatformTranslator.AdPlatform platform){
        sPlatformsInitRegistered.remove(platform);
    }

    public static boolean isInitRegistered(AdPlatformTranslator.AdPlatform platform){
        return sPlatformsInitRegistered.contains(platform);
    }

    public static void registerDestroy(AdPlatformTranslator.AdPlatform platform){
        sPlatformsDestroyRegistered.add(platform);
    }

    public static void unRegisterDestroy(AdPlatformTranslator.AdPlatform platform){
        sPlatformsDestroyRegistered.remove(platform);
    }

    public static boolean isDestroyRegistered(AdPlatformTranslator.AdPlatform platform){
        return sPlatformsDestroyRegistered.contains(platform);
    }

    public static void clear(){
        sPlatformsInitRegistered.clear();
        sPlatformsDestroyRegistered.clear();
    }
}
