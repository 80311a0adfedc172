package app.feature

import android.view.View
import androidx.constraintlayout.widget.Group

object GroupBindingAdapter {
    /**
     * Hides the views of the group when gone is true, and shows them otherwise.
     */
    @JvmStatic
    fun setGroupVisibility(group: Group, gone: Boolean) {
        // GONE rather than INVISIBLE, so hidden views take no space in the layout.
        group.visibility = if (gone) View.GONE else View.VISIBLE
    }
}
