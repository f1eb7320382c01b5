package com.oppo.music.media;

parcelable PlaylistItem;
