/*
 * Builds the app's dialogs with Compose Material 3: a fixed-size loading dialog, alert dialogs for
 * rating, moving the app, the privacy policy and a forced update, and content layouts meant to sit
 * inside a dialog surface. The alert dialogs and LoadingDialog appear whenever they are composed,
 * so the caller shows or hides them by composing them or not. UsDialog and DialogProgressLoading
 * check a state or flag first and compose nothing while it is off. The forced dialogs turn off
 * back press and outside taps, so they close only through their buttons. BaseDialog, dialogLayouts
 * and DialogWatchRewardedAdsLayout draw no window themselves and are meant for content slots such
 * as the Surface in UsDialog.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.disabledContainerColor
import com.gartevik.ecomic.ui.theme.linkColor
import com.gartevik.ecomic.ui.theme.whiteColor

/**
 * Shows a spinner with a message in a 130dp square dialog. Back press and outside taps reach
 * onDismissRequest, which does nothing by default, so the dialog stays until the caller stops
 * composing it. The 60dp spinner plus 20dp of vertical text padding leaves about 50dp for the
 * message, so a long message can be clipped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoadingDialog(
  message: String,
  onDismissRequest: () -> Unit = {}
) {
  // usePlatformDefaultWidth is false so the 130dp size is not widened to the platform's default
  // dialog width.
  BasicAlertDialog(
    onDismissRequest = onDismissRequest,
    modifier = Modifier.size(130.dp),
    properties = DialogProperties(
      usePlatformDefaultWidth = false
    ),
    content = {
      Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
        content = {
          Column(
            content = {
              CircularProgressIndicator(
                modifier = Modifier.size(60.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 5.dp,
              )

              ECText(
                text = message,
                modifier = Modifier.padding(vertical = 10.dp),
                color = MaterialTheme.colorScheme.primary,
              )
            }
          )
        }
      )
    }
  )
}

/**
 * Asks the user to rate the app. Both dismiss flags are false, so back press and outside taps
 * never call onDismiss. Only the two buttons close it.
 */
@Composable
fun DialogRatingApp(
  onDismiss: () -> Unit,
  onRate: () -> Unit
) {
  // The column in confirmButton stacks a full-width rate button over a full-width cancel button,
  // 5dp apart.
  AlertDialog(
    containerColor = MaterialTheme.colorScheme.surface,
    tonalElevation = 0.dp,
    properties = DialogProperties(
      dismissOnBackPress = false,
      dismissOnClickOutside = false
    ),
    onDismissRequest = onDismiss,
    title = {
      Text(
        text = Fields.RATE_APP_NOTE,
        color = whiteColor
      )
    },
    text = {
      Text(
        text = Fields.RATE_APP_INFO,
        color = whiteColor
      )
    },
    confirmButton = {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
          ECButton(
            colors = ButtonDefaults.buttonColors(
              containerColor = linkColor,
              disabledContainerColor = disabledContainerColor
            ),
            modifier = Modifier.fillMaxWidth(1f),
            enabled = true,
            onClick = {
              onDismiss()

              onRate()
            },
            content = {
              Text(
                text = Fields.RATE_APP_CONFIRM,
                color = blackColor
              )
            }
          )

          ECTextButton(
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.textButtonColors(
              contentColor = linkColor
            ),
            modifier = Modifier
              .fillMaxWidth(1f)
              .padding(top = 5.dp),
            enabled = true,
            onClick = onDismiss,
            content = {
              ECText(
                text = Fields.RATE_APP_CANCEL,
                color = linkColor
              )
            }
          )
        }
      )
    }
  )
}

/**
 * Asks the user to move the app, with confirm and cancel buttons. onDismissRequest is a no-op and
 * both dismiss flags are off, so only onConfirm or onDismiss can close it, through the caller.
 */
@Composable
fun DialogForceMoveApp(
  onConfirm: () -> Unit,
  onDismiss: () -> Unit
) {
  // The layout matches DialogRatingApp, but the confirm button calls only onConfirm and closes
  // nothing itself.
  AlertDialog(
    containerColor = MaterialTheme.colorScheme.surface,
    tonalElevation = 0.dp,
    properties = DialogProperties(
      dismissOnBackPress = false,
      dismissOnClickOutside = false
    ),
    onDismissRequest = { },
    title = {
      Text(
        text = Fields.MOVE_APP,
        color = whiteColor
      )
    },
    text = {
      Text(
        text = Fields.MOVE_APP_INFO,
        color = whiteColor
      )
    },
    confirmButton = {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
          ECButton(
            colors = ButtonDefaults.buttonColors(
              containerColor = linkColor,
              disabledContainerColor = disabledContainerColor
            ),
            modifier = Modifier.fillMaxWidth(1f),
            enabled = true,
            onClick = onConfirm,
            content = {
              Text(
                text = Fields.OK,
                color = blackColor
              )
            }
          )

          ECTextButton(
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.textButtonColors(
              contentColor = linkColor
            ),
            modifier = Modifier
              .fillMaxWidth(1f)
              .padding(top = 5.dp),
            enabled = true,
            onClick = onDismiss,
            content = {
              ECText(
                text = Fields.CANCEL,
                color = linkColor
              )
            }
          )
        }
      )
    }
  )
}

/**
 * Shows the given policy text under a fixed title, with a single OK button.
 */
@Composable
fun DialogPrivacyPolicyLayout(
  content: String,
  onDismiss: () -> Unit
) {

  // Reading LocalConfiguration during composition makes the dialog recompose when the
  // configuration changes, such as on rotation, so the size limits follow the new screen size.
  val configuration = LocalConfiguration.current

  // Platform default width is off, so the modifier alone bounds the size. On a 360x640dp screen
  // the dialog is at most 320dp wide and 590dp tall. The text slot is sized by AlertDialog within
  // that limit, and very long policy text scrolls within it. Unlike the forced
  // dialogs, back press, outside taps and the OK button all call onDismiss.
  AlertDialog(
    containerColor = MaterialTheme.colorScheme.surface,
    tonalElevation = 0.dp,
    // Keep the dialog inside the screen with a margin on each axis
    modifier = Modifier
      .widthIn(max = (configuration.screenWidthDp.dp - 40.dp))
      .heightIn(max = (configuration.screenHeightDp.dp - 50.dp)),
    properties = DialogProperties(
      usePlatformDefaultWidth = false
    ),
    icon = null,
    title = {
      Text(
        text = Fields.PRIVACY_POLICY,
        color = whiteColor
      )
    },
    text = {
      Text(
        text = content,
        modifier = Modifier.verticalScroll(rememberScrollState()),
        color = whiteColor,
        fontSize = 12.sp,
        textAlign = TextAlign.Justify
      )
    },
    confirmButton = {
      ECButton(
        colors = ButtonDefaults.buttonColors(
          containerColor = linkColor,
          contentColor = whiteColor,
          disabledContainerColor = disabledContainerColor,
          disabledContentColor = whiteColor
        ),
        modifier = Modifier
          .padding(top = 10.dp)
          .padding(horizontal = 16.dp),
        enabled = true,
        onClick = onDismiss,
        content = {
          Text(
            text = Fields.OK,
            color = blackColor,
            fontSize = 12.sp
          )
        }
      )
    },
    onDismissRequest = onDismiss
  )
}

/**
 * Blocks the app until an update is started: no dismiss button, a no-op onDismissRequest and both
 * dismiss flags off. Only onUpdateClick, passed to ECButtonExternal, responds, and the dialog
 * stays as long as the caller composes it.
 */
@Composable
fun DialogForceUpdateLayout(
  title: String,
  content: String,
  onUpdateClick: () -> Unit
) {
  // The white container differs from the other alert dialogs, which use the theme's surface color.
  AlertDialog(
    containerColor = whiteColor,
    properties = DialogProperties(
      dismissOnBackPress = false,
      dismissOnClickOutside = false
    ),
    onDismissRequest = { },
    title = {
      ECInternalLink(content = title)
    },
    text = {
      ECInternalLink(content = content)
    },
    confirmButton = {
      ECButtonExternal(onUpdateClick)
    }
  )
}

/**
 * Title and message of an information dialog, its buttons below them, then any extra content.
 */
@Composable
fun BaseDialog(
  title: String,
  message: String,
  buttons: @Composable ColumnScope.() -> Unit,
  content: @Composable ColumnScope.() -> Unit
) {
  // buttons and content run in this Column's scope, so each element they emit becomes a direct
  // child and gets the same 8dp gap. An empty lambda adds no gap.
  Column(
    modifier = Modifier.padding(24.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp)
  ) {
    Text(text = title, style = MaterialTheme.typography.headlineSmall)
    Text(text = message, style = MaterialTheme.typography.bodyMedium)
    // Buttons come before the extra content, so content appears below them.
    buttons()
    content()
  }
}

/**
 * Title, description and the two buttons of a prompt, laid out in the caller's card.
 */
@Composable
fun dialogLayouts(
  title: String,
  description: AnnotatedString,
  dismissButton: @Composable () -> Unit,
  confirmButton: @Composable () -> Unit
) {
  // Centers title, description and the button row, with 16dp between each and 24dp padding on
  // every side.
  Column(
    modifier = Modifier.padding(24.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Text(text = title, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
    Text(text = description, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    // SpaceEvenly splits the free width into three equal gaps. In a 300dp row with two 100dp
    // buttons, each gap is about 33dp.
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceEvenly,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Dismiss is on the left and confirm on the right.
      dismissButton()
      confirmButton()
    }
  }
}

/**
 * A dialog shown while the state is shown; a dismiss request hides the state.
 */
@Composable
fun UsDialog(
  state: DialogState,
  properties: DialogProperties = DialogProperties(),
  content: @Composable () -> Unit
) {
  // When isShown is false nothing is composed, so the Dialog window is removed.
  if (state.isShown()) {
    // Back press and outside taps call state.hide. With the default properties both are on, and a
    // caller can turn them off through properties.
    Dialog(onDismissRequest = state::hide, properties = properties) {
      // The Surface adds no padding, so content layouts such as BaseDialog bring their own 24dp.
      Surface(
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.surface,
        content = content
      )
    }
  }
}

/**
 * Asks whether to watch a rewarded ad: the message, then watch and cancel.
 */
@Composable
fun DialogWatchRewardedAdsLayout(
  content: String,
  onRewarded: () -> Unit,
  onCancel: () -> Unit
) {
  Column(
    modifier = Modifier.padding(24.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp)
  ) {
    Text(
      text = stringResource(R.string.title_watch_ads_info_unit),
      style = MaterialTheme.typography.titleLarge
    )
    // An empty message emits nothing, so no blank 16dp gap appears between the title and the
    // buttons.
    if (content.isNotEmpty()) {
      Text(text = content, style = MaterialTheme.typography.bodyMedium)
    }
    // Arrangement.End puts cancel then OK at the right edge, with no gap between them.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
      ECTextButton(onClick = onCancel) { Text(text = stringResource(R.string.cancel)) }
      ECButton(onClick = onRewarded) { Text(text = stringResource(R.string.ok)) }
    }
  }
}

/**
 * A spinner in a small dialog while isShow is true (for example while an ad loads).
 */
@Composable
fun DialogProgressLoading(
  isShow: Boolean,
  properties: DialogProperties = DialogProperties()
) {
  // While isShow is false nothing is composed; the dialog goes away only when the caller sets it
  // false.
  if (isShow) {
    // The empty onDismissRequest means back press and outside taps do nothing, so the spinner
    // cannot be dismissed by the user.
    Dialog(onDismissRequest = {}, properties = properties) {
      // The 100dp box gives the spinner a fixed, centered area, independent of the dialog's
      // default width.
      Box(modifier = Modifier.size(100.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
      }
    }
  }
}
