/*
 * Opens TikTokVideoActivity with a list bean and a flag, then works the controls of the pager's
 * page at position 0. The tests check the player, the counts and labels on screen, the next
 * started intents, and the server's stored likes, collections and follows. page finds that page's
 * holder among the children of the ViewPager2's inner RecyclerView, and view looks up controls
 * from the parent of the holder's player container. A server is started for each test with member
 * 1001 signed in; the signed-out and failure tests change that before opening.
 */
package com.drabetro.cloud.topic.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewLiveLyEntity;
import com.drabetro.cloud.topic.adapter.TikTokVideoAdapter;
import com.dueeeke.videoplayer.player.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One short video as LaunchAtyHelper and EveryChatProvider open it: play, like, collect, comment, share, follow, author. */
@RunWith(RobolectricTestRunner.class)
public class TikTokVideoTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AccountUtils.saveMember(RuntimeEnvironment.getApplication(), "1001", null);
    }

    /** The "list" bean and "flag" LaunchAtyHelper passes for a content of appid 4. */
    private static TikTokVideoActivity open(String id, boolean isPost) {
        NewLiveLyEntity.ListBean bean = new NewLiveLyEntity.ListBean();
        bean.setId(id);
        bean.setSiteid("1");
        bean.setAppid(4);
        // isPost is true only when id names a post rather than a content item, as with post 9004
        // below.
        return AppHost.start(TikTokVideoActivity.class, new Intent().putExtra("list", bean).putExtra("flag", "0").putExtra("isPost", isPost));
    }

    private static TikTokVideoAdapter.TikTokHolder page(TikTokVideoActivity activity) {
        // ViewPager2 keeps its pages in an inner RecyclerView, its child 0; each page view's tag
        // holds its TikTokHolder.
        RecyclerView recycler = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.vp2)).getChildAt(0);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TikTokVideoAdapter.TikTokHolder holder = (TikTokVideoAdapter.TikTokHolder) recycler.getChildAt(i).getTag();
            // The opened video is the page at position 0; if that page is not laid out, an
            // AssertionError is thrown.
            if (holder.position == 0) return holder;
        }
        throw new AssertionError("no page");
    }

    private static View view(TikTokVideoActivity activity, int id) {
        // The controls sit beside the player container, so lookups start from its parent.
        return ((View) page(activity).playerContainer.getParent()).findViewById(id);
    }

    private static String text(TikTokVideoActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * True when the server records member as following target.
     */
    private static boolean follows(String member, String target) throws Exception {
        return AppHost.stored("/member/focus?memberid=" + member + "&targetid=" + target).getBooleanValue("attentioned");
    }

    @Test
    public void playLikeCollectCommentShareFollowAndAuthor() throws Exception {
        TikTokVideoActivity activity = open("502", false);
        // The player container's first child is the VideoView, already playing the detail's video
        // url.
        VideoView<?> player = (VideoView<?>) page(activity).playerContainer.getChildAt(0);
        assertTrue(player.isPlaying());
        assertEquals(AppHost.stored("/content/detail?id=502").getString("video"), player.getUrl());

        // Two taps on like add only one to the stored digg, so a repeated like is not counted
        // twice.
        int digg = AppHost.stored("/content/detail?id=502").getIntValue("digg");
        AppHost.click(view(activity, R.id.iv_like));
        AppHost.click(view(activity, R.id.iv_like));
        assertEquals(digg + 1, AppHost.stored("/content/detail?id=502").getIntValue("digg"));
        assertEquals("点赞成功", AppHost.latestToast());
        // Collecting sets the count label to 1 and the server's is_collected flag for 1001.
        AppHost.click(view(activity, R.id.iv_collection));
        assertEquals("1", text(activity, R.id.txt_collection_num));
        assertTrue(AppHost.stored("/collect/state?id=502&memberid=1001").getBooleanValue("is_collected"));

        // The author of content 502 is member 1003, whom 1001 follows with this tap.
        AppHost.click(view(activity, R.id.tv_focus));
        assertEquals("已关注", text(activity, R.id.tv_focus));
        assertTrue(follows("1001", "1003"));
        // following repaints the button only: the like and collect counts stay
        assertEquals(String.valueOf(digg + 1), text(activity, R.id.txt_like_num));
        assertEquals("1", text(activity, R.id.txt_collection_num));
        // Unfollowing and uncollecting put the label and the server flags back, and the collect
        // count returns to 0.
        AppHost.click(view(activity, R.id.tv_focus));
        assertEquals("关注", text(activity, R.id.tv_focus));
        assertFalse(follows("1001", "1003"));
        AppHost.click(view(activity, R.id.iv_collection));
        assertEquals("0", text(activity, R.id.txt_collection_num));
        assertFalse(AppHost.stored("/collect/state?id=502&memberid=1001").getBooleanValue("is_collected"));

        // The comment icon opens ReplyCommentActivity with the content id as topicSourceId; the
        // comment bar passes content_id and the bean's siteid, "1", as share_site_id.
        AppHost.click(view(activity, R.id.iv_comment));
        Intent floor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("502", floor.getStringExtra("topicSourceId"));
        AppHost.click(view(activity, R.id.ll_comment));
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals("502", reply.getStringExtra("content_id"));
        assertEquals("1", reply.getStringExtra("share_site_id"));
        AppHost.click(view(activity, R.id.iv_share));
        // The share text is the title, a newline, then the share_url the server stores for 502.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小视频2\n" + AppHost.stored("/content/detail?id=502").getString("share_url"), share.getStringExtra(Intent.EXTRA_TEXT));

        // The author avatar opens 1003's profile.
        AppHost.click(view(activity, R.id.iv_circle_avatar));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1003", profile.getStringExtra("member_id"));
    }

    @Test
    public void aVideoWithoutAnAddressOpensAsOnePage() throws Exception {
        // as on a device, the retriever refuses a blank address
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(" ", new HashMap<>()), new IllegalArgumentException("setDataSource failed"));
        TikTokVideoActivity activity = open("101", false);
        // Opening still succeeds, and the pager holds exactly one page.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.vp2)).getAdapter().getItemCount());
    }

    @Test
    public void aFollowedAuthorShowsFollowedAndOneTapUnfollows() throws Exception {
        // Member 1001 already follows the author of 501, member 1002, so the label starts as
        // followed and one tap unfollows.
        TikTokVideoActivity activity = open("501", false);
        assertEquals("已关注", text(activity, R.id.tv_focus));
        AppHost.click(view(activity, R.id.tv_focus));
        assertEquals("关注", text(activity, R.id.tv_focus));
        assertFalse(follows("1001", "1002"));
    }

    @Test
    public void aPostFromEveryChatPlaysThePostsVideo() throws Exception {
        // post 9004 of member 1004 carries a video
        TikTokVideoActivity activity = open("9004", true);
        VideoView<?> player = (VideoView<?>) page(activity).playerContainer.getChildAt(0);
        assertTrue(player.isPlaying());
        assertEquals(AppHost.stored("/content/detail?id=9004").getString("video"), player.getUrl());
        assertEquals("县里新开了图书馆", text(activity, R.id.tv_title));
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.vp2)).getAdapter().getItemCount());
        AppHost.click(view(activity, R.id.iv_circle_avatar));
        assertEquals("1004", shadowOf(activity).getNextStartedActivity().getStringExtra("member_id"));
    }

    @Test
    public void signedOutFollowCollectAndAuthorGoToLogin() throws Exception {
        AccountUtils.saveMember(RuntimeEnvironment.getApplication(), "", null);
        TikTokVideoActivity activity = open("502", false);
        // Each of follow, collect and avatar opens login when no one is signed in, and the collect
        // count is still 0 afterwards.
        for (int id : new int[]{R.id.tv_focus, R.id.iv_collection, R.id.iv_circle_avatar}) {
            AppHost.click(view(activity, id));
            assertEquals(LoginCloudActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("0", text(activity, R.id.txt_collection_num));
    }

    @Test
    public void aFailedLoadShowsWhyAndPlaysNothing() throws Exception {
        // With the server stopped, the connection error is toasted and videoView has no parent, so
        // it was never added to a page.
        AppHost.server.stop();
        TikTokVideoActivity activity = open("502", false);
        assertEquals("Connection refused", AppHost.latestToast());
        assertNull(activity.videoView.getParent());
    }
}
