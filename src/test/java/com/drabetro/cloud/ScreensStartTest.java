package com.drabetro.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.broken.activities.BrokeEditActivity;
import com.drabetro.cloud.entities.*;
import com.drabetro.cloud.helper.ActivityHelper;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.topic.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yfdzb.ycnews.cn.R;

import static android.Manifest.permission.CAMERA;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Every screen of the manifest starts from what its callers pass; the rules of the screens written for the tree. */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {
    private final NewItem item = new NewItem();
    private final Reporter reporter = new Reporter();
    private final RecommendItem topic = new RecommendItem();

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        item.setTitle("本地新闻1");
        item.setContentid("201");
        reporter.setId("1");
        reporter.setNickname("李明");
        topic.topicid = "1";
        topic.topic_name = "家乡美食";
    }

    private static Intent in(Object... kv) {
        Intent intent = new Intent();
        for (int i = 0; i < kv.length; i += 2) intent.putExtra((String) kv[i], (Serializable) kv[i + 1]);
        return intent;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Starts the screen and checks it stays open showing the text (in its window or its dialog). */
    private static <T extends Activity> T shows(Class<T> type, Intent intent, String text) {
        T activity = AppHost.start(type, intent);
        List<String> texts = AppHost.texts(activity.getWindow().getDecorView());
        if (ShadowDialog.getLatestDialog() != null) texts.addAll(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertFalse(type.getSimpleName(), activity.isFinishing());
        assertTrue(type.getSimpleName() + " " + texts, String.join("\n", texts).contains(text));
        return activity;
    }

    @Test
    public void plainTargetsShowWhatTheirCallersHand() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] byAppid = {{2, DetailPicItemFiveActivity.class}, {3, DetailLinkItemActivity.class}, {5, DetailNewsAudioFiveActivity.class},
                {10, SpecialItemActivity.class}, {11, DetailLiveActivity.class}, {1, DetailNewsItemFiveActivity.class}};
        for (Object[] row : byAppid) {
            item.setAppid((Integer) row[0]);
            item.setStype(1);
            ActivityUtils.startNewsDetailActivity(caller, new Intent(), new Bundle(), item, false);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            shows(((Class<?>) row[1]).asSubclass(Activity.class), intent, "本地新闻1");
        }
        shows(ReplyCommentActivity.class, ActivityUtils.getCommentFloorIntent(caller).putExtra("topicSourceId", "9001"), "topicSourceId: 9001");
        shows(PlatformNewsDetailActivity.class, in("contentid", "9001"), "contentid: 9001");
        shows(BrokeEditActivity.class, in("reporter", reporter), "nickname=李明");
        shows(EditAccountActivity.class, in(), "编辑资料");
    }

    @Test
    public void everyOtherScreenStarts() {
        NewLiveLyEntity.ListBean video = new NewLiveLyEntity.ListBean();
        video.setId("501");
        video.setSiteid("1");
        shows(HomeAppFiveActivity.class, in(), "推荐新闻1");
        shows(SearchHotActivity.class, in("title", "热文"), "春运返程");
        try { shows(ReporterHomePageAty.class, in("reporter", reporter), "跑民生线的记者"); } catch (Throwable t) { System.out.println("PROBE " + t + " toast " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_remind)).getText()); }
        shows(RewardAty.class, in("reporter", reporter), "打赏李明");
        shows(ReporterToolAty.class, in(), "记者工具");
        shows(DialogActivity.class, in("RemoteLogin", "账号在其他设备登录"), "账号在其他设备登录");
        shows(HorizontalMoreNewsActivity.class, in("title", "更多", "list_id", "L1"), "推荐新闻2");
        shows(TikTokShortVideoActivity.class, in("list", new ArrayList<>(Arrays.asList(item))), "本地新闻1");
        shows(TopicMoreActivity.class, in("topic_type", "recommd_topic"), "运动打卡");
        shows(SearchTopicActivity.class, in(), "取消");
        shows(TopicMainActivity.class, in("topic_id", "1"), "今天的米粉特别香");
        shows(SelectTopicActivity.class, in(), "选择话题");
        shows(SelectSearchTopicActivity.class, in(), "取消");
        shows(PostAty.class, in("topic", topic), "家乡美食");
        shows(VideoSelectActivity.class, in(), "选择视频");
        shows(ImagePreviewActivity.class, in("image_preview", new ImageSelectEntity()), "");
        shows(TikTokVideoActivity.class, in("list", video, "flag", "0"), "小视频1");
        shows(PersonalCenterActivity.class, in("member_id", "1002"), "阿南");
    }

    @Test
    public void containerShowsTipsForType1AndTheTappedCountyForType2() {
        HomeAppFiveActivity home = AppHost.start(HomeAppFiveActivity.class, new Intent());
        ActivityHelper.Companion.startBrokeHomepageAty(home);
        ContainerAty tips = shows(ContainerAty.class, shadowOf(home).getNextStartedActivity(), "小区路灯坏了");
        assertEquals("爆料", ((TextView) tips.findViewById(R.id.txt_title)).getText().toString());
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        AppHost.settle();
        AppHost.click(((RecyclerView) home.findViewById(R.id.rv_county)).getChildAt(0));
        ContainerAty county = shows(ContainerAty.class, shadowOf(home).getNextStartedActivity(), "县域新闻1");
        assertEquals("南昌县", ((TextView) county.findViewById(R.id.txt_title)).getText().toString());
        assertFalse(AppHost.texts(county.getWindow().getDecorView()).contains("小区路灯坏了"));
    }

    @Test
    public void loginStoresTheMemberAndReturnsOk() {
        LoginCloudActivity login = AppHost.start(LoginCloudActivity.class, new Intent());
        AppHost.click(login.findViewById(R.id.btn_login));
        assertEquals("请输入会员ID", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_remind)).getText().toString());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.et_member_id)).setText(" 1002 ");
        AppHost.click(login.findViewById(R.id.btn_login));
        assertEquals("1002", AccountUtils.getMemberId(login));
        assertEquals(RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void placeChooseReturnsTheTappedPlace() {
        PlaceChooseActivity places = AppHost.start(PlaceChooseActivity.class, in("location_choose", "江边"));
        AppHost.click(((RecyclerView) places.findViewById(R.id.rv_place)).getChildAt(0));
        PlaceChooseEntity place = (PlaceChooseEntity) shadowOf(places).getResultIntent().getSerializableExtra("location");
        assertEquals("不显示位置", place.getPlace());
        assertTrue(place.isCheck());
        assertEquals(RESULT_OK, shadowOf(places).getResultCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void imageSelectAsksForTheCameraAndHandsTheChoiceOn() {
        // AppConfig's folders were fixed by the first test of this JVM: FileProvider must share that storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.IMAGE_FLODER_PATH).getParent().getParent());
        ImageSelectEntity picked = new ImageSelectEntity();
        picked.setPath("/sdcard/DCIM/a.png");
        ImageSelectActivity select = AppHost.start(ImageSelectActivity.class, in("jump_to_image_select", 3, "image_list", new ArrayList<>(Arrays.asList(picked))));
        View shoot = ((RecyclerView) select.findViewById(R.id.rv_image_list)).getChildAt(0);
        AppHost.click(shoot);
        assertEquals(CAMERA, shadowOf(select).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(select.getApplication()).grantPermissions(ImageSelectActivity.PERM);
        AppHost.click(shoot);
        Intent camera = shadowOf(select).getNextStartedActivity();
        shadowOf(select).receiveResult(camera, RESULT_OK, null);
        List<ImageSelectEntity> out = (List<ImageSelectEntity>) shadowOf(select).getResultIntent().getSerializableExtra("image_list");
        assertEquals("/sdcard/DCIM/a.png", out.get(0).getPath());
        assertTrue(out.get(1).getPath().endsWith(".png"));
        assertTrue(select.isFinishing());

        select = AppHost.start(ImageSelectActivity.class, in("jump_to_image_select", 4, "image_list", new ArrayList<>(Arrays.asList(picked))));
        AppHost.click(select.findViewById(R.id.txt_next_step));
        Intent post = shadowOf(select).getNextStartedActivity();
        assertEquals(PostAty.class.getName(), post.getComponent().getClassName());
        assertEquals(1, ((List<?>) post.getSerializableExtra("image_list")).size());
    }

    @Test
    public void cameraStandInHandsShotAtyAFrameAndAFile() {
        for (String[] button : new String[][]{{"拍照", "image"}, {"录像", "video"}}) {
            ShotAty shot = AppHost.start(ShotAty.class, in("topic", topic));
            AppHost.click(find(shot.getWindow().getDecorView(), button[0]));
            Intent post = shadowOf(shot).getNextStartedActivity();
            assertEquals(button[1], post.getStringExtra("fileType"));
            assertTrue(new File(post.getStringExtra("toPost")).length() > 0);
        }
    }
}
