// Stand-in for Facebook Audience Network 6, which no registry here serves: only the members this
// app calls. Every ad is an Ad.
package com.facebook.ads;

public interface Ad {
}
