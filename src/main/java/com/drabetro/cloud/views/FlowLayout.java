/*
 * Places children left to right and wraps to a new line when the next child would pass the right
 * padding; each child is shifted spWidth pixels left so neighbours overlap. setUrls replaces the
 * url list and setOneUrls extends it; either way refreshImages rebuilds every child from item_head
 * and loads its image with Glide. onMeasure and onLayout run the same wrapping pass. onMeasure
 * sizes the view from the widest line and the summed line heights. onLayout stores the lines in
 * mAllViews and mLineHeight, then places them top to bottom, reversing each line when flag is set.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yfdzb.ycnews.cn.R;

public class FlowLayout extends ViewGroup {

    private Context context;
    private List<String> urls = new ArrayList<>();
    /**
     * When true, each line is placed in reverse child order, so the last child of a line sits at
     * its left edge; drawing order still follows child order.
     */
    private boolean flag = false;
    /**
     * Pixels each child is pulled back toward the previous one. Example: with 100px children and
     * no margins, each child starts 72px after the one before.
     */
    private int spWidth = 28;

    /**
     * 存放所有的View
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    /**
     * 每一行的高度
     */
    private List<Integer> mLineHeight = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Every call removes all children and inflates one per url, so a single setOneUrls rebuilds
     * the whole row; the placeholder shows until Glide delivers the image.
     */
    private void refreshImages() {
        this.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            LinearLayout lnHead = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_head, this, false);
            ImageView iv_head = lnHead.findViewById(R.id.head_rv);
            Glide.with(context).load(urls.get(i)).placeholder(R.drawable.icon_comment).into(iv_head);
            this.addView(lnHead);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflating item_head with this view as root makes the inflater call this method, so those
        // children get the MarginLayoutParams that onMeasure and onLayout cast to.
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mAllViews.clear();
        mLineHeight.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //如果已经需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingRight() - getPaddingLeft()) {
                // 记录这一行所有的View以及最大高度
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);

                // 重置我们的行宽和行高
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;

                // 重置我们的View集合
                lineViews = new ArrayList<View>();
            }
            // Example: 300px of space, 100px children without margins and spWidth 28. After three
            // children lineWidth is 216; the fourth tests 316 against 300 and opens a new line, so
            // three children fit per line.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin - spWidth;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        // 记录最后一行
        mLineHeight.add(lineHeight);
        // The last line is always stored, so with no children there is one empty line of height 0.
        mAllViews.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = mAllViews.size();

        for (int i = 0; i < lineNum; i++) {
            // 每一行的所有的views
            lineViews = mAllViews.get(i);
            // 当前行的最大高度
            lineHeight = mLineHeight.get(i);
            // Reversing edits the stored list in place; both lists are rebuilt at the top of every
            // layout, so reversals never pile up.
            if (flag) {
                Collections.reverse(lineViews);
            }
            // 遍历当前行所有的View
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children still counted toward line breaks above; here they get no position
                // and add no advance.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();


                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin - spWidth;
            }
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        //如果是wrap_content，设置为我们计算的值
        // 否则：直接设置为父控件给的值
        int cCount = getChildCount();

        int width = 0;
        int height = 0;

        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 记录每一行的高度，height不断累加
        int lineHeight = 0;

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // measureChild ignores margins, so a child may measure up to the full width; its
            // margins are added to its footprint afterwards.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到child的lp
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 当前子空间实际占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // 当前子空间实际占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            /**
             * 如果需要换行
             */
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // 对比得到最大宽度
                width = Math.max(lineWidth + spWidth, width);

                //重置lineWidth
                lineWidth = childWidth - spWidth;

                // 叠加当前高度,
                height += lineHeight;

                // 开启记录下一行的高度
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth - spWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == cCount - 1) {
                // lineWidth holds every child's advance less spWidth, so adding spWidth back gives
                // the real extent. Example: three 100px children give 216 + 28 = 244.
                width = Math.max(lineWidth + spWidth, width);
                height += lineHeight;
            }

        }

        // EXACTLY takes the parent's size. Otherwise the result is the widest line and the sum of
        // line heights, lines split with the spWidth overlap as in onLayout. With no children both
        // are 0.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? sizeWidth : width, heightMode == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    /**
     * 判断方向
     *
     * @param flag
     */
    public void setFlag(boolean flag) {
        // Only stores the value; the new direction shows at the next layout pass.
        this.flag = flag;
    }

    /**
     * 设置叠加值
     *
     * @param spWidth
     */
    public void setSpWidth(int spWidth) {
        // Only stores the value; the new overlap applies from the next measure and layout pass.
        this.spWidth = spWidth;
    }

    /**
     * 刷新显示
     *
     * @param url
     */
    public void setOneUrls(String url) {
        urls.add(url);
        refreshImages();

    }

    /**
     * 设置图片
     *
     * @param urlList
     */
    public void setUrls(List<String> urlList) {
        urls.clear();
        // The entries are copied into urls, so later changes to urlList do not reach this view; a
        // null list throws.
        urls.addAll(urlList);
        refreshImages();
    }

}
