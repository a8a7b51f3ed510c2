package com.cytero.librarys.views.refresh;

import android.view.View;

/**
 * An adapter whose rows report taps by their position in its own data.
 */
public interface RecyclerItemClickHost {

    interface OnItemClickListener {
        void itemClick(int position, View contentView);
    }

    void setOnItemClickListener(OnItemClickListener listener);
}
