/*
 * Gathers the constants that a music playback service and its callers share. These are broadcast
 * actions for commands and state changes, command names used with the EXTRA_CMD key, play modes,
 * preference keys, queue insertion modes and limits. Intent actions and extras match only on exact
 * strings, so changing a value here breaks matching for any code built against the old text.
 */
package com.oppo.music.service;

/**
 * The int groups overlap in value: PLAY_MODE_* and ADD_TRACKS_ACTION_* both run from 0 to 3, so a
 * stored int does not show which group it came from.
 */
public class ServiceConst {

    /**
     * 多媒体服务通知命令广播Action
     */
    public static final String ACTION_SERVICE_COMMAND = "com.oppo.music.service.command";
    /**
     * Each of these actions ends in the same word as a CMD_ value. For example,
     * ACTION_SERVICE_NEXT ends in "next", which is CMD_NEXT, and ACTION_SERVICE_TOGGLE_PAUSE ends
     * in "togglepause", which is CMD_TOGGLE_PAUSE.
     */
    public static final String ACTION_SERVICE_TOGGLE_PAUSE = "com.oppo.music.service.togglepause";
    public static final String ACTION_SERVICE_STOP = "com.oppo.music.service.stop";
    public static final String ACTION_SERVICE_NEXT = "com.oppo.music.service.next";
    public static final String ACTION_SERVICE_PREVIOUS = "com.oppo.music.service.previous";
    public static final String ACTION_SERVICE_PLAY = "com.oppo.music.service.play";
    public static final String ACTION_SERVICE_PAUSE = "com.oppo.music.service.pause";
    public static final String UPDATE_NOTIFICATION = "com.oppo.music.action_update_notification";
    public static final String FILE_PLAY_ACTION = "com.oppo.music.action_file_play";
    /**
     * 音乐暂停后Serivce自动STOP的Action
     */
    public static final String ACTION_SERVICE_PAUSE_IDEL = "com.oppo.music.service.pause_idel";
    /** 网络改变时通知Serivce的Action */
    public static final String ACTION_SERVICE_NETWORK = "com.oppo.music.service.network";
    /**
     * 缓冲请求播放状态Action
     */
    public static final String BUFFERING_CHANGED = "com.oppo.music.service.buffering_changed";
    /**
     * 缓冲阻塞状态Action
     */
    public static final String BUFFERING_BLOCKED = "com.oppo.music.service.buffering_blocked";
    /**
     * 缓冲准备播放状态Action
     */
    public static final String BUFFERING_PREPARED = "com.oppo.music.service.buffering_prepared";

    /**
     * 停止前台服务action
     */
    public static final String ACTION_STOPFOREGROUND = "com.oppo.music.stopforeground";

    /**
     * 音乐播放状态改变
     */
    public static final String PLAYSTATE_CHANGED = "com.oppo.music.service.playstate_changed";

    /**
     * 多媒体服务元数据改变Action
     */
    public static final String META_CHANGED = "com.oppo.music.service.meta_changed";
    /**
     * 多媒体服务播放列表改变Action
     */
    public static final String QUEUE_CHANGED = "com.oppo.music.service.queue_changed";
    /**
     * 多媒体服务播放完毕Action
     */
    public static final String PLAYBACK_COMPLETE = "com.oppo.music.service.playback_complete";
    /**
     * 原生音乐服务命令广播Action
     */
    public static final String ORIGINAL_SERVICECMD = "com.android.music.musicservicecommand";
    /**
     * 音频文件更新
     */
    public static final String AUDIO_FILE_UPDATE = "com.oppo.music.service.audio_file_update";
    /**
     * Differs from AUDIO_FILE_UPDATE only by the audio_ part of its last segment. These are
     * separate actions, and a receiver registered for one does not get the other.
     */
    public static final String SERVICE_FILE_UPDATE = "com.oppo.music.service.file_update";

    /**
     * 特殊命令扩展名
     */
    public static final String EXTRA_CMD = "command";

    public static final String CMD_PLAY = "play";
    /**
     * 特殊命令：暂停
     */
    public static final String CMD_PAUSE = "pause";
    /**
     * 特殊命令：停止
     */
    public static final String CMD_STOP = "stop";
    /**
     * 特殊命令：用于服务启动
     */
    public static final String CMD_START_SERVICE = "startservice";

    /**
     * Written as one word with no separator, matching the suffix of ACTION_SERVICE_TOGGLE_PAUSE; a
     * spelling such as toggle_pause would not compare equal.
     */
    public static final String CMD_TOGGLE_PAUSE = "togglepause";

    /**
     * 特殊命令：下一首播放
     */
    public static final String CMD_NEXT = "next";

    /**
     * 特殊命令：上一首播放
     */
    public static final String CMD_PREVIOUS = "previous";

    /**
     * 特殊命令：定时停止开启
     */
    public static final String CMD_TIMER_STOP_ON = "timer_stop_on";
    /**
     * 特殊命令：定时停止关闭
     */
    public static final String CMD_TIMER_STOP_OFF = "timer_stop_off";
    /**
     * Together with ON and OFF, these make four timer commands, each a distinct string starting
     * with timer_stop_. EXTRA_TIMER is a separate key name, not one of these commands.
     */
    public static final String CMD_TIMER_STOP_UPDATE = "timer_stop_update";
    public static final String CMD_TIMER_STOP_TICK = "timer_stop_tick";
    /**
     * 特殊命令：耳机按键
     */
    public static final String CMD_HEADSETHOOK = "headsethook";

    /**
     * 定时相关
     */
    public static final String EXTRA_TIMER = "timer";

    /**
     * 播放模式：列表播放
     */
    public static final int PLAY_MODE_LIST_NORMAL = 0;

    /**
     * 单曲播放
     */
    public static final int PLAY_MODE_SINGLE_REPEAT = 1;

    /**
     * 播放模式：列表循环
     */
    public static final int PLAY_MODE_LIST_REPEAT = 2;

    /**
     * 播放模式：列表乱序
     */
    public static final int PLAY_MODE_LIST_SHUFFLE = 3;

    /**
     * pref：播放队列
     */
    public static final String PREF_PLAYLIST = "pref_playlist";

    /**
     * pref：播放位置
     */
    public static final String PREF_PLAYLIST_POS = "pref_playlist_pos";

    /**
     * pref：当前版本
     */
    public static final String PREF_APP_VERSION = "pref_app_version";

    /**
     * pref：当前播放位置
     */
    public static final String PREF_CURRENT_POSITION = "pref_current_position";

    /**
     * pref：播放模式
     */
    public static final String PREF_PLAY_MODE = "pref_play_mode";

    /**
     * 播放队列中插入音乐时的处理：接在后面
     */
    public static final int ADD_TRACKS_ACTION_LAST = 0;

    /**
     * 多媒体添加动作：立即播放
     */
    public static final int ADD_TRACKS_ACTION_NOW = 1;

    /**
     * 多媒体添加动作：下一首播放
     */
    public static final int ADD_TRACKS_ACTION_NEXT = 2;

    /**
     * 多媒体添加动作：更新
     */
    public static final int ADD_TRACKS_ACTION_UPDATE = 3;

    /**
     * 最大打开失败次数
     */
    public static final int MAX_OPEN_FAIL_COUNT = 5;

    /**
     * 播放记录最多保存条数
     */
    public static final int MAX_HISTORY_SIZE = 100;

    /**
     * An int, unlike the action strings around it. Its value 1 is also PLAY_MODE_SINGLE_REPEAT and
     * ADD_TRACKS_ACTION_NOW, so the value alone does not show which constant was meant.
     */
    public static final int PLAYBACKSERVICE_STATUS = 1;

    // 播放界面
    public static final String PLAYBACK_VIEWER = "com.oppo.music.playback_viewer";

    /**
     * 状态栏点击返回时，更新主界面音乐状态栏
     */
    public static final String PLAYBACK_VIEWER_EXTRA_STATUSBAR = "status_bar";

    /**
     * 挂断电话广播Action
     */
    public static final String OPPO_CALL_END = "android.intent.action.END_CALL";

}
