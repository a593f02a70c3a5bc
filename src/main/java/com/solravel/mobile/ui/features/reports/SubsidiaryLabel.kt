/*
 * Builds a subsidiary's display text as code, spaced dash, name: code S01 and name North give "S01
 * - North".
 */
package com.solravel.mobile.ui.features.reports

import com.solravel.mobile.data.remote.SubsidiaryOption

internal object SubsidiaryLabel : (SubsidiaryOption) -> String {
    override fun invoke(
        subsidiary: SubsidiaryOption,
    ): String {
        return subsidiary.subsidiaryCode + " - " + subsidiary.subsidiaryName
    }
}
