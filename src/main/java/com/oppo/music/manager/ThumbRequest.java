/*
 * Resolves a local thumbnail path for each given PlaylistItem with
 * PlayServiceUtils.getTrackThumbPath() when execute() runs. It stores the results for
 * getThumbPath() to return once the request is back.
 */
package com.oppo.music.manager;

import com.oppo.music.media.PlaylistItem;
import com.oppo.music.utils.MyLog;
import com.oppo.music.utils.PlayServiceUtils;

import java.util.HashMap;
import java.util.Map;

public class ThumbRequest extends Request {
    private static final String TAG = "ThumbRequest";
    /**
     * Keyed by PlaylistItem; equal items collapse into one entry holding the last path looked up.
     */
    private Map<PlaylistItem, String> mThumbPaths = new HashMap<PlaylistItem, String>();
    private PlaylistItem[] mItems;
    
    public ThumbRequest(PlaylistItem[] items) {
        mItems = items;
    }
    
    /**
     * 请求完成后，这个函数可以获取缩略图的本地化路径
     * 
     * @return
     */
    public Map<PlaylistItem, String> getThumbPath() {
        return mThumbPaths;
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
        MyLog.v(TAG, "ThumbRequest, mItems=" + mItems);
        // With a null array nothing is looked up and the returned map stays empty.
        if(mItems != null) {
            MyLog.v(TAG, "ThumbRequest, mItems.length=" + mItems.length);
            for(PlaylistItem item : mItems) {
                String thumbPath = PlayServiceUtils.getTrackThumbPath(item);
                mThumbPaths.put(item, thumbPath);
            }
        }
    }
}
