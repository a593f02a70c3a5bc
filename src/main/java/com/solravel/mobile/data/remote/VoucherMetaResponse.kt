/*
 * Bundles the chart account options and the subsidiary options in one object.
 */
package com.solravel.mobile.data.remote

data class VoucherMetaResponse(
    val chartAccounts: List<ChartAccountOption>,
    val subsidiaries: List<SubsidiaryOption>,
)
