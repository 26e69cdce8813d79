package com.DortaZo.canvas_overlay

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.lifecycle.ViewModel

enum class MotionEvent { Idle, Down, Move, Up }

enum class DrawMode { Draw, Erase }

/** One stroke; an erasing stroke clears the pixels under it inside the canvas layer. */
data class PathProperties(
    val path: Path = Path(),
    val strokeWidth: Float = 10f,
    val color: Color = Color.Red,
    val drawMode: DrawMode = DrawMode.Draw
) {
    fun draw(scope: DrawScope) = scope.drawPath(
        path = path,
        color = color,
        style = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round),
        blendMode = if (drawMode == DrawMode.Erase) BlendMode.Clear else DrawScope.DefaultBlendMode
    )
}

/** Written by MainCanvas while it draws, so these are plain fields, not snapshot state. */
class CanvasViewModel : ViewModel() {
    val paths = mutableListOf<PathProperties>()
    var currentPath = PathProperties()
}
