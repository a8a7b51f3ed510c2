// Sign-in stand-in (plain): the sign-in service is not rebuilt; the member id typed here becomes the signed-in member.
package com.drabetro.cloud.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.cytero.librarys.utils.ToastUtilss
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivityKt
import kotlinx.android.synthetic.main.aty_login_cloud.*
import yfdzb.ycnews.cn.R

/**
 * Signs in by the typed member id alone: nothing is checked beyond it being non-empty before it is
 * saved through AccountUtils.saveMember.
 */
class LoginCloudActivity : BaseActivityKt() {

    override fun getLayoutId(): Int = R.layout.aty_login_cloud

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        btn_login.setOnClickListener(this)
    }

    override fun afterViewInit() {}

    override fun onClick(v: View?) {
        // Surrounding spaces are trimmed; an empty id only shows a toast and keeps the screen
        // open.
        val memberId = et_member_id.text.toString().trim()
        if (memberId.isEmpty()) {
            ToastUtilss.toastText(this, "请输入会员ID")
            return
        }
        AccountUtils.saveMember(this, memberId, null)
        // RESULT_OK tells the screen that opened this one that a member is now saved.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
