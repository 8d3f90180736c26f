/*
 * Turns ListView scroll callbacks into a pixel delta per event and an estimated absolute scroll
 * position for one listener. onScroll compares the first visible child with the values saved on
 * the previous call, asks getScrollY for the total, then saves the new values.
 * onScrollStateChanged reports only when scrolling stops. Both estimates assume every row is as
 * tall as the current first child.
 */
package com.ralnetra.custom;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewScrollObserver implements AbsListView.OnScrollListener {
    private OnListViewScrollListener listener;


    private int lastTop;
    private int scrollPosition;
    private int lastFirstVisibleItem;
    private int lastHeight;

    private int mHeaderHeight = 0;


    public ListViewScrollObserver(ListView listView) {
        listView.setOnScrollListener(this);
    }


    public void setOnScrollUpAndDownListener(OnListViewScrollListener listener) {
        this.listener = listener;
    }


    public void setHeaderHeight(int headerHeight) {
        this.mHeaderHeight = headerHeight;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final View firstChild = view.getChildAt(0);

        if (firstChild != null) {
            final int top = firstChild.getTop();
            final int height = firstChild.getHeight();
            int lastOffset = 0;
            int moreThanOneItem = 0;

            if (lastFirstVisibleItem == firstVisibleItem) {
                lastOffset = lastTop - top;
            } else if (firstVisibleItem > lastFirstVisibleItem) {
                moreThanOneItem = firstVisibleItem - lastFirstVisibleItem - 1;
                // Scrolled down past the old first row: its remaining height (lastHeight +
                // lastTop), plus any skipped rows, plus how far the new first row has scrolled.
                // Example: lastTop -30, lastHeight 100, then the next row at top -10 gives 100 -
                // 30 + 10 = 80.
                lastOffset = lastHeight + lastTop + moreThanOneItem * height - top;
            } else {
                moreThanOneItem = lastFirstVisibleItem - firstVisibleItem - 1;
                lastOffset = lastTop - (height + top) - moreThanOneItem * height;
            }

            // true when whole items were skipped between two scroll events
            boolean skippedItems = moreThanOneItem > 0;

            scrollPosition = -getScrollY(view);

            if (listener != null) {
                // The offset is negated, so scrolling toward later rows gives the listener a
                // negative delta.
                listener.onScrollUpDownChanged(view, -lastOffset, scrollPosition, skippedItems);
            }

            lastFirstVisibleItem = firstVisibleItem;
            lastTop = top;
            lastHeight = firstChild.getHeight();
        }
    }


    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        // Example: position 3, row height 100, top -20 and header 50 give 20 + 300 + 50 = 370. The
        // header height is added only once the first row has scrolled out of view.
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null && scrollState == SCROLL_STATE_IDLE) {
            listener.onScrollIdle();
        }
    }


    public interface OnListViewScrollListener {
        void onScrollUpDownChanged(AbsListView view, int lastOffset, int scrollPosition, boolean skippedItems);


        void onScrollIdle();
    }
}
