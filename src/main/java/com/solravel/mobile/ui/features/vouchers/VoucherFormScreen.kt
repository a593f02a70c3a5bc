/*
 * Builds the voucher entry form as one scrolling list, from a header to a save button, and keeps
 * no form data of its own. Each composition reads VoucherFormViewModel's uiState. Edits, line
 * removal, image picking and submitting all go back to the view model, through its methods or
 * through small callback objects built around it. Line editors look up accounts and subsidiaries
 * in the state's cachedMeta, so nothing in a line can be picked until that metadata has loaded.
 * The balance summary works its totals out again from the raw debit and credit text on every
 * composition.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solravel.mobile.data.remote.ChartAccountOption
import com.solravel.mobile.data.remote.SubsidiaryOption
import com.solravel.mobile.data.remote.VoucherMetaResponse
import com.solravel.mobile.data.repository.VoucherRepository
import kotlin.math.abs

/**
 * The default view model comes from viewModel() with a factory over voucherRepository, so the same
 * instance outlives recomposition; the repository argument only matters when that default is used,
 * and onSaved is passed to submit rather than called here.
 */
@Composable
fun VoucherFormScreen(
    voucherRepository: VoucherRepository,
    onSaved: () -> Unit,
    viewModel: VoucherFormViewModel = viewModel(factory = VoucherFormViewModel.factory(voucherRepository))
) {
    // State is kept as a State object and read with .value inside each item, so every item reads
    // the current value when it composes, not a copy taken at the top.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // The launcher has to be registered on every composition, so it is created here at the top
    // level and handed to the image card through PickImageAction.
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        // A cancelled pick returns no Uri and keeps the current image.
        if (uri != null) viewModel.setImage(uri)
    }
    // Keyed on the view model, so all line editors share one updater instance across
    // recompositions, and a new view model gets a new one.
    val onLineChange = remember(viewModel) { VoucherLineUpdater(viewModel) }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFFFFFCF6), Color(0xFFF4F8FB), Color(0xFFE8F1F4))
                )
            ),
        contentPadding = PaddingValues(top = 16.dp, bottom = 32.dp)
    ) {
        item { with(VoucherFormHeaderItem(viewModel, state)) { AddItem() } }
        item { with(JournalLinesItem(state)) { JournalLinesHeader() } }
        // Each editor is keyed by VoucherLineKey, so removing a middle line keeps the remaining
        // editors matched to their own lines rather than to positions; the keys must be unique,
        // because LazyColumn rejects duplicates.
        itemsIndexed(state.value.lines, key = VoucherLineKey) { _, line ->
            VoucherLineEditor(line, state.value.cachedMeta, onLineChange, RemoveLineAction(viewModel, line))
        }
        item { with(AddLineItem(viewModel)) { AddItem() } }
        item { with(BalanceSummaryItem(state)) { AddItem() } }
        // An empty pendingImageName is how the card knows that no image is attached.
        item {
            VoucherImageCard(
                imageName = state.value.pendingImageName,
                onPick = PickImageAction(imageLauncher),
                onClear = viewModel::clearImage
            )
        }
        item {
            // One snapshot is taken, so the error, retry and save checks below all agree with each
            // other.
            val current = state.value
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The error card appears above the buttons only while errorMessage is non-null.
                current.errorMessage?.let { VoucherMessageCard(message = it, isError = true) }
                // Without the chart of accounts no line can be filled, so a failed load offers a retry.
                if (current.cachedMeta == null && !current.isLoading) {
                    OutlinedButton(onClick = viewModel::retryLoadMeta, modifier = Modifier.fillMaxWidth()) {
                        VoucherRetryLabel("Retry loading accounts")
                    }
                }
                // The button is disabled only while isSaving, which stops a second submit; it
                // stays enabled for an unbalanced voucher.
                Button(
                    onClick = { viewModel.submit(onSaved) },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    enabled = !current.isSaving,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1F5F78))
                ) {
                    // While saving, the spinner takes the place of the label, so the button keeps
                    // its size.
                    if (current.isSaving) {
                        CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
                    } else {
                        Text("Save Voucher", fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/**
 * The header offers only these five codes, as chips in this order.
 */
private val VoucherTypes = listOf("JV", "CPV", "CRV", "BPV", "BRV")

/**
 * Stateless: values come in and each edit goes out through its callback untouched, so nothing here
 * parses or checks the date, the reference or the remarks.
 */
@Composable
fun VoucherFormHeader(
    voucherType: String,
    voucherDate: String,
    referenceNo: String,
    remarks: String,
    onVoucherType: (String) -> Unit,
    onVoucherDate: (String) -> Unit,
    onReferenceNo: (String) -> Unit,
    onRemarks: (String) -> Unit
) {
    FormCard {
        Text("Voucher Details", color = Color(0xFF173746), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // Horizontal scrolling keeps all five chips on one row on narrow screens.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Matching is by exact string, so a type the list lacks, or one in different case such
            // as "jv", leaves no chip selected.
            VoucherTypes.forEach { type ->
                FilterChip(
                    selected = type == voucherType,
                    onClick = { onVoucherType(type) },
                    label = { Text(type) }
                )
            }
        }
        // The label names a date format, but the text is passed on exactly as typed.
        OutlinedTextField(
            value = voucherDate,
            onValueChange = onVoucherDate,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Voucher Date (YYYY-MM-DD)") },
            singleLine = true
        )
        OutlinedTextField(
            value = referenceNo,
            onValueChange = onReferenceNo,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Reference No") },
            singleLine = true
        )
        // Unlike the other fields, remarks is not single-line, so it can grow to several lines.
        OutlinedTextField(
            value = remarks,
            onValueChange = onRemarks,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Remarks") }
        )
    }
    Spacer(Modifier.height(4.dp))
}

@Composable
fun AddLineButton(onAdd: () -> Unit) {
    OutlinedButton(
        onClick = onAdd,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(16.dp),
        border = BorderStroke(1.dp, Color(0xFF1F5F78))
    ) {
        Icon(Icons.Filled.Add, contentDescription = null, tint = Color(0xFF1F5F78))
        Spacer(Modifier.width(6.dp))
        Text("Add Line", color = Color(0xFF1F5F78), fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The totals are rebuilt from the lines' raw text on every composition; nothing is cached.
 */
@Composable
fun BalanceSummaryCard(lines: List<VoucherLineInput>) {
    // Text that is not a number counts as 0, as it does when the voucher is saved.
    val totalDebit = lines.sumOf { it.debit.toDoubleOrNull() ?: 0.0 }
    val totalCredit = lines.sumOf { it.credit.toDoubleOrNull() ?: 0.0 }
    val difference = totalDebit - totalCredit
    // A voucher counts as balanced only if both sides are positive and they differ by at most
    // 0.001: 100 against 100 is balanced, 100 against 99.99 is not, and an empty form (0 against
    // 0) shows "Not balanced".
    val balanced = totalDebit > 0 && totalCredit > 0 && abs(difference) <= 0.001
    val accent = if (balanced) Color(0xFF2C7A57) else Color(0xFFB42318)
    FormCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Balance Summary",
                modifier = Modifier.weight(1f),
                color = Color(0xFF173746),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Surface(shape = RoundedCornerShape(999.dp), color = accent.copy(alpha = 0.1f)) {
                Text(
                    if (balanced) "Balanced" else "Not balanced",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    color = accent,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
            // "%,.2f" follows the default locale, so in a US locale 1234.5 shows as "1,234.50";
            // the difference is shown as an absolute value, so only the accent colour tells
            // whether the voucher is balanced.
            VoucherAmountChip("Total Debit", "%,.2f".format(totalDebit), Color(0xFF2C7A57))
            VoucherAmountChip("Total Credit", "%,.2f".format(totalCredit), Color(0xFFD6A63C))
            VoucherAmountChip("Difference", "%,.2f".format(abs(difference)), accent)
        }
    }
}

/**
 * Holds no state: each edit copies the line with one field changed and passes the whole copy to
 * onChange.
 */
@Composable
private fun VoucherLineEditor(
    line: VoucherLineInput,
    meta: VoucherMetaResponse?,
    onChange: (VoucherLineInput) -> Unit,
    onRemove: () -> Unit
) {
    // Before the metadata loads, this list is empty, so the picker opens on an empty list.
    val accounts = meta?.chartAccounts.orEmpty()
    // If the line's chartAccountId is missing from the metadata, the picker shows its placeholder
    // and the subsidiary picker stays hidden, but the line keeps the id.
    val account = accounts.firstOrNull { it.id == line.chartAccountId }
    Column(Modifier.padding(vertical = 6.dp)) {
        FormCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Line", modifier = Modifier.weight(1f), color = Color(0xFF7B909B), style = MaterialTheme.typography.labelMedium)
                IconButton(onClick = onRemove) {
                    Icon(Icons.Outlined.Delete, "Remove line", tint = Color(0xFFB42318))
                }
            }
            // A new account clears the subsidiary, which belonged to the old one.
            AccountPicker(accounts, account) { chosen ->
                onChange(line.copy(chartAccountId = chosen.id, subsidiaryAccountId = null))
            }
            // The subsidiary picker appears only for accounts with supportsSubsidiary; hiding it
            // does not clear subsidiaryAccountId, which only an account change clears.
            if (account != null && account.supportsSubsidiary) {
                SubsidiaryPicker(
                    subsidiaries = meta?.subsidiaries.orEmpty().filter { it.chartAccountId == account.id },
                    selectedId = line.subsidiaryAccountId
                ) { onChange(line.copy(subsidiaryAccountId = it.id)) }
            }
            OutlinedTextField(
                value = line.narration,
                onValueChange = { onChange(line.copy(narration = it)) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Narration") },
                singleLine = true
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Debit and credit are independent fields, and nothing here stops both from being
                // filled; the Decimal keyboard is only a hint and does not filter pasted text.
                OutlinedTextField(
                    value = line.debit,
                    onValueChange = { onChange(line.copy(debit = it)) },
                    modifier = Modifier.weight(1f),
                    label = { Text("Debit") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
                OutlinedTextField(
                    value = line.credit,
                    onValueChange = { onChange(line.copy(credit = it)) },
                    modifier = Modifier.weight(1f),
                    label = { Text("Credit") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
            }
        }
    }
}

/** A field showing the chosen account; it opens a searchable list of the chart of accounts. */
@Composable
private fun AccountPicker(
    accounts: List<ChartAccountOption>,
    selected: ChartAccountOption?,
    onSelect: (ChartAccountOption) -> Unit
) {
    // remember, not rememberSaveable, so an open list closes after a configuration change.
    val open = remember { mutableStateOf(false) }
    PickerField(
        text = selected?.let { "${it.accountCode} - ${it.accountName}" } ?: "Select account",
        onClick = { open.value = true }
    )
    // Returning here takes the search state out of composition, so the search starts empty each
    // time the list reopens.
    if (!open.value) return

    val query = remember { mutableStateOf("") }
    // The trimmed query is matched case-insensitively as a substring of the code or the name, so
    // "cash" matches an account named "Petty Cash"; a blank query matches every account.
    val needle = query.value.trim()
    val shown = accounts.filter {
        it.accountCode.contains(needle, ignoreCase = true) || it.accountName.contains(needle, ignoreCase = true)
    }
    // Choosing an account also closes the list, so one tap both selects and dismisses.
    val choose: (ChartAccountOption) -> Unit = {
        onSelect(it)
        open.value = false
    }
    // Turning off the platform default width lets fillMaxWidth(0.9f) below set the dialog's width.
    Dialog(
        onDismissRequest = { open.value = false },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("Select Account", color = Color(0xFF173746), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = query.value,
                onValueChange = remember(query) { QuerySetter(query) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Search accounts") },
                trailingIcon = { QueryClearSlot(query)() },
                singleLine = true
            )
            LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Rows are keyed by account id, so duplicate ids in the metadata would make
                // LazyColumn throw.
                items(shown, key = ChartAccountIdSelector::invoke) { account ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(onClick = AccountSelectAction(choose, account))
                            .background(Color(0xFFF7FAFB))
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Surface(shape = RoundedCornerShape(6.dp), color = Color(0xFF1F5F78).copy(alpha = 0.1f)) {
                            AccountLabel(account)()
                        }
                        Spacer(Modifier.width(10.dp))
                        Column {
                            Text(account.accountName, color = Color(0xFF173746), style = MaterialTheme.typography.bodyMedium)
                            Text(account.headName, color = Color(0xFF8AABBB), style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SubsidiaryPicker(
    subsidiaries: List<SubsidiaryOption>,
    selectedId: Long?,
    onSelect: (SubsidiaryOption) -> Unit
) {
    val open = remember { mutableStateOf(false) }
    // If selectedId is null or not among these subsidiaries, the field shows its placeholder.
    val selected = subsidiaries.firstOrNull { it.id == selectedId }
    // The Box makes the DropdownMenu anchor to the field it opens from.
    Box {
        PickerField(
            text = selected?.let { "${it.subsidiaryCode} - ${it.subsidiaryName}" } ?: "Select subsidiary",
            onClick = { open.value = true }
        )
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            // With no subsidiaries for the account, the menu opens with no items.
            subsidiaries.forEach { subsidiary ->
                DropdownMenuItem(
                    text = { Text("${subsidiary.subsidiaryCode} - ${subsidiary.subsidiaryName}") },
                    onClick = {
                        onSelect(subsidiary)
                        open.value = false
                    }
                )
            }
        }
    }
}

@Composable
private fun PickerField(text: String, onClick: () -> Unit) {
    // The onClick Surface makes the whole field one tap target, and the arrow icon carries no
    // content description.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, Color(0xFFDDE5E9)),
        color = Color.White
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text, modifier = Modifier.weight(1f), color = Color(0xFF173746), style = MaterialTheme.typography.bodyMedium)
            Icon(Icons.Filled.ArrowDropDown, contentDescription = null, tint = Color(0xFF8AABBB))
        }
    }
}

/**
 * An empty imageName hides the name row with its Remove button and labels the button "Attach
 * Image".
 */
@Composable
private fun VoucherImageCard(imageName: String, onPick: () -> Unit, onClear: () -> Unit) {
    FormCard {
        Text("Attachment", color = Color(0xFF173746), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // The image is uploaded once the voucher has been saved.
        if (imageName.isNotEmpty()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(imageName, modifier = Modifier.weight(1f), color = Color(0xFF1F5F78), style = MaterialTheme.typography.bodyMedium)
                TextButton(onClick = onClear) { Text("Remove", color = Color(0xFFB42318)) }
            }
        }
        OutlinedButton(onClick = onPick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
            Icon(Icons.Filled.Image, contentDescription = null, tint = Color(0xFF1F5F78))
            Spacer(Modifier.width(6.dp))
            Text(if (imageName.isEmpty()) "Attach Image" else "Change Image", color = Color(0xFF1F5F78))
        }
    }
    Spacer(Modifier.height(16.dp))
}

@Composable
private fun FormCard(content: @Composable () -> Unit) {
    // The shared container for every section: children are stacked in a Column with 10dp gaps, on
    // a slightly translucent white (alpha F2) so the screen's gradient shows faintly through.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF))
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) { content() }
    }
}
