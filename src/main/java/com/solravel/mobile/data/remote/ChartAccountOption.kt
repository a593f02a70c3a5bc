/*
 * Describes one chart account: its code, its name, two subsidiary flags, and its head and sub-head
 * names.
 */
package com.solravel.mobile.data.remote

data class ChartAccountOption(
    val id: Long,
    val accountCode: String,
    val accountName: String,
    val supportsSubsidiary: Boolean,
    val subsidiaryControlled: Boolean,
    val subHeadName: String,
    val headName: String
)
