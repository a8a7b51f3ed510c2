package com.drabetro.cloud.entities;

/**
 * Whether the member has joined the topic after the join/leave request.
 */
public class JoinTopicEntity {
    public boolean is_join;
}
