/*
 * Builds two indicator modifiers for a tab row. The first is an accent pill whose width and
 * position animate toward the selected tab; the second is a static gray dot placed under the tab's
 * center. Both use composed, so each call site keeps its own animation state and can read
 * resources.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TabPosition
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bridalio.safeq.bridalio_safeq.R

fun Modifier.pillIndicatorModifier(currentTabPosition: TabPosition, tabWidth: Dp) =
    composed(
        inspectorInfo = debugInspectorInfo {
            name = "pillIndicatorModifier"
            value = currentTabPosition
        }
    ) {
        val animationSpec = tween<Dp>(durationMillis = 250, easing = FastOutSlowInEasing)
        val indicatorWidth by animateDpAsState(
            targetValue = tabWidth,
            animationSpec = animationSpec
        )
        // The offset moves on a low-bouncy spring and may overshoot, while the width eases over
        // 250ms. With left 120dp, right 240dp and width 80dp, the target is (360-80)/2 = 140dp,
        // which centers the pill on the tab's 180dp midpoint.
        val indicatorOffset by animateDpAsState(
            targetValue = (currentTabPosition.left + currentTabPosition.right - tabWidth) / 2,
            animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy)
        )
        // Full width plus bottom-start alignment makes the x offset count from the row's start
        // edge, matching TabPosition coordinates. The y offset then lifts the 4dp bar by 3dp.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = indicatorOffset)
            .width(indicatorWidth)
            .height(4.dp)
            .offset(y = (-3).dp)
            .background(colorResource(id = R.color.accent), RoundedCornerShape(8.dp))
    }

fun Modifier.dotIndicatorModifier(currentTabPosition: TabPosition) =
    composed(
        inspectorInfo = debugInspectorInfo {
            name = "dotIndicatorModifier"
            value = currentTabPosition
        }
    ) {
        // This position is not animated, so the dot jumps when the tab changes. With left 120dp
        // and width 120dp, its left edge lands at 180dp, the tab's midpoint.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = currentTabPosition.left + currentTabPosition.width / 2, y = (-3).dp)
            .size(4.dp)
            .clip(CircleShape)
            .background(Color.Gray, RoundedCornerShape(8.dp))
    }
