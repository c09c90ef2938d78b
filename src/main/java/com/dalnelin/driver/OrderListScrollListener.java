package com.dalnelin.driver;

import android.view.View;
import android.widget.AbsListView;

class OrderListScrollListener implements AbsListView.OnScrollListener {
    private int scrollDelta;
    private View firstItemView;
    final OrderListReceiver listReceiver;

    OrderListScrollListener(OrderListReceiver listReceiver) {
        this.listReceiver = listReceiver;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The title view is cached the first time position 0 is seen. The tab bar is hidden while
        // the title is at the top.
        if (firstVisibleItem == 0) {
            if (this.firstItemView == null) {
                this.firstItemView = this.listReceiver.orderListActivity.adapter.getTitleView();
            }
            this.listReceiver.orderListActivity.isFirstVisible = true;
        } else {
            this.listReceiver.orderListActivity.isFirstVisible = false;
        }

        if (firstVisibleItem == 0) {
            this.listReceiver.orderListActivity.viewGone(this.listReceiver.orderListActivity.ll_layout_orderlist_tab);
        } else {
            this.listReceiver.orderListActivity.viewShow(this.listReceiver.orderListActivity.ll_layout_orderlist_tab);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int duration = 1500;
        // Only when the list goes idle with the title partly scrolled off. firstItemView
        // is set whenever isFirstVisible is true.
        if (this.listReceiver.orderListActivity.isFirstVisible && scrollState == SCROLL_STATE_IDLE && this.firstItemView.getY() < 0) {
            // Less than half hidden scrolls back to show the title, otherwise scrolls on to hide
            // it. Example: height 600 and y -350 give a delta of 250 and 3750 ms. The duration is
            // at least 1500 ms.
            if(Math.abs(this.firstItemView.getY()) < this.firstItemView.getHeight() / 2){
                this.scrollDelta = (int) this.firstItemView.getY();
            } else {
                this.scrollDelta = (int) (this.firstItemView.getHeight() - Math.abs(this.firstItemView.getY()));
            }
            if(scrollDelta * 15 > duration) { duration = scrollDelta * 15;}
            this.listReceiver.orderListActivity.lv_orderlist.smoothScrollBy(scrollDelta, duration);
        }
    }
}
