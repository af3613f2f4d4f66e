/*
 * Runs one of several detail-screen actions chosen by classId. It passes either a fixed numeric
 * code with a string, or an unwrapped reference value with a history detail.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import com.gartevik.ecomic.model.entities.HistoryDetail
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ComicDetailActionLambda(
    val action: Function2<Any?, Any?, Unit>,
    val text: Serializable,
    val other: Any,
    val classId: Int
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            // classId 0 to 3 send -1, 5, 10 and 20. In these branches text must be a String and
            // other a no-argument function, which runs after action.
            0 -> {
                action(-1, text as String)
                (other as Function0<Unit>)()
            }

            1 -> {
                action(5, text as String)
                (other as Function0<Unit>)()
            }

            2 -> {
                action(10, text as String)
                (other as Function0<Unit>)()
            }

            3 -> {
                action(20, text as String)
                (other as Function0<Unit>)()
            }

            else -> {
                // Any other classId expects text to be a Ref.ObjectRef and other a HistoryDetail;
                // a value of another type throws ClassCastException.
                action(
                    (text as Ref.ObjectRef<*>).element,
                    other as HistoryDetail
                )
            }
        }
    }

}
