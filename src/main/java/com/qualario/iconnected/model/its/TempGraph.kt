/*
 * Draws a circular temperature dial. It has a border circle, a shadowed container circle, an arc
 * of gradient dots whose length follows the animated reading, three scale labels, and the reading
 * with its unit and date in the centre. updateValue stores the reading in tempValue for the centre
 * text. It then animates the companion's tempGraphValue over one second, calling postInvalidate on
 * each frame so onDraw redraws the arc. The value 150.0 marks "no reading": both setters turn it
 * into null, and onDraw then shows invalidTempMessage with a collapsed arc.
 */
package com.qualario.iconnected.model.its

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.qualario.iconnected.utils.dpiToPx
import com.qualario.iconnected.utils.spToPx
import java.text.DecimalFormat
import kotlin.math.cos
import kotlin.math.sin

class TempGraph(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        /**
         * Lives in the companion, so one animated dial value is shared by every TempGraph
         * instance; updating one view moves the arc of all of them on their next redraw. Setting
         * 150.0 stores null instead.
         */
        private var tempGraphValue: Double? = null
            set(value) {
                if (value == 150.0) {
                    field = null
                } else {
                    field = value
                }
            }

        // Colors
        private var backgroundColor1 = Color.parseColor("#fefefe")
        private var backgroundColor2 = Color.parseColor("#ffffff")
        private var borderColor = Color.parseColor("#e9e9e9")
        private var shadownColor = Color.parseColor("#f3f3f3")

        private var textColor = Color.parseColor("#383838")
        private var subtextColor = Color.parseColor("#666666")
        private var textColor2 = Color.parseColor("#999999")

        private var fillColor1 = Color.parseColor("#b0b0b0")
        private var fillColor2 = Color.parseColor("#FF8eb021")


        private var gradientColor1 = Color.parseColor("#35d0ec")
        private var gradientColor2 = Color.parseColor("#fd0000")
        private var gradientColor1b = Color.parseColor("#5ae0f8")
        private var gradientColor2b = Color.parseColor("#ff3f3f")

        /**
         * Always two decimals, e.g. 21.5 becomes "21.50"; the decimal separator follows the
         * default locale.
         */
        private var tempFormat = DecimalFormat("0.00")

        /**
         * Clears the shared dial value, so onDraw draws a collapsed arc and the next updateValue
         * animates from -30.
         */
        fun initilize() {
            tempGraphValue = null
        }
    }

    /**
     * Each assignment schedules a redraw so the date under the reading updates.
     */
    var dateValue: String? = null
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Reading shown as the centre text; only updateValue writes it. 150.0 is stored as null, which
     * onDraw treats as no valid reading.
     */
    var tempValue: Double? = null
        private set(value) {
            if (value == 150.0) {
                field = null
            } else {
                field = value
            }
            postInvalidate()
        }

    var progress = 50

    private var paint = Paint()

    // Initial to final fill color conversions
    private val colorFrom = FloatArray(3)
    private val colorTo = FloatArray(3)
    private val colorFraction = FloatArray(3)

    // Rectangle Bounds
    private var paddingBounds = RectF(0f, 0f, 0f, 0f)

    // Current Changing fill color
    private val currentColor = FloatArray(3)

    var invalidTempMessage = "Temperatura no válida"

    // -----------------------------------------------------------------------------------------
    //                                      Initilialize the view
    // -----------------------------------------------------------------------------------------

    init {

        // Initilize the paint
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 0F
        paint.color = Color.BLACK

        // Convert initial and final (100) fill color to HSV
        Color.colorToHSV(fillColor1, colorFrom)
        Color.colorToHSV(fillColor2, colorTo)
        // Per-step HSV change between fillColor1 and fillColor2 on a 0–100 scale, so in onDraw
        // progress 50 gives the midpoint of hue, saturation and value.
        for (i in 0..2) colorFraction[i] = (colorTo[i] - colorFrom[i]) / 100.0f
    }

    // -----------------------------------------------------------------------------------------
    //                              When the size of the view changed
    // -----------------------------------------------------------------------------------------
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // paddingBounds is inset 7.5% per side. For a 400 px wide view it spans 30..370, so the
        // arc radius is 340 / 2 * 0.98 = 166.6, just inside the border circle of 0.42 * 400 = 168.
        super.onSizeChanged(w, h, oldw, oldh)

        // Initialize padding after convertion
        paddingBounds = RectF(
            (w * 0.075).toFloat(),
            (h * 0.075).toFloat(),
            (w * 0.925).toFloat(),
            (h * 0.925).toFloat()
        )
    }

    // -----------------------------------------------------------------------------------------
    //                                      Drawing on the view
    // -----------------------------------------------------------------------------------------
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return

        // Rectangle Bounds
        var w = width.toFloat()
        val h = height.toFloat()

        // Radii Metrics
        val baseRect = width * 0.42
        val containerRadius = width * 0.38

        // Fill color transitions
        paint.style = Paint.Style.FILL
        paint.color = Color.LTGRAY
        for (i in 0..2) {
            currentColor[i] = colorFrom[i] + colorFraction[i] * progress
        }

        // Base
        paint.style = Paint.Style.FILL
        paint.color = backgroundColor1
        paint.strokeWidth = 0F

        // Border
        paint.style = Paint.Style.STROKE
        paint.color = borderColor

        var am = context

        paint.strokeWidth = dpiToPx(am, 2).toFloat()
        canvas.drawCircle(w / 2, h / 2, baseRect.toFloat(), paint)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = dpiToPx(am, 4).toFloat()
        paint.shader = null

        paint.style = Paint.Style.FILL
        paint.color = backgroundColor1
        canvas.drawCircle(w / 2, h / 2, (baseRect * 0.97).toFloat(), paint)


        // Container
        paint.style = Paint.Style.FILL
        paint.color = backgroundColor2
        paint.strokeWidth = 0f

        // A 20 px blur offset 20 px downward lifts the container off the base; it is cleared right
        // after so later shapes and text draw without a shadow.
        paint.setShadowLayer(20F, 0F, 20F, shadownColor)
        canvas.drawCircle(w / 2, h / 2, containerRadius.toFloat(), paint)
        paint.clearShadowLayer()

        // Front Circle Drawing
        var skipValues = 3

        var rightFmin = w * 0F
        var rightFmax = w * 1.1F

        var cacheSize = paddingBounds.width().toFloat()
        // Horizontal gradient from x = 0 to 1.1 * width, cyan for the first 40% and shading to
        // red. Dots take their colour from their x position, so the left of the dial reads cold
        // and the right hot. shaderB is the lighter pair used for the marker centres.
        var shader = LinearGradient(
            rightFmin, 0F, rightFmax, 0f, intArrayOf(
                gradientColor1, gradientColor1, gradientColor2
            ), floatArrayOf(0F, 0.4F, 1F), Shader.TileMode.MIRROR
        )
        var shaderB = LinearGradient(
            rightFmin, 0F, rightFmax, 0f, intArrayOf(
                gradientColor1b, gradientColor1b, gradientColor2b
            ), floatArrayOf(0F, 0.4F, 1F), Shader.TileMode.MIRROR
        )

        paint.shader = shader
        paint.style = Paint.Style.FILL_AND_STROKE

        // Map the temperature to an angle on the dial, starting at 45 degrees
        var currentValue = tempGraphValue ?: -45.0
        // Three degrees per unit, with -45 placed at 45 degrees: -30 gives 90 (left, by the "-30"
        // label), 0 gives 180 (top, by "0") and 30 gives 270 (right, by "+30"). A null dial value
        // falls back to -45, so finalValue is 45 and only the start dot is drawn.
        var finalValue = 45 + ((currentValue - -45.0) * skipValues)

        // One 10 px dot per whole degree; the loop end is truncated to an Int, while the end
        // marker below uses the exact finalValue, so it tracks the animation smoothly.
        for (i in 45..(finalValue).toInt()){
            canvas.drawCircle(getCircleX(i.toDouble()).toFloat(), getCircleY(i.toDouble()).toFloat(), 10f, paint)
        }

        paint.shader = shader
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = dpiToPx(am, 2).toFloat()

        // Start and end markers: outer discs with the main gradient here, then smaller centres
        // drawn over them with shaderB.
        canvas.drawCircle(getCircleX(45.0).toFloat(), getCircleY(45.0).toFloat(), 13F, paint)
        canvas.drawCircle(getCircleX(finalValue).toFloat(), getCircleY(finalValue).toFloat(), 16F, paint)

        paint.shader = shaderB
        paint.style = Paint.Style.FILL_AND_STROKE

        canvas.drawCircle(getCircleX(45.0).toFloat(), getCircleY(45.0).toFloat(), 5F, paint)
        canvas.drawCircle(getCircleX(finalValue).toFloat(), getCircleY(finalValue).toFloat(), 8F, paint)

        paint.shader = null

        // Scale labels
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL
        paint.color = textColor2

        paint.textSize = spToPx(am, 13).toFloat()
        paint.textAlign = Paint.Align.LEFT
        // Labels are anchored at the left edge, the right edge and near the top, matching the 90,
        // 270 and 180 degree positions of the arc.
        canvas.drawText("-30", 0f, h / 2 + spToPx(am, 3).toFloat(), paint)

        paint.textAlign = Paint.Align.RIGHT
        canvas.drawText("+30", w, h / 2 + spToPx(am,  3).toFloat(), paint)

        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("0", w / 2, spToPx(am, 17).toFloat(), paint)

        // Middle Text
        paint.color = textColor
        paint.textSize = spToPx(am, 64).toFloat()
        paint.textAlign = Paint.Align.CENTER

        // 150.0 stands in for a null reading so one comparison picks the branch; tempValue itself
        // is never 150.0 because its setter stores null.
        var tempValueIt = tempValue ?: 150.0
        if (tempValueIt != 150.0) {
            canvas.drawText("${tempFormat.format(tempValueIt)}", w / 2, h / 2 + spToPx(am, 15).toFloat(), paint)
            paint.color = subtextColor
            paint.textSize = spToPx(am, 18).toFloat()
            // The unit sits to the right of and above the large number, offset in sp from the
            // right edge and the vertical centre.
            canvas.drawText("ºC", w - spToPx(am, 52).toFloat(), h / 2 - spToPx(am, 19).toFloat(), paint)

            paint.color = subtextColor
            paint.textSize = spToPx(am, 22).toFloat()
            dateValue?.let {
                canvas.drawText(it, w / 2, h / 2 + spToPx(am, 56).toFloat(), paint)
            }
        } else {
            paint.color = subtextColor
            paint.textSize = spToPx(am, 18).toFloat()
            canvas.drawText(invalidTempMessage, w / 2, h / 2 + spToPx(am,5).toFloat(), paint)
        }
    }

    /**
     * Angle in degrees measured from the bottom of the dial: x = centreX - sin(v) * r, so 90 lies
     * on the left and 270 on the right. r is 98% of half the paddingBounds width, which is zero
     * until onSizeChanged runs.
     */
    private fun getCircleX(v: Double): Double {
        var a = width / 2.0
        var r = (paddingBounds.width() / 2.0) * 0.98
        return a - (sin(v * Math.PI / 180.0) * r)
    }

    /**
     * y = centreY + cos(v) * r with screen y growing downward, so 0 is the bottom and 180 the top.
     * The radius uses the paddingBounds height, so a non-square view gives an elliptical arc.
     */
    private fun getCircleY(v: Double): Double {
        var a = height / 2.0
        var r = (paddingBounds.height() / 2.0) * 0.98
        return a + (cos(v * Math.PI / 180.0) * r)
    }

    /**
     * Sets the centre text at once, then animates the shared dial value over 1000 ms from its
     * current value, or from -30 if none. For example, a first call with 20.0 sweeps the arc end
     * from 90 to 240 degrees. Passing 150.0 instead clears the dial value and redraws without
     * animation.
     */
    fun updateValue(newValue: Double) {
        tempValue = newValue
        if (newValue == 150.0) {
            tempGraphValue = null
            postInvalidate()
            return
        }
        val animator = ValueAnimator.ofFloat((tempGraphValue ?: -30.0).toFloat(), newValue.toFloat())
        animator.duration = 1000
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val tempo = animation.animatedValue as Float
                // Each frame writes the shared companion value and requests a redraw;
                // postInvalidate may be called from any thread.
                tempGraphValue = tempo.toDouble()
                postInvalidate()
            }
        })
        animator.start()
    }
}
