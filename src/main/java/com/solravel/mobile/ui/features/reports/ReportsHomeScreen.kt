/*
 * Renders a reports landing screen as a scrolling column on a gradient backdrop, with a header
 * card and one tappable card per report. ReportsHomeScreen pairs each label, icon and accent color
 * with one of the four callbacks it receives, builds ReportTile values from them, and passes each
 * to ReportTileCard. ReportTileCard derives its gradient and icon tint from the tile's accent. No
 * state is held here, and a tap on a card goes straight back to the caller's lambda.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.ArrowOutward
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The screen does no navigation itself; each callback runs only when its matching tile card is
 * tapped.
 */
@Composable
fun ReportsHomeScreen(
    onOpenTrialBalance: () -> Unit,
    onOpenBalanceSheet: () -> Unit,
    onOpenIncomeStatement: () -> Unit,
    onOpenLedger: () -> Unit
) {
    // The background is applied before the padding, so the gradient fills the whole screen while
    // the 16dp inset only moves the content.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFFFFFCF6),
                        Color(0xFFF4F8FB),
                        Color(0xFFE8F1F4)
                    )
                )
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            // The count is a literal rather than being taken from the tile list below, so it has
            // to be kept in step with that list by hand.
            ReportsHeaderCard(totalReports = 4)
        }
        // The order of this list is the order shown on screen, with Ledger first. Each entry binds
        // one callback, so swapping two callbacks would open the wrong report.
        val tiles = listOf(
            ReportTile("Ledger Report", "Drill into chart account or subsidiary activity.", Icons.Filled.Book, Color(0xFFD6A63C), onOpenLedger),
            ReportTile("Trial Balance", "Opening, running, and closing balances.", Icons.Filled.Assessment, Color(0xFF1F5F78), onOpenTrialBalance),
            ReportTile("Balance Sheet", "Assets, liabilities, equity, and earnings.", Icons.Filled.AccountBalance, Color(0xFF2C7A57), onOpenBalanceSheet),
            ReportTile("Income Statement", "Revenue, expenses, and net result.", Icons.Filled.TrendingUp, Color(0xFF2E9CB1), onOpenIncomeStatement)
        )
        // LazyColumn needs unique keys, so titles must stay distinct; a duplicate title makes
        // LazyColumn throw at runtime.
        items(tiles, key = { it.title }) { tile ->
            ReportTileCard(tile)
        }
    }
}

/**
 * One report entry. Because it is a data class holding a lambda, equality compares onClick by
 * reference along with the other fields.
 */
private data class ReportTile(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val accent: Color,
    val onClick: () -> Unit
)

@Composable
private fun ReportsHeaderCard(totalReports: Int) {
    /**
     * TB_TEAL sits behind the gradient Row, which fills the card's width, so it mostly shows only
     * where the gradient leaves gaps.
     */
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = TB_TEAL)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(Color(0xFF173746), Color(0xFF1F5F78), Color(0xFF2E9CB1))
                    )
                )
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "Financial Statements",
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    "Core PAS reports for quick review.",
                    color = Color(0xCCFFFFFF),
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(14.dp))
                // A 999dp radius is clamped to half the height, which turns the badge into a pill
                // whatever its size.
                Surface(shape = RoundedCornerShape(999.dp), color = Color(0x25FFFFFF)) {
                    Text(
                        "$totalReports available",
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            Surface(shape = RoundedCornerShape(18.dp), color = Color(0x25FFFFFF)) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                Icon(
                    Icons.Filled.Assessment,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.padding(16.dp)
                )
            }
        }
    }
}

@Composable
private fun ReportTileCard(tile: ReportTile) {
    // The three gradient stops come from the single accent. The top stop moves 22% of the way from
    // white toward the accent, and the middle stop moves 38%.
    val cardTopColor = lerp(Color.White, tile.accent, 0.22f)
    val cardMiddleColor = lerp(Color.White, tile.accent, 0.38f)
    // The bottom stop keeps the accent at 82% alpha, so the card's top color, set as the container
    // color, shows faintly through it.
    val cardBottomColor = tile.accent.copy(alpha = 0.82f)
    // The icon tint darkens the accent 12% toward black so it contrasts with the lighter gradient.
    // Both icons on the card share this tint.
    val iconTint = lerp(tile.accent, Color.Black, 0.12f)

    // This Card overload takes onClick, which makes the whole card the tap target.
    Card(
        onClick = tile.onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = cardTopColor)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(
                            cardTopColor,
                            cardMiddleColor,
                            cardBottomColor
                        )
                    )
                )
                .padding(15.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = Color(0x45FFFFFF)
            ) {
                Icon(
                    tile.icon,
                    contentDescription = null,
                    tint = iconTint,
                    modifier = Modifier.padding(10.dp)
                )
            }
            // weight(1f) gives the text column the space left over, which pushes the arrow badge
            // to the trailing edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    tile.title,
                    color = TB_TEXT,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    tile.subtitle,
                    color = Color(0xFF425C68),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The arrow is purely visual; it has no click handler of its own, and taps land on the
            // enclosing Card.
            Surface(shape = CircleShape, color = Color(0x55FFFFFF)) {
                Icon(
                    Icons.Filled.ArrowOutward,
                    contentDescription = null,
                    tint = iconTint,
                    modifier = Modifier.padding(7.dp)
                )
            }
        }
    }
}
