/*
 * Holds names and limits for on-device music storage. These are the thumbnail cache folder, the
 * artist thumbnail prefix, the app data folder, a network cache with image and lyric subfolders,
 * its size cap, the downloads folder and the lyric suffix.
 */
package com.oppo.music.utils;

/**
 * BAIDU_CACHE_SIZE is computed in int as 50*1024*1024 = 52,428,800, within int range, then widened
 * to long.
 */
public class OnlineUtils {

    private static final String TAG = "OnlineUtils";

    /** 本地缓存目录名称 */
    public static final String LOCAL_CACHE_DIR_NAME = ".audiothumbs";
    /** 缓存艺术家缩略图前统一前缀 */
    public static final String LOCAL_CACHE_ARTIST_PREFIX = "thumb_AR_";

    /** 本地音乐数据保存目录名称 */
    public static final String MUSIC_DATA_DIR_NAME = "Android/data/com.oppo.music";
    /** 网络缓存目录名称 */
    public static final String BAIDU_CACHE_DIR_NAME = ".baidu_cache";
    /** 网络缓存图片目录名称 */
    public static final String BAIDU_CACHE_IMAGE_DIR_NAME = "image";
    /** 网络缓存歌词目录名称 */
    public static final String BAIDU_CACHE_LYRIC_DIR_NAME = "lyric";

    /** 当前网络缓存大小 50 mb */
    public static final long BAIDU_CACHE_SIZE = 50 * 1024 * 1024;

    /** 本地下载歌曲目录名 */
    public static final String MUSIC_DOWNLOAD_DIR_NAME = "Downloads";

    /** 歌词文件后缀名 */
    public static final String BAIDU_CACHE_LYRIC_SUFFIX_NAME = ".lrc";

}
