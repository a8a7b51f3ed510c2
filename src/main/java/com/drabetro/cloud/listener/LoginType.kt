package com.drabetro.cloud.listener

/**
 * Which part of the app sent the member to sign in.
 */
enum class LoginType {
    LOGIN,
    TOPIC_SQUARE,
    BROKE
}
