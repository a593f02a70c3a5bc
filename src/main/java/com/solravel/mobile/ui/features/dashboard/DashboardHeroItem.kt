/*
 * Wraps the dashboard hero banner as a lazy-list entry and passes it the session preferences held
 * here.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solravel.mobile.data.local.SessionPreferences

internal class DashboardHeroItem(
    private val session: SessionPreferences
) {
    @Composable
    fun LazyItemScope.Item() {
        DashboardHero(session = session)
    }
}
