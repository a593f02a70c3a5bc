package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.Function2
import kotlin.Function3
import kotlin.Unit

// Cached, non-tracked composable lambda instances shared by the voucher list screen
internal object `ComposableSingletons$VoucherListScreenKt` {
    /**
     * Each instance is created once, when this object is first accessed, so every composition
     * reuses the same lambda and can skip it. Each integer key identifies one lambda's group in
     * the composition, so the keys must stay distinct and stable.
     */
    val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-392737299, false, VoucherListScreenLambda1) as Function3<LazyItemScope, Composer, Int, Unit>

    val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(313673600, false, AddVoucherIcon.`lambda-2`) as Function2<Composer, Int, Unit>

    val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(-1623549675, false, ReceiptIcon.`lambda-3`) as Function2<Composer, Int, Unit>

    val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(-1325148625, false, JournalEntriesLabel.`lambda-4`) as Function2<Composer, Int, Unit>

    val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(672673675, false, AttachIcon.`lambda-5`) as Function2<Composer, Int, Unit>

    val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(180820745, false, CloseIcon.`lambda-6`) as Function2<Composer, Int, Unit>

    val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(-1575660998, false, VoucherListScreenLambda10) as Function2<Composer, Int, Unit>

    val lambda_8: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(750627296, false, VoucherListScreenLambda11) as Function3<LazyItemScope, Composer, Int, Unit>

    val lambda_9: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1577147303, false, VoucherListScreenLambda12) as Function3<LazyItemScope, Composer, Int, Unit>

    val lambda_10: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(923414713, false, VoucherListScreenLambda2) as Function3<RowScope, Composer, Int, Unit>

    val lambda_11: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1157168965, false, VoucherListScreenLambda3) as Function3<RowScope, Composer, Int, Unit>

    val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(-580225728, false, DeleteVoucherTitle.`lambda-12`) as Function2<Composer, Int, Unit>
}
