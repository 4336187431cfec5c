/*
 * A video view used where a clip must cover its whole area. Its measure step takes the size from
 * the parent's constraints alone. The remaining overrides, including the three constructors, pass
 * straight through to VideoView.
 */
package com.custom.phonecall.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Only delegates; any key handling stays as in VideoView.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }
    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    // Fill all the space offered by the parent, ignoring the video's aspect ratio
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) returns the spec size for EXACTLY and AT_MOST and returns 0 for
        // UNSPECIFIED. For example, an exact width of 1080 and an at-most height of 1920 give
        // 1080x1920, whatever the clip's size.
        int maxWidth = getDefaultSize(0, widthMeasureSpec);
        int maxHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(maxWidth, maxHeight);
    }
    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }
}
