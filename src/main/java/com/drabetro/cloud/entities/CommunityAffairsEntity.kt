package com.drabetro.cloud.entities

/**
 * Result of publishing a post; callers read nothing from it.
 */
class CommunityAffairsEntity
