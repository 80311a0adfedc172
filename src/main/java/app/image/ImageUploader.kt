/*
 * Compresses a picked image, asks the backend for an upload target, then for temporary storage
 * credentials, uploads the file to the object store and returns its public URL. All the work runs
 * on Dispatchers.IO. The two API calls must come in this order, because the bucket and key from
 * the first are used with the credentials from the second. Any failure, including a response whose
 * code does not match or whose data is null, ends in a toast and an empty string.
 */
package app.image

import android.net.Uri
import app.api.ApiService
import retrofit2.await
import app.util.AppUtils
import app.util.downloadCompressed
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.solbebex.baselib.net.ApiException
import com.solbebex.baselib.utils.loggger.LogKit
import com.ixsalio.android.live.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uploadImage(code: String, imgUri: Uri): String = withContext(Dispatchers.IO) {
    try {
        // A null result from the compression helper returns early, without a toast.
        val resultFile = downloadCompressed(context = App.instance, uri = imgUri)
            ?: return@withContext ""
        val entity = ApiService.instance().getImageUploadInfo(mapOf("code" to code)).await()
        val uploadInfo = entity.data
        if (entity.code == "0000" && uploadInfo != null) {
            val ossEntity = ApiService.instance().getOssInfo().await()
            val ossInfo = ossEntity.data
            if (ossEntity.code == "0000" && ossInfo != null) {
                val endPoint = if (uploadInfo.domain.startsWith("http://")) {
                    uploadInfo.domain.replace("http://", "https://")
                } else if (uploadInfo.domain.startsWith("https://")) {
                    uploadInfo.domain
                } else {
                    "https://${uploadInfo.domain}"
                }
                val credentialProvider = OSSStsTokenCredentialProvider(
                    ossInfo.accessKeyId,
                    ossInfo.accessKeySecret,
                    ossInfo.securityToken
                )
                val ossClient = OSSClient(App.instance, endPoint, credentialProvider)
                val putObjRequest = PutObjectRequest(
                    uploadInfo.bucketName,
                    "${uploadInfo.objectName}.${resultFile.extension}",
                    resultFile.absolutePath
                )
                // This upload call blocks the IO thread until it finishes, and any exception from
                // the client or the service is caught below.
                ossClient.putObject(putObjRequest)
                LogKit.log("path：/${uploadInfo.objectName}.${resultFile.extension}" +
                    "    https://${uploadInfo.bucketName}.${endPoint.removePrefix("https://")}/${uploadInfo.objectName}.${resultFile.extension}${uploadInfo.watermarkExt}")
                return@withContext "https://${uploadInfo.bucketName}.${endPoint.removePrefix("https://")}/${uploadInfo.objectName}.${resultFile.extension}${uploadInfo.watermarkExt}"
            } else {
                throw ApiException(code = ossEntity.code, msg = ossEntity.message)
            }
        } else {
            throw ApiException(code = entity.code, msg = entity.message)
        }
    } catch (e: Exception) {
        AppUtils.showToast("图片上传失败")
        e.printStackTrace()
    }
    return@withContext ""
}
