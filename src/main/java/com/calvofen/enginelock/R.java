package com.calvofen.enginelock;

public final class R {
    public static final class attr {
        public static final int lockAuthor=0x7f010001;
        public static final int lockDate=0x7f010007;
        public static final int lockDescription=0x7f010002;
        public static final int lockName=0x7f010005;
        public static final int lockResolution=0x7f010008;
        public static final int lockThumbleft=0x7f010003;
        public static final int lockThumbmp4=0x7f010009;
        public static final int lockThumbnail=0x7f010000;
        public static final int lockThumbright=0x7f010004;
        public static final int lockVersion=0x7f010006;
    }
    public static final class drawable {
        public static final int unlock_card_thumb=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class styleable {
        public static final int[] ApkLock = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009
        };
        public static final int ApkLock_lockAuthor=1;
        public static final int ApkLock_lockDate=7;
        public static final int ApkLock_lockDescription=2;
        public static final int ApkLock_lockName=5;
        public static final int ApkLock_lockResolution=8;
        public static final int ApkLock_lockThumbleft=3;
        public static final int ApkLock_lockThumbmp4=9;
        public static final int ApkLock_lockThumbnail=0;
        public static final int ApkLock_lockThumbright=4;
        public static final int ApkLock_lockVersion=6;
    }
    public static final class xml {
        public static final int lock=0x7f030000;
    }
}
