package `is`.spatula.pos.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Wrapper around [Icon] that draws a drawable resource at the requested [size].
 *
 * - [resId] is the R.drawable.* int for the icon
 * - [contentDescription] is passed straight through for a11y
 * - [tint] defaults to LocalContentColor so icons inherit color from their container
 */
@Composable
fun PhIcon(
    @DrawableRes resId: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    size: Dp = 24.dp,
) {
    // The size is appended after the caller's modifier, so a size the caller already set takes
    // precedence over this one.
    Icon(
        painter = painterResource(resId),
        contentDescription = contentDescription,
        modifier = modifier.size(size),
        tint = tint,
    )
}
