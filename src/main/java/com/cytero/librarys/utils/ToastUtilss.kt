/*
 * Shows short, screen-centred toasts built from custom layouts. Each function inflates a layout,
 * puts the message into its txt_remind text view, and optionally sets an image in iv_pic. It then
 * swaps that view into a Toast created with empty text, centres it, and shows it. No state is kept
 * between calls.
 */
package com.cytero.librarys.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import yfdzb.ycnews.cn.R

class ToastUtilss {
    companion object {
        /** 显示中心Toast  */
        @JvmStatic
        fun toastText(
            context: Context,
            text: String?
        ) {
            // Inflating with a null parent means the root's layout_width and layout_height
            // attributes are not applied.
            val view = LayoutInflater.from(context).inflate(R.layout.toast_text_center, null)
            // The empty text is never shown, because setView below replaces the toast's default
            // view.
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            if (view != null) {
                // A null text leaves the label empty, since TextView treats null as an empty
                // string.
                view.findViewById<TextView?>(com.wondertek.cj_yun.R.id.txt_remind)?.let {
                    it.text = text
                }
            }
            toast.setView(view)
            // Zero x and y offsets keep the toast exactly at the screen centre.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /**
         * The drawable argument is a drawable resource id that is put into the layout's iv_pic
         * image.
         */
        fun toastTextAndPic(
            context: Context,
            text: String,
            drawable: Int
        ) {
            val view = LayoutInflater.from(context).inflate(R.layout.toast_commit_success, null)
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            if (view != null) {
                view.findViewById<TextView?>(com.wondertek.cj_yun.R.id.txt_remind)?.let {
                    it.text = text
                }
            }
            view.findViewById<ImageView>(com.wondertek.cj_yun.R.id.iv_pic).let {
                it.setImageResource(drawable)
            }
            toast.setView(view)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /** 白色背景居中Toast  */
        fun toastTextWhiteBg(
            context: Context,
            text: String?
        ) {
            val view = LayoutInflater.from(context).inflate(R.layout.toast_text_cente_white_bg, null)
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            view?.findViewById<TextView?>(com.wondertek.cj_yun.R.id.txt_remind)?.let {
                it.text = text
            }
            toast.setView(view)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /**
         * Uses the same success layout as the three-argument overload but leaves iv_pic with
         * whatever image the layout itself sets.
         */
        fun toastTextAndPic(
            context: Context,
            text: String
        ) {
            val view = LayoutInflater.from(context).inflate(R.layout.toast_commit_success, null)
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            if (view != null) {
                view.findViewById<TextView?>(com.wondertek.cj_yun.R.id.txt_remind)?.let {
                    it.text = text
                }
            }
            toast.setView(view)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

}
