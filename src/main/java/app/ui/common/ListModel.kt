/*
 * One page of list data: current page (default 1), whether another page follows, and the items.
 */
package app.ui.common

data class ListModel<T>(
    val currentPage: Int = 1,
    val hasNextPage: Boolean = false,
    val list: MutableList<T> = mutableListOf()
)
