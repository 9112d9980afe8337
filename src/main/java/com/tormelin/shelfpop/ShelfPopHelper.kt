package com.tormelin.shelfpop

/** Price text of the pay offers' buttons. */
object ShelfPopHelper {
    /**
     * The price, followed by the discounted price when there is one; null when there is no price.
     */
    @JvmStatic
    fun buildPriceText(price: String?, downPrice: String?): CharSequence? {
        if (price.isNullOrEmpty()) return null
        return if (downPrice.isNullOrEmpty()) price else "$price  $downPrice"
    }
}
