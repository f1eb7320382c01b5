/*
 * Holds an ordered, mutable list of PlaylistItem objects that can travel in a Parcel and be turned
 * into a compact string. playlistToReverseHex() writes each non-null item as its type and its ID
 * in reverse hex, joined by a comma and ended by a semicolon. reverseHexToPlaylist() splits that
 * string back into new items built from type and ID only. Index-based getters and removal check
 * bounds and log instead of throwing, and equals() compares items in order.
 */
package com.oppo.music.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.oppo.music.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class Playlist implements Parcelable {
    private static final String TAG = "Playlist";
    private List<PlaylistItem> mPlaylist = null;
    /**
     * 多个PlaylistItem之间的分割符
     */
    private static final String LIST_REVERSE_HEX_SPLIT = ";";
    /**
     * 一个PlaylistItem内不同字段之间的分隔符
     */
    private static final String ITEM_REVERSE_HEX_SPLIT = ",";
    
    public Playlist() {
        mPlaylist = new ArrayList<PlaylistItem>();
    }
    
    /**
     * Reads the typed list that writeToParcel() wrote, using PlaylistItem.CREATOR for each
     * element.
     */
    public Playlist(Parcel src) {
        mPlaylist = src.createTypedArrayList(PlaylistItem.CREATOR);
    }
    
    public void addPlaylistItem(PlaylistItem item) {
        mPlaylist.add(item);
    }
    
    /**
     * List.add throws IndexOutOfBoundsException unless 0 <= location <= size().
     */
    public void addPlaylistItem(int location, PlaylistItem item) {
        mPlaylist.add(location, item);
    }

    /**
     * Returns false both for an out-of-range index and when the slot held a null item, though the
     * null is still removed.
     */
    public boolean removePlaylistItem(int location) {
        PlaylistItem item = null;

        if (location >= 0 && location < mPlaylist.size()) {
            item = mPlaylist.remove(location);
        } else {
            MyLog.e(TAG, "removePlaylistItem() location is out of bound.");
        }
        
        return item != null;
    }
    
    public void clear() {
        mPlaylist.clear();
    }
    
    public PlaylistItem[] getPlaylistItems() {
        // Returns a new array, but its elements are the same item objects held by the list.
        PlaylistItem[] itemArray = new PlaylistItem[size()];
        for (int i = 0; i < size(); ++i) {
            itemArray[i] = mPlaylist.get(i);
        }
        return itemArray;
    }
    
    /**
     * 获取当前播放列表中所有歌曲的歌曲ID
     *
     * @return
     */
    public long[] getItemIDs() {
        long[] ids = new long[size()];
            
        for (int i = 0; i < size(); ++i) {
            ids[i] = mPlaylist.get(i).getID();
        }
            
        return ids;
    }
    
    /**
     * 获取当前播放列表的大小
     * 
     * @return
     */
    public int size() {
        return mPlaylist.size();
    }
    
    /**
     * 根据索引值，获取列表中对应的PlaylistItem
     * 
     * @param index 索引值
     * @return PlaylistItem对象
     */
    public PlaylistItem getPlaylistItem(int index) {
        PlaylistItem item = null;
        // Out-of-range indexes return null after a warning; equals() relies on this null.
        if (index >= 0 && index < mPlaylist.size()) {
            item = mPlaylist.get(index);
        } else {
            MyLog.w(TAG,
                    String.format("getPlaylistItem() index is out of bound. index=%s, size=%s", index,
                            size()));
        }

        return item;
    }
    
    /**
     * 导出Playlist的数据结构，便于调试使用
     * 
     * @return
     */
    public String dumpInfo() {
        StringBuilder buffer = new StringBuilder();
        
        int listSize = mPlaylist.size();
        for (int i = 0; i < listSize; ++i) {
            buffer.append(mPlaylist.get(i).dumpInfo());
        }
        
        return buffer.toString();
    }

    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        
        if (object != null && object instanceof Playlist) {
            Playlist list = (Playlist) object;
            // Lists of different sizes are never equal. Same-size lists are compared from the last
            // index down, and i reaches -1 only if every pair matched; for example, two items with
            // a mismatch at index 0 leave i at 0.
            if (list.size() == size()) {
                int i;
                if (size() != 0) {
                    for (i = size() - 1; i >= 0; --i) {
                        PlaylistItem item = list.getPlaylistItem(i);
                        if (item == null
                                || !item.equals(mPlaylist.get(i))) {
                            break;
                        }
                    }
                    equals = (i == -1);
                } else {
                    equals = true;
                }
            }
        }

        return equals;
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
        dest.writeTypedList(mPlaylist);
    }
    
    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel source) {
            return new Playlist(source);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
    
    private static final char[] HEX_DIGITS = new char[] {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F'
    };
    /**
     * long转hex后，最高位是股最小位，故叫“倒排Hex”
     *  
     * @param value long值
     * @return 倒排Hex字符串
     */
    private static String longToReverseHex(long value) {
        String hex;
        // Emits nibbles lowest first: 419 (0x1A3) gives '3', 'A', '1', i.e. "3A1". Zero and
        // negative values all become "0".
        if (value > 0) {
            StringBuilder builder = new StringBuilder();
            while (value > 0) {
                int b = (int) (0xF & value);
                value >>= 4;
                builder.append(HEX_DIGITS[b]);
            }
            
            hex = builder.toString();
        } else {
            hex = "0";
        }

        return hex;
    }
    
    private static long reverseHexToLong(String reverseHex) {
        long value = 0;
        
        if (reverseHex != null) {
            // Reads from the last character back, shifting left four bits before each digit: "3A1"
            // gives 1, then 1*16+10=26, then 26*16+3=419. Only 0-9 and upper-case A-F are
            // accepted; any other character ends parsing, and null yields 0.
            for (int i = reverseHex.length() - 1; i >= 0; --i) {
                value <<= 4;

                char digit = reverseHex.charAt(i);
                if (digit >= '0' && digit <= '9') {
                    value += digit - '0';
                } else if (digit >= 'A' && digit <= 'F') {
                    value += digit + 10 - 'A';
                } else {
                    break;
                }
            }
        }

        return value;
    }
    
    /**
     * 将一个播放列表转换成一个倒排Hex字符串
     * 
     * @param list 传递进来的播放列表
     * @return 倒排Hex字符串
     */
    public static String playlistToReverseHex(Playlist list) {
        String hex = null;
        
        // A null or empty list returns null rather than an empty string. Null items are skipped,
        // so type 1 with ID 419 encodes as "1,3A1;".
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            PlaylistItem[] items = list.getPlaylistItems();
            for (PlaylistItem item : items) {
                if (item != null) {
                    builder.append(longToReverseHex(item.getType()));
                    builder.append(ITEM_REVERSE_HEX_SPLIT);
                    builder.append(longToReverseHex(item.getID()));
                    builder.append(LIST_REVERSE_HEX_SPLIT);
                }
            }
            
            hex = builder.toString();
        }
        
        return hex;
    }

    /**
     * 根据倒排Hex字符串，还原出对应的播放列表数据结构
     * 
     * @param hex 倒排Hex字符串
     * @return 播放列表
     */
    public static Playlist reverseHexToPlaylist(String hex) {
        Playlist list = null;
        
        if (hex != null) {
            // split() drops the trailing empty piece left by the final semicolon. An empty string
            // still yields an empty, non-null Playlist; only null input gives null.
            String[] itemStrs = hex.split(LIST_REVERSE_HEX_SPLIT);
            if (itemStrs != null && itemStrs.length > 0) {
                list = new Playlist();
                
                for (String itemStr : itemStrs) {
                    if (itemStr != null) {
                        String[] fields = itemStr.split(ITEM_REVERSE_HEX_SPLIT);
                        // Pieces with fewer than two fields are skipped; extra fields are ignored,
                        // and the type is narrowed to int.
                        if (fields != null && fields.length >= 2) {
                            int type = (int) reverseHexToLong(fields[0]);
                            long id = reverseHexToLong(fields[1]);
                            PlaylistItem item = new PlaylistItem(type, id);
                            list.addPlaylistItem(item);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Shallow copy: the new list is independent, but it holds the same PlaylistItem objects.
     */
    public Playlist copy() {
        Playlist playlist = new Playlist();
        if(mPlaylist != null) {
            for(int i=0; i<mPlaylist.size(); i++) {
                playlist.addPlaylistItem(mPlaylist.get(i));
            }
        }
        return playlist;
    }
}
