package com.drabetro.cloud.topic;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.AppHost;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.ImageSelectEntity;
import com.drabetro.cloud.entities.VideoSelectEntity;
import com.drabetro.cloud.topic.activity.PostAty;
import com.drabetro.cloud.topic.activity.VideoSelectActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.util.ArrayList;
import yfdzb.ycnews.cn.R;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZProbe7Test {
    @Test
    public void probe() throws Exception {
        AppHost.startServer();
        AccountUtils.saveMember(RuntimeEnvironment.getApplication(), "1001", null);
        PostAty post = AppHost.start(PostAty.class, new Intent().putExtra("toPost", "/sdcard/v.mp4").putExtra("fileType", "video"));
        RecyclerView grid = post.findViewById(R.id.rv_add_image);
        System.out.println("P1 " + grid.getChildCount() + " " + Screens.rows(grid).size());
        try {
            AppHost.click(Screens.holder(grid, 0).itemView.findViewById(R.id.iv_del));
            System.out.println("P2 " + grid.getChildCount() + " " + Screens.rows(grid).size() + " " + ((ImageSelectEntity) Screens.rows(grid).get(0)).getType());
            RecyclerView.ViewHolder h = Screens.holder(grid, 0);
            System.out.println("P3 " + h + " " + (h == null ? "" : h.itemView.findViewById(R.id.iv_del).getVisibility()));
        } catch (Throwable t) { t.printStackTrace(System.out); }
        ArrayList<ImageSelectEntity> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) { ImageSelectEntity e = new ImageSelectEntity(); e.setPath("/sdcard/" + i + ".png"); e.setType("image"); nine.add(e); }
        PostAty p9 = AppHost.start(PostAty.class, new Intent().putExtra("image_list", nine));
        RecyclerView g9 = p9.findViewById(R.id.rv_add_image);
        try {
            AppHost.click(Screens.holder(g9, 0).itemView.findViewById(R.id.iv_del));
            System.out.println("P4 " + g9.getAdapter().getItemCount() + " " + g9.getChildCount());
            RecyclerView.ViewHolder h = Screens.holder(g9, 8);
            System.out.println("P5 " + h + " " + (h == null ? "" : h.itemView.findViewById(R.id.iv_del).getVisibility()));
        } catch (Throwable t) { t.printStackTrace(System.out); }
        // video select adapter recycling
        PostFlowTest.Media.videos.clear();
        for (int i = 0; i < 60; i++) { File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v" + i + ".mp4"); f.createNewFile(); PostFlowTest.Media.videos.add(f); }
        Robolectric.setupContentProvider(PostFlowTest.Media.class, "media");
        VideoSelectActivity vs = AppHost.start(VideoSelectActivity.class, new Intent());
        RecyclerView vg = vs.findViewById(R.id.rv_video_list);
        System.out.println("P6 rows " + Screens.rows(vg).size() + " children " + vg.getChildCount() + " h " + vg.getHeight());
        View sel = Screens.holder(vg, 1).itemView.findViewById(R.id.iv_sel_status);
        AppHost.click(sel);
        android.graphics.drawable.Drawable d1 = ((android.widget.ImageView) sel).getDrawable();
        System.out.println("P7 " + d1);
        RecyclerView.ViewHolder far = Screens.holder(vg, 60);
        System.out.println("P8 far " + far + " same view " + (far != null && far.itemView.findViewById(R.id.iv_sel_status) == sel) + " drawable " + (far == null ? null : ((android.widget.ImageView) far.itemView.findViewById(R.id.iv_sel_status)).getDrawable()));
        for (int i = 0; i <= 60; i++) { RecyclerView.ViewHolder h = vg.findViewHolderForAdapterPosition(i); if (h != null && h.itemView.findViewById(R.id.iv_sel_status) == sel) System.out.println("P9 reused at " + i + " check=" + ((VideoSelectEntity) Screens.rows(vg).get(i)).isCheck()); }
    }
}
