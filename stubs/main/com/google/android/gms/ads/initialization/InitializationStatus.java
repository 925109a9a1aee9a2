/* Stand-in for Google Mobile Ads (not served here): an ad service that never fills an ad. */
package com.google.android.gms.ads.initialization;

/**
 * Declares nothing here; the SDK's version offers getAdapterStatusMap.
 */
public interface InitializationStatus {
}
