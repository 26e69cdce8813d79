/*
 * Turns touch gestures on a full-screen canvas into freehand strokes held by the view model. The
 * pointer handler only records a gesture phase and position in Compose state; the draw block reads
 * that state, so each change redraws it. On Down the draw block stores the view model's current
 * path and starts it there, on Move it extends the path and outlines the pointer, and on Up it
 * finishes the path and starts a fresh one. Every stored path is then drawn inside a saved layer.
 */
package com.DortaZo.canvas_overlay

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun MainCanvas(
        model: CanvasViewModel = viewModel(),
) {

    // Both values are read in the draw block, so each write from the gesture loop triggers a
    // redraw with the new phase and position.
    val motionEvent = remember { mutableStateOf(MotionEvent.Idle) }
    val currentPosition = remember { mutableStateOf(Offset.Unspecified) }

    Canvas(
            modifier =
            Modifier.fillMaxSize().pointerInput(Unit) {
                awaitEachGesture {

                    val firstDown = awaitFirstDown()

                    currentPosition.value = firstDown.position
                    motionEvent.value = MotionEvent.Down

                    // Only a fresh press is consumed, so other handlers do not also react to the
                    // same down.
                    if (firstDown.pressed != firstDown.previousPressed) firstDown.consume()

                    do {
                        val event: PointerEvent = awaitPointerEvent()

                        // Events with two or more pointers change nothing, so the stroke pauses
                        // until one pointer remains, while the loop keeps running.
                        if (event.changes.size == 1) {

                            currentPosition.value = event.changes[0].position
                            motionEvent.value = MotionEvent.Move

                            if (event.changes[0].positionChange() != Offset.Zero)
                                event.changes[0].consume()
                        }
                    } while (event.changes.any { it.pressed })

                    motionEvent.value = MotionEvent.Up
                }
            }
    ) {

        val canvas = drawContext.canvas.nativeCanvas

        // The returned save count lets restoreToCount at the end merge this layer back into the
        // canvas.
        val checkPoint = canvas.saveLayer(null, null)

        when (motionEvent.value) {
            MotionEvent.Down -> {
                // The stored entry is the same object as currentPath, so later lineTo calls show
                // up in the list too.
                model.paths.add(model.currentPath)
                model.currentPath.path.moveTo(currentPosition.value.x, currentPosition.value.y)
            }

            MotionEvent.Move -> {
                model.currentPath.path.lineTo(currentPosition.value.x, currentPosition.value.y)

                drawCircle(
                        color = Color.Gray,
                        radius = model.currentPath.strokeWidth / 2,
                        center = currentPosition.value,
                        style = Stroke(width = 1f)
                )
            }

            MotionEvent.Up -> {
                model.currentPath.path.lineTo(currentPosition.value.x, currentPosition.value.y)

                // The finished stroke stays in paths, and the new one keeps its stroke width,
                // color and drawMode.
                model.currentPath =
                        PathProperties(
                                path = Path(),
                                strokeWidth = model.currentPath.strokeWidth,
                                color = model.currentPath.color,
                                drawMode = model.currentPath.drawMode
                        )

                currentPosition.value = Offset.Unspecified
                // With Idle, later redraws take the else branch and add nothing to any path.
                motionEvent.value = MotionEvent.Idle
            }
            else -> Unit
        }

        model.paths.forEach { pathProperties -> pathProperties.draw(this) }
        canvas.restoreToCount(checkPoint)
    }
}
