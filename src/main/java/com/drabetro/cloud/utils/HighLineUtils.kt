package com.drabetro.cloud.utils

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.widget.TextView
import kotlin.jvm.JvmStatic

class HighLineUtils {

    companion object {
        /**
         * 获取高亮字符的索引
         */
        private fun getHighLineIndex(allText: String, searchKey: String): Int {
            // Compared char by char ignoring case, so the index is one into allText itself.
            return allText.indexOf(searchKey, ignoreCase = true)
        }

        /**
         * 高亮字符
         *
         * @param searchKey  高亮的key
         * @param allText    高亮父字符
         * @param textView   要显示的TextView
         */
        @JvmStatic
        fun highLine(
            searchKey: String,
            allText: String,
            textView: TextView
        ) {
            if (TextUtils.isEmpty(searchKey)) {
                textView.text = allText
            } else {
                val index = getHighLineIndex(allText, searchKey)
                if (-1 != index) {
                    val length = searchKey.length
                    // Only the first match is coloured, and the coloured slice keeps allText's own
                    // case.
                    val first = allText.substring(0, index)
                    val highlighted = allText.substring(index, index + length)
                    val rest = allText.substring(index + length, allText.length)
                    // The parts are escaped before the colour tag goes around the match, so the text
                    // shows literally, as in the no-match branches.
                    val text = "${TextUtils.htmlEncode(first)}<font color=#FE6406>${TextUtils.htmlEncode(highlighted)}</font>${TextUtils.htmlEncode(rest)}"
                    textView.text = Html.fromHtml(text)
                } else {
                    textView.text = allText
                }
            }
        }

        /**
         * 高亮字符
         *
         * @param searchKey  高亮的key
         * @param allText    高亮父字符
         * @param textView   要显示的TextView
         * @param spaceText  TextView设置内容之前补空格
         */
        @JvmStatic
        fun highLine(
            searchKey: String,
            allText: String,
            textView: TextView,
            spaceText: String = ""
        ) {
            // Three-argument calls resolve to the overload above, so this one runs only when
            // spaceText is passed. spaceText is prepended only when a match is found.
            if (TextUtils.isEmpty(searchKey)) {
                textView.text = allText
            } else {
                val index = getHighLineIndex(allText, searchKey)
                if (-1 != index) {
                    val length = searchKey.length
                    val first = allText.substring(0, index)
                    val highlighted = allText.substring(index, index + length)
                    val rest = allText.substring(index + length, allText.length)
                    val text = "${TextUtils.htmlEncode(first)}<font color=#FE6406>${TextUtils.htmlEncode(highlighted)}</font>${TextUtils.htmlEncode(rest)}"
                    val htmlAsSpanned = Html.fromHtml(text)
                    textView.text = SpannableStringBuilder(spaceText).append(htmlAsSpanned)
                } else {
                    textView.text = allText
                }
            }
        }

        /**
         * 高亮字符
         *
         * @param searchKey 高亮的key
         * @param allText 高亮父字符
         * @return
         */
        @JvmStatic
        fun highLine(searchKey: String, allText: String): Spanned {
            val builder = SpannableStringBuilder()
            // There is no empty-key check here. An empty key matches at index 0, so the whole text
            // still goes through Html.fromHtml, escaped.
            val index = getHighLineIndex(allText, searchKey)
            if (-1 != index) {
                val length = searchKey.length
                val first = allText.substring(0, index)
                val highlighted = allText.substring(index, index + length)
                val rest = allText.substring(index + length, allText.length)
                val text = "${TextUtils.htmlEncode(first)}<font color=#FE6406>${TextUtils.htmlEncode(highlighted)}</font>${TextUtils.htmlEncode(rest)}"
                return Html.fromHtml(text)
            } else {
                return builder.append(allText)
            }
        }
    }
}
