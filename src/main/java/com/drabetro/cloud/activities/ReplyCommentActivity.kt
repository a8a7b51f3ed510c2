/*
 * Comment list from getCommentFloorIntent; titled 评论 unless a "newItem" extra is handed.
 */
package com.drabetro.cloud.activities

class ReplyCommentActivity : PlainTargetActivity("评论")
