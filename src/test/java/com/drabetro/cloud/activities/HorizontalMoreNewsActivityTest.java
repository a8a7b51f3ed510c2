/*
 * Tests a reporter's paged news list, opened with a title and a list id. The list comes from the
 * server that the setup starts. The helpers open the screen, count the news rows and scroll to the
 * bottom to trigger the next page. The tests trace paging up to the end of the list, a pull-down
 * refresh, the empty list state, and the failure state with its tap-to-retry.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cytero.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.Ui;
import com.drabetro.cloud.views.LoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HorizontalMoreNewsActivityTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    private static HorizontalMoreNewsActivity open(String listId) {
        HorizontalMoreNewsActivity more = AppHost.start(HorizontalMoreNewsActivity.class, new Intent().putExtra("title", "李明的报道").putExtra("list_id", listId));
        // The helper returns only once the loading view reports it has stopped, so the row counts
        // that follow see a finished load.
        Ui.waitFor(() -> !((LoadingView) more.findViewById(R.id.loading_view)).isLoading());
        return more;
    }

    /** The news rows shown, without the header and footer rows. */
    private static int rows(HorizontalMoreNewsActivity more) {
        RecyclerView list = ((PullToRefreshRecyclerView) more.findViewById(R.id.pull_to_recyclerview)).getRefreshableView();
        // For a full first page the adapter holds 21 items, so this returns 20.
        return list.getAdapter().getItemCount() - 1;
    }

    private static void scrollToEnd(HorizontalMoreNewsActivity more) {
        RecyclerView list = ((PullToRefreshRecyclerView) more.findViewById(R.id.pull_to_recyclerview)).getRefreshableView();
        // The distance is far past any loaded page, so the list reaches its last row and asks for
        // the next page. It settles before rows are counted.
        list.scrollBy(0, 100000);
        AppHost.settle();
    }

    @Test
    public void pagesToTheEndAndOpensATappedArticle() {
        HorizontalMoreNewsActivity more = open("L9");
        assertEquals(Arrays.asList("李明的报道", "李明报道1"), AppHost.texts(more.getWindow().getDecorView()).subList(0, 2));
        assertEquals(20, rows(more));
        scrollToEnd(more);
        // List L9 has 22 news items in all: the first page brings 20 and the second adds only 2.
        assertEquals(22, rows(more));
        scrollToEnd(more);
        // A further scroll past the end adds nothing, and the footer shows the "no more data"
        // text.
        assertEquals(22, rows(more));
        assertTrue(AppHost.texts(more.getWindow().getDecorView()).contains("没有更多数据了"));
        Ui.tap(more, "李明报道22");
        // The 22nd row's serialized item, passed to the next screen, carries content id 622.
        assertEquals("622", ((NewItem) Ui.next(more).getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void pullDownStartsAgainAtPageOneAndEmptyAndFailedListsShowTheirState() throws Exception {
        HorizontalMoreNewsActivity more = open("L9");
        scrollToEnd(more);
        ((PullToRefreshRecyclerView) more.findViewById(R.id.pull_to_recyclerview)).getRefreshableView().scrollToPosition(0);
        AppHost.settle();
        // Pulling down from the top refreshes the list. The count returns to 20, not 22, so a
        // refresh replaces the pages rather than appending to them.
        Ui.drag(more.findViewById(R.id.pull_to_recyclerview), 20, 400);
        assertEquals(20, rows(more));
        // List L0 has no items, so only the title and the empty-state text show.
        assertEquals(Arrays.asList("李明的报道", "暂无内容"), AppHost.texts(open("L0").getWindow().getDecorView()));
        // With the server stopped the first load fails and shows the retry text. After the server
        // restarts, clicking the loading view reloads page one with its 20 rows.
        AppHost.server.stop();
        more = open("L9");
        assertEquals(Arrays.asList("李明的报道", "加载失败，点击重试"), AppHost.texts(more.getWindow().getDecorView()));
        AppHost.startServer();
        AppHost.click(more.findViewById(R.id.loading_view));
        assertEquals(20, rows(more));
    }
}
