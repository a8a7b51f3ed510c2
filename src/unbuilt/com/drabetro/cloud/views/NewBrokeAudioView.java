/*
 * Shows one audio clip as a row with play and delete buttons, a seek bar and elapsed and total
 * time, backed by an AudioIjkView player. bindAudio stores the url and a duration in seconds,
 * resets the shared progress count and hands the path to the player; the play button forwards to
 * the player. onUpdateUI then reacts to AudioStateEvent values for the bound url by starting,
 * stopping or resetting a one-second ticker on the handler. The ticker advances progress and the
 * seek bar until duration. Detaching releases the player and drops pending ticks.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.utils.ColorUtils;
import com.drabetro.common.AudioStateEvent;
import com.zt.player.AudioIjkView;
import com.zt.player.CTUtils;

import yfdzb.ycnews.cn.R;

public class NewBrokeAudioView extends LinearLayout implements View.OnClickListener {
    private AudioIjkView player;
    private ImageView playButton;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private ImageView deleteButton;
    private String url;
    private int themeColor;
    private int duration;
    private OnDeleteAudioClickListener deleteListener;
    private SeekBar seekBar;
    private Context context;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view; the ticker
     * posted to it updates the time text and the seek bar.
     */
    private Handler handler = new Handler();

    public NewBrokeAudioView(Context context) {
        this(context, null);
    }

    public NewBrokeAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewBrokeAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public String formatTime(int current) {
        return CTUtils.stringForTime(current, true);
    }

    private void initView() {

        themeColor = ActivityUtils.getThemeColor(getContext());
        themeColor = getResources().getColor(R.color.color_ffffff);
        LayoutInflater.from(context).inflate(R.layout.new_broke_item_audio_layout, this);
        View contentView = findViewById(R.id.audio_content);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        int color = getResources().getColor(R.color.color_f7f7f7);
        contentView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, color));
        totalTimeView = (TextView) findViewById(R.id.audio_total);
        currentTimeView = (TextView) findViewById(R.id.audio_current);
        currentTimeView.setText(formatTime(0));

        playButton = (ImageView) findViewById(R.id.audio_play);
        playButton.setOnClickListener(this);
        setAudioIcon(false);

        deleteButton = (ImageView) findViewById(R.id.audio_delete);
        deleteButton.setVisibility(VISIBLE);
        deleteButton.setOnClickListener(this);

        // The player is created in code rather than found in the layout, and it is not added to
        // this view here.
        player = new AudioIjkView(getContext());

        initSeekBar();
    }

    private void initSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.audio_seekbar);
        // Assumes the progress drawable is a LayerDrawable with at least three layers and the
        // thumb one with at least two. SRC_ATOP recolors each layer inside its own shape.
        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();

        int color = getResources().getColor(R.color.color_19000000);
        progressDrawable.getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        progressDrawable.getDrawable(1).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        progressDrawable.getDrawable(2).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);

        LayerDrawable thunbDrawable = (LayerDrawable) seekBar.getThumb();
        thunbDrawable.getDrawable(0).setColorFilter(ColorUtils.getColorWithAlpha(127, themeColor), PorterDuff.Mode.SRC_ATOP);
        thunbDrawable.getDrawable(1).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The ticker, bindAudio and state 3 also call setProgress,
                // and without this check they would send the player back to their own position.
                if (fromUser) {
                    // The seek bar counts seconds while the player receives milliseconds. Example:
                    // progress 75 seeks to 75000. The ticker goes on from the new second.
                    player.seekTo(progress * 1000);
                    NewBrokeAudioView.this.progress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        de.greenrobot.event.c_2.b().a(this, "onUpdateUI", AudioStateEvent.class);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        de.greenrobot.event.c_2.b().d(this);
        player.onDestroy(true);
        // Removing pending ticks keeps the ticker from updating views after the row leaves the
        // window.
        handler.removeCallbacks(progressTicker);
    }

    public void bindAudio(String url, int duration, boolean hideDeleteButton) {
        this.duration = duration;
        this.url = url;
        if (hideDeleteButton) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
        totalTimeView.setText(formatTime(duration));
        // The max equals duration and the ticker adds 1 per second, so the bar reaches its end
        // when progress reaches duration.
        seekBar.setMax(duration);
        // A reused row starts the new clip from 0, whatever the last one reached.
        handler.removeCallbacks(progressTicker);
        progress = 0;
        currentTimeView.setText(formatTime(progress));
        seekBar.setProgress(progress);
        player.setVideoPath(this.url);
        setAudioIcon(false);
    }


    private void setAudioIcon(boolean isPlaying) {
        playButton.setImageResource(isPlaying ? R.drawable.broke_audio_play : R.drawable.broke_audio_pause);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_play:
                player.handleStartBtnClick();
                break;

            case R.id.audio_delete:
                if (deleteListener != null) {
                    // The player is released only when a listener is set; the row hides itself
                    // either way.
                    player.onDestroy(true);
                    deleteListener.onDeleteClick(v);
                }
                setVisibility(GONE);
                break;
        }
    }

    private Runnable progressTicker = new Runnable() {

        @Override
        public void run() {
            // progress rises before the check. With duration 3 the ticks show 1, 2 and 3; the
            // fourth tick sets 4 and ends without reposting.
            progress++;
            if (progress > duration) {
                return;
            }
            currentTimeView.setText(formatTime(progress));
            seekBar.setProgress(progress);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Elapsed seconds. State 3 and bindAudio reset it to 0, and a drag of the seek bar sets it.
     */
    private int progress;

    public void onUpdateUI(AudioStateEvent event) {
        // A null url means nothing is bound yet; events whose url differs are ignored, so only the
        // row bound to that url reacts.
        if (url == null || !url.equals(event.url)) {
            return;
        }
        // 1 starts the progress ticker, 2 stops it, 3 stops it and resets the progress
        switch (event.state) {
            case 1:
                // Removing first means repeated state 1 events never leave two tickers running.
                handler.removeCallbacks(progressTicker);
                handler.postDelayed(progressTicker, 1000);
                setAudioIcon(true);
                break;
            case 2:
                handler.removeCallbacks(progressTicker);
                setAudioIcon(false);
                break;
            case 3:
                handler.removeCallbacks(progressTicker);
                progress = 0;
                currentTimeView.setText(formatTime(progress));
                seekBar.setProgress(progress);
                setAudioIcon(false);
                break;
        }
    }

    public void setOnDeleteAudioClickListener(OnDeleteAudioClickListener listener) {
        deleteListener = listener;
    }

    public interface OnDeleteAudioClickListener {
        void onDeleteClick(View v);
    }
}
