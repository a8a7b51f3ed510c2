/*
 * Serializable pair of a vid string and a url string, each set and read independently with no
 * validation, and both null until their setters run.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class PostVideoEntity implements Serializable {
    private String vid;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
