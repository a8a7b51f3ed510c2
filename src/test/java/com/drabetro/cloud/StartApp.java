package com.drabetro.cloud;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README): starts the CMS stand-in, then the Activity named by -Dapp.activity
 * (default the launcher) with the extras of -Dapp.extras ("key=value,key=2,key=Entity{json}": whole
 * numbers as ints, Entity{json} as that class of com.drabetro.cloud.entities), prints the texts
 * on screen and writes target/<Activity>.png. Not in the default test set.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        AppHost.startServer();
        String name = System.getProperty("app.activity", "");
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                name.isEmpty() ? "com.drabetro.cloud.activities.HomeAppFiveActivity" : name);
        Intent intent = new Intent();
        for (String pair : System.getProperty("app.extras", "").split(",(?![^{]*})")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            Matcher entity = Pattern.compile("(\\w+)(\\{.*})").matcher(kv[1]);
            if (entity.matches()) {
                intent.putExtra(kv[0], (Serializable) JSON.parseObject(entity.group(2), Class.forName("com.drabetro.cloud.entities." + entity.group(1))));
            } else if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        Activity activity = AppHost.start(type, intent);
        System.out.println("== " + type.getName());
        for (String text : AppHost.texts(activity.getWindow().getDecorView())) System.out.println(text);
        System.out.println("== picture: " + AppHost.screenshot(activity, type.getSimpleName()));
    }
}
