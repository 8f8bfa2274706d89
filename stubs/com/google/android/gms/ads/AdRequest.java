/*
 * Stand-in for Google Mobile Ads' AdRequest, which cannot be had here: an empty request that
 * no ad is ever loaded for.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
