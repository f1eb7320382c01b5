/*
 * Resolves a local lyric path for each given PlaylistItem with PlayServiceUtils.getLyricPath()
 * when execute() runs. It keeps the results in a map that the caller reads through getLyricPath()
 * once the request comes back.
 */
package com.oppo.music.manager;

import com.oppo.music.media.PlaylistItem;
import com.oppo.music.utils.PlayServiceUtils;

import java.util.HashMap;
import java.util.Map;

public class LyricRequest extends Request {
    /**
     * Keyed by PlaylistItem, so items that are equal share one entry and the last lookup wins.
     */
    private Map<PlaylistItem, String> mLyricPaths = new HashMap<PlaylistItem, String>();
    private PlaylistItem[] mItems;
    
    public LyricRequest(PlaylistItem[] items) {
        mItems = items;
    }
    
    /**
     * 请求完成后，这个函数可以获取歌词的本地化路径
     * 
     * @return
     */
    public Map<PlaylistItem, String> getLyricPath() {
        return mLyricPaths;
    }
    
    /**
     * 获取请求中的PlaylistItem
     * 
     * @return
     */
    public PlaylistItem[] getPlaylistItem() {
        return mItems;
    }

    @Override
    public void execute() {
        // A null array leaves the map empty.
        if(mItems != null) {
            for(PlaylistItem item : mItems) {
                String lyricPath = PlayServiceUtils.getLyricPath(item);
                mLyricPaths.put(item, lyricPath);
            }
        }
    }
}
