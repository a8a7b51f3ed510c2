package com.drabetro.cloud.topic.activity;

import android.content.Intent;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.base.AccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yfdzb.ycnews.cn.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AccountUtils.saveMember(RuntimeEnvironment.getApplication(), "1001", null);
    }

    @Test
    public void otherMember() throws Exception {
        PersonalCenterActivity activity = AppHost.start(PersonalCenterActivity.class, new Intent().putExtra("member_id", "1004"));
        AppHost.screenshot(activity, "PersonalCenter");
        System.out.println(AppHost.texts(activity.getWindow().getDecorView()));
        AppHost.click(activity.findViewById(R.id.tv_focus));
        System.out.println(AppHost.texts(activity.getWindow().getDecorView()));
    }
}
