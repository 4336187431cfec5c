/*
 * Describes one theme: its name, description, author, category and url, enabled and selected
 * flags, and preview and icon bitmaps. It implements Parcelable so it can travel in Intents and
 * Bundles. writeToParcel and the Parcel constructor must handle the fields in the same order. The
 * enabled flag has a setter but no getter.
 */
package com.custom.phonecall.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ThemesBean implements Parcelable {
    private String name;
    private boolean enabled;
    private boolean selected;
    private String description;
    private Bitmap preview;
    private String author;
    private String category;
    private Bitmap icon;
    private String url;

    /**
     * No-argument constructor for building a theme field by field through the setters.
     */
    public ThemesBean() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch would put values
     * into the wrong fields. Booleans come back from single bytes, where any nonzero value means
     * true.
     */
    protected ThemesBean(Parcel in) {
        name = in.readString();
        enabled = in.readByte() != 0;
        selected = in.readByte() != 0;
        description = in.readString();
        // A null bitmap written with writeParcelable reads back as null here.
        preview = in.readParcelable(Bitmap.class.getClassLoader());
        author = in.readString();
        category = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        url = in.readString();
    }

    /**
     * The Parcelable framework looks up this static field by the name CREATOR to rebuild
     * instances.
     */
    public static final Creator<ThemesBean> CREATOR = new Creator<ThemesBean>() {
        @Override
        public ThemesBean createFromParcel(Parcel in) {
            return new ThemesBean(in);
        }

        @Override
        public ThemesBean[] newArray(int size) {
            return new ThemesBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setPreview(Bitmap preview) {
        this.preview = preview;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getDescription() {
        return description;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Bitmap getPreview() {
        return preview;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthor() {
        return author;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Writes in the same order the Parcel constructor reads; a new field must be added at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(description);
        dest.writeParcelable(preview, flags);
        dest.writeString(author);
        dest.writeString(category);
        dest.writeParcelable(icon, flags);
        dest.writeString(url);
    }
}
