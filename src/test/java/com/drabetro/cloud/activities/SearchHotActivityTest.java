/*
 * Tests the hot-search screen, which has two tabs: hot words and hot articles. The first test
 * opens it on the asked tab, checks the full article list and opens an article. The second hosts
 * the two lists as fragments in a separate activity, where each shows at most ten rows. There the
 * "more" link reopens the full screen on the articles tab.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.SearchHotFragment;
import com.drabetro.cloud.fragments.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SearchHotActivityTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    @Test
    public void opensOnTheAskedTabWithEveryHotArticleAndATapOpensIt() {
        SearchHotActivity hot = AppHost.start(SearchHotActivity.class, new Intent().putExtra("title", "热文"));
        // The top background image must have a drawable set once the screen is up.
        assertNotNull(((ImageView) hot.findViewById(R.id.iv_top_bg)).getDrawable());
        assertEquals(Arrays.asList("热搜词", "热文"), AppHost.texts(hot.findViewById(R.id.magic_indicator)));
        ViewPager pager = hot.findViewById(R.id.view_pager);
        // The title extra picks the starting tab: asking for hot articles opens index 1, the
        // second label.
        assertEquals(1, pager.getCurrentItem());
        View articles = ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(12, list(articles).getAdapter().getItemCount());
        // All 12 articles are listed, and each row reads as its rank, two spaces, then its title.
        assertEquals("1  推荐新闻8", AppHost.texts(articles).get(0));
        Ui.tap(hot, "1  推荐新闻8");
        Intent detail = Ui.next(hot);
        assertEquals("DetailNewsItemFiveActivity", Ui.screen(detail));
        assertEquals("108", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void aShortListShowsItsTopTenAndMoreOpensTheWholeList() {
        SearchHotActivity hot = AppHost.start(SearchHotActivity.class, new Intent().putExtra("title", "热搜词"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With false as the second argument, the 12 articles are cut to the first 10. The 6 words
        // are under that cap and all show.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchHotFragment.Companion.newInstance(hot.getSearchHotList().get(1), false), "articles")
                .add(android.R.id.content, SearchHotFragment.Companion.newInstance(hot.getSearchHotList().get(0), false), "words").commitNow();
        View articles = host.getSupportFragmentManager().findFragmentByTag("articles").getView();
        assertEquals(10, list(articles).getAdapter().getItemCount());
        assertEquals(6, list(host.getSupportFragmentManager().findFragmentByTag("words").getView()).getAdapter().getItemCount());
        // The more link starts SearchHotActivity again with an intent that opens it on tab 1, the
        // articles tab.
        AppHost.click(articles.findViewById(R.id.tv_more));
        Intent whole = Ui.next(host);
        assertEquals("SearchHotActivity", Ui.screen(whole));
        assertEquals(1, ((ViewPager) AppHost.start(SearchHotActivity.class, whole).findViewById(R.id.view_pager)).getCurrentItem());
    }
}
