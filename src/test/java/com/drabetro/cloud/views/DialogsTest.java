/*
 * Checks the bottom dialog that RewardAty shows and a CenterInDialog built directly on a plain
 * activity. Graphics run in NATIVE mode so that Bitmap drawing produces real pixels. Before each
 * test, the server is started and member 1001 saved, which the reward page opens against. The
 * black-and-white flag is set on the shared AppData start entity, so the test puts it back in
 * finally and later tests see colour again.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.activities.RewardAty;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.Reporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BottomInDialog's black-and-white setting and CenterInDialog (their reward use: ReporterHomePageAtyTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AccountUtils.saveMember(RuntimeEnvironment.getApplication(), "1001", null);
    }

    /**
     * Opens the reward page for reporter 1004, passing the reporter as the "reporter" extra.
     */
    private static RewardAty startReward() {
        Reporter reporter = new Reporter();
        reporter.setId("1004");
        reporter.setNickname("李明");
        return AppHost.start(RewardAty.class, new Intent().putExtra("reporter", reporter));
    }

    /** With the app's black-and-white setting on, the bottom dialog is drawn through a grey paint. */
    @Test
    public void blackWhiteSettingGreysBottomDialog() {
        // The flag is turned on before the page starts, so the dialog sees it when it is shown.
        AppData.getInstance().getStartEntity(RuntimeEnvironment.getApplication()).setBlackwhite(1);
        try {
            startReward();
            // The latest dialog is taken to be the one the reward page opened.
            View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(View.LAYER_TYPE_HARDWARE, decor.getLayerType());
            // View has no getter for the layer paint, so the field is read by reflection.
            Paint paint = ReflectionHelpers.getField(decor, "mLayerPaint");
            // Pure red is drawn through the layer paint onto a 1×1 bitmap.
            Bitmap red = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            Bitmap out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmap(red, 0, 0, paint);
            int pixel = out.getPixel(0, 0);
            // A red value above zero rules out plain black, and equal channels show the colour was
            // turned to grey.
            assertTrue(Color.red(pixel) > 0);
            assertEquals(Color.red(pixel), Color.green(pixel));
            assertEquals(Color.red(pixel), Color.blue(pixel));
        } finally {
            // Turns the shared flag back off even when an assertion fails.
            AppData.getInstance().getStartEntity(RuntimeEnvironment.getApplication()).setBlackwhite(0);
        }
    }

    /** The centred dialog spans the screen's width in its middle (CustomDialog: DialogActivityTest). */
    @Test
    public void centredDialogSpansTheWidth() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CenterInDialog centred = new CenterInDialog(host, new TextView(host));
        centred.show();
        WindowManager.LayoutParams lp = centred.getWindow().getAttributes();
        // The window width equals the screen width in pixels.
        assertEquals(host.getResources().getDisplayMetrics().widthPixels, lp.width);
        assertEquals(Gravity.CENTER, lp.gravity);
    }
}
