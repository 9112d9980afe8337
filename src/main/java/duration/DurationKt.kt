/*
 * Converts between Kotlin Duration and java.time.Duration in both directions, splitting the value
 * into whole seconds plus a nanosecond remainder.
 */
package duration

import experimental.ExperimentalMarker
import usage.ExperimentalUsage
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import java.time.Duration as JavaDuration

@WasExperimental(ExperimentalMarker::class)
@SinceKotlin("1.6")
@ExperimentalUsage
inline fun Duration.toJavaDuration(): JavaDuration =
    toComponents { seconds, nanoseconds -> JavaDuration.ofSeconds(seconds, nanoseconds.toLong()) }

@WasExperimental(ExperimentalMarker::class)
@SinceKotlin("1.6")
@ExperimentalUsage
fun JavaDuration.toKotlinDuration(): Duration =
    seconds.toDuration(DurationUnit.SECONDS) + nano.toDuration(DurationUnit.NANOSECONDS)
