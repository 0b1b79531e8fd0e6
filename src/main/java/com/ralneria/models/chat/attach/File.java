package com.ralneria.models.chat.attach;

/**
 * A file a visitor sends in a chat.
 */
public class File {

    private String name;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
