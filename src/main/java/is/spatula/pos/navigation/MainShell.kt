/*
 * Hosts the point-of-sale main screen: a page area that swaps between six feature screens, a
 * cashier-only order sidebar, a bottom navigation bar and a snackbar overlay. MainShell owns the
 * selected page as local state and passes it down to BottomBar, which reports taps back through a
 * callback. BottomBar reads order statuses from OrdersViewModel to put counts on the Cashier and
 * Orders items, and each NavItem draws one page entry. Print retry events from
 * PrintEventsViewModel are routed to the shared snackbar host while this shell stays composed.
 */
package `is`.spatula.pos.navigation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.core.pairing.StaffSession
import `is`.spatula.pos.core.util.ThemePreferences
import `is`.spatula.pos.feature.cashier.CashierOrderSidebar
import `is`.spatula.pos.feature.cashier.CashierScreen
import `is`.spatula.pos.feature.history.HistoryScreen
import `is`.spatula.pos.feature.orders.OrdersScreen
import `is`.spatula.pos.feature.orders.OrdersViewModel
import `is`.spatula.pos.feature.report.ReportScreen
import `is`.spatula.pos.feature.settings.SettingsScreen
import `is`.spatula.pos.feature.tables.TablesScreen
import `is`.spatula.pos.ui.components.PhIcon
import `is`.spatula.pos.ui.components.PosIconButton

@Composable
fun MainShell(
    themePreferences: ThemePreferences,
    staffSession: StaffSession,
    onLock: () -> Unit,
    onUnpairDevice: () -> Unit,
) {
    // Held with remember, not rememberSaveable, so the page returns to Cashier whenever MainShell
    // re-enters composition or the activity is recreated.
    var currentPage by remember { mutableStateOf(PosPage.Cashier) }
    val snackState = remember { SnackbarHostState() }
    val vm: PrintEventsViewModel = hiltViewModel()

    // The Unit key starts this collection once when MainShell enters composition and cancels it
    // when MainShell leaves, so print retry events reach the snackbar only while the shell is
    // shown.
    LaunchedEffect(Unit) {
        vm.printRetryQueue.events.collect(PrintRetrySnackbarCollector(snackState))
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()) {
            // Top-level row: left side (page content), right side
            // (cashier order sidebar — only on Cashier page).
            Row(modifier = Modifier.weight(1f)) {
                Column(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()) {
                    // weight(1f) gives the page area all the height left in this column.
                    Box(modifier = Modifier.weight(1f)) {
                        // Incoming pages fade in over 180 ms while sliding up from 1/24 of their
                        // height over 220 ms; on a 960 px tall page the slide starts 40 px low.
                        // The outgoing page fades out over 120 ms.
                        AnimatedContent(
                            targetState = currentPage,
                            transitionSpec = {
                                (fadeIn(tween(180)) + slideInVertically(tween(220)) { it / 24 })
                                    .togetherWith(fadeOut(tween(120)))
                            },
                            label = "page-switch",
                        ) { page ->
                            when (page) {
                                PosPage.Cashier -> CashierScreen()
                                PosPage.Orders -> OrdersScreen()
                                PosPage.Tables -> TablesScreen()
                                PosPage.History -> HistoryScreen()
                                PosPage.Report -> ReportScreen()
                                // Only Settings receives the theme preferences and the unpair
                                // callback; every other screen is created with no arguments.
                                PosPage.Settings -> SettingsScreen(themePreferences, onUnpairDevice)
                            }
                        }
                    }
                }
                // The sidebar sits outside AnimatedContent, so it appears and disappears at once
                // on page change instead of following the page transition.
                if (currentPage == PosPage.Cashier) {
                    CashierOrderSidebar()
                }
            }
            BottomBar(
                currentPage = currentPage,
                onPageSelected = { currentPage = it },
                onLock = onLock,
                themePreferences = themePreferences,
                staffSession = staffSession,
            )
        }
        // Drawn last in the Box so it overlays the whole shell; the 80 dp bottom padding keeps
        // snackbars above the 66 dp bottom bar.
        SnackbarHost(
            hostState = snackState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 80.dp),
        )
    }
}

@Composable
private fun BottomBar(
    currentPage: PosPage,
    onPageSelected: (PosPage) -> Unit,
    onLock: () -> Unit,
    themePreferences: ThemePreferences,
    staffSession: StaffSession,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(66.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Lock only calls the callback supplied by the caller.
            PosIconButton(
                onClick = onLock,
                icon = { Icon(Icons.Default.Lock, contentDescription = "Lock") },
                modifier = Modifier.size(44.dp),
            )

            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center,
            ) {
                // hiltViewModel returns the OrdersViewModel scoped to the current
                // ViewModelStoreOwner, so the badge counts come from that instance's order list.
                val ordersVm: OrdersViewModel = hiltViewModel()
                val ordersState = ordersVm.uiState
                // Cashier badge counts orders that haven't fully completed.
                val activeOrders = ordersState.orders.count {
                    it.status !in setOf("completed", "cancelled", "refunded")
                }
                // With orders in states new, confirmed and preparing, Orders shows 2 and Cashier
                // shows 3.
                val newCount = ordersState.orders.count { it.status in setOf("new", "confirmed") }

                // Items follow the declaration order of PosPage entries.
                PosPage.entries.forEach { page ->
                    val badge = when (page) {
                        PosPage.Cashier -> activeOrders
                        PosPage.Orders -> newCount
                        else -> 0
                    }
                    NavItem(
                        page = page,
                        isSelected = page == currentPage,
                        badge = badge,
                        onClick = { onPageSelected(page) },
                    )
                }
            }

            // Flips the stored dark-theme flag; the icon is drawn from the same preferences so it
            // follows the current value.
            PosIconButton(
                onClick = { themePreferences.updateDarkTheme(!themePreferences.darkTheme) },
                icon = { ThemeToggleIcon(themePreferences) },
                modifier = Modifier.size(44.dp),
            )

            // Only a spacer separates the theme toggle from the user chip.
            Spacer(Modifier.width(12.dp))
            UserChip(staffSession)
        }
    }
}

@Composable
private fun NavItem(
    page: PosPage,
    isSelected: Boolean,
    badge: Int,
    onClick: () -> Unit,
) {
    // One color drives the icon, the badge text and the label, so selection tints the whole item.
    val color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    // Modifier order matters: the outer 4 dp padding sits outside the clip and click area, leaving
    // a gap between items that does not react to taps, while the inner padding is inside the
    // ripple. The 40 dp height applies inside the 8 dp vertical padding, so each item is 56 dp
    // tall within the 66 dp bar.
    Row(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            PhIcon(
                resId = if (isSelected) page.iconFill else page.iconRegular,
                contentDescription = page.label,
                tint = color,
                size = 20.dp,
            )
            if (badge > 0) {
                // The badge is pinned to the icon's top-right corner and pushed 8 dp right and 4
                // dp up; the 14 dp minimum size keeps one-digit counts compact, and longer counts
                // widen the box.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 8.dp, y = (-4).dp)
                        .defaultMinSize(minWidth = 14.dp, minHeight = 14.dp)
                        .padding(horizontal = 3.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The count is plain colored text with no background behind it.
                    Text(
                        text = badge.toString(),
                        color = color,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
        Spacer(Modifier.width(6.dp))
        Text(
            text = page.label,
            color = color,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun UserChip(staffSession: StaffSession) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Surface(
            modifier = Modifier.size(34.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.primaryContainer,
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The initials are shown as given, with no truncation, inside the 34 dp circle.
                Text(
                    text = staffSession.initials,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        Column {
            Text(
                text = staffSession.name ?: "—",
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                text = staffSession.role?.replaceFirstChar { it.uppercase() } ?: "",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
