/*
 * Checks ToastUtilss's centred custom toasts by reading the most recent toast that Robolectric's
 * ShadowToast recorded and inspecting its inflated view: the text in txt_remind, the gravity, the
 * picture in iv_pic and the background colour. Each toast call is followed at once by
 * getLatestToast, since the next call replaces what that returns.
 */
package com.cytero.librarys.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's centred custom toasts. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilssTest {

    /**
     * Finds txt_remind inside the toast's own view, so it only works on toasts built from the
     * layout that holds that id.
     */
    private static String text(Toast toast) {
        return ((TextView) toast.getView().findViewById(com.wondertek.cj_yun.R.id.txt_remind)).getText().toString();
    }

    @Test
    public void pictureAndWhiteToasts() {
        Context context = RuntimeEnvironment.getApplication();
        // with a picture given it shows that picture, without one the layout's own
        ToastUtilss.Companion.toastTextAndPic(context, "发布成功", yfdzb.ycnews.cn.R.drawable.ic_i_want_photo);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("发布成功", text(toast));
        assertEquals(Gravity.CENTER, toast.getGravity());
        // A BitmapDrawable shows the passed resource was decoded into iv_pic; the call without a
        // picture leaves the layout's GradientDrawable there instead.
        assertTrue(((ImageView) toast.getView().findViewById(com.wondertek.cj_yun.R.id.iv_pic)).getDrawable() instanceof BitmapDrawable);
        ToastUtilss.Companion.toastTextAndPic(context, "已收藏");
        toast = ShadowToast.getLatestToast();
        assertEquals("已收藏", text(toast));
        assertTrue(((ImageView) toast.getView().findViewById(com.wondertek.cj_yun.R.id.iv_pic)).getDrawable() instanceof GradientDrawable);

        // white background, where the plain toast is dark; a null text shows nothing
        ToastUtilss.Companion.toastTextWhiteBg(context, null);
        toast = ShadowToast.getLatestToast();
        // A null text is shown as an empty string, not as "null".
        assertEquals("", text(toast));
        assertEquals(Gravity.CENTER, toast.getGravity());
        // The cast holds only while the background is a plain ColorDrawable; 0xFFFFFFFF is opaque
        // white, against the dark 0xFF292934 of toastText.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) toast.getView().getBackground()).getColor());
        ToastUtilss.toastText(context, "关注失败");
        assertEquals(0xFF292934, ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
    }
}
