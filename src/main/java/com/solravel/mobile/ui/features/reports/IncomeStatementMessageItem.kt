/*
 * Shows a message in the report list as a full-width card with 12 dp rounded corners and a fixed
 * tinted background. IncomeStatementMessageContent lays out the text itself.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class IncomeStatementMessageItem(
    private val msg: String
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = Color(0xFFFFE8E8)
        ) { IncomeStatementMessageContent(msg) }
    }
}
