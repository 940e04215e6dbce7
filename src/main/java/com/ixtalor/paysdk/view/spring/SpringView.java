package com.ixtalor.paysdk.view.spring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh around one scrolling child (the list). Pulling down past the header's height
 * while the child is at its top calls onRefresh; pulling up past the footer's height while it is
 * at its end calls onLoadmore. The header and footer sit just outside the view's bounds and
 * come into sight by scrolling the whole view; onFinishFreshAndLoad scrolls back.
 */
public class SpringView extends FrameLayout {
    /** How the header and footer move: FOLLOW moves them along with the content. */
    public enum Type { FOLLOW }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int touchSlop;
    private Type type = Type.FOLLOW;
    private OnFreshListener listener;
    private View content, header, footer;
    private float startY;
    private boolean busy;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        removeView(this.header);
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(View footer) {
        removeView(this.footer);
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Ends a refresh or load: the header and footer go back out of sight. */
    public void onFinishFreshAndLoad() {
        busy = false;
        scrollTo(0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left, h = bottom - top;
        if (header != null) header.layout(0, -header.getMeasuredHeight(), w, 0);
        if (footer != null) footer.layout(0, h, w, h + footer.getMeasuredHeight());
    }

    /** Takes the gesture over from the list once it pulls beyond the list's top or end. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) startY = ev.getY();
        if (busy || ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = ev.getY() - startY;
        return dy > touchSlop && !content.canScrollVertically(-1)
                || dy < -touchSlop && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (busy) return false;
        int offset = (int) ((ev.getY() - startY) / 2); // half the finger's way: a springy pull
        if (offset > 0 ? content.canScrollVertically(-1) : content.canScrollVertically(1)) offset = 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, -offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && header != null && offset >= header.getHeight()) {
                    busy = true;
                    scrollTo(0, -header.getHeight());
                    listener.onRefresh();
                } else if (listener != null && footer != null && -offset >= footer.getHeight()) {
                    busy = true;
                    scrollTo(0, footer.getHeight());
                    listener.onLoadmore();
                } else {
                    scrollTo(0, 0);
                }
                return true;
        }
        return false;
    }
}
