package oss;

/**
 * 进度的Callback
 *
 * @param <T> Request请求
 */
public interface ProgressCallback<T> {
    /**
     * currentSize and totalSize are in the same unit; their ratio gives the fraction done.
     */
    void onProgress(T request, long currentSize, long totalSize);
}
