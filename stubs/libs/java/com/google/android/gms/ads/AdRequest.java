// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 19.0.1 API). The
// registry serves 19.0.1, but the real SDK requests its configuration and ads from outside ad
// servers (traffic this project must not send) and loads nothing offline; this one serves no ad:
// every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL) and isLoaded() stays false.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> keywords;

    private AdRequest(Builder builder) {
        keywords = Collections.unmodifiableSet(new HashSet<>(builder.keywords));
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public static final class Builder {
        private final Set<String> keywords = new HashSet<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
