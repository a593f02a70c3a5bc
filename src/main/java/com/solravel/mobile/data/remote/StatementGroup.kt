/*
 * Groups statement rows under a group code and title, with a total for the group.
 */
package com.solravel.mobile.data.remote

data class StatementGroup(
    val groupCode: String,
    val title: String,
    val total: Double,
    val rows: List<StatementRow>
)
