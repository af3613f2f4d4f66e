/*
 * Shows one image from an absolute file path and fades it in, with touch, zoom and panning turned
 * off. setImageAbsolutePath hides the view and starts the load. The library's onReady fades it
 * back in over 250 ms and then calls the onReady hook, while a load error restores full opacity at
 * once. The decoder factories build one region decoder and one bitmap decoder on first request and
 * give those same instances to every view afterwards.
 */
package com.gartevik.ecomic.presentation.components

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageRegionDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaPooledImageRegionDecoder
import com.gartevik.ecomic.core.common.extensions.isLowRamDevice
import timber.log.Timber

open class ESubsamplingScaleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): SubsamplingScaleImageView(context, attrs) {

    /**
     * Because these live in the companion object, once filled they serve every view for the life
     * of the process, and the Bitmap config chosen when each was first made stays fixed.
     */
    companion object {
        // Decoders shared across all instances, created on first use
        private var sharedRegionDecoderFactory: ImageRegionDecoder? = null
        private var sharedBitmapDecoderFactory: SkiaImageDecoder? = null
    }

    // State tracking
    private var isAnimating = false

    var currentImagePath: String? = null // Keep track of what we are showing

    /**
     * Invoked at the end of every onReady, whether or not a fade was started.
     */
    var onReady: (() -> Unit)? = null

    init {
        // Set decoder factories - they hand out the shared instances
        setRegionDecoderFactory {
            // Low-RAM devices get RGB_565, which uses two bytes per pixel instead of four, and a
            // non-pooled decoder.
            sharedRegionDecoderFactory ?: run {
                val config = if (context.isLowRamDevice()) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
                val decoder = if (context.isLowRamDevice()) {
                    SkiaImageRegionDecoder(config)
                } else {
                    SkiaPooledImageRegionDecoder(config)
                }
                sharedRegionDecoderFactory = decoder
                decoder
            }
        }
        setBitmapDecoderFactory {
            sharedBitmapDecoderFactory ?: run {
                val config = if (context.isLowRamDevice()) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
                val decoder = SkiaImageDecoder(config)
                sharedBitmapDecoderFactory = decoder
                decoder
            }
        }

        setMinimumTileDpi(180)
        setMinimumDpi(1)

        setZoomEnabled(false)
        setPanEnabled(false)

        setRegionDecoderClass(
            if (context.isLowRamDevice()) SkiaImageRegionDecoder::class.java
            else SkiaPooledImageRegionDecoder::class.java
        )

        setOnImageEventListener(object : OnImageEventListener {
            override fun onImageLoaded() {}
            override fun onPreviewLoadError(e: Exception?) {}
            override fun onImageLoadError(e: Exception?) {
                Timber.e(e, "SSIV - onImageLoadError: %s", e?.message)
                // Without this reset the view would stay at alpha 0 after a failed load, since the
                // fade-in runs only from onReady.
                if (isAnimating) {
                    isAnimating = false
                    alpha = 1.0f
                    clearAnimation()
                }
            }
            override fun onTileLoadError(e: Exception?) {}
            override fun onReady() {}
            override fun onPreviewReleased() {}
        })
    }

    /**
     * Returning false hands every touch to the parent instead of consuming it.
     */
    override fun onTouchEvent(event: MotionEvent) = false

    override fun onReady() {
        super.onReady()
        if (isAnimating) {
            this.animate()
                .alpha(1f)
                .setDuration(250)
                .withEndAction { this.clearAnimation() }
                .start()
        }

        this.onReady?.invoke()
    }

    /**
     * Clearing currentImagePath makes a later setImageAbsolutePath call with the same path load
     * again rather than return early.
     */
    override fun recycle() {
        clearAnimation()
        isAnimating = false
        currentImagePath = null // Reset state
        super.recycle()
    }

    fun setImageAbsolutePath(absolutePath: String) {
        // Skip if this path is already shown and loaded
        if (currentImagePath == absolutePath && isImageLoaded) {
            return
        }

        this.currentImagePath = absolutePath

        if (isAnimating) {
            clearAnimation()
            isAnimating = false
        }

        // Hiding the view first means the new image appears only through the fade in onReady.
        alpha = 0f
        isAnimating = true

        // Create the source first
        val source = ImageSource.uri(absolutePath)
        setImage(source)
    }
}
