// Stand-in for Play services' GoogleAuthUtil (play-services-auth), a sign-in service: getToken hands out an
// OAuth2 access token for the chosen account and scope, kept until invalidateToken drops it.
package com.google.android.gms.auth;

import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleAuthUtil {
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("BadUsername");
        }
        return tokens.computeIfAbsent(accountName + " " + scope, k -> "token-" + UUID.randomUUID());
    }

    public static void invalidateToken(Context context, String token) {
        tokens.values().remove(token);
    }
}
