/*
 * Defines the contract for a content provider under the authority "oppomedia". It gives the table
 * names, content URIs, MIME types and column names for audio thumbnails, playlist-to-audio
 * mappings, downloads and a cache of online tracks. It also has two plain holder objects for
 * thumbnail and playlist-map rows. Each table class builds its CONTENT_URI from AUTHORITY and its
 * own table name when that class is first loaded, so the authority string fixes every URI here.
 * Apart from the public fields of the two holder objects, everything here is a final constant.
 */
package com.oppo.music.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class MediaUtil {
    /**
     * Authority编码
     */
    public static final String AUTHORITY = "oppomedia";

    /**
     * 公用部分
     */
    public static final String THUMB_FILE_PREFIX = "thumb_";
    /**
     * This path is relative, with no leading slash. It equals OnlineUtils.MUSIC_DATA_DIR_NAME and
     * OnlineUtils.LOCAL_CACHE_DIR_NAME joined by a slash, but the two are written out separately,
     * so changing one does not change the other.
     */
    public static final String AUDIO_THUMB_FOLDER = "Android/data/com.oppo.music/.audiothumbs";

    /**
     * 音乐缩略图表
     *
     */
    public static final class AudioThumb {

        /**
         * 表名
         */
        public static final String TNAME = "audio_thumb";

        /**
         * 本表查询URI入口
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TNAME);

        public static final Uri AUDIO_URI = Uri.parse("content://" + AUTHORITY
                + "/" + TNAME + "/" + "audio");
        /**
         * 当查询到多条记录时的MIME类型
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.oppo.music";

        /**
         * 当查询到单条记录时的MIME类型
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.oppo.music";

        /**
         * Redeclares _ID with the same value "_id" that BaseColumns already provides, so both
         * names resolve to one column; _COUNT still comes from BaseColumns.
         */
        public static final class AudioThumbColumns implements BaseColumns {
            /**
             * id字段
             */
            public static final String _ID = "_id";

            /**
             * 文件保存路径
             */
            public static final String DATA = "_data";

            /**
             * 多媒体所属ID
             */
            public static final String AUDIO_ID = "audio_id";
            /**
             * 默认排序
             */
            public static final String DEFAULT_SORT_ORDER = "created DESC";

        }
    }

    /**
     * 播放列表关联表
     *
     */
    public static final class PlaylistMap {

        /**
         * 表名
         */
        public static final String TNAME = "audio_playlists_map";

        /**
         * 本表查询URI入口
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TNAME);
        /**
         * 当查询到多条记录时的MIME类型
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.oppo.music";

        /**
         * 当查询到单条记录时的MIME类型
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.oppo.music";

        /**
         * 播放列表关联表
         *
         */
        public final class PlaylistMapColumns implements BaseColumns {
            /**
             * id字段
             */
            public static final String _ID = "_id";

            /**
             * 多媒体所属ID
             */
            public static final String AUDIO_ID = "audio_id";

            /**
             * 播放列表ID
             */
            public static final String PLAYLIST_ID = "playlist_id";

            /**
             * 播放顺序
             */
            public static final String PLAY_ORDER = "play_order";

            /**
             * 默认排序
             */
            public static final String DEFAULT_SORT_ORDER = "created DESC";

        }
    }

    /**
     * 多媒体缩略图对象
     *
     */
    public class AudioThumb_TB {
        /**
         * The three public fields line up by name with the _ID, AUDIO_ID and DATA columns. Both
         * ids are int, so ids outside int range cannot be held here.
         */
        public int _id;

        public int audio_id;

        public String data;

        /**
         * Stores the values as given with no checks, so data may be null. As a non-static inner
         * class it can only be built through an existing MediaUtil instance, as in util.new
         * AudioThumb_TB().
         */
        public AudioThumb_TB(int _id, int audio_id, String data) {
            this._id = _id;
            this.audio_id = audio_id;
            this.data = data;
        }

        /**
         * Leaves both ids at 0 and data null. Only data has a setter; the ids are set directly
         * through their public fields.
         */
        public AudioThumb_TB() {
        };

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * 播放列表关联对象
     *
     */
    public class PlaylistMap_TB {
        /**
         * play_order is a String while the ids are int, and it is stored as given with no parsing.
         * Like AudioThumb_TB, this non-static inner class needs an enclosing MediaUtil instance to
         * be constructed.
         */
        public int _id;

        public int audio_id;

        public int playlist_id;

        public String play_order;

        public PlaylistMap_TB(int _id, int audio_id, int playlist_id,
                String play_order) {
            this._id = _id;
            this.audio_id = audio_id;
            this.playlist_id = playlist_id;
            this.play_order = play_order;
        }

        /**
         * Leaves the ids at 0 and play_order null; setPlay_order is the only setter.
         */
        public PlaylistMap_TB() {
        };

        public void setPlay_order(String play_order) {
            this.play_order = play_order;
        }
    }

    /**
     * download表相关
     */
    public static final class Download {

        /**
         * 表名
         */
        public static final String TABLE_NAME = "download";

        /**
         * 本表查询URI入口
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE_NAME);

        /**
         * Besides these names, _ID and _COUNT come from BaseColumns. LOCAL_ID and DOWNLOAD_ID are
         * separate columns, so a row carries both a local id and a song id.
         */
        public static final class Columns implements BaseColumns {
            /**
             * 本地对应唯一id
             */
            public static final String LOCAL_ID = "local_id";

            /**
             * 歌曲id
             */
            public static final String DOWNLOAD_ID = "download_id";

            /**
             * 歌曲名称
             */
            public static final String TRACK_NAME = "track_name";

            /**
             * 歌手名称
             */
            public static final String ARTIST_NAME = "artist_name";

            /**
             * 缩略图url
             */
            public static final String THUMB_URL = "thumb_url";

            /**
             * 保存路径
             */
            public static final String SAVE_PATH = "save_path";

            /**
             * 下载状态
             */
            public static final String DOWNLOAD_STATUS = "download_status";
        }

    }

    /**
     * online_track_cache表相关 ，缓存网络歌曲列表
     */
    public static final class OnlineTrackCache {

        /**
         * 表名
         */
        public static final String TABLE_NAME = "online_track_cache";

        /**
         * 本表查询URI入口
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE_NAME);

        /**
         * Inherits _ID and _COUNT from BaseColumns. TRACK_ID is a separate column, so a row's _ID
         * and its track id are independent values.
         */
        public static final class Columns implements BaseColumns {
            /**
             * 歌曲id
             */
            public static final String TRACK_ID = "track_id";

            /**
             * 歌曲名称
             */
            public static final String TRACK_NAME = "track_name";

            /**
             * 歌曲时长
             */
            public static final String DURATION = "duration";

            /**
             * 所属专辑id
             */
            public static final String ALBUM_ID = "album_id";

            /**
             * 所属专辑名称
             */
            public static final String ALBUM_NAME = "album_name";

            /**
             * 所属艺术家id
             */
            public static final String ARTIST_ID = "artist_id";

            /**
             * 所属艺术家名称
             */
            public static final String ARTIST_NAME = "artist_name";

            /**
             * 缩略图url
             */
            public static final String THUMB_URL = "thumb_url";

            /**
             * 歌词url
             */
            public static final String LYRIC_URL = "lyric_url";

        }

    }

}
