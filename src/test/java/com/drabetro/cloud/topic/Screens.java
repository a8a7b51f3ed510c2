package com.drabetro.cloud.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabetro.cloud.AppHost;

import java.util.List;

import yfdzb.ycnews.cn.R;

/** Finds what a user sees and taps on the topic screens. */
class Screens {
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the word into the search box and presses the keyboard's search key. */
    static void search(Activity activity, String word) {
        android.widget.EditText input = activity.findViewById(R.id.topicname_et);
        input.setText(word);
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
    }

    /** The rows the list's adapter holds. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(View list) {
        return (List<T>) ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData();
    }

    static List<String> rowTexts(View list, int position) {
        return AppHost.texts(holder(list, position).itemView);
    }

    /** The row at position, scrolled into view. */
    static RecyclerView.ViewHolder holder(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        AppHost.settle();
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position);
    }

    /** Scrolls the screen's list to its end and pulls up for more. */
    static void loadMore(View screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.settle();
        AppHost.swipeUp(screen.findViewById(R.id.smart_refresh_layout));
    }

    /** The screen the activity started last, checked to be of type. */
    static Intent started(Activity activity, Class<?> type) {
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    static String loadingText(Activity activity) {
        return loadingText(activity.getWindow().getDecorView());
    }

    /** The message the loading view shows, or "" when it is hidden. */
    static String loadingText(View screen) {
        return String.join("", AppHost.texts(screen.findViewById(R.id.loading_view)));
    }
}
