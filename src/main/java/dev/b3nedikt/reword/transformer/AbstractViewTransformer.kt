/*
 * Maps a view's XML attributes to resource IDs, keeping only attributes listed in
 * supportedAttributes whose value is a resource reference. The helpers h and i load a drawable or
 * string by ID using the view's resources and pass it to the given lambda as its receiver.
 */
package dev.b3nedikt.reword.transformer

import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

abstract class AbstractViewTransformer<T: View> : ViewTransformer<T> {

    override fun extractAttributes(
        view: View,
        attrs: AttributeSet
    ): Map<String, Int> {

        // Each attribute name maps to an ID or -1, and the -1 entries are then dropped. For
        // example, text="@string/title" keeps its ID while text="Hi" is removed. If a name
        // repeats, associateBy keeps the last one.
        return (0 until attrs.attributeCount).associateBy(
            { attrs.getAttributeName(it) },
            { index ->
                when {
                    supportedAttributes.contains(attrs.getAttributeName(index)) -> {
                        f(attrs, index)
                    }
                    else -> -1
                }
            }
        ).filterValues { it != -1 }
    }

    fun f(
        attrs: AttributeSet,
        index: Int
    ): Int {

        return when {
            g(attrs.getAttributeValue(index)) -> {
                // Returns -1 when the attribute has no resource value, so the filter above drops
                // it.
                attrs.getAttributeResourceValue(index, -1)
            }
            else -> -1
        }
    }

    fun g(it: String?) =
        it != null && it.startsWith("@") && it != "@0"

    fun T.h(
        resourceId: Int,
        updateDrawable: Drawable.() -> Unit
    ) {
        resources.getDrawable(resourceId).updateDrawable()
    }

    fun T.i(
        resourceId: Int,
        setTextFunction: CharSequence.() -> Unit
    ) {
        resources
            .getString(resourceId)
            .setTextFunction()
    }
}
