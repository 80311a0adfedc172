package app.ui.common

/** A screen's result, as the list and detail screens name UiModel. */
typealias PageResult<T> = UiModel<T>
