package viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tormelin.R
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707
import com.tormelin.utilfile.view.ViewUtils

/**
 * Fills a charge item's cell (3707) in its item view: the title on the main line, the extra (text
 * and icon) on the other line, the free card beside the main line in the wide cell (bigLayout) or
 * beside the other line, and the price. The coin shop's cell (fromShop) names its main and other
 * lines tv_main_1 and tv_other_1, the reader's cell tv_main and tv_other. Empty texts are hidden.
 */
class DataViewHolder(val itemView: View) {
    var bigLayout = false
    var fromShop = false

    /** The extra's text view and icon view after [bindItem]; null when the item has no extra. */
    var extIconPair: Pair<TextView, ImageView?>? = null

    fun bindItem(item: ChargeItem_3707) {
        setSlot(if (fromShop) R.id.tv_main_1 else R.id.tv_main, R.id.iv_main_1, item.title)
        setSlot(R.id.tv_main_2, R.id.iv_main_2, if (bigLayout) item.freeCardStr else null)
        extIconPair = setSlot(if (fromShop) R.id.tv_other_1 else R.id.tv_other, R.id.iv_other_1, item.extStr)
        setSlot(R.id.tv_other_2, R.id.iv_other_2, if (bigLayout) null else item.freeCardStr)
        setSlot(R.id.tv_bottom_price, 0, item.detail)
    }

    /** Shows the text and its icon, or hides both; the pair when shown. */
    private fun setSlot(textId: Int, iconId: Int, text: String?): Pair<TextView, ImageView?>? {
        val textView = itemView.findViewById<TextView>(textId) ?: return null
        val icon = if (iconId == 0) null else itemView.findViewById<ImageView>(iconId)
        val shown = !text.isNullOrEmpty()
        textView.text = text ?: ""
        ViewUtils.setVisible(textView, shown)
        ViewUtils.setVisible(icon, shown)
        return if (shown) Pair(textView, icon) else null
    }
}
