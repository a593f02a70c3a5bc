/*
 * Draws a revenue line chart onto a Compose DrawScope: a five-line horizontal grid, a gradient
 * fill under a smoothed curve through each point's total, the curve's stroke, then a dot at each
 * point. The class is itself a (DrawScope) -> Unit, so it can be passed wherever a draw lambda is
 * expected. invoke derives padded plot bounds from the scope size and maps indices to x and totals
 * to y.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.remote.RevenuePoint

internal class RevenueLineChartDrawer(
    private val points:    List<RevenuePoint>,
    private val fillTop:   Color,
    private val fillBottom: Color,
    private val lineColor: Color,
    private val gridColor: Color,
    private val maxVal:    Double,
    private val dotColor:  Color,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val w  = scope.size.width
        val h  = scope.size.height
        val pl = scope.run { 4.dp.toPx() }
        val pr = scope.run { 4.dp.toPx() }
        val pt = scope.run { 10.dp.toPx() }
        val pb = scope.run { 4.dp.toPx() }

        // The plot area is the canvas minus padding; the top gets 10dp while the other sides get
        // 4dp.
        val cw = w - pl - pr
        val ch = h - pt - pb
        val n  = points.size
        // A line needs at least two points
        if (n < 2) return

        // Points are spaced evenly across the plot width; with n = 5 and cw = 200, index 2 lands
        // at pl + 100.
        fun xOf(i: Int) = pl + i.toFloat() / (n - 1) * cw
        // y is inverted so larger totals sit higher: a total equal to maxVal maps to pt and a
        // total of zero maps to pt + ch.
        fun yOf(v: Double) = (pt + (1.0 - v / maxVal) * ch).toFloat()

        // Horizontal grid (5 lines)
        repeat(5) { gi ->
            val y = pt + gi / 4f * ch
            scope.drawLine(
                color       = gridColor,
                start       = Offset(pl, y),
                end         = Offset(w - pr, y),
                strokeWidth = scope.run { 1.dp.toPx() },
            )
        }

        // Smooth curve path (cubic bezier)
        val linePath = Path()
        linePath.moveTo(xOf(0), yOf(points[0].total))
        for (i in 1 until n) {
            // Both control points share the midpoint x, at the previous and current heights, so
            // the curve runs flat into and out of each point.
            val cx = (xOf(i - 1) + xOf(i)) / 2f
            linePath.cubicTo(
                cx, yOf(points[i - 1].total),
                cx, yOf(points[i].total),
                xOf(i), yOf(points[i].total),
            )
        }

        // Fill path underneath
        val fillPath = Path()
        // The fill reuses the curve, then drops to the baseline at the last x and returns to the
        // first x to enclose the area beneath.
        fillPath.addPath(linePath)
        fillPath.lineTo(xOf(n - 1), pt + ch)
        fillPath.lineTo(xOf(0), pt + ch)
        fillPath.close()
        scope.drawPath(
            path  = fillPath,
            brush = Brush.verticalGradient(
                colors = listOf(fillTop, fillBottom),
                startY = pt,
                endY   = pt + ch,
            )
        )

        // Line stroke
        scope.drawPath(
            path  = linePath,
            color = lineColor,
            style = Stroke(
                width = scope.run { 2.5.dp.toPx() },
                cap   = StrokeCap.Round,
                join  = StrokeJoin.Round,
            )
        )

        // Data points
        points.forEachIndexed { i, point ->
            val cx = xOf(i)
            val cy = yOf(point.total)
            // The white circle is 1.5dp wider than the colored one drawn over it, leaving a white
            // ring around each dot.
            scope.drawCircle(Color.White, scope.run { 4.5.dp.toPx() }, Offset(cx, cy))
            scope.drawCircle(dotColor,    scope.run { 3.dp.toPx() },   Offset(cx, cy))
        }
    }
}
