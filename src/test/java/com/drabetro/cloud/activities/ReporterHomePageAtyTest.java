/*
 * Tests a reporter's home page, opened the way ActivityHelper opens it, against the server started
 * in setup. The page loads a profile header, then shows three tabs for content, moments and tips.
 * Follow, reward and tip actions depend on whether a member is saved and whether that member is
 * the reporter. The tests also cover the reward screen's tier picker and the failures when the
 * server is down. AccountUtils.saveMember changes the current member between steps, so the order
 * of calls inside each test matters.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.client.utils.SwitchServerUtils;
import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.adapters.HomePageAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.Reporter;
import com.drabetro.cloud.fragments.Ui;
import com.drabetro.cloud.helper.ActivityHelper;
import com.drabetro.cloud.listener.LoginType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReporterHomePageAtyTest {
    /**
     * This is the application context. Its shared preferences and saved member are what the page
     * reads.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    /** The reporter page as ActivityHelper opens it for the reporter with this id. */
    private ReporterHomePageAty open(String id) {
        // A bare Activity serves only as the caller, so the page is started with exactly the
        // intent that ActivityHelper builds for this reporter.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Reporter reporter = new Reporter();
        reporter.setId(id);
        ActivityHelper.Companion.startReporterHomepageAty(host, reporter);
        ReporterHomePageAty page = AppHost.start(ReporterHomePageAty.class, Ui.next(host));
        // The condition is met either by a filled-in name or by any toast. That way a failed
        // profile load also ends the wait, as the offline test needs.
        Ui.waitFor(() -> !text(page, R.id.txt_name).isEmpty() || ShadowToast.getLatestToast() != null);
        return page;
    }

    private static View tab(ViewPager pager, int index) {
        // Tab views come straight from HomePageAdapter's fragment list: index 0 is content, 1 is
        // moments and 2 is tips.
        return ((HomePageAdapter) pager.getAdapter()).getFragment().get(index).getView();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    private static List<String> tiers(Dialog picker) {
        List<String> out = new ArrayList<>();
        // Reads the five tier labels in order, from the cheapest option to the last.
        for (int id : new int[]{R.id.txt_reward_one, R.id.txt_reward_two, R.id.txt_reward_three, R.id.txt_reward_four, R.id.txt_reward_five}) {
            out.add(((TextView) picker.findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void headerFollowAfterLoginRewardAndTip() {
        ReporterHomePageAty page = open("1004");
        assertEquals(Arrays.asList("李明", "民生", "县域", "12000", "1"), Arrays.asList(text(page, R.id.txt_name),
                text(page, R.id.txt_tag_one), text(page, R.id.txt_tag_two), text(page, R.id.txt_read_num), text(page, R.id.txt_fans_num)));
        AppHost.click(page.findViewById(R.id.txt_follow));
        // With no member saved, follow starts login instead of following.
        assertEquals("LoginCloudActivity", Ui.screen(Ui.next(page)));
        AccountUtils.saveMember(context, "1001", null);
        // Once member 1001, a different user from reporter 1004, is saved, the same click follows.
        AppHost.click(page.findViewById(R.id.txt_follow));
        assertEquals("已关注", text(page, R.id.txt_follow));
        // The stand-in counts the new fan; unfollowing takes it back.
        page = open("1004");
        assertEquals("2", text(page, R.id.txt_fans_num));
        AppHost.click(page.findViewById(R.id.txt_follow));
        assertEquals("关注", text(page, R.id.txt_follow_top));
        AppHost.click(page.findViewById(R.id.txt_reward));
        Intent reward = Ui.next(page);
        assertEquals("RewardAty", Ui.screen(reward));
        assertEquals("李明", ((Reporter) reward.getSerializableExtra("reporter")).getNickname());
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(2);
        AppHost.click(page.findViewById(R.id.broke));
        assertEquals("BrokeEditActivity", Ui.screen(Ui.next(page)));
    }

    @Test
    public void ownPageHidesFollowAndRewardAndTheGatesAskForLogin() throws Exception {
        // The member id equals the reporter id 1004, so this is the member's own page. Follow and
        // reward are INVISIBLE, which keeps their layout space.
        AccountUtils.saveMember(context, "1004", null);
        ReporterHomePageAty own = open("1004");
        assertEquals(View.INVISIBLE, own.findViewById(R.id.txt_follow).getVisibility());
        assertEquals(View.INVISIBLE, own.findViewById(R.id.iv_reward).getVisibility());
        AccountUtils.saveMember(context, "", null);
        ReporterHomePageAty page = open("1004");
        AppHost.click(page.findViewById(R.id.iv_reward));
        // Reward without a login goes to the login screen.
        assertEquals("LoginCloudActivity", Ui.screen(Ui.next(page)));
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(2);
        AppHost.click(page.findViewById(R.id.broke));
        Intent login = Ui.next(page);
        // The tip button also asks for login, and it tags the intent with LoginType.BROKE in the
        // login_type extra.
        assertEquals(LoginType.BROKE, login.getSerializableExtra("login_type"));
        // With the server down the profile load fails. A toast centered on the screen reports the
        // network failure.
        AppHost.server.stop();
        open("1004");
        assertEquals("网络请求失败", AppHost.latestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void tabsShowContentMomentsAndTipsAndContentPagesToTheEnd() {
        ReporterHomePageAty page = open("1004");
        ViewPager pager = page.findViewById(R.id.view_pager);
        List<String> content = AppHost.texts(tab(pager, 0));
        assertEquals(Arrays.asList("推荐新闻3", "2024-01-17 08:00", "推荐新闻6"), content.subList(0, 3));
        RecyclerView list = tab(pager, 0).findViewById(R.id.rv_content);
        // The content tab starts with 20 rows. Each pass scrolls to the last row and drags up to
        // load more, and two passes bring the count to 28.
        assertEquals(20, list.getAdapter().getItemCount());
        for (int more = 0; more < 2; more++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppHost.settle();
            Ui.drag((View) list.getParent(), 300, -250);
        }
        assertEquals(28, list.getAdapter().getItemCount());
        pager.setCurrentItem(1);
        AppHost.settle();
        assertTrue(AppHost.texts(tab(pager, 1)).containsAll(Arrays.asList("县里新开了图书馆", "骑行去水库")));
        pager.setCurrentItem(2);
        AppHost.settle();
        // The tips tab shows three tips, each title followed by its time.
        assertEquals(Arrays.asList("小区路灯坏了", "2024-01-15 10:00", "公交站牌看不清", "2024-01-13 10:00", "学校门口拥堵", "2024-01-11 10:00"),
                AppHost.texts(tab(pager, 2)));
    }

    @Test
    public void aMomentsPageThatFailedIsAskedForAgain() throws Exception {
        // Twenty added posts fill the first moments page to 20 rows, so reaching its end asks for
        // page two.
        for (int i = 1; i <= 20; i++) AppHost.server.addPost("1004", "李明的动态" + i, "1");
        ViewPager pager = open("1004").findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        AppHost.settle();
        RecyclerView list = tab(pager, 1).findViewById(R.id.rv_dynamic);
        assertEquals(20, list.getAdapter().getItemCount());
        // The working domain is read first so that the second pass can write it back.
        String url = SwitchServerUtils.getLocalDomain(context);
        // The first pass points the stored domain at a loopback port expected to refuse, so the
        // page-two request fails. The second pass restores the domain and asks again. 22 rows, not
        // 20 or more than 22, shows the failed page was fetched once on retry and not skipped.
        for (String server : new String[]{"http://127.0.0.1:1", url}) {
            context.getSharedPreferences(SwitchServerUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(SwitchServerUtils.KEY_LOCAL_DOMAIN, server).commit();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppHost.settle();
            Ui.drag((View) list.getParent(), 300, -250);
        }
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void rewardEnablesTheCoveredTiersAndLowersTheBalance() throws Exception {
        // Member 1002 has a balance of 20 credits. The first three tiers cost at most 20 and show
        // the reward label. The fourth and fifth cost more, show "not enough credits" and are
        // disabled.
        AccountUtils.saveMember(context, "1002", null);
        ReporterHomePageAty page = open("1004");
        AppHost.click(page.findViewById(R.id.iv_reward));
        Intent intent = Ui.next(page);
        AppHost.start(RewardAty.class, intent);
        Dialog picker = ShadowDialog.getLatestDialog();
        // a BottomInDialog across the screen's foot, with no grey layer while black and white is off
        WindowManager.LayoutParams lp = picker.getWindow().getAttributes();
        assertEquals(Arrays.asList(context.getResources().getDisplayMetrics().widthPixels, Gravity.BOTTOM), Arrays.asList(lp.width, lp.gravity));
        assertEquals(View.LAYER_TYPE_NONE, picker.getWindow().getDecorView().getLayerType());
        assertEquals("打赏李明", ((TextView) picker.findViewById(R.id.txt_reward_reporter)).getText().toString());
        assertEquals(Arrays.asList("打赏", "打赏", "打赏", "积分不足", "积分不足"), tiers(picker));
        assertFalse(picker.findViewById(R.id.ll_four).isEnabled());
        // The second tier costs 15. Choosing it opens a full-screen result that shows the 15
        // credits.
        AppHost.click(picker.findViewById(R.id.ll_two));
        // the result fills the screen (FullDialog)
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, result.getWindow().getAttributes().height);
        assertEquals("+15积分", ((TextView) result.findViewById(R.id.txt_integral)).getText().toString());
        // 20 - 15 leaves 5 credits: only the first tier is left.
        RewardAty again = AppHost.start(RewardAty.class, intent);
        assertEquals(Arrays.asList("打赏", "积分不足", "积分不足", "积分不足", "积分不足"), tiers(ShadowDialog.getLatestDialog()));
        // With the server stopped the only affordable tier fails. A toast reports the failed
        // reward and the reward screen finishes anyway.
        AppHost.server.stop();
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_one));
        assertEquals("打赏失败", AppHost.latestToast());
        assertTrue(again.isFinishing());
    }
}
