/*
 * Wraps one thumbnail address in a Serializable data class, so it can travel in a Bundle or
 * Intent.
 */
package com.drabetro.cloud.entities

import java.io.Serializable

data class Thumb(var thumb_url: String? = null) : Serializable
