// Stand-in for the Ivengo ad SDK, which is not served here.
package com.ivengo.ads;

public enum AdType { BANNER_FULLSCREEN, VIDEO_FULLSCREEN }
