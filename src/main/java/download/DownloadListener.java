/*
 * Callback contract for a file download, reporting success with the local file, failure with an
 * IOException, or cancellation.
 */
package download;

import java.io.File;
import java.io.IOException;

public interface DownloadListener {

    /**
     * 文件下载成功
     *
     * @param downloadFile 文件下载后的本地文件
     */
    void onSuccess(File downloadFile);

    /**
     * 文件下载失败
     */
    void onError(IOException e);


    /**
     * 文件下载取消
     */
    void onCancel();

}
