package com.tormelin.recommend

import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import action.ActionHelper
import com.tormelin.R
import com.tormelin.netprotocol.ProtocolData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The recommend popup: the 151 books in a RecommendPagerAdapter pager under the list title, the shown book's
 * first lines under them; a tapped cover opens its book.
 */
object RecommendDialog {
    fun show(
        activity: AppCompatActivity,
        data: ProtocolData.Response151,
        bookId: String,
        chapterId: String,
        elementId: Int
    ): Dialog? {
        val info = data.bookInfo ?: return null
        val books = info.books ?: return null
        val dialog = Dialog(activity)
        // a tapped cover opens its book (the cover's tag holds it) and closes the popup
        val adapter = RecommendPagerAdapter(activity) { cover ->
            dialog.dismiss()
            val book = cover.getTag(R.id.style_click_wrap_data) as? ProtocolData.BookDto
            if (book != null) {
                ActionHelper.instance.handle(activity, book.ndAction)
            }
        }
        adapter.setDataArray(books)
        // room for the first lines before they come in, so that the popup keeps its size
        val preview = TextView(activity).apply {
            setLines(5)
            ellipsize = TextUtils.TruncateAt.END
        }
        val pager = ViewPager2(activity).apply {
            this.adapter = adapter
            setPageTransformer(adapter)
            offscreenPageLimit = 1
        }
        // under the covers, the first lines of the shown book's first chapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                preview.text = ""
                activity.lifecycleScope.launch {
                    val text = withContext(Dispatchers.IO) { RecommendBookDataHelper.loadChapterPreview(books[position]) }
                    if (pager.currentItem == position) {
                        preview.text = text
                    }
                }
            }
        })
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            tag = "$elementId:$bookId:$chapterId"
            addView(TextView(activity).apply { text = info.title })
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(preview)
        }
        dialog.setContentView(root)
        dialog.show()
        return dialog
    }
}
