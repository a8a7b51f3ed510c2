package com.drabetro.cloud.topic.activity;

import android.content.Intent;
import android.widget.TextView;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewLiveLyEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TikTokVideoTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = AppHost.startServer();
        AccountUtils.saveMember(RuntimeEnvironment.getApplication(), "1001", null);
    }

    private static Intent shortVideo(String id) {
        NewLiveLyEntity.ListBean bean = new NewLiveLyEntity.ListBean();
        bean.setId(id);
        bean.setSiteid("1");
        bean.setAppid(4);
        return new Intent().putExtra("list", bean).putExtra("flag", "0");
    }

    @Test
    public void playLikeCollectCommentShareFollowAndProfile() throws Exception {
        TikTokVideoActivity activity = AppHost.start(TikTokVideoActivity.class, shortVideo("502"));
        AppHost.screenshot(activity, "TikTokVideo");
        System.out.println(AppHost.texts(activity.getWindow().getDecorView()));
        AppHost.click(activity.findViewById(R.id.iv_like));
        System.out.println(ShadowToast.getTextOfLatestToast());
        System.out.println(AppHost.texts(activity.getWindow().getDecorView()));
        AppHost.click(activity.findViewById(R.id.iv_collection));
        System.out.println(AppHost.texts(activity.getWindow().getDecorView()));
        AppHost.click(activity.findViewById(R.id.tv_focus));
        System.out.println(AppHost.texts(activity.getWindow().getDecorView()));
        AppHost.click(activity.findViewById(R.id.iv_circle_avatar));
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println(next);
    }
}
