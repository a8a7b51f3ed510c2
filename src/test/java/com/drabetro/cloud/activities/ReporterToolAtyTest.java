/*
 * Tests the reporter tool screen, which lists the saved member's tips in four tabs: all, pending,
 * in progress and handled. It also tests the tips home opened through ActivityHelper. The helper
 * starts the screen and waits on the first tab's loading view. Tab views are read from
 * HomePageAdapter, and time rows are filtered out so that only titles are compared.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.adapters.HomePageAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.Ui;
import com.drabetro.cloud.helper.ActivityHelper;
import com.drabetro.cloud.views.LoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReporterToolAtyTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    private static ReporterToolAty start() {
        ReporterToolAty tool = AppHost.start(ReporterToolAty.class, new Intent());
        // Only the first tab's loading view is checked before the helper returns.
        Ui.waitFor(() -> !((LoadingView) tab(tool, 0).findViewById(R.id.loading_view)).isLoading());
        return tool;
    }

    private static View tab(Activity tool, int index) {
        ViewPager pager = tool.findViewById(R.id.view_pager);
        return ((HomePageAdapter) pager.getAdapter()).getFragment().get(index).getView();
    }

    /** The tip titles a tab shows, each row being a title and its time. */
    private static List<String> titles(View tab) {
        List<String> texts = AppHost.texts(tab);
        // Each row's time starts with a year prefix. Dropping those rows leaves only the titles,
        // in order.
        texts.removeIf(text -> text.startsWith("2024-"));
        return texts;
    }

    @Test
    public void eachHandlingStateHasItsOwnList() {
        AccountUtils.saveMember(context, "1004", null);
        ReporterToolAty tool = start();
        assertEquals(Arrays.asList("记者工具", "全部", "待处理", "处理中", "已处理"), AppHost.texts(tool.getWindow().getDecorView()).subList(0, 5));
        assertEquals(Arrays.asList("小区路灯坏了", "公交站牌看不清", "学校门口拥堵"), titles(tab(tool, 0)));
        // Member 1004 has three tips, and each state tab shows exactly one of them. Tapping a
        // label moves the pager to index i + 1, because index 0 is the "all" tab.
        String[][] states = {{"待处理", "小区路灯坏了"}, {"处理中", "学校门口拥堵"}, {"已处理", "公交站牌看不清"}};
        for (int i = 0; i < states.length; i++) {
            Ui.tap(tool, states[i][0]);
            assertEquals(i + 1, ((ViewPager) tool.findViewById(R.id.view_pager)).getCurrentItem());
            assertEquals(Arrays.asList(states[i][1]), titles(tab(tool, i + 1)));
        }
    }

    @Test
    public void noTipsShowsEmptyAndAFailedLoadRetries() throws Exception {
        AccountUtils.saveMember(context, "1001", null);
        // Member 1001 has no tips, so the first tab shows only the empty text.
        assertEquals(Arrays.asList("暂无内容"), AppHost.texts(tab(start(), 0)));
        AccountUtils.saveMember(context, "1004", null);
        // A load with the server stopped shows the retry text. Clicking the loading view after a
        // restart loads member 1004's three tips.
        AppHost.server.stop();
        ReporterToolAty tool = start();
        assertEquals(Arrays.asList("加载失败，点击重试"), AppHost.texts(tab(tool, 0)));
        AppHost.startServer();
        AppHost.click(tab(tool, 0).findViewById(R.id.loading_view));
        assertEquals(3, ((RecyclerView) tab(tool, 0).findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void tipsHomeListsEveryTipAndOpensOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The tips home is a ContainerAty started from ActivityHelper's intent. It lists six tips,
        // more than member 1004's three, including other reporters' tips.
        ActivityHelper.Companion.startBrokeHomepageAty(host);
        ContainerAty tips = AppHost.start(ContainerAty.class, Ui.next(host));
        assertEquals(Arrays.asList("爆料", "小区路灯坏了", "菜市场占道经营", "公交站牌看不清"), titles(tips.getWindow().getDecorView()).subList(0, 4));
        assertEquals(6, ((RecyclerView) tips.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        Ui.tap(tips, "河道有垃圾");
        Intent detail = Ui.next(tips);
        // The tapped tip's report id, 703, reaches the detail screen inside the serialized item.
        assertEquals("703", ((NewItem) detail.getSerializableExtra("newItem")).getReportid());
    }
}
