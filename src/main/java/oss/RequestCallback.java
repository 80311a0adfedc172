package oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;

import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * 请求的Callback
 *
 * @param <T1> Request请求
 * @param <T2> Result成功的返回信息
 */
public interface RequestCallback<T1 extends OSSRequest, T2 extends OSSResult> {
    /**
     * Called when the request completes; result carries the success information for that request.
     */
    void onSuccess(T1 request, T2 result);

    /**
     * 请求失败
     *
     * @param clientException 客户端异常
     * @param serviceException 服务异常
     */
    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
