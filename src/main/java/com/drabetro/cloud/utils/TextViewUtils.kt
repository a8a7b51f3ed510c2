/*
 * Builds spannable strings in which a character range is coloured, sized and, in most variants,
 * clickable, ready to be set on a TextView. Each variant wraps the text, adds spans only when its
 * range check passes, and returns the result without touching any view. The clickable variants
 * style the text inside updateDrawState rather than with separate colour spans. Their taps do one
 * of four things: write a log line, do nothing, open a news detail screen through ActivityUtils,
 * or open a reporter homepage through ActivityHelper. ClickableSpan only receives taps when the
 * TextView has a movement method such as LinkMovementMethod, and nothing here sets one.
 */
package com.drabetro.cloud.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.Reporter
import com.drabetro.cloud.helper.ActivityHelper

/**
 * textview 部分地方可以点击
 */
class TextViewUtils {

    companion object {

        /**
         * Colours, enlarges and bolds text[start, end) with three separate spans; AbsoluteSizeSpan
         * with true reads size as dp, while the clickable variants below set TextPaint.textSize in
         * pixels.
         */
        fun setColorText(
            text: String,
            start: Int,
            end: Int,
            color: String,
            size: Int
        ): SpannableString {
            val spannableString = SpannableString(text)
            // End is exclusive: start 2 and end 5 on "abcdefg" style "cde", while start 3 and end
            // 3 style nothing.
            if (start >= 0 && end != start) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read;
                // here that happens at once, but inside a ClickableSpan it happens only when the
                // text is drawn.
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor(color)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    AbsoluteSizeSpan(size, true),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        }

        /**
         * 设置文本点击和点击字体颜色
         *
         * @param text    整个文字内容
         * @param start   开始位置
         * @param end     结束位置
         * @param color   设置字体颜色
         * @param size    字号
         * @param context 上下文
         * @return
         */
        fun setColorText(
            text: String,
            start: Int,
            end: Int,
            color: String,
            size: Int,
            context: Context
        ): SpannableString {
            // Uses the same range rule as above, but the styling lives in one ClickableSpan, and
            // its tap only writes a debug log.
            val spannableString = SpannableString(text)
            if (start >= 0 && end != start) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        Log.d("TAG", "onClick: start1")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Not calling super drops ClickableSpan's default link look of underline
                        // plus link colour, so only the colour and size set here apply.
                        ds.isUnderlineText = false
                        ds.color = Color.parseColor(color)
                        ds.textSize = size.toFloat()
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannableString
        }

        /**
         * 设置文本点击和点击字体颜色
         *
         * @param text     文章内容
         * @param start1   开始位置
         * @param end1     结束位置
         * @param start2   记者名称开始位置
         * @param end2     记者名称结束位置
         * @param color    设置字体颜色
         * @param size     字号
         * @param context  上下文环境
         * @param editorId 记者ID
         * @param newItem  点击其余文字时打开的新闻
         * @return
         */
        fun setColorText(
            text: String,
            start1: Int,
            end1: Int,
            start2: Int,
            end2: Int,
            color: String,
            size: Int,
            context: Context,
            topicId: String,
            editorId: String,
            newItem: NewItem
        ): SpannableStringBuilder {
            // Covers up to three ranges. [start1,end1) and [start2,end2) get the highlight colour
            // and do nothing on tap, and end2 to the end of the text is grey and opens newItem. On
            // a 20-character text with 0,4 and 5,9, characters 0-3 and 5-8 are coloured, 4 keeps
            // the default look, and 9-19 open the news item.
            val spannableString = SpannableStringBuilder.valueOf(text)
            // Here only end above start is required, so an equal or reversed pair adds no span for
            // that range.
            if (end1 > start1) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {}

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = Color.parseColor(color)
                        ds.textSize = size.toFloat()
                    }
                }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (end2 > start2) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {}
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = Color.parseColor(color)
                        ds.textSize = size.toFloat()
                    }
                }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // This span is added whatever happened above, always from end2 up to text.length.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    ActivityUtils.startNewsDetailActivity(
                        context,
                        Intent(),
                        Bundle(),
                        newItem,
                        true
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#333333")
                    ds.textSize = size.toFloat()
                }
            }, end2, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            return spannableString
        }

        /**
         * 设置记者名称颜色放大
         *
         * @param text
         * @param start
         * @param end
         * @param color
         * @param size
         * @param context
         * @return
         */
        fun setColorText(
            text: String,
            start: Int,
            end: Int,
            color: String,
            size: Int,
            context: Context,
            editorId: String,
            newItem: NewItem
        ): SpannableStringBuilder {
            // Sets one highlighted clickable range. A tap opens the reporter homepage for
            // editorId, or newItem's detail screen when editorId is empty.
            val spannableString = SpannableStringBuilder.valueOf(text)
            if (start >= 0 && end != start) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // TextUtils.isEmpty is true for null or an empty string, so either one
                        // sends the tap to the news screen.
                        if (!TextUtils.isEmpty(editorId)) {
                            // Only id is filled in; the other Reporter fields keep whatever the
                            // no-argument constructor gives them.
                            val reporter = Reporter().apply {
                                id = editorId
                            }
                            // The cast needs an Activity context; any other Context throws
                            // ClassCastException when tapped, while the news route accepts any
                            // Context.
                            ActivityHelper.startReporterHomepageAty(
                                context as Activity,
                                reporter
                            )
                        } else
                            ActivityUtils.startNewsDetailActivity(
                                context,
                                Intent(),
                                Bundle(),
                                newItem,
                                true
                            )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = Color.parseColor(color)
                        ds.textSize = size.toFloat()
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannableString
        }
    }
}
