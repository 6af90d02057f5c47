/*
 * Draws the sign-in logo as a full-width image scaled to 95% and counts taps on it with no ripple,
 * calling onTripleClick on every third tap.
 */
package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.bridalio.safeq.bridalio_safeq.R

@Composable
fun SignInScreenLogo(
    onTripleClick: () -> Unit
) {
    // The remembered count survives recomposition but starts again at zero when the logo leaves
    // composition.
    val clickCount = remember { mutableStateOf(0) }

    Image(
        painter = painterResource(R.drawable.ic_login_logo),
        contentDescription = "Product logo",
        contentScale = ContentScale.Fit,
        modifier = Modifier
            .fillMaxWidth()
            .scale(0.95f)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                // Counting modulo 3 cycles the value 1, 2, 0, so the callback fires on taps 3, 6,
                // 9 and so on. Taps need not come quickly, because there is no timing check.
                clickCount.value = (clickCount.value + 1) % 3
                if (clickCount.value % 3 == 0) {
                    onTripleClick()
                }

            }
    )
}
