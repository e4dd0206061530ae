// Stand-in for com.olekdia's DragSortListView (no version is served by a registry here): a ListView
// whose rows, while drag is enabled, are moved by pressing one row and releasing over another,
// which calls DropListener.drop(from, to, view). While drag is off, rows click as usual.
package com.olekdia.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {
    private boolean dragEnabled = true;
    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;

    public interface DropListener {
        void drop(int from, int to, View view);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Buttons inside the rows keep their touches while dragging.
        return !dragEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragFrom = position;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (position == INVALID_POSITION && getCount() > 0 && event.getY() > getChildAt(getChildCount() - 1).getBottom()) {
                position = getCount() - 1;
            }
            if (dragFrom != INVALID_POSITION && position != INVALID_POSITION && position != dragFrom && dropListener != null) {
                dropListener.drop(dragFrom, position, getChildAt(dragFrom - getFirstVisiblePosition()));
            }
            dragFrom = INVALID_POSITION;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragFrom = INVALID_POSITION;
        }
        return true;
    }
}
