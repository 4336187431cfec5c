/*
 * Shows theme entries full screen, one page per theme. A page plays its theme's video when the
 * entry has a non-empty description, otherwise it shows the static preview, and it overlays the
 * icon, author and category. A contact button opens SelectContactActivity with the page index. A
 * use button makes that theme the only selected one, persists it through ThemeManager under "item"
 * keys as ThemesAdapter does, and confirms with a toast. Pages are built fresh in instantiateItem,
 * and the page view itself is the key object that isViewFromObject and destroyItem rely on.
 */
package com.custom.phonecall.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.custom.phonecall.R;
import com.custom.phonecall.bean.ThemesBean;
import com.custom.phonecall.phone.CallManager;
import com.custom.phonecall.themes.ThemeManager;
import com.custom.phonecall.util.ToastUtil;
import com.custom.phonecall.view.SelectContactActivity;

import java.util.List;

public class ThemesPagerAdapter extends PagerAdapter {
    /**
     * Used to inflate pages, load drawables, persist the selection, show toasts and start the
     * contact screen.
     */
    private Context context;
    /**
     * The caller's list itself, so selection flags written here are visible to anyone else holding
     * it.
     */
    private List<ThemesBean> themes;
    /**
     * Shared by every page's answer button; null is checked before it is started.
     */
    private TranslateAnimation animation;

    /**
     * Holds the answer button of the most recently instantiated page. Each instantiateItem call
     * overwrites it.
     */
    private ImageView answerButton;

    /**
     * The animation is fetched once and reused for all pages.
     */
    public ThemesPagerAdapter(Context context, List<ThemesBean> themes) {
        this.context = context;
        this.themes = themes;
        animation = CallManager.getInstance().getAnimation();
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    /**
     * instantiateItem returns the inflated page view as the key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated with no parent; it is attached by addView at the end of this method.
        View view = View.inflate(context, R.layout.adapter_view_pager_item, null);
        final ImageView previews = (ImageView) view.findViewById(R.id.view_pager_item_iv);
        // Both the image view and the video view are looked up, and exactly one of them is made
        // visible below, depending on the description.
        final VideoView videoView = (VideoView) view.findViewById(R.id.video_view);
        ImageView avatar = (ImageView) view.findViewById(R.id.view_pager_item_caller_avatar);
        TextView callerName = (TextView) view.findViewById(R.id.view_pager_item_caller_name);
        TextView callerNumber = (TextView) view.findViewById(R.id.view_pager_item_caller_number);
        answerButton = (ImageView) view.findViewById(R.id.view_pager_item_answer);
        final TextView useButton = (TextView) view.findViewById(R.id.view_pager_item_use);
        ImageView contactButton = (ImageView) view.findViewById(R.id.view_pager_item_contact);


        // Only the selected case is set, because a freshly inflated page starts with the layout's
        // own button background.
        if (themes.get(position).isSelected()) {
            useButton.setBackground(context.getResources().getDrawable(R.drawable.round_button_gray));
        }
        avatar.setImageBitmap(themes.get(position).getIcon());
        callerName.setText(themes.get(position).getAuthor());
        callerNumber.setText(themes.get(position).getCategory());
        // A non-empty description is taken as a video URI, and only these video pages start the
        // answer animation.
        if (themes.get(position).getDescription() != null && !themes.get(position).getDescription().equals("")) {
            previews.setVisibility(View.GONE);
            if (animation != null) {
                answerButton.startAnimation(animation);
            }
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(themes.get(position).getDescription()));
            // Playback can begin only after preparation, so starting and looping are done in this
            // callback.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // This page's video view has its background cleared only once the first
                            // video frame is drawn.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                videoView.setBackgroundColor(Color.TRANSPARENT);

                            }
                            // Returning true marks every info event as handled.
                            return true;
                        }
                    });
                }
            });
        } else {
            // Without a video, the preview bitmap is shown as a still image.
            previews.setVisibility(View.VISIBLE);
            previews.setBackground(new BitmapDrawable(themes.get(position).getPreview()));
        }

        // The page index is sent as the "position" extra for the contact screen.
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SelectContactActivity.class);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });


        // Follows the same selection rules as ThemesAdapter's use button: it acts only if the
        // theme is not already selected, stores true under this page's "item" key, then clears
        // every entry with a different name. No notify call follows, so other pages already built
        // keep their old button look until they are instantiated again.
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!themes.get(position).isSelected()) {
                    // The flag is known to be false here, so this always sets true.
                    themes.get(position).setSelected(!themes.get(position).isSelected());
                    int id;
                    String theme;
                    if (position == 0) {
                        ThemeManager.getInstance().setItemUsed(context, "item1", themes.get(position).isSelected());
                        id = 0;
                        theme = themes.get(id).getName();
                    } else if (position == 1) {
                        ThemeManager.getInstance().setItemUsed(context, "item2", themes.get(position).isSelected());
                        id = 1;
                        theme = themes.get(id).getName();
                    } else if (position == 2) {
                        ThemeManager.getInstance().setItemUsed(context, "item3", themes.get(position).isSelected());
                        id = 2;
                        theme = themes.get(id).getName();
                    } else if (position == 3) {
                        ThemeManager.getInstance().setItemUsed(context, "item4", themes.get(position).isSelected());
                        id = 3;
                        theme = themes.get(id).getName();
                    } else if (position == 4) {
                        ThemeManager.getInstance().setItemUsed(context, "item5", themes.get(position).isSelected());
                        id = 4;
                        theme = themes.get(id).getName();
                    } else if (position == 5) {
                        ThemeManager.getInstance().setItemUsed(context, "item6", themes.get(position).isSelected());
                        id = 5;
                        theme = themes.get(id).getName();
                    } else if (position == 6) {
                        ThemeManager.getInstance().setItemUsed(context, "item7", themes.get(position).isSelected());
                        id = 6;
                        theme = themes.get(id).getName();
                    } else if (position == 7) {
                        ThemeManager.getInstance().setItemUsed(context, "item8", themes.get(position).isSelected());
                        id = 7;
                        theme = themes.get(id).getName();
                    } else if (position == 8) {
                        ThemeManager.getInstance().setItemUsed(context, "item9", themes.get(position).isSelected());
                        id = 8;
                        theme = themes.get(id).getName();
                    } else if (position == 9) {
                        ThemeManager.getInstance().setItemUsed(context, "item10", themes.get(position).isSelected());
                        id = 9;
                        theme = themes.get(id).getName();
                    } else if (position == 10) {
                        ThemeManager.getInstance().setItemUsed(context, "item11", themes.get(position).isSelected());
                        id = 10;
                        theme = themes.get(id).getName();
                    } else if (position == 11) {
                        ThemeManager.getInstance().setItemUsed(context, "item12", themes.get(position).isSelected());
                        id = 11;
                        theme = themes.get(id).getName();
                    } else if (position == 12) {
                        ThemeManager.getInstance().setItemUsed(context, "item13", themes.get(position).isSelected());
                        id = 12;
                        theme = themes.get(id).getName();
                    } else if (position == 13) {
                        ThemeManager.getInstance().setItemUsed(context, "item14", themes.get(position).isSelected());
                        id = 13;
                        theme = themes.get(id).getName();
                    } else if (position == 14) {
                        ThemeManager.getInstance().setItemUsed(context, "item15", themes.get(position).isSelected());
                        id = 14;
                        theme = themes.get(id).getName();
                    } else if (position == 15) {
                        ThemeManager.getInstance().setItemUsed(context, "item16", themes.get(position).isSelected());
                        id = 15;
                        theme = themes.get(id).getName();
                    } else {
                        theme = themes.get(position).getName();
                    }
                    // Example: choosing page 0 stores item1 true, then writes false for item2,
                    // item3 and onward, skipping any entry with the same name as page 0's theme.
                    for (int i = 0; i < themes.size(); i++) {
                        if (!themes.get(i).getName().equals(theme)) {
                            ThemeManager.getInstance().setItemUsed(context, "item" + (i + 1), false);
                            themes.get(i).setSelected(false);
                        }
                    }

                    ToastUtil.showToast(context, R.string.set_success);
                    // Grays only this page's button, matching the look set at instantiation for
                    // selected entries.
                    useButton.setBackground(context.getResources().getDrawable(R.drawable.round_button_gray));
                } else {
                    // The theme is already selected, so no state changes and only a toast is
                    // shown.
                    ToastUtil.showToast(context, R.string.have_setted);
                }
            }
        });

        // The returned view is the key that is passed back to isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }

    /**
     * The cast back to View works because instantiateItem returned the page view itself as the
     * key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
