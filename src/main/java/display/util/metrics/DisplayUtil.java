package display.util.metrics;

import android.content.Context;

public class DisplayUtil {

    /** Converts density-independent pixels to pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
