package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * App-wide data from the server, kept for the life of the process.
 */
public class AppData {
    private static final AppData instance = new AppData();
    private final SplashStartEntity splashStartEntity = new SplashStartEntity();
    private final StartEntity startEntity = new StartEntity();
    private MenuChildEntity disCuss;

    public static AppData getInstance() {
        return instance;
    }

    /** The start config; the server sends none here, so its domain is never set. */
    public SplashStartEntity getSplashStartEntity(Context context) {
        return splashStartEntity;
    }

    /** The start config's display options (blackwhite 1 greys the app); off until set. */
    public StartEntity getStartEntity(Context context) {
        return startEntity;
    }

    /**
     * The "discuss" channel (type "discuss" in the server's menu list). Until the menu list has
     * arrived this is null and the first call asks the server for it.
     */
    public MenuChildEntity getDisCuss(Context context) {
        if (disCuss == null) {
            CTMediaCloudRequest.getInstance().requestMenuList(JSONObject.class, new CmsSubscriber<JSONObject>(context) {
                @Override
                public void onSuccess(JSONObject data) {
                    for (Object menu : data.getJSONArray("list")) {
                        if ("discuss".equals(((JSONObject) menu).getString("type"))) {
                            disCuss = ((JSONObject) menu).toJavaObject(MenuChildEntity.class);
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
        return disCuss;
    }
}
