package com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The vertical list of webtoon pages (webtoon_reader_layout.xml). The pages themselves never zoom
 * (WebtoonSubsamplingImageView locks their scale), so a double tap zooms the whole list instead,
 * and a zoomed list can be dragged sideways.
 */
class WebtoonRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Double tap to zoom (reader settings); when off, a zoomed list can still be zoomed back out.
     */
    var isZoomEnabled: Boolean = true

    /**
     * Only toggleZoom changes this, so it is always either 1 or DOUBLE_TAP_SCALE.
     */
    private var currentScale = 1f
    private var lastTouchX = 0f

    init {
        layoutManager = LinearLayoutManager(context)
        // Pages change height as they load; item animations would make them jump.
        itemAnimator = null
    }

    /**
     * Zooms in around the tapped point, or back out to the normal width when already zoomed.
     */
    fun toggleZoom(x: Float, y: Float) {
        // With zoom turned off, an unzoomed list ignores the tap, but a zoomed one still zooms
        // back out.
        if (!isZoomEnabled && currentScale == 1f) return
        currentScale = if (currentScale > 1f) 1f else DOUBLE_TAP_SCALE
        pivotX = x
        pivotY = y
        // Both zooming in and zooming out reset translationX to 0, so any sideways drag is undone.
        animate()
            .scaleX(currentScale)
            .scaleY(currentScale)
            .translationX(0f)
            .setDuration(ZOOM_DURATION)
            .start()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (currentScale > 1f) {
            when (e.actionMasked) {
                // rawX is in screen coordinates, so moving the view does not shift the reference
                // point.
                MotionEvent.ACTION_DOWN -> lastTouchX = e.rawX
                MotionEvent.ACTION_MOVE -> {
                    // Sideways drags move the zoomed list, held so that no empty edge comes into view.
                    val maxTranslation = (currentScale - 1f) * width / 2f
                    translationX = (translationX + e.rawX - lastTouchX).coerceIn(-maxTranslation, maxTranslation)
                    lastTouchX = e.rawX
                }
            }
        }
        // The event is still passed on, so vertical scrolling keeps working during a sideways
        // drag.
        return super.onTouchEvent(e)
    }

    private companion object {
        const val DOUBLE_TAP_SCALE = 2f
        const val ZOOM_DURATION = 200L
    }
}
