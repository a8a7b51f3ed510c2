package com.drabetro.cloud.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.utils.FontUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FlowLayout, ExpandPublishTextView, FloatAdrView, SlidePointProgressBar and ModuleHeaderView on a screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int whitePixels(Bitmap bitmap, int fromX, int toX) {
        int count = 0;
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.green(bitmap.getPixel(x, y)) > 0xC0) count++;
            }
        }
        return count;
    }

    /** The joined-topics row: one avatar per URL, loaded from the server, each overlapping the one before. */
    @Test
    public void flowLayoutShowsOverlappingAvatarsFromUrls() throws Exception {
        String url = AppHost.startServer();
        View row = LayoutInflater.from(activity).inflate(R.layout.item_recom_added, null);
        activity.setContentView(row);
        FlowLayout flow = row.findViewById(R.id.flowlayout);
        flow.setUrls(Arrays.asList(url + "/files/avatar1001.png", url + "/files/avatar1002.png"));
        ImageView first = flow.getChildAt(0).findViewById(R.id.head_rv);
        ImageView second = flow.getChildAt(1).findViewById(R.id.head_rv);
        for (int i = 0; i < 10 && !(first.getDrawable() instanceof BitmapDrawable && second.getDrawable() instanceof BitmapDrawable); i++) {
            AppHost.settle();
        }
        assertEquals(2, flow.getChildCount());
        assertEquals(0xFF4A90E2, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(0xFF6AB102, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(0, 0));
        // 24dp avatar and 6dp margin advance less the 28px overlap
        assertEquals(dp(30) - 28, flow.getChildAt(1).getLeft() - flow.getChildAt(0).getLeft());

        // a new list replaces them; twelve overlapping ones fit one line, one avatar high
        flow.setUrls(Collections.nCopies(12, url + "/files/avatar1003.png"));
        AppHost.settle();
        assertEquals(12, flow.getChildCount());
        assertEquals(0, flow.getChildAt(11).getTop());
        assertEquals(dp(24), flow.getHeight());

        // without the overlap they wrap at the width
        flow.setSpWidth(0);
        flow.requestLayout();
        AppHost.settle();
        int perLine = (flow.getWidth() - flow.getPaddingLeft() - flow.getPaddingRight()) / dp(30);
        assertEquals(0, flow.getChildAt(perLine).getLeft());
        assertEquals(dp(24), flow.getChildAt(perLine).getTop());
        assertEquals(dp(48), flow.getHeight());
    }

    /** The publish button: a pill with "＋ 我要拍" at 90dp, folded to a round "＋" at 36dp as the chat list scrolls. */
    @Test
    public void publishButtonFoldsAndUnfolds() {
        FrameLayout root = new FrameLayout(activity);
        ExpandPublishTextView button = new ExpandPublishTextView(activity);
        root.addView(button, new FrameLayout.LayoutParams(dp(90), dp(36)));
        activity.setContentView(root);
        AppHost.settle();
        Bitmap open = draw(button);
        assertEquals(0, Color.alpha(open.getPixel(0, 0)));
        assertEquals(0, Color.alpha(open.getPixel(dp(90) - 1, 0)));
        assertEquals(255, Color.alpha(open.getPixel(dp(60), dp(33))));
        assertTrue(whitePixels(open, dp(40), dp(90)) > 10);

        // folded and unfolded as ChattingEveryDayFragment does it
        for (int width : new int[]{36, 90}) {
            button.getLayoutParams().width = dp(width);
            button.setLayoutParams(button.getLayoutParams());
            AppHost.settle();
            Bitmap shown = draw(button);
            assertEquals(dp(width), shown.getWidth());
            // the pill follows the new width: its right end is rounded, its middle filled
            assertEquals(0, Color.alpha(shown.getPixel(dp(width) - 1, 0)));
            assertEquals(255, Color.alpha(shown.getPixel(dp(width) / 2, dp(18))));
            assertTrue(whitePixels(shown, 0, dp(30)) > 0);
        }
    }

    private static void touch(View view, int action, float screenX, float screenY) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, screenX, screenY, 0);
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
    }

    /** The floating ad follows the finger, stays on screen, and a tap or a long press on it clicks. */
    @Test
    public void floatingAdDragsWithinScreenAndClicks() throws Exception {
        // its parent sits below the status bar and a 54dp title bar
        int band = dp(54) + StatusBarHelper.getStatusBarHeight(activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, band));
        FrameLayout parent = new FrameLayout(activity);
        page.addView(parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        FloatAdrView ad = new FloatAdrView(activity);
        parent.addView(ad, new FrameLayout.LayoutParams(dp(50), dp(50)));
        activity.setContentView(page);
        AppHost.settle();
        List<String> clicks = new ArrayList<>();
        ad.setOnClickListener(v -> clicks.add("click"));
        ad.setOnLongClickListener(v -> clicks.add("long"));

        // grabbed 25 in and 45 down, moved to 125 across: each edge follows the finger less the
        // grab point, the top also less the status bar and distanceY; a drag is no click
        touch(ad, MotionEvent.ACTION_DOWN, 25, band + 45);
        touch(ad, MotionEvent.ACTION_MOVE, 125, band + 165);
        touch(ad, MotionEvent.ACTION_UP, 125, band + 165);
        assertEquals(100f, ad.getX(), 0);
        assertEquals(120 - StatusBarHelper.getStatusBarHeight(activity), ad.getY(), 0);
        assertEquals(Collections.emptyList(), clicks);

        // dragged past each edge: held on screen
        int screenW = activity.getResources().getDisplayMetrics().widthPixels;
        int screenH = activity.getResources().getDisplayMetrics().heightPixels;
        touch(ad, MotionEvent.ACTION_DOWN, 125, band + 165);
        touch(ad, MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(screenW - dp(50), ad.getX(), 0);
        assertEquals(screenH - band - dp(50), ad.getY(), 0);
        ad.hasTopOffset = true;
        touch(ad, MotionEvent.ACTION_MOVE, 5000, 6000);
        assertEquals(screenH - band - dp(54) - dp(50), ad.getY(), 0);
        touch(ad, MotionEvent.ACTION_MOVE, -5000, -5000);
        touch(ad, MotionEvent.ACTION_UP, -5000, -5000);
        assertEquals(0f, ad.getX(), 0);
        assertEquals(0f, ad.getY(), 0);

        // a move within the 10dp slop leaves it; a quick release there is a click
        touch(ad, MotionEvent.ACTION_DOWN, 20, band + 20);
        touch(ad, MotionEvent.ACTION_MOVE, 20 + dp(8), band + 20 + dp(8));
        assertEquals(0f, ad.getX(), 0);
        touch(ad, MotionEvent.ACTION_UP, 20 + dp(8), band + 20);
        assertEquals(Collections.singletonList("click"), clicks);
        // held over half a second: a long click
        touch(ad, MotionEvent.ACTION_DOWN, 20, band + 20);
        Thread.sleep(600);
        touch(ad, MotionEvent.ACTION_UP, 20, band + 20);
        assertEquals(Arrays.asList("click", "long"), clicks);
    }

    /** The slide progress bar fills from empty to full over the duration it is given. */
    @Test
    public void progressBarFillsOverItsDuration() {
        FrameLayout root = new FrameLayout(activity);
        SlidePointProgressBar bar = new SlidePointProgressBar(activity);
        root.addView(bar, new FrameLayout.LayoutParams(100, 4));
        activity.setContentView(root);
        AppHost.settle();
        long start = System.currentTimeMillis();
        bar.startProgress(2000);
        shadowOf(Looper.getMainLooper()).idle();
        // 0x33 alpha: the part still to fill; opaque: the filled part
        assertEquals(0x33, Color.alpha(draw(bar).getPixel(90, 2)));
        while (Color.alpha(draw(bar).getPixel(99, 2)) != 255 && System.currentTimeMillis() - start < 6000) AppHost.settle();
        long took = System.currentTimeMillis() - start;
        assertEquals(255, Color.alpha(draw(bar).getPixel(99, 2)));
        assertTrue("filled after " + took + " ms", took >= 1800);

        // counter-clockwise swaps the colours of the two parts
        bar.setIsClockwise(false);
        assertEquals(0x33, Color.alpha(draw(bar).getPixel(50, 2)));
        bar.stopProgress();
    }

    /** The section header: title in the app typeface and a "更多" button. */
    @Test
    public void moduleHeaderShowsTitleAndMore() {
        ModuleHeaderView header = new ModuleHeaderView(activity);
        activity.setContentView(header);
        AppHost.settle();
        assertSame(FontUtils.getTypeface(activity), ((TextView) header.findViewById(R.id.category_title)).getTypeface());
        View more = header.findViewById(R.id.category_more);
        assertEquals("更多", ((TextView) more).getText().toString());
        assertTrue(more.performClick());
    }
}
