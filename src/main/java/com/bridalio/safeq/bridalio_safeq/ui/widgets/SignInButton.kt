/*
 * Provides two full-width sign-in buttons that share the sign-in label and differ in their styling
 * and callback. One overload passes a locally held code string to its callback and uses the accent
 * background. The other forwards a plain click, supports disabling, and uses a fixed 60 dp height,
 * 15 dp rounded corners and the theme's primary button colors.
 */
package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.ui.EmptyPreviewAction
import com.bridalio.safeq.bridalio_safeq.ui.theme.accent
import com.bridalio.safeq.bridalio_safeq.ui.theme.primaryButton

@Composable
fun SignInButton(
    modifier: Modifier = Modifier,
    onClick: (code: String) -> Unit
)
{
    val code = ""

    // The modifier passed in is extended with fillMaxWidth, so callers can add padding but the
    // button always spans the width it is given.
    Button(
        onClick = { onClick(code) },
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.accent),
        content = { Text(stringResource(R.string.sign_in), style = MaterialTheme.typography.h6) }
    )
}

@Composable
fun SignInButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // When enabled is false, the button ignores clicks and draws with the disabled colors that
    // primaryButton supplies.
    Button(
        enabled = enabled,
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp),
        shape = RoundedCornerShape(15.dp),
        colors = ButtonDefaults.primaryButton()
    ) {
        Text(
            text = stringResource(R.string.sign_in),
            color = Color.Black
        )
    }
}

@Preview
@Composable
fun DefaultAlternativeSignInScreenPreview() {
    SignInButton(
        onClick = EmptyPreviewAction
    )
}
