/*
 * Runs a reward flow for the reporter passed in the launching intent. It looks up the member's
 * credit balance, shows a bottom picker with five reward tiers (5, 15, 20, 25 and 100), and
 * enables each tier only when the balance reaches its amount. A tap posts the reward request and,
 * on success, opens a result dialog that closes itself after three seconds. Control passes from
 * afterViewInit to fetchUserInfo, initRewardView, reward, and then initRewardResultView or
 * finishAty. The one progress dialog and the handler are shared across these steps, and each exit
 * path that closes the activity goes through finishAty.
 */
package com.drabetro.cloud.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.Reporter
import com.drabetro.cloud.entities.RequestResult
import com.drabetro.cloud.entities.SocialLoginEntity
import com.drabetro.cloud.views.BottomInDialog
import com.drabetro.cloud.views.FullDialog
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cytero.librarys.utils.DialogUtils
import com.cytero.librarys.utils.ToastUtilss
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import yfdzb.ycnews.cn.R

/**
 * @Desc 作家打赏
 */

class RewardAty: BaseActivity() {

    /**
     * Stays a default Reporter when the intent carries no Reporter extra. Its nickname fills the
     * picker title and its id is sent with the reward request.
     */
    private var mReporter: Reporter = Reporter()
    /**
     * Created in initView and reused as the spinner for both network calls. initView must run
     * before fetchUserInfo: otherwise showDia receives null and silently shows nothing.
     */
    private var dialog: Dialog? = null
    /**
     * The tier picker. Its dismiss listener finishes the activity, so code that only needs it out
     * of sight calls hide() instead of dismiss().
     */
    private var mRewardDialog: BottomInDialog? = null
    /**
     * Built only after the server accepts a reward, so it stays null on every failure path.
     */
    private var mRewardResultDialog: FullDialog? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. Its
     * only job is the delayed auto-close posted in initRewardResultView.
     */
    val handler: Handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.aty_reward;
    }

    override fun initView() {
        dialog = DialogUtils.getInstance(this).createProgressDialog(null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent != null) {
            // getSerializableExtra yields null for a missing key, and the type check then leaves
            // the default Reporter in place. An extra of any other type is ignored the same way.
            val reporter = intent.getSerializableExtra("reporter");
            if (reporter is Reporter) {
                mReporter = reporter
            }
        }
    }

    override fun afterViewInit() {
        // Runs after the views exist, because the request ends by inflating and showing the
        // picker.
        fetchUserInfo()
    }

    override fun onDestroy() {
        // Clears the pending dismissDialog runnable so it cannot call finishAty on an activity
        // that is already being destroyed.
        handler.removeCallbacksAndMessages(null)
        dismissDia(dialog)
        // dismiss() itself: once reward() has hidden the picker, isShowing is false, but its window
        // is still added and has to be removed. The activity is already going, so the listener
        // that finishes it is dropped first.
        mRewardDialog?.setOnDismissListener(null)
        mRewardDialog?.dismiss()
        dismissDia(mRewardResultDialog)
        super.onDestroy()
    }

    private fun fetchUserInfo() {
        showDia(dialog)
        // Both callbacks end by building the picker. A failed lookup is treated as a zero balance,
        // which shows every tier as disabled instead of leaving the screen empty.
        CTMediaCloudRequest.getInstance().getMember(AccountUtils.getMemberId(this), SocialLoginEntity::class.java,  object :CmsSubscriber<SocialLoginEntity>(this){
            override fun onSuccess(loginResult:  SocialLoginEntity?) {
                dismissDia(dialog)
                // A missing info object or a null credits field also leaves userCredits at 0.
                val credits = loginResult?.info?.credits
                var userCredits = 0
                if (credits != null) {
                    userCredits = credits.toInt()
                }
                initRewardView(userCredits)
            }

            override fun onFailure(errStr: String) {
                dismissDia(dialog)
                initRewardView(0)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initRewardView(userCredits: Int) {
        val rewardView = View.inflate(this, R.layout.reward_layout, null)
        mRewardDialog = BottomInDialog(this, rewardView)
        // Closing the picker any way other than hide() ends the whole activity with RESULT_OK.
        mRewardDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(p0: DialogInterface?) {
                finishAty()
            }
        })
        rewardView.findViewById<TextView>(com.wondertek.cj_yun.R.id.txt_reward_reporter)?.setText("打赏" + mReporter.nickname)
        // Each tier repeats the same five steps against one threshold: enabled state, label, text
        // colour, background colour and coin image. With 18 credits, tiers 5 and 15 get white text
        // on the accent background and the normal coin. Tiers 20, 25 and 100 get the
        // insufficient-points label, grey text, a transparent background and the deficiency coin.
        // Each threshold here must match the amount its click listener below passes to reward().
        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_one)?.setEnabled(userCredits >= 5)
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_one)?.setText(if (userCredits >= 5) "打赏" else "积分不足")
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_one)?.setTextColor(ContextCompat.getColor(this, if (userCredits >= 5) R.color.color_ffffff else R.color.color_666666))
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_one)?.getDelegate()?.setBackgroundColor(ContextCompat.getColor(this, if (userCredits >= 5) R.color.color_c04835 else R.color.color_transparent))
        Glide.with(this).load(if (userCredits >= 5) R.drawable.reward_coin else R.drawable.reward_coin_deficiency).into(rewardView.findViewById<ImageView>(com.wondertek.cj_yun.R.id.iv_coin_one))

        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_two)?.setEnabled(userCredits >= 15)
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_two)?.setText(if (userCredits >= 15) "打赏" else "积分不足")
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_two)?.setTextColor(ContextCompat.getColor(this, if (userCredits >= 15) R.color.color_ffffff else R.color.color_666666))
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_two)?.getDelegate()?.setBackgroundColor(ContextCompat.getColor(this, if (userCredits >= 15) R.color.color_c04835 else R.color.color_transparent))
        Glide.with(this).load(if (userCredits >= 15) R.drawable.reward_coin else R.drawable.reward_coin_deficiency).into(rewardView.findViewById<ImageView>(com.wondertek.cj_yun.R.id.iv_coin_two))

        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_three)?.setEnabled(userCredits >= 20)
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_three)?.setText(if (userCredits >= 20) "打赏" else "积分不足")
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_three)?.setTextColor(ContextCompat.getColor(this, if (userCredits >= 20) R.color.color_ffffff else R.color.color_666666))
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_three)?.getDelegate()?.setBackgroundColor(ContextCompat.getColor(this, if (userCredits >= 20) R.color.color_c04835 else R.color.color_transparent))
        Glide.with(this).load(if (userCredits >= 20) R.drawable.reward_coin else R.drawable.reward_coin_deficiency).into(rewardView.findViewById<ImageView>(com.wondertek.cj_yun.R.id.iv_coin_three))

        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_four)?.setEnabled(userCredits >= 25)
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_four)?.setText(if (userCredits >= 25) "打赏" else "积分不足")
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_four)?.setTextColor(ContextCompat.getColor(this, if (userCredits >= 25) R.color.color_ffffff else R.color.color_666666))
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_four)?.getDelegate()?.setBackgroundColor(ContextCompat.getColor(this, if (userCredits >= 25) R.color.color_c04835 else R.color.color_transparent))
        Glide.with(this).load(if (userCredits >= 25) R.drawable.reward_coin else R.drawable.reward_coin_deficiency).into(rewardView.findViewById<ImageView>(com.wondertek.cj_yun.R.id.iv_coin_four))

        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_five)?.setEnabled(userCredits >= 100)
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_five)?.setText(if (userCredits >= 100) "打赏" else "积分不足")
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_five)?.setTextColor(ContextCompat.getColor(this, if (userCredits >= 100) R.color.color_ffffff else R.color.color_666666))
        rewardView.findViewById<RoundTextView>(com.wondertek.cj_yun.R.id.txt_reward_five)?.getDelegate()?.setBackgroundColor(ContextCompat.getColor(this, if (userCredits >= 100) R.color.color_c04835 else R.color.color_transparent))
        Glide.with(this).load(if (userCredits >= 100) R.drawable.reward_coin else R.drawable.reward_coin_deficiency).into(rewardView.findViewById<ImageView>(com.wondertek.cj_yun.R.id.iv_coin_five))

        // The listeners are attached to all five tiers. A layout disabled above still receives
        // touches, but the framework does not deliver its click, so only affordable tiers reach
        // reward().
        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_one)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
               reward(5)
            }
        })

        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_two)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                reward(15)
            }
        })

        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_three)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                reward(20)
            }
        })

        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_four)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                reward(25)
            }
        })

        rewardView.findViewById<RoundLinearLayout>(com.wondertek.cj_yun.R.id.ll_five)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                reward(100)
            }
        })

        // The guard in showDia means a picker that is already showing is not shown a second time.
        showDia(mRewardDialog)
    }

    /**
     * Posted three seconds after the result dialog appears. If the user taps the close icon first,
     * the activity finishes and onDestroy removes this pending callback.
     */
    private val dismissDialog = object : Runnable {
        override fun run() {
            dismissDia(mRewardResultDialog)
            finishAty()
        }
    }

    private fun reward(credits:Int) {
        // Hiding rather than dismissing keeps the dismiss listener from finishing the activity
        // while the request is still in flight.
        mRewardDialog?.hide()
        showDia(dialog)
        // Sends the tier's amount exactly as chosen. If the intent carried no Reporter, the id
        // comes from the default Reporter.
        CTMediaCloudRequest.getInstance().reward(AccountUtils.getMemberId(this),mReporter.id,credits,RequestResult::class.java, object : CmsSubscriber<RequestResult>(this) {
            override fun onSuccess(requestResult: RequestResult?) {
                dismissDia(dialog)
                // Only a message equal to "success" opens the result dialog. Any other answer is a
                // failure: the picker is already hidden, so the user is told and the activity closes.
                if ("success" == requestResult?.message) {
                    initRewardResultView(credits)
                } else {
                    ToastUtilss.toastText(this@RewardAty, "打赏失败")
                    finishAty()
                }
            }

            // A transport failure takes the same exit as a rejected reward: a toast, then the
            // activity closes.
            override fun onFailure(errStr: String) {
                ToastUtilss.toastText(this@RewardAty, "打赏失败")
                dismissDia(dialog)
                finishAty()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initRewardResultView(credits: Int) {
        val rewardResultView = View.inflate(this, R.layout.reward_result_layout, null)
        mRewardResultDialog = FullDialog(this, rewardResultView)
        // The label is built from the amount sent. reward(20) shows a plus sign, then 20, then the
        // points suffix.
        rewardResultView.findViewById<TextView>(com.wondertek.cj_yun.R.id.txt_integral).setText("+" + credits + "积分")
        // Closing by hand and the timed runnable do the same two steps: dismiss the dialog, then
        // finish.
        rewardResultView.findViewById<ImageView>(com.wondertek.cj_yun.R.id.iv_dismiss).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismissDia(mRewardResultDialog)
                finishAty()
            }
        })
        showDia(mRewardResultDialog)
        // The 3000 ms delay is the longest the result dialog stays on screen without a tap.
        handler.postDelayed(dismissDialog, 3000)
    }

    private fun finishAty() {
        // Every exit, whether success, failure or a closed picker, returns RESULT_OK with an empty
        // Intent. The caller cannot tell the outcome from the result alone.
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Left empty because every tappable view in this screen has its own anonymous listener.
     */
    override fun onClick(view: View?) {

    }

    /**
     * show dialog
     */
    private fun showDia(dialog: Dialog?) {
        // Skips null dialogs and ones already showing, so repeated calls are harmless.
        if (dialog != null && !dialog.isShowing()) dialog.show()
    }

    /**
     * dismiss dialog
     */
    private fun dismissDia(dialog: Dialog?) {
        // Acts only on a showing dialog. A dialog hidden with hide() reports not showing and is
        // left untouched here.
        if (dialog != null && dialog.isShowing()) dialog.dismiss()
    }


}
