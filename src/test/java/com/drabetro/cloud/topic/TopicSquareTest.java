/*
 * Drives the topic square, topic search and a topic's page against a server that setUp starts
 * fresh for every test, with member 1001 signed in. Each test starts an activity through
 * AppHost.start, then acts on views by id or by list row through Screens and the helpers below. It
 * checks the rows the list adapter holds, the texts on screen, the intent of the next started
 * activity, or what the server reports back through AppHost.stored. Tests that need more topics or
 * posts add them through AppHost.server before starting the activity, because the first page is
 * checked right after start. Failure cases stop the server, then clear AppHost.server and start a
 * new one before tapping retry.
 */
package com.drabetro.cloud.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.RecommendItem;
import com.drabetro.cloud.topic.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import yfdzb.ycnews.cn.R;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The topic square, topic search and a topic's page. */
@RunWith(RobolectricTestRunner.class)
public class TopicSquareTest {
    /**
     * Application context used to switch the signed-in member; saving "" as the member makes join
     * open the login screen, as the login tests check.
     */
    private Context context;
    /**
     * Base address of this test's server; the share test expects a topic link built from it.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        // The server is started before any activity, so every screen a test starts loads from it.
        url = AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
        // Member 1001 is the default; tests that need another member, or none, overwrite it before
        // starting an activity.
        AccountUtils.saveMember(context, "1001", null);
    }

    /**
     * Reads the adapter's data, not the drawn rows, so it also counts rows that are not scrolled
     * into view.
     */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        // Every row is cast to RecommendItem, so this helper only fits lists whose adapter holds
        // that type, as the four screens used here do.
        for (Object row : Screens.rows(activity.findViewById(R.id.recyclerview))) {
            RecommendItem item = (RecommendItem) row;
            // Topic rows carry topic_name, while post rows on a topic page leave it null, so
            // detail (the post text) is used for them.
            names.add(item.topic_name != null ? item.topic_name : item.detail);
        }
        return names;
    }

    /**
     * Scrolls first, because a RecyclerView only has a holder for a position it has laid out; the
     * row's root view is returned for clicks and text checks.
     */
    private static View row(Activity activity, int position) {
        return Screens.holder(activity.findViewById(R.id.recyclerview), position).itemView;
    }

    @Test
    public void squareListsJoinedAndRecommendedTopicsAndOpensATopicAndSearch() {
        // The joined tab (added_topic) for member 1001 holds two topics, and row 0 shows name,
        // description and the joined label.
        TopicMoreActivity square = AppHost.start(TopicMoreActivity.class, new Intent().putExtra("topic_type", "added_topic"));
        assertEquals(asList("家乡美食", "城市随手拍"), names(square));
        assertEquals(asList("家乡美食", "2 2", "已加入"), AppHost.texts(row(square, 0)));
        // Switching to the recommended tab lists all five seeded topics, including the joined
        // ones.
        AppHost.click(square.findViewById(R.id.recommd_tv));
        assertEquals(asList("家乡美食", "城市随手拍", "周末去哪儿", "县域新鲜事", "运动打卡"), names(square));
        // Row 4 is the fifth topic and opens its page with topic_id "5"; row 0 of a search for the
        // first topic gives "1" below.
        AppHost.click(row(square, 4));
        assertEquals("5", Screens.started(square, TopicMainActivity.class).getStringExtra("topic_id"));
        // The search button is the title bar's child at index 2.
        AppHost.click(((ViewGroup) square.findViewById(R.id.titleview)).getChildAt(2));
        Screens.started(square, SearchTopicActivity.class);
    }

    @Test
    public void recommendedTopicsPageOnToTheLastPage() {
        // Five seeded topics plus 20 added make 25: the first page holds 20, one load-more adds
        // the last 5 with 话题25 at index 24, and a second load-more adds nothing.
        for (int i = 6; i <= 25; i++) AppHost.server.addTopic("话题" + i);
        TopicMoreActivity square = AppHost.start(TopicMoreActivity.class, new Intent().putExtra("topic_type", "recommd_topic"));
        assertEquals(20, names(square).size());
        Screens.loadMore(square.getWindow().getDecorView());
        assertEquals(25, names(square).size());
        assertEquals("话题25", names(square).get(24));
        Screens.loadMore(square.getWindow().getDecorView());
        assertEquals(25, names(square).size());
    }

    @Test
    public void aTabSwitchOrAPullWhileAPageLoadsKeepsTheListInStep() {
        for (int i = 6; i <= 25; i++) AppHost.server.addTopic("话题" + i);
        TopicMoreActivity square = AppHost.start(TopicMoreActivity.class, new Intent().putExtra("topic_type", "recommd_topic"));
        // a pull while the next page loads: that page is appended
        square.onLoadMore(square.findViewById(R.id.smart_refresh_layout));
        // With no settle between the two calls, both requests are in flight at once; 25 rows
        // afterwards means no page was dropped or counted twice.
        square.onRefresh(square.findViewById(R.id.smart_refresh_layout));
        AppHost.settle();
        assertEquals(25, names(square).size());
        // the joined tab chosen while a recommended page loads shows the joined topics alone
        AppHost.server.addTopic("话题26");
        square.onRefresh(square.findViewById(R.id.smart_refresh_layout));
        AppHost.settle();
        square.onLoadMore(square.findViewById(R.id.smart_refresh_layout));
        // The tab is clicked before the pending recommended page arrives; that page must not land
        // in the joined list, which keeps its two topics.
        AppHost.click(square.findViewById(R.id.joined_tv));
        assertEquals(asList("家乡美食", "城市随手拍"), names(square));
    }

    @Test
    public void aNewSearchReplacesAPageStillLoading() {
        for (int i = 6; i <= 25; i++) AppHost.server.addTopic("话题" + i);
        SearchTopicActivity search = AppHost.start(SearchTopicActivity.class, new Intent());
        Screens.search(search, "话题");
        assertEquals(20, names(search).size());
        // This load-more is left pending when the next search is typed; Screens.search settles, so
        // only the new search's match may remain.
        search.onLoadMore(search.findViewById(R.id.smart_refresh_layout));
        Screens.search(search, "美食");
        assertEquals(asList("家乡美食"), names(search));
        // The topic picker screen runs the same race with a different second word.
        SelectSearchTopicActivity select = AppHost.start(SelectSearchTopicActivity.class, new Intent());
        Screens.search(select, "话题");
        select.onLoadMore(select.findViewById(R.id.smart_refresh_layout));
        Screens.search(select, "运动");
        assertEquals(asList("运动打卡"), names(select));
    }

    @Test
    public void emptyJoinedTabAndAFailedTabThatRetries() throws Exception {
        // Member 1003 has joined no topics, so the joined tab shows the empty message.
        AccountUtils.saveMember(context, "1003", null);
        TopicMoreActivity square = AppHost.start(TopicMoreActivity.class, new Intent().putExtra("topic_type", "added_topic"));
        assertEquals("暂无内容", Screens.loadingText(square));
        // With the server stopped, the recommended tab fails and shows the retry message.
        AppHost.server.stop();
        AppHost.click(square.findViewById(R.id.recommd_tv));
        assertEquals("加载失败，点击重试", Screens.loadingText(square));
        AppHost.server = null;
        AppHost.startServer();
        // Tapping the loading view retries: its text clears, the list becomes visible and all five
        // topics load.
        AppHost.click(square.findViewById(R.id.loading_view));
        assertEquals("", Screens.loadingText(square));
        assertEquals(View.VISIBLE, square.findViewById(R.id.smart_refresh_layout).getVisibility());
        assertEquals(5, names(square).size());
    }

    @Test
    public void searchOpensAResultAndJoinsAndLeavesFromItsRowAfterLogin() {
        // No one is signed in: opening a result still works, but join goes to login.
        AccountUtils.saveMember(context, "", null);
        SearchTopicActivity search = AppHost.start(SearchTopicActivity.class, new Intent());
        Screens.search(search, "美食");
        assertEquals(asList("家乡美食"), names(search));
        AppHost.click(row(search, 0));
        assertEquals("1", Screens.started(search, TopicMainActivity.class).getStringExtra("topic_id"));
        AppHost.click(row(search, 0).findViewById(R.id.join_tv));
        Screens.started(search, LoginCloudActivity.class);
        // Once 1003 is signed in, the same join succeeds; the new search reloads the row from the
        // server, which now marks the topic joined.
        AccountUtils.saveMember(context, "1003", null);
        AppHost.click(row(search, 0).findViewById(R.id.join_tv));
        assertEquals("加入成功", AppHost.latestToast());
        Screens.search(search, "美食");
        assertEquals("已加入", ((TextView) row(search, 0).findViewById(R.id.join_tv)).getText().toString());
        // A second tap leaves the topic, and the label goes back in place without a new search.
        AppHost.click(row(search, 0).findViewById(R.id.join_tv));
        assertEquals("取消成功", AppHost.latestToast());
        assertEquals("加入", ((TextView) row(search, 0).findViewById(R.id.join_tv)).getText().toString());
    }

    @Test
    public void searchWithoutMatchShowsEmptyAndAFailedSearchRetries() throws Exception {
        SearchTopicActivity search = AppHost.start(SearchTopicActivity.class, new Intent());
        // A word with no match shows the empty message rather than an empty list.
        Screens.search(search, "没有这个话题");
        assertEquals("暂无内容", Screens.loadingText(search));
        AppHost.server.stop();
        Screens.search(search, "周末");
        assertEquals("加载失败，点击重试", Screens.loadingText(search));
        AppHost.server = null;
        AppHost.startServer();
        // The retry reruns the last word, 周末, against the restarted server.
        AppHost.click(search.findViewById(R.id.loading_view));
        assertEquals(asList("周末去哪儿"), names(search));
    }

    @Test
    public void topicPageShowsHeaderAndPostsAndJoinsSharesAndPublishesIntoTheTopic() throws Exception {
        // Granting the permission up front lets publish start ShotAty directly instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ImageSelectActivity.PERM);
        TopicMainActivity topic = AppHost.start(TopicMainActivity.class, new Intent().putExtra("topic_id", "1"));
        assertEquals("家乡美食", Screens.text(topic, R.id.topic_name_tv));
        assertEquals("2 2", Screens.text(topic, R.id.des_tv));
        assertEquals(asList("夜市的烤串", "今天的米粉特别香"), names(topic));
        assertTrue(AppHost.texts(row(topic, 0)).containsAll(asList("阿南", "夜市的烤串", "家乡美食")));
        // Member 1001 had already joined topic 1, so this tap leaves it, and the server's joined
        // list for 1001 drops from two topics to one.
        AppHost.click(topic.findViewById(R.id.join_tv));
        assertEquals("取消成功", AppHost.latestToast());
        assertEquals("加入", Screens.text(topic, R.id.join_tv));
        assertEquals(1, AppHost.stored("/topic/list?joined=1&memberid=1001").getJSONArray("list").size());
        AppHost.click(topic.findViewById(R.id.iv_share));
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does; its text
        // is the topic name, a newline, then url + "/topic/1.html".
        Intent share = shadowOf(topic).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("家乡美食\n" + url + "/topic/1.html", share.getStringExtra(Intent.EXTRA_TEXT));
        AppHost.click(topic.findViewById(R.id.publish_post_iv));
        // Publishing hands ShotAty the topic as a RecommendItem whose topicid is the opened topic.
        RecommendItem into = (RecommendItem) Screens.started(topic, ShotAty.class).getSerializableExtra("topic");
        assertEquals("1", into.topicid);
    }

    @Test
    public void topicPostsPageOnToTheLastPageAndATopicWithoutPostsKeepsItsHeader() {
        // Topic 3 has two posts of its own plus the 21 added, 23 in all: 20 on the first page, 3
        // more on load-more, and the added ones come first, so the post at index 22 is one the
        // topic already had.
        for (int i = 1; i <= 21; i++) AppHost.server.addPost("1002", "第" + i + "条", "3");
        TopicMainActivity topic = AppHost.start(TopicMainActivity.class, new Intent().putExtra("topic_id", "3"));
        assertEquals(20, names(topic).size());
        Screens.loadMore(topic.getWindow().getDecorView());
        assertEquals(23, names(topic).size());
        assertEquals("周末一起去爬山吧", names(topic).get(22));
        // addTopic returns the new topic's id; a topic with no posts still loads its header and
        // shows the empty message.
        String id = AppHost.server.addTopic("新话题");
        TopicMainActivity empty = AppHost.start(TopicMainActivity.class, new Intent().putExtra("topic_id", id));
        assertEquals("新话题", Screens.text(empty, R.id.topic_name_tv));
        assertEquals("暂无内容", Screens.loadingText(empty));
    }

    @Test
    public void joinAsksForLoginPublishAsksForPermissionsAndAFailedLoadRetries() throws Exception {
        AccountUtils.saveMember(context, "", null);
        // The server is stopped before start, so the first load fails and shows the retry message.
        AppHost.server.stop();
        TopicMainActivity topic = AppHost.start(TopicMainActivity.class, new Intent().putExtra("topic_id", "2"));
        assertEquals("加载失败，点击重试", Screens.loadingText(topic));
        AppHost.server = null;
        AppHost.startServer();
        AppHost.click(topic.findViewById(R.id.loading_view));
        assertEquals("城市随手拍", Screens.text(topic, R.id.topic_name_tv));
        assertEquals(asList("雨后的老街", "江边的晚霞"), names(topic));
        AppHost.click(topic.findViewById(R.id.join_tv));
        Screens.started(topic, LoginCloudActivity.class);
        // Without the permission, publish starts the system permission request for exactly
        // ImageSelectActivity.PERM.
        AppHost.click(topic.findViewById(R.id.publish_post_iv));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(topic).getNextStartedActivity().getAction());
        assertEquals(asList(ImageSelectActivity.PERM), asList(shadowOf(topic).getLastRequestedPermission().requestedPermissions));
    }
}
