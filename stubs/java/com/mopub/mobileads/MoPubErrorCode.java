package com.mopub.mobileads;

/**
 * Stand-in for MoPub's ad error codes: the one answer the stand-in gives, no ad filled.
 */
public enum MoPubErrorCode {
    NO_FILL
}
