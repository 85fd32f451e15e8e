package com.welrovan.macbookpro2018.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.istore.aids.R;

import java.util.ArrayList;

/**
 * Row of page dots, optionally led by a left icon. Dots must inflate to ImageView, since
 * setActiveIndex casts them.
 */
public class PageIndicator
  extends FrameLayout
{
  private View leftIcon;
  private int pageCount;
  private int activeIndex;
  private ArrayList dots = new ArrayList();
  private int dotSpacing = 10;
  int activeIconRes;
  int inactiveIconRes;
  LayoutInflater inflater;

  public PageIndicator(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
  }

  public PageIndicator(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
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
      Object localObject = (View)this.dots.get(0);
      ((View)localObject).measure(0, 0);
      int k = ((View)localObject).getMeasuredWidth();
      int i = ((View)localObject).getMeasuredHeight();
      int j = getWidth() / 2 - k * m / 2 - this.dotSpacing * (m - 1) / 2;
      m = getHeight() / 2 - i / 2;
      if (this.leftIcon != null)
      {
        int n = this.leftIcon.getMeasuredWidth();
        int i1 = this.leftIcon.getMeasuredHeight();
        this.leftIcon.layout(0, 0, 0 + n, 0 + i1);
        j = n + this.dotSpacing + 0;
      }
      int index = 0;
      int l;
      while (index < this.dots.size())
      {
        localObject = (View)this.dots.get(index);
        ((View)localObject).layout(j, m, j + k, m + i);
        l = this.dotSpacing;
        j += l + k;
        index += 1;
      }
    }
  }

  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    layoutDots();
  }

  /**
   * Width adds the spacing after every dot and after the icon. Height is the last dot's, ignoring
   * the icon.
   */
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    int k = 0;
    int i = 0;
    int m = this.dotSpacing;
    int j = 0;
    while (i < this.dots.size())
    {
      View localView = (View)this.dots.get(i);
      localView.measure(paramInt1, paramInt2);
      int n = localView.getMeasuredWidth();
      k = localView.getMeasuredHeight();
      j += n + m;
      i += 1;
    }
    if (this.leftIcon != null)
    {
      this.leftIcon.measure(paramInt1, paramInt2);
      i = this.leftIcon.getMeasuredWidth();
      paramInt1 = this.leftIcon.getMeasuredHeight();
      j += i + m;
    }
    setMeasuredDimension(j, k);
  }

  /**
   * A zero resource id falls back to built-in drawables; an index outside the dots leaves every
   * dot inactive.
   */
  public void setActiveIndex(int index)
  {
    this.activeIndex = index;
    index = this.dots.size();
    int i = 0;
    while (i < index)
    {
      ImageView localImageView = (ImageView)this.dots.get(i);
      if (i == this.activeIndex)
      {
        if (this.activeIconRes == 0) {
          localImageView.setImageResource(R.drawable.abc_seekbar_tick_mark_material);
        } else {
          localImageView.setImageResource(this.activeIconRes);
        }
      }
      else if (this.inactiveIconRes == 0) {
        localImageView.setImageResource(R.drawable.abc_seekbar_track_material);
      } else {
        localImageView.setImageResource(this.inactiveIconRes);
      }
      i += 1;
    }
    invalidate();
  }

  public void setLeftIcon(int layoutId) {
      this.leftIcon = this.inflater.inflate(layoutId, this, false);
      addView(this.leftIcon);
  }

  /**
   * Rebuilds all children with the left icon re-added first. The active dot is not reapplied, so
   * callers follow with setActiveIndex.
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
