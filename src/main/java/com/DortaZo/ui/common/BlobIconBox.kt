/*
 * Draws a decorative icon centered on a blob shape that fills its parent. The alpha set on the Box
 * fades both images to 30% opacity. The 350dp blob is tinted secondaryContainer, and the 250dp
 * icon, declared later, draws on top with an onSecondaryContainer tint.
 */
package com.DortaZo.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.DortaZo.R

/**
 * icon must be a drawable resource id for painterResource. Its own colors are replaced by the
 * tint.
 */
@Composable
fun BlobIconBox(icon : Int){
    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(0.3f),
        contentAlignment = Alignment.Center
    ){
        //Blob icon
        Image(
            painter = painterResource(R.drawable.blob),
            contentDescription = null,
            modifier = Modifier
                .size(350.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondaryContainer)
        )

        //Icon inside the blob
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .size(250.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSecondaryContainer)
        )
    }
}
