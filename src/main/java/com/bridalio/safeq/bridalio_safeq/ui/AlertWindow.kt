/*
 * Draws a card-shaped alert with a picture, a centered message and one action button, and shows it
 * in a design preview. The caller supplies the message, the button label and the click handler.
 * The card keeps no state of its own, so closing the alert is up to that handler.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.ui.theme.primary

@Composable
fun AlertWindow(
    message: String,
    buttonLabel: String,
    onButtonClick: () -> Unit,
) {
    Card(
        shape = RoundedCornerShape(12.dp),
        elevation = 8.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null, so accessibility services skip the picture as decorative
            // and the message text carries the meaning.
            Image(
                painter = painterResource(id = R.drawable.ic_error_cat),
                modifier = Modifier
                    .padding(top = 60.dp),
                contentDescription = null,
            )
            // Horizontal padding keeps long messages off the card edges, and vertical padding
            // spaces them from the picture above and the button below.
            Text(
                text = message,
                modifier = Modifier.padding(
                    horizontal = 20.dp,
                    vertical = 30.dp,
                ),
                fontSize = 13.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
            )
            // The button spans 60% of the card width. Its bottom padding lies inside the 60dp
            // height, so the drawn button is about 40dp tall with a 20dp gap under it. The first
            // color argument is the enabled background color.
            Button(
                onClick = onButtonClick,
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .height(60.dp)
                    .padding(bottom = 20.dp),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(
                    Color.primary,
                    contentColor = colorResource(R.color.white),
                    disabledBackgroundColor = Color.primary.copy(0.5f),
                    disabledContentColor = colorResource(R.color.white).copy(0.5f)
                ),
            )
            {
                Text(
                    text = buttonLabel,
                    fontStyle = FontStyle.Normal,
                    fontSize = 14.sp
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultAlertWindowPreview() {
    // Renders sample text with an empty click handler so the layout can be checked in the editor.
    AlertWindow(
        message = "You tried to submit unprintable file. " +
            "These files are marked and it is possible to hide them by tapping on x sign.",
        buttonLabel = "Got it",
        onButtonClick = {}
    )
}
