package com.drabetro.cloud.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.topic.fragment.ChattingEveryDayFragmentKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yfdzb.ycnews.cn.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EveryChatTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
        AccountUtils.saveMember(context, "1001", null);
    }

    private View openFeed(HomeAppFiveActivity home) {
        AppHost.click(Screens.find(home.getWindow().getDecorView(), "天天聊"));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof ChattingEveryDayFragmentKt) return c.requireView();
            }
        }
        throw new AssertionError("no feed");
    }

    @Test
    public void feed() {
        HomeAppFiveActivity home = AppHost.start(HomeAppFiveActivity.class, new Intent());
        View feed = openFeed(home);
        System.out.println(AppHost.texts(feed));
        RecyclerView list = feed.findViewById(R.id.recyclerview);
        System.out.println(Screens.rows(list).size());
        AppHost.click(list.getChildAt(2).findViewById(R.id.root_ll));
        System.out.println(shadowOf(home).getNextStartedActivity());
    }
}
