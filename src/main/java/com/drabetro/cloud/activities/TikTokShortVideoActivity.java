/*
 * Plays a full-screen vertical feed of short videos in a ViewPager2, starting from the list and
 * position passed in the intent. A single VideoView is moved into the selected page's container by
 * playVideoAt, which runs once after the first layout and again on each page change.
 * PageStateHelper supplies cached play URLs and pauses its preloading while the pager scrolls.
 * More items load by offset in horizontal-video mode and by page otherwise, and are appended to
 * the adapter. Child buttons handle back, like, comments and share, and a like the server accepts
 * is stored locally and restored on the next launch.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.drabetro.cloud.adapters.TikTokShortVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.tiktok.controller.TikTokController;
import com.drabetro.cloud.tiktok.render.TikTokRenderViewFactory;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cytero.librarys.utils.AnimationUtil;
import com.cytero.librarys.utils.XmlUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zt.player.IjkVideoPlayerManager;

import video.player.cache.util.VideoProxyUtils;
import video.player.cache.util.preload.PageStateHelper;

import java.util.ArrayList;
import java.util.List;

import yfdzb.ycnews.cn.R;

public class TikTokShortVideoActivity extends BaseActivity implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
    /**
     * The one player instance, detached from its old page and re-added to the new one on each
     * switch.
     */
    protected VideoView videoView;
    private PageStateHelper proxyCache;
    private TikTokController controller;
    private ViewPager2 viewPager;
    private RecyclerView recyclerView;
    private TikTokShortVideoAdapter adapter;
    /**
     * Index of the page now playing; set only after playVideoAt finds and starts that page, and
     * used to ignore reselection and to steer preloading.
     */
    private int currentPosition;
    private WakeLockManager wakeLockManager;
    private SmartRefreshLayout refreshLayout;
    private List<NewItem> items = new ArrayList<>();
    /**
     * Next page for page mode; starts from the intent's "page" so loading continues where the
     * launching list stopped.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean horizontalVideo = false;
    private boolean isDigg = false;
    // True until the server reports the last page, so the first load-more in page mode asks for one.
    private boolean hasNextPage = true;
    private int menuId = 0;
    private int total = 0;
    /**
     * Number of items already held in offset mode; offset loading goes on while it is below total.
     */
    private int offset = 0;
    private String listId;

    /**
     * Called right after a request is sent, so the indicators close before the answer arrives, not
     * when it does.
     */
    private void resetRefresh() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Asks for items after `offset` in listId and, on success, appends them and takes offset and
     * total from the answer. A null answer or a failure leaves offset unchanged, so the next
     * load-more asks for the same items again.
     */
    private void loadMoreByOffset() {
        CTMediaCloudRequest.getInstance().requestVideoListByOffset(menuId + "", listId, offset, 1, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(this) {
            @Override
            public void onSuccess(MenuListEntity t) {
                if (null == t) {
                    return;
                }
                adapter.addData(t.getList().getLists());
                offset = t.getOffset();
                total = t.getTotal();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Page 1 replaces the adapter's list and later pages append. `page` advances only while the
     * server reports a next page. For example, a page 3 answer with no next page is appended, page
     * stays 3, and hasNextPage becomes false, which stops onLoadMore from sending more.
     */
    private void loadPageData() {
        CTMediaCloudRequest.getInstance().requestVideoListByPage(menuId + "", page, pageSize, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(this) {
            @Override
            public void onSuccess(MenuListEntity t) {
                if (null == t) {
                    return;
                }
                if (page == 1) {
                    adapter.setList(t.getList().getLists());
                } else {
                    adapter.addData(t.getList().getLists());
                }
                hasNextPage = t.getList().isNextpage();
                if (hasNextPage) {
                    page += 1;
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_tiktok_video;
    }

    @Override
    protected void initView() {
        // Transparent status bar with light icons so the video fills the screen behind it.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.statusBarColor(R.color.transparent);
        immersionBar.statusBarDarkFont(false, 0.0F);
        immersionBar.init();
        proxyCache = PageStateHelper.getInstance(this);
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);//调用监听
        refreshLayout.setOnRefreshListener(this);
        // Pull-down refresh is switched off, so only load-more is reachable by gesture here.
        refreshLayout.setEnableRefresh(false);
        viewPager = findView(R.id.vp2);
        // 预加载的数据个数
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Created once; playVideoAt re-parents it into whichever page is selected.
        videoView = new VideoView<>(this);
        videoView.setScreenScaleType(0);
        controller = new TikTokController(this);
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        videoView.setVideoController(controller);
        // Each video repeats until the user moves to another page.
        videoView.setLooping(true);
        adapter = new TikTokShortVideoAdapter(this, R.layout.item_tiktok_video, items);
        // 设置adapter
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition, false);
        // Only taps on these ids reach the child click listener below.
        adapter.addChildClickViewIds(R.id.iv_back, R.id.ll_like, R.id.ll_comment_left, R.id.ll_share, R.id.ll_comment);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private boolean scrollingBackward;
            private int dragStartPosition;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The page index at the start of a drag is the reference for working out the
                // scroll direction.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    dragStartPosition = viewPager.getCurrentItem();
                }
                // Preloading around currentPosition resumes once scrolling settles and pauses
                // during drag or settle, with the direction telling the cache which neighbours
                // matter.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    proxyCache.resumePreload(currentPosition, scrollingBackward);
                } else {
                    proxyCache.pausePreload(currentPosition, scrollingBackward);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // ViewPager2 reports the upper page, so a forward scroll from page 3 reports 3
                // (skipped here) until it lands on 4, setting false, while a backward scroll
                // reports 2 at once, setting true.
                if (position == dragStartPosition) {
                    return;
                }
                scrollingBackward = position < dragStartPosition;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 先判断是不是当前位置
                if (position == currentPosition) {
                    return;
                }
                // Posted so the search over the RecyclerView's attached children runs after the
                // page change has reached the view hierarchy.
                viewPager.post(() -> playVideoAt(position));
            }
        });
        // 获取RecyclerView实例
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewItem newItem = this.adapter.getData().get(position);
            // Taken from the item on every tap, because the like branch below updates the item
            // itself.
            isDigg = newItem.isIs_digg();
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_like:
                    // An item already liked sends no request and leaves the views unchanged.
                    if (isDigg) {
                        return;
                    }
                    isDigg = !isDigg;
                    // The request is sent and the views update at once without waiting for the
                    // answer; the local liked flag is only saved when requestLike succeeds.
                    requestLike(newItem.getContentid(), AccountUtils.getMemberId(this));
                    ImageView iv_like = (ImageView) this.adapter.getViewByPosition(position, R.id.iv_like);
                    iv_like.setImageResource(R.drawable.tiktoklike);
                    // Image tinting is only available from API 21, so older devices keep the
                    // untinted icon.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        iv_like.setImageTintList(ColorStateList.valueOf(Color.RED));
                    }
                    TextView txtNum = (TextView) this.adapter.getViewByPosition(position, R.id.txt_like_num);
                    // The count shown is the item's digg plus 1, and the item keeps the like, so a
                    // second tap sends nothing and a re-bind shows the same.
                    txtNum.setText((newItem.getDigg() + 1) + "");
                    newItem.setIs_digg(true);
                    newItem.setDigg(newItem.getDigg() + 1);
                    ((TextView) this.adapter.getViewByPosition(position, R.id.txt_like_num)).setTextColor(getResources().getColor(R.color.color_156de1));
                    break;
                case R.id.ll_comment_left:
                    int appId = newItem.getAppid();
                    Intent intent_floor = ActivityUtils.getCommentFloorIntent(this);
                    intent_floor.putExtra("app_id", appId);
                    intent_floor.putExtra("topicSourceId", newItem.getContentid());
                    intent_floor.putExtra("share_site_id", newItem.getSiteid());
                    // Request code 501 marks the comment-floor screen, and 500 below marks the
                    // reply screen.
                    startActivityForResult(intent_floor, 501);
                    AnimationUtil.setActivityAnimation(this, 0);
                    break;
                case R.id.ll_comment:
                    int appid = newItem.getAppid();
                    Intent intent = new Intent(this, ReplyCommentActivity.class);
                    intent.putExtra("content_id", newItem.getContentid());
                    intent.putExtra("app_id", appid);
                    intent.putExtra("share_site_id", newItem.getSiteid());
                    startActivityForResult(intent, 500);
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    break;
                case R.id.ll_share:
                    // The share helper takes a detail entity, so one is built from the list item's
                    // title, link, image, content id and summary.
                    NewsDetailEntity detailEntity = new NewsDetailEntity();
                    detailEntity.setTitle(newItem.getTitle());
                    detailEntity.setShare_url(newItem.getShare_url());
                    detailEntity.appId = newItem.getAppid();
                    detailEntity.setShare_image(newItem.getShare_image());
                    detailEntity.setContentid(newItem.getContentid());
                    detailEntity.setSummary(newItem.getSummary());

                    ShareHelper.share(activity, detailEntity);
                    break;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            items = (List<NewItem>) getIntent().getSerializableExtra("list");
            for (int i = 0; i < items.size(); i++) {
                // A like saved locally under memberId+contentid marks the item liked; one the
                // server reports with zero likes shows 1.
                String news_digg_status = AccountUtils.getMemberId(this) + items.get(i).getContentid();
                // Per member and content, the number of comments posted locally, which is added to
                // the server count below; for example, 4 from the server plus 2 stored shows 6.
                String keyComment = "comment" + AccountUtils.getMemberId(this) + items.get(i).getContentid();
                boolean digStatus = XmlUtils.getInstance(this).getKeyBooleanValue(news_digg_status, false);
                int comment = XmlUtils.getInstance(activity).getKeyIntValue(keyComment, 0);
                if (digStatus) {//同步点赞状态
                    // Raises a zero count to 1 so a stored like stays visible: 0 becomes 1, while
                    // 7 stays 7.
                    items.get(i).setDigg(Math.max(items.get(i).getDigg(), 1));
                    items.get(i).setIs_digg(digStatus);
                }
                if (comment > 0) {//同步评论状态
                    int newComment = items.get(i).getComments();
                    items.get(i).setComments(newComment + comment);
                }
            }
            MenuChildEntity entity = (MenuChildEntity) getIntent().getSerializableExtra("entity");
            horizontalVideo = getIntent().getBooleanExtra("isHorVideo", false);
            currentPosition = getIntent().getIntExtra("pos", 0);
            page = getIntent().getIntExtra("page", 1);
            menuId = getIntent().getIntExtra("menuId", 0);
            listId = getIntent().getStringExtra("list_id");
            if (listId == null) {
                listId = "";
            }
            total = getIntent().getIntExtra("total", 0);
            if (null != items && items.size() > 0) {
                // Offset mode continues after the items that were passed in.
                offset = items.size();
            }
        }
        SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(activity);
        String url;
        if (splashStartEntity.getConfig() != null && splashStartEntity.getConfig().getDomain() != null && splashStartEntity.getConfig().getDomain().getUrl() != null) {
            url = splashStartEntity.getConfig().getDomain().getUrl() + "/p/";
        }
        // The wake lock is taken in onResume and released in onPause, keeping the screen awake
        // only while this screen is in front.
        wakeLockManager = new WakeLockManager(this);
    }

    @Override
    protected void afterViewInit() {
        scrollToInitialPosition();
    }

    private void scrollToInitialPosition() {
        // 等待recylerview创建完成后再尝试滚动childview让其可播放
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                playVideoAt(currentPosition);
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Player resources and the preload cache are released before the base class is torn down.
        IjkVideoPlayerManager.getInstance().destory();
        proxyCache.release();
        videoView.release();
        super.onDestroy();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Horizontal mode loads while offset < total (for example, 20 items passed in with a total
        // of 25 loads more); page mode loads while the server reported a next page.
        if (horizontalVideo) {
            if (offset < total) {
                loadMoreByOffset();
            }
        } else if (hasNextPage) {
            loadPageData();
        }
        resetRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLockManager.releaseWakeLock();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // In offset mode a refresh only closes the indicator and reloads nothing.
        if (!horizontalVideo) {
            page = 1;
            loadPageData();
        }
        resetRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLockManager.acquireWakeLock();
    }


    @Override
    protected void onStart() {
        // Playback follows visibility, resuming on start and pausing on stop.
        super.onStart();
        videoView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.pause();
    }

    /**
     * 播放位于position的视频
     */
    private void playVideoAt(int position) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TikTokShortVideoAdapter.TikTokHolder tikTokHolder = (TikTokShortVideoAdapter.TikTokHolder)recyclerView.getChildAt(i).getTag();
            if (tikTokHolder.position != position) {
                continue;
            }
            videoView.release();
            VideoProxyUtils.removeViewFromParent(videoView);
            NewItem item = adapter.getData().get(position);
            String path = proxyCache.getPlayUrl(item.getVideo());
            videoView.setUrl(path);
            controller.addControlView(tikTokHolder.tikTokView, true);
            tikTokHolder.videoContainer.addView(videoView, 0);
            videoView.start();
            ActivityUtils.getIntegarl(activity,"SYS_READ");
            currentPosition = position;
            break;
        }
    }
    /**
     * On success stores true under memberId+contentid, the key initData reads to restore the liked
     * state on the next launch; a failure stores nothing.
     */
    private void requestLike(String contentid, String memId) {
        CTMediaCloudRequest.getInstance().requestZan(contentid, memId, NewItem.class, new CmsSubscriber<NewItem>(this) {
            @Override
            public void onSuccess(NewItem item) {
                String news_digg_status = memId + contentid;
                XmlUtils.getInstance(TikTokShortVideoActivity.this).saveKey(news_digg_status, true);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
