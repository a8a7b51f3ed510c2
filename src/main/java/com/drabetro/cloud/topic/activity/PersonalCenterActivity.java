/*
 * Shows a member's profile: a collapsing header with avatar, name, id, bio and follow counts, and
 * above a paged list of that member's posts. initView reads the "member_id" extra and compares it
 * with the signed-in account's id. A match selects the own-post request and PersonalLiveAdapter;
 * any other id selects the other-member request, PersonalOtherLiveAdapter and a follow button.
 * Both list paths share pageIndex, pageSize and hasNextPage: onRefresh and onLoadMore move them,
 * and the request callbacks confirm or roll them back. Tapping a post builds a NewItem or
 * NewLiveLyEntity.ListBean from the row and opens a detail screen chosen by the row's action_type
 * and app_id.
 */
package com.drabetro.cloud.topic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.DetailNewsAudioFiveActivity;
import com.drabetro.cloud.activities.DetailNewsItemFiveActivity;
import com.drabetro.cloud.activities.DetailPicItemFiveActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.FocusEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewLiveLyEntity;
import com.drabetro.cloud.entities.PersonalLiveEntity;
import com.drabetro.cloud.entities.PersonalOtherLiveEntity;
import com.drabetro.cloud.entities.PersonalTopEntity;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.topic.adapter.PersonalLiveAdapter;
import com.drabetro.cloud.topic.adapter.PersonalOtherLiveAdapter;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cytero.librarys.utils.AnimationUtil;
import com.cytero.librarys.utils.ToastUtilss;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import yfdzb.ycnews.cn.R;

/**
 * Receives view clicks through onClick and both pull gestures of the SmartRefreshLayout through
 * onRefresh and onLoadMore. finishRefreshing closes whichever gesture is open once a list request
 * answers.
 */
public class PersonalCenterActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    //topBar
    private RecyclerView detailList;
    Toolbar toolbar;
    RelativeLayout rl_top_stop;
    private Toolbar headerToolbar;
    private AppBarLayout appBar;
    private ImageView menuIcon,avatarView;
    private RelativeLayout backButton;
    private TextView editButton,focusButton;
    ImageView ct_back,view_personal_oval_level;
    //list
    private List<PersonalLiveEntity.ListBean> liveItems;
    /**
     * Holds the same list object that loadLiveList appends to, so notifyDataSetChanged after
     * addAll is all it takes to show a new page.
     */
    private PersonalLiveAdapter liveAdapter;
    private PersonalOtherLiveAdapter otherLiveAdapter;
    /**
     * Filled only on the other-member path. For a given profile only the list matching the
     * own-or-other branch receives pages; the other list stays empty.
     */
    private List<PersonalOtherLiveEntity.ListDTO> otherLiveItems;
    //header
    TextView tv_brief,tv_fans_num,tv_focus_num,tv_personal_id,tv_personal_name,tv_personal_level_name,tv_personal_level_num;
    RelativeLayout rl_growth;
    // 刷新布局
    SmartRefreshLayout smart_refresh_layout;
    // 分页
    private int pageIndex = 1;
    /**
     * Each request asks for pageSize rows of page pageIndex. pageIndex starts at 1; onLoadMore
     * raises it before a request, and a failed request lowers it again but never below 1.
     */
    private int pageSize = 20;
    /**
     * Starts false, so a load-more before the first page has answered only closes the gesture.
     * Each successful page overwrites it with isNextpage, and onRefresh leaves it as it was until
     * page 1 answers.
     */
    private boolean hasNextPage = false;
    // 传入的会员id、邀请索引
    private String memberId, inviteIndex;

    /**
     * Mirrors whether the signed-in account follows memberId. It becomes true only after an answer
     * with getAttentioned true, and false only after an unfollow answer with it false. onClick
     * reads it to choose between the follow and unfollow requests.
     */
    boolean isFocused = false;//是否关注
    // 未关注按钮显示样式
    private void joinStyle() {
        // Runs only after a confirmed unfollow. When the page opens, initView just makes the
        // button visible, so the first unfollowed look comes from the layout.
        focusButton.setVisibility(View.VISIBLE);
        focusButton.setBackgroundResource(R.drawable.bg_join);
        focusButton.setTextColor(ContextCompat.getColor(this, R.color.color_fe6406));
        focusButton.setText("+ 关注");
    }
    // 已关注按钮显示样式
    private void joinedStyle() {
        // Used both when the opening check finds an existing follow and after a confirmed follow
        // request.
        focusButton.setVisibility(View.VISIBLE);
        focusButton.setBackgroundResource(R.drawable.bg_joined);
        focusButton.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
        focusButton.setText("已关注");
    }

    //获取关注状态
    private void checkFocusState() {

        // Runs only for another member's profile and only when signed in, since it sends the
        // signed-in member id. A true answer switches the button to the followed style. A false
        // answer or a failure leaves isFocused false and the button as it was.
        CTMediaCloudRequest.getInstance().isFocus(AccountUtils.getMemberId(this), memberId, FocusEntity.class,
                new CmsSubscriber<FocusEntity>(this) {
                    @Override
                    public void onSuccess(FocusEntity modelInfo) {
                        // 判断是否已关注
                        if (modelInfo.getAttentioned()) {
                            isFocused = true;
                            joinedStyle();
                        }
                    }

                    @Override
                    public void onFailure(String desc) {

                    }
                });
    }

    private void loadLiveList() {
        // Requests page pageIndex of the signed-in member's own posts. Results are appended, not
        // replaced, so onRefresh has to clear liveItems before asking for page 1 again, or page 1
        // would show twice.
        CTMediaCloudRequest.getInstance().myDyanList(memberId,pageIndex,pageSize,
                PersonalLiveEntity.class,new CmsSubscriber<PersonalLiveEntity>(this) {
                    @Override
                    public void onSuccess(PersonalLiveEntity personalLiveEntity) {
                        // A failed request leaves hasNextPage as it was and steps pageIndex back
                        // (onLoadMore raised it first), so the next load-more asks for that page again.
                        hasNextPage = personalLiveEntity.isNextpage();
                        liveItems.addAll(personalLiveEntity.getList());
                        liveAdapter.notifyDataSetChanged();
                        // Closes both the refresh and the load-more indicator, so it does not
                        // matter which gesture started this request.
                        finishRefreshing();
                    }

                    @Override
                    public void onFailure(String desc) {
                        finishRefreshing();
                        // Undoes only the increment that onLoadMore made. On page 1, as on the
                        // first load or a refresh, there is nothing to undo.
                        if (pageIndex > 1) pageIndex--;
                        showToast(desc);
                    }
                });
    }
    private void loadOtherLiveList() {
        // Follows the same paging rules as loadLiveList, for another member's posts: append on
        // success, step pageIndex back on failure, toast the message.
        CTMediaCloudRequest.getInstance().otherDyanList(memberId,pageIndex,pageSize,
                PersonalOtherLiveEntity.class,new CmsSubscriber<PersonalOtherLiveEntity>(this) {
                    @Override
                    public void onSuccess(PersonalOtherLiveEntity personalLiveEntity) {
                        // For example, a response with isNextpage false makes the next onLoadMore
                        // close the gesture without sending a request.
                        hasNextPage = personalLiveEntity.isNextpage();
                        otherLiveItems.addAll(personalLiveEntity.getList());
                        otherLiveAdapter.notifyDataSetChanged();
                        finishRefreshing();
                    }

                    @Override
                    public void onFailure(String desc) {
                        finishRefreshing();
                        if (pageIndex > 1) pageIndex--;
                        showToast(desc);
                    }
                });
    }

    private void loadMemberInfo() {
        // Fills the header from the member record. The body runs only when the response is
        // non-null; on failure only a toast appears, and the list request runs independently.
        CTMediaCloudRequest.getInstance().myDyanListmember(memberId,
                PersonalTopEntity.class, new CmsSubscriber<PersonalTopEntity>(this) {
                    @Override
                    public void onSuccess(PersonalTopEntity modelInfo) {
                        if (modelInfo != null){
                            tv_brief.setText(modelInfo.getMember().getDesc());
                            inviteIndex = modelInfo.getMember().getInvite_index();
                            tv_fans_num.setText(modelInfo.getMember().getTotal_fans());
                            tv_focus_num.setText(modelInfo.getMember().getTotal_attention());
                            // 设置头像
                            if (!TextUtils.isEmpty(modelInfo.getMember().getThumb())) {
                                Glide.with(PersonalCenterActivity.this)
                                        .load(modelInfo.getMember().getThumb()).placeholder(R.drawable.default_avatar)
                                        .circleCrop().into(avatarView);
                            } else {
                                Glide.with(PersonalCenterActivity.this)
                                        .load(R.drawable.icon_default_avatar)
                                        .circleCrop().into(avatarView);
                            }
                            // The id row shows memberId from the intent rather than any field of
                            // the response.
                            tv_personal_id.setText(memberId);
                            tv_personal_name.setText(modelInfo.getMember().getNickname());
                        }
                    }
                    @Override
                    public void onFailure(String desc) {
                        showToast(desc);
                    }
                });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
         // Asks StatusBarHelper for a transparent status bar. adjustToolbarPadding in initView
         // then pads the toolbar by the status bar height.
         StatusBarHelper.setStatusBar(this,Color.TRANSPARENT, false,true);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView() {

        // Runs first so the toolbar is sized before anything else is wired. It looks up
        // R.id.toolbar itself because headerToolbar is only assigned further down.
        adjustToolbarPadding();

        // May be null or empty. Then no list is loaded, no adapter is attached and the refresh
        // callbacks request nothing, while loadMemberInfo still runs with that value.
        memberId = getIntent().getStringExtra("member_id");

        headerToolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.app_bar);
        menuIcon = findViewById(R.id.iv_menu);
        editButton = findViewById(R.id.tv_edit);
        backButton = findViewById(R.id.btn_personal_back);
        focusButton = findViewById(R.id.tv_focus);
        // These listeners all point at this activity, so taps reach onClick, which switches on the
        // view id.
        focusButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        headerToolbar.setOnClickListener(this);

        // 头像控件
        avatarView = findViewById(R.id.view_personal_oval);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        rl_top_stop = findViewById(R.id.rl_top_stop);
        rl_growth = findViewById(R.id.rl_growth);
        ct_back = findViewById(R.id.ct_back);
        tv_brief = findViewById(R.id.tv_brief);
        tv_fans_num = findViewById(R.id.tv_fans_num);
        tv_focus_num = findViewById(R.id.tv_focus_num);
        tv_personal_id = findViewById(R.id.tv_personal_id);
        tv_personal_name = findViewById(R.id.tv_personal_name);
        smart_refresh_layout.setOnRefreshLoadMoreListener(this);
        dpToPx(150.0F);

        // The toolbar background starts at alpha 0 so the header shows through. The offset
        // listener below swaps icons and the back button but never changes this alpha.
        headerToolbar.getBackground().setAlpha(0);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and reaches -getTotalScrollRange() when
                // fully collapsed. For example, with a range of 300 px an offset of -300 takes the
                // collapsed branch and -299 the expanded one. The listener fires on each scroll
                // step, so these resources are set again each time.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // AppBar 已完全折叠
                    backButton.setVisibility(View.GONE); // 隐藏返回按钮
                    ct_back.setBackgroundResource(R.drawable.finish_back);
                    menuIcon.setImageResource(R.drawable.menu_black);
                } else {
                    // AppBar 部分展开
                    backButton.setVisibility(View.VISIBLE); // 显示返回按钮
                    ct_back.setBackgroundResource(R.drawable.ct_back_new);
                    menuIcon.setImageResource(R.drawable.icon_menu);
                }
            }
        });



        // Both lists and both adapters are created before the branch so either load can append at
        // once, and so onRefresh can clear both lists whichever adapter is attached.
        liveItems = new ArrayList<>();
        otherLiveItems =new ArrayList<>();
        otherLiveAdapter = new PersonalOtherLiveAdapter(this,otherLiveItems);
        liveAdapter= new PersonalLiveAdapter(this,liveItems);
        detailList = findViewById(R.id.personal_center_detail);
        detailList.setLayoutManager(new LinearLayoutManager(this));

        // The own profile shows the edit button and rl_top_stop and loads own posts. Another
        // member's profile hides edit, shows the follow button, checks the follow state only when
        // signed in, and loads that member's posts.
        if (!TextUtils.isEmpty(memberId)) {
            // 判断该id用户 是否是当前用户
            if (memberId.equals(AccountUtils.getMemberId(this))){
                editButton.setVisibility(View.VISIBLE);
                rl_top_stop.setVisibility(View.VISIBLE);
                loadLiveList();
                detailList.setAdapter(liveAdapter);

                // 点击暂无操作
                rl_growth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else {
                editButton.setVisibility(View.GONE);
                focusButton.setVisibility(View.VISIBLE);
                if (AccountUtils.isLogin(this)) {
                    checkFocusState();
                }
                loadOtherLiveList();
                detailList.setAdapter(otherLiveAdapter);
            }
        }


        // This listener is registered on both paths but fires only for rows of liveAdapter, so it
        // only matters on the own profile.
        liveAdapter.setOnItemClickListener(new PersonalLiveAdapter.PersonalLiveItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows with content_enable "0" or status "2" are refused with a toast. The rest
                // branch first on action_type: any value other than "5" goes through the first
                // app_id table, and "5" goes through the second.
                if (!"0".equals(liveItems.get(position).getContent_enable())&&!"2".equals(liveItems.get(position).getStatus())){
                    NewItem contentItem = new NewItem();
                    contentItem.setTitle(liveItems.get(position).getTitle());
                    contentItem.setContentid(liveItems.get(position).getContent_id()+"");
                    contentItem.setSiteid(liveItems.get(position).getSite_id());
                    contentItem.setThumb(liveItems.get(position).getThumb());
                    // app_id has to parse as an int here, before any branch is chosen, or
                    // Integer.parseInt throws NumberFormatException.
                    contentItem.setAppid(Integer.parseInt(liveItems.get(position).getApp_id()));
                    contentItem.setPublished(liveItems.get(position).getPublished());
                    contentItem.setPageSource("pageSource");
                    // When action type is not 5, the app_id picks the screen: "11" opens the live
                    // screen, "4" the video player with flag "0", "2" the gallery, "5" audio,
                    // "308" the platform article by content id, and any other value the news
                    // detail with contentItem.
                    if (!liveItems.get(position).getAction_type().equals("5")) {
                        if (liveItems.get(position).getApp_id().equals("11")) {
                            Intent intent = new Intent(activity, DetailLiveActivity.class);
                            intent.putExtra("newItem", contentItem);
                            activity.startActivity(intent);
                        } else if (liveItems.get(position).getApp_id().equals("4")) { //点播
                            // The player receives a NewLiveLyEntity.ListBean built from this row
                            // instead of a NewItem. content_id must parse as an int. Location and
                            // video are attached only when the row has them, so the bean can
                            // arrive with neither.
                            Intent intent = new Intent(PersonalCenterActivity.this, TikTokVideoActivity.class);
                            intent.putExtra("flag", "0");
                            NewLiveLyEntity.ListBean listBean = new NewLiveLyEntity.ListBean();
                            NewLiveLyEntity.ListBean.VideoBean videoBean = new NewLiveLyEntity.ListBean.VideoBean();
                            listBean.setTitle(liveItems.get(position).getTitle());
                            listBean.setContentid(Integer.parseInt(liveItems.get(position).getContent_id()));
                            listBean.setSiteid(liveItems.get(position).getSite_id());
                            listBean.setThumb(liveItems.get(position).getThumb());
                            listBean.setAppid(Integer.parseInt(liveItems.get(position).getApp_id()));
                            listBean.setPublished(liveItems.get(position).getPublished());
                            listBean.setAppid(11);
                            NewLiveLyEntity.ListBean.LocationBean locationBean = new NewLiveLyEntity.ListBean.LocationBean();
                            if (liveItems.get(position).getLocation() != null) {
                                locationBean.setPlace(liveItems.get(position).getLocation().getPlace());
                                listBean.setLocation(locationBean);
                            }
                            if (liveItems.get(position).getVideo() != null) {
                                videoBean.setUrl(liveItems.get(position).getVideo().getUrl());
                                listBean.setVideo(videoBean);
                            }
                            listBean.setId(liveItems.get(position).getContent_id());
                            intent.putExtra("list", listBean);
                            startActivity(intent);
                        } else if (liveItems.get(position).getApp_id().equals("2")) { //图集
                            // The gallery gets its own NewItem, which adds summary, thumb ratio
                            // and page views that contentItem lacks.
                            NewItem contentItem2 = new NewItem();
                            contentItem2.setTitle(liveItems.get(position).getTitle());
                            contentItem2.setSummary(liveItems.get(position).getDescription());
                            contentItem2.setContentid(liveItems.get(position).getContent_id());
                            contentItem2.setSiteid(liveItems.get(position).getSite_id());
                            contentItem2.setThumb(liveItems.get(position).getThumb());
                            contentItem2.setThumb_ratio(liveItems.get(position).getThumb_ratio());
                            contentItem2.setAppid(Integer.parseInt(liveItems.get(position).getApp_id()));
                            contentItem2.setPv(liveItems.get(position).getPv());
                            contentItem2.setPublished(liveItems.get(position).getPublished());
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailPicItemFiveActivity.class);
                            intent.putExtra("newItem", contentItem2);
                            startActivity(intent);
                        } else if (liveItems.get(position).getApp_id().equals("5")) {//音频
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailNewsAudioFiveActivity.class);
                            intent.putExtra("newItem", contentItem);
                            startActivity(intent);
                        } else if ("308".equals(liveItems.get(position).getApp_id())) {
                            Intent intent = new Intent(PersonalCenterActivity.this, PlatformNewsDetailActivity.class);
                            intent.putExtra("contentid", liveItems.get(position).getContent_id());
                            startActivity(intent);
                            // The transition animation is applied right after starting the
                            // activity, and only in this branch.
                            AnimationUtil.setActivityAnimation(PersonalCenterActivity.this, 0);
                        } else {
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailNewsItemFiveActivity.class);
                            intent.putExtra("newItem", contentItem);
                            startActivity(intent);
                        }
                    } else {
                        // With action type 5 only app_id "806", "5", "4" and "2" open anything.
                        // Any other value makes the tap do nothing.
                        if (liveItems.get(position).getApp_id().equals("806")) {
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailLiveActivity.class);
                            intent.putExtra("newItem", contentItem);
                            startActivity(intent);
                        } else if (liveItems.get(position).getApp_id().equals("5")) {//音频
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailNewsAudioFiveActivity.class);
                            intent.putExtra("newItem", contentItem);
                            startActivity(intent);
                        } else if (liveItems.get(position).getApp_id().equals("4")) { //点播
                            // This branch passes flag "1" where the branch above passes "0". The
                            // bean carries only location, video and the row's getId, where the
                            // branch above uses content_id.
                            Intent intent = new Intent(PersonalCenterActivity.this, TikTokVideoActivity.class);
                            intent.putExtra("flag", "1");
                            NewLiveLyEntity.ListBean listBean = new NewLiveLyEntity.ListBean();
                            NewLiveLyEntity.ListBean.VideoBean videoBean = new NewLiveLyEntity.ListBean.VideoBean();
                            NewLiveLyEntity.ListBean.LocationBean locationBean = new NewLiveLyEntity.ListBean.LocationBean();
                            if (liveItems.get(position).getLocation() != null) {
                                locationBean.setPlace(liveItems.get(position).getLocation().getPlace());
                                listBean.setLocation(locationBean);
                            }

                            if (liveItems.get(position).getVideo() != null) {
                                videoBean.setUrl(liveItems.get(position).getVideo().getUrl());
                                listBean.setVideo(videoBean);
                            }
                            listBean.setId(liveItems.get(position).getId());
                            intent.putExtra("list", listBean);
                            startActivity(intent);
                        } else if (liveItems.get(position).getApp_id().equals("2")) { //图集
                            NewItem contentItem2 = new NewItem();
                            contentItem2.setTitle(liveItems.get(position).getTitle());
                            contentItem2.setSummary(liveItems.get(position).getDescription());
                            contentItem2.setContentid(liveItems.get(position).getContent_id());
                            contentItem2.setSiteid(liveItems.get(position).getSite_id());
                            contentItem2.setThumb(liveItems.get(position).getThumb());
                            contentItem2.setThumb_ratio(liveItems.get(position).getThumb_ratio());
                            contentItem2.setAppid(Integer.parseInt(liveItems.get(position).getApp_id()));
                            contentItem2.setPv(liveItems.get(position).getPv());
                            contentItem2.setPublished(liveItems.get(position).getPublished());
                            // On top of the gallery fields it adds the live start time, which
                            // requires the row's getState to be non-null.
                            contentItem2.setLive_starttime(liveItems.get(position).getState().getStart_time());
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailPicItemFiveActivity.class);
                            intent.putExtra("newItem", contentItem2);
                            startActivity(intent);
                        }

                    }
                }else{
                    ToastUtilss.toastText(PersonalCenterActivity.this, "内容已经下架，不可再查看");
                }
            }
        });

        // Fires only for rows of otherLiveAdapter and applies the same refusal rule for
        // content_enable "0" and status "2".
        otherLiveAdapter.setOnItemClickListener(new PersonalOtherLiveAdapter.PersonalOtherLiveItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!"0".equals(otherLiveItems.get(position).getContent_enable())&&!"2".equals(otherLiveItems.get(position).getStatus())) {

                    if (!otherLiveItems.get(position).getAction_type().equals("5")) {
                        // contentItem carries title, content id, thumb, publish time and an appid.
                        // Because setAppid(getAppid()) comes after setAppid(11), the row's
                        // getAppid value is the one kept. No site id is set.
                        NewItem contentItem = new NewItem();
                        contentItem.setTitle(otherLiveItems.get(position).getTitle());
                        contentItem.setAppid(11);
                        contentItem.setPageSource("pageSource");
                        contentItem.setContentid(otherLiveItems.get(position).getContent_id()+"");
                        contentItem.setThumb(otherLiveItems.get(position).getThumb());
                        contentItem.setAppid(otherLiveItems.get(position).getAppid());
                        contentItem.setPublished(otherLiveItems.get(position).getPublished());
                        // When action type is not 5, app_id "11" and "806" both open the live
                        // screen, "4" the player with flag "1", "2" the gallery, and anything else
                        // the news detail.
                        if (otherLiveItems.get(position).getApp_id().equals("11")) {
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailLiveActivity.class);
                            intent.putExtra("newItem", contentItem);
                            startActivity(intent);
                        } else if (otherLiveItems.get(position).getApp_id().equals("806")) {
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailLiveActivity.class);
                            intent.putExtra("newItem", contentItem);
                            startActivity(intent);
                        }else if (otherLiveItems.get(position).getApp_id().equals("4")) { //点播
                            Intent intent = new Intent(PersonalCenterActivity.this, TikTokVideoActivity.class);
                            intent.putExtra("flag", "1");
                            NewLiveLyEntity.ListBean listBean = new NewLiveLyEntity.ListBean();
                            NewLiveLyEntity.ListBean.VideoBean videoBean = new NewLiveLyEntity.ListBean.VideoBean();
                            listBean.setTitle(otherLiveItems.get(position).getTitle());
                            listBean.setContentid(Integer.parseInt(otherLiveItems.get(position).getContent_id()));
                            listBean.setSiteid(otherLiveItems.get(position).getSite_id());
                            listBean.setThumb(otherLiveItems.get(position).getThumb());
                            listBean.setAppid(Integer.parseInt(otherLiveItems.get(position).getApp_id()));
                            listBean.setPublished(otherLiveItems.get(position).getPublished());
                            listBean.setAppid(11);
                            NewLiveLyEntity.ListBean.LocationBean locationBean = new NewLiveLyEntity.ListBean.LocationBean();
                            if (otherLiveItems.get(position).getLocation() != null) {
                                locationBean.setPlace(otherLiveItems.get(position).getLocation().getPlace());
                                listBean.setLocation(locationBean);
                            }
                            if (otherLiveItems.get(position).getVideo() != null) {
                                videoBean.setUrl(otherLiveItems.get(position).getVideo().getUrl());
                                listBean.setVideo(videoBean);
                            }
                            listBean.setId(otherLiveItems.get(position).getContent_id());
                            intent.putExtra("list", listBean);
                            startActivity(intent);
                        } else if (otherLiveItems.get(position).getApp_id().equals("2")) {
                            NewItem contentItem2 = new NewItem();
                            contentItem2.setTitle(otherLiveItems.get(position).getTitle());
                            contentItem2.setSummary(otherLiveItems.get(position).getDescription());
                            contentItem2.setContentid(otherLiveItems.get(position).getContent_id());
                            contentItem2.setSiteid(otherLiveItems.get(position).getSite_id());
                            contentItem2.setThumb(otherLiveItems.get(position).getThumb());
                            contentItem2.setThumb_ratio(otherLiveItems.get(position).getThumb_ratio());
                            contentItem2.setAppid(Integer.parseInt(otherLiveItems.get(position).getApp_id()));
                            contentItem2.setPv(otherLiveItems.get(position).getPv());
                            contentItem2.setPublished(otherLiveItems.get(position).getPublished());
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailPicItemFiveActivity.class);
                            intent.putExtra("newItem", contentItem2);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailNewsItemFiveActivity.class);
                            intent.putExtra("newItem", contentItem);
                            startActivity(intent);
                        }
                    } else {
                        // With action type 5 the live branch builds a minimal NewItem holding only
                        // title and content id. Only "806", "4" and "2" open anything here.
                        if (otherLiveItems.get(position).getApp_id().equals("806")) {
                            NewItem contentItem = new NewItem();
                            contentItem.setTitle(otherLiveItems.get(position).getTitle());
                            contentItem.setContentid(otherLiveItems.get(position).getContent_id());
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailLiveActivity.class);
                            intent.putExtra("newItem", contentItem);
                            startActivity(intent);
                        } else if (otherLiveItems.get(position).getApp_id().equals("4")) { //点播
                            Intent intent = new Intent(PersonalCenterActivity.this, TikTokVideoActivity.class);
                            intent.putExtra("flag", "1");
                            NewLiveLyEntity.ListBean listBean = new NewLiveLyEntity.ListBean();
                            NewLiveLyEntity.ListBean.VideoBean videoBean = new NewLiveLyEntity.ListBean.VideoBean();
                            NewLiveLyEntity.ListBean.LocationBean locationBean = new NewLiveLyEntity.ListBean.LocationBean();
                            if (otherLiveItems.get(position).getLocation() != null) {
                                locationBean.setPlace(otherLiveItems.get(position).getLocation().getPlace());
                                listBean.setLocation(locationBean);
                            }

                            if (otherLiveItems.get(position).getVideo() != null) {
                                videoBean.setUrl(otherLiveItems.get(position).getVideo().getUrl());
                                listBean.setVideo(videoBean);
                            }
                            listBean.setId(otherLiveItems.get(position).getId());
                            intent.putExtra("list", listBean);
                            startActivity(intent);
                        } else if (otherLiveItems.get(position).getApp_id().equals("2")) {
                            NewItem contentItem2 = new NewItem();
                            contentItem2.setTitle(otherLiveItems.get(position).getTitle());
                            contentItem2.setSummary(otherLiveItems.get(position).getDescription());
                            contentItem2.setContentid(otherLiveItems.get(position).getContent_id());
                            contentItem2.setSiteid(otherLiveItems.get(position).getSite_id());
                            contentItem2.setThumb(otherLiveItems.get(position).getThumb());
                            contentItem2.setThumb_ratio(otherLiveItems.get(position).getThumb_ratio());
                            contentItem2.setAppid(Integer.parseInt(otherLiveItems.get(position).getApp_id()));
                            contentItem2.setPv(otherLiveItems.get(position).getPv());
                            contentItem2.setPublished(otherLiveItems.get(position).getPublished());
                            Intent intent = new Intent(PersonalCenterActivity.this, DetailPicItemFiveActivity.class);
                            intent.putExtra("newItem", contentItem2);
                            startActivity(intent);
                        }
                    }
                }else{
                    ToastUtilss.toastText(PersonalCenterActivity.this, "内容已经下架，不可再查看");
                }
            }

            });
        // Runs on both paths, and also when memberId is empty. The header and list requests
        // complete independently of each other.
        loadMemberInfo();

    }

    @Override
    protected void afterViewInit() {

   }

    /**
     * Handles the views registered with setOnClickListener(this). Ids not listed here, such as
     * iv_menu and the toolbar, fall through and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ct_back://返回键
                finish();
                break;

            case R.id.tv_edit://编辑
                startActi(EditAccountActivity.class);
                break;

            case R.id.tv_focus://点击关注|取消关注

                // A signed-out user is sent to login and nothing else happens here. onResume does
                // not re-run checkFocusState, so the button keeps its previous state after
                // returning.
                if (!AccountUtils.isLogin(this)) {
                    // 未登录，则跳转登录
                    ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
                }else {
                    // isFocused chooses between the follow and unfollow requests. The style and
                    // the flag change only when the answer confirms the new state, so a failure or
                    // an unexpected answer leaves both as they were.
                    if (!isFocused) {
                        CTMediaCloudRequest.getInstance().myFocus(AccountUtils.getMemberId(this), memberId, FocusEntity.class,
                                new CmsSubscriber<FocusEntity>(this) {
                                    @Override
                                    public void onSuccess(FocusEntity modelInfo) {
                                        // 判断是否已关注
                                        if (modelInfo.getAttentioned()) {
                                            showToast("关注成功");
                                            joinedStyle();
                                            isFocused = true;
                                        }

                                    }

                                    @Override
                                    public void onFailure(String desc) {
                                        showToast(desc);
                                    }
                                });
                    } else {
                        CTMediaCloudRequest.getInstance().canclemyFocus(AccountUtils.getMemberId(this), memberId, FocusEntity.class,
                                new CmsSubscriber<FocusEntity>(this) {
                                    @Override
                                    public void onSuccess(FocusEntity modelInfo) {
                                        // 判断是否已取消关注
                                        if (!modelInfo.getAttentioned()) {
                                            showToast("已取消关注");
                                            joinStyle();
                                            isFocused = false;
                                        }

                                    }

                                    @Override
                                    public void onFailure(String desc) {
                                        showToast(desc);
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(memberId)) {
            // 判断该id用户 是否是当前用户
            if (memberId.equals(AccountUtils.getMemberId(this))) {
                if (hasNextPage) {
                    pageIndex++;
                    loadLiveList();
                } else {
                    finishRefreshing();
                }
            }else {
                if (hasNextPage) {
                    pageIndex++;
                    loadOtherLiveList();
                } else {
                    finishRefreshing();
                }
            }
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Paging restarts at page 1, and both lists are cleared before the request because the
        // callbacks append. hasNextPage keeps its old value until page 1 answers.
        pageIndex = 1;
        liveItems.clear();
        otherLiveItems.clear();
        // The lists are told at once, so the rows shown match the emptied data until page 1 arrives.
        liveAdapter.notifyDataSetChanged();
        otherLiveAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(memberId)) {
            // 判断该id用户 是否是当前用户
            if (memberId.equals(AccountUtils.getMemberId(this))) {
                loadLiveList();
                }else {
                loadOtherLiveList();
            }
        }
    }
    @Override
    protected int getLayoutId() {
        // This layout must contain every view id that initView looks up.
        return R.layout.activity_personal_center;
    }

    /**
     * Runs on every return to the screen; another member's profile is left as loaded. Otherwise,
     * when signed in, it loads the signed-in account's avatar if that thumb is non-empty, and
     * otherwise leaves the image as it is. When signed out, it loads the default avatar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Another member's profile keeps the avatar loadMemberInfo showed.
        if (!TextUtils.isEmpty(memberId) && !memberId.equals(AccountUtils.getMemberId(this))) {
            return;
        }
        // 加载头像
        if (AccountUtils.isLogin(this) && AccountUtils.getAccountEntity(this) != null) {
            if (!TextUtils.isEmpty(AccountUtils.getAccountEntity(this).getThumb())) {
                Glide.with(this)
                        .load(AccountUtils.getAccountEntity(this).getThumb()).circleCrop().into(avatarView);
            }
        } else {
            // A signed-out viewer gets default_avatar, a different drawable from the
            // icon_default_avatar that loadMemberInfo uses for an empty thumb.
            Glide.with(this)
                    .load(R.drawable.default_avatar).circleCrop().into(avatarView);
        }
    }

    ////////////////////////////////////////////处理1.状态栏遮盖/////////////////////////////////////////////////
    //StatusBar – 状态/通知栏，显示通知图标，电池电量，当前时间等信息。
    public int getStatusBarHeight() {
        // Reads the internal dimen class by reflection. Its status_bar_height field holds a
        // resource id, which getDimensionPixelSize turns into pixels. Any exception is printed and
        // leaves sbar at 0, so callers then add no padding.
        String s = "com.android.internal.R$dimen";
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName(s);
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field value comes back boxed, so it goes through toString and parseInt to become
            // the int resource id.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return sbar;
    }
    /********************************************处理2.toolbar延长，用于突出沉浸式布局********************************************************/
    protected void adjustToolbarPadding() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar == null) {
                // Returns without change when the layout has no R.id.toolbar.
                return;
            }
            int statusBarHeight = getStatusBarHeight();
            //延长了toolbar的height，以此突出沉浸式布局。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTransparentStatusBar();
                toolbar.setPadding(0, statusBarHeight, 0, 0);
                // Writes into the existing LayoutParams. The new height takes effect at the next
                // layout pass.
                toolbar.getLayoutParams().height = dpToPx(46.0F) + statusBarHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTransparentStatusBar() {
        // From API 21 it drops the translucent flag, lets content lay out under the status bar
        // with stable insets, and paints the bar transparent. On API 19 and 20 the translucent
        // flag is the only option available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void finishRefreshing() {
        // Both gestures are ended because the same load callbacks serve refresh and load-more. The
        // null check covers calls made before initView assigns the layout.
        if (smart_refresh_layout != null) {
            smart_refresh_layout.finishRefresh();
            smart_refresh_layout.finishLoadMore();
        }
    }
    public static int dpToPx(float dp) {
        // Converts dp to pixels with the device-wide density from Resources.getSystem() and rounds
        // to the nearest pixel by adding 0.5 before truncating. For example, 46 dp at density 2.75
        // gives 126.5 + 0.5 = 127 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
