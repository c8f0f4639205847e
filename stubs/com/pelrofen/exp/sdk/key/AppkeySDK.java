// Stands in for the express-bill scanner SDK's app-key reader (com.pelrofen.exp.sdk.key.AppkeySDK). The
// expiry date is part of the licence that the vendor issues with a key; no key is issued here, so no date
// can be read from one.
package com.pelrofen.exp.sdk.key;

public class AppkeySDK {

    /** The expiry date that the licence behind the key carries, or null when the key carries no licence. */
    public static String getExpireDate(String appKey) {
        return null;
    }
}
