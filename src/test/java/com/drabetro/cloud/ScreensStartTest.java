/*
 * Starts each screen under Robolectric against a fresh local CMS server, passing the extras its
 * callers pass, and checks that it stays open and shows an expected text. AppHost.start runs the
 * main looper until the CMS requests finish, so texts from server answers are on screen when they
 * are collected. The second test drives ImageSelectActivity through the camera permission, the
 * camera intent and its result, then the hand-off to PostAty.
 */
package com.drabetro.cloud;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.base.*;
import com.drabetro.cloud.entities.*;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.topic.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.nio.file.Paths;
import java.util.*;

import javax.imageio.ImageIO;

import yfdzb.ycnews.cn.R;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Every screen of the manifest starts with what its callers pass; the image picker's camera. */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {
    /**
     * JUnit makes a new instance for each test, so these entities are rebuilt and refilled by
     * setUp every time.
     */
    private final NewItem item = new NewItem();
    private final Reporter reporter = new Reporter();
    private final RecommendItem topic = new RecommendItem();

    @Before
    public void setUp() throws Exception {
        // A new server per test also rewrites the server setting to its new port.
        AppHost.startServer();
        item.setTitle("本地新闻1");
        reporter.setId("1004");
        reporter.setNickname("李明");
        topic.topicid = "1";
        topic.topic_name = "家乡美食";
    }

    /**
     * Reads kv as alternating key and value, e.g. in("title", "更多", "list_id", "L1") gives two
     * String extras; whole numbers are boxed to Integer, and every value must be Serializable or
     * the cast throws.
     */
    private static Intent in(Object... kv) {
        Intent intent = new Intent();
        for (int i = 0; i < kv.length; i += 2) intent.putExtra((String) kv[i], (Serializable) kv[i + 1]);
        return intent;
    }

    /** Starts the screen: it stays open and shows the text (in its window or dialog). */
    private static <T extends Activity> T shows(Class<T> type, Intent intent, String text) {
        T activity = AppHost.start(type, intent);
        List<String> texts = AppHost.texts(activity.getWindow().getDecorView());
        // A dialog has its own window, so its texts are not under the activity's decor view and
        // are added separately.
        if (ShadowDialog.getLatestDialog() != null) texts.addAll(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertFalse(type.getSimpleName(), activity.isFinishing());
        // The failure message carries the class name and every collected text, so a miss shows
        // what the screen did show.
        assertTrue(type.getSimpleName() + texts, String.join("\n", texts).contains(text));
        return activity;
    }

    /**
     * With child below zero it returns the view itself, otherwise its child at that index, e.g.
     * child 0 of rv_image_list is the first tile.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id, int child) {
        View view = activity.findViewById(id);
        return (T) (child < 0 ? view : ((ViewGroup) view).getChildAt(child));
    }

    @Test
    public void everyOtherScreenStarts() throws Exception {
        NewLiveLyEntity.ListBean video = new NewLiveLyEntity.ListBean();
        video.setId("501");
        video.setSiteid("1");
        shows(HomeAppFiveActivity.class, in(), "推荐新闻1");
        shows(SearchHotActivity.class, in("title", "热文"), "春运返程");
        shows(ReporterHomePageAty.class, in("reporter", reporter), "跑民生线的记者");
        shows(RewardAty.class, in("reporter", reporter), "打赏李明");
        shows(ReporterToolAty.class, in(), "记者工具");
        shows(DialogActivity.class, in("RemoteLogin", "账号在其他设备登录"), "账号在其他设备登录");
        shows(HorizontalMoreNewsActivity.class, in("title", "更多", "list_id", "L1"), "推荐新闻2");
        shows(TikTokShortVideoActivity.class, in("list", new ArrayList<>(Arrays.asList(item))), "本地新闻1");
        shows(TopicMoreActivity.class, in("topic_type", "recommd_topic"), "家乡美食");
        shows(SearchTopicActivity.class, in(), "取消");
        shows(TopicMainActivity.class, in("topic_id", "1"), "今天的米粉特别香");
        shows(SelectTopicActivity.class, in(), "选择话题");
        shows(SelectSearchTopicActivity.class, in(), "取消");
        shows(PostAty.class, in("topic", topic), "家乡美食");
        shows(VideoSelectActivity.class, in(), "选择视频");
        // The preview screen shows no text, so an 8×8 PNG is written to the cache folder for it to
        // load, and the check is that iv_preview got a drawable.
        ImageSelectEntity picture = new ImageSelectEntity();
        picture.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview.png").getPath());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(picture.getPath()));
        ImagePreviewActivity preview = AppHost.start(ImagePreviewActivity.class, in("image_preview", picture));
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_preview)).getDrawable());
        shows(TikTokVideoActivity.class, in("list", video, "flag", "0"), "小视频1");
        shows(PersonalCenterActivity.class, in("member_id", "1002"), "阿南");
        // The same container screen shows different content by fragment_type: 1 alone, or 2 with
        // the county menu entity.
        MenuChildEntity county = new MenuChildEntity();
        county.setMenuid(3);
        county.setCurTitle("南昌县");
        shows(ContainerAty.class, in("fragment_type", 1), "小区路灯坏了");
        shows(ContainerAty.class, in("fragment_type", 2, "entity", county), "县域新闻1");
        shows(LoginCloudActivity.class, in("login_type", LoginType.TOPIC_SQUARE), "登录");
        shows(ShotAty.class, in("topic", topic), "拍照");
        shows(ImageSelectActivity.class, in("jump_to_image_select", 4), "选择图片");
        shows(PlaceChooseActivity.class, in("location_choose", ""), "不显示位置");
    }

    @Test
    public void imageSelectAsksForTheCameraAndHandsTheChoiceOn() {
        // AppConfig's folders were fixed by the first test of this JVM: FileProvider must share that storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.IMAGE_FLODER_PATH).getParent().getParent());
        ImageSelectEntity picked = new ImageSelectEntity();
        picked.setPath("/sdcard/DCIM/a.png");
        // Started with PostAty.REQUEST_CODE_ADD_IMAGE, the screen answers its caller with the
        // list; started below with 4, it opens PostAty itself.
        ImageSelectActivity select = AppHost.start(ImageSelectActivity.class, in("jump_to_image_select", PostAty.REQUEST_CODE_ADD_IMAGE, "image_list", new ArrayList<>(Arrays.asList(picked))));
        // The first click, before any permission, only requests ImageSelectActivity.PERM; the
        // camera opens on the click after they are granted.
        AppHost.click(view(select, R.id.rv_image_list, 0));
        assertEquals(ImageSelectActivity.PERM[0], shadowOf(select).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(select.getApplication()).grantPermissions(ImageSelectActivity.PERM);
        AppHost.click(view(select, R.id.rv_image_list, 0));
        Intent camera = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries no data; the new picture's path is one under IMAGE_FLODER_PATH, added
        // after the picture passed in.
        shadowOf(select).receiveResult(camera, RESULT_OK, null);
        List<?> out = (List<?>) shadowOf(select).getResultIntent().getSerializableExtra("image_list");
        assertEquals("/sdcard/DCIM/a.png", ((ImageSelectEntity) out.get(0)).getPath());
        assertTrue(((ImageSelectEntity) out.get(1)).getPath().startsWith(AppConfig.IMAGE_FLODER_PATH));

        select = AppHost.start(ImageSelectActivity.class, in("jump_to_image_select", 4, "image_list", new ArrayList<>(Arrays.asList(picked))));
        AppHost.click(view(select, R.id.txt_next_step, -1));
        Intent post = shadowOf(select).getNextStartedActivity();
        assertEquals(PostAty.class.getName(), post.getComponent().getClassName());
        // Only the one picture passed in goes on to PostAty.
        assertEquals(1, ((List<?>) post.getSerializableExtra("image_list")).size());
    }
}
