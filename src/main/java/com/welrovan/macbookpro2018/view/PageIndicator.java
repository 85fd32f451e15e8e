/*
 * Shows a centred row of dot images, one per page, with an optional icon at the left. setPageCount
 * rebuilds the dots from a layout, setActiveIndex gives the active dot one drawable and the others
 * another, and layoutDots places them whenever this view lays out. Dot sizes come from measuring
 * the first dot, so all dots are expected to share its size.
 */
package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.istore.aids.R;

import java.util.ArrayList;

public class PageIndicator
  extends FrameLayout
{
  private View leftIcon;
  private int pageCount;
  private int activeIndex;
  /**
   * Dot views in page order; their index is the page index matched in setActiveIndex.
   */
  private ArrayList dots = new ArrayList();
  private int dotSpacing = 10;
  int activeIconRes;
  int inactiveIconRes;
  LayoutInflater inflater;

  public PageIndicator(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  public PageIndicator(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  /**
   * Does nothing with fewer than two dots. Dots are centred: width 300, dot 20, 3 dots and spacing
   * 10 start at 150 - 30 - 10 = 110. A left icon instead makes them start just after it.
   */
  private void layoutDots()
  {
    int m = this.dots.size();
    if (m >= 2)
    {
      View dot = (View)this.dots.get(0);
      // Measured with unspecified specs here, so its natural size is used even if onMeasure has
      // not run.
      dot.measure(0, 0);
      int dotWidth = dot.getMeasuredWidth();
      int dotHeight = dot.getMeasuredHeight();
      int left = getWidth() / 2 - dotWidth * m / 2 - this.dotSpacing * (m - 1) / 2;
      // m is reused as the top edge that centres the dots vertically.
      m = getHeight() / 2 - dotHeight / 2;
      if (this.leftIcon != null)
      {
        int iconWidth = this.leftIcon.getMeasuredWidth();
        int iconHeight = this.leftIcon.getMeasuredHeight();
        this.leftIcon.layout(0, 0, 0 + iconWidth, 0 + iconHeight);
        left = iconWidth + this.dotSpacing + 0;
      }
      int index = 0;
      int spacing;
      while (index < this.dots.size())
      {
        dot = (View)this.dots.get(index);
        dot.layout(left, m, left + dotWidth, m + dotHeight);
        spacing = this.dotSpacing;
        left += spacing + dotWidth;
        index += 1;
      }
    }
  }

  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    layoutDots();
  }

  /**
   * Width is each dot plus one spacing, plus the icon and one spacing: 3 dots of 20 with spacing
   * 10 give 90. Height is the last dot's height, or 0 with no dots.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int height = 0;
    int i = 0;
    int spacing = this.dotSpacing;
    int width = 0;
    while (i < this.dots.size())
    {
      View dot = (View)this.dots.get(i);
      dot.measure(widthMeasureSpec, heightMeasureSpec);
      int dotWidth = dot.getMeasuredWidth();
      height = dot.getMeasuredHeight();
      width += dotWidth + spacing;
      i += 1;
    }
    if (this.leftIcon != null)
    {
      this.leftIcon.measure(widthMeasureSpec, heightMeasureSpec);
      i = this.leftIcon.getMeasuredWidth();
      width += i + spacing;
    }
    setMeasuredDimension(width, height);
  }

  /**
   * A 0 resource for either state falls back to a library drawable. An index outside the dots
   * leaves every dot inactive.
   */
  public void setActiveIndex(int index)
  {
    this.activeIndex = index;
    index = this.dots.size();
    int i = 0;
    while (i < index)
    {
      ImageView dot = (ImageView)this.dots.get(i);
      if (i == this.activeIndex)
      {
        if (this.activeIconRes == 0) {
          dot.setImageResource(R.drawable.abc_seekbar_tick_mark_material);
        } else {
          dot.setImageResource(this.activeIconRes);
        }
      }
      else if (this.inactiveIconRes == 0) {
        dot.setImageResource(R.drawable.abc_seekbar_track_material);
      } else {
        dot.setImageResource(this.inactiveIconRes);
      }
      i += 1;
    }
    invalidate();
  }

  /**
   * Inflated without attaching, then added.
   */
  public void setLeftIcon(int layoutId) {
      this.leftIcon = this.inflater.inflate(layoutId, this, false);
      addView(this.leftIcon);
  }

  /**
   * Clears all children, puts the left icon back first, then inflates one new dot per page and
   * lays them out; a count of 0 leaves only the icon.
   */
  public void setPageCount(int count)
  {
    this.pageCount = count;
    removeAllViews();
    if (this.leftIcon != null) {
      addView(this.leftIcon);
    }
    this.dots.clear();
    int i = 0;
    int j = this.pageCount - 0;
    while (i < j)
    {
      View localView = this.inflater.inflate(com.saaddev.ilauncher.macbook.pro2018.R.layout.indicator, this, false);
      addView(localView);
      this.dots.add(localView);
      i += 1;
    }
    layoutDots();
  }
}
