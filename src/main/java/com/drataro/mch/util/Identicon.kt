/*
 * Turns a string into a round, colored avatar drawable. from hashes the string and scales the
 * requested size by display density. createBitmap paints a background plus five rectangles chosen
 * from that hash, and getOvalBitmap then crops the square result to a circle. The same string and
 * size always give the same picture.
 */
package com.drataro.mch.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

object Identicon {
    /**
     * Palette of ten colors; each pick takes a value modulo its size.
     */
    private val colors: List<Int> = listOf(
        "#01888C", // teal
        "#FC7500", // bright orange
        "#034F5D", // dark teal
        "#F73F01", // orangered
        "#FC1960", // magenta
        "#C7144C", // raspberry
        "#F3C100", // goldenrod
        "#1598F2", // lightning blue
        "#2465E1", // sail blue
        "#F19E02", // gold
    ).map { Color.parseColor(it) }

    fun from(string: String, size: Int): BitmapDrawable {
        val number = string.hashCode()

        System.out.println("number=$number")


        // size is in dp, so size 40 at density 2.0 gives an 80 px square.
        val px = (size * UIUtils.resource.displayMetrics.density).roundToInt()
        val identicon = createBitmap(number, px, px)
        return BitmapDrawable(getOvalBitmap(identicon))
    }

    // 创建图片bitmap
    private fun createBitmap(number: Int, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // 抗锯齿
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        canvas.drawColor(colors[abs(number) % colors.size])
        val radius = width * 0.5
        for (i in 0 until 5) {
            // Shifts the hash right by two decimal digits per pass, with rounding; hash 123456
            // gives 123456, 1235, 12, 0 and 0.
            val roundNumber: Int = (abs(number) / 100.0.pow(i)).roundToInt()
            // Takes the last two digits plus one as a fraction from 0.01 to 1.00; 1235 gives 36,
            // so 0.36 of a full turn.
            val random = (roundNumber % 100 + 1) * 0.01
            val angle = 2 * Math.PI * random
            val rectX: Double = radius * cos(angle)
            val rectY: Double = radius * sin(angle)
            val paint = Paint()
            Log.d(
                "debug",
                "x="+rectX+",y="+rectY+",random="+random+",angle="+angle
            )
            paint.color = colors[roundNumber % colors.size]
            paint.style = Paint.Style.FILL
            // Fills from a point on a circle of half the width around the origin corner to the
            // bottom-right corner.
            val rect = RectF(
                rectX.toFloat(),
                rectY.toFloat(),
                width.toFloat(),
                height.toFloat()
            )
            canvas.drawRect(rect, paint)
            // Rotates about the center, so each later rectangle also inherits all earlier
            // rotations.
            canvas.rotate((random * 360).toFloat(), width * 0.5f, height * 0.5f)
        }
        return bitmap
    }

    private fun getOvalBitmap(bitmap: Bitmap): Bitmap {
        val output =
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -0xbdbdbe
        canvas.drawOval(rectF, paint)
        // SRC_IN keeps bitmap pixels only where the oval was drawn, so the corners stay
        // transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }
}
