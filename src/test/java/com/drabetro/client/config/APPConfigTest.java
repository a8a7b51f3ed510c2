package com.drabetro.client.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytero.librarys.utils.MediaUtils;
import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.client.utils.SwitchServerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** APPConfig's URLs on the server setting, and its FileProvider authority. */
@RunWith(RobolectricTestRunner.class)
public class APPConfigTest {

    @Test
    public void urlsFollowTheServerSetting() throws Exception {
        String url = AppHost.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(url + "/cape/v1/upload/", APPConfig.getUploadServer(activity));
        assertEquals(url + "/davmu/agreement/privacy_policy", APPConfig.getPrivacyUrl(activity));
        assertEquals("wss" + url.substring(4) + "/connection/websocket", APPConfig.getLiveWebSocketUrl(activity));

        // a switched server shows in the next URL; with no setting APPConfig's own domains are used
        activity.getSharedPreferences(SwitchServerUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SwitchServerUtils.KEY_H5_DOMAIN, "https://h5.switched.example").commit();
        assertEquals("https://h5.switched.example/davmu/feedback", APPConfig.getFeedbackUrl(activity));
        activity.getSharedPreferences(SwitchServerUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(APPConfig.UPLOAD_DOMAIN + "/cape/v1/upload/", APPConfig.getUploadServer(activity));
        assertEquals("wss://api.platform.example/connection/websocket", APPConfig.getLiveWebSocketUrl(activity));
    }

    /** The camera gets a content URI of the manifest's FileProvider to write the photo to. */
    @Test
    public void cameraWritesThroughTheFileProvider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as on a device, the public Pictures folder lies in external storage
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.IMAGE_FLODER_PATH).getParentFile().getParentFile().toPath());
        MediaUtils.startCamera(activity, 7, "shot.jpg", false);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(APPConfig.FILE_PROVIDER, output.getAuthority());
        assertEquals("shot.jpg", output.getLastPathSegment());
    }
}
