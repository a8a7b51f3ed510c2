package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.adapters.TikTokShortVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.dueeeke.videoplayer.player.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = AppHost.startServer();
        AccountUtils.saveMember(RuntimeEnvironment.getApplication(), "1001", null);
    }

    private List<NewItem> channel(int count) {
        List<NewItem> out = new ArrayList<>();
        CTMediaCloudRequest.getInstance().requestVideoListByOffset("5", "L5", 0, count, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(MenuListEntity t) {
                out.addAll(t.getList().getLists());
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        AppHost.settle();
        return out;
    }

    private static TikTokShortVideoAdapter.TikTokHolder page(ViewPager2 pager, int position) {
        RecyclerView recycler = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TikTokShortVideoAdapter.TikTokHolder holder = (TikTokShortVideoAdapter.TikTokHolder) recycler.getChildAt(i).getTag();
            if (holder.position == position) return holder;
        }
        throw new AssertionError("no page " + position);
    }

    private JSONObject stored(String id) throws Exception {
        try (InputStream in = new URL(base + "/content/detail?id=" + id).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }

    private static View pageView(ViewPager2 pager, int position, int id) {
        return ((View) page(pager, position).videoContainer.getParent()).findViewById(id);
    }

    @Test
    public void swipeLikeCommentShareAndLoadMore() throws Exception {
        List<NewItem> items = channel(3);
        Intent intent = new Intent().putExtra("list", new ArrayList<>(items)).putExtra("isHorVideo", true)
                .putExtra("menuId", 5).putExtra("list_id", "L5").putExtra("total", 6);
        TikTokShortVideoActivity activity = AppHost.start(TikTokShortVideoActivity.class, intent);
        ViewPager2 pager = activity.findViewById(R.id.vp2);
        View refresh = activity.findViewById(R.id.smart_refresh_layout);
        VideoView<?> player = (VideoView<?>) page(pager, 0).videoContainer.getChildAt(0);
        assertTrue(player.isPlaying());
        assertEquals(items.get(0).getVideo(), player.getUrl());

        AppHost.swipeUp(refresh);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(page(pager, 1).videoContainer, player.getParent());
        assertEquals(items.get(1).getVideo(), player.getUrl());
        assertTrue(player.isPlaying());
        assertEquals(1f, page(pager, 0).tikTokView.getView().getAlpha(), 0f);
        assertEquals(0f, page(pager, 1).tikTokView.getView().getAlpha(), 0f);

        int digg = stored("502").getIntValue("digg");
        AppHost.click(pageView(pager, 1, R.id.ll_like));
        AppHost.click(pageView(pager, 1, R.id.ll_like));
        assertEquals(digg + 1, stored("502").getIntValue("digg"));
        assertEquals(String.valueOf(digg + 1), ((TextView) pageView(pager, 1, R.id.txt_like_num)).getText().toString());

        AppHost.click(pageView(pager, 1, R.id.ll_comment_left));
        Intent floor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("502", floor.getStringExtra("topicSourceId"));
        AppHost.click(pageView(pager, 1, R.id.ll_comment));
        assertEquals("502", shadowOf(activity).getNextStartedActivity().getStringExtra("content_id"));
        AppHost.click(pageView(pager, 1, R.id.ll_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小视频2\n" + stored("502").getString("share_url"), share.getStringExtra(Intent.EXTRA_TEXT));

        AppHost.swipeUp(refresh);
        AppHost.swipeUp(refresh);
        assertEquals(4, pager.getAdapter().getItemCount());
        AppHost.swipeUp(refresh);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(stored("504").getString("video"), player.getUrl());
        AppHost.screenshot(activity, "ShortVideoFeed");
    }
}
