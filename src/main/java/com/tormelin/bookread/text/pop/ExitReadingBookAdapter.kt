/*
 * Keeps its own copy of the recommended books and binds each one into an inflated card. getItem
 * and isLast let callers look up a book by position or check whether a given object is the final
 * one. A tap on a card passes the card's view to itemClickListener, so the caller works out which
 * book it was.
 */
package com.tormelin.bookread.text.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormelin.R
import com.tormelin.common.view.ImageLoader
import com.tormelin.netprotocol.ProtocolData.Response_400262_BookInfo

/** The book cards of the exit popup's stack: cover, name, author and introduction; a tap is reported. */
internal class ExitReadingBookAdapter(private val context: Context) : RecyclerView.Adapter<ExitReadingBookAdapter.ViewHolder>() {
    /**
     * The listener is read when the tap happens, so it can be set after the cards are created.
     * While it is null, taps do nothing.
     */
    var itemClickListener: ((View) -> Unit)? = null
    private val books = ArrayList<Response_400262_BookInfo>()

    fun setDataArray(list: List<Response_400262_BookInfo>?) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not reach it. A null list leaves the adapter empty.
        books.clear()
        list?.let { books.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position, such as -1 or the list size, gives null instead of throwing.
     */
    fun getItem(position: Int): Response_400262_BookInfo? = books.getOrNull(position)

    /**
     * The check compares objects by identity, so an equal but separate book object is not counted
     * as last. An empty list gives false.
     */
    fun isLast(book: Response_400262_BookInfo): Boolean = books.lastOrNull() === book

    override fun getItemCount(): Int = books.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exit_reading_book_card, parent, false)).apply {
            itemView.setOnClickListener { view -> itemClickListener?.invoke(view) }
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val book = books[position]
        // Null fields become empty text, so a reused card does not keep the previous book's text.
        holder.name.text = book.bookName ?: ""
        holder.author.text = book.authorName ?: ""
        holder.intro.text = book.introduce ?: ""
        ImageLoader.load(holder.cover, book.imgUrl, null)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover = view.findViewById<ImageView>(R.id.book_cover)!!
        val name = view.findViewById<TextView>(R.id.book_name)!!
        val author = view.findViewById<TextView>(R.id.author)!!
        val intro = view.findViewById<TextView>(R.id.desc)!!
    }
}
