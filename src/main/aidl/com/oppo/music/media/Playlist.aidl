package com.oppo.music.media;

parcelable Playlist;
