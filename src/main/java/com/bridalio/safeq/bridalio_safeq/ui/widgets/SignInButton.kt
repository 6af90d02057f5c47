package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.ui.theme.accent

/**
 * Full-width button on the accent background. Each click passes the local code constant to
 * onClick, so every click passes the same value.
 */
@Composable
fun SignInButton(
    modifier: Modifier = Modifier,
    onClick: (code: String) -> Unit
)
{
    val code = ""

    Button(
        onClick = { onClick(code) },
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.accent),
        content = { Text(stringResource(R.string.sign_in), style = MaterialTheme.typography.h6) }
    )
}
