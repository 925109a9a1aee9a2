/*
 * Lays out two children: the first fills the space above the collapsed panel, and the second is a
 * full-height panel whose top moves between the bottom and the top. slideOffset, from 0 to 1, is
 * the only position state. Dragging sets it directly and requestLayout moves the panel, while
 * settle snaps it to an end and tells the listener. A gesture starts in onInterceptTouchEvent,
 * which records where the press began. onTouchEvent then drags or toggles the panel.
 */
package com.bramerel.gallery.multiselection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A panel that slides up from the bottom. The first child fills the space above the collapsed
 * panel; the second child is the panel, of which only the drag view (its header) shows while
 * collapsed, and which covers the first child when expanded. A tap on the drag view opens or
 * closes the panel; dragging it moves the panel, which settles at the nearer end.
 */
public class Multi_VerticalSlidingPanel extends ViewGroup {

    public interface PanelSlideListener {
        /** The panel has been laid out for the first time, collapsed. */
        void onPanelShown(View panel);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        /** Not called: this panel has no anchor point between its two ends. */
        void onPanelAnchored(View panel);
    }

    private final int touchSlop;
    private View dragView;
    private PanelSlideListener panelSlideListener;
    /** When true, the drag view's own children still get their touches until a drag starts. */
    private boolean dragViewTouchEvents;
    /** 0 collapsed, 1 expanded. */
    private float slideOffset;
    /**
     * Set on the first layout so onPanelShown fires only once.
     */
    private boolean shown;
    /**
     * State of the current gesture, set on the down event: whether it began on the drag view,
     * whether it has passed the touch slop, and the Y and offset it started from.
     */
    private boolean downOnDragView;
    private boolean dragging;
    private float downY;
    private float downOffset;

    public Multi_VerticalSlidingPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setDragView(View view) {
        dragView = view;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public boolean isPanelExpanded() {
        return slideOffset == 1f;
    }

    public void collapsePanel() {
        settle(0f);
    }

    /**
     * Always notifies, even when the offset was already there: collapsePanel on a collapsed panel
     * still calls onPanelCollapsed.
     */
    private void settle(float offset) {
        slideOffset = offset;
        requestLayout();
        if (panelSlideListener != null) {
            if (offset == 1f) {
                panelSlideListener.onPanelExpanded(getChildAt(1));
            } else {
                panelSlideListener.onPanelCollapsed(getChildAt(1));
            }
        }
    }

    private int collapsedHeight() {
        return dragView == null ? 0 : dragView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The panel is measured first because collapsedHeight reads the drag view's measured
        // height, which this measure sets while the drag view is the panel's header.
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - collapsedHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        // travel is how far the panel's top moves. With height 1000 and a 100-pixel drag view,
        // travel is 900: offset 0 puts the panel's top at 900, leaving only the header visible,
        // and offset 1 puts it at 0.
        int travel = (bottom - top) - collapsedHeight();
        getChildAt(0).layout(0, 0, width, travel);
        int panelTop = (int) (travel * (1f - slideOffset));
        getChildAt(1).layout(0, panelTop, width, panelTop + getChildAt(1).getMeasuredHeight());
        if (!shown && panelSlideListener != null) {
            shown = true;
            panelSlideListener.onPanelShown(getChildAt(1));
        }
    }

    private boolean isOnDragView(MotionEvent event) {
        if (dragView == null) {
            return false;
        }
        int[] here = new int[2];
        int[] there = new int[2];
        getLocationInWindow(here);
        dragView.getLocationInWindow(there);
        // Event coordinates are relative to this view. Adding this view's window position and
        // subtracting the drag view's turns them into drag-view coordinates.
        float x = event.getX() + here[0] - there[0];
        float y = event.getY() + here[1] - there[1];
        return x >= 0 && y >= 0 && x < dragView.getWidth() && y < dragView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downOnDragView = isOnDragView(event);
            dragging = false;
            downY = event.getY();
            downOffset = slideOffset;
            // Claiming the down at once keeps it from the drag view's children. With
            // dragViewTouchEvents set, the children keep the gesture until the move check below
            // takes over.
            return downOnDragView && !dragViewTouchEvents;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downOnDragView && Math.abs(event.getY() - downY) > touchSlop) {
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only gestures that began on the drag view move the panel.
        if (!downOnDragView) {
            return false;
        }
        int travel = getHeight() - collapsedHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && travel > 0) {
                    // Moving up lowers Y, which raises the offset. From offset 0 with travel 900,
                    // a 300-pixel drag up gives 0 + 300/900 = 0.33, clamped to 0..1.
                    slideOffset = Math.max(0f, Math.min(1f, downOffset - (event.getY() - downY) / travel));
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Ends at the nearer end: 0.33 settles collapsed and 0.6 settles expanded.
                    settle(slideOffset > 0.5f ? 1f : 0f);
                } else {
                    // A press that never passed the slop counts as a tap and flips the panel.
                    settle(isPanelExpanded() ? 0f : 1f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                settle(slideOffset > 0.5f ? 1f : 0f);
                break;
        }
        return true;
    }
}
