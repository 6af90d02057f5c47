package unnamed

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.bridalio.ysoftsafeq.R

@Composable
fun removeIcon() {
    // Screen readers announce this description, since the red close icon carries no text.
    Icon(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = stringResource(R.string.a11y_job_upload_remove_action),
        tint = Color.Red
    )
}
