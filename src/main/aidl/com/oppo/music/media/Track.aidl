package com.oppo.music.media;

parcelable Track;
