/*
 * Keeps HTTP request and response pairs in memory and shows them in a bottom dialog as a list that
 * can be filtered and expanded. Callers report a request with addRequest and later its result with
 * updateResponse under the same id. Both calls work on one shared entity, reached through the id
 * map, which the list also holds. When the dialog is bound, and when its filter, refresh or clear
 * buttons are pressed, filterEntries copies the list newest first into the adapter. The filter
 * text and each entry's expanded flag live in this object, so they carry over between dialog
 * openings.
 */
package app.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbebex.baselib.R
import app.dialog.ViewConverter
import app.dialog.ViewDialogFragment
import java.util.Collections

object NetInfoManager {
    /**
     * Request fields are fixed at creation. The response fields, the expanded flag and the cached
     * formatted bodies are changed later by updateResponse, the row click handler and
     * buildDetailText.
     */
    data class HttpInfoEntity(
        private val index: Int =1,
        val id: String = "",
        val method: String = "",
        val url: String = "",
        val requestBody: String = "",
        val requestTime: Long = 0L,
        var code: Int = 0,
        var responseTime: Long = 0L,
        var responseBody: String = "",
        var expanded: Boolean = false,
        var formattedRequestBody: String = "",
        var formattedResponseBody: String = ""
    ) {
        /**
         * A 200 code is left out of the title. Any other code shows, including 0 for an entry with
         * no response yet, giving "POST 500 /login".
         */
        fun getSummary(): String = when (code) {
            200 -> "$method $url"
            else -> "$method $code $url"
        }

        /**
         * An empty filter matches everything. Otherwise the trimmed filter is searched, ignoring
         * case, in the URL and both bodies.
         */
        fun matchesFilter(filter: String): Boolean =
            filter.isEmpty() ||
                    url.contains(filter.trim(), ignoreCase = true) ||
                    requestBody.contains(filter.trim(), ignoreCase = true) ||
                    responseBody.contains(filter.trim(), ignoreCase = true)

        /**
         * GET entries show the timing and the response body only; other methods also show the
         * request body.
         */
        fun buildDetailText(): String {
            // 首次展开时才格式化请求体和响应体
            if (formattedRequestBody.isEmpty()) {
                // formatJson always returns at least a newline, so even an empty body is formatted
                // only once until updateResponse resets the response cache.
                formattedRequestBody = formatJson(requestBody)
            }
            if (formattedResponseBody.isEmpty()) {
                formattedResponseBody = formatJson(responseBody)
            }
            return if (method == "GET") {
                buildString {
                    appendLine("发起时间：${formatTime(requestTime)}")
                    appendLine("响应时间：${formatTime(responseTime)}")
                    // Because updateResponse stores requestTime plus the given duration, this
                    // gives that duration back: a request at 1000 with 250 passed is stored as
                    // 1250 and shown as 250ms.
                    appendLine("请求耗时：${responseTime-requestTime}ms")
                    appendLine("ResponseBody：")
                    append(formattedResponseBody)
                }
            } else {
                buildString {
                    appendLine("发起时间：${formatTime(requestTime)}")
                    appendLine("响应时间：${formatTime(responseTime)}")
                    appendLine("请求耗时：${responseTime-requestTime}ms")
                    appendLine("RequestBody：")
                    appendLine(formattedRequestBody)
                    appendLine("ResponseBody：")
                    append(formattedResponseBody)
                }
            }
        }
    }

    /**
     * Points each id at its latest entity. A repeated id adds a second list entry, and only the
     * newer one receives the response.
     */
    private val entriesById = mutableMapOf<String, HttpInfoEntity>()
    /**
     * Holds entries in recording order and is the source of every dialog snapshot.
     */
    private val netInfoDataList = Collections.synchronizedList(mutableListOf<HttpInfoEntity>())
    /**
     * Set by the filter button and read by filterEntries.
     */
    private var filterText: String = ""

    fun addRequest(
        id: String,
        method: String,
        url: String,
        requestBody: String,
        requestTime: Long
    ) {
        val entity = HttpInfoEntity(
            id = id,
            method = method,
            url = url,
            requestBody = requestBody,
            requestTime = requestTime
        )
        netInfoDataList.add(entity)
        entriesById[id] = entity
    }

    fun updateResponse(
        id: String,
        responseCode: Int,
        responseBody: String,
        responseTime: Long
    ) {
        // An unknown id is ignored.
        entriesById[id]?.let {
            it.code = responseCode
            it.responseBody = responseBody
            // Formatted again when next shown, since an entry opened before its response holds
            // the formatted empty body.
            it.formattedResponseBody = ""
            // The incoming responseTime is taken as a duration and is stored as an absolute time.
            it.responseTime = it.requestTime + responseTime
        }
    }

    /**
     * Adapters that already hold a snapshot keep their rows until they are reset, as the clear
     * button does.
     */
    fun clear() {
        entriesById.clear()
        netInfoDataList.clear()
    }

    class HttpInfoAdapter(data: MutableList<HttpInfoEntity>) :
        BaseQuickAdapter<HttpInfoEntity, BaseViewHolder>(R.layout.baselib_recycle_item_net_info, data) {

        private val errorColorSpan = ForegroundColorSpan(Color.RED)
        private val codeColorSpan = ForegroundColorSpan(Color.RED)
        private val boldSpan = StyleSpan(Typeface.BOLD)

        init {
            addChildClickViewIds(R.id.block_title)
        }

        override fun convert(holder: BaseViewHolder, item: HttpInfoEntity) {
            // Rows are newest first, so the number counts from the oldest: with 5 rows, the top
            // row at position 0 gets 4 and the bottom row gets 0.
            val key = "${data.size - 1 - holder.adapterPosition}"
            // The row number always gets errorColorSpan. The code text gets the red and bold spans
            // only when the code is not 200.
            val summaryText = "$key ${item.getSummary()}".applySpanToCopy(errorColorSpan, key)
                .let { if (item.code != 200) it
                    .applySpanToCopy(codeColorSpan, item.code.toString())
                    .applySpanToCopy(boldSpan, item.code.toString()) else it }

            holder.setText(R.id.tv_title,  summaryText)

            if (item.expanded) {
                holder.setText(R.id.tv_content,  item.buildDetailText()).setGone(R.id.tv_content,  false)
            } else {
                holder.setGone(R.id.tv_content,  true)
            }
            // The arrow is unrotated when the row is expanded and turned -90 degrees when it is
            // collapsed.
            holder.getView<ImageView>(R.id.iv_arrow) .setRotation(if (item.expanded) 0f else -90f)
        }
    }

    fun buildDialogConfig() = ViewDialogFragment(
        layoutId = R.layout.baselib_dialog_net_info,
        viewConverter = Converter(),
        width = -1,
        gravity = Gravity.BOTTOM
    )

    class Converter : ViewConverter() {
        override fun bindDialog(dialogView: View, dialog: DialogFragment) {

            dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
                dialog.dismiss()
            }

            val rv = dialogView.findViewById<RecyclerView>(R.id.rv)
            // The adapter owns its own snapshot, so entries recorded after this point appear only
            // after refresh or filter.
            val adapter = HttpInfoAdapter(filterEntries())
            adapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.block_title) {
                    val item = adapter.getItem(position)
                    // The flag is stored on the shared entity, so it survives refresh, filtering
                    // and reopening the dialog.
                    item.expanded = !item.expanded
                    adapter.notifyItemChanged(position)

                    // Posted so the scroll runs after the changed row is laid out, bringing that
                    // row to the top.
                    rv.post {
                        (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                    }
                }
            }

            rv.layoutManager = LinearLayoutManager(dialogView.context)
            // With no animator, notifyItemChanged redraws the row in place.
            rv.itemAnimator = null
            rv.adapter = adapter

            val tvFilterContent = dialogView.findViewById<TextView>(R.id.tv_filter_content).apply { text = "筛选内容：$filterText" }
            val etFilter = dialogView.findViewById<EditText>(R.id.et_filter)
            dialogView.findViewById<View>(R.id.btn_do_filter) .setOnClickListener {
                filterText = etFilter.text.toString()
                    .trim()

                tvFilterContent.text = "筛选内容：$filterText"
                // Replaces the rows with a fresh filtered snapshot, then scrolls back to the
                // newest entry.
                adapter.setList(filterEntries())

                rv.post {
                    (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                }
            }

            dialogView.findViewById<View>(R.id.btn_copy_token) .setOnClickListener {
                AppUtils.copyToClipboard(
                    KvStore.getFromUser("sp_key_token",""),
                    "token"
                )
                AppUtils.showToast("TOKEN已复制")
            }

            dialogView.findViewById<View>(R.id.btn_collapse_all).setOnClickListener {
                // Only entries in the current snapshot are collapsed.
                adapter.data.forEach { it.expanded = false }
                adapter.notifyDataSetChanged()
            }

            dialogView.findViewById<View>(R.id.btn_refresh).setOnClickListener {
                adapter.setList(filterEntries())
            }

            dialogView.findViewById<View>(R.id.btn_clear).setOnClickListener {
                // Clears the stored records first, then empties this adapter's own list.
                clear()
                adapter.setNewInstance(null)
            }
        }
    }

    private fun filterEntries(): MutableList<HttpInfoEntity> {
        return try {
            // The copy is taken because new requests can be added to the list while it is read.
            // Any exception ends in a toast and an empty list. asReversed puts the newest entries
            // first.
            netInfoDataList.toList().filter { it.matchesFilter(filterText) }.toMutableList().asReversed()
        } catch (e: Exception) {
            AppUtils.showToast("调取记录出错，请重试")
            mutableListOf()
        }
    }

    // 按括号和逗号换行，并按层级缩进
    private fun formatJson(json: String): String {
        // Works on the raw text, not a parser, so commas or brackets inside string values also
        // break lines. For example, {"a":1,"b":[2]} becomes the lines {, "a":1,, "b": [, 2, ], }.
        val lines = json.replace(":{", ": {\n")
            .replace("{\"", "{\n\"")
            .replace(":[", ": [\n")
            .replace("{[", "{\n[")
            .replace("}", "\n}")
            .replace("]", "\n]")
            .replace(",", ",\n")
            .split("\n")

        val result = StringBuilder()
        var prefix = ""

        // Indentation grows by two spaces after a line ending in an opener and shrinks before a
        // line starting with a closer. Traced on the example, this gives 2 at four spaces, ] at
        // two spaces and the final } at none.
        lines.forEachIndexed { i, line ->
            val lastChar = lines.getOrNull(i - 1)?.lastOrNull()
            val firstChar = line.firstOrNull()
            when {
                // A closer right after an opener, as in "{}", stays at the outer level.
                (lastChar == '{' || lastChar == '[') && (firstChar == '}' || firstChar == ']') -> {}
                lastChar == '{' || lastChar == '[' -> prefix += "  "
                firstChar == '}' || firstChar == ']' -> prefix = prefix.drop(2)
            }
            // Every line, including the last, ends with a newline, so the result is never empty.
            result.append(prefix).append(line).append("\n")
        }

        return result.toString()
    }
}
