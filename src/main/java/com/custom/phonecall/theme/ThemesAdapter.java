/*
 * Binds a list of theme entries to RecyclerView rows that show a preview background, name, icon,
 * author and category, and lets the user make one theme the active one. Tapping a row's use button
 * marks that entry selected and persists it through ThemeManager under an "item" key built from
 * its position. It then clears every other entry by name and rebinds all rows. A selected row gets
 * the chosen button image and the shared answer-button animation, and taps elsewhere on a row go
 * to the OnItemClickListener held when the holders were created.
 */
package com.custom.phonecall.theme;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.phonecall.R;
import com.custom.phonecall.bean.ThemesBean;
import com.custom.phonecall.phone.CallManager;
import com.custom.phonecall.themes.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ThemesAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the caller's list in the constructor, so flags changed here through setSelected
     * are seen by anyone else holding that list.
     */
    private List<ThemesBean> themes = new ArrayList<>();
    /**
     * One animation instance from CallManager is shared by every row. It may be null, which
     * bindViewHolder checks before starting or clearing it.
     */
    private TranslateAnimation animation;
    private Context context;
    /**
     * Handed to each holder when it is created. Set it before the RecyclerView creates holders,
     * because existing holders keep the listener they were given.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Caches a row's views and handles both the whole-row click and the use-button click in one
     * onClick, telling them apart by view id.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout background;
        ImageView avatar;
        ImageView useButton;
        ImageView answerButton;
        TextView callerName;
        TextView callerNumber;
        TextView itemName;

        private OnItemClickListener listener;

        public ThemeViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            background = (RelativeLayout) itemView.findViewById(R.id.img_item_background);
            avatar = (ImageView) itemView.findViewById(R.id.img_item_caller_avatar);
            callerName = (TextView) itemView.findViewById(R.id.img_item_caller_name);
            callerNumber = (TextView) itemView.findViewById(R.id.img_item_caller_number);
            itemName = (TextView) itemView.findViewById(R.id.img_item_name);
            useButton = (ImageView) itemView.findViewById(R.id.img_item_use);
            answerButton = (ImageView) itemView.findViewById(R.id.img_item_answer);
            this.listener = listener;

            // Both views share this handler. The answer button gets no click listener, so its taps
            // do not reach onClick.
            itemView.setOnClickListener(this);
            useButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The use button selects this row's theme. The only other view registered here is the
            // row itself, which is forwarded to the listener.
            if (v.getId() == R.id.img_item_use) {
                // Acts only when the entry is not yet selected, so tapping the use button on the
                // active theme changes nothing.
                if (!themes.get(getAdapterPosition()).isSelected()) {
                    // Inside this branch the old value is false, so the toggle always stores true.
                    themes.get(getAdapterPosition()).setSelected(!themes.get(getAdapterPosition()).isSelected());
                    int id;
                    String theme;
                    // Positions 0 to 15 store "item1" to "item16", matching the key naming in the
                    // loop below.
                    if (getAdapterPosition() == 0) {
                        ThemeManager.getInstance().setItemUsed(context, "item1", themes.get(getAdapterPosition()).isSelected());
                        id = 0;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 1) {
                        ThemeManager.getInstance().setItemUsed(context, "item2", themes.get(getAdapterPosition()).isSelected());
                        id = 1;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 2) {
                        ThemeManager.getInstance().setItemUsed(context, "item3", themes.get(getAdapterPosition()).isSelected());
                        id = 2;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 3) {
                        ThemeManager.getInstance().setItemUsed(context, "item4", themes.get(getAdapterPosition()).isSelected());
                        id = 3;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 4) {
                        ThemeManager.getInstance().setItemUsed(context, "item5", themes.get(getAdapterPosition()).isSelected());
                        id = 4;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 5) {
                        ThemeManager.getInstance().setItemUsed(context, "item6", themes.get(getAdapterPosition()).isSelected());
                        id = 5;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 6) {
                        ThemeManager.getInstance().setItemUsed(context, "item7", themes.get(getAdapterPosition()).isSelected());
                        id = 6;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 7) {
                        ThemeManager.getInstance().setItemUsed(context, "item8", themes.get(getAdapterPosition()).isSelected());
                        id = 7;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 8) {
                        ThemeManager.getInstance().setItemUsed(context, "item9", themes.get(getAdapterPosition()).isSelected());
                        id = 8;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 9) {
                        ThemeManager.getInstance().setItemUsed(context, "item10", themes.get(getAdapterPosition()).isSelected());
                        id = 9;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 10) {
                        ThemeManager.getInstance().setItemUsed(context, "item11", themes.get(getAdapterPosition()).isSelected());
                        id = 10;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 11) {
                        ThemeManager.getInstance().setItemUsed(context, "item12", themes.get(getAdapterPosition()).isSelected());
                        id = 11;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 12) {
                        ThemeManager.getInstance().setItemUsed(context, "item13", themes.get(getAdapterPosition()).isSelected());
                        id = 12;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 13) {
                        ThemeManager.getInstance().setItemUsed(context, "item14", themes.get(getAdapterPosition()).isSelected());
                        id = 13;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 14) {
                        ThemeManager.getInstance().setItemUsed(context, "item15", themes.get(getAdapterPosition()).isSelected());
                        id = 14;
                        theme = themes.get(id).getName();
                    } else if (getAdapterPosition() == 15) {
                        ThemeManager.getInstance().setItemUsed(context, "item16", themes.get(getAdapterPosition()).isSelected());
                        id = 15;
                        theme = themes.get(id).getName();
                    } else {
                        theme = "";
                    }
                    // Deselects, and persists false for, every entry whose name differs from the
                    // chosen one. Example: choosing position 2 writes item3 true above, then
                    // writes item1, item2, item4 and onward false. An entry that shares the chosen
                    // name is left as it was.
                    for (int i = 0; i < themes.size(); i++) {
                        if (!themes.get(i).getName().equals(theme)) {
                            ThemeManager.getInstance().setItemUsed(context, "item" + (i + 1), false);
                            themes.get(i).setSelected(false);
                        }
                    }
                    // Rebinds every row so the button image and the answer animation move from the
                    // old selection to the new one.
                    notifyDataSetChanged();
                }
            } else {
                // Passes the row position to the listener captured when this holder was created.
                listener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Keeps a reference to the given list, not a copy. The animation is fetched once here and
     * reused for all rows.
     */
    public ThemesAdapter(Context context, List<ThemesBean> themes) {
        this.context = context;
        this.themes = themes;
        animation = CallManager.getInstance().getAnimation();
    }

    /**
     * Affects only holders created after this call.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Inflates the row layout without attaching it, because RecyclerView adds the view itself, and
     * wires in the current listener.
     */
    public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_img_item, parent, false);

        return new ThemeViewHolder(view, itemClickListener);
    }

    /**
     * Every visual property is set on each bind, because holders are recycled across positions and
     * would otherwise show another row's state.
     */
    public void bindViewHolder(ThemeViewHolder holder, final int position) {
        // The selected row runs the answer animation and the others clear it, which stops an
        // animation left on a recycled holder.
        if (themes.get(position).isSelected()) {
            if (animation != null) {
                holder.answerButton.startAnimation(animation);
            }
        } else {
            if (animation != null) {
                holder.answerButton.clearAnimation();
            }
        }


        holder.background.setBackground(new BitmapDrawable(themes.get(position).getPreview()));
        holder.itemName.setText(themes.get(position).getName());
        holder.avatar.setImageBitmap(themes.get(position).getIcon());
        // Author and category fill the caller name and caller number views of the row.
        holder.callerName.setText(themes.get(position).getAuthor());
        holder.callerNumber.setText(themes.get(position).getCategory());
        // Both branches are needed so that a recycled row resets to the right button image.
        if (themes.get(position).isSelected()) {
            holder.useButton.setBackgroundResource(R.mipmap.ic_button_chosen);
        } else {
            holder.useButton.setBackgroundResource(R.mipmap.ic_button_download_finished);
        }
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * These are the entry points RecyclerView calls; they cast to, and delegate to, the typed
     * create and bind methods above.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ThemeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeViewHolder(parent, viewType);
    }

}
