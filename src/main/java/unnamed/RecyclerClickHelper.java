/*
 * Turns a tap on any item view of a RecyclerView into that view's current adapter position and
 * passes it on. One shared click listener is put on each child as it attaches to the window.
 * Callers make the helper with attach and then set the listener through the chainable setter. Taps
 * made before a listener is set, or on views with no adapter position, are dropped.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Reports taps on a RecyclerView's items with their adapter position. */
public class RecyclerClickHelper {
    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    private ItemClickListener itemClickListener;

    private RecyclerClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                        // Runs on every attach, so recycled views coming back on screen get the
                        // listener again.
                        view.setOnClickListener(clickListener);
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                    }
                });
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION covers a view whose row is being removed or whose data changed before
            // the next layout.
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(recyclerView, position, v);
            }
        }
    };

    public static RecyclerClickHelper attach(RecyclerView recyclerView) {
        return new RecyclerClickHelper(recyclerView);
    }

    public RecyclerClickHelper setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }
}
