package com.drabetro.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.drabetro.client.utils.SwitchServerUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cms.standin.CmsServer;
import yfdzb.ycnews.cn.R;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric as its host: the CMS stand-in, the server setting, screens, their texts and pictures. */
public class AppHost {
    public static CmsServer server;

    /** Starts a fresh CMS stand-in on a free port and stores its address as the app's server setting. */
    public static String startServer() throws Exception {
        if (server != null) server.stop();
        server = new CmsServer();
        String url = "http://127.0.0.1:" + server.start(0);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(SwitchServerUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SwitchServerUtils.KEY_LOCAL_DOMAIN, url)
                .putString(SwitchServerUtils.KEY_UPLOAD_DOMAIN, url)
                .putString(SwitchServerUtils.KEY_H5_DOMAIN, url).commit();
        return url;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper while the requests in flight come back. */
    public static void settle() {
        for (int i = 0; i < 40 || (i < 240 && requestsInFlight()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app's CMS client still has requests running (a first answer is slow while the parser warms up). */
    private static boolean requestsInFlight() {
        try {
            java.lang.reflect.Field field = CTMediaCloudRequest.class.getDeclaredField("executor");
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) field.get(CTMediaCloudRequest.getInstance());
            return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** A finger drag up the view: to the next page, or "load more" at the end. */
    public static void swipeUp(View view) {
        swipe(view, 0.8f, 0.1f);
    }

    /** A finger drag down the view: pull to refresh at the top. */
    public static void swipeDown(View view) {
        swipe(view, 0.2f, 0.9f);
    }

    private static void swipe(View view, float fromFraction, float toFraction) {
        float x = view.getWidth() / 2f, from = view.getHeight() * fromFraction, to = view.getHeight() * toFraction;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** The text of the latest toast (ToastUtilss shows it in txt_remind). */
    public static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_remind)).getText().toString();
    }

    /** The "data" the CMS stand-in answers a GET of pathAndQuery with, e.g. "/content/detail?id=501". */
    public static JSONObject stored(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(SwitchServerUtils.getLocalDomain(RuntimeEnvironment.getApplication()) + pathAndQuery).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }

    /** The texts shown on screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
