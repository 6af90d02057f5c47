package com.bridalio.safeq.bridalio_safeq.ui.joblist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.ui.theme.jobItemBorder

/**
 * Composable function that displays a job item as a card UI element.
 *
 * @param job A string representing the job information to be displayed.
 */
@Composable
fun JobElement(job: String) {
    // Card for the job item
    Card(
        modifier = Modifier
            .padding(vertical = 7.dp) // Top and bottom padding
            .defaultMinSize(minHeight = 60.dp) // Minimum height
            .fillMaxWidth(), // Fill available width
        shape = RoundedCornerShape(15.dp), // Rounded corners
        border = BorderStroke(1.dp, Color.jobItemBorder), // Stroke with job item border color
        elevation = 10.dp // Elevation for shadow
    ) {
        // Row to organize elements inside the card
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp), // Inner padding
            horizontalArrangement = Arrangement.Start, // Align to the start (left)
            verticalAlignment = Alignment.CenterVertically // Center vertically
        ) {
            // Text displaying the job name
            Text(
                text = job,
                modifier = Modifier.padding(start = 40.dp), // Left padding
                color = colorResource(id = R.color.black), // Text color
                fontSize = 12.sp, // Font size
                fontStyle = FontStyle.Normal, // Normal font style
                fontWeight = FontWeight.SemiBold // Semi-bold font weight
            )
        }
    }
}
