package com.ralneria.models.network;

/**
 * The body of a successful HTTPS reply.
 */
public class Response {

    private String body;

    public Response(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
