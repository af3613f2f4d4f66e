/*
 * LoginRoute ties a Koin-provided LoginViewModel to the stateless LoginScreen and the
 * ResetPassword dialog. The typed email and password live in LoginScreen as saveable state and
 * reach the view model only through the button callbacks. Whether the dialog shows is held in
 * LoginRoute. Results come back as view-model events read by HandleEvents, so the callbacks here
 * only start a request and do not wait for its result.
 */
package com.gartevik.ecomic.ui.feature.login

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AlternateEmail
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.base.HandleEvents
import com.gartevik.ecomic.ui.components.ECButton
import com.gartevik.ecomic.ui.components.ECOutlinedButton
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.components.LinkTextButton
import com.gartevik.ecomic.ui.components.TextFieldBasic
import com.gartevik.ecomic.ui.components.TextFieldPasswordBasic
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.whiteColor
import org.koin.compose.viewmodel.koinViewModel

/**
 * Sign-in by email and password or Google, with the password reset dialog. A successful sign-in
 * goes back; a failure stays here and shows the view model's message in the snackbar.
 */
@Composable
fun LoginRoute(
    modifier: Modifier,
    onBack: () -> Unit,
    onSignUp: () -> Unit,
) {
    // koinViewModel takes the view model from the current ViewModelStoreOwner, so the same
    // instance outlives recomposition and rotation.
    val viewModel: LoginViewModel = koinViewModel()
    HandleEvents(viewModel = viewModel, onSuccess = onBack)
    // Google sign-in needs the hosting activity; without one the button does nothing.
    val activity = LocalActivity.current
    // Plain remember, not saveable: after rotation the flag starts false again, and the dialog is
    // gone along with what was typed in it.
    val showResetPassword = remember { mutableStateOf(false) }
    LoginScreen(
        modifier = modifier,
        onBack = onBack,
        onLogin = viewModel::loginWithEmailAndPassword,
        onLoginWithGoogle = { if (activity != null) viewModel.loginWithGoogleAccount(activity) },
        onForgotPassword = { showResetPassword.value = true },
        onSignUp = onSignUp,
    )
    if (showResetPassword.value) {
        // The reset request is sent and the dialog closed; dismissing only closes it.
        ResetPassword(
            Modifier,
            onDismiss = { showResetPassword.value = false },
            onSubmit = { email ->
                viewModel.resetPassword(email)
                showResetPassword.value = false
            },
        )
    }
}

/**
 * Owns only the text field state; every action leaves through a callback, which keeps it free of
 * the view model.
 */
@Composable
private fun LoginScreen(
    modifier: Modifier,
    onBack: () -> Unit,
    onLogin: (String, String) -> Unit,
    onLoginWithGoogle: () -> Unit,
    onForgotPassword: () -> Unit,
    onSignUp: () -> Unit,
) {
    // rememberSaveable keeps both values, the password included, across rotation and process
    // recreation.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // The Box scrolls so the card stays reachable when the keyboard or a landscape screen leaves
    // less height than it needs. The top bar is its last child, so it is drawn over the card.
    Box(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters here. The 20 dp vertical padding lies outside the white rounded
        // background and the horizontal PARENT_PADDING inside it. widthIn caps the card at 500 dp
        // on wide screens.
        Column(
            modifier = Modifier
                .padding(vertical = 20.dp)
                .clip(MaterialTheme.shapes.extraLarge)
                .background(whiteColor)
                .wrapContentHeight()
                .widthIn(max = 500.dp)
                .padding(horizontal = PARENT_PADDING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading is aligned to the card's start, while the column centres everything
            // else.
            Text(
                text = stringResource(R.string.sign_in),
                style = MaterialTheme.typography.displaySmall,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(top = 30.dp, bottom = 40.dp)
                    .align(Alignment.Start),
                color = blackColor
            )
            // RoundedCornerShape(50) is 50 percent of the height, so both fields have fully round
            // ends.
            TextFieldBasic(
                modifier = Modifier.fillMaxWidth(),
                leadingIcon = Icons.Rounded.AlternateEmail,
                keyboardType = KeyboardType.Email,
                shape = RoundedCornerShape(50),
                value = email,
                label = stringResource(R.string.email),
                onTextChange = { email = it }
            )
            // The password enables sign-in even when it is all spaces, since the button checks
            // isNotEmpty for it but isNotBlank for the email.
            TextFieldPasswordBasic(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(50),
                vector = Icons.Rounded.Lock,
                value = password,
                label = stringResource(R.string.password),
                onTextChange = { password = it }
            )
            // The reset dialog opens empty; the email typed here is not carried into it.
            LinkTextButton(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .align(Alignment.End),
                text = stringResource(R.string.forgot_password),
                onClick = onForgotPassword
            )
            // Sign-in needs an email and a password to send.
            ECButton(
                onClick = { onLogin(email, password) },
                enabled = email.isNotBlank() && password.isNotEmpty(),
                modifier = Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth()
                    .height(54.dp)
            ) {
                // This is the same sign_in string as the heading; uppercase() does not depend on
                // the device locale.
                Text(text = stringResource(R.string.sign_in).uppercase())
            }
            // Enabled even with empty fields, since Google sign-in uses neither of them.
            ECOutlinedButton(
                onClick = onLoginWithGoogle,
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .height(54.dp)
            ) {
                Text(text = stringResource(R.string.sign_in_with_google))
            }
            // The 30 dp bottom padding is the last inner space of the card.
            LinkTextButton(
                modifier = Modifier.padding(top = 20.dp, bottom = 30.dp),
                text = stringResource(R.string.sign_up),
                onClick = onSignUp
            )
        }
        // No title is passed, so only the back arrow shows; the transparent container lets the
        // card show through.
        ECTopAppBar(
            modifier = Modifier.align(Alignment.TopStart),
            containerColor = Color.Transparent,
            onBack = onBack
        )
    }
}

/**
 * Asks for the account's email and hands it to onSubmit; the reset button waits for an email.
 */
@Composable
fun ResetPassword(
    modifier: Modifier,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit,
) {
    // Starts empty each time the dialog opens, because this state leaves composition when
    // LoginRoute hides the dialog.
    var email by rememberSaveable { mutableStateOf("") }
    // A tap outside or the back key calls onDismiss, the same as Cancel. isNotBlank keeps Reset
    // off for an empty or all-space entry, and the text is handed on as typed.
    AlertDialog(
        modifier = modifier,
        onDismissRequest = onDismiss,
        title = { Text(text = stringResource(R.string.forgot_password)) },
        text = {
            TextFieldBasic(
                modifier = Modifier.fillMaxWidth(),
                leadingIcon = Icons.Rounded.AlternateEmail,
                keyboardType = KeyboardType.Email,
                value = email,
                label = stringResource(R.string.email),
                onTextChange = { email = it }
            )
        },
        confirmButton = {
            TextButton(onClick = { onSubmit(email) }, enabled = email.isNotBlank()) {
                Text(text = stringResource(R.string.reset))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.cancel))
            }
        },
    )
}
