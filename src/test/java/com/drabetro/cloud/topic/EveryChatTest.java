/*
 * Tests the everyday-chat feed, which sits as a child fragment under the home screen's channel
 * tab. setUp starts the server, saves member 1001 so the user counts as logged in, and starts
 * home. openFeed taps the channel and searches the nested fragment managers for the feed's view.
 * card and rows read a row's holder views and its RecommendItem data through Screens. The tests
 * cover row content and where taps lead, following an author, paging and refresh, the login and
 * permission gates before follow and publish, and retrying a failed load.
 */
package com.drabetro.cloud.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.fragments.Ui;
import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.*;
import com.drabetro.cloud.topic.activity.*;
import com.drabetro.cloud.topic.fragment.ChattingEveryDayFragmentKt;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import yfdzb.ycnews.cn.R;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The everyday-chat feed, reached from the home channels. */
@RunWith(RobolectricTestRunner.class)
public class EveryChatTest {
    private Context context;
    private HomeAppFiveActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
        // Saving member id 1001 counts as logged in; the last test saves an empty id to act logged
        // out.
        AccountUtils.saveMember(context, "1001", null);
        home = AppHost.start(HomeAppFiveActivity.class, new Intent());
    }

    /** Taps the "天天聊" channel and returns its feed. */
    private View openFeed() {
        AppHost.click(Ui.find(home.getWindow().getDecorView(), "天天聊"));
        // The feed is a child fragment of one of home's fragments, so only that one level of child
        // managers is searched.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof ChattingEveryDayFragmentKt) return c.requireView();
            }
        }
        throw new AssertionError("no everyday-chat feed");
    }

    /**
     * Returns the view with the given id inside the row holder at that position of the feed list.
     */
    private static View card(View feed, int position, int id) {
        return Screens.holder(feed.findViewById(R.id.recyclerview), position).itemView.findViewById(id);
    }

    private static List<RecommendItem> rows(View feed) {
        return Screens.rows(feed.findViewById(R.id.recyclerview));
    }

    @Test
    public void feedShowsTopicRowsAndPostsOpensACardAndPublishes() {
        // With the picture permission already granted, publish opens the camera directly instead
        // of asking first, as it does in the last test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ImageSelectActivity.PERM);
        View feed = openFeed();
        assertEquals(10, rows(feed).size());
        View list = feed.findViewById(R.id.recyclerview);
        // Row 0 is the recommended-topic block and row 1 the joined-topic row; the first post is
        // at row 2.
        assertEquals(asList("推荐话题", "更多", "    家乡美食"), AppHost.texts(Screens.holder(list, 0).itemView).subList(0, 3));
        assertEquals(asList("我加入的话题", "· 2个话题"), Screens.rowTexts(list, 1));
        assertEquals(asList("李明", "2024-01-19 12:00 · 南昌市", "关注", "骑行去水库", "3", "周末去哪儿"), Screens.rowTexts(list, 2));
        // A tap on the post card opens the news detail with the row's id as its content id.
        AppHost.click(card(feed, 2, R.id.root_ll));
        NewItem detail = (NewItem) Screens.started(home, DetailNewsItemFiveActivity.class).getSerializableExtra("newItem");
        assertEquals(rows(feed).get(2).id, detail.getContentid());
        AppHost.click(feed.findViewById(R.id.tv_publish));
        Screens.started(home, ShotAty.class);
    }

    @Test
    public void cardsShowPicturesVideoTopicCommentsAndFollowTheirAuthor() throws Exception {
        View feed = openFeed();
        // Picture areas differ by post: the three-picture layout shows at row 2, the second slot
        // is hidden at row 4, and the picture area is gone at row 5.
        assertEquals(View.VISIBLE, card(feed, 2, R.id.imageview3_rl).getVisibility());
        assertEquals(View.INVISIBLE, card(feed, 4, R.id.imageview2).getVisibility());
        assertEquals(View.GONE, card(feed, 5, R.id.images_ll).getVisibility());
        AppHost.click(card(feed, 2, R.id.topic_ll));
        // The topic tap passes the post's topic id, 3, to the topic page.
        assertEquals("3", Screens.started(home, TopicMainActivity.class).getStringExtra("topic_id"));
        // The video length is shown as minutes and seconds.
        assertEquals("00:15", ((TextView) card(feed, 6, R.id.video_duration_tv)).getText().toString());
        AppHost.click(card(feed, 6, R.id.video_rl));
        Intent video = Screens.started(home, TikTokVideoActivity.class);
        // The player is told the video comes from a post and gets the row's own video URL.
        assertTrue(video.getBooleanExtra("isPost", false));
        assertEquals(rows(feed).get(6).video.url, ((NewLiveLyEntity.ListBean) video.getSerializableExtra("list")).getVideo().getUrl());
        assertEquals(View.VISIBLE, card(feed, 9, R.id.hot_tv).getVisibility());
        LinearLayout replies = (LinearLayout) card(feed, 9, R.id.reply_ll);
        // Two reply lines; the pattern allows any run of spaces around each part of the second
        // one.
        assertEquals(2, replies.getChildCount());
        assertTrue(AppHost.texts(replies).get(1).matches("小云 *回复 *阿南: *明天带你去 *"));
        // Rows 4 and 5 show no follow button.
        assertEquals(View.GONE, card(feed, 4, R.id.attention_tv).getVisibility());
        assertEquals(View.GONE, card(feed, 5, R.id.attention_tv).getVisibility());
        // Following row 2's author toasts, hides its button and leaves a record on the server
        // under the focus path for members 1001 and 1004.
        AppHost.click(card(feed, 2, R.id.attention_tv));
        assertEquals("关注成功", AppHost.latestToast());
        assertEquals(View.GONE, card(feed, 2, R.id.attention_tv).getVisibility());
        assertTrue(AppHost.stored("/member/focus?memberid=1001&targetid=1004").getBooleanValue("attentioned"));
    }

    @Test
    public void refreshShowsANewPostAndLoadMoreReachesTheLastPage() {
        // Fifteen extra posts added before opening make 25 rows in all: 22 come on the first page
        // and the other 3 on the second.
        for (int i = 1; i <= 15; i++) AppHost.server.addPost("1002", "新帖" + i, "1");
        View feed = openFeed();
        assertEquals(22, rows(feed).size());
        Screens.loadMore(feed);
        assertEquals(25, rows(feed).size());
        assertEquals("今天的米粉特别香", rows(feed).get(24).detail);
        // A further load-more brings nothing new, so the count stays at 25.
        Screens.loadMore(feed);
        assertEquals(25, rows(feed).size());
        AppHost.server.addPost("1003", "刚发的帖子", "2");
        AppHost.server.addTopic("新话题");
        androidx.recyclerview.widget.RecyclerView list = feed.findViewById(R.id.recyclerview);
        // The list goes back to its first row before the swipe so that the pull starts from the
        // top.
        list.scrollToPosition(0);
        AppHost.settle();
        AppHost.swipeDown(feed.findViewById(R.id.smart_refresh_layout));
        // Refresh brings back only the first page, 22 rows, with the new post first after the two
        // topic rows, and the added topic makes six recommended topics.
        assertEquals(22, rows(feed).size());
        assertEquals("刚发的帖子", rows(feed).get(2).detail);
        assertEquals(6, ((androidx.recyclerview.widget.RecyclerView) card(feed, 0, R.id.recommd_rv)).getAdapter().getItemCount());
        // rows bound again to a post without topics and to an empty topic block, then refreshed
        rows(feed).get(2).topic = null;
        rows(feed).get(0).data.clear();
        list.getAdapter().notifyDataSetChanged();
        AppHost.settle();
        // A post with no topic hides its topic area.
        assertEquals(View.GONE, card(feed, 2, R.id.topic_ll).getVisibility());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) feed.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        AppHost.settle();
        // After the refresh the topic block is bound from server data again and shows.
        assertEquals(View.VISIBLE, Screens.holder(list, 0).itemView.getVisibility());
    }

    @Test
    public void followAndPublishAskForLoginPublishForPermissionsAndAFailedFeedRetries() throws Exception {
        // An empty id saves a logged-out member.
        AccountUtils.saveMember(context, "", null);
        // The server is down when the feed opens, so the feed shows the retry text.
        AppHost.server.stop();
        View feed = openFeed();
        assertEquals("加载失败，点击重试", Screens.loadingText(feed));
        AppHost.server = null;
        AppHost.startServer();
        // Tapping the loading view reloads the feed from the restarted server.
        AppHost.click(feed.findViewById(R.id.loading_view));
        assertEquals(10, rows(feed).size());
        // While logged out, both follow and publish open the login screen.
        AppHost.click(card(feed, 2, R.id.attention_tv));
        Screens.started(home, LoginCloudActivity.class);
        AppHost.click(feed.findViewById(R.id.tv_publish));
        Screens.started(home, LoginCloudActivity.class);
        AccountUtils.saveMember(context, "1001", null);
        // Logged in but without the permission granted, publish first asks the system for
        // ImageSelectActivity.PERM.
        AppHost.click(feed.findViewById(R.id.tv_publish));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(asList(ImageSelectActivity.PERM), asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
    }
}
