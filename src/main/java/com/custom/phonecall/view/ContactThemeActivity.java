/*
 * Lists the contact-to-theme entries stored under the "theme" preference map and lets the user
 * delete some of them. Each map entry becomes a LabelPairBean, with the key as its value and the
 * map value as its label, and the inner ThemeAdapter shows these rows in a RecyclerView. The edit
 * button switches edit mode, which shows the check marks and recolors the set button. Tapping rows
 * adds or removes their keys in selectedNames, and the set button drops the selected entries from
 * both the list and the map, then writes the map back. Back navigation goes through the
 * interstitial helper to SettingsActivity.
 */
package com.custom.phonecall.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.phonecall.R;
import com.custom.phonecall.util.PreferenceHelper;
import com.custom.phonecall.util.ToastUtil;
import com.custom.phonecall.ads.BannerAdLoader;
import com.custom.phonecall.ads.InterstitialAdHelper;
import com.custom.phonecall.bean.LabelPairBean;
import com.custom.phonecall.theme.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactThemeActivity extends Activity implements View.OnClickListener {

    private final String innerAdTag = "ContactThemeInner";
    private BannerAdLoader bannerAd = null;

    private final String interstitialAdTag = "ContactThemeInt";
    private InterstitialAdHelper interstitialAd = null;

    private ImageButton backButton;
    private TextView setButton;
    private ImageButton editButton;
    private RecyclerView recyclerView;
    private ThemeAdapter adapter;

    /**
     * Keys map to labels; this same map is changed and saved back on deletion.
     */
    private Map<String, String> themeMap = new HashMap<>();
    /**
     * The adapter holds this same list object, so removals here appear after notifyDataSetChanged.
     */
    private List<LabelPairBean> themeList = new ArrayList<>();

    /**
     * Read by the adapter on each bind to show or hide the check marks.
     */
    private boolean editMode = false;
    /**
     * Keys of the selected rows; the remove-or-add toggle keeps each key in it at most once.
     */
    List<String> selectedNames = new ArrayList<>();

    private void initViews() {
        // With no stored map the list stays empty, and the rows follow the map's iteration order.
        if (PreferenceHelper.getMap(this, "theme") != null) {
            themeMap = PreferenceHelper.getMap(this, "theme");
            for (Map.Entry<String, String> entry : themeMap.entrySet()) {
                LabelPairBean pairBean = new LabelPairBean();
                pairBean.setValue(entry.getKey());
                pairBean.setLabel(entry.getValue());
                themeList.add(pairBean);
            }
        }
        backButton = (ImageButton) findViewById(R.id.contact_theme_back);
        setButton = (TextView) findViewById(R.id.contact_theme_set);
        editButton = (ImageButton) findViewById(R.id.contact_theme_edit);
        recyclerView = (RecyclerView) findViewById(R.id.contact_theme_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ThemeAdapter(this, themeList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Outside edit mode a toast appears, but the selection below still changes.
                if (!editMode) {
                    ToastUtil.showToast(ContactThemeActivity.this, R.string.click);
                }
                // A tap selects the row's key, or takes it out when it is already selected, as
                // its check mark turns on or off.
                if (!selectedNames.remove(themeList.get(pos).getValue())) {
                    selectedNames.add(themeList.get(pos).getValue());
                }
            }
        });
        backButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    protected void initAds() {
        interstitialAd = new InterstitialAdHelper(this, interstitialAdTag, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_theme_back:
                interstitialAd.showAdAndStart(SettingsActivity.class, true);
                break;
            case R.id.contact_theme_set:
                // The iterator's own remove is used because themeList is changed while it is
                // walked. Each matched key leaves the map, the list and selectedNames, and the map
                // is saved after each removal. Example: rows A, B, C with selected [C, A]: A
                // matches at index 1 and the selection becomes [C]; B matches nothing; C matches
                // at index 0 and the selection becomes empty. Since keys are never duplicated,
                // each row matches at most once.
                if (selectedNames.size() != 0) {
                    Iterator<LabelPairBean> iterator = themeList.iterator();
                    while (iterator.hasNext()) {
                        LabelPairBean pairBean = iterator.next();
                        for (int j = 0; j < selectedNames.size(); j++) {
                            if (pairBean.getValue().equals(selectedNames.get(j))) {
                                themeMap.remove(pairBean.getValue());
                                iterator.remove();
                                selectedNames.remove(j);
                                adapter.notifyDataSetChanged();
                                PreferenceHelper.putMap(this, "theme", themeMap);
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(this, R.string.no_data);
                }
                break;
            case R.id.contact_theme_edit:
                // Edit mode can only be switched while rows exist; the deep blue button marks it
                // on and gray marks it off.
                if (themeList.size() != 0) {
                    if (!editMode) {
                        editMode = true;
                        setButton.setBackground(getResources().getDrawable(R.drawable.round_button_deep_blue));
                    } else {
                        editMode = false;
                        setButton.setBackground(getResources().getDrawable(R.drawable.round_button_gray));
                    }
                    // Rebinding all rows shows or hides their check marks.
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, R.string.no_data);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_theme);
        initAds();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != interstitialAd) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (null != bannerAd) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Returning false skips the default back handling; leaving is left to showAdAndStart.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            interstitialAd.showAdAndStart(SettingsActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps a reference to themeList, not a copy, so items and themeList are the same list.
     */
    class ThemeAdapter extends RecyclerView.Adapter {
        private List<LabelPairBean> items = new ArrayList<LabelPairBean>();
        private Context context;
        private OnItemClickListener itemClickListener;

        public ThemeAdapter(Context context, List<LabelPairBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindHolder((ThemeViewHolder) holder, position);

        }

        /**
         * The listener is passed in when a holder is made, so a holder made before
         * setItemClickListener is called would keep a null listener.
         */
        public ThemeViewHolder createHolder(ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_contact_theme_item, parent, false);
            return new ThemeViewHolder(view, itemClickListener);
        }

        public void bindHolder(final ThemeViewHolder holder, final int position) {
            // A row is checked when its key is one of selectedNames; the loop stops at the match.
            if (editMode) {
                holder.avatarView.setVisibility(View.VISIBLE);
                // With nothing selected every row shows the empty mark. The tag records which
                // image is shown, so the holder's click can flip it.
                if (selectedNames.size() != 0) {
                    for (int j = 0; j < selectedNames.size(); j++) {
                        if (themeList.get(position).getValue().equals(selectedNames.get(j))) {
                            holder.avatarView.setImageResource(R.mipmap.edit_gou);
                            holder.avatarView.setTag(R.mipmap.edit_gou);
                            break;
                        } else {
                            holder.avatarView.setImageResource(R.mipmap.edit_gou_2);
                            holder.avatarView.setTag(R.mipmap.edit_gou_2);
                        }
                    }
                } else {
                    holder.avatarView.setImageResource(R.mipmap.edit_gou_2);
                    holder.avatarView.setTag(R.mipmap.edit_gou_2);
                }
            } else {
                // The tag from an earlier bind stays on the view while the mark is hidden.
                holder.avatarView.setVisibility(View.GONE);
            }
            // The key is the title and the stored label is the subtitle.
            holder.titleView.setText(items.get(position).getValue());
            holder.subtitleView.setText(items.get(position).getLabel());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView avatarView;
            TextView titleView;
            TextView subtitleView;

            private OnItemClickListener clickListener;

            /**
             * A whole-row tap is routed to the holder's onClick, which then calls the listener it
             * was given.
             */
            public ThemeViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                this.avatarView = (ImageView) itemView.findViewById(R.id.contact_theme_item_avatar);
                this.titleView = (TextView) itemView.findViewById(R.id.contact_theme_item_people_name);
                this.subtitleView = (TextView) itemView.findViewById(R.id.contact_theme_item_name);

                this.clickListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Toggle the check mark. The tag is only set in edit mode; without it the image
                // stays unchanged.
                if (avatarView.getTag() != null) {
                    // The tag holds a mipmap resource id as an Integer.
                    int imageId = (int) avatarView.getTag();
                    if (imageId == R.mipmap.edit_gou) {
                        avatarView.setImageResource(R.mipmap.edit_gou_2);
                        avatarView.setTag(R.mipmap.edit_gou_2);
                    } else {
                        avatarView.setImageResource(R.mipmap.edit_gou);
                        avatarView.setTag(R.mipmap.edit_gou);
                    }
                }
                // getPosition gives the row index that the activity's listener uses to index
                // themeList.
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

}
