// Stand-in for the easyviewindicator library (com.kingfisher.easyviewindicator.RecyclerViewIndicator),
// which no registry here serves: a row of dots under a horizontal RecyclerView, one per item, the
// dot of the first visible item filled. Library calls kept: setRecyclerView(RecyclerView),
// forceUpdateItemCount(), setCurrentPosition(int). It follows the adapter's item count and the
// list's scrolling by itself once setRecyclerView has been called.
package com.kingfisher.easyviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewIndicator extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> observedAdapter;
    private int itemCount;
    private int currentPosition;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            forceUpdateItemCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int count) {
            forceUpdateItemCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int count) {
            forceUpdateItemCount();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                int position = llm.findFirstCompletelyVisibleItemPosition();
                if (position == RecyclerView.NO_POSITION) {
                    position = llm.findFirstVisibleItemPosition();
                }
                if (position != RecyclerView.NO_POSITION) {
                    setCurrentPosition(position);
                }
            }
        }
    };

    public RecyclerViewIndicator(Context context) {
        this(context, null);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotSpacing = 6 * density;
        selectedPaint.setColor(Color.parseColor("#555555"));
        unselectedPaint.setColor(Color.parseColor("#CCCCCC"));
    }

    /** Binds the indicator to the list: its adapter's item count and its scrolling. */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        currentPosition = 0;
        forceUpdateItemCount();
    }

    /** Reads the item count from the bound list's adapter again (e.g. after its data changed). */
    public void forceUpdateItemCount() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }
        }
        itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (currentPosition >= itemCount) {
            currentPosition = Math.max(0, itemCount - 1);
        }
        requestLayout();
        invalidate();
    }

    /** Marks the dot at this position as the current one. */
    public void setCurrentPosition(int position) {
        if (position < 0 || position == currentPosition) {
            return;
        }
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter is often set after setRecyclerView; pick it up when shown.
        if (recyclerView != null) {
            forceUpdateItemCount();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(itemCount * 2 * dotRadius + Math.max(0, itemCount - 1) * dotSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount <= 1) {
            return;
        }
        float total = itemCount * 2 * dotRadius + (itemCount - 1) * dotSpacing;
        float x = (getWidth() - total) / 2f + dotRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < itemCount; i++) {
            canvas.drawCircle(x, y, dotRadius, i == currentPosition ? selectedPaint : unselectedPaint);
            x += 2 * dotRadius + dotSpacing;
        }
    }
}
