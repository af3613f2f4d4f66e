/*
 * Sizes the view to the source image's aspect ratio and fits the image to the view width.
 * onMeasure derives the height from the width, capped by the height of the nearest ComposeView
 * ancestor. adjustScale then sets a width-fit minimum scale and recenters the image. It runs again
 * when the image becomes ready, when downsampling changes, when the size changes and after
 * configuration changes.
 */
package com.gartevik.ecomic.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ancestors

@OptIn(ExperimentalSubsamplingScaleImageViewApi::class)
class WebtoonImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ESubsamplingScaleImageView(context, attrs) {

    fun adjustScale() {
        if (sWidth > 0 && sHeight > 0 && width > 0 && height > 0) {
            // Example: a 1080-px-wide view showing a 720-px-wide source gets minScale 1.5 and
            // maxScale 4.5.
            minScale = width / sWidth.toFloat()
            maxScale = minScale * 3
            minimumScaleType = SCALE_TYPE_CUSTOM
            setScaleAndCenter(minScale, PointF(sWidth / 2f, sHeight / 2f))
        }
    }

    override fun getSuggestedMinimumHeight(): Int {
        var minHeight = super.getSuggestedMinimumHeight()
        // Until the source size is known, the view claims at least the ComposeView ancestor's
        // height.
        if (sHeight == 0) {
            val parentHeight = parentHeight()
            if (minHeight < parentHeight) {
                minHeight = parentHeight
            }
        }
        return minHeight
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Deferred to a later message-queue pass, where requestLayout re-measures the view for the
        // new configuration before rescaling.
        post {
            if (isReady) {
                requestLayout()
                adjustScale()
            }
        }
    }

    override fun onDownSamplingChanged() {
        super.onDownSamplingChanged()
        if (isReady) {
            adjustScale()
            onImageEventListener.onReady()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (sWidth > 0 && sHeight > 0) {
            val ratio = sHeight / sWidth.toFloat()
            val calculatedHeight = (width * ratio).toInt()
            val parentHeight = parentHeight()
            // Example: width 1000 with a 500x2000 source gives ratio 4 and height 4000. With a
            // parent height of 2000, the view becomes 500 wide and 2000 high.
            if (parentHeight > 0 && calculatedHeight > parentHeight) {
                width = (parentHeight / ratio).toInt()
                height = parentHeight
            } else {
                height = calculatedHeight
            }
        }
        if (width < suggestedMinimumWidth) {
            width = suggestedMinimumWidth
        }
        if (height < suggestedMinimumHeight) {
            height = suggestedMinimumHeight
        }
        setMeasuredDimension(width, height)
    }

    override fun onReady() {
        super.onReady()
        adjustScale()
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Re-fit the image whenever the view size actually changes.
        if (isReady && (oldW != w || oldH != h)) {
            post { adjustScale() }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When parent touch is allowed, returning false leaves the gesture to ancestor views.
        return if (isAllowParentTouch) {
            false
        } else {
            super.onTouchEvent(event)
        }
    }

    fun parentHeight(): Int {
        // Returns 0 when there is no ComposeView ancestor, which turns off the cap in onMeasure.
        return ancestors.filterIsInstance<ComposeView>().firstOrNull()?.height ?: 0
    }
}
