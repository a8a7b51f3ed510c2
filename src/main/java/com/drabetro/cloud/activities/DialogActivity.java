/*
 * Shows a modal dialog whose message is the intent's "RemoteLogin" extra, and closes this activity
 * once the dialog goes away. initData reads the extra, turns null into an empty message and calls
 * showDialog. The left button finishes every activity through AppManager. The right button starts
 * a new task with the home screen and puts the login screen on top. Both buttons dismiss first,
 * and the dismiss listener then calls finish.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.CustomDialog;
import com.cytero.librarys.utils.AppManager;

import yfdzb.ycnews.cn.R;

public class DialogActivity extends BaseActivity {

    private String remoteLogin = "";
    /**
     * Assigned in showDialog before show, so the click lambdas that dismiss it only run once it is
     * set.
     */
    private CustomDialog dialog;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_dialog;
    }

    @Override
    protected void initView() {
    }

    public void showDialog(final Context context, String message) {
        View view = View.inflate(context, R.layout.ensure_cancel_dialog, null);
        TextView btnEnsure = view.findViewById(R.id.txt_left);
        TextView btnCancel = view.findViewById(R.id.txt_right);
        TextView textContent = view.findViewById(R.id.txt_content_ensure_cancel);
        btnEnsure.setText("退出");
        btnCancel.setText("重新登录");
        textContent.setText(message);

        btnEnsure.setOnClickListener(v -> {
            dialog.dismiss();
            AppManager.getAppManager().finishAllActivity();
        });
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intentHome = new Intent(context, HomeAppFiveActivity.class);
            Intent intentLogin = new Intent(context, LoginCloudActivity.class);
            // Only the first intent carries the flags, so the whole task is cleared and the login
            // screen opens above a fresh home screen.
            intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivities(new Intent[]{intentHome,intentLogin});
        });
        dialog = new CustomDialog(context, view);
        // Every dismissal, from either button, ends this host activity.
        dialog.setOnDismissListener(dialog -> finish());
        // With both cancel paths off, the dialog can only be closed by one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        remoteLogin = getIntent().getStringExtra("RemoteLogin");
        if(remoteLogin==null){
            remoteLogin = "";
        }
        showDialog(this,remoteLogin);
    }

    @Override
    protected void afterViewInit() {
    }

}
