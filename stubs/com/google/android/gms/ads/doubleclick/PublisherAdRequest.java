/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest, which cannot be had here: an empty request
 * that no ad is ever loaded for.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
