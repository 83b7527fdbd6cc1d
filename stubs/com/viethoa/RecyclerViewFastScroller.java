/* Small replacement for RecyclerViewFastScroller (com.github.viethoa:fastscroller; the served build needs the old
 * support library), written from the callers: a strip beside a RecyclerView that scrolls it to the touched
 * position while dragged and shows that item's bubble text when the adapter is a BubbleTextGetter. */
package com.viethoa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewFastScroller extends LinearLayout {
    private final TextView bubble;
    private RecyclerView recyclerView;

    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        bubble = new TextView(context);
        bubble.setVisibility(View.INVISIBLE);
        addView(bubble);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int count = adapter.getItemCount();
            if (count > 0) {
                float proportion = Math.min(1f, Math.max(0f, event.getY() / getHeight()));
                int position = Math.min(count - 1, (int) (proportion * count));
                recyclerView.scrollToPosition(position);
                if (adapter instanceof BubbleTextGetter) {
                    bubble.setText(((BubbleTextGetter) adapter).getTextToShowInBubble(position));
                    bubble.setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            bubble.setVisibility(View.INVISIBLE);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
