/*
 * Tests the member profile screen, opened with a member_id extra, against a server started for
 * each test with member 1001 signed in. The tests read the header texts, count rows in the
 * profile's post list, tap rows and the follow and edit buttons, and check the next started intent
 * or the server's state through AppHost.stored. publish adds posts through the app's own request
 * client so that a member has more than one page. serverAt rewrites the saved local domain,
 * pointing later requests at an address that refuses connections and then back at base, so
 * load-more and refresh can be made to fail and then succeed.
 */
package com.drabetro.cloud.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.drabetro.client.utils.SwitchServerUtils;
import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.activities.DetailNewsItemFiveActivity;
import com.drabetro.cloud.activities.DetailPicItemFiveActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewLiveLyEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's profile: header and posts from the stand-in, paging, follow, own profile with edit, posts opening by type. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * Used to sign members in and out, and to reach the preferences that hold the server address.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Address returned by startServer, kept so serverAt can switch back after a failing address.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = AppHost.startServer();
        AccountUtils.saveMember(app, "1001", null);
    }

    /**
     * The tests read the header and rows as soon as this returns, without a further settle.
     */
    private static PersonalCenterActivity open(String memberId) {
        return AppHost.start(PersonalCenterActivity.class, new Intent().putExtra("member_id", memberId));
    }

    private static String text(PersonalCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(PersonalCenterActivity activity) {
        return activity.findViewById(R.id.personal_center_detail);
    }

    /**
     * Expects the row to be laid out already, because findViewHolderForAdapterPosition returns
     * null otherwise; returns the intent the tap started, or null if it started none.
     */
    private static Intent tapRow(PersonalCenterActivity activity, int position) {
        AppHost.click(rows(activity).findViewHolderForAdapterPosition(position).itemView);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Scrolls to the last row and settles so the list is at its end, then swipes up on the refresh
     * layout to ask for the next page.
     */
    private static void loadMore(PersonalCenterActivity activity) {
        rows(activity).scrollToPosition(rows(activity).getAdapter().getItemCount() - 1);
        AppHost.settle();
        AppHost.swipeUp(activity.findViewById(R.id.smart_refresh_layout));
    }

    /**
     * Publishes count posts as memberId, titled text plus 1 to count; publish("1002", "动态", 21)
     * adds 动态1 through 动态21.
     */
    private static void publish(String memberId, String text, int count) {
        for (int i = 1; i <= count; i++) {
            CTMediaCloudRequest.getInstance().publishPost(memberId, text + i, "", "", "", "南昌市", Object.class, new CmsSubscriber<Object>(RuntimeEnvironment.getApplication()) {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onFailure(String message) {
                    // A failed publish raises an AssertionError that carries the server's message.
                    throw new AssertionError(message);
                }
            });
        }
        // A single settle after the loop lets all count requests finish before the caller opens
        // the profile.
        AppHost.settle();
    }

    /**
     * commit writes synchronously, so the very next request already uses the new address.
     */
    private void serverAt(String url) {
        app.getSharedPreferences(SwitchServerUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(SwitchServerUtils.KEY_LOCAL_DOMAIN, url).commit();
    }

    @Test
    public void anotherMembersHeaderPostsAndFollow() throws Exception {
        // Built through a controller rather than open, so the test can pause and resume the same
        // activity.
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent().putExtra("member_id", "1004")).setup();
        AppHost.settle();
        PersonalCenterActivity activity = controller.get();
        // back on the screen, the member's avatar stays
        ImageView avatar = activity.findViewById(R.id.view_personal_oval);
        // Glide keeps the request in the view's tag; getting the same request object back after
        // pause and resume shows the avatar was neither reloaded nor cleared.
        Request shown = new DrawableImageViewTarget(avatar).getRequest();
        controller.pause().resume();
        assertSame(shown, new DrawableImageViewTarget(avatar).getRequest());
        assertEquals(Arrays.asList("李明", "1004", "李明的个人简介"), Arrays.asList(text(activity, R.id.tv_personal_name),
                text(activity, R.id.tv_personal_id), text(activity, R.id.tv_brief)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_edit).getVisibility());
        // member 1004's posts, newest first: 9008 with pictures, 9004 with a video
        assertEquals(2, rows(activity).getAdapter().getItemCount());

        // Each tap flips both the button text and the server's attentioned flag for 1001 following
        // 1004.
        AppHost.click(activity.findViewById(R.id.tv_focus));
        assertEquals("已关注", text(activity, R.id.tv_focus));
        assertTrue(AppHost.stored("/member/focus?memberid=1001&targetid=1004").getBooleanValue("attentioned"));
        AppHost.click(activity.findViewById(R.id.tv_focus));
        assertEquals("+ 关注", text(activity, R.id.tv_focus));
        assertFalse(AppHost.stored("/member/focus?memberid=1001&targetid=1004").getBooleanValue("attentioned"));

        Intent pictures = tapRow(activity, 0);
        assertEquals(DetailPicItemFiveActivity.class.getName(), pictures.getComponent().getClassName());
        // The picture post opens with a NewItem carrying its content id.
        assertEquals("9008", ((NewItem) pictures.getSerializableExtra("newItem")).getContentid());
        Intent video = tapRow(activity, 1);
        assertEquals(TikTokVideoActivity.class.getName(), video.getComponent().getClassName());
        // The video post opens with a list bean whose video url equals the one the server stores
        // for 9004.
        NewLiveLyEntity.ListBean bean = (NewLiveLyEntity.ListBean) video.getSerializableExtra("list");
        assertEquals("9004", bean.getId());
        assertEquals(AppHost.stored("/content/detail?id=9004").getString("video"), bean.getVideo().getUrl());
    }

    @Test
    public void ownProfileShowsEditInsteadOfFollow() throws Exception {
        PersonalCenterActivity activity = open("1001");
        // On one's own profile, edit is shown, follow is hidden, and edit opens the account
        // editor.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_focus).getVisibility());
        AppHost.click(activity.findViewById(R.id.tv_edit));
        assertEquals(EditAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a text post opens the article page
        Intent article = tapRow(activity, 0);
        assertEquals(DetailNewsItemFiveActivity.class.getName(), article.getComponent().getClassName());
        // Row 0 is member 1001's newest post, 9005.
        assertEquals("9005", ((NewItem) article.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void signedOutFollowGoesToLogin() throws Exception {
        AccountUtils.saveMember(app, "", null);
        PersonalCenterActivity activity = open("1004");
        AppHost.click(activity.findViewById(R.id.tv_focus));
        assertEquals(LoginCloudActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With no member saved, follow opens login, and the target's fan count on the server stays
        // "0", so no follow was sent.
        assertEquals("0", AppHost.stored("/member/info?memberid=1004").getJSONObject("member").getString("total_fans"));
    }

    @Test
    public void loadMoreToTheLastPageThenRefreshStartsOver() throws Exception {
        // 21 new posts plus member 1002's two existing ones give 23: 20 on the first page, then 3,
        // and a third load-more changes nothing.
        publish("1002", "动态", 21);
        PersonalCenterActivity activity = open("1002");
        assertEquals(20, rows(activity).getAdapter().getItemCount());
        loadMore(activity);
        assertEquals(23, rows(activity).getAdapter().getItemCount());
        loadMore(activity);
        assertEquals(23, rows(activity).getAdapter().getItemCount());

        // After one more post, scrolling to the top and swiping down reloads from the first page:
        // the list is back to 20 rows, with 新动态1 first.
        publish("1002", "新动态", 1);
        rows(activity).scrollToPosition(0);
        AppHost.settle();
        AppHost.swipeDown(activity.findViewById(R.id.smart_refresh_layout));
        assertEquals(20, rows(activity).getAdapter().getItemCount());
        assertEquals("新动态1", ((TextView) rows(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aFailedLoadMoreIsAskedAgain() throws Exception {
        publish("1002", "动态", 21);
        PersonalCenterActivity activity = open("1002");
        // Port 1 on the local host refuses connections, so load-more fails and toasts the
        // exception message while keeping the 20 rows.
        serverAt("http://127.0.0.1:1");
        loadMore(activity);
        assertEquals("Connection refused", AppHost.latestToast());
        assertEquals(20, rows(activity).getAdapter().getItemCount());
        // Switching back to base lets the same load-more fetch the remaining 3 rows.
        serverAt(base);
        loadMore(activity);
        assertEquals(23, rows(activity).getAdapter().getItemCount());
        // a refresh that fails leaves no rows shown for the emptied list
        rows(activity).scrollToPosition(0);
        AppHost.settle();
        serverAt("http://127.0.0.1:1");
        AppHost.swipeDown(activity.findViewById(R.id.smart_refresh_layout));
        // getChildCount counts the views that are laid out, not the adapter items, so this checks
        // what is drawn.
        assertEquals(0, rows(activity).getChildCount());
    }
}
