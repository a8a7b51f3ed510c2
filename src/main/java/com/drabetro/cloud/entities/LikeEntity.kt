package com.drabetro.cloud.entities

/**
 * Result of a like; callers read nothing from it.
 */
class LikeEntity
