/* Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad, not served here): the quick adapter. */
package com.chad.library.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list: one layout per row, bound in {@link #convert}. Header views
 * share one container at adapter position 0, so data item n sits at position n + 1 once a header
 * is added; item click positions are data indexes. With a load-more listener, a footer row after
 * the data asks for the next page when it is bound.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x111, LOADING_VIEW = 0x222;
    private static final int STATUS_DEFAULT = 0, STATUS_LOADING = 1, STATUS_END = 2, STATUS_FAIL = 3;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean nextLoadEnable, loading;
    private int loadStatus = STATUS_DEFAULT;
    private int animationType;
    private boolean openAnimation, firstOnly = true;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void addData(Collection<? extends T> newData) {
        int footer = getLoadMoreViewCount();
        data.addAll(newData);
        if (footer != getLoadMoreViewCount()) notifyDataSetChanged();
        else notifyItemRangeInserted(getHeaderLayoutCount() + data.size() - newData.size(), newData.size());
    }

    public void addData(T newData) {
        addData(Collections.singletonList(newData));
    }

    public void remove(int position) {
        int footer = getLoadMoreViewCount();
        data.remove(position);
        if (footer != getLoadMoreViewCount()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRemoved(position + getHeaderLayoutCount());
        notifyItemRangeChanged(position + getHeaderLayoutCount(), data.size() - position);
    }

    public void addHeaderView(View header) {
        boolean first = headerLayout == null;
        if (first) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (first) notifyItemInserted(0);
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Animates rows as they first appear: 1 fade, 2 scale, 3 up, 4 from left, 5 from right (other values fade). */
    public void openLoadAnimation(int animationType) {
        this.openAnimation = true;
        this.animationType = animationType;
    }

    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int footer = getLoadMoreViewCount();
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        nextLoadEnable = true;
        loading = false;
        loadStatus = STATUS_DEFAULT;
        if (footer != getLoadMoreViewCount()) notifyDataSetChanged();
    }

    /** The page asked for has arrived; the footer may ask again. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) return;
        loading = false;
        nextLoadEnable = true;
        loadStatus = STATUS_DEFAULT;
        notifyItemChanged(getItemCount() - 1);
    }

    /** There is nothing more to load; the footer says so. */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) return;
        loading = false;
        nextLoadEnable = false;
        loadStatus = STATUS_END;
        notifyItemChanged(getItemCount() - 1);
    }

    /** The page asked for did not arrive; a tap on the footer asks again. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) return;
        loading = false;
        loadStatus = STATUS_FAIL;
        notifyItemChanged(getItemCount() - 1);
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener == null || data.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) return HEADER_VIEW;
        return index < data.size() ? 0 : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            return (K) new BaseViewHolder(headerLayout);
        }
        if (viewType == LOADING_VIEW) {
            // Here the load-more footer is a single centred TextView; the library's default
            // load-more view is an inflated layout that shows a progress spinner while a page
            // loads.
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadStatus != STATUS_FAIL) return;
                    loadStatus = STATUS_DEFAULT;
                    notifyItemChanged(getItemCount() - 1);
                }
            });
            return (K) new BaseViewHolder(footer);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (onItemClickListener != null && position >= 0) onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                if (loadStatus == STATUS_DEFAULT && nextLoadEnable) {
                    loadStatus = STATUS_LOADING;
                    if (!loading) {
                        loading = true;
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                            }
                        });
                    }
                }
                ((TextView) holder.itemView).setText(loadStatus == STATUS_END ? "没有更多数据" : loadStatus == STATUS_FAIL ? "加载失败，点击重试" : loadStatus == STATUS_LOADING ? "正在加载..." : "");
                break;
            default:
                convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        // This stub never marks header or footer rows as full-span in a
        // StaggeredGridLayoutManager, as the library does, so in a staggered grid they take a
        // single column.
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (!openAnimation || holder.getItemViewType() != 0 || (firstOnly && position <= lastAnimatedPosition)) return;
        lastAnimatedPosition = Math.max(lastAnimatedPosition, position);
        View v = holder.itemView;
        // This stub keeps ViewPropertyAnimator's default accelerate-decelerate easing, while the
        // library runs its load animations with a linear interpolator.
        ViewPropertyAnimator animator = v.animate().setDuration(300);
        switch (animationType) {
            case 2:
                v.setScaleX(0.5f);
                v.setScaleY(0.5f);
                animator.scaleX(1f).scaleY(1f);
                break;
            case 3:
                // Rows here start half the root view's height below their place; the library's
                // bottom slide-in starts them from the row's own measured height.
                v.setTranslationY(v.getRootView().getHeight() / 2f);
                animator.translationY(0f);
                break;
            case 4:
            case 5:
                v.setTranslationX((animationType == 4 ? -1 : 1) * v.getRootView().getWidth());
                animator.translationX(0f);
                break;
            default:
                v.setAlpha(0f);
                animator.alpha(1f);
        }
        animator.start();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
