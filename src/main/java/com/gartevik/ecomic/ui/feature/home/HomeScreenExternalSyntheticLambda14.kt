/*
 * A zero-argument callback that hands a stored HistoryDetail to a one-argument function; which
 * constructor was used picks the body. The first constructor sets id 0, which calls the function
 * only when the detail is non-null. The second, with its arguments swapped, sets id 1, which
 * always calls it, even with null.
 */
package com.gartevik.ecomic.ui.feature.home

import com.gartevik.ecomic.model.entities.HistoryDetail

class HomeScreenExternalSyntheticLambda14 : Function0<Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: HistoryDetail?
    @JvmField val `f$1`: Function1<Any?, Any?>

    constructor(detail: HistoryDetail?, function: Function1<Any?, Any?>) {
        `$r8$classId` = 0
        `f$0` = detail
        `f$1` = function
    }

    /**
     * The swapped parameter order is the only thing that tells this constructor apart from the
     * first one.
     */
    constructor(function: Function1<Any?, Any?>, detail: HistoryDetail?) {
        `$r8$classId` = 1
        `f$1` = function
        `f$0` = detail
    }

    override fun invoke(): Any? {
        val unit = Unit
        val detail = `f$0`
        val function = `f$1`
        // Several lambdas share this class; the id selects which body runs.
        when (`$r8$classId`) {
            0 -> {
                if (detail != null) {
                    function.invoke(detail)
                }
                return unit
            }
            else -> {
                // No null check here, so the function must accept a null detail.
                function.invoke(detail)
                return unit
            }
        }
    }
}
