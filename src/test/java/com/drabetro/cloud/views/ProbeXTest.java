package com.drabetro.cloud.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.utils.HighLineUtils;
import com.drabetro.client.utils.SwitchServerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProbeXTest {
    @Test
    public void probe() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("PROBE density=" + a.getResources().getDisplayMetrics().density + " w=" + a.getResources().getDisplayMetrics().widthPixels + " h=" + a.getResources().getDisplayMetrics().heightPixels + " sb=" + StatusBarHelper.getStatusBarHeight(a));
        long t0 = System.currentTimeMillis();
        ShadowSystemClock.advanceBy(Duration.ofMillis(700));
        System.out.println("PROBE clock advanced " + (System.currentTimeMillis() - t0) + " uptime " + SystemClock.uptimeMillis());
        MotionEvent ev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 200f, 0);
        ev.offsetLocation(-30f, -50f);
        System.out.println("PROBE x=" + ev.getX() + " raw=" + ev.getRawX() + " y=" + ev.getY() + " rawY=" + ev.getRawY());
        FrameLayout parent = new FrameLayout(a);
        a.setContentView(parent);
        FloatAdrView f = new FloatAdrView(a);
        parent.addView(f, new FrameLayout.LayoutParams(100, 100));
        AppHost.settle();
        int[] loc = new int[2];
        parent.getLocationOnScreen(loc);
        System.out.println("PROBE parent on screen " + loc[0] + "," + loc[1] + " size " + parent.getWidth() + "x" + parent.getHeight());
        try {
            TextView tv = new TextView(a);
            HighLineUtils.highLine("x", "İx", tv);
            System.out.println("PROBE hl " + tv.getText());
        } catch (Throwable e) {
            System.out.println("PROBE hl threw " + e);
        }
        AppHost.startServer();
        FlowLayout fl = new FlowLayout(a);
        parent.addView(fl, new FrameLayout.LayoutParams(-1, -2));
        String url = SwitchServerUtils.getLocalDomain(a);
        fl.setUrls(Arrays.asList(url + "/files/avatar1001.png", url + "/files/avatar1002.png"));
        for (int i = 0; i < 5; i++) AppHost.settle();
        for (int i = 0; i < fl.getChildCount(); i++) {
            ImageView iv = fl.getChildAt(i).findViewById(yfdzb.ycnews.cn.R.id.head_rv);
            System.out.println("PROBE head " + i + " " + iv.getDrawable() + " " + fl.getChildAt(i).getLeft());
        }
    }
}
