/*
 * Subclass of the subsampling image view that pins zoom to one scale, so the source width matches
 * the view width, applying it when the image becomes ready and again after each resize.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import com.gartevik.ecomic.ui.components.ESubsamplingScaleImageView

/**
 * Class worked for vertical scroll
 */

class WebtoonSubsamplingImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ESubsamplingScaleImageView(context, attrs) {

    // Locks the scale so the image always fills the view width.
    fun adjustScale() {
        if (sWidth > 0 && sHeight > 0 && width > 0 && height > 0) {
            // Example: a 1000 px wide source in a 500 px wide view gives 0.5, and equal min and
            // max scales leave no room to zoom.
            minScale = width.toFloat() / sWidth
            maxScale = minScale
            setMinimumScaleType(SCALE_TYPE_CUSTOM)
            setScaleAndCenter(minScale, PointF(sWidth / 2.0f, sHeight / 2.0f))
        }
    }

    override fun onReady() {
        super.onReady()
        adjustScale()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isReady && (oldw != w || oldh != h)) {
            // Posted, so the scale is recomputed after this size-change callback has returned.
            post(::adjustScale)
        }
    }
}
