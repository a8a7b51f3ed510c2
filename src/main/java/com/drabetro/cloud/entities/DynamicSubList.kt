/*
 * Holds a nullable RecommendItem list plus nullable nextpage flag and total count.
 */
package com.drabetro.cloud.entities

data class DynamicSubList (
        var lists: ArrayList<RecommendItem>?=null,
        var nextpage:Boolean?=null,
        var total:Int?=null
)
