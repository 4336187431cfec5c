/*
 * Lists the phone's contacts so the user can tick which of them use one theme, chosen by the
 * position extra. The ticks are saved in the "theme" preference map of contact name to theme name.
 * setupViews reads the contacts, the theme list and the position; loadData builds the list and its
 * click handler; onStart paints the theme's preview behind the list. A row's tick is drawn from
 * the saved map when bound and is flipped by its view holder on click. The activity's handler then
 * makes the same change in the map and saves it. The back button and the back key pass
 * ThemeLookActivity2 to the interstitial helper.
 */
package com.custom.phonecall.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.phonecall.MainActivity;
import com.custom.phonecall.R;
import com.custom.phonecall.ads.BannerAdLoader;
import com.custom.phonecall.ads.InterstitialAdHelper;
import com.custom.phonecall.bean.PhoneInfoBean;
import com.custom.phonecall.bean.ThemesBean;
import com.custom.phonecall.theme.OnItemClickListener;
import com.custom.phonecall.themes.ThemeManager;
import com.custom.phonecall.util.PreferenceHelper;
import com.custom.phonecall.view.load.ThemeLookActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactActivity extends MainActivity implements View.OnClickListener  {

    private ImageButton backButton;


    /**
     * Filled by loadContacts and handed by reference to ContactAdapter, so a list position means
     * the same contact in both.
     */
    private List<PhoneInfoBean> contacts = new ArrayList<>();
    private LinearLayout backgroundLayout;
    private RecyclerView contactList;
    private ContactAdapter contactAdapter;



    private final String innerKey = "SelectContactInner";
    private BannerAdLoader bannerAd = null;

    private final String interstitialAdKey = "SelectContactInt";
    private InterstitialAdHelper interstitialAd = null;
    private Intent intent;
    private List<ThemesBean> themes = new ArrayList<>();
    /**
     * Index into themes of the theme being assigned. -1 means no position extra was given, and
     * then onStart paints no background.
     */
    private int selectedPosition = -1;
    /**
     * Working copy of the saved map; the click handler and bindItemView both reload it from
     * preferences before using it.
     */
    private Map<String, String> selectedThemes = new HashMap<>();


    @Override
    public void setupViews() {
        super.setupViews();
        loadContacts();
        themes = ThemeManager.getInstance().getThemes();
        intent = getIntent();
        // A missing extra yields -1, the field's default, so the field changes only when a
        // position was passed.
        if (intent != null) {
            if (intent.getIntExtra("position", -1) != -1) {
                selectedPosition = intent.getIntExtra("position", -1);
            }
        }

    }

    @Override
    public void loadData() {
        super.loadData();
        setContentView(R.layout.activity_select_contact);
        initAds();
        backButton = (ImageButton) findViewById(R.id.select_contact_back);
        backgroundLayout = (LinearLayout) findViewById(R.id.select_contact_bg);
        contactList = (RecyclerView) findViewById(R.id.select_contact_recyclerView);
        contactList.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new ContactAdapter(this, contacts);
        contactList.setAdapter(contactAdapter);
        backButton.setOnClickListener(this);
        contactAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map<String, String> map = PreferenceHelper.getMap(SelectContactActivity.this, "theme");
                if (map != null) {
                    // The map is read twice; this second read becomes the working copy that is
                    // edited and saved.
                    selectedThemes = PreferenceHelper.getMap(SelectContactActivity.this, "theme");
                    if (!selectedThemes.isEmpty()) {
                        for (Map.Entry<String, String> entry : selectedThemes.entrySet()) {
                            // Contacts are keyed by display name, so rows sharing a name share one
                            // entry. Example with current theme T1: map {A=T1}, clicking A removes
                            // it; map {A=T2}, clicking A falls through and the put below makes it
                            // A=T1.
                            if (contacts.get(position).getName().equals(entry.getKey())
                                    && entry.getValue().equals(themes.get(selectedPosition).getName())) {
                                // Unticking: a contact already mapped to the current theme is
                                // dropped from the map, and the map is saved without it.
                                selectedThemes.remove(entry.getKey());
                                PreferenceHelper.putMap(SelectContactActivity.this, "theme", selectedThemes);
                                // Returning right after the remove means the loop never moves on
                                // over the changed map.
                                return;
                            }
                            System.out.println("key:" + entry.getKey() + ";value:" +entry.getValue());


                        }
                    }
                }
                // Ticking: the contact is stored with the current theme, replacing any other theme
                // it had, and the map is saved once.
                selectedThemes.put(contacts.get(position).getName(), themes.get(selectedPosition).getName());
                PreferenceHelper.putMap(SelectContactActivity.this, "theme", selectedThemes);
            }
        });


    }

    protected void initAds() {
        interstitialAd = new InterstitialAdHelper(this, interstitialAdKey, true);
    }


    /**
     * Queries the phone-number rows, one row per stored number, so a contact with two numbers is
     * listed twice. Each row's id, number, display name and the DATA15 blob become a PhoneInfoBean
     * appended to contacts. A null cursor or one with no rows returns contacts unchanged, and any
     * cursor is closed first.
     */
    public List<PhoneInfoBean> loadContacts() {
        // A null projection, selection and sort order fetch every column of every row in the
        // provider's default order.
        Cursor cursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return contacts;
        }
        Bitmap photo = null;
        String contactId = "";
        String phoneNo = "";
        String contactName = "";
        if (cursor.moveToFirst()) {
            do {
                PhoneInfoBean phoneInfoBean = new PhoneInfoBean();
                // Reset for each row so one contact's picture does not carry over to the next.
                photo = null;
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // A null blob leaves photo null; the row is added either way.
                byte[] contactIcon = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA15));

                if (contactIcon != null) {
                    photo = BitmapFactory.decodeByteArray(contactIcon, 0, contactIcon.length);
                }

                phoneInfoBean.setContactId(contactId);
                phoneInfoBean.setName(contactName);
                phoneInfoBean.setPhoneNumber(phoneNo);
                phoneInfoBean.setPhoneIcon(photo);
                // Appends to the field, so calling this again adds every row a second time.
                contacts.add(phoneInfoBean);
            } while (cursor.moveToNext());

            cursor.close();

        }

        return contacts;
    }


    /**
     * Row adapter over the activity's contact list. When binding, it reads selectedThemes, themes
     * and selectedPosition from the enclosing activity.
     */
    class ContactAdapter extends RecyclerView.Adapter{
        private Context context;
        private List<PhoneInfoBean> contacts = new ArrayList<>();
        private OnItemClickListener clickListener;


        public ContactAdapter(Context context, List<PhoneInfoBean> contacts){
            this.context = context;
            this.contacts = contacts;
        }

        /**
         * viewType is not used when inflating.
         */
        public ContactViewHolder createItemView(ViewGroup parent, int viewType){
            // attachToRoot false lets RecyclerView add the row itself while the parent still
            // supplies layout params.
            View contactItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_contact_item, parent, false);
            // Each holder keeps the listener set when it was created; loadData sets it right after
            // setAdapter, before any layout pass creates rows.
            return new ContactViewHolder(contactItemView, clickListener);
        }

        public void setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * The tick and its tag come from the saved map. The row is ticked only when an entry names
         * this contact with the current theme; otherwise it is unticked, including when the map is
         * null or empty. The tag holds the drawable id, so the holder's onClick can tell which
         * image is shown.
         */
        public void bindItemView(ContactViewHolder holder, int position){
            if (contacts.get(position).getPhoneIcon()!= null) {
                holder.avatarView.setImageBitmap(contacts.get(position).getPhoneIcon());
            }

            Map<String, String> map = PreferenceHelper.getMap(SelectContactActivity.this, "theme");
            if (map != null) {
                selectedThemes = PreferenceHelper.getMap(SelectContactActivity.this, "theme");
                if (!selectedThemes.isEmpty()) {
                    // Each non-matching entry sets the unticked image and a match breaks out, so
                    // the row ends ticked exactly when some entry matches, whatever the order.
                    // Example with theme T1 and row A, entries {B=T1, A=T1}: B unticks, then A
                    // ticks and the loop stops.
                    for (Map.Entry<String, String> entry : selectedThemes.entrySet()) {
                        if (contacts.get(position).getName().equals(entry.getKey())
                                && entry.getValue().equals(themes.get(selectedPosition).getName())) {
                            holder.selectView.setImageResource(R.mipmap.select_contacts_gou);
                            holder.selectView.setTag(R.mipmap.select_contacts_gou);
                            break;
                        } else {
                            holder.selectView.setImageResource(R.mipmap.select_contacts_gou_2);
                            holder.selectView.setTag(R.mipmap.select_contacts_gou_2);
                        }
                        System.out.println("key:" + entry.getKey() + ";value:" +entry.getValue());
                    }

                } else {
                    holder.selectView.setImageResource(R.mipmap.select_contacts_gou_2);
                    holder.selectView.setTag(R.mipmap.select_contacts_gou_2);
                }
            } else {
                holder.selectView.setImageResource(R.mipmap.select_contacts_gou_2);
                holder.selectView.setTag(R.mipmap.select_contacts_gou_2);
            }

            holder.nameView.setText(contacts.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever builds ContactViewHolder, so the cast holds.
            bindItemView((ContactViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * Row holder that flips its own tick on click before reporting the position, so the icon
         * changes without a rebind.
         */
        class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView avatarView;
            TextView nameView;
            ImageView selectView;
            private OnItemClickListener clickListener;


            public ContactViewHolder(View itemView, OnItemClickListener clickListener) {
                super(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.contact_item_avatar);
                nameView = (TextView) itemView.findViewById(R.id.contact_item_name);
                selectView = (ImageView) itemView.findViewById(R.id.contact_item_select);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                // toggle the check mark between selected and unselected
                if (selectView.getTag() != null) {
                    if ((int)selectView.getTag() == R.mipmap.select_contacts_gou_2) {
                        selectView.setImageResource(R.mipmap.select_contacts_gou);
                        selectView.setTag(R.mipmap.select_contacts_gou);
                    } else {
                        selectView.setImageResource(R.mipmap.select_contacts_gou_2);
                        selectView.setTag(R.mipmap.select_contacts_gou_2);
                    }
                }
                // The activity's handler uses this position to index contacts.
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Any other view's click does nothing.
        switch (view.getId()) {
            case R.id.select_contact_back:
                interstitialAd.showAdAndStart(ThemeLookActivity2.class, true);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the back button and skips super.onKeyDown, so the default back
        // handling is not started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            interstitialAd.showAdAndStart(ThemeLookActivity2.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so the preview background is set again each
        // time.
        if (selectedPosition != -1) {
            Bitmap bgImageBitmap = themes.get(selectedPosition).getPreview();
            backgroundLayout.setBackground(new BitmapDrawable(bgImageBitmap));
        }
    }
}
