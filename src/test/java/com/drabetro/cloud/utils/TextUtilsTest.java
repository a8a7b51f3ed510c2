package com.drabetro.cloud.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.drabetro.cloud.activities.DetailNewsItemFiveActivity;
import com.drabetro.cloud.activities.ReporterHomePageAty;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.Reporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TimeUtils, TextViewUtils and HighLineUtils. */
@RunWith(RobolectricTestRunner.class)
public class TextUtilsTest {
    private Activity activity;
    private final NewItem item = new NewItem();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        item.setContentid("101");
        item.setTitle("春运返程");
    }

    @Test
    public void durationsAsMinutesSecondsOrHours() {
        assertEquals("1:05", TimeUtils.Companion.secToMinSec(65));
        assertEquals("1:01:01", TimeUtils.Companion.secToMinSec(3661));
        // under an hour: seconds padded; from an hour: hours, then padded minutes and seconds
        String[][] cases = {{"0", "0:00"}, {"60", "1:00"}, {"3599", "59:59"}, {"3600", "1:00:00"},
                {"3601", "1:00:01"}, {"3660", "1:01:00"}, {"7200", "2:00:00"}};
        for (String[] c : cases) assertEquals(c[0], c[1], TimeUtils.Companion.secToMinSec(Integer.parseInt(c[0])));
    }

    private static ClickableSpan span(Spanned text, int at) {
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        return spans[0];
    }

    /** Tapping a reporter name opens the reporter's page; without a reporter id it opens the news. */
    @Test
    public void reporterNameOpensReporterPageOrNews() {
        TextView view = new TextView(activity);
        span(TextViewUtils.Companion.setColorText("李明：春运返程", 0, 2, "#FE6406", 16, activity, "1", item), 0).onClick(view);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReporterHomePageAty.class.getName(), started.getComponent().getClassName());
        assertEquals("1", ((Reporter) started.getSerializableExtra("reporter")).getId());

        span(TextViewUtils.Companion.setColorText("李明：春运返程", 0, 2, "#FE6406", 16, activity, "", item), 0).onClick(view);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailNewsItemFiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", ((NewItem) started.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void spanRangesColoursSizesAndTaps() {
        // coloured, sized in dp and bold over the range; nothing for an empty range or a negative start
        SpannableString styled = TextViewUtils.Companion.setColorText("关注 李明", 3, 5, "#FE6406", 18);
        ForegroundColorSpan colour = styled.getSpans(0, 5, ForegroundColorSpan.class)[0];
        assertEquals(0xFFFE6406, colour.getForegroundColor());
        assertEquals(3, styled.getSpanStart(colour));
        assertEquals(5, styled.getSpanEnd(colour));
        AbsoluteSizeSpan size = styled.getSpans(0, 5, AbsoluteSizeSpan.class)[0];
        assertEquals(18, size.getSize());
        assertTrue(size.getDip());
        assertEquals(Typeface.BOLD, styled.getSpans(0, 5, StyleSpan.class)[0].getStyle());
        assertEquals(0, TextViewUtils.Companion.setColorText("关注 李明", 3, 3, "#FE6406", 18).getSpans(0, 5, Object.class).length);
        assertEquals(0, TextViewUtils.Companion.setColorText("关注 李明", -1, 2, "#FE6406", 18, activity).getSpans(0, 5, Object.class).length);

        // a tap on the plain clickable range opens nothing; it draws in the colour at a px size
        TextView view = new TextView(activity);
        ClickableSpan plain = span(TextViewUtils.Companion.setColorText("关注 李明", 3, 5, "#FE6406", 18, activity), 3);
        plain.onClick(view);
        TextPaint paint = new TextPaint();
        plain.updateDrawState(paint);
        assertEquals(0xFFFE6406, paint.getColor());
        assertEquals(18f, paint.getTextSize(), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // topic and reporter ranges only style; the text after the reporter opens the news, in grey
        String text = "#家乡美食# 李明 今天的米粉特别香";
        Spanned line = TextViewUtils.Companion.setColorText(text, 0, 6, 7, 9, "#FE6406", 15, activity, "1", "1", item);
        span(line, 0).onClick(view);
        span(line, 7).onClick(view);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ClickableSpan rest = span(line, text.length() - 1);
        assertEquals(9, line.getSpanStart(rest));
        rest.onClick(view);
        assertEquals(DetailNewsItemFiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rest.updateDrawState(paint);
        assertEquals(0xFF333333, paint.getColor());
    }

    private static void assertHighlighted(CharSequence shown, String expected, int start, int end) {
        assertEquals(expected, shown.toString());
        ForegroundColorSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFFE6406, spans[0].getForegroundColor());
        assertEquals(start, ((Spanned) shown).getSpanStart(spans[0]));
        assertEquals(end, ((Spanned) shown).getSpanEnd(spans[0]));
    }

    private static void assertPlain(CharSequence shown, String expected) {
        assertEquals(expected, shown.toString());
        assertTrue(!(shown instanceof Spanned) || ((Spanned) shown).getSpans(0, shown.length(), Object.class).length == 0);
    }

    /** A search result title with the searched word in orange. */
    @Test
    public void searchWordHighlighted() {
        TextView view = new TextView(activity);
        HighLineUtils.highLine("春运", "2024春运返程高峰", view);
        assertHighlighted(view.getText(), "2024春运返程高峰", 4, 6);

        // any case matches and the title keeps its own; only the first match is coloured
        HighLineUtils.highLine("nba", "NBA常规赛 nba", view);
        assertHighlighted(view.getText(), "NBA常规赛 nba", 0, 3);
        // a letter that lowercases to two chars before the match
        HighLineUtils.highLine("x", "İx", view);
        assertHighlighted(view.getText(), "İx", 1, 2);
        // no match or no key: the title as it is
        HighLineUtils.highLine("油价", "2024春运返程高峰", view);
        assertPlain(view.getText(), "2024春运返程高峰");
        HighLineUtils.highLine("", "2024春运返程高峰", view);
        assertPlain(view.getText(), "2024春运返程高峰");

        // the leading space goes in front only with a match
        HighLineUtils.highLine("春运", "春运返程", view, "  ");
        assertHighlighted(view.getText(), "  春运返程", 2, 4);
        HighLineUtils.highLine("油价", "春运返程", view, "  ");
        assertPlain(view.getText(), "春运返程");
        assertHighlighted(HighLineUtils.highLine("返程", "春运返程"), "春运返程", 2, 4);
        assertPlain(HighLineUtils.highLine("油价", "春运返程"), "春运返程");
    }
}
