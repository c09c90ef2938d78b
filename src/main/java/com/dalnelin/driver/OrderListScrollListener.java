package com.dalnelin.driver;

import android.view.View;
import android.widget.AbsListView;

class OrderListScrollListener implements AbsListView.OnScrollListener {
    private int scrollDelta;
    private View firstItemView;
    final OrderListReceiver listReceiver;

    OrderListScrollListener(OrderListReceiver paramOrderListReceiver) {
        this.listReceiver = paramOrderListReceiver;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        // paramInt1 is the first visible position. The title view is cached the first time
        // position 0 is seen. The tab bar is hidden while the title is at the top.
        if (paramInt1 == 0) {
            if (this.firstItemView == null) {
                this.firstItemView = this.listReceiver.orderListActivity.adapter.getTitleView();
            }
            this.listReceiver.orderListActivity.isFirstVisible = true;
        } else {
            this.listReceiver.orderListActivity.isFirstVisible = false;
        }

        if (paramInt1 == 0) {
            this.listReceiver.orderListActivity.viewGone(this.listReceiver.orderListActivity.ll_layout_orderlist_tab);
        } else {
            this.listReceiver.orderListActivity.viewShow(this.listReceiver.orderListActivity.ll_layout_orderlist_tab);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        int temp_duration = 1500;
        // Only when the list goes idle (state 0) with the title partly scrolled off. firstItemView
        // is set whenever isFirstVisible is true.
        if (this.listReceiver.orderListActivity.isFirstVisible && paramInt == 0 && this.firstItemView.getY() < 0) {
            // Less than half hidden scrolls back to show the title, otherwise scrolls on to hide
            // it. Example: height 600 and y -350 give a delta of 250 and 3750 ms. The duration is
            // at least 1500 ms.
            if(Math.abs(this.firstItemView.getY()) < this.firstItemView.getHeight() / 2){
                this.scrollDelta = (int) this.firstItemView.getY();
            } else {
                this.scrollDelta = (int) (this.firstItemView.getHeight() - Math.abs(this.firstItemView.getY()));
            }
            if(scrollDelta * 15 > temp_duration) { temp_duration = scrollDelta * 15;}
            this.listReceiver.orderListActivity.lv_orderlist.smoothScrollBy(scrollDelta, temp_duration);
        }
    }
}
