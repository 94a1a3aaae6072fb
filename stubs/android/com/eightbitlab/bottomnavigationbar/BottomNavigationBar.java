// Stand-in for the eightbitlab BottomNavigationBar library, which no registry here serves: a
// horizontal row of icon tabs, with only what this app calls.
package com.eightbitlab.bottomnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Each added tab is an ImageView of equal width. The highlighted tab is selected, fully opaque and
 * has a light background; the others are dimmed. A tap highlights the tab and then tells the
 * listener; selectTab only moves the highlight and never calls the listener.
 */
public class BottomNavigationBar extends LinearLayout {
    private static final float UNSELECTED_ALPHA = 0.5f;
    private static final int SELECTED_BACKGROUND = 0x33FFFFFF;

    private OnSelectListener mOnSelectListener;
    private int mSelectedPosition = -1;

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(BottomBarItem item) {
        final int position = getChildCount();
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(item.iconResId);
        tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(position, true);
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(position);
                }
            }
        });
        addView(tab);
        showSelection(tab, position == mSelectedPosition);
    }

    /**
     * Moves the highlight to the tab at index; an index with no tab is ignored. The change is
     * immediate whatever animate says.
     */
    public void selectTab(int index, boolean animate) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        mSelectedPosition = index;
        for (int i = 0; i < getChildCount(); i++) {
            showSelection(getChildAt(i), i == index);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    private void showSelection(View tab, boolean selected) {
        tab.setSelected(selected);
        tab.setAlpha(selected ? 1f : UNSELECTED_ALPHA);
        tab.setBackgroundColor(selected ? SELECTED_BACKGROUND : Color.TRANSPARENT);
    }
}
