/*
 * Reports taps on RecyclerView rows to one optional listener. Each row gets a click handler when
 * it is attached and loses it when it is detached. The adapter position is looked up when the tap
 * happens, not when the row is bound.
 */
package com.valraro.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Reports taps on the rows of a RecyclerView, with the row's adapter position. */
public class RecyclerItemClick {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView parent, int position, View itemView);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private RecyclerItemClick(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The listener is registered once, when of() builds the helper. It replaces any click
        // listener a row view already had.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(v -> {
                    // Looking the position up at tap time gives the row's current adapter position
                    // even after items above it moved.
                    int position = RecyclerItemClick.this.recyclerView.getChildAdapterPosition(v);
                    // Taps are dropped when no listener is set yet, or when the row has no adapter
                    // position, for example while it is being removed.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClicked(RecyclerItemClick.this.recyclerView, position, v);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Clearing the handler keeps recycled views from holding this helper's click
                // handler while they are off screen.
                view.setOnClickListener(null);
            }
        });
    }

    public static RecyclerItemClick of(RecyclerView recyclerView) {
        return new RecyclerItemClick(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
