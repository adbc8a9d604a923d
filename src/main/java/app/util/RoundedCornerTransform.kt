/*
 * A Picasso Transformation that draws the source through a clamped shader onto a new bitmap of the
 * same size. Only the rounded, inset rectangle is painted, so pixels outside it stay transparent.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Rounds the bitmap's corners by radius pixels, inset by margin pixels.
 */
class RoundedCornerTransform(private val radius: Int, private val margin: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        // For example, a 100×80 source with margin 4 gives the rectangle from 4,4 to 96,76.
        val rect = RectF(margin.toFloat(), margin.toFloat(), (source.width - margin).toFloat(), (source.height - margin).toFloat())
        Canvas(output).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        // Picasso expects a transformation to recycle its source when it returns a different
        // bitmap.
        if (source != output) source.recycle()
        return output
    }

    /**
     * Picasso caches transformed images by this key, so transforms with equal radius and margin
     * share cached results.
     */
    override fun key() = "rounded(radius=$radius, margin=$margin)"
}
