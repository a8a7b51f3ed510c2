package com.drabetro.cloud.entities;

/**
 * Whether the member has collected a content item.
 */
public class Collection {
    public boolean is_collected;

    public boolean is_collected() {
        return is_collected;
    }
}
