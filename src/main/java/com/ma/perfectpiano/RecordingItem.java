/*
 * Carries one saved recording's database id, display name, file path and length between screens by
 * writing its four fields to a Parcel and reading them back.
 */
package com.ma.perfectpiano;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of saved_recordings. PlaybackFragment receives it in its arguments under
 * "recording_item". The length is in milliseconds.
 */
public class RecordingItem implements Parcelable {

    public int id;
    public String name;
    public String filePath;
    public long length;

    public RecordingItem(int id, String name, String filePath, long length) {
        this.id = id;
        this.name = name;
        this.filePath = filePath;
        this.length = length;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (int, string, string, long);
     * changing one side without the other shifts every later field.
     */
    public RecordingItem(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readLong());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLength() {
        return length;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeLong(length);
    }

    /**
     * Parcelable requires this so the item can be rebuilt when read back from a Bundle, such as
     * PlaybackFragment's arguments.
     */
    public static final Creator<RecordingItem> CREATOR = new Creator<RecordingItem>() {
        @Override
        public RecordingItem createFromParcel(Parcel in) {
            return new RecordingItem(in);
        }

        @Override
        public RecordingItem[] newArray(int size) {
            return new RecordingItem[size];
        }
    };
}
