/*
 * Drives the dialog screen under Robolectric in two tests. The first opens a home screen, a tool
 * screen and then the dialog with a remote-login message ("your account has logged in on another
 * device"). It checks the message and its two buttons, "exit" and "log in again", that back leaves
 * the dialog up, and that the left button finishes all three screens. The second test opens the
 * dialog with no message and checks that the right button starts login over a fresh home task and
 * closes the dialog.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.fragments.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import yfdzb.ycnews.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    @Test
    public void showsTheMessageAndExitClosesEveryOpenScreen() throws Exception {
        AppHost.startServer();
        HomeAppFiveActivity home = AppHost.start(HomeAppFiveActivity.class, new Intent());
        ReporterToolAty tool = AppHost.start(ReporterToolAty.class, new Intent());
        DialogActivity dialogActivity = AppHost.start(DialogActivity.class, new Intent().putExtra("RemoteLogin", "您的账号已在其他设备登录"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("您的账号已在其他设备登录", "退出", "重新登录"), AppHost.texts(dialog.getWindow().getDecorView()));
        // The assertion after this requires the dialog to stay showing, so a back press alone must
        // not close it and only its buttons do.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        AppHost.click(dialog.findViewById(R.id.txt_left));
        assertTrue(home.isFinishing() && tool.isFinishing() && dialogActivity.isFinishing());
    }

    @Test
    public void reLoginOpensHomeInANewTaskWithLoginOnTop() {
        DialogActivity dialogActivity = AppHost.start(DialogActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no RemoteLogin extra the content text is expected to be empty, not a default
        // message.
        assertEquals("", ((TextView) dialog.findViewById(R.id.txt_content_ensure_cancel)).getText().toString());
        AppHost.click(dialog.findViewById(R.id.txt_right));
        // Started together: home in a new task, then login on top of it (the last started comes first here).
        assertEquals("LoginCloudActivity", Ui.screen(Ui.next(dialogActivity)));
        Intent home = Ui.next(dialogActivity);
        assertEquals("HomeAppFiveActivity", Ui.screen(home));
        // Masking keeps only the two task flags. NEW_TASK together with CLEAR_TASK makes home the
        // root of a fresh task, which drops every screen that was under it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(dialogActivity.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
