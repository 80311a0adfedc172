/*
 * Extension that pauses Glide image requests for the RecyclerView's activity while the list is
 * dragging or settling, and resumes them once scrolling is idle.
 */
package glide

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

fun RecyclerView.attachGlideScrollListener() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Assumes the view's context is an Activity; any other context throws
            // ClassCastException. A destroyed activity is skipped because Glide.with rejects it.
            val activity = context as Activity
            if (activity.isDestroyed) return
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(activity).resumeRequests()
            } else {
                Glide.with(activity).pauseRequests()
            }
        }
    })
}
