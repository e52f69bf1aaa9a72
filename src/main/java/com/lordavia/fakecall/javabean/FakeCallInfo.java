/*
 * Carries everything the fake call screen needs, as a plain bean that can travel in an Intent as a
 * Parcelable extra. That includes the caller's name and number, the avatar source, and the
 * ringtone and vibration settings. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must always change together. The avatar can come from a
 * custom file path or from a contact id. The ringtone and vibration each have an on/off flag
 * beside their own setting.
 */
package com.lordavia.fakecall.javabean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模拟来电的信息, passed to the call screen as the extra "fakeinfo_info".
 */
public class FakeCallInfo implements Parcelable {
    private String name;
    private String number;
    private boolean customAvatar;
    private String avatarPath;
    private String contactId;
    private boolean ringtoneEnabled;
    private String ringtonePath;
    private boolean vibrateEnabled;
    /**
     * 0 ring, 1 short, 2 long, 3 double.
     */
    private int vibrateMode;

    public FakeCallInfo() {
    }

    /**
     * Rebuilds an instance from a parcel. Each read must line up with the write at the same
     * position in writeToParcel, or every later field gets the wrong bytes.
     */
    protected FakeCallInfo(Parcel in) {
        name = in.readString();
        number = in.readString();
        // A boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        customAvatar = in.readByte() != 0;
        avatarPath = in.readString();
        contactId = in.readString();
        ringtoneEnabled = in.readByte() != 0;
        ringtonePath = in.readString();
        vibrateEnabled = in.readByte() != 0;
        vibrateMode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        dest.writeByte((byte) (customAvatar ? 1 : 0));
        dest.writeString(avatarPath);
        dest.writeString(contactId);
        dest.writeByte((byte) (ringtoneEnabled ? 1 : 0));
        dest.writeString(ringtonePath);
        dest.writeByte((byte) (vibrateEnabled ? 1 : 0));
        // This is the last field written. A new field must be appended after it here and read at
        // the same point in the constructor.
        dest.writeInt(vibrateMode);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this so an Intent extra can be rebuilt as a FakeCallInfo; newArray supplies
     * typed arrays.
     */
    public static final Creator<FakeCallInfo> CREATOR = new Creator<FakeCallInfo>() {
        @Override
        public FakeCallInfo createFromParcel(Parcel in) {
            return new FakeCallInfo(in);
        }

        @Override
        public FakeCallInfo[] newArray(int size) {
            return new FakeCallInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isCustomAvatar() {
        return customAvatar;
    }

    public void setCustomAvatar(boolean customAvatar) {
        this.customAvatar = customAvatar;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public boolean isRingtoneEnabled() {
        return ringtoneEnabled;
    }

    public void setRingtoneEnabled(boolean ringtoneEnabled) {
        this.ringtoneEnabled = ringtoneEnabled;
    }

    public String getRingtonePath() {
        return ringtonePath;
    }

    public void setRingtonePath(String ringtonePath) {
        this.ringtonePath = ringtonePath;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public int getVibrateMode() {
        return vibrateMode;
    }

    public void setVibrateMode(int vibrateMode) {
        this.vibrateMode = vibrateMode;
    }
}
