/*
 * Wraps the caller's adapter so a footer row follows its items, and forwards each change on the
 * inner adapter as a full refresh of the wrapper. onScrollStateChanged triggers loading. Two flags
 * gate it, mIsLoadingData and mIsNoMore, which loadMoreComplete and setNoMore set or reset
 * together with the footer's text and visibility.
 */
package net.ralrivel.project.corelib.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 带“加载更多”的 RecyclerView:适配器末尾加一个底部提示行;滚动停下(SCROLL_STATE_IDLE)时若最后一条
 * 数据可见,且未在加载、未标记没有更多,就显示“正在加载...”并回调 onLoadMore。调用方收到数据后调用
 * loadMoreComplete() 才能再次触发;setNoMore(true) 后显示“没有更多了”且不再触发,setNoMore(false) 恢复。
 * 下拉刷新不提供(各界面都关闭了它)。
 */
public class XRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The inner adapter must not use this view type, or its rows would be built as the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * Created once in the constructor and reused as the footer row of every adapter set later.
     */
    private final TextView mFooterView;
    private OnLoadMoreListener mLoadMoreListener;
    private WrapAdapter mWrapAdapter;
    /**
     * Set when onLoadMore fires and cleared by loadMoreComplete or setNoMore; while set, no new
     * load starts.
     */
    private boolean mIsLoadingData;
    private boolean mIsNoMore;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView.setVisibility(View.GONE);
    }

    /** 不提供下拉刷新,调用方都传 false。 */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /** 加载更多总是开启,调用方都传 true。 */
    public void setLoadingMoreEnabled(boolean enabled) {
    }

    /** 底部只有文字提示一种样式。 */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void loadMoreComplete() {
        mIsLoadingData = false;
        // In the no-more state the no-more footer stays visible.
        if (!mIsNoMore) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    public void setNoMore(boolean noMore) {
        mIsLoadingData = false;
        mIsNoMore = noMore;
        // The text is set even for false, but the footer is then hidden, and the next trigger
        // replaces it with the loading text.
        mFooterView.setText("没有更多了");
        mFooterView.setVisibility(noMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // Wrapper and inner positions match up to the footer, so every inner change is re-posted
        // as notifyDataSetChanged on the wrapper. adapter must be non-null.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Loading is checked only when scrolling comes to rest, and only with a
        // LinearLayoutManager, which includes GridLayoutManager.
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || mIsLoadingData || mIsNoMore || mWrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int dataCount = mWrapAdapter.mInner.getItemCount();
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Example: with 20 data rows the footer sits at position 20, so lastVisible must reach 19,
        // the last data row. An empty list never triggers.
        if (dataCount > 0 && lastVisible >= dataCount - 1) {
            mIsLoadingData = true;
            mFooterView.setText("正在加载...");
            mFooterView.setVisibility(View.VISIBLE);
            mLoadMoreListener.onLoadMore();
        }
    }

    /** 在调用方适配器的条目之后加一行底部提示。 */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mInner;

        WrapAdapter(Adapter inner) {
            mInner = inner;
        }

        @Override
        public int getItemCount() {
            // The footer row always counts, even while GONE and taking no space.
            return mInner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < mInner.getItemCount() ? mInner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(mFooterView) {
                };
            }
            // Inner view types pass through unchanged to the inner adapter.
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer needs no binding; the methods above set its text and visibility directly.
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            }
        }
    }
}
