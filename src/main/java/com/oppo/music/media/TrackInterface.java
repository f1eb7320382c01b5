/*
 * Declares the getter and setter pairs a track object exposes for its paths, names, IDs, bitrate,
 * positions and remote URLs, plus a derived duration and a debug dump; Track implements it.
 */
package com.oppo.music.media;

public interface TrackInterface {
    public void setAbsolutePath(String path);
    public String getAbsolutePath();
    
    public void setLyricPath(String lyricPath);
    public String getLyricPath();
    
    public void setTrackThumbPath(String trackThumbPath);
    public String getTrackThumbPath();
    
    public void setTrackName(String name);
    public String getTrackName();
    
    public void setAlbumName(String name);
    public String getAlbumName();
    
    public void setArtistName(String name);
    public String getArtistName();
    
    public void setTrackID(long id);
    public long getTrackID();
    
    public void setAlbumID(long id);
    public long getAlbumID();
    
    public void setArtistID(long id);
    public long getArtistID();
    
    public void setBitrate(String bitrate);
    public String getBitrate();
    
    public void setStartPos(long pos);
    public long getStartPos();
    
    public void setEndPos(long pos);
    public long getEndPos();
    
    /**
     * Has no setter; Track derives it as end position minus start position.
     */
    public long getDuration();
    
    public void setTrackThumbUrl(String url);
    public String getTrackThumbUrl();
    
    public void setLyricUrl(String url);
    public String getLyricUrl();
    
    /**
     * In Track this returns one line per field for debugging.
     */
    public String dumpInfo();
}
