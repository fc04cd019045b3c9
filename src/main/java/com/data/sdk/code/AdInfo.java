/*
 * Immutable pair of the advertising ID and whether ad tracking is on, as AdvertisingIdFetcher
 * builds it from the service replies.
 */
package com.data.sdk.code;

public final class AdInfo
{
    public AdInfo(String adId, boolean adTrackingEnabled)
    {
        this.adId = adId;
        this.adTrackingEnabled = adTrackingEnabled;
    }

    public final String adId;

    public final boolean adTrackingEnabled;

    @Override
    public final String toString()
    {
        return "AdInfo{adId='" + this.adId + '\'' + ", adTrackingEnable=" + this.adTrackingEnabled + '}';
    }
}
