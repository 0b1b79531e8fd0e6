package com.ralneria.models.network;

/**
 * An HTTPS request for Network.https: sent as GET without parameters, as POST with them.
 */
public class Request {

    private String url;
    private String parameters;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getParameters() {
        return parameters;
    }
}
