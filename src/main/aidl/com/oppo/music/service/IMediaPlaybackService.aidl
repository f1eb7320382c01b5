package com.oppo.music.service;

import com.oppo.music.media.Playlist;
import com.oppo.music.media.PlaylistItem;
import com.oppo.music.media.Track;

/**
 * Binder interface of the music app's playback service, reached by binding to the action
 * com.oppo.music.service.command. Positions and durations are in milliseconds.
 */
interface IMediaPlaybackService {
    void openPlaylist(in Playlist list, int position);
    void openPlaylistItem(in PlaylistItem item);
    Playlist getPlaylist();
    int getPlaylistLength();
    PlaylistItem getPlaylistItem(int position);
    PlaylistItem getCurrentPlaylistItem();
    int getPlaylistCurrentPosition();
    void setPlaylistCurrentPosition(int position);
    int addTracks(in PlaylistItem[] items, int action);
    int removeTracks(in long[] ids);
    Track getTrack(in PlaylistItem item);
    Track getCurrentTrack();
    Track getCurrentCueTrack();
    String getTrackThumbPath(in PlaylistItem item);
    String getLyricPath(in PlaylistItem item);
    String getArtistUnknownString();
    String getAlbumUnknownString();
    boolean isPlaying();
    void play();
    void pause();
    void stop();
    void next();
    void previous();
    void seekTo(int position);
    long getCurrentPosition();
    long getDuration();
    int getCueInnerPosition();
    void setCueInnerPosition(int position);
    int getPlayMode();
    void setPlayMode(int mode);
    boolean isBufferingBlocked();
    int getBufferingPercent();
    int getMediaMountedCount();
    void shakeSwitch(boolean isOpen);
    void setPlayerAutoSave();
    void setPlayerVolume(float volume);
    boolean isDlnaMode();
    boolean isDlnaAutoMode();
    int getDlnaDeviceID();
    List<String> getDlnaDeviceList();
    void playOnDlnaAutoMode();
    void playOnDlnaMode(int deviceID);
    void playOnNormalMode();
    void setDlnaPlayerVolume(int volume);
}
