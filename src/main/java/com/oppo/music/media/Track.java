/*
 * Mutable holder for one track's file, lyric and thumbnail paths and URLs, names, IDs, bitrate,
 * and start and end positions, implementing TrackInterface with plain getters and setters. It
 * crosses process boundaries as a Parcelable whose constructor must read fields in exactly the
 * order writeToParcel() writes them. Its identity for equals() and hashCode() is the track ID
 * alone. dumpInfo(), also used by toString(), renders fields as text for debugging.
 */
package com.oppo.music.media;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class Track implements TrackInterface, Parcelable {
    private static final String TAG = "Track";
    
    protected Context mContext = null;
    protected String mAbsolutePath = null;
    protected String mLyricPath = null;
    protected String mTrackThumbPath = null;
    protected String mTrackName = null;
    protected String mAlbumName = null;
    protected String mArtistName = null;
    /**
     * IDs start at UNKNOWN_ID until set; since equality uses only mTrackID, two tracks never given
     * an ID compare equal.
     */
    protected long mTrackID = UNKNOWN_ID;
    protected long mAlbumID = UNKNOWN_ID;
    protected long mArtistID = UNKNOWN_ID;
    /**
     * Positions default to 0, so getDuration() is 0 until both are set.
     */
    protected long mStartPos = 0;
    protected long mEndPos = 0;
    protected String mTrackThumbUrl = null;
    protected String mLyricUrl = null;
    protected String mBitrate = null;
    
    /**
     * Value 0 marks an ID that has not been set.
     */
    public static final int UNKNOWN_ID = 0;
    

    public Track() {

    }
    
    /**
     * Reads five longs then eight strings, mirroring writeToParcel(). Adding a field means
     * changing both methods in the same order, or every later field is read shifted.
     */
    public Track(Parcel src) {
        mTrackID = src.readLong();
        mAlbumID = src.readLong();
        mArtistID = src.readLong();
        mStartPos = src.readLong();
        mEndPos = src.readLong();
        mAbsolutePath = src.readString();
        mLyricPath = src.readString();
        mTrackThumbPath = src.readString();
        mTrackName = src.readString();
        mAlbumName = src.readString();
        mArtistName = src.readString();
        mTrackThumbUrl = src.readString();
        mLyricUrl = src.readString();
    }
    
    public void setAbsolutePath(String path) {
        mAbsolutePath = path;
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }
    
    
    public void setLyricPath(String lyricPath) {
        mLyricPath = lyricPath;
    }

    public String getLyricPath() {
        return mLyricPath;
    }
    
    
    public void setTrackThumbPath(String trackThumbPath) {
        mTrackThumbPath = trackThumbPath;
    }

    public String getTrackThumbPath() {
        return mTrackThumbPath;
    }
    
    public void setTrackName(String name) {
        mTrackName = name;
    }

    public String getTrackName() {
        return mTrackName;
    }
    
    public void setAlbumName(String name) {
        mAlbumName = name;
    }

    public String getAlbumName() {
        return mAlbumName;
    }
    
    public void setArtistName(String name) {
        mArtistName = name;
    }

    public String getArtistName() {
        return mArtistName;
    }
    
    
    public void setTrackID(long id) {
        mTrackID = id;
    }

    public long getTrackID() {
        return mTrackID;
    }
    
    public void setAlbumID(long id) {
        mAlbumID = id;
    }

    public long getAlbumID() {
        return mAlbumID;
    }
    
    public void setArtistID(long id) {
        mArtistID = id;
    }

    public long getArtistID() {
        return mArtistID;
    }

    @Override
    public void setBitrate(String bitrate) {
        mBitrate = bitrate;
    }

    @Override
    public String getBitrate() {
        return mBitrate;
    }
    
    
    public void setStartPos(long pos) {
        mStartPos = pos;
    }

    public long getStartPos() {
        return mStartPos;
    }
    
    public void setEndPos(long pos) {
        mEndPos = pos;
    }

    public long getEndPos() {
        return mEndPos;
    }

    /**
     * End minus start with no check: start 1000 and end 61000 give 60000, and an end before the
     * start gives a negative duration.
     */
    public long getDuration() {
        return (mEndPos - mStartPos);
    }
    
    
    @Override
    public void setTrackThumbUrl(String url) {
        mTrackThumbUrl = url;
    }

    @Override
    public String getTrackThumbUrl() {
        return mTrackThumbUrl;
    }

    @Override
    public void setLyricUrl(String url) {
        mLyricUrl = url;
    }

    @Override
    public String getLyricUrl() {
        return mLyricUrl;
    }
    
    /**
     * 主要用于调试，可以将这个歌曲的信息dump到一个字符串buffer中方便查阅
     * 
     * @return 保存有歌曲信息的字符串
     */
    public String dumpInfo() {
        StringBuilder buffer = new StringBuilder();

        // Each field goes on its own line ending in a newline, so several dumps can be
        // concatenated and still read line by line.
        buffer.append(String.format("mAbsolutePath = %s\n", mAbsolutePath));
        buffer.append(String.format("mLyricPath = %s\n", mLyricPath));
        buffer.append(String.format("mTrackThumbPath = %s\n", mTrackThumbPath));
        buffer.append(String.format("mTrackName = %s\n", mTrackName));
        buffer.append(String.format("mAlbumName = %s\n", mAlbumName));
        buffer.append(String.format("mArtistName = %s\n", mArtistName));
        buffer.append(String.format("mTrackID = %s\n", mTrackID));
        buffer.append(String.format("mAlbumID = %s\n", mAlbumID));
        buffer.append(String.format("mArtistID = %s\n", mArtistID));
        buffer.append(String.format("mStartPos = %s\n", mStartPos));
        buffer.append(String.format("mEndPos = %s\n", mEndPos));
        buffer.append(String.format("mTrackThumbUrl = %s\n", mTrackThumbUrl));
        buffer.append(String.format("mLyricUrl = %s\n", mLyricUrl));

        return buffer.toString();
    }
    
    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        
        if (object != null && object instanceof Track) {
            Track track = (Track) object;
            // Only the track ID is compared, so names, paths and positions may differ between
            // equal tracks, and a subclass instance can equal a plain Track.
            equals = (track.mTrackID == mTrackID);
        }
        
        return equals;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, the same mix as Long.hashCode, and uses only
        // mTrackID so equal tracks hash alike; for example, ID 0x100000001 gives 1 ^ 1 = 0.
        return (int) (mTrackID ^ (mTrackID >>> 32));
    }
    
    @Override
    public String toString() {
        return dumpInfo();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: IDs and positions as longs
        // first, then the strings.
        dest.writeLong(mTrackID);
        dest.writeLong(mAlbumID);
        dest.writeLong(mArtistID);
        dest.writeLong(mStartPos);
        dest.writeLong(mEndPos);
        dest.writeString(mAbsolutePath);
        dest.writeString(mLyricPath);
        dest.writeString(mTrackThumbPath);
        dest.writeString(mTrackName);
        dest.writeString(mAlbumName);
        dest.writeString(mArtistName);
        dest.writeString(mTrackThumbUrl);
        dest.writeString(mLyricUrl);
    }
    
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the fields
            // writeToParcel() produced.
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
