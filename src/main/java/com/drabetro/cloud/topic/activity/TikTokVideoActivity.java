/*
 * Shows a single video item full-screen in a vertical pager and lets the user like, collect,
 * comment on, share and follow it. initData builds a one-item list from the bean passed in the
 * intent and loads its details from one of three endpoints, chosen by the isPost and isMedia
 * extras. Each detail callback writes the loaded fields into that same bean, sets videoUrl and the
 * player's scale type, and adds a one-shot layout listener. When the next layout has placed the
 * page views, that listener calls playVideoAt, which moves the one shared VideoView into the
 * matching page holder. initView builds the adapter from itemList and the isCommunity and isPost
 * flags as they stand when it runs, and its child-click handler routes each button to a request or
 * a screen. The lifecycle methods pair up: onStart and onStop resume and pause the player,
 * onResume and onPause acquire and release the wake lock, and onResume also re-checks the collect
 * and follow state.
 */
package com.drabetro.cloud.topic.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.CommunityAffairsDetailsEntity;
import com.drabetro.cloud.entities.FocusEntity;
import com.drabetro.cloud.entities.LikeEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewLiveLyEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PostVideoEntity;
import com.drabetro.cloud.entities.ShortVideoDetailEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.cloud.helper.CollectHelper;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.helper.ZanHelper;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformNewsEntity;
import com.drabetro.cloud.tiktok.controller.TikTokController;
import com.drabetro.cloud.tiktok.render.TikTokRenderViewFactory;
import com.drabetro.cloud.topic.adapter.TikTokVideoAdapter;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cytero.librarys.utils.AnimationUtil;
import com.cytero.librarys.utils.LocationUtils;
import com.cytero.librarys.utils.ToastUtilss;
import com.cytero.librarys.utils.XmlUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.zt.player.IjkVideoPlayerManager;

import app.core.common.zan.ZanCallback;
import app.core.common.zan.ZanRecordManager;
import video.player.cache.util.VideoProxyUtils;
import video.player.cache.util.preload.PageStateHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yfdzb.ycnews.cn.R;

public class TikTokVideoActivity extends BaseActivity
{
    /**
     * One player instance for the whole screen; playVideoAt detaches it and re-adds it to the
     * container of whichever page is being played.
     */
    protected VideoView videoView;
    /**
     * Swiping is turned off in initView, so the page changes only through setCurrentItem.
     */
    private ViewPager2 viewPager;
    private TikTokController controller;
    /**
     * The bean from the intent, and also the only item in itemList. Detail callbacks fill it in,
     * and the like, comment, share and collect handlers read its id, appid and siteid whatever
     * page position was clicked.
     */
    NewLiveLyEntity.ListBean currentBean;
    /**
     * Acquired in onResume and released in onPause, so the lock is held only while the screen is
     * in the foreground.
     */
    private WakeLockManager wakeLockManager;
    /**
     * The ViewPager2's inner RecyclerView. playVideoAt scans its attached children to find the
     * holder to play in.
     */
    private RecyclerView recyclerView;
    /**
     * Starts from the "pos" extra and changes only when playVideoAt finds a matching holder.
     * onPageSelected skips the page that equals it.
     */
    private int currentPosition;
    private String listId;
    /**
     * Stays empty unless the splash config carries a domain URL, in which case it is that URL plus
     * "/p/".
     */
    private String pageUrlPrefix = "";
    /**
     * Prefix for the statistics hit sent in onPageSelected. Content id, app id and page URL are
     * appended as query values.
     */
    private String statUrl = "";
    private String flag;
    /**
     * Pauses and resumes preloading as the pager scrolls, and maps videoUrl to the address the
     * player is given.
     */
    private PageStateHelper pageStateHelper;
    TikTokVideoAdapter adapter;
    /**
     * Holds one bean. The contains checks in the detail callbacks keep a second load from adding
     * it twice.
     */
    List<NewLiveLyEntity.ListBean> itemList = new ArrayList<>();
    /**
     * Picks follow or unfollow on the focus button, and is copied into the bean by the detail
     * callbacks only when true.
     */
    boolean isFocused = false;
    private boolean isDigged = false;
    /**
     * Set by checkCollected and by the collect and cancel callbacks. The collection button reads
     * it to choose which request to send.
     */
    boolean isCollected;
    /**
     * videoUrl is the loaded address, or a single space when the server returns none. memberId is
     * the author id taken from the loaded details, and is used for the follow checks and for the
     * personal center screen.
     */
    String videoUrl, memberId;
    /**
     * Carries the content id, site id and app id that the detail callbacks fill in, for
     * collectVideo to send.
     */
    NewItem newItem = new NewItem();
    /**
     * These three extras decide which detail endpoint initData calls and which loaded entity the
     * share button reads. isCommunity also fixes the app_id on the comment and reply intents.
     */
    private boolean isCommunity = false;
    private boolean isPost = false;
    private boolean isMedia = false;
    /**
     * Each detail holder starts as an empty instance, so a share tapped before its load finishes
     * reads empty fields rather than null. The load callbacks replace them.
     */
    private ShortVideoDetailEntity shortVideoDetail = new ShortVideoDetailEntity();
    private CommunityAffairsDetailsEntity communityDetail = new CommunityAffairsDetailsEntity();
    private NewsDetailEntity postDetail = new NewsDetailEntity();
    private PlatformNewsEntity platformNews = new PlatformNewsEntity();

    /**
     * Asks the server whether the signed-in member follows memberId and passes the answer to
     * FocusSubscriber.show. It runs on resume and again each time a detail callback sets memberId,
     * so the answer follows the loaded author.
     */
    private void checkFocus() {
        CTMediaCloudRequest.getInstance().isFocus(AccountUtils.getMemberId(this), memberId, FocusEntity.class,
                new CmsSubscriber<FocusEntity>(this) {
                    @Override
                    public void onSuccess(FocusEntity focusEntity) {
                        FocusSubscriber.show(TikTokVideoActivity.this, focusEntity.getAttentioned());
                    }

                    // A failed check leaves the current follow state shown as it was.
                    @Override
                    public void onFailure(String message) {

                    }
                });

    }

    /**
     * Queries the collect state of currentBean by its id and app id and keeps it in isCollected.
     * On failure the previous value stays.
     */
    private void checkCollected() {
        CTMediaCloudRequest.getInstance().isCollecteds(currentBean.getId() + "", AccountUtils.getMemberId(this), currentBean.getAppid() + "", Collection.class, new CmsSubscriber<Collection>(this) {
            @Override
            public void onSuccess(Collection data) {
                isCollected = data.is_collected();
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * No work is done after view setup here; loading and layout hooks live in initData and
     * initView.
     */
    @Override
    protected void afterViewInit() {

    }

    /**
     * playVideoAt needs the page views attached and tagged with their holders, which is only true
     * after a layout pass. The listener removes itself on its first call, so later layouts do not
     * restart playback. Each detail callback adds one listener, just before notifyDataSetChanged
     * triggers that layout.
     */
    private void addLayoutListener() {
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                playVideoAt(currentPosition);
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Reads the intent, seeds itemList with the passed bean, starts the detail load and the
     * collect and follow checks, then builds the stats prefix and the wake lock manager.
     */
    @Override
    protected void initData(Bundle state) {
        if (getIntent() != null) {
            isCommunity = getIntent().getBooleanExtra("isCommunity", false);
            isPost = getIntent().getBooleanExtra("isPost", false);
            isMedia = getIntent().getBooleanExtra("isMedia", false);
            // Every later step dereferences currentBean, so a ListBean under the "list" extra is a
            // precondition of this screen.
            currentBean = (NewLiveLyEntity.ListBean) getIntent().getSerializableExtra("list");
            XmlUtils.getInstance(this).getKeyStringValue(currentBean.getId() + AccountUtils.getMemberId(this), "");
            itemList.add(currentBean);
            // Sets the liked state from the local record before any network load, so the first
            // bind already shows it.
            initDigg(currentBean);
            // isPost is tested before isMedia. With both extras true, only loadPostVideoDetail
            // runs. A short video sends its location place when the bean has a location, otherwise
            // an empty string.
            if (isPost) {
                loadPostVideoDetail(currentBean.getId() + "", currentBean.getSiteid());
            } else if (isMedia) {
                loadPlatformNews(currentBean.getId());
            } else if (currentBean.getLocation() != null) {
                loadShortVideoDetail(currentBean.getId() + "", currentBean.getSiteid(), currentBean.getLocation().getPlace());
            } else {
                loadShortVideoDetail(currentBean.getId() + "", currentBean.getSiteid(), "");
            }
            // These checks run alongside the detail load, and their replies may come back before
            // or after it. A detail callback copies isFocused and isCollected only as they are at
            // that moment.
            checkCollected();
            checkFocus();
            // The comment count shows as "0" until a detail callback writes the loaded count.
            itemList.get(0).setComments("0");
            MenuChildEntity menu = (MenuChildEntity) getIntent().getSerializableExtra("entity");
            boolean isHorVideo = getIntent().getBooleanExtra("isHorVideo", false);
            currentPosition = getIntent().getIntExtra("pos", 0);
            int page = getIntent().getIntExtra("page", 1);
            int id = getIntent().getIntExtra("menuId", 0);
            listId = getIntent().getStringExtra("list_id");
            if (listId == null) listId = "";
            int total = getIntent().getIntExtra("total", 0);
        }
        statUrl = "http://stats.example/tj.gif?sid=10001&cid=";
        // With a configured domain D, pageUrlPrefix becomes D + "/p/", and onPageSelected later
        // appends the content id and ".html". A config without a domain keeps the prefix empty.
        SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(activity);
        if (splashStartEntity.getConfig() != null && splashStartEntity.getConfig().getDomain() != null) {
            if (splashStartEntity.getConfig().getDomain().getUrl() != null) {
                pageUrlPrefix = splashStartEntity.getConfig().getDomain().getUrl() + "/p/";
            }
        }
        // Built here because onResume and onPause call it unguarded.
        wakeLockManager = new WakeLockManager(this);

    }

    /**
     * Sets up the status bar, the pager, the shared player and the adapter, then wires page-change
     * tracking and the click handlers for each item's buttons.
     */
    @Override
    protected void initView() {
        flag = getIntent().getStringExtra("flag");

        // Transparent status bar with light icons so the video shows under it.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.statusBarColor(R.color.transparent);
        immersionBar.statusBarDarkFont(false, 0f);
        immersionBar.init();

        pageStateHelper = PageStateHelper.getInstance(this);

        viewPager = findView(R.id.vp2);
        viewPager.setUserInputEnabled(false);
        // Keeps up to five pages on each side laid out, so playVideoAt can find their holders
        // among the RecyclerView's children.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The player is built in code rather than in a layout, so playVideoAt can move it from one
        // page container to another. Looping replays the clip when it ends.
        videoView = new VideoView(this);
        controller = new TikTokController(this);
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());

        videoView.setVideoController(controller);
        videoView.setLooping(true);
        // The adapter shares itemList by reference, so the detail callbacks' edits appear after
        // notifyDataSetChanged.
        adapter = new TikTokVideoAdapter(this, R.layout.item_tiktok_video_new, itemList,
                flag, isCommunity, isPost);
        // Tapping the author asks a signed-out user to log in first. Otherwise it opens the
        // personal center for memberId.
        adapter.setOnUserClickListener(v -> {
            if(!AccountUtils.isLogin(this)) {
                ActivityUtils.startLoginActivity(this, LoginType.TOPIC_SQUARE);
                return;
            }
            Intent intent = new Intent(this, PersonalCenterActivity.class);
            intent.putExtra("member_id", memberId);
            startActivity(intent);
        });
        viewPager.setAdapter(adapter);
        // Jumps to the starting page without animation.
        viewPager.setCurrentItem(currentPosition, false);

        // Only views registered here reach the item-child click listener below.
        adapter.addChildClickViewIds(R.id.iv_back, R.id.iv_like, R.id.iv_comment, R.id.iv_share, R.id.ll_comment
                , R.id.iv_circle_avatar, R.id.tv_focus, R.id.iv_collection);
        // Tracks scroll direction so that preloading pauses during any scroll and resumes once the
        // pager settles.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int lastPosition;
            private boolean isMovingBackward;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Drag start records the page the gesture began on, which onPageScrolled compares
                // against.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) lastPosition = viewPager.getCurrentItem();

                // Idle resumes preloading around currentPosition. Every other state, dragging or
                // settling, pauses it. Both pass the last known direction.
                if (state == ViewPager2.SCROLL_STATE_IDLE)
                    pageStateHelper.resumePreload(currentPosition, isMovingBackward);
                else {
                    pageStateHelper.pausePreload(currentPosition, isMovingBackward);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Direction updates only once the scrolled position differs from the start. For
                // example, starting at 3 and scrolling to 2 sets backward to true.
                if (position == lastPosition) return;

                isMovingBackward = position < lastPosition;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting the page already playing sends no stats hit and does not restart the
                // player.
                if (position == currentPosition) return;
                // Posting defers the work until after the current layout and callback have
                // finished.
                viewPager.post(() -> {
                    // For content id 12 and app id 5 the URL is statUrl + "12&aid=5&type=app&url="
                    // + pageUrlPrefix + "12.html&os_version=android".
                    CTMediaCloudRequest.getInstance().requestStartTJ(statUrl + adapter.getData().get(position).getContentid() + "&aid=" + adapter.getData().get(position).getAppid() + "&type=app&url=" + pageUrlPrefix + adapter.getData().get(position).getContentid() + ".html&os_version=android");
                    playVideoAt(position);

                });
            }
        });

        recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setAdapter(adapter);
        // Dispatches each registered button. Only isDigged is taken from the clicked page's bean;
        // the requests below use currentBean and newItem.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            NewLiveLyEntity.ListBean bean = adapter.getData().get(position);
            isDigged = bean.isDigg();
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                // Follow needs a login. Then isFocused chooses between the follow and the unfollow
                // request, and the subscriber gets this activity and the listener.
                case R.id.tv_focus:
                    if (!AccountUtils.isLogin(this)) {
                        ActivityUtils.startLoginActivity(this, LoginType.TOPIC_SQUARE);
                        return;
                    }

                    if (!isFocused) {
                        CTMediaCloudRequest.getInstance().myFocus(AccountUtils.getMemberId(this), memberId, FocusEntity.class,
                                new FocusSubscriber(TikTokVideoActivity.this, this));
                    } else {
                        CTMediaCloudRequest.getInstance().canclemyFocus(AccountUtils.getMemberId(this), memberId, FocusEntity.class,
                                new CancelFocusSubscriber(TikTokVideoActivity.this, this));
                    }
                    break;
                case R.id.iv_like:
                    // 点赞
                    if (!currentBean.isDigg()) {
                        ImageView imageView = (ImageView) adapter.getViewByPosition(position, R.id.iv_like);
                        imageView.setImageResource(R.drawable.tiktoklike);
                        TextView likeTextView = (TextView) adapter.getViewByPosition(position, R.id.txt_like_num);
                        likeTextView.setText(currentBean.getDigg() + 1 + "");
                        addLike(position);
                    }
                    break;
                // Only the collect branch asks for a login. The cancel branch goes straight to the
                // request.
                case R.id.iv_collection:
                    if (isCollected) {
                        cancelCollect(newItem, position);
                    } else {

                        if (!AccountUtils.isLogin(this)) {
                            ActivityUtils.startLoginActivity(this, LoginType.TOPIC_SQUARE);
                            return;
                        }
                        collectVideo(newItem, position);
                    }
                    break;
                // Opens the comment floor with request code 501. Community items use app id 804;
                // others use the bean's own app id.
                case R.id.iv_comment:
                    Intent intent = ActivityUtils.getCommentFloorIntent(this);
                    if (isCommunity) {
                        intent.putExtra("app_id", 804);
                    } else intent.putExtra("app_id", currentBean.getAppid());
                    intent.putExtra("topicSourceId", currentBean.getId());
                    intent.putExtra("share_site_id", currentBean.getSiteid());
                    startActivityForResult(intent, 501);
                    AnimationUtil.setActivityAnimation(this, 0);
                    break;
                // Builds the share entity from whichever detail was loaded. The tests run in the
                // order community, post, media, short video. Missing values become a single space.
                case R.id.iv_share:
                    NewsDetailEntity entity = new NewsDetailEntity();
                    if (isCommunity) {
                        entity.setShare_image(" ");
                        entity.setShare_url(communityDetail.getShare_url());
                        if (communityDetail.getContent() != null) {

                            entity.setTitle(communityDetail.getContent().getContent());
                        } else {
                            entity.setTitle(" ");
                        }
                    } else if (isPost) {
                        entity.setShare_image(" ");
                        entity.setShare_url(postDetail.getShare_url());
                        entity.setTitle(postDetail.getSummary());
                        entity.setSummary(postDetail.getSummary());
                    } else if (isMedia) {
                        if (platformNews.getContent() != null) {
                            entity.setShare_image(platformNews.getContent().getShareimg());
                            entity.setShare_url(platformNews.getContent().getShareurl());
                            entity.setTitle(platformNews.getContent().getTitle());
                        } else {
                            entity.setShare_image(" ");
                            entity.setShare_url(" ");
                            entity.setTitle(" ");
                        }
                    } else {

                        // shortVideoDetail starts non-null and is only replaced by a loaded
                        // entity, so this branch fills from either the empty start value or the
                        // loaded one.
                        if (shortVideoDetail != null) {
                            entity.setShare_image(shortVideoDetail.getShare_image());
                            entity.setShare_url(shortVideoDetail.getShare_url());
                            entity.setTitle(shortVideoDetail.getTitle());
                            entity.setSummary(shortVideoDetail.getSummary());
                        }
                    }

                    ShareHelper.share(this, entity);
                    break;
                // Opens the reply screen with request code 500 and is_form_list set, using the
                // same app id rule as the comment button.
                case R.id.ll_comment:
                    Intent replyIntent = new Intent(this, ReplyCommentActivity.class);
                    replyIntent.putExtra("content_id", currentBean.getId());
                    if (isCommunity) {
                        replyIntent.putExtra("app_id", 804);
                    } else replyIntent.putExtra("app_id", currentBean.getAppid());
                    replyIntent.putExtra("share_site_id", currentBean.getSiteid());
                    replyIntent.putExtra("is_form_list", true);
                    startActivityForResult(replyIntent, 500);

                    break;
                default:
                    break;
            }
        });
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_qingdao_tiktok_video;
    }


    /**
     * Frees the player manager and the preload helper before releasing the view, and calls super
     * last.
     */
    @Override
    protected void onDestroy() {
        IjkVideoPlayerManager.getInstance().destory();
        pageStateHelper.release();
        videoView.release();
        super.onDestroy();
    }

    /**
     * Pairs with onResume, so the wake lock is never held while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        wakeLockManager.releaseWakeLock();
    }

    /**
     * Re-checks collect and follow on each return, which picks up changes made on the login,
     * comment or profile screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkCollected();
        checkFocus();
        wakeLockManager.acquireWakeLock();
    }

    /**
     * Playback resumes when the screen becomes visible and pauses in onStop when it is hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        videoView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.pause();
    }

    /**
     * Walks the attached page views and plays in the one whose holder position equals pos. Release
     * and detach run at the top of each pass, before the position test. On a match the controller
     * takes that holder's cover, the player goes in at index 0 of its container, below the views
     * already there, and starts. currentPosition updates and the loop stops. With no match, the
     * player ends released and detached, and currentPosition keeps its old value.
     */
    private void playVideoAt(int pos) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            videoView.release();
            VideoProxyUtils.removeViewFromParent(videoView);
            // Each page view's tag must be a TikTokHolder carrying its adapter position; the cast
            // depends on the adapter setting it.
            TikTokVideoAdapter.TikTokHolder holder = (TikTokVideoAdapter.TikTokHolder) recyclerView.getChildAt(i).getTag();
            if (holder.position != pos) continue;

            // Uses videoUrl from the latest detail load, not a URL taken from the holder's own
            // bean.
            String cachedUrl = pageStateHelper.getPlayUrl(videoUrl);
            videoView.setUrl(cachedUrl);

            controller.addControlView(holder.coverView, true);
            holder.playerContainer.addView(videoView, 0);
            videoView.start();
            ActivityUtils.getIntegarl(activity, "SYS_READ");
            currentPosition = pos;
            break;
        }

    }

    /**
     * Loads an official-account article and maps its content and account into currentBean, with
     * app id 308 on both the bean and newItem.
     */
    private void loadPlatformNews(String contentId) {
        CTMediaCloudRequest.getInstance().requestOAArticleDetail(AccountUtils.getMemberId(this), contentId,
                PlatformNewsEntity.class, new CmsSubscriber<PlatformNewsEntity>(this) {
                    @Override
                    public void onSuccess(PlatformNewsEntity platformNewsEntity) {
                        platformNews = platformNewsEntity;
                        // Reads the first video entry, so a content without any video entry cannot
                        // be handled here.
                        videoUrl = !TextUtils.isEmpty(platformNewsEntity.getContent().videos.get(0).video) ? platformNewsEntity.getContent().videos.get(0).video :
                                " ";
                        currentBean.setComments(platformNewsEntity.getContent().getPraise() + "");
                        currentBean.setSummary(platformNewsEntity.getContent().getTitle());
                        // The digg count comes as a string, and a value that is not an integer
                        // throws NumberFormatException here.
                        currentBean.setDigg(Integer.parseInt(platformNewsEntity.getContent().getDigg()));
                        currentBean.setAppid(308);
                        NewLiveLyEntity.ListBean.VideoBean videoBean = new NewLiveLyEntity.ListBean.VideoBean();
                        videoBean.setUrl(videoUrl);
                        currentBean.setVideo(videoBean);
                        newItem.setContentid(platformNewsEntity.getContent().getContentId() + "");
                        newItem.setAppid(308);
                        // The blank placeholder is no address to read the size from.
                        if (!TextUtils.isEmpty(videoUrl.trim())) {
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(videoUrl,
                                    new HashMap<>());
                            String widthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String heightstr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            // The sizes are read; the retriever's native resources go now.
                            try {
                                media.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Portrait clips pick scale type 5, and any other case picks 1. For
                            // 720 wide by 1280 high it is 5; for 1920 by 1080, or when either size
                            // is missing, it is 1.
                            if (heightstr != null && widthStr != null && Integer.parseInt(heightstr) > Integer.parseInt(widthStr)) {
                                videoView.setScreenScaleType(5);
                            } else {
                                videoView.setScreenScaleType(1);
                            }
                        }
                        if (isFocused) {
                            currentBean.setFocus(true);
                        }
                        if (isCollected) {
                            currentBean.setColl(true);
                        }
                        // An account with an id becomes the author, and the follow check re-runs
                        // for it. No account marks the item as not a user. An account without an
                        // id leaves that flag unchanged.
                        if (platformNewsEntity.getAccount() != null) {
                            if (platformNewsEntity.getAccount().getAccountId() != null) {
                                NewLiveLyEntity.ListBean.UserBean userBean = new NewLiveLyEntity.ListBean.UserBean();
                                userBean.setId(platformNewsEntity.getAccount().getAccountId());
                                userBean.setAvatar(platformNewsEntity.getAccount().getAvatar());
                                currentBean.setUser(userBean);
                                memberId = currentBean.getUser().getId();
                                checkFocus();
                                currentBean.setIs_User(true);
                            }
                        } else {
                            currentBean.setIs_User(false);
                        }
                        addLayoutListener();
                        // initData already put this bean in the list; the loaded fields show on it.
                        if (!itemList.contains(currentBean)) itemList.add(currentBean);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * After the server accepts, the icon switches and the count text drops by one, for example "3"
     * to "2", shown in white. The count text must parse as an integer.
     */
    private void cancelCollect(NewItem newItem, int position) {
        CTMediaCloudRequest.getInstance().cancelCollected(AccountUtils.getMemberId(this), currentBean.getSiteid(),
                currentBean.getAppid(), currentBean.getId(), "",
                new CmsSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        isCollected = false;
                        ((ImageView) adapter.getViewByPosition(position, R.id.iv_collection)).setImageResource(R.drawable.icon_collection_not);
                        ((TextView) adapter.getViewByPosition(position, R.id.txt_collection_num)).setText((Integer.parseInt(((TextView) adapter.getViewByPosition(position, R.id.txt_collection_num)).getText().toString()) - 1) + "");
                        ((TextView) adapter.getViewByPosition(position, R.id.txt_collection_num)).setTextColor(getResources().getColor(R.color.color_ffffff));
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * The UI already shows the like. Success marks the bean as liked, stores a local like record
     * and shows a toast. Failure restores the icon and the unchanged server count.
     */
    private void addLike(int position) {
        CTMediaCloudRequest.getInstance().addLike(String.valueOf(currentBean.getId()), AccountUtils.getMemberId(this), currentBean.getAppid(), LikeEntity.class, new CmsSubscriber<LikeEntity>(this) {
            @Override
            public void onSuccess(LikeEntity likeEntity) {
                ZanData data;
                currentBean.setDigg(true);
                data = new ZanData(String.valueOf(currentBean.getId()), AccountUtils.getMemberId(TikTokVideoActivity.this), currentBean.getSiteid());
                ZanCallback<ZanData> zanCallBack = new ZanCallback<>(TikTokVideoActivity.this);
                ZanRecordManager.getInstance(TikTokVideoActivity.this).save(zanCallBack, data);
                ToastUtilss.toastText(TikTokVideoActivity.this, "点赞成功");
            }

            @Override
            public void onFailure(String message) {
                ToastUtilss.toastText(TikTokVideoActivity.this, "点赞失败");
                updateLikeIcon(position, false);
                TextView likeTextView = (TextView) adapter.getViewByPosition(position, R.id.txt_like_num);
                likeTextView.setText(currentBean.getDigg() + "");
            }
        });
    }

    /**
     * True shows the liked icon and false the unliked one.
     */
    private void updateLikeIcon(int position, boolean zan) {
        ImageView imageView = (ImageView) adapter.getViewByPosition(position, R.id.iv_like);
        imageView.setImageResource(zan ? R.drawable.tiktoklike : R.drawable.tiktoklike_not);
    }

    /**
     * Loads a post with the user's location areas and maps it into currentBean and newItem, using
     * app id 4.
     */
    private void loadPostVideoDetail(String contentId, String siteId) {
        CTMediaCloudRequest.getInstance().requestPostVideoDetailDatail(
                AccountUtils.getMemberId(this),
                contentId, siteId, LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(this) {
                    @Override
                    public void onFailure(String msg) {
                        ToastUtilss.toastText(TikTokVideoActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(NewsDetailEntity newsDetailEntity) {
                        postDetail = newsDetailEntity;
                        // The first video entry is cast to PostVideoEntity, so the list must hold
                        // that type and must not be empty.
                        videoUrl = !TextUtils.isEmpty(((PostVideoEntity) newsDetailEntity.getVideos().get(0)).getUrl()) ? ((PostVideoEntity) postDetail.getVideos().get(0)).getUrl() :
                                " ";
                        currentBean.setSummary(newsDetailEntity.getSummary());
                        NewLiveLyEntity.ListBean.VideoBean videoBean = new NewLiveLyEntity.ListBean.VideoBean();
                        videoBean.setUrl(videoUrl);
                        currentBean.setVideo(videoBean);
                        newItem.setSiteid(newsDetailEntity.getSiteid());
                        newItem.setContentid(newsDetailEntity.getContentid());
                        newItem.setAppid(4);
                        newItem.setDigg(newsDetailEntity.getDigg());
                        // The blank placeholder is no address to read the size from.
                        if (!TextUtils.isEmpty(videoUrl.trim())) {
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(videoUrl,
                                    new HashMap<>());
                            String widthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String heightstr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                            String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            // The sizes are read; the retriever's native resources go now.
                            try {
                                media.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // When rotation is not "90" the two sizes swap. For 1920 by 1080 at
                            // rotation "0", the swapped width 1080 is not greater than 1920,
                            // giving 1. At rotation "90" the same sizes stay as read, giving 5.
                            if (!TextUtils.equals(rotation, "90")) {
                                String temp = widthStr;
                                widthStr = heightstr;
                                heightstr = temp;
                            }
                            if (widthStr != null && heightstr != null && Integer.parseInt(widthStr) > Integer.parseInt(heightstr)) {
                                videoView.setScreenScaleType(5);
                            } else {
                                videoView.setScreenScaleType(1);
                            }
                        }
                        currentBean.setComments(newsDetailEntity.getComments() + "");
                        currentBean.setDigg(newsDetailEntity.getDigg());
                        if (isFocused) {
                            currentBean.setFocus(true);
                        }
                        if (isCollected) {
                            currentBean.setColl(true);
                        }
                        if (postDetail.getUser() != null) {
                            if (postDetail.getUser().getMemberid() != null) {
                                NewLiveLyEntity.ListBean.UserBean userBean = new NewLiveLyEntity.ListBean.UserBean();
                                userBean.setId(postDetail.getUser().getMemberid());
                                userBean.setAvatar(postDetail.getUser().getThumb());
                                currentBean.setUser(userBean);
                                memberId = currentBean.getUser().getId();
                                checkFocus();
                                currentBean.setIs_User(true);
                            }
                        } else {
                            currentBean.setIs_User(false);
                        }
                        addLayoutListener();
                        // initData already put this bean in the list; the loaded fields show on it.
                        if (!itemList.contains(currentBean)) itemList.add(currentBean);
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Sends newItem through CollectHelper. Success switches the icon, raises the count text by
     * one, for example "3" to "4", and colours it red. Failure shows the server message.
     */
    private void collectVideo(NewItem newItem, int position) {
        CollectHelper.collect(this, newItem, new CmsSubscriber(this) {
            @Override
            public void onSuccess(Object data) {
                isCollected = true;
                ((ImageView) adapter.getViewByPosition(position, R.id.iv_collection)).setImageResource(R.drawable.icon_collection);
                ((TextView) adapter.getViewByPosition(position, R.id.txt_collection_num)).setText((Integer.parseInt(((TextView) adapter.getViewByPosition(position, R.id.txt_collection_num)).getText().toString()) + 1) + "");
                ((TextView) adapter.getViewByPosition(position, R.id.txt_collection_num)).setTextColor(getResources().getColor(R.color.color_ff375e));
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * Loads a short video by id, site and place and copies its counts, summary, author and video
     * into currentBean and newItem.
     */
    private void loadShortVideoDetail(String id, String siteid, String place) {

        CTMediaCloudRequest.getInstance().requestVideoDetails(id, siteid, place, ShortVideoDetailEntity.class, new CmsSubscriber<ShortVideoDetailEntity>(this) {


            @Override
            public void onSuccess(ShortVideoDetailEntity data) {
                shortVideoDetail = data;
                currentBean.setDigg(data.getDigg());
                // videoUrl gets a single space when the video is empty, but the bean's VideoBean
                // below gets the raw value.
                videoUrl = !TextUtils.isEmpty(data.getVideo()) ? data.getVideo() :
                        " ";
                currentBean.setCollections(data.getCollections() + "");
                currentBean.setComments(data.getComments() + "");
                currentBean.setPv(data.getPv());
                currentBean.setShares(data.getShares() + "");
                currentBean.setSummary(data.getSummary());
                NewLiveLyEntity.ListBean.VideoBean videoBean = new NewLiveLyEntity.ListBean.VideoBean();
                videoBean.setUrl(data.getVideo());
                currentBean.setVideo(videoBean);
                newItem.setSiteid(data.getSiteid());
                newItem.setContentid(data.getContentid() + "");
                newItem.setAppid(data.getAppid());
                newItem.setDigg(data.getDigg());
                // The blank placeholder is no address to read the size from.
                if (!TextUtils.isEmpty(videoUrl.trim())) {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(videoUrl,
                            new HashMap<>());
                    String widthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightstr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // The sizes are read; the retriever's native resources go now.
                    try {
                        media.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (heightstr != null && widthStr != null && Integer.parseInt(heightstr) > Integer.parseInt(widthStr)) {
                        videoView.setScreenScaleType(5);
                    } else {
                        videoView.setScreenScaleType(1);
                    }
                }
                if (isFocused) {
                    currentBean.setFocus(true);
                }
                if (isCollected) {
                    currentBean.setColl(true);
                }

                if (data.getAuthorinfo() != null) {
                    if (data.getAuthorinfo().getId() != null) {
                        NewLiveLyEntity.ListBean.UserBean userBean = new NewLiveLyEntity.ListBean.UserBean();
                        userBean.setId(data.getAuthorinfo().getId());
                        userBean.setAvatar(data.getAuthorinfo().getThumb());
                        currentBean.setUser(userBean);
                        memberId = currentBean.getUser().getId();
                        checkFocus();
                        currentBean.setIs_User(true);
                    }
                } else {
                    currentBean.setIs_User(false);
                }
                // Registers the play trigger before the notify, so the layout that the notify
                // causes runs the listener.
                addLayoutListener();
                // initData already put this bean in the list; the loaded fields show on it.
                if (!itemList.contains(currentBean)) itemList.add(currentBean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * Looks up the local like record for the bean's id and site, and sets currentBean's liked
     * state to the result. When the content-id text is empty the lookup is skipped, and isDigged
     * keeps its current value.
     */
    private void initDigg(NewLiveLyEntity.ListBean listBean) {
        // 这里现只做点赞

        ZanCallback<ZanData> zanCallBack = new ZanCallback<>(this);

        if (!TextUtils.isEmpty(String.valueOf(listBean.getContentid()))) {
            isDigged = ZanHelper.isZanned(this, zanCallBack,
                    String.valueOf(listBean.getId()), listBean.getSiteid());
        }
        currentBean.setDigg(isDigged);

    }
}
