package com.tormelin.localprice

import com.changdupay.util.PayUtils
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Price texts shown to the user. When the billing module knows the local price of a product (its
 * item id or pay link), the price in the server's text is replaced by the local price in the
 * user's currency; otherwise the server's text is shown as it is.
 *
 * The server's currency is given as an ISO 4217 code ("USD"), or as its numeric code (840), 0 for
 * none. A text whose value is not the product's price itself (an original price, a discount) is
 * converted in proportion: by its ratio to the product's price.
 */
object LocalPriceHelper {

    /** A product's price as the store charges it in the user's currency. */
    private class LocalPrice(val amount: Double, val currency: Currency)

    /** Local prices already fetched from the billing module, by product id. */
    private val cache = ConcurrentHashMap<String, LocalPrice>()

    /**
     * The price part of a text: an optional currency mark (symbol, "US$" or a 3-letter code), the
     * number, and an optional trailing mark.
     */
    private val PRICE_PATTERN = Pattern.compile(
        "((?:[A-Z]{1,3}\\p{Sc})|\\p{Sc}|(?:[A-Z]{3}(?=\\s?\\d)))?\\s?(\\d+(?:[.,]\\d+)*)(\\s?(?:\\p{Sc}|[A-Z]{3}\\b))?"
    )

    /** The text of the product's price, in the local currency when it is known. */
    @JvmStatic
    fun getPriceText(text: String?, productId: String?, code: String?): String {
        return convert(text, productId, code, 1.0, true)
    }

    /** As [getPriceText], with the server's currency given by its numeric ISO 4217 code. */
    @JvmStatic
    fun getPriceText(text: String?, productId: String?, numericCode: Int): String {
        return getPriceText(text, productId, currencyCode(numericCode))
    }

    /**
     * The text of a value that is [rate] times the product's price (for example -0.2 for a
     * discount of a fifth), in the local currency when it is known.
     */
    @JvmStatic
    fun getPriceText(text: String?, productId: String?, code: String?, rate: Float): String {
        return convert(text, productId, code, rate.toDouble(), false)
    }

    /**
     * The text of a value [textPrice] given beside the product's server price [productPrice]. The
     * local value keeps their ratio. With [withSymbol] the local price carries its currency
     * symbol, otherwise the bare amount replaces the server's price and mark.
     */
    @JvmStatic
    @JvmOverloads
    fun getPriceText(
        text: String?,
        productId: String?,
        code: String?,
        textPrice: Float,
        productPrice: Float,
        withSymbol: Boolean = false
    ): String {
        if (productPrice == 0f) {
            return text ?: ""
        }
        return convert(text, productId, code, textPrice.toDouble() / productPrice, withSymbol)
    }

    /** As the float form, with the server's currency given by its numeric ISO 4217 code. */
    @JvmStatic
    @JvmOverloads
    fun getPriceText(
        text: String?,
        productId: String?,
        numericCode: Int,
        textPrice: Float,
        productPrice: Float,
        withSymbol: Boolean = false
    ): String {
        return getPriceText(text, productId, currencyCode(numericCode), textPrice, productPrice, withSymbol)
    }

    /** As the float form, with both prices given as the server's number strings. */
    @JvmStatic
    fun getPriceText(
        text: String?,
        productId: String?,
        numericCode: Int,
        textPrice: String?,
        productPrice: String?
    ): String {
        return getPriceText(
            text, productId, numericCode,
            textPrice?.trim()?.toFloatOrNull() ?: 0f,
            productPrice?.trim()?.toFloatOrNull() ?: 0f
        )
    }

    /** Forgets the local prices fetched so far, e.g. after the language changed. */
    @JvmStatic
    fun clearCache() {
        cache.clear()
    }

    /**
     * Replaces the first price in [text] by [rate] times the product's local price. The text is
     * returned unchanged when the local price is unknown, when it is in the server's currency
     * anyway, or when the text holds no price.
     */
    private fun convert(text: String?, productId: String?, code: String?, rate: Double, withSymbol: Boolean): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        val local = localPrice(productId) ?: return text
        if (code != null && code.equals(local.currency.currencyCode, ignoreCase = true)) {
            return text
        }
        val matcher = PRICE_PATTERN.matcher(text)
        if (!matcher.find()) {
            return text
        }
        // The sign is left to the text ("-$2"), the amount is written without one.
        val amount = abs(local.amount * rate)
        val formatted = if (withSymbol) {
            NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
                currency = local.currency
                val digits = fractionDigits(local.currency)
                minimumFractionDigits = digits
                maximumFractionDigits = digits
            }.format(amount)
        } else {
            NumberFormat.getNumberInstance(Locale.getDefault()).apply {
                val digits = fractionDigits(local.currency)
                minimumFractionDigits = digits
                maximumFractionDigits = digits
            }.format(amount)
        }
        return text.substring(0, matcher.start()) + formatted + text.substring(matcher.end())
    }

    /** The product's local price, from the cache or the billing module; null when unknown. */
    private fun localPrice(productId: String?): LocalPrice? {
        if (productId.isNullOrEmpty()) {
            return null
        }
        cache[productId]?.let { return it }
        val micros = PayUtils.getLocalPriceMicros(productId)
        val currencyCode = PayUtils.getLocalCurrencyCode(productId)
        if (micros < 0 || currencyCode.isNullOrEmpty()) {
            return null
        }
        val currency = try {
            Currency.getInstance(currencyCode)
        } catch (e: IllegalArgumentException) {
            return null
        }
        val price = LocalPrice(micros / 1_000_000.0, currency)
        cache[productId] = price
        return price
    }

    /** Decimals the currency is written with; 2 when it has no usual count. */
    private fun fractionDigits(currency: Currency): Int {
        val digits = currency.defaultFractionDigits
        return if (digits < 0) 2 else digits
    }

    /** The ISO 4217 code of a numeric currency code; null for 0 or an unknown code. */
    private fun currencyCode(numericCode: Int): String? {
        if (numericCode <= 0) {
            return null
        }
        return Currency.getAvailableCurrencies().firstOrNull { it.numericCode == numericCode }?.currencyCode
    }
}
