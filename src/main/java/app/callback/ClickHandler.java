package app.callback;

import android.view.View;

/**
 * A click listener that reports which bound view was clicked.
 */
public final class ClickHandler implements View.OnClickListener {
    final ClickListener mListener;
    /**
     * Handed back unchanged with every click, so one listener can tell its sources apart.
     */
    final int mSourceId;

    public ClickHandler(ClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener.handleClick(mSourceId, view);
    }

    public interface ClickListener {
        void handleClick(int sourceId, View view);
    }
}
