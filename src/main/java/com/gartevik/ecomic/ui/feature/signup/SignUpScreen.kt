/*
 * Collects an email, a username, a password and its confirmation for account sign-up, then passes
 * the first three to a view model obtained from Koin. SignUpRoute connects the screen to its
 * caller through one Boolean callback: the back arrow reports false, and the success handler given
 * to HandleEvents reports true. SignUpScreen holds the four field values in saveable state. On
 * every recomposition it works out a mismatch message and whether the button is enabled, and it
 * calls onSignUp only when the button is pressed. The layout is two stacked full-size boxes: a
 * blurred gradient backdrop first, then the scrollable form card with the top bar above it.
 */
package com.gartevik.ecomic.ui.feature.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.AlternateEmail
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.base.HandleEvents
import com.gartevik.ecomic.ui.components.ECButton
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.components.TextFieldBasic
import com.gartevik.ecomic.ui.components.TextFieldPasswordBasic
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.disabledContainerColor
import com.gartevik.ecomic.ui.theme.whiteColor
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SignUpRoute(
    modifier: Modifier = Modifier,
    onSignUpSuccess: (Boolean) -> Unit
){
    // koinViewModel resolves the view model from Koin scoped to the current ViewModelStoreOwner,
    // so recompositions reuse the same instance instead of creating a new one.
    val viewModel : SignUpViewModel = koinViewModel()
    // The onSuccess lambda passed here is the only path that reports true to the caller, and that
    // flag is how the caller tells a finished sign-up from a plain back press.
    HandleEvents(viewModel = viewModel,
        onSuccess = {
            onSignUpSuccess.invoke(true)
        }
    )
    // onSignUp is a method reference, so the button's three strings go straight to the view
    // model's signUp in the order email, password, username.
    SignUpScreen(
        onBack = {
            onSignUpSuccess.invoke(false)
        },
        onSignUp = viewModel::signUp,
       modifier = modifier
    )
}

/**
 * Apart from its callbacks this composable takes no input, and the default onSignUp does nothing,
 * so the screen can be rendered without a view model.
 */
@Composable
private fun SignUpScreen(
    modifier: Modifier = Modifier,
    onSignUp: (String,String,String) -> Unit = { _, _, _ -> },
    onBack:() -> Unit
){
    // rememberSaveable keeps typed text across configuration changes such as rotation, whereas
    // plain remember would reset the fields to empty.
    var email by rememberSaveable {
        mutableStateOf("")
    }
    var username by rememberSaveable {
        mutableStateOf("")
    }
    var password by rememberSaveable {
        mutableStateOf("")
    }
    var confirmPassword by rememberSaveable {
        mutableStateOf("")
    }
    // This one 15.dp value sets both the backdrop blur radius and the top spacing above each of
    // the lower three fields.
    val blurColor = 15.dp
    // The backdrop is a separate sibling Box drawn before the form, so the blur applies only to
    // the gradient and never to the card's text or inputs.
    Box(modifier = modifier
        .fillMaxSize()
        .background(
            Brush.verticalGradient(
                if (isSystemInDarkTheme()) {
                    // The gradient has nine evenly spaced stops, and only the first one differs
                    // from the other eight. The colour change therefore happens between stop 0 and
                    // stop 1/8, so the tint covers roughly the top eighth of the height and the
                    // rest is one solid colour.
                    listOf(
                        Color(4280296736),
                        Color(0xFF1D1D1D),
                        Color(0xFF1D1D1D),
                        Color(0xFF1D1D1D),
                        Color(0xFF1D1D1D),
                        Color(0xFF1D1D1D),
                        Color(0xFF1D1D1D),
                        Color(0xFF1D1D1D),
                        Color(0xFF1D1D1D)
                    )
                } else {
                    // In the light theme the layout is the same: a pale green first stop fades
                    // into white, which fills the remaining seven eighths.
                    listOf(
                        Color(0xFFE0FFE2),
                        Color.White,
                        Color.White,
                        Color.White,
                        Color.White,
                        Color.White,
                        Color.White,
                        Color.White,
                        Color.White
                    )
                }
            )
        )
        .blur(blurColor))
    // This Box gets the same modifier as the backdrop. verticalScroll lets the card scroll when it
    // is taller than the screen, for example while the keyboard is open.
    Box(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ){
        // The padding before clip acts as an outer margin, while the horizontal padding after
        // background insets the content inside the white card. widthIn caps the card at 500.dp on
        // wide screens.
        Column (
            modifier = Modifier
                .padding(vertical = 20.dp)
                .clip(MaterialTheme.shapes.extraLarge)
                .background(whiteColor)
                .wrapContentHeight()
                .widthIn(max = 500.dp)
                .padding(horizontal = PARENT_PADDING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Text(
                text = stringResource(R.string.sign_up),
                style = MaterialTheme.typography.displaySmall,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(top = 30.dp,bottom = 40.dp)
                    .align(Alignment.Start),
                color = blackColor
            )
            TextFieldBasic(
                value = email,
                label = stringResource(R.string.email),
                leadingIcon = Icons.Rounded.AlternateEmail,
                keyboardType = KeyboardType.Email,
                onTextChange = { email = it },
                shape = RoundedCornerShape(50),
                modifier = Modifier
                    .padding(top = 5.dp)
                    .wrapContentHeight()
                    .fillMaxWidth()
            )
            TextFieldBasic(
                value = username,
                label = stringResource(R.string.username),
                leadingIcon = Icons.Rounded.AccountCircle,
                keyboardType = KeyboardType.Text,
                onTextChange = { username = it },
                shape = RoundedCornerShape(50),
                modifier = Modifier
                    .padding(top = blurColor)
                    .wrapContentHeight()
                    .fillMaxWidth()
            )
            TextFieldPasswordBasic(
                value = password,
                label = stringResource(R.string.password),
                vector = Icons.Rounded.Lock,
                onTextChange = { password = it },
                modifier = Modifier
                    .padding(top = blurColor)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                shape = RoundedCornerShape(50),
            )
            // The mismatch message appears only once the confirmation field has text, so an empty
            // confirmation shows no error. For example, password "secret1" with confirmation
            // "secr" shows the message.
            val invalidPassword = if(confirmPassword.isNotEmpty() && confirmPassword != password) {
                stringResource(R.string.invalid_password)
            }else null
            TextFieldPasswordBasic(
                value = confirmPassword,
                label = stringResource(R.string.confirm_password),
                vector = Icons.Rounded.Lock,
                onTextChange = { confirmPassword = it },
                error = invalidPassword,
                modifier = Modifier
                    .padding(top = blurColor)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                shape = RoundedCornerShape(50)
            )
            val validate = email.length > 3 && password.length > 5 && username.length > 3 && password == confirmPassword
            ECButton(
                onClick = {
                    onSignUp.invoke(email,password,username)
                },
                enabled = validate,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    disabledContainerColor = disabledContainerColor
                ),
                modifier = Modifier
                    .padding(top = 40.dp, bottom = 30.dp)
                    .fillMaxWidth()
                    .height(54.dp)
            ) {
                Text(text = stringResource(R.string.sign_up).uppercase())
            }
        }
        // The top bar is placed last in the outer Box so it draws above the card, and its
        // transparent container lets the gradient show through behind it.
        ECTopAppBar(
            modifier = Modifier.align(Alignment.TopStart),
            containerColor = Color.Transparent,
            onBack = onBack
        )
    }
}
