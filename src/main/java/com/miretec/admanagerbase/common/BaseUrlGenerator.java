package com.miretec.admanagerbase.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a URL as scheme, host and handler path, followed by the query parameters in the order
 * they are added.
 */
public abstract class BaseUrlGenerator {
    private StringBuilder mStringBuilder;
    private boolean mFirstParam;

    public abstract String generateUrlString(String serverHostname);

    /**
     * Must run before addParam or getFinalUrlString. Calling it again starts a fresh URL, so the
     * next parameter opens with "?".
     */
    protected void initUrlString(String serverHostname, String handlerType) {
        mStringBuilder = new StringBuilder(Constants.HTTP).append("://").append(serverHostname).append(handlerType);
        mFirstParam = true;
    }

    protected String getFinalUrlString() {
        return mStringBuilder.toString();
    }

    /**
     * A null value has nothing to send, so the parameter is left out.
     */
    protected void addParam(String key, String value) {
        if (value == null) {
            return;
        }
        // Only the value is URL-encoded; the key goes in as given.
        mStringBuilder.append(mFirstParam ? "?" : "&").append(key).append("=");
        mFirstParam = false;
        try {
            // Encodes "a b&c" as "a+b%26c". Every Java platform supports UTF-8, so the catch below
            // is not reached in practice.
            mStringBuilder.append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
