// Stand-in for the Appnext SDK: a native ad request, whose choices the stand-in does not need.
package com.appnext.nativeads;

public class NativeAdRequest {
    public enum CachingPolicy { STATIC_ONLY, ALL }

    public enum CreativeType { STATIC_ONLY, VIDEO_ONLY, ALL }

    public enum VideoLength { SHORT, LONG }

    public enum VideoQuality { LOW, HIGH }

    /**
     * These setters ignore their value here, unlike Appnext's request.
     */
    public NativeAdRequest setCachingPolicy(CachingPolicy cachingPolicy) {
        return this;
    }

    public NativeAdRequest setCreativeType(CreativeType creativeType) {
        return this;
    }

    public NativeAdRequest setVideoLength(VideoLength videoLength) {
        return this;
    }

    public NativeAdRequest setVideoQuality(VideoQuality videoQuality) {
        return this;
    }
}
