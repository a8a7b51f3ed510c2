package com.drabetro.cloud.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.topic.activity.SearchTopicActivity;
import com.drabetro.cloud.topic.activity.TopicMainActivity;
import com.drabetro.cloud.topic.activity.TopicMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicSquareTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
        AccountUtils.saveMember(context, "1001", null);
    }

    @Test
    public void squareShowsJoinedThenRecommendedAndOpensTopicAndSearch() {
        TopicMoreActivity activity = AppHost.start(TopicMoreActivity.class, new Intent(context, TopicMoreActivity.class).putExtra("topic_type", "added_topic"));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        System.out.println(AppHost.texts(activity.getWindow().getDecorView()));
        AppHost.click(activity.findViewById(R.id.recommd_tv));
        System.out.println(AppHost.texts(activity.getWindow().getDecorView()));
        AppHost.click(list.getChildAt(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println(next + " " + next.getExtras());
        AppHost.click(((ViewGroup) activity.findViewById(R.id.titleview)).getChildAt(2));
        next = shadowOf(activity).getNextStartedActivity();
        System.out.println(next);
    }
}
