/*
 * Builds two dashboard detail screens and the card pieces they share. Each screen gets its
 * ViewModel from a factory built on the VoucherRepository. It collects the ViewModel's UI state in
 * a lifecycle-aware way and renders inside a gradient container. The container shows a centred
 * spinner while loading, then a LazyColumn of cards. The internal helpers below take plain values
 * and keep no state of their own. They render headings, metric pairs, voucher-line cards and
 * account lists, flatten a voucher summary into one item per posting line, and format amounts with
 * a currency prefix. Account badges get an accent colour chosen from keywords in the account's
 * head name.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountTree
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.TrendingDown
import androidx.compose.material.icons.outlined.TrendingUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.ChartAccountOption
import com.solravel.mobile.data.remote.VoucherSummary
import com.solravel.mobile.data.repository.VoucherRepository

/**
 * Takes the session so the list content can read user-level settings, and lets a test pass a ready
 * ViewModel. Otherwise viewModel() creates one on first composition from the repository-backed
 * factory and reuses it from the nearest ViewModelStoreOwner afterwards, so the factory runs only
 * once.
 */
@Composable
fun TodayActivityScreen(
    voucherRepository: VoucherRepository,
    session: SessionPreferences,
    viewModel: TodayActivityViewModel = viewModel(factory = TodayActivityViewModel.factory(voucherRepository))
) {
    // Keeps the State holder itself rather than its value because TodayActivityLazyContent
    // receives the holder. collectAsStateWithLifecycle only collects while the lifecycle is at
    // least STARTED, so updates pause when the screen is in the background.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // The delegate reads the current value, so this composable recomposes when isLoading changes.
    val state by uiState

    DashboardDetailContainer {
        // Relies on the container's centre alignment to place the spinner mid-screen. The list is
        // only built once loading has finished.
        if (state.isLoading) {
            CircularProgressIndicator(color = Color(0xFF1F5F78))
        } else {
            // The item content comes from TodayActivityLazyContent rather than a trailing lambda,
            // so the rows and their order are decided there.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                content = TodayActivityLazyContent(uiState, session)
            )
        }
    }
}

/**
 * Uses the same ViewModel lifecycle as TodayActivityScreen: the factory is used only when no
 * ViewModel exists yet for this owner.
 */
@Composable
fun ChartAccountsScreen(
    voucherRepository: VoucherRepository,
    viewModel: ChartAccountsViewModel = viewModel(factory = ChartAccountsViewModel.factory(voucherRepository))
) {
    // Holds the State object so ChartAccountItems below can be given it, while the delegated value
    // drives the loading check and the head counts.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state by uiState

    DashboardDetailContainer {
        if (state.isLoading) {
            CircularProgressIndicator(color = Color(0xFF1F5F78))
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Items are laid out in this order: heading, hierarchy card, section title, then
                // whatever ChartAccountItems adds.
                item {
                    DetailHeading(
                        title = "Chart of Accounts",
                        subtitle = "Account structure used across the mobile workflow"
                    )
                }
                item {
                    AppCardSection(title = "Account Hierarchy") {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Every head count is drawn eagerly inside one lazy item, so a long
                            // list of heads is not recycled. An empty headCounts leaves the
                            // section card with no rows.
                            state.headCounts.forEach { head ->
                                Card(
                                    colors = CardDefaults.cardColors(containerColor = Color(0xFFEEF4FF)),
                                    shape = RoundedCornerShape(18.dp)
                                ) {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(14.dp),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(head.label, color = Color(0xFF173746))
                                        // The count is shown as a plain integer string with no
                                        // grouping, for example 1200 becomes "1200".
                                        Text(head.count.toString(), color = Color(0xFF1F5F78), fontWeight = FontWeight.Bold)
                                    }
                                }
                            }
                        }
                    }
                }
                item {
                    DetailSectionTitle("Posting Accounts")
                }
                // Called inside the LazyColumn builder, so it runs in LazyListScope and its items
                // follow the "Posting Accounts" title.
                ChartAccountItems(uiState)
            }
        }
    }
}

/**
 * The content lambda runs with BoxScope as receiver, so callers can use align() on their children.
 */
@Composable
private fun DashboardDetailContainer(content: @Composable BoxScope.() -> Unit) {
    // The background is applied before the padding, so the gradient fills the whole area and only
    // the content is inset by 16 dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFFFFFCF6), Color(0xFFF4F8FB), Color(0xFFE8F1F4))
                )
            )
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
internal fun DetailHeading(title: String, subtitle: String) {
    // Stacks the title over the subtitle with a 4 dp gap.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = title,
            color = Color(0xFF173746),
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            text = subtitle,
            color = Color(0xFF7B909B),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
internal fun DetailSectionTitle(title: String) {
    Text(
        text = title,
        color = Color(0xFF173746),
        style = MaterialTheme.typography.titleLarge
    )
}

/**
 * Lays out two labelled figures side by side in one full-width card. Each figure is tinted by its
 * own colour, so callers can contrast them.
 */
@Composable
internal fun SummaryPairCard(
    firstLabel: String,
    firstValue: String,
    firstColor: Color,
    secondLabel: String,
    secondValue: String,
    secondColor: Color
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF)),
        shape = RoundedCornerShape(24.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both metrics get weight 1f, so the row's width after the 12 dp gap is split equally
            // whatever the text lengths.
            SummaryMetric(label = firstLabel, value = firstValue, accent = firstColor, modifier = Modifier.weight(1f))
            SummaryMetric(label = secondLabel, value = secondValue, accent = secondColor, modifier = Modifier.weight(1f))
        }
    }
}

/**
 * The modifier is applied to the outer Surface so the caller's weight reaches the row layout.
 * Inner padding uses a fresh Modifier.
 */
@Composable
private fun SummaryMetric(
    label: String,
    value: String,
    accent: Color,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        color = accent.copy(alpha = 0.10f),
        shape = RoundedCornerShape(18.dp)
    ) {
        Column(
            modifier = Modifier.padding(14.dp)
        ) {
            Box(
                modifier = Modifier
                    .width(10.dp)
                    .height(10.dp)
                    .background(accent, CircleShape)
            )
            Text(
                text = label,
                modifier = Modifier.padding(top = 10.dp),
                color = Color(0xFF6D818C),
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = value,
                color = Color(0xFF173746),
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}

/**
 * Renders one posting line of a voucher: the voucher header, the account, optional texts, the
 * creator and a signed label with the formatted amount. The amount, label, colour and icon come
 * from the caller, so the same card can show either side of a line.
 */
@Composable
internal fun ActivityLineCard(
    item: ActivityLineItem,
    amount: Double,
    amountLabel: String,
    amountColor: Color,
    currencyCode: String,
    icon: ImageVector
) {
    Card(
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF)),
        shape = RoundedCornerShape(22.dp)
    ) {
        Column(
            modifier = Modifier.padding(18.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = item.voucherNumber, color = Color(0xFF173746), fontWeight = FontWeight.Bold)
                    // Voucher type, date and ID are joined with " | ". Null values would print as
                    // "null" because they are interpolated directly.
                    Text(text = "${item.voucherType} | ${item.voucherDate} | ID ${item.voucherId}", color = Color(0xFF6D818C))
                }
                Surface(
                    color = amountColor.copy(alpha = 0.12f),
                    shape = RoundedCornerShape(18.dp)
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = amountColor,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            }
            Text(
                text = "${item.line.accountCode} - ${item.line.accountName}",
                modifier = Modifier.padding(top = 12.dp),
                color = Color(0xFF173746),
                fontWeight = FontWeight.Bold
            )
            // Subsidiary name, narration and voucher remarks are each shown only when non-null and
            // not blank, so a line without them stays compact.
            item.line.subsidiaryName?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, color = Color(0xFF6D818C))
            }
            item.line.narration?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, color = Color(0xFF7B909B))
            }
            item.remarks?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = "Voucher note: $it",
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color(0xFF7B909B)
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = "Created by ${item.createdByName}", color = Color(0xFF6D818C))
                // For example, amount 1500.0 with label "Dr" and code "USD" renders as "Dr USD
                // 1,500.00" in an English locale.
                Text(
                    text = "$amountLabel ${amount.toMoney(currencyCode)}",
                    color = amountColor,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}

/**
 * Draws a header with the account count, then every account in order with dividers between rows.
 * All rows are composed eagerly inside one card.
 */
@Composable
internal fun ChartAccountListCard(accounts: List<ChartAccountOption>) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF)),
        shape = RoundedCornerShape(24.dp)
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        color = Color(0xFF2E9CB1).copy(alpha = 0.12f),
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.AccountTree,
                            contentDescription = null,
                            tint = Color(0xFF2E9CB1),
                            modifier = Modifier.padding(8.dp)
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    Column {
                        Text(
                            text = "Chart of Accounts",
                            color = Color(0xFF173746),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Text(
                            text = "${accounts.size} accounts",
                            color = Color(0xFF8AAABB),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            Divider(color = Color(0xFFEEF2F4))
            accounts.forEachIndexed { index, option ->
                ChartAccountListItem(option)
                // lastIndex is size minus one, so dividers go between rows but not after the final
                // one. For three accounts, dividers follow rows 0 and 1.
                if (index < accounts.lastIndex) {
                    Divider(
                        modifier = Modifier.padding(horizontal = 18.dp),
                        color = Color(0xFFEEF2F4)
                    )
                }
            }
        }
    }
}

@Composable
private fun ChartAccountListItem(account: ChartAccountOption) {
    // Computed once per row and used for both the badge tint and the code text.
    val headColor = accountHeadColor(account.headName)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            color = headColor.copy(alpha = 0.12f),
            shape = RoundedCornerShape(8.dp)
        ) {
            Text(
                text = account.accountCode.take(4),
                modifier = Modifier.padding(horizontal = 7.dp, vertical = 5.dp),
                color = headColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // Name and head path are each limited to one line with an ellipsis, so long names do
            // not change row height.
            Text(
                text = account.accountName,
                color = Color(0xFF173746),
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = "${account.headName} › ${account.subHeadName}",
                color = Color(0xFF8AAABB),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The people icon appears only for accounts that support subsidiaries. Otherwise the row
        // ends after the 8 dp spacer.
        if (account.supportsSubsidiary) {
            Surface(
                color = Color(0xFFD6A63C).copy(alpha = 0.12f),
                shape = RoundedCornerShape(999.dp)
            ) {
                Icon(
                    imageVector = Icons.Outlined.People,
                    contentDescription = null,
                    tint = Color(0xFFD6A63C),
                    modifier = Modifier.padding(6.dp)
                )
            }
        }
    }
}

// Picks an accent colour from the words in the account head's name.
private fun accountHeadColor(headName: String): Color = when {
    // Checks run top to bottom and the first match wins. So "Fixed Assets" gets the asset colour,
    // and a name containing both "Asset" and "Expense" also gets the asset colour. All matches
    // ignore case.
    headName.contains("Asset", ignoreCase = true) -> Color(0xFF1F5F78)
    // The stem "Liabilit" matches both "Liability" and "Liabilities".
    headName.contains("Liabilit", ignoreCase = true) -> Color(0xFF9A5C82)
    headName.contains("Equity", ignoreCase = true) || headName.contains("Capital", ignoreCase = true) -> Color(0xFF2C7A57)
    headName.contains("Income", ignoreCase = true) || headName.contains("Revenue", ignoreCase = true) -> Color(0xFFD6A63C)
    headName.contains("Expense", ignoreCase = true) -> Color(0xFFC0641A)
    else -> Color(0xFF2E9CB1)
}

/**
 * Shows a single muted message in a full-width card, for lists with nothing to display.
 */
@Composable
internal fun EmptyStateCard(message: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF)),
        shape = RoundedCornerShape(22.dp)
    ) {
        Text(
            text = message,
            modifier = Modifier.padding(18.dp),
            color = Color(0xFF6D818C)
        )
    }
}

/**
 * Flattens one voucher into one item per posting line, copying the voucher-level fields onto each.
 * A voucher with three lines yields three items sharing id, number, date and remarks. A voucher
 * with no lines yields an empty list.
 */
internal fun VoucherSummary.toActivityLines(): List<ActivityLineItem> =
    lines.map { line ->
        ActivityLineItem(
            voucherId = id,
            voucherNumber = voucherNumber,
            voucherType = voucherType,
            voucherDate = voucherDate,
            createdByName = createdByName,
            remarks = remarks,
            line = line
        )
    }

/**
 * Uses the given code, or "PKR" when the code is empty or only whitespace. The number is formatted
 * with grouping separators and two decimals in the default locale. For example, 1234567.891 with
 * code "" gives "PKR 1,234,567.89" in an English locale. Negative values keep their minus sign
 * after the code.
 */
internal fun Double.toMoney(currencyCode: String): String =
    "${currencyCode.ifBlank { "PKR" }} ${"%,.2f".format(this)}"
