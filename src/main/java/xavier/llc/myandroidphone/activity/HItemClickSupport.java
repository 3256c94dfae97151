/*
 * Turns taps on RecyclerView items into calls of one listener, passing the tapped item's adapter
 * position. Each child view gets the shared click listener when it attaches to the window, so
 * recycled rows and newly bound rows are all covered. The instance is stored as a tag on the
 * RecyclerView, so addTo returns the same object for a view it was already added to.
 */
package xavier.llc.myandroidphone.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import xavier.llc.myandroidphone.R;

/**
 * Item clicks for a RecyclerView: a tap on an item calls the listener with its adapter position.
 */
public class HItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * One listener object is shared by every child. While no item listener is set, taps are
     * ignored.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an item is
                // being removed or laid out, and the listener receives that value unchanged.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private HItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // addTo finds this instance through the tag, which keeps a second attach listener off the
        // same view.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static HItemClickSupport addTo(RecyclerView view) {
        HItemClickSupport support = (HItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new HItemClickSupport(view);
        }
        return support;
    }

    public HItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
