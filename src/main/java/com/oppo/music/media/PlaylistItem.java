package com.oppo.music.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a Playlist: the type of the item and its ID. Two items are equal when both the
 * type and the ID are equal.
 */
public class PlaylistItem implements Parcelable {
    private int mType;
    private long mID;

    public PlaylistItem(int type, long id) {
        mType = type;
        mID = id;
    }

    /**
     * The read order must match writeToParcel(): the type, then the ID.
     */
    public PlaylistItem(Parcel src) {
        mType = src.readInt();
        mID = src.readLong();
    }

    public int getType() {
        return mType;
    }

    public long getID() {
        return mID;
    }

    /**
     * Used for debugging; Playlist.dumpInfo() joins the text of its items.
     */
    public String dumpInfo() {
        StringBuilder buffer = new StringBuilder();

        buffer.append(String.format("mType = %s\n", mType));
        buffer.append(String.format("mID = %s\n", mID));

        return buffer.toString();
    }

    @Override
    public boolean equals(Object object) {
        boolean equals = false;

        if (object != null && object instanceof PlaylistItem) {
            PlaylistItem item = (PlaylistItem) object;
            equals = (item.mType == mType && item.mID == mID);
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return 31 * mType + (int) (mID ^ (mID >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeLong(mID);
    }

    public static final Creator<PlaylistItem> CREATOR = new Creator<PlaylistItem>() {
        @Override
        public PlaylistItem createFromParcel(Parcel source) {
            return new PlaylistItem(source);
        }

        @Override
        public PlaylistItem[] newArray(int size) {
            return new PlaylistItem[size];
        }
    };
}
