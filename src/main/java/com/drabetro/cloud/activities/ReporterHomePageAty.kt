/*
 * Shows one reporter's profile page: a collapsing header with avatar, name, tags and counts, a
 * follow button, a reward entry and three tabs of lists. The Reporter passed in the intent seeds
 * mReporter. afterViewInit fetches the full record from the server, and setReporterInfo then
 * replaces mReporter and redraws the header. Two app bar listeners drive the compact top bar: one
 * swaps views when the bar fully collapses or leaves that state, the other fades ll_top as the bar
 * scrolls. Follow and unfollow requests update mReporter.is_follow from the reply message and
 * repaint both follow buttons from that one flag.
 */
package com.drabetro.cloud.activities

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.drabetro.cloud.adapters.HomePageAdapter
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.broken.activities.BrokeEditActivity
import com.drabetro.cloud.entities.Reporter
import com.drabetro.cloud.entities.RequestResult
import com.drabetro.cloud.fragments.DynamicFrg
import com.drabetro.cloud.fragments.HomePageFrg
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.listener.AppBarStateChangeListener
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.FontUtils
import com.drabetro.cloud.utils.clickWithTrigger
import com.drabetro.cloud.views.ColorTitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cytero.librarys.utils.ToastUtilss
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.aty_reporter_home_page.*
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import yfdzb.ycnews.cn.R
import kotlin.math.abs

class ReporterHomePageAty : BaseActivity() {
    /**
     * Tab titles, kept in the same order as mFragment; the adapter and the navigator read both
     * lists by the same index.
     */
    private val mTabName = ArrayList<String>()
    private val mFragment: ArrayList<BaseFragment> = ArrayList()

    private lateinit var mFragmentContainerHelper: FragmentContainerHelper
    private lateinit var mCommonNavigator: CommonNavigator
    private lateinit var mHomePageAdapter: HomePageAdapter

    /**
     * Starts as an empty Reporter so that reads before the intent or network data arrive do not
     * hit null; it is replaced first from the intent and then by the fetched record.
     */
    private var mReporter = Reporter()

    /**
     * Full height of the app bar in pixels, captured after the first layout; it stays 0 until
     * then, and the fade listener skips work while it is 0 so it never divides by zero.
     */
    private var height: Float = 0f
    private lateinit var launcher: ActivityResultLauncher<Intent>

    companion object {
        // Bundle and intent keys plus the list type codes that the fragments read from LIST_TYPE
        // to decide which list to load.
        const val LIST_TYPE = "list_type"
        const val IS_REPORTER = "is_reporter"
        const val CONTENT_LIST = 1
        const val MOMENTS_LIST = 2
        const val BROKE_LIST = 3
        const val REPORTER_TOOL_LIST = 4

        const val REPORTER = "reporter"

        const val REPORTER_TOOL_TAB = "reporter_tool_tab"
    }


    override fun afterViewInit() {
        // Uses whatever id mReporter holds at this moment; if the intent carried no Reporter, that
        // is the id of a default Reporter().
        fetchReporterDetail()

        // The height is read inside post because the view has not been measured yet when this
        // runs, so reading it directly would give 0.
        app_bar?.post {
            app_bar?.let {
                height = it.height.toFloat()
            }
        }

        // Only the fully collapsed state shows the compact avatar, name and follow button; any
        // other state restores ll_top and hides them.
        app_bar?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateChangeListener.State?) {
                when (state) {
                    AppBarStateChangeListener.State.EXPANDED -> {
                        ll_top?.visibility = View.VISIBLE
                        iv_avatar_top?.visibility = View.GONE
                        txt_follow_top?.visibility = View.GONE
                        txt_name_top?.visibility = View.GONE
                    }
                    AppBarStateChangeListener.State.COLLAPSED -> {
                        ll_top?.visibility = View.INVISIBLE
                        iv_avatar_top?.alpha = 0f
                        iv_avatar_top?.visibility = View.VISIBLE
                        showAnimator(iv_avatar_top)
                        // The compact follow button is faded in only when the signed-in member is
                        // not the reporter shown, matching setFollowRewardInfo.
                        if (AccountUtils.getMemberId(this@ReporterHomePageAty) != mReporter.id) {
                            txt_follow_top?.alpha = 0f
                            txt_follow_top?.visibility = View.VISIBLE
                            showAnimator(txt_follow_top)
                        }

                        // Each view is set to alpha 0 and made visible before showAnimator, so the
                        // fade starts from invisible and not from its last alpha.
                        txt_name_top?.alpha = 0f
                        txt_name_top?.visibility = View.VISIBLE
                        showAnimator(txt_name_top)
                    }
                    else -> {
                        ll_top?.visibility = View.VISIBLE
                        iv_avatar_top?.visibility = View.GONE
                        txt_follow_top?.visibility = View.GONE
                        txt_name_top?.visibility = View.GONE
                    }
                }
            }
        })

        app_bar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (height != 0f) {
                // Maps the scroll to an alpha from 1 (expanded) down to 0 (scrolled by the full
                // height); for example, height 600 and verticalOffset -300 give 1 - 300/600 = 0.5.
                // The division is done in Float because height is a Float.
                val fraction: Float = 1 - abs(verticalOffset) / height
                ll_top?.alpha = fraction
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        setStatusBarFitSystem()
        // Keeps the default Reporter if the extra is missing or is of another type.
        intent?.let {
            val result = intent?.getSerializableExtra(REPORTER)
            if (result != null && result is Reporter) {
                mReporter = result
            }
        }
    }

    override fun initView() {
        initListener()
        // Runs on the Reporter from the intent, before the fetched record arrives; setReporterInfo
        // does not call it again.
        setFollowRewardInfo()
        mTabName.add("内容")
        mTabName.add("动态")
        mTabName.add("报料")
        // The first two fragments get the whole Reporter, while the third gets only the reporter
        // id under "mTargetMemberId" and the REPORTER_TOOL_LIST type.
        val contentFragment = HomePageFrg()
        val bundle1 = Bundle()
        bundle1.putInt(LIST_TYPE, CONTENT_LIST)
        bundle1.putSerializable(REPORTER, mReporter)
        contentFragment.arguments = bundle1
        mFragment.add(contentFragment)
        val momentsFragment = DynamicFrg()
        val bundle2 = Bundle()
        bundle2.putInt(LIST_TYPE, MOMENTS_LIST)
        bundle2.putSerializable(REPORTER, mReporter)
        momentsFragment.arguments = bundle2
        mFragment.add(momentsFragment)
        val brokeFragment = HomePageFrg()
        val bundle3 = Bundle()
        bundle3.putInt(LIST_TYPE, REPORTER_TOOL_LIST)
        bundle3.putString("mTargetMemberId", mReporter.id)
        brokeFragment.arguments = bundle3
        mFragment.add(brokeFragment)
        iv_avatar_top?.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        mHomePageAdapter = HomePageAdapter(supportFragmentManager, mFragment, mTabName)
        initMagicIndicator()

        // The launcher is registered here and read in onClick, so this lateinit field must be set
        // before a reward click arrives.
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> if (result.resultCode == Activity.RESULT_OK) {} }
    }


    private fun initListener() {
        iv_back?.setOnClickListener(this)
        iv_reward?.setOnClickListener(this)
        txt_reward?.setOnClickListener(this)
        broke?.setOnClickListener(this)
        // Both follow buttons share the same logic: a followed reporter is unfollowed without a
        // login check, while following needs a logged-in member and otherwise opens the login
        // screen.
        txt_follow?.clickWithTrigger {
            if (mReporter.is_follow) {
                unfollow()
            } else {
                if (AccountUtils.isLogin(this@ReporterHomePageAty)) {
                    follow()
                } else {
                    startActi(LoginCloudActivity::class.java)
                }
            }
        }

        txt_follow_top?.clickWithTrigger {
            if (mReporter.is_follow) {
                unfollow()
            } else {
                if (AccountUtils.isLogin(this@ReporterHomePageAty)) {
                    follow()
                } else {
                    startActi(LoginCloudActivity::class.java)
                }
            }
        }
    }

    private fun setFollowRewardInfo() {
        // When the viewer is the reporter, the reward and follow controls become INVISIBLE, not
        // GONE, so they still take up their layout space.
        if (AccountUtils.getMemberId(this) == mReporter.id) {
            iv_reward?.visibility = View.INVISIBLE
            txt_reward?.visibility = View.INVISIBLE
            txt_follow_top?.visibility = View.INVISIBLE
            txt_follow?.visibility = View.INVISIBLE
        } else {
            iv_reward?.visibility = View.VISIBLE
            txt_reward?.visibility = View.VISIBLE
            txt_follow_top?.visibility = View.VISIBLE
            txt_follow?.visibility = View.VISIBLE
        }
    }

    private fun setReporterFollowStatus() {
        // Both buttons read the same is_follow flag, so they always show the same state: grey
        // followed text or red follow text.
        txt_follow?.setTextColor(ContextCompat.getColor(this, if (mReporter.is_follow) R.color.color_999990 else R.color.color_c04835))
        txt_follow?.text = if (mReporter.is_follow) {
            "已关注"
        } else {
            "关注"
        }
        txt_follow_top?.setTextColor(ContextCompat.getColor(this, if (!mReporter.is_follow) R.color.color_c04835 else R.color.color_999990))
        txt_follow_top?.text = if (!mReporter.is_follow) {
            "关注"
        } else {
            "已关注"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setReporterInfo(reporter: Reporter) {
        // Replaces the stored reporter, so later follow, reward and tab actions use the server's
        // record and its is_follow value.
        this.mReporter = reporter
        txt_name?.text = reporter.nickname
        txt_name_top?.text = reporter.nickname
        Glide.with(this).load(reporter.thumb).placeholder(R.drawable.reporter_avatar_default).into(iv_avatar)
        Glide.with(this).load(reporter.thumb).placeholder(R.drawable.reporter_avatar_default).into(iv_avatar_top)
        setReporterFollowStatus()
        // Up to three labels fill the three tag views by position; a tag is hidden when the list
        // is null, shorter than its position or holds an empty string there.
        reporter.label?.getOrNull(0)?.let { data ->
            if (data.isNotEmpty()) {
                txt_tag_one?.text = data
                txt_tag_one?.visibility = View.VISIBLE
            } else {
                txt_tag_one?.visibility = View.GONE
            }
        } ?: kotlin.run {
            txt_tag_one?.visibility = View.GONE
        }
        reporter.label?.getOrNull(1)?.let { data ->
            if (data.isNotEmpty()) {
                txt_tag_two?.text = data
                txt_tag_two?.visibility = View.VISIBLE
            } else {
                txt_tag_two?.visibility = View.GONE
            }
        } ?: kotlin.run {
            txt_tag_two?.visibility = View.GONE
        }
        reporter.label?.getOrNull(2)?.let { data ->
            if (data.isNotEmpty()) {
                txt_tag_three?.text = data
                txt_tag_three?.visibility = View.VISIBLE
            } else {
                txt_tag_three?.visibility = View.GONE
            }
        } ?: kotlin.run {
            txt_tag_three?.visibility = View.GONE
        }
        // The counts are shown with a leading space, which sets them apart from the icon or text
        // before them.
        txt_read_num?.text = " ${reporter.total_pv}"
        txt_like_num?.text = " ${reporter.total_digg}"
        txt_fans_num?.text = " ${reporter.total_follow}"

        txt_des?.text = reporter.profile
    }

    private fun initMagicIndicator() {
        view_pager?.adapter = mHomePageAdapter
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The navigator asks for titles by index, from 0 up to mTabName.size - 1.
            override fun getCount(): Int {
                return mTabName.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTitleView(context)
                colorTransitionPagerTitleView.text = mTabName[index]
                colorTransitionPagerTitleView.setTextSize(16f)
                colorTransitionPagerTitleView.typeface = FontUtils.getTypeface(this@ReporterHomePageAty)
                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(this@ReporterHomePageAty, R.color.color_666666)
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(this@ReporterHomePageAty, R.color.color_c04835)
                // Tapping a title moves the pager; the pager listener below then updates the
                // indicator, so both ways of changing tabs go through the same path.
                colorTransitionPagerTitleView.setOnClickListener { view_pager?.currentItem = index }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(ContextCompat.getColor(this@ReporterHomePageAty, R.color.color_c04835))
                indicator.roundRadius = UIUtil.dip2px(context, 1.75).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 19.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // The helper passes pager positions to magic_indicator so the underline follows swipes.
        mFragmentContainerHelper = FragmentContainerHelper(magic_indicator)

        view_pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mFragmentContainerHelper.handlePageSelected(position)
                // The broke button is shown only on the third tab, at position 2, and hidden on
                // the others.
                broke?.visibility = if (position == 2) View.VISIBLE else View.GONE
            }
        })
        // Builds the title views and indicator now that the adapter and the tab list are in place.
        mCommonNavigator.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.aty_reporter_home_page
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            // The reward screen opens only for a logged-in member, and it gets the current
            // Reporter through the same REPORTER key.
            R.id.iv_reward,
            R.id.txt_reward -> {
                if (AccountUtils.isLogin(this)) {
                    val intent = Intent(this, RewardAty::class.java)
                    intent.putExtra(REPORTER, mReporter)
                    launcher.launch(intent)
                } else {
                    startActi(LoginCloudActivity::class.java)
                }
            }
            R.id.broke -> {
                if (AccountUtils.isLogin(this)) {
                    val intent = Intent(this, BrokeEditActivity::class.java)
                    intent.putExtra(REPORTER, mReporter)
                    startActivity(intent)
                } else {
                    // This path uses ActivityUtils with LoginType.BROKE instead of startActi, so
                    // the login screen is told which action started it.
                    ActivityUtils.startLoginActivity(this, LoginType.BROKE)
                }

            }
            else -> {
            }
        }
    }

    private fun unfollow() {
        CTMediaCloudRequest.getInstance().unfollowReporter(mReporter.id, AccountUtils.getMemberId(this), RequestResult::class.java, object : CmsSubscriber<RequestResult>(this) {
            override fun onSuccess(requestResult: RequestResult) {
                // A "success" message sets is_follow to false; any other message leaves the
                // reporter marked as followed.
                mReporter.is_follow = "success" != requestResult.message
                setReporterFollowStatus()
            }

            override fun onFailure(errStr: String) {
                ToastUtilss.toastText(this@ReporterHomePageAty, "取消关注失败")
            }
        })
    }

    private fun follow() {
        CTMediaCloudRequest.getInstance().followReporter(mReporter.id, AccountUtils.getMemberId(this), RequestResult::class.java, object : CmsSubscriber<RequestResult>(this) {
            override fun onSuccess(requestResult: RequestResult) {
                // The flag becomes true only on a "success" message; any other reply leaves it
                // false.
                mReporter.is_follow = "success" == requestResult.message
                setReporterFollowStatus()
            }

            override fun onFailure(errStr: String?) {
                ToastUtilss.toastText(this@ReporterHomePageAty, "关注失败")
            }
        })
    }

    private fun fetchReporterDetail() {
        CTMediaCloudRequest.getInstance().fetchReporterDetail(mReporter.id, AccountUtils.getMemberId(this), Reporter::class.java, object : CmsSubscriber<Reporter>(this) {
            override fun onSuccess(reporter: Reporter) {
                setReporterInfo(reporter)
            }

            // On failure the header keeps the data from the intent and only a toast is shown.
            override fun onFailure(errStr: String) {
                ToastUtilss.toastText(this@ReporterHomePageAty, "网络请求失败")
            }
        })
    }

    private fun setStatusBarFitSystem() {
        // On Lollipop and newer the window lays out behind a transparent status bar; on KitKat a
        // translucent status bar flag gives a similar result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // draw over status bar background layout
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT // view will appear behind status bar
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // Padding the app bar by the status bar height keeps its content below the status bar that
        // now overlaps it.
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        app_bar?.setPadding(0, statusBarHeight, 0, 0)
    }

    /**
     * Fades alpha through 0, 0.5 and 1 over 800 ms by default; a null view is ignored, which lets
     * callers pass synthetic views that may be null.
     */
    private fun showAnimator(view: View?, time: Long = 800) {
        view?.let {
            val animator = ObjectAnimator.ofFloat(it, "alpha", 0.0f, 0.5f, 1.0f)
            animator.duration = time
            animator.start()
        }
    }

    /**
     * Mirror of showAnimator, fading from 1 to 0 over 500 ms by default.
     */
    private fun hideAnimator(view: View, time: Long = 500) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.5f, 0.0f)
        animator.duration = time
        animator.start()
    }

}
