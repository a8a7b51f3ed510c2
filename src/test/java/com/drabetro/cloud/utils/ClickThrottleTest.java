/*
 * Checks that tap throttling passes a first tap and drops the taps that come too soon after it, in
 * three settings. The first is a reporter page's follow button, run against the local server. The
 * second is a bare View set up through ClickExtension's withTrigger and click. The third is a
 * RecyclerView whose adapter gets each of two list-item listeners in turn. The timing steps wait
 * in real time with Thread.sleep and System.currentTimeMillis, and do not advance a looper clock.
 */
package com.drabetro.cloud.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.activities.ReporterHomePageAty;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.Reporter;
import com.drabetro.cloud.listener.AdapterThrottleClickListener;
import com.drabetro.cloud.listener.ThrottleFirstClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;

/** ClickExtension's throttled clicks, AdapterThrottleClickListener and ThrottleFirstClick. */
@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    /** A double tap on a reporter's follow button follows once; a later tap unfollows. */
    @Test
    public void doubleTapOnFollowFollowsOnce() throws Exception {
        // The server is started and member 1001 saved before the page opens, so the page comes up
        // against both.
        AppHost.startServer();
        AccountUtils.saveMember(RuntimeEnvironment.getApplication(), "1001", null);
        Reporter reporter = new Reporter();
        reporter.setId("1004");
        // The reporter reaches the page as a serializable extra under the key "reporter".
        ReporterHomePageAty page = AppHost.start(ReporterHomePageAty.class, new Intent().putExtra("reporter", reporter));
        TextView follow = page.findViewById(R.id.txt_follow);
        assertEquals("关注", follow.getText().toString());
        // The toast count is taken before tapping, so any toast shown after this point comes from
        // the taps.
        int toasts = ShadowToast.shownToastCount();
        // Two taps with no settle between them, so the second falls inside the throttle delay.
        follow.performClick();
        follow.performClick();
        // Lets the follow request finish so the button text can change.
        AppHost.settle();
        assertEquals("已关注", follow.getText().toString());
        // a second follow request would have failed on the server with a toast
        assertEquals(toasts, ShadowToast.shownToastCount());
        // settle took over the 800 ms delay
        follow.performClick();
        // This third tap comes after the delay has passed, so it gets through and toggles the
        // follow back.
        AppHost.settle();
        assertEquals("关注", follow.getText().toString());
    }

    /** A dropped tap restarts the delay: taps that keep coming closer together than it stay dropped. */
    @Test
    public void tapsInsideTheDelayAreDropped() throws Exception {
        // There is one counter per view, held in an array so the lambdas can change them.
        int[] taps = {0, 0};
        // withTrigger returns the view with a 1000 ms delay attached; click reads that delay.
        View throttled = ClickExtensionKt.withTrigger(new View(RuntimeEnvironment.getApplication()), 1000);
        // The Kotlin lambda has to return Unit.INSTANCE.
        ClickExtensionKt.click(throttled, v -> {
            taps[0]++;
            return Unit.INSTANCE;
        });
        long start = System.currentTimeMillis();
        // each tap right after the one before, for one and a half delays
        while (System.currentTimeMillis() - start < 1500) throttled.performClick();
        // Only the first tap counts, because taps over 1500 ms never leave a 1000 ms gap once each
        // dropped tap restarts the delay.
        assertEquals(1, taps[0]);
        // 1100 ms of silence is more than the 1000 ms delay, so the next tap passes.
        Thread.sleep(1100);
        throttled.performClick();
        assertEquals(2, taps[0]);

        // click with no delay stored lets every tap through
        View plain = new View(RuntimeEnvironment.getApplication());
        ClickExtensionKt.click(plain, v -> {
            taps[1]++;
            return Unit.INSTANCE;
        });
        plain.performClick();
        plain.performClick();
        assertEquals(2, taps[1]);
    }

    /** Both list listeners pass the first tap on, drop taps within a second of it, then pass again. */
    @Test
    public void listItemTapsPassOncePerSecond() throws Exception {
        // A bare activity hosts the list so that its items are laid out as real, clickable child
        // views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<Integer> passed = new ArrayList<>();
        // Both listener types are held as OnItemClickListener, so the same steps run on each.
        OnItemClickListener[] listeners = {
                new AdapterThrottleClickListener() {
                    // Only taps that pass the throttle reach onThrottleFirstClick.
                    @Override
                    public void onThrottleFirstClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        passed.add(position);
                    }
                },
                new ThrottleFirstClick() {
                    @Override
                    public void onThrottleFirstClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        passed.add(position);
                    }
                }};
        for (OnItemClickListener listener : listeners) {
            // Cleared on each round so that one listener's positions never count toward the
            // other's check.
            passed.clear();
            BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                    android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("春运返程", "天气预报"))) {
                @Override
                protected void convert(BaseViewHolder holder, String item) {
                    holder.setText(android.R.id.text1, item);
                }
            };
            adapter.setOnItemClickListener(listener);
            list.setAdapter(adapter);
            // Laying out the list first makes getChildAt(0) and getChildAt(1) non-null.
            AppHost.settle();
            list.getChildAt(0).performClick();
            // This tap on a different item is still dropped, because the throttle covers every
            // position of the listener.
            list.getChildAt(1).performClick();
            Thread.sleep(1100);
            list.getChildAt(1).performClick();
            // Tap 0 passes, the quick tap on item 1 is dropped, and item 1 passes after the wait,
            // giving [0, 1].
            assertEquals(Arrays.asList(0, 1), passed);
        }
    }
}
