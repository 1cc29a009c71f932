/*
 * Stand-in for the Facebook Android SDK (a sign-in service): the answer to a Graph request. Its
 * text is "{Response:  responseCode: <code>, graphObject: <JSON body>, error: null}"; on an error
 * graphObject is null and error is the error's message.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final int code;
    private final JSONObject graphObject;
    private final FacebookException error;

    public GraphResponse(int code, JSONObject graphObject, FacebookException error) {
        this.code = code;
        this.graphObject = graphObject;
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: " + code + ", graphObject: " + graphObject
                + ", error: " + (error == null ? null : error.getMessage()) + "}";
    }
}
