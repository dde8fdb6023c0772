/*
 * Provides null-tolerant plus, minus, max, times and divide extensions for Int, Long, Double and
 * BigInteger, so optional numbers can be combined without null checks at each step.
 */
package com.sendbird.calls.internal.util

import java.math.BigInteger

// Arithmetic over values a stats sample may lack. A sum, difference or maximum with one side
// missing is the other side; a product or quotient of a missing value is missing, and so is a
// quotient by zero.

internal fun Int?.safePlus(other: Int?): Int? = if (this == null) other else if (other == null) this else this + other
/**
 * Long addition wraps on overflow as in plain Kotlin: Long.MAX_VALUE.safePlus(1L) is
 * Long.MIN_VALUE.
 */
internal fun Long?.safePlus(other: Long?): Long? = if (this == null) other else if (other == null) this else this + other
internal fun Double?.safePlus(other: Double?): Double? = if (this == null) other else if (other == null) this else this + other
/**
 * BigInteger sums cannot overflow.
 */
internal fun BigInteger?.safePlus(other: BigInteger?): BigInteger? = if (this == null) other else if (other == null) this else this.add(other)

/**
 * A missing left side gives null, not the other side: null.safeMinus(5) is null, while
 * 7.safeMinus(null) is 7.
 */
internal fun Int?.safeMinus(other: Int?): Int? = if (this == null) null else if (other == null) this else this - other
internal fun Long?.safeMinus(other: Long?): Long? = if (this == null) null else if (other == null) this else this - other
internal fun Double?.safeMinus(other: Double?): Double? = if (this == null) null else if (other == null) this else this - other
internal fun BigInteger?.safeMinus(other: BigInteger?): BigInteger? = if (this == null) null else if (other == null) this else this.subtract(other)

/**
 * 7.safeMax(null) and null.safeMax(7) are both 7, and null.safeMax(null) is null.
 */
internal fun Int?.safeMax(other: Int?): Int? = if (this == null) other else if (other == null) this else maxOf(this, other)
internal fun Long?.safeMax(other: Long?): Long? = if (this == null) other else if (other == null) this else maxOf(this, other)
internal fun Double?.safeMax(other: Double?): Double? = if (this == null) other else if (other == null) this else maxOf(this, other)
internal fun BigInteger?.safeMax(other: BigInteger?): BigInteger? = if (this == null) other else if (other == null) this else this.max(other)

/**
 * The factor is never null. Int and Long products wrap on overflow: Int.MAX_VALUE.safeTimes(2) is
 * -2.
 */
internal fun Int?.safeTimes(factor: Int): Int? = this?.times(factor)
internal fun Long?.safeTimes(factor: Int): Long? = this?.times(factor)
internal fun Double?.safeTimes(factor: Int): Double? = this?.times(factor)

/**
 * Integer division truncates toward zero, so 7.safeDivide(2) is 3 and (-7).safeDivide(2) is -3. A
 * zero divisor gives null instead of throwing ArithmeticException.
 */
internal fun Int?.safeDivide(divisor: Int): Int? = if (this == null || divisor == 0) null else this / divisor
internal fun Long?.safeDivide(divisor: Int): Long? = if (this == null || divisor == 0) null else this / divisor
/**
 * For Double a zero divisor also gives null, where plain division would give Infinity or NaN.
 */
internal fun Double?.safeDivide(divisor: Int): Double? = if (this == null || divisor == 0) null else this / divisor
