package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for AndroidX RecyclerView: makes one view per adapter item through the adapter's view
 * holders and lets the layout manager place them. No recycling, scrolling or change notifications.
 */
public class RecyclerView extends ViewGroup {

    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void setAdapter(Adapter<?> adapter) {
        // Every position gets a bound view at once and none is reused, whereas AndroidX creates
        // views during layout only for positions on screen and recycles them.
        removeAllViews();
        if (adapter != null) {
            addItemViews(adapter);
        }
    }

    private <VH extends ViewHolder> void addItemViews(Adapter<VH> adapter) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            VH holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = layoutManager == null ? 0 : layoutManager.measureChildren(this, widthSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) {
            layoutManager.layoutChildren(this);
        }
    }

    public abstract static class LayoutManager {
        // Measures the children and returns the height they need.
        abstract int measureChildren(RecyclerView parent, int widthSpec);

        abstract void layoutChildren(RecyclerView parent);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            // A null itemView is kept here, whereas AndroidX's ViewHolder constructor throws
            // IllegalArgumentException for it.
            this.itemView = itemView;
        }
    }
}
