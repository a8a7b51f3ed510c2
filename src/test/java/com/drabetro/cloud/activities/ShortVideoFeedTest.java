/*
 * The helpers fetch a channel's videos straight from the content API, open the feed activity with
 * them, and find each pager page through its view holder. The player must be checked against the
 * stored detail records. The tests track a single VideoView as it moves between pages and check
 * likes against the server's counts. They also cover loading more videos, first by offset and then
 * page by page, including a failed load.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.adapters.TikTokShortVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.Ui;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.dueeeke.videoplayer.player.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video feed: a channel's videos swiped one by one, liked, commented, shared, and more loaded at the end. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AccountUtils.saveMember(RuntimeEnvironment.getApplication(), "1001", null);
    }

    /** The first videos of the 小视频 channel (menu 5, list L5) as the stand-in lists them. */
    private static ArrayList<NewItem> channel(int count) {
        ArrayList<NewItem> out = new ArrayList<>();
        // The request asks for the first count videos at offset 0. onFailure ignores errors, so a
        // failed request yields an empty list.
        CTMediaCloudRequest.getInstance().requestVideoListByOffset("5", "L5", 0, count, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(MenuListEntity t) {
                out.addAll(t.getList().getLists());
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // The result arrives through the subscriber callback, so the helper settles before
        // returning.
        AppHost.settle();
        return out;
    }

    private static TikTokShortVideoActivity open(List<NewItem> items, boolean byOffset) {
        // byOffset is sent as isHorVideo and chooses how more videos are loaded. The total of 6 is
        // the size the feed is told the channel has.
        return AppHost.start(TikTokShortVideoActivity.class, new Intent().putExtra("list", new ArrayList<>(items))
                .putExtra("isHorVideo", byOffset).putExtra("menuId", 5).putExtra("list_id", "L5").putExtra("total", 6));
    }

    private static TikTokShortVideoAdapter.TikTokHolder page(TikTokShortVideoActivity activity, int position) {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child. A page is
        // matched by the position field of the holder stored as each child's tag, and the test
        // fails if that page is not laid out.
        RecyclerView recycler = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.vp2)).getChildAt(0);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TikTokShortVideoAdapter.TikTokHolder holder = (TikTokShortVideoAdapter.TikTokHolder) recycler.getChildAt(i).getTag();
            if (holder.position == position) return holder;
        }
        throw new AssertionError("no page " + position);
    }

    private static View view(TikTokShortVideoActivity activity, int position, int id) {
        // Page controls are looked up from the video container's parent, not from the container
        // itself.
        return ((View) page(activity, position).videoContainer.getParent()).findViewById(id);
    }

    private static String video(String id) throws Exception {
        // Reads the stored detail record for a content id, so that the player's URL and like count
        // are compared with the server's values.
        return AppHost.stored("/content/detail?id=" + id).getString("video");
    }

    private static int digg(String id) throws Exception {
        return AppHost.stored("/content/detail?id=" + id).getIntValue("digg");
    }

    @Test
    public void swipeLikeCommentShareAndLoadMore() throws Exception {
        TikTokShortVideoActivity activity = open(channel(3), true);
        ViewPager2 pager = activity.findViewById(R.id.vp2);
        View refresh = activity.findViewById(R.id.smart_refresh_layout);
        // There is only one player. After a swipe it is moved into the new page's container and
        // switched to that video's URL.
        VideoView<?> player = (VideoView<?>) page(activity, 0).videoContainer.getChildAt(0);
        assertTrue(player.isPlaying());
        assertEquals(video("501"), player.getUrl());

        AppHost.swipeUp(refresh);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(page(activity, 1).videoContainer, player.getParent());
        assertEquals(video("502"), player.getUrl());
        assertTrue(player.isPlaying());
        // the page left shows its cover again, the playing one is clear
        assertEquals(1f, page(activity, 0).tikTokView.getView().getAlpha(), 0f);
        assertEquals(0f, page(activity, 1).tikTokView.getView().getAlpha(), 0f);

        // Two clicks raise the stored count by exactly one, so clicking an already liked video
        // does not like it again.
        int digg = digg("502");
        AppHost.click(view(activity, 1, R.id.ll_like));
        AppHost.click(view(activity, 1, R.id.ll_like));
        assertEquals(digg + 1, digg("502"));
        assertEquals(String.valueOf(digg + 1), ((TextView) view(activity, 1, R.id.txt_like_num)).getText().toString());

        // The left comment button opens the comment floor with topicSourceId. The right one opens
        // a reply with content_id. Both carry video id 502.
        AppHost.click(view(activity, 1, R.id.ll_comment_left));
        Intent floor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("502", floor.getStringExtra("topicSourceId"));
        AppHost.click(view(activity, 1, R.id.ll_comment));
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("502", reply.getStringExtra("content_id"));
        AppHost.click(view(activity, 1, R.id.ll_share));
        // Share starts a chooser. Its wrapped intent in EXTRA_INTENT carries the title, a newline
        // and the share URL.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小视频2\n" + AppHost.stored("/content/detail?id=502").getString("share_url"), share.getStringExtra(Intent.EXTRA_TEXT));

        AppHost.swipeUp(refresh);
        AppHost.swipeUp(refresh);
        // At the last of the three loaded videos, a pull-up loads by offset and the count becomes
        // 4. The next swipe then plays video 504.
        assertEquals(4, pager.getAdapter().getItemCount());
        AppHost.swipeUp(refresh);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(video("504"), player.getUrl());
    }

    @Test
    public void aLikeStaysWhenTheFeedOpensAgain() throws Exception {
        // The first video is liked, then reopened in a fresh activity by way of the home screen's
        // channel. The heart shows liked, and another click leaves the count unchanged.
        AppHost.click(view(open(channel(2), true), 0, R.id.ll_like));
        int digg = digg("501");
        // opened again as a user does: the launcher's 小视频 channel, then the video
        HomeAppFiveActivity home = AppHost.start(HomeAppFiveActivity.class, new Intent());
        Ui.tap(home, "小视频");
        Ui.waitFor(() -> Ui.find(home.getWindow().getDecorView(), "小视频1") != null);
        Ui.tap(home, "小视频1");
        TikTokShortVideoActivity again = AppHost.start(TikTokShortVideoActivity.class, Ui.next(home));
        assertEquals("小视频1", ((TextView) view(again, 0, R.id.tv_title)).getText().toString());
        assertEquals(video("501"), ((VideoView<?>) page(again, 0).videoContainer.getChildAt(0)).getUrl());
        ImageView heart = (ImageView) view(again, 0, R.id.iv_like);
        assertEquals(R.drawable.tiktoklike, shadowOf(heart.getDrawable()).getCreatedFromResId());
        AppHost.click(view(again, 0, R.id.ll_like));
        assertEquals(digg, digg("501"));
    }

    @Test
    public void byPageAFailedLoadChangesNothingAndTheNextLoadsTheChannelPageByPage() throws Exception {
        // opened with the one video tapped, as ActivityUtils opens it, plus its channel
        TikTokShortVideoActivity activity = open(channel(1), false);
        View refresh = activity.findViewById(R.id.smart_refresh_layout);
        // With the server stopped, the pull-up at the single video fails. The count stays 1 and
        // playback continues.
        AppHost.server.stop();
        AppHost.swipeUp(refresh);
        ViewPager2 pager = activity.findViewById(R.id.vp2);
        assertEquals(1, pager.getAdapter().getItemCount());
        assertTrue(((VideoView<?>) page(activity, 0).videoContainer.getChildAt(0)).isPlaying());

        AppHost.startServer();
        // Sixteen more videos make the channel 22 long. The first page gives 20, not 1 + 20, so
        // the tapped video is not kept twice. Page two then adds 2, making 22.
        for (int i = 7; i <= 22; i++) AppHost.server.addVideo("小视频" + i);
        AppHost.swipeUp(refresh);
        assertEquals(20, pager.getAdapter().getItemCount());
        AppHost.swipeUp(refresh);
        assertEquals(video("502"), ((VideoView<?>) page(activity, 1).videoContainer.getChildAt(0)).getUrl());
        // the second and last page is appended once; a pull past the end asks for nothing more
        pager.setCurrentItem(19, false);
        AppHost.settle();
        AppHost.swipeUp(refresh);
        assertEquals(22, pager.getAdapter().getItemCount());
        pager.setCurrentItem(21, false);
        AppHost.settle();
        // At the last video, 21, no page is left, and the count stays 22.
        AppHost.swipeUp(refresh);
        assertEquals(22, pager.getAdapter().getItemCount());
    }
}
