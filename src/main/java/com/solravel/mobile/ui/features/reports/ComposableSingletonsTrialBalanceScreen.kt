package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the trial balance screen.
object ComposableSingletonsTrialBalanceScreen {
    /**
     * Held in an object val so the same lambda instance is reused every time the list item
     * composes.
     */
    internal val columnGroupHeaderItem: @Composable LazyItemScope.() -> Unit = {
        TbColumnGroupHeader()
    }

    internal val emptyPromptItem: @Composable LazyItemScope.() -> Unit = {
        TbEmptyPrompt()
    }

    /**
     * A null content description keeps screen readers from announcing this purely decorative icon.
     */
    internal val heroIcon: @Composable () -> Unit = { Icon(Icons.Filled.Assessment, null, Modifier.padding(14.dp).size(26.dp), tint = Color.White) }

    /**
     * This icon has a label because "Export PDF" is the only text screen readers get for it.
     */
    internal val exportPdfIcon: @Composable () -> Unit = { Icon(Icons.Filled.PictureAsPdf, "Export PDF", tint = Color.White) }

    /**
     * Used only as the Surface content in emptyPromptContent. Its 18dp padding sets the size of the rounded
     * tile around the 30dp icon.
     */
    internal val emptyPromptIcon: @Composable () -> Unit = { Icon(Icons.Filled.Assessment, null, Modifier.padding(18.dp).size(30.dp), tint = TB_TEAL) }

    /**
     * Empty-state card for the report list. It draws emptyPromptIcon inside a teal surface at 10% alpha,
     * so the icon and its backdrop share one hue. Adjusting TB_TEAL changes both.
     */
    internal val emptyPromptContent: @Composable ColumnScope.() -> Unit = { Column(Modifier.fillMaxWidth().padding(28.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) { Surface(shape = RoundedCornerShape(18.dp), color = TB_TEAL.copy(alpha = 0.1f), content = emptyPromptIcon); Text("No report loaded yet", color = TB_TEXT, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium); Text("Set a date range above and tap \"Load Trial Balance\" to generate the report.", color = TB_MUTED, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium) } }
}
