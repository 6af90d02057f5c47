/*
 * Shows the three job folders as a scrollable tab row whose selection lives in the caller's
 * MutableState<JobFolder>. A tap writes JobFolder.fromIndex of the tab position into that state,
 * and selectedTab.index then drives both the row's selection and the indicator. Each title reports
 * its laid-out width, which sizes the pill under the selected tab.
 */
package com.bridalio.safeq.bridalio_safeq.ui.joblist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.ui.dotIndicatorModifier
import com.bridalio.safeq.bridalio_safeq.ui.pillIndicatorModifier
import com.bridalio.safeq.bridalio_safeq.ui.theme.nearlyPrimary

@Composable
fun JobListTabBar(
    selectedTabState: MutableState<JobFolder>
) {
    // Reading the caller's state here means any change to it recomposes this bar.
    val selectedTab = selectedTabState.value
    // Used to turn measured pixel widths into dp; a 150 px title at density 2.0 becomes 75.dp.
    val density = LocalDensity.current
    // The order here must match JobFolder indices, because position i is both passed to
    // fromIndex(i) and compared with selectedTab.index.
    val tabTitles = listOf(
        stringResource(id = R.string.waiting),
        stringResource(id = R.string.printed),
        stringResource(id = R.string.favorite)
    )
    // Measured title widths, used to size the pill indicator
    val tabWidths = remember {
        // Every width starts at 0.dp, so the pill has no width until the first text layout reports
        // one.
        mutableStateListOf(*Array(tabTitles.size) { 0.dp })
    }
    ScrollableTabRow(
        selectedTabIndex = selectedTab.index,
        modifier = Modifier.height(40.dp),
        backgroundColor = Color.nearlyPrimary,
        edgePadding = 20.dp,
        indicator = { tabPositions: List<TabPosition> ->
            repeat(tabTitles.size) {
                // Each tab gets a dot, and the pill is added after the dots.
                Box(
                    Modifier.dotIndicatorModifier(
                        tabPositions[it]
                    )
                )
            }
            Box(
                modifier = Modifier.pillIndicatorModifier(
                    tabPositions[selectedTab.index],
                    tabWidths[selectedTab.index]
                )
            )
        },
        divider = {},
        tabs = {
            tabTitles.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTab.index == index,
                    onClick = {
                        selectedTabState.value = JobFolder.fromIndex(index)
                    },
                    text = {
                        Text(
                            text = title,
                            color = colorResource(id = R.color.white),
                            onTextLayout = {
                                tabWidths[index] = with(density) { it.size.width.toDp() }
                            }
                        )
                    }
                )
            }
        },
    )
}
