/*
 * Checks how LaunchAtyHelper.startActivity picks a screen for a feed item from its type and appid,
 * what it puts in the started intent, and how RecommendItem.getItemType picks a row type. item()
 * parses JSON with fastjson into a RecommendItem that always has id 55, a title, a description and
 * a video URL, plus any extra fields. open() starts from a plain host activity and returns the
 * intent its shadow recorded, or null when nothing was started. One test instead goes through the
 * reporter home page to a moments post, with the server running.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.activities.ReporterHomePageAty;
import com.drabetro.cloud.adapters.HomePageAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewLiveLyEntity;
import com.drabetro.cloud.entities.RecommendItem;
import com.drabetro.cloud.entities.Reporter;
import com.drabetro.cloud.fragments.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchAtyHelperTest {
    /**
     * Appended through item()'s more argument, so it starts with a comma; it adds a user with id
     * 1002.
     */
    private static final String USER = ",\"user\":{\"id\":\"1002\"}";
    /**
     * A bare activity built by Robolectric, used only as the starting point whose started intents
     * open() reads.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** A feed item as the server sends it: {"type": type, "appid": appid, ...more}. */
    private static RecommendItem item(String type, int appid, String more) {
        // more is pasted before the closing brace and must begin with a comma, as in ,"stype":1;
        // an empty string adds no field.
        return JSON.parseObject("{\"type\":\"" + type + "\",\"appid\":" + appid + ",\"id\":\"55\",\"title\":\"标题\",\"description\":\"摘要\"," +
                "\"video\":{\"url\":\"v.mp4\"}" + more + "}", RecommendItem.class);
    }

    private Intent open(RecommendItem item) {
        LaunchAtyHelper.startActivity(host, item);
        return Ui.next(host);
    }

    @Test
    public void aMomentsPostCardOpensThePost() throws Exception {
        AppHost.startServer();
        Reporter reporter = new Reporter();
        reporter.setId("1004");
        // ActivityHelper's companion builds the reporter page intent for id 1004, which is taken
        // from the host and started.
        ActivityHelper.Companion.startReporterHomepageAty(host, reporter);
        ReporterHomePageAty page = AppHost.start(ReporterHomePageAty.class, Ui.next(host));
        ViewPager pager = page.findViewById(R.id.view_pager);
        // Page 1 of the pager holds the moments feed; settle lets its fragment load.
        pager.setCurrentItem(1);
        AppHost.settle();
        // The pager adapter keeps its fragments, and the one at index 1 is the fragment whose
        // rv_dynamic list is read.
        RecyclerView feed = ((HomePageAdapter) pager.getAdapter()).getFragment().get(1).getView().findViewById(R.id.rv_dynamic);
        // Waits until the first answer fills the feed; the wait ends after ten rounds without
        // failing.
        Ui.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        assertEquals(NewItem.EVERYCHAT, feed.getAdapter().getItemViewType(0));
        Ui.tap(page, "骑行去水库");
        Intent post = Ui.next(page);
        assertEquals("DetailNewsItemFiveActivity", Ui.screen(post));
        assertEquals("骑行去水库", ((NewItem) post.getSerializableExtra("newItem")).getTitle());
    }

    @Test
    public void eachTypeAndAppidOpensItsDetailScreenWithTheItem() {
        // Each route is a type, an appid and the expected screen; the assertion message joins type
        // and appid, such as content5, so a failing case is named.
        String[][] routes = {{"lively", "0", "DetailLiveActivity"}, {"content", "1", "DetailNewsItemFiveActivity"},
                {"content", "2", "DetailPicItemFiveActivity"}, {"content", "3", "DetailLinkItemActivity"}, {"content", "8", "DetailLinkItemActivity"},
                {"content", "12", "DetailLinkItemActivity"}, {"content", "5", "DetailNewsAudioFiveActivity"}, {"content", "11", "DetailLiveActivity"},
                {"community", "1", "DetailNewsItemFiveActivity"}, {"ad", "0", "DetailLinkItemActivity"}, {"post", "4", "DetailNewsItemFiveActivity"}};
        for (String[] route : routes) {
            Intent intent = open(item(route[0], Integer.parseInt(route[1]), ""));
            assertEquals(route[0] + route[1], route[2], Ui.screen(intent));
            NewItem newItem = (NewItem) intent.getSerializableExtra("newItem");
            // Every routed item carries id 55 as its content id, the description as its summary,
            // and 10001 as its site id, although the JSON has no site id.
            assertEquals(route[0] + route[1], "55 摘要 10001", newItem.getContentid() + " " + newItem.getSummary() + " " + newItem.getSiteid());
        }
        // For appid 10 the stype field decides: 1 opens the special page and 2 the link page.
        assertEquals("SpecialItemActivity", Ui.screen(open(item("content", 10, ",\"stype\":1"))));
        assertEquals("DetailLinkItemActivity", Ui.screen(open(item("content", 10, ",\"stype\":2"))));
        // A content item with appid 6 and a topic item start nothing, so open() returns null.
        assertNull(open(item("content", 6, "")));
        assertNull(open(item("topic", 1, "")));
    }

    @Test
    public void videosGoToThePlayerAndMediaArticlesByIdUnlessTheAccountIsClosed() {
        // A content video goes to the vertical player with a ListBean under list holding the id,
        // video URL and user id, plus flag 0.
        Intent video = open(item("content", 4, USER));
        NewLiveLyEntity.ListBean bean = (NewLiveLyEntity.ListBean) video.getSerializableExtra("list");
        assertEquals("TikTokVideoActivity 55 v.mp4 1002 0", Ui.screen(video) + " " + bean.getId() + " " + bean.getVideo().getUrl()
                + " " + bean.getUser().getId() + " " + video.getStringExtra("flag"));
        // Community videos take their content id from content_id when it is given (77) and fall
        // back to id 55 when it is absent.
        Intent community = open(item("community", 4, ",\"content_id\":\"77\""));
        assertEquals(77, ((NewLiveLyEntity.ListBean) community.getSerializableExtra("list")).getContentid());
        assertTrue(community.getBooleanExtra("isCommunity", false));
        assertEquals(55, ((NewLiveLyEntity.ListBean) open(item("community", 4, "")).getSerializableExtra("list")).getContentid());
        assertTrue(open(item("media", 4, USER)).getBooleanExtra("isMedia", false));
        // Media articles open the platform detail by contentid, with or without a user object.
        Intent article = open(item("media", 1, USER));
        assertEquals("PlatformNewsDetailActivity 55", Ui.screen(article) + " " + article.getStringExtra("contentid"));
        assertEquals("PlatformNewsDetailActivity", Ui.screen(open(item("media", 1, ""))));
        // A closed account starts nothing and only shows the toast checked next.
        assertNull(open(item("media", 1, ",\"user\":{\"is_closed\":true}")));
        assertEquals("该公众号已被封号", AppHost.latestToast());
    }

    @Test
    public void feedItemsGetTheirRowTypes() {
        // Each entry is a type, an appid, extra JSON and the expected row type; thumb_ratio,
        // user_video and trace_id take part in the choice.
        Object[][] types = {{"post", 0, "", NewItem.EVERYCHAT}, {"recommend_topic", 0, "", NewItem.RECOMD_TOPIC},
                {"my_joined_topic", 0, "", NewItem.RECOMD_TOPIC_ADDED}, {"content", 1, ",\"thumb_ratio\":2", NewItem.MSG_BOARD_BIG_PIC_ARTICLE},
                {"content", 4, ",\"thumb_ratio\":2,\"user_video\":1", NewItem.MSG_BOARD_VIDEO_VERTICAL},
                {"content", 10, ",\"thumb_ratio\":1", NewItem.MSG_BOARD_RIGHT_PIC_SPECIAL}, {"media", 10, ",\"thumb_ratio\":1", NewItem.MSG_BOARD_NO_PIC_ARTICLE},
                {"community", 2, ",\"trace_id\":\"t1\"", NewItem.MSG_BOARD_ATLAS_COMMUNITY_AFFAIRS}};
        for (Object[] type : types) {
            assertEquals(type[0] + "" + type[1], type[3], item((String) type[0], (int) type[1], (String) type[2]).getItemType());
        }
        // An item with no type and appid 1 falls to the no-picture article row.
        assertEquals(NewItem.MSG_BOARD_NO_PIC_ARTICLE, JSON.parseObject("{\"appid\":1}", RecommendItem.class).getItemType());
    }
}
