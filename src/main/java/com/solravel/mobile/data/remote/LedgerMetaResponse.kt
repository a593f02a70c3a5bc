/*
 * Holds the chart and subsidiary account options returned by ledgerMeta.
 */
package com.solravel.mobile.data.remote

data class LedgerMetaResponse(
    val chartAccounts: List<ChartAccountOption>,
    val subsidiaries: List<SubsidiaryOption>,
)
