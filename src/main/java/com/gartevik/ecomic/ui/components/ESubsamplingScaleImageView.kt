/*
 * Shows one image, given as an absolute file path, in a view where touch, zoom and pan are all
 * off, and fades the image in once it is ready. setImageAbsolutePath recycles the view, hides it
 * with alpha 0 and sets isAnimating before it starts the load. onReady then animates alpha back to
 * 1 and calls the onReady callback. A load error resets alpha right away instead. Decoders live in
 * companion fields, and the scroll getters read the view's center in source-image coordinates.
 */
package com.gartevik.ecomic.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageRegionDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaPooledImageRegionDecoder
import com.gartevik.ecomic.common.extensions.isLowRamDevice

open class ESubsamplingScaleImageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : SubsamplingScaleImageView(context, attr) {

    /**
     * Holds the path last passed to setImageAbsolutePath. recycle sets it back to null.
     */
    var currentImagePath: String? = null
    /**
     * Set to true when a load starts. It is cleared when the fade ends, when the load fails, or
     * when the view is recycled.
     */
    private var isAnimating = false
    /**
     * Called on every ready event, whether or not a fade ran.
     */
    var onReady: (() -> Unit)? = null

    init {
        // Decoders are created once and shared across all instances
        setRegionDecoderFactory(
            DecoderFactory<ImageRegionDecoder> {
                val viewContext = this.context
                // The first call from any instance builds the decoder and stores it, and later
                // calls return that same object. The bitmap config therefore depends on the first
                // view's context. Low-RAM devices get RGB_565, at 2 bytes per pixel instead of 4,
                // and the non-pooled decoder.
                sharedRegionDecoderFactory ?: run {
                    val config = if (isLowRamDevice(viewContext)) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
                    val decoder = if (isLowRamDevice(viewContext)) SkiaImageRegionDecoder(config)
                    else SkiaPooledImageRegionDecoder(config)
                    sharedRegionDecoderFactory = decoder
                    decoder
                }
            },
        )
        setBitmapDecoderFactory(
            DecoderFactory<SkiaImageDecoder> {
                val viewContext = this.context
                sharedBitmapDecoderFactory ?: run {
                    val config = if (isLowRamDevice(viewContext)) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
                    val decoder = SkiaImageDecoder(config)
                    sharedBitmapDecoderFactory = decoder
                    decoder
                }
            },
        )

        setMinimumTileDpi(180)
        setMinimumDpi(1)

        setZoomEnabled(false)
        setPanEnabled(false)

        setRegionDecoderClass(
            if (isLowRamDevice(context)) SkiaImageRegionDecoder::class.java
            else SkiaPooledImageRegionDecoder::class.java,
        )

        setOnImageEventListener(
            object : OnImageEventListener {
                override fun onReady() {}
                override fun onImageLoaded() {}

                override fun onPreviewLoadError(e: Exception?) {}

                // After a failed load onReady never runs, so the fade never happens. Alpha is
                // restored here so the view does not stay invisible.
                override fun onImageLoadError(e: Exception) {
                    if (isAnimating) {
                        isAnimating = false
                        alpha = 1f
                        clearAnimation()
                    }
                }

                override fun onTileLoadError(e: Exception) {}

                override fun onPreviewReleased() {}
            },
        )
    }

    /**
     * Fades in over 250 ms from the alpha of 0 set in setImageAbsolutePath. isAnimating stays true
     * until the end action runs.
     */
    override fun onReady() {
        super.onReady()

        if (isAnimating) {
            animate()
                .alpha(1f)
                .setDuration(250)
                .withEndAction { isAnimating = false }
                .start()
        }
        onReady?.invoke()
    }

    /**
     * Declared final so subclasses cannot skip the reset of the animation state and the path.
     */
    final override fun recycle() {
        clearAnimation()
        isAnimating = false
        currentImagePath = null
        super.recycle()
    }


    fun setImageAbsolutePath(absolutePath: String) {
        // Avoid recycling/re-loading if we already have the exact same image loaded
        if (currentImagePath == absolutePath && isImageLoaded) return
        val uri = absolutePath
        if (isAnimating) {
            clearAnimation()
            isAnimating = false
        }

        // recycle clears currentImagePath, so it is set after this call.
        recycle()
        currentImagePath = uri
        // Hides the view until onReady fades it in.
        alpha = 0f
        isAnimating = true
        setImage(ImageSource.uri(uri))
    }

    /**
     * Every touch is declined, so it passes on to the parent views.
     */
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Gives how far down the image the view's center sits. For example, with sHeight 2000 and
     * center.y 500 the result is 0.25. It returns 0 before the view is ready or when the height is
     * not positive.
     */
    val currentScrollPercent: Float
        get() {
            if (!isReady) return 0f
            val center = center ?: return 0f
            val sHeight = sHeight
            if (sHeight <= 0) return 0f
            return (center.y / sHeight).coerceIn(0f, 1f)
        }

    /**
     * Gives the center's y in source pixels, with no clamping.
     */
    val currentScrollPixel: Float
        get() {
            if (!isReady) return 0f
            val center = center ?: return 0f
            return center.y
        }

    companion object {
        var sharedRegionDecoderFactory: ImageRegionDecoder? = null
        var sharedBitmapDecoderFactory: SkiaImageDecoder? = null
    }
}
