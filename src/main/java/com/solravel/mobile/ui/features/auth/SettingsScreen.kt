/*
 * Builds a scrollable profile and settings screen from the stored session and fills in company
 * details from a ledger fetched for the current month. SettingsScreen keeps three pieces of state:
 * a coroutine scope for the button actions, a status message, and the loaded company summary. The
 * company summary starts empty and is set once by the load. Each card reads a company field first
 * and falls back to the matching session field, so the screen shows session data until the load
 * finishes or if it fails. Section cards share one card layout, and rows with blank values are
 * hidden. Logout and domain change run on the remembered scope and end in a call on the session
 * manager.
 */
package com.solravel.mobile.ui.features.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Mail
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.local.SessionManager
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.CompanySummary
import com.solravel.mobile.data.repository.AuthRepository
import com.solravel.mobile.data.repository.ReportRepository
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared palette for the cards and rows; PROFILE_BG is also the middle stop of the screen's
 * background gradient.
 */
private val PROFILE_TEAL = Color(0xFF1F5F78)
private val PROFILE_DARK = Color(0xFF173746)
private val PROFILE_GREEN = Color(0xFF2C7A57)
private val PROFILE_AMBER = Color(0xFFD6A63C)
private val PROFILE_MUTED = Color(0xFF6D818C)
private val PROFILE_BG = Color(0xFFF4F8FB)

@Composable
fun SettingsScreen(
    session: SessionPreferences?,
    authRepository: AuthRepository,
    reportRepository: ReportRepository,
    sessionManager: SessionManager
) {
    // Work launched on this scope is not cancelled when the screen leaves composition, so a logout
    // in flight still reaches clearSessionKeepServer.
    // A missing session shows the default values.
    val session = session ?: SessionPreferences()
    // remember keeps one scope across recompositions, so the button lambdas all launch on the same
    // scope.
    val scope = remember { CoroutineScope(Dispatchers.Main.immediate) }
    // Null hides the message area in ProfileActionsCard; only the logout path ever sets it.
    val message = remember { mutableStateOf<String?>(null) }
    // Null until loadProfileCompany returns a summary, and it stays null when that load fails, so
    // every card then shows only session values.
    val company = remember { mutableStateOf<CompanySummary?>(null) }

    // Keyed on the repository instance, so the load runs on first composition and again only if a
    // different repository is passed; a changed session does not trigger a refetch.
    LaunchedEffect(reportRepository) {
        company.value = loadProfileCompany(reportRepository)
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFFFFCF6),
                        PROFILE_BG,
                        Color(0xFFE8F1F4)
                    )
                )
            ),
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Item order fixes the on-screen order: hero, account, business, connection, then the
        // action buttons.
        item { ProfileHeroCard(session, company.value) }
        item { ProfileAccountCard(session) }
        item { BusinessProfileCard(session, company.value) }
        item { ConnectionCard(session) }
        item {
            ProfileActionsCard(
                message = message.value,
                onLogout = {
                    scope.launch {
                        // onSuccess and onFailure only set the message and pass the result
                        // through, so clearSessionKeepServer below runs whether logout succeeded
                        // or not.
                        authRepository.logout()
                            .onSuccess { message.value = "Signed out successfully." }
                            .onFailure { message.value = it.message ?: "Logout failed" }
                        sessionManager.clearSessionKeepServer()
                    }
                },
                onChangeDomain = {
                    scope.launch {
                        // Unlike logout, this makes no repository call and sets no message; it
                        // goes straight to clearAll.
                        sessionManager.clearAll()
                    }
                }
            )
        }
    }
}

@Composable
private fun ProfileHeroCard(session: SessionPreferences, company: CompanySummary?) {
    // Falls back through full name, then username, then a fixed label, skipping blank values, so
    // displayName is never blank.
    val displayName = session.userFullName.takeIf { it.isNotBlank() }
        ?: session.username.takeIf { it.isNotBlank() }
        ?: "Account User"
    // Takes the first letter of up to two words. For example, "ada  king lovelace" splits into
    // "ada", "", "king" and "lovelace"; the blank piece is dropped and the result is "AK". A
    // single word such as "Ada" gives "A".
    val initials = displayName
        .split(" ")
        .filter { it.isNotBlank() }
        .take(2)
        .joinToString("") { it.take(1).uppercase() }
        .ifBlank { "U" }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = PROFILE_DARK)
    ) {
        // The gradient is drawn on the row and fills the card's width, covering the dark container
        // colour behind it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        colors = listOf(
                            PROFILE_DARK,
                            PROFILE_TEAL,
                            Color(0xFF2E9CB1)
                    )
                    )
                )
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The outer translucent square is 66dp with 7dp padding, which leaves about 52dp for
            // the white circle that holds the initials.
            Surface(
                shape = RoundedCornerShape(22.dp),
                color = Color(0x25FFFFFF)
            ) {
                Box(
                    modifier = Modifier
                        .size(66.dp)
                        .padding(7.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Surface(
                        shape = CircleShape,
                        color = Color.White.copy(alpha = 0.96f)
                    ) {
                            Box(
                                modifier = Modifier.padding(3.dp),
                                contentAlignment = Alignment.Center
                            ) {
                            Text(
                                text = initials,
                                color = PROFILE_TEAL,
                                fontWeight = FontWeight.ExtraBold,
                                style = MaterialTheme.typography.titleMedium
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = displayName,
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(Modifier.height(3.dp))
                // Uses the company name from the ledger if it is non-blank, then the session's
                // company name, then a fixed name.
                Text(
                    text = company?.businessName?.takeIf { it.isNotBlank() }
                        ?: session.companyName.takeIf { it.isNotBlank() }
                        ?: "Prime Accounting System",
                    color = Color(0xE0FFFFFF),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(10.dp))
                Surface(
                    shape = RoundedCornerShape(999.dp),
                    color = Color(0x25FFFFFF)
                ) {
                    // The role pill is always drawn, even when roleName is blank, unlike the Role
                    // row in the account card.
                    Text(
                        text = session.roleName,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}

@Composable
private fun ProfileAccountCard(session: SessionPreferences) {
    ProfileSectionCard(title = "Account", icon = Icons.Default.AccountCircle) {
        // Each row disappears when its value is blank, so an empty session leaves only the card
        // title.
        ProfileInfoRowIfPresent(Icons.Default.Badge, "Full name", session.userFullName)
        ProfileInfoRowIfPresent(Icons.Default.AccountCircle, "Username", session.username)
        ProfileInfoRowIfPresent(Icons.Default.Badge, "Role", session.roleName)
    }
}

@Composable
private fun BusinessProfileCard(session: SessionPreferences, company: CompanySummary?) {
    ProfileSectionCard(title = "Business Profile", icon = Icons.Default.Business) {
        // These fields use a plain elvis operator, so a blank company value (as opposed to null)
        // hides the row even when the session has a value. The hero card and the address and
        // currency builders skip blanks instead.
        ProfileInfoRowIfPresent(Icons.Default.Business, "Business name", company?.businessName ?: session.companyName)
        ProfileInfoRowIfPresent(Icons.Default.Badge, "Tagline", company?.tagline ?: session.companyTagline)
        ProfileInfoRowIfPresent(Icons.Default.Mail, "Email", company?.email ?: session.companyEmail)
        // Merges up to four numbers, drops blanks and exact duplicates, and keeps the order. For
        // example, company phone "042-111", empty mobile, session phone "042-111" and session
        // mobile "0300-1" give "042-111 / 0300-1".
        ProfileInfoRowIfPresent(
            Icons.Default.Phone,
            "Contact",
            listOf(
                    company?.phoneNumber.orEmpty(),
                    company?.mobileNumber.orEmpty(),
                    session.companyPhoneNumber,
                    session.companyMobileNumber
            ).filter { it.isNotBlank() }.distinct().joinToString(" / ")
        )
        ProfileInfoRowIfPresent(Icons.Default.Language, "Website", company?.websiteUrl ?: session.companyWebsiteUrl)
        ProfileInfoRowIfPresent(Icons.Default.ReceiptLong, "NTN / Tax", company?.taxRegistrationNo ?: session.companyTaxRegistrationNo)
        val address = buildProfileAddress(session, company)
        ProfileInfoRowIfPresent(Icons.Default.LocationOn, "Address", address)
        val currency = buildProfileCurrency(session, company)
        // The row appears only when buildProfileCurrency finds a code or a name.
        ProfileInfoRowIfPresent(Icons.Default.Public, "Currency", currency.ifBlank { session.currencyCode })
    }
}

@Composable
private fun ConnectionCard(session: SessionPreferences) {
    ProfileSectionCard(title = "Connection", icon = Icons.Default.CloudDone) {
        ProfileInfoRowIfPresent(Icons.Default.CloudDone, "Server domain", session.baseUrl)
        // Uses ProfileInfoRow directly, so this row always shows. Its status depends only on
        // whether the stored token is blank.
        ProfileInfoRow(Icons.Default.Storage, "Session", if (session.authToken.isBlank()) "Signed out" else "Authenticated")
    }
}

/**
 * Stateless: the caller owns the message and both actions, and this card only renders them.
 */
@Composable
internal fun ProfileActionsCard(
    message: String?,
    onLogout: () -> Unit,
    onChangeDomain: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Button(
                onClick = onLogout,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = PROFILE_DARK)
            ) {
                Text("Logout")
            }
            OutlinedButton(
                onClick = onChangeDomain,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = PROFILE_TEAL)
            ) {
                Text("Change domain")
            }
            // Success and failure text both use the same green style, because the card only
            // receives a string.
            if (message != null) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = PROFILE_GREEN.copy(alpha = 0.10f)
                ) {
                    Text(
                        text = message,
                        modifier = Modifier.padding(12.dp),
                        color = PROFILE_GREEN,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

@Composable
private fun ProfileSectionCard(title: String, icon: ImageVector, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Surface(
                    shape = RoundedCornerShape(14.dp),
                    color = PROFILE_TEAL.copy(alpha = 0.10f)
                ) {
                    Box(modifier = Modifier.padding(8.dp)) {
                        Icon(icon, contentDescription = null, tint = PROFILE_TEAL)
                    }
                }
                Text(
                    title,
                    color = PROFILE_DARK,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            content()
        }
    }
}

@Composable
private fun ProfileInfoRow(icon: ImageVector, label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .padding(top = 2.dp)
                .size(18.dp),
            tint = PROFILE_AMBER
        )
        // weight(1f) gives the text column the remaining width, so long values wrap instead of
        // overflowing the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color = PROFILE_MUTED,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall
            )
            Text(
                text = value,
                color = PROFILE_DARK,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun ProfileInfoRowIfPresent(icon: ImageVector, label: String, value: String) {
    // Blank and whitespace-only values both hide the row.
    if (value.isNotBlank()) {
        ProfileInfoRow(icon, label, value)
    }
}

// Reads the company profile from this month's ledger; any failure yields null.
private suspend fun loadProfileCompany(reportRepository: ReportRepository): CompanySummary? {
    // The range runs from day 1 of the current month to today. LocalDate.toString gives
    // yyyy-MM-dd, so on the 17th both strings share a month and differ only in the day.
    val today = LocalDate.now()
    val fromDate = today.withDayOfMonth(1).toString()
    val toDate = today.toString()
    // mapCatching is inline, so the return null below returns from loadProfileCompany itself when
    // there are no chart accounts. Any exception thrown inside the lambda becomes a failure that
    // getOrNull turns into null.
    return reportRepository.loadLedgerMeta().mapCatching { meta ->
        val account = meta.chartAccounts.firstOrNull { !it.supportsSubsidiary }
            ?: meta.chartAccounts.firstOrNull()
            ?: return null
        // Looks for a subsidiary only under the chosen account; it may be null.
        val subsidiary = meta.subsidiaries.firstOrNull { it.chartAccountId == account.id }
        // A subsidiary ledger is requested only when the account supports subsidiaries and a
        // matching subsidiary exists. Otherwise the chart ledger is requested by account id, with
        // the subsidiary id left null. An account picked by the first rule above always takes the
        // chart path. A failed ledger load yields null here.
        val fetchedLedger = reportRepository.loadLedger(
            if (account.supportsSubsidiary && subsidiary != null) "subsidiary" else "chart",
            fromDate,
            toDate,
            if (account.supportsSubsidiary && subsidiary != null) null else account.id,
            if (account.supportsSubsidiary && subsidiary != null) subsidiary.id else null
        ).getOrNull()
        // The whole ledger is fetched, but only its company summary is used.
        fetchedLedger?.company
    }.getOrNull()
}

private fun buildProfileAddress(session: SessionPreferences, company: CompanySummary?): String {
    val line1 = company?.addressLine1?.takeIf { it.isNotBlank() } ?: session.companyAddressLine1.takeIf { it.isNotBlank() }
    val line2 = company?.addressLine2?.takeIf { it.isNotBlank() } ?: session.companyAddressLine2.takeIf { it.isNotBlank() }
    val city = company?.city?.takeIf { it.isNotBlank() } ?: session.companyCity.takeIf { it.isNotBlank() }
    val state = company?.stateProvince?.takeIf { it.isNotBlank() } ?: session.companyStateProvince.takeIf { it.isNotBlank() }
    val postal = company?.postalCode?.takeIf { it.isNotBlank() } ?: session.companyPostalCode.takeIf { it.isNotBlank() }
    val country = company?.countryName?.takeIf { it.isNotBlank() } ?: session.companyCountryName.takeIf { it.isNotBlank() }
    // With no city, state, postal code or country, the join gives an empty string, which becomes
    // null, so no trailing separator is added.
    val line3 = listOfNotNull(city, state, postal, country).joinToString(", ").takeIf { it.isNotBlank() }
    return listOfNotNull(line1, line2, line3).joinToString(", ")
}

private fun buildProfileCurrency(session: SessionPreferences, company: CompanySummary?): String {
    // The symbol gets two spaces after it, and becomes an empty string when neither source has
    // one.
    val sym = (company?.currencySymbol?.takeIf { it.isNotBlank() } ?: session.currencySymbol.takeIf { it.isNotBlank() })?.let { "$it  " }.orEmpty()
    val code = company?.currencyCode?.takeIf { it.isNotBlank() } ?: session.currencyCode.takeIf { it.isNotBlank() }
    val name = company?.currencyName?.takeIf { it.isNotBlank() } ?: session.currencyName.takeIf { it.isNotBlank() }
    // The symbol is added only when a code or a name exists, so a lone symbol gives "". For
    // example, "$", "USD" and "US Dollar" give "$  USD - US Dollar", and a code with no name gives
    // "$  USD".
    return listOfNotNull(code, name).joinToString(" - ").takeIf { it.isNotBlank() }?.let { sym + it }.orEmpty()
}
