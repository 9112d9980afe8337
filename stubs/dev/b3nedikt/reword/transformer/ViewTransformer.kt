/*
 * Stand-in of the reword library (not served): a transformer of one kind of view, which names the
 * attributes it reads from the view's layout.
 */
package dev.b3nedikt.reword.transformer

import android.util.AttributeSet
import android.view.View

interface ViewTransformer<T : View> {
    /** Names of the layout attributes this transformer reads. */
    val supportedAttributes: Set<String>

    /** The supported attributes of the view's layout, each with its resource id. */
    fun extractAttributes(view: View, attrs: AttributeSet): Map<String, Int>
}
