/*
 * Describes a subsidiary option: its id, linked chart account id, code and name.
 */
package com.solravel.mobile.data.remote

data class SubsidiaryOption(
    val id: Long,
    val chartAccountId: Long,
    val subsidiaryCode: String,
    val subsidiaryName: String
)
