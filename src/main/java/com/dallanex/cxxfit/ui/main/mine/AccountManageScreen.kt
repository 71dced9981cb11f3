/*
 * Builds the account management screen, showing the user ID, mobile and email from an
 * AccountManageViewModel that Hilt supplies, inside one rounded card. An empty mobile or email
 * turns that row into a tappable "not bound" cell, built by the private AccountCellView, that
 * opens a bind screen through MainNavController. The change-password and write-off entries also
 * navigate by a route string plus a localized title, and the logout button calls the view model's
 * logout. Each navigation title is resolved with stringResource before its click lambda, because
 * that lambda is not composable and stringResource cannot be called there.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.ArrowRight
import com.dallanex.cxxfit.ui.base.CellDetailView
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.theme.lineColor
import com.dallanex.cxxfit.ui.theme.warningColor

@Composable
fun AccountManageScreen(
    model: AccountManageViewModel = hiltViewModel()
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The background draws the rounded card, and the clip after it keeps the rows' content,
        // including their click feedback, inside the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
                .clip(MaterialTheme.shapes.large),
            horizontalAlignment = Alignment.Start
        ) {
            CellDetailView(
                title = stringResource(id = R.string.account) + "ID",
                value = model.userId.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
            )

            HorizontalDivider(thickness = 0.5.dp, color = lineColor)

            // A non-empty number is shown read-only with no click handler. An empty string, the
            // unbound case, shows the not-bound cell, which leads to binding instead.
            if (model.mobile.value.isNotEmpty()) {
                CellDetailView(
                    title = stringResource(id = R.string.cellphone_number),
                    value = model.mobile.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                )
            } else {
                val bindPhoneTitle = stringResource(id = R.string.bind_phone)
                AccountCellView(
                    title = stringResource(id = R.string.cellphone_number),
                    value = stringResource(id = R.string.not_bound),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .clickable {
                            // The route string passes as is, and the second argument is the
                            // localized bind-phone title resolved above.
                            MainNavController.navigateToNavbar(
                                "BindPhoneScreen",
                                bindPhoneTitle
                            )
                        }
                )
            }

            HorizontalDivider(thickness = 0.5.dp, color = lineColor)

            // Works like the mobile row: a non-empty email is only displayed, and an empty one
            // offers navigation to the email binding screen.
            if (model.email.value.isNotEmpty()) {
                CellDetailView(
                    title = stringResource(id = R.string.email),
                    value = model.email.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                )
            } else {
                val bindEmailTitle = stringResource(id = R.string.bind_email)
                AccountCellView(
                    title = stringResource(id = R.string.email),
                    value = stringResource(id = R.string.not_bound),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .clickable {
                            MainNavController.navigateToNavbar(
                                "BindEmailScreen",
                                bindEmailTitle
                            )
                        }
                )
            }
        }

        Spacer(modifier = Modifier.height(32.dp))

        val changePasswordTitle = stringResource(id = R.string.change_password)
        // The value is an empty string and showArrow is set, so the cell shows only the title and
        // an arrow. Because padding comes before background and clickable, both the drawn card and
        // the tap area are inset 16dp from each side.
        CellDetailView(
            title = stringResource(id = R.string.change_password),
            value = "",
            showArrow = true,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(start = 16.dp, end = 16.dp)
                .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
                .clickable {
                    MainNavController.navigateToNavbar(
                        "ChangePasswordScreen",
                        changePasswordTitle
                    )
                }
        )
        // In a Column that fills the whole screen, this weighted spacer takes all leftover height
        // and pushes the logout button and write-off link to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // What logging out does is up to the view model; this button only makes the call.
        Button(
            onClick = { model.logout() },
            shape = RoundedCornerShape(25.dp),
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .height(50.dp)
                .fillMaxWidth(),
        ) {
            Text(
                text = stringResource(id = R.string.exit_login),
                style = MaterialTheme.typography.titleMedium
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        // The same resolved string is both the visible link text and the title handed to
        // navigation, so the two always match.
        val writeOffTitle = stringResource(id = R.string.writeoff_account)
        Text(
            text = writeOffTitle,
            modifier = Modifier
                .padding(bottom = 24.dp)
                .clickable {
                    MainNavController.navigateToNavbar(
                        "WriteOffAccountScreen",
                        writeOffTitle
                    )
                },
            color = warningColor,
            fontSize = 17.sp
        )
    }
}

/**
 * Draws an unbound-account row: title on the left, value in the warning color on the right, then
 * an arrow. The caller sets its height and click behavior through the modifier.
 */
@Composable
private fun AccountCellView(
    title: String,
    value: String = "",
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleSmall
        )
        // The weight fills the free width, so the value and arrow stay at the right edge whatever
        // the title's length.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = value,
            color = warningColor,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(modifier = Modifier.width(8.dp))
        ArrowRight()
        // This 16dp trailing gap matches the title's 16dp start padding, keeping the row's content
        // evenly inset.
        Spacer(modifier = Modifier.width(16.dp))
    }
}
