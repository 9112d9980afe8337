package com.tormelin.recommend

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.tormelin.netprotocol.ProtocolData

/** The recommend popup: the 151 books in a RecommendPagerAdapter pager under the list title. */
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
        val adapter = RecommendPagerAdapter(activity) { dialog.dismiss() }
        adapter.setDataArray(books)
        val pager = ViewPager2(activity).apply {
            this.adapter = adapter
            setPageTransformer(adapter)
            offscreenPageLimit = 1
        }
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            tag = "$elementId:$bookId:$chapterId"
            addView(TextView(activity).apply { text = info.title })
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        dialog.setContentView(root)
        dialog.show()
        return dialog
    }
}
