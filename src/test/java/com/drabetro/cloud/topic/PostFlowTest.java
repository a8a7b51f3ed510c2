/*
 * Robolectric tests of posting. ShotAty takes a photo or video, PostAty composes it and publishes
 * it to the local server, SelectTopicActivity and SelectSearchTopicActivity pick its topic,
 * ImageSelectActivity and VideoSelectActivity add media, and PlaceChooseActivity sets a place.
 * Media answers media-store queries under authority "media" from its two static file lists, and
 * Places replaces Geocoder lookups with one fixed address. setUp starts the server and keeps its
 * URL, logs member 1001 in, empties the lists and registers the provider. resultOf drives a screen
 * opened for a result and hands its result back, and newestPostIn reads what the server stored for
 * a topic.
 */
package com.drabetro.cloud.topic;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.*;
import android.location.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.client.utils.SwitchServerUtils;
import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.fragments.Ui;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.*;
import com.drabetro.cloud.topic.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Consumer;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pick a topic, shoot, compose and publish a post, pick a local video. */
@RunWith(RobolectricTestRunner.class)
public class PostFlowTest {
    /** The device's media store (a stand-in): the files listed here, under the columns asked for. */
    public static class Media extends ContentProvider {
        /**
         * Static so that tests fill them and the provider Robolectric builds reads them; setUp
         * empties both before each test.
         */
        static final List<File> images = new ArrayList<>(), videos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are the projection asked for; rows follow list order, and the selection,
            // arguments and sort order are not applied.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI whose path mentions video lists the videos; any other URI lists the images.
            for (File file : uri.getPath().contains("video") ? videos : images) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // _data gets the path and _display_name the name; every other column gets the
                    // file length in bytes, such as 16 for a file holding "content of a.png".
                    row[i] = projection[i].equals("_data") ? file.getPath() : projection[i].equals("_display_name") ? file.getName() : file.length();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Returning true marks the provider ready; the write methods below change nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The geocoding service (a stand-in): one address wherever the device is. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setFeatureName("八一广场");
            address.setAddressLine(0, "南昌市东湖区八一广场");
            return Collections.singletonList(address);
        }
    }

    private Context context;
    /**
     * The server's base URL, which setServer writes back after a test points a domain elsewhere.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        url = AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
        AccountUtils.saveMember(context, "1001", null);
        Media.images.clear();
        Media.videos.clear();
        // Registers Media so that content queries to authority media reach it.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private File file(String name) throws Exception {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // Writes "content of " plus the name, so each file is non-empty and its length is known.
        Files.write(file.toPath(), ("content of " + name).getBytes());
        return file;
    }

    private static RecommendItem topic(String id, String name) {
        RecommendItem topic = new RecommendItem();
        topic.topicid = id;
        topic.topic_name = name;
        return topic;
    }

    /** Shoots a photo on ShotAty opened with the topic and returns the composer it opened. */
    private PostAty shootPhoto(RecommendItem topic) {
        ShotAty shot = AppHost.start(ShotAty.class, new Intent().putExtra("topic", topic));
        AppHost.click(Ui.find(shot.getWindow().getDecorView(), "拍照"));
        // The intent ShotAty started, carrying the photo path, type and topic, opens the composer.
        return AppHost.start(PostAty.class, Screens.started(shot, PostAty.class));
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain or missing file, which ends the recursion.
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }

    private static View tile(PostAty post, int position) {
        // Tiles list the chosen pictures first and the add tile last; one shot photo, for example,
        // puts the add tile at position 1.
        return Screens.holder(post.findViewById(R.id.rv_add_image), position).itemView;
    }

    /** Runs act on the screen the activity asked a result of and hands the result back. */
    private static <T extends Activity> void resultOf(Activity activity, Class<T> type, Consumer<T> act) {
        // Must come right after the click that asked, since it takes the next for-result start and
        // checks that it targets type.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        T screen = AppHost.start(type, asked.intent);
        act.accept(screen);
        // The screen's recorded result code and intent go back to the asking activity, and settle
        // lets it react.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppHost.settle();
    }

    private JSONObject newestPostIn(String topicId) throws Exception {
        // Entry 0 of the topic's list for member 1001 is taken as the newest post.
        return AppHost.stored("/topic/main?memberid=1001&topicid=" + topicId).getJSONArray("list").getJSONObject(0);
    }

    private void setServer(String key, String value) {
        // commit writes synchronously, so the next request already uses the new domain.
        context.getSharedPreferences(SwitchServerUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @Test
    public void topicPickedFromTheListOrBySearchArrivesInThePost() {
        // Built through a controller so that a later intent can reach this same composer through
        // newIntent.
        ActivityController<PostAty> controller = Robolectric.buildActivity(PostAty.class,
                new Intent().putExtra("toPost", "/sdcard/a.png").putExtra("fileType", "image")).setup();
        PostAty post = controller.get();
        AppHost.click(post.findViewById(R.id.rl_topic));
        resultOf(post, SelectTopicActivity.class, select -> {
            // Five topics come from the server; row 1 is picked and handed back.
            assertEquals(5, Screens.rows(select.findViewById(R.id.recyclerview)).size());
            AppHost.click(Screens.holder(select.findViewById(R.id.recyclerview), 1).itemView);
        });
        assertEquals("城市随手拍", Screens.text(post, R.id.txt_topic));
        // Once a topic is set, the hint for it is hidden.
        assertEquals(View.GONE, post.findViewById(R.id.txt_topic_tip).getVisibility());
        AppHost.click(post.findViewById(R.id.rl_topic));
        SelectTopicActivity select = AppHost.start(SelectTopicActivity.class, shadowOf(post).getNextStartedActivity());
        // Child 2 of the title bar opens the topic search.
        AppHost.click(((ViewGroup) select.findViewById(R.id.titleview)).getChildAt(2));
        SelectSearchTopicActivity search = AppHost.start(SelectSearchTopicActivity.class, Screens.started(select, SelectSearchTopicActivity.class));
        Screens.search(search, "运动");
        AppHost.click(Screens.holder(search.findViewById(R.id.recyclerview), 0).itemView);
        // The search screen starts PostAty again; newIntent delivers that intent to the open
        // composer, which takes the searched topic.
        controller.newIntent(Screens.started(search, PostAty.class));
        AppHost.settle();
        assertEquals("运动打卡", Screens.text(post, R.id.txt_topic));
    }

    @Test
    public void shotPhotoOrVideoGoesStraightToThePostWithItsTopicAndTheGalleryOpensThePicker() throws Exception {
        ShotAty shot = AppHost.start(ShotAty.class, new Intent().putExtra("topic", topic("2", "城市随手拍")));
        AppHost.click(Ui.find(shot.getWindow().getDecorView(), "拍照"));
        Intent photo = Screens.started(shot, PostAty.class);
        // A photo arrives as type image with a non-empty saved file and the same topic, and the
        // camera finishes.
        assertEquals("image", photo.getStringExtra("fileType"));
        assertTrue(new File(photo.getStringExtra("toPost")).length() > 0);
        assertEquals("城市随手拍", ((RecommendItem) photo.getSerializableExtra("topic")).topic_name);
        assertTrue(shot.isFinishing());
        shot = AppHost.start(ShotAty.class, new Intent().putExtra("topic", topic("2", "城市随手拍")));
        AppHost.click(Ui.find(shot.getWindow().getDecorView(), "录像"));
        Intent video = Screens.started(shot, PostAty.class);
        assertEquals("video", video.getStringExtra("fileType"));
        // For a video only the file's existence is checked.
        assertTrue(new File(video.getStringExtra("toPost")).exists());
        assertEquals("城市随手拍", ((RecommendItem) video.getSerializableExtra("topic")).topic_name);
        PostAty post = AppHost.start(PostAty.class, video);
        assertEquals("城市随手拍", Screens.text(post, R.id.txt_topic));
        // a photo that cannot be saved (a file stands where its folder goes) leaves the camera open
        File folder = new File(AppConfig.IMAGE_FLODER_PATH);
        // Removing the folder first lets an empty file take its path, so the photo has nowhere to
        // be saved.
        deleteTree(folder);
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions are collected instead of ending the run, so a crash shows up in the
        // list.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            folder.getParentFile().mkdirs();
            Files.write(folder.toPath(), new byte[0]);
            shot = AppHost.start(ShotAty.class, new Intent());
            AppHost.click(Ui.find(shot.getWindow().getDecorView(), "拍照"));
            // Nothing crashed, no screen started and the camera stays open.
            assertEquals(Collections.emptyList(), crashes);
            assertNull(shadowOf(shot).getNextStartedActivity());
            assertFalse(shot.isFinishing());
        } finally {
            // The handler is restored and the blocking file removed in finally, so later tests get
            // both back even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler);
            folder.delete();
        }
        shot = AppHost.start(ShotAty.class, new Intent());
        AppHost.click(shot.findViewById(R.id.select_iv));
        // The gallery button opens the picker with jump_to_image_select 4.
        assertEquals(4, Screens.started(shot, ImageSelectActivity.class).getIntExtra("jump_to_image_select", 0));
    }

    @Test
    @Config(shadows = Places.class)
    public void composedPostUploadsItsPicturesIsPublishedAndShowsInItsTopic() throws Exception {
        // One picture in the media store for the picker to offer.
        Media.images.add(file("river.png"));
        PostAty post = shootPhoto(topic("2", "城市随手拍"));
        // Tile 1 is the add tile after the shot photo.
        AppHost.click(tile(post, 1));
        resultOf(post, ImageSelectActivity.class, pick -> {
            AppHost.click(Screens.holder(pick.findViewById(R.id.rv_image_list), 1).itemView);
            AppHost.click(pick.findViewById(R.id.txt_next_step));
        });
        // Two pictures plus the add tile, matching the two gallery entries checked after
        // publishing.
        assertEquals(3, Screens.rows(post.findViewById(R.id.rv_add_image)).size());
        ((EditText) post.findViewById(R.id.et_idea)).setText("江边散步");
        AppHost.click(post.findViewById(R.id.rl_place));
        resultOf(post, PlaceChooseActivity.class, place -> {
            // Location is granted and a GPS fix set before the permission callback runs with
            // request code 1 and result 0, PERMISSION_GRANTED.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((LocationManager) place.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
            place.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
            // Row 1 of the place list is expected to be the place that the Places shadow geocoded.
            AppHost.click(Screens.holder(place.findViewById(R.id.rv_place), 1).itemView);
        });
        assertEquals("八一广场", Screens.text(post, R.id.txt_location));
        AppHost.click(post.findViewById(R.id.txt_commit));
        assertEquals("发布成功！", AppHost.latestToast());
        // Publishing finishes the composer; the server then holds the text, both pictures and the
        // place.
        assertTrue(post.isFinishing());
        JSONObject published = newestPostIn("2");
        assertEquals("江边散步", published.getString("detail"));
        assertEquals(2, published.getJSONArray("gallery").size());
        assertEquals("八一广场", published.getJSONObject("location").getString("place"));
    }

    @Test
    public void postChecksTopicLoginContentAndNinePicturesAndACancelledPickerKeepsTheAddTile() throws Exception {
        // Without a topic, publishing stops at a toast.
        PostAty post = shootPhoto(null);
        AppHost.click(post.findViewById(R.id.txt_commit));
        assertEquals("请选择话题！", AppHost.latestToast());
        AccountUtils.saveMember(context, "", null);
        // Logged out, publishing opens the login screen instead.
        post = shootPhoto(topic("4", "县域新鲜事"));
        AppHost.click(post.findViewById(R.id.txt_commit));
        Screens.started(post, LoginCloudActivity.class);
        AccountUtils.saveMember(context, "1001", null);
        // Deleting the only photo leaves just the add tile, and with no text the post counts as
        // empty.
        AppHost.click(tile(post, 0).findViewById(R.id.iv_del));
        assertEquals(1, Screens.rows(post.findViewById(R.id.rv_add_image)).size());
        AppHost.click(post.findViewById(R.id.txt_commit));
        assertEquals("内容不能为空", AppHost.latestToast());
        Media.images.add(file("tenth.png"));
        // Nine preselected pictures fill the composer with no add tile, and the picker refuses a
        // tenth with a toast.
        ArrayList<ImageSelectEntity> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) nine.add(new ImageSelectEntity());
        nine.forEach(image -> image.setType("image"));
        assertEquals(9, Screens.rows(AppHost.start(PostAty.class, new Intent().putExtra("image_list", nine)).findViewById(R.id.rv_add_image)).size());
        ImageSelectActivity full = AppHost.start(ImageSelectActivity.class, new Intent().putExtra("image_list", nine));
        AppHost.click(Screens.holder(full.findViewById(R.id.rv_image_list), 1).itemView);
        assertEquals("最多选择9张图片", AppHost.latestToast());
        post = shootPhoto(topic("4", "县域新鲜事"));
        AppHost.click(tile(post, 1));
        // Leaving the picker by its back button keeps the shot photo and the add tile, and the
        // photo is published alone.
        resultOf(post, ImageSelectActivity.class, pick -> AppHost.click(pick.findViewById(R.id.iv_return)));
        AppHost.click(post.findViewById(R.id.txt_commit));
        assertEquals("发布成功！", AppHost.latestToast());
        assertEquals(1, newestPostIn("4").getJSONArray("gallery").size());
    }

    @Test
    public void failedUploadAndFailedPublishAreRetriedWithoutDuplicateFiles() throws Exception {
        PostAty post = shootPhoto(topic("5", "运动打卡"));
        // The upload domain points at a local port expected to refuse, so the first attachment
        // fails and a dialog reports it.
        setServer(SwitchServerUtils.KEY_UPLOAD_DOMAIN, "http://127.0.0.1:1");
        AppHost.click(post.findViewById(R.id.txt_commit));
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("第1个附件上传失败", shadowOf(failed).getMessage().toString());
        // Uploads work again but publishing goes to the refusing port, so the dialog's retry
        // uploads and the post stays open.
        setServer(SwitchServerUtils.KEY_UPLOAD_DOMAIN, url);
        setServer(SwitchServerUtils.KEY_LOCAL_DOMAIN, "http://127.0.0.1:1");
        AppHost.click(failed.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(!post.isFinishing());
        setServer(SwitchServerUtils.KEY_LOCAL_DOMAIN, url);
        // With both domains restored, commit succeeds and the topic's newest post lists one
        // picture, not a second copy from the retried upload.
        AppHost.click(post.findViewById(R.id.txt_commit));
        assertEquals("发布成功！", AppHost.latestToast());
        assertEquals(1, newestPostIn("5").getJSONArray("gallery").size());
    }

    @Test
    public void oneLocalVideoIsPickedPreviewedAndPostedIntoItsTopic() throws Exception {
        // AppConfig's folders were fixed by the first test of this JVM: FileProvider must share that storage.
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(AppConfig.VIDEO_FLODER_PATH).getParent().getParent());
        Media.videos.add(file("bridge.mp4"));
        Media.videos.add(file("market.mp4"));
        // Forty-two videos: bridge first, market second, then forty more so the grid must scroll
        // and recycle cells.
        for (int i = 0; i < 40; i++) Media.videos.add(file("v" + i + ".mp4"));
        // a video viewer that opens what the app's FileProvider hands on; unknown screens fail to start
        ComponentName viewer = new ComponentName("video.viewer", "video.viewer.Play");
        IntentFilter video = new IntentFilter(Intent.ACTION_VIEW);
        video.addCategory(Intent.CATEGORY_DEFAULT);
        video.addDataScheme("content");
        video.addDataType("video/*");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, video);
        // From here on, starting an activity that is not registered fails, so viewing must resolve
        // to the viewer above.
        shadowOf((Application) context).checkActivities(true);
        PostAty post = shootPhoto(topic("3", "周末去哪儿"));
        // With the photo deleted the add tile sits at 0; tapping it opens a choice dialog whose
        // video entry asks for the video picker.
        AppHost.click(tile(post, 0).findViewById(R.id.iv_del));
        AppHost.click(tile(post, 0));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_video));
        resultOf(post, VideoSelectActivity.class, pick -> {
            View grid = pick.findViewById(R.id.rv_video_list);
            // 43 rows for 42 videos: position i shows video i - 1, as the viewed and chosen files
            // below confirm.
            assertEquals(43, Screens.rows(grid).size());
            AppHost.click(pick.findViewById(R.id.txt_next_step));
            // Next with nothing chosen only toasts.
            assertEquals("请选择一个视频", AppHost.latestToast());
            AppHost.click(Screens.holder(grid, 1).itemView.findViewById(R.id.iv_sel_status));
            // Selecting position 1 and then 2 keeps the first and toasts that only one video may
            // be chosen.
            AppHost.click(Screens.holder(grid, 2).itemView.findViewById(R.id.iv_sel_status));
            assertEquals("只能选择一个视频", AppHost.latestToast());
            // Scrolling to the end, the top, the middle and the end again checks that every bound
            // cell from position 2 on shows the unselected icon, so recycled cells carry no stale
            // selection.
            for (int to : new int[]{42, 0, 30, 10, 42}) {
                Screens.holder(grid, to);
                for (int i = 2; i < 43; i++) {
                    RecyclerView.ViewHolder cell = ((RecyclerView) grid).findViewHolderForAdapterPosition(i);
                    if (cell != null) assertEquals(R.drawable.dwh_unsel, shadowOf(((ImageView) cell.itemView.findViewById(R.id.iv_sel_status)).getDrawable()).getCreatedFromResId());
                }
            }
            // A tap on the cell body views that video through a content URI instead of selecting
            // it.
            AppHost.click(Screens.holder(grid, 2).itemView);
            Intent viewed = shadowOf(pick).getNextStartedActivity();
            assertEquals(Arrays.asList("content", Media.videos.get(1).getName(), "video/*"),
                    Arrays.asList(viewed.getData().getScheme(), viewed.getData().getLastPathSegment(), viewed.getType()));
            AppHost.click(pick.findViewById(R.id.txt_next_step));
            // The chosen video, at position 1, is bridge.mp4.
            assertEquals(Media.videos.get(0).getPath(), ((VideoSelectEntity) shadowOf(pick).getResultIntent().getSerializableExtra("local_video")).getPath());
        });
        // The video takes the single tile place.
        assertEquals(1, Screens.rows(post.findViewById(R.id.rv_add_image)).size());
        AppHost.click(post.findViewById(R.id.txt_commit));
        assertEquals("发布成功！", AppHost.latestToast());
        // The published post's video URL ends with the chosen file's name.
        assertTrue(newestPostIn("3").getJSONObject("video").getString("url").endsWith("bridge.mp4"));
    }
}
