/*
 * Each screen built on this joins AppManager when created and leaves it when destroyed. It also
 * gets helpers to find views, start a screen by class and show a toast. All hooks run after
 * setContentView, so views can be looked up in any of them.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cytero.librarys.utils.AppManager;
import com.cytero.librarys.utils.ToastUtilss;

/**
 * Base of the Java-style screens. onCreate lays out getLayoutId(), then runs initData, initView and
 * afterViewInit in that order, so initView can use what initData read.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the hooks run, so subclasses can use it in every one of them.
        activity = this;
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    /**
     * The return type follows the caller's variable, so a wrong type fails with ClassCastException
     * at the call site.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void startActi(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void showToast(String message) {
        ToastUtilss.toastText(this, message);
    }
}
