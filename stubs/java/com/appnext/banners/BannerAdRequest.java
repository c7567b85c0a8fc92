// Stand-in for the Appnext SDK: a banner request, which carries nothing.
package com.appnext.banners;

public class BannerAdRequest {
}
