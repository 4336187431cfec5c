/*
 * Holds one contact's id, display name, phone number and icon bitmap, each filled in through a
 * setter. The phone number has a setter but no getter, so it can be read back only through
 * toString.
 */
package com.custom.phonecall.bean;

import android.graphics.Bitmap;

public class PhoneInfoBean {
    private String contactId;
    private String name;
    /**
     * The number used for the call.
     */
    private String phoneNumber;       //通话号码
    /**
     * The contact's picture.
     */
    private Bitmap phoneIcon;      //电话图片

    public String getContactId() {
        return contactId;
    }

    public void setPhoneIcon(Bitmap phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getPhoneIcon() {
        return phoneIcon;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Prints contactId under the label "id" and phoneNumber under "phoneNum"; null fields print as
     * null, and the bitmap prints through its own toString.
     */
    @Override
    public String toString() {
        return "PhoneInfoBean{" +
                "id='" + contactId + '\'' +
                ", name='" + name + '\'' +
                ", phoneNum='" + phoneNumber + '\'' +
                ", phoneIcon=" + phoneIcon +
                '}';
    }
}
