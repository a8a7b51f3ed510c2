/*
 * Robolectric tests of the home screen and its channel pages against the local server that AppHost
 * runs. They cover the channel tabs, the news list with its slider and pinned item, and tapping
 * news. They also cover a channel page that fails, reloads on pull-down and later shows its saved
 * copy offline, and the county grid with its retry. Tests stop the server to reach the failure
 * paths and call AppHost.startServer again before they expect data. Ui supplies the taps, drags
 * and waits, and reads which screen was started.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytero.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.activities.ContainerAty;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeChannelsTest {
    @Before
    public void setUp() throws Exception {
        // Each test begins by starting the server; tests that stop it start it again before they
        // expect news.
        AppHost.startServer();
    }

    /** Home once the first channel's news is in. */
    private static HomeAppFiveActivity home() {
        // Ui.waitFor gives up after ten settle rounds without failing, so if the pinned 推荐新闻5
        // never loads, the test fails at a later assertion instead of here.
        HomeAppFiveActivity home = AppHost.start(HomeAppFiveActivity.class, new Intent());
        Ui.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains("推荐新闻5"));
        return home;
    }

    private static List<String> shown(View view) {
        List<String> texts = AppHost.texts(view);
        // Keeps the first four texts; Math.min keeps subList in range when fewer are shown, so a
        // list of two texts comes back whole.
        return texts.subList(0, Math.min(4, texts.size()));
    }

    @Test
    public void homeShowsChannelsAndSliderAbovePinnedNewsAndOpensTappedNews() {
        HomeAppFiveActivity home = home();
        // The five channel tabs, in order, are expected as the first texts found in the window.
        assertEquals(Arrays.asList("推荐", "本地", "县域", "天天聊", "小视频"), AppHost.texts(home.getWindow().getDecorView()).subList(0, 5));
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.pull_refresh_view)).getRefreshableView();
        // The slider's first headline, then the pinned 推荐新闻5, then the others in the server's order.
        assertEquals(Arrays.asList("推荐新闻1", "推荐新闻5", "2024-01-15 08:00", "推荐新闻1"), shown(list));
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so row 3
        // must already be on screen; it is expected to hold the news with content id 101.
        AppHost.click(list.findViewHolderForAdapterPosition(3).itemView);
        // Ui.next takes the next started intent from the activity's shadow, so each check consumes
        // one start.
        Intent detail = Ui.next(home);
        assertEquals("DetailNewsItemFiveActivity", Ui.screen(detail));
        assertEquals("101", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
        // A tap on the slider's first slide opens that news too.
        Ui.tap(home, "推荐新闻1");
        Intent slide = Ui.next(home);
        assertEquals("DetailNewsItemFiveActivity", Ui.screen(slide));
        assertEquals("101", ((NewItem) slide.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void channelFailsThenPullDownLoadsAndTheSavedCopyShowsOffline() throws Exception {
        MenuChildEntity menu = new MenuChildEntity();
        menu.setMenuid(2);
        menu.setCurTitle("本地");
        // The extras ContainerAty starts with: fragment type 2 and the channel entity carrying
        // menu id 2 and its title.
        Intent intent = new Intent().putExtra("fragment_type", 2).putExtra("entity", menu);
        // With the server stopped before the page starts, the first load fails and only the title
        // and the retry text are shown.
        AppHost.server.stop();
        ContainerAty page = AppHost.start(ContainerAty.class, intent);
        assertEquals(Arrays.asList("本地", "加载失败，点击重试"), AppHost.texts(page.getWindow().getDecorView()));
        AppHost.startServer();
        // Pulls down 400 pixels from y = 20 in ten moves, so the refresh reloads from the
        // restarted server.
        Ui.drag(page.findViewById(R.id.pull_refresh_view), 20, 400);
        List<String> news = Arrays.asList("本地新闻1", "本地新闻5", "2024-01-15 08:00", "本地新闻1");
        assertEquals(news, shown(page.findViewById(R.id.pull_refresh_view)));
        // Offline, the saved page shows again with one slider on top.
        AppHost.server.stop();
        // A fresh page with the server stopped shows the same four texts, so they come from what
        // the earlier load saved.
        page = AppHost.start(ContainerAty.class, intent);
        assertEquals(news, shown(page.findViewById(R.id.pull_refresh_view)));
    }

    @Test
    public void countyGridOpensTheCountyChannel() {
        HomeAppFiveActivity home = home();
        Ui.tap(home, "县域");
        RecyclerView grid = home.findViewById(R.id.rv_county);
        assertEquals(Arrays.asList("南昌县", "进贤县", "安义县", "新建区"), AppHost.texts(grid));
        // Equal tops for the first two cells put them side by side in one row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        AppHost.click(grid.getChildAt(1));
        Intent intent = Ui.next(home);
        assertEquals("ContainerAty", Ui.screen(intent));
        // The county page starts from the intent the grid tap built and is titled with the tapped
        // county.
        ContainerAty county = AppHost.start(ContainerAty.class, intent);
        assertEquals(Arrays.asList("进贤县", "县域新闻1", "县域新闻5"), AppHost.texts(county.getWindow().getDecorView()).subList(0, 3));
    }

    @Test
    public void countyFailureShowsRetryAndRefreshAsksAgain() throws Exception {
        HomeAppFiveActivity home = home();
        AppHost.server.stop();
        Ui.tap(home, "县域");
        RecyclerView grid = home.findViewById(R.id.rv_county);
        // The grid's grandparent holds both the grid and the loading view, so its texts show
        // whichever one is visible.
        View page = (View) grid.getParent().getParent();
        assertEquals(Arrays.asList("加载失败，点击重试"), AppHost.texts(page));
        AppHost.startServer();
        // Tapping the loading view asks for the counties again, now from the restarted server.
        AppHost.click(page.findViewById(R.id.loading_view));
        assertEquals(Arrays.asList("南昌县", "进贤县", "安义县", "新建区"), AppHost.texts(page));
        AppHost.server.stop();
        // A pull-down on the grid's parent with the server stopped brings the retry text back;
        // contains is used because other texts may stay.
        Ui.drag((View) grid.getParent(), 20, 300);
        assertTrue(AppHost.texts(page).contains("加载失败，点击重试"));
    }
}
