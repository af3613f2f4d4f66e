/*
 * Builds the subscription-plan screen in Jetpack Compose. PurchasesRouter reads four state flows
 * from a Koin-provided PurchasesScreenViewModel and passes plain values and callbacks to the
 * stateless PurchasesScreen, so selecting and buying a plan both go back through the view model.
 * PurchasesScreen stacks the benefit rows, the plan the user already owns and the plans on offer,
 * with a subscribe button laid over the bottom. SubscriptionItem draws one plan card, both for the
 * plans on offer and, disabled, for the owned plan. A login prompt fades in whenever the view
 * model reports no login.
 */
package com.gartevik.ecomic.ui.feature.purchases

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.Subscription
import com.gartevik.ecomic.ui.components.AlertRequireLogin
import com.gartevik.ecomic.ui.components.ECButton
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.theme.DarkColor
import com.gartevik.ecomic.ui.theme.DisabledContainerColor
import com.gartevik.ecomic.ui.theme.LoadingColor
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.redColor
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PurchasesRouter(
  modifier: Modifier, onBack: () -> Unit, onLogin: () -> Unit
) {
  val model: PurchasesScreenViewModel = koinViewModel()
  // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so these
  // values only update while the screen is visible.
  val subscriptionUiState by model.subscriptionUiState.collectAsStateWithLifecycle()
  val isLogin by model.isLogin.collectAsStateWithLifecycle()
  val subscriptionSelected by model.subscriptionSelected.collectAsStateWithLifecycle()
  val userPurchase by model.userPurchase.collectAsStateWithLifecycle()
  // The activity may be absent, and launchPurchase needs one. In that case the purchase click
  // below does nothing.
  val activity = LocalActivity.current as Activity?
  PurchasesScreen(
        modifier,
        onBack,
        subscriptionUiState,
        userPurchase,
        subscriptionSelected,
        model::setSubscriptionSelected,
        onPurchase = {
            if (activity != null) model.launchPurchase(activity)
          })
  // Emitted after the screen and shown whenever isLogin is false. Its dismiss action is wired to
  // onBack, so closing the prompt leaves the page instead of revealing the plans.
  AnimatedVisibility(
        visible = !isLogin,
        enter = fadeIn(),
        exit = fadeOut(),
        content = { AlertRequireLogin(modifier.fillMaxSize(), onDismiss = onBack, onLogin = onLogin) })
}

/**
 * Holds no state beyond scroll position. state is the plan list, subscription is the plan already
 * owned, and subscriptionSelected is the plan picked to buy.
 */
@Composable
fun PurchasesScreen(
  modifier: Modifier,
  onBack: () -> Unit,
  state: SubscriptionUiState,
  subscription: Subscription?,
  subscriptionSelected: Subscription?,
  onSubscriptionSelected: (Subscription) -> Unit,
  onPurchase: () -> Unit
) {
  // Only a lifetime plan blocks buying. With no plan, or with billingPeriod "P1M", this is true
  // and the list and button show. With "LIFETIME" both are hidden and only the owned card remains.
  val isCanPurchase = subscription == null || subscription.billingPeriod != "LIFETIME"
  Column(
        modifier = modifier.fillMaxSize().navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
  ) {
    ECTopAppBar(title = stringResource(R.string.ec_subscription_plans), onBack = onBack)
    // weight(1f) gives the box the height left under the top bar. The scroll column and the button
    // are siblings inside it, so the button lies over the scrolling content instead of below it.
    Box(
          modifier = Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.TopStart) {
        Column(
              modifier =
                Modifier.fillMaxWidth()
                  .padding(horizontal = PARENT_PADDING)
                  .verticalScroll(rememberScrollState()),
              verticalArrangement = Arrangement.Center,
              horizontalAlignment = Alignment.Start,
        ) {
          Text(
                text = stringResource(R.string.ec_change_your_benefit_plans_according_to_your_needs),
                modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                style = MaterialTheme.typography.headlineSmall,
                color = DarkColor)
          ItemBenefit(
                R.drawable.ec_icon_no_ads,
                stringResource(R.string.ec_no_ads),
                stringResource(R.string.ec_no_ads_tips))
          ItemBenefit(
                R.drawable.ec_icon_download,
                stringResource(R.string.ec_download),
                stringResource(R.string.ec_download_tips))
          Spacer(modifier = Modifier.height(20.dp))
          MySubscription(subscription = subscription)
          // The plan list and the cancel note fade in and out together, following isCanPurchase.
          AnimatedVisibility(
                visible = isCanPurchase,
                enter = fadeIn(),
                exit = fadeOut(),
                content = {
                  Column {
                    SubscriptionList(subscriptionSelected, state, onSubscriptionSelected)
                    // The renewal note sits under the plans, in red.
                    Text(
                          text = stringResource(R.string.ec_subscription_cancel_note),
                          modifier = Modifier.padding(top = 10.dp),
                          color = redColor,
                          style = MaterialTheme.typography.bodyMedium)
                  }
                })
          // The 100dp tail lets the last plans scroll clear of the 85dp button overlaid at the
          // bottom of the box.
          Spacer(modifier = Modifier.height(100.dp))
        }
        if (isCanPurchase) {
          // The button stays disabled until a plan is picked. It does not check that the pick is
          // still in the loaded list.
          val isActive = subscriptionSelected != null
          ECButton(
                modifier =
                  Modifier.fillMaxWidth()
                    .height(85.dp)
                    .padding(PARENT_PADDING)
                    .align(Alignment.BottomCenter),
                onClick = onPurchase,
                enabled = isActive,
                colors =
                  ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    disabledContainerColor = DisabledContainerColor)) {
            Text(text = stringResource(R.string.ec_subscribe))
          }
        }
      }
  }
}

/**
 * One benefit row: a 32dp image beside a semibold title and an italic description. icon must be a
 * drawable resource id, since painterResource loads it, and every row gets the same content
 * description.
 */
@Composable
fun ItemBenefit(icon: Int, title: String, description: String) {
  Column(
      modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 5.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
              Image(
                  painter = painterResource(icon),
                  contentDescription = "Benefit",
                  modifier = Modifier.size(32.dp))
              Column(
                  modifier = Modifier.padding(start = 8.dp),
                  verticalArrangement = Arrangement.Top,
                  horizontalAlignment = Alignment.Start) {
                    Text(
                        text = title,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                        color = DarkColor)
                    Text(
                        text = description,
                        fontStyle = FontStyle.Italic,
                        style = MaterialTheme.typography.bodySmall,
                        color = DarkColor)
                  }
            }
      }
}

/**
 * Draws the heading, then either placeholders or plan cards. subscription here is the current pick
 * and is used only to mark one card as selected.
 */
@Composable
fun SubscriptionList(
  subscription: Subscription?,
  state: SubscriptionUiState,
  onSubscriptionSelected: (Subscription) -> Unit
) {
  Text(
        text = stringResource(R.string.ec_selected_a_subscription_plans),
        modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
        style = MaterialTheme.typography.headlineSmall,
        color = DarkColor)
  // Loading always shows two placeholders, however many plans later arrive, so the list height can
  // change when Success comes in.
  when (state) {
    is SubscriptionUiState.Loading ->
      repeat(2) {
            LoadingSubscriptionItem(modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp))
          }
    is SubscriptionUiState.Success -> {
      val items = state.subscriptions
      // A card is selected when its item equals the pick by ==, so this relies on Subscription's
      // equals. The card reports its offerToken, but this lambda ignores the token and passes the
      // whole item up.
      items.forEach { item ->
            SubscriptionItem(
                modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
                offerToken = item.offerToken,
                selected = subscription == item,
                price = item.formattedPrice,
                billingPeriod = item.billingPeriod,
                onClick = { onSubscriptionSelected(item) })
          }
    }
  }
}

/**
 * Draws one plan card, with the title at the top left and the price plus a period note at the
 * right. disabled turns off the border, the click and the background together.
 */
@Composable
fun SubscriptionItem(
  modifier: Modifier,
  disabled: Boolean = false,
  titleColor: Color = DarkColor,
  selected: Boolean,
  offerToken: String,
  price: String,
  billingPeriod: String,
  onClick: (String) -> Unit = {}
) {
  // billingPeriod is matched as an exact string, such as the ISO 8601 periods "P1M" or "P1Y", or
  // the "LIFETIME" marker. Any other value gives an empty title rather than an error.
  val title =
    when (billingPeriod) {
      "P1M" -> stringResource(R.string.ec_1_month_filler)
      "P3M" -> stringResource(R.string.ec_1_month_label)
      "P6M" -> stringResource(R.string.ec_6_month_label)
      "P9M" -> stringResource(R.string.ec_9_month_label)
      "P1Y" -> stringResource(R.string.ec_12_month_label)
      "LIFETIME" -> stringResource(R.string.ec_forever_membership)
      else -> ""
    }
  // Lifetime and unknown periods get no subtitle, so only the price shows on the right.
  val subTitle =
    when (billingPeriod) {
      "P1M" -> stringResource(R.string.ec_30_day_filler)
      "P3M" -> stringResource(R.string.ec_90_day_filler)
      "P6M" -> stringResource(R.string.ec_180_day_filler)
      "P9M" -> stringResource(R.string.ec_270_day_filler)
      "P1Y" -> stringResource(R.string.ec_365_day_filler)
      else -> ""
    }
  // Only the selected card gets the primary-colour border.
  val borderColor =
    if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
  // clip comes before the border and the click so the ripple and background follow the small
  // shape. padding comes last, so the 10dp inset sits inside the border. When disabled, composed {
  // this } adds nothing, which leaves a plain card with no border, background or click.
  Box(
      modifier =
        modifier
          .fillMaxWidth()
          .heightIn(min = 70.dp)
          .clip(MaterialTheme.shapes.small)
          .then(
            if (disabled) Modifier.composed { this }
            else
              Modifier.border(1.dp, borderColor, MaterialTheme.shapes.small)
                .clickable(onClick = { onClick(offerToken) })
                .background(MaterialTheme.colorScheme.surfaceContainerLow))
          .padding(10.dp),
      contentAlignment = Alignment.Center,
  ) {
    // The explicit align on each child overrides the Box's Center alignment.
    Text(
          text = title,
          modifier = Modifier.align(Alignment.TopStart),
          style = MaterialTheme.typography.titleMedium,
          color = titleColor)
    Row(
          modifier = Modifier.align(Alignment.CenterEnd),
          horizontalArrangement = Arrangement.End,
          verticalAlignment = Alignment.Bottom,
    ) {
      Text(
            text = price,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = titleColor)
      Text(
            text = subTitle,
            modifier = Modifier.padding(start = 4.dp),
            style = MaterialTheme.typography.titleMedium,
            color = titleColor)
    }
  }
}

/**
 * Shows the owned plan as a disabled card, so it cannot be clicked. The inner null check allows
 * the smart cast, and once subscription turns null the content draws nothing, even while the exit
 * fade runs.
 */
@Composable
fun MySubscription(modifier: Modifier = Modifier, subscription: Subscription?) {
  AnimatedVisibility(
    visible = subscription != null,
    modifier = modifier,
    enter = fadeIn(),
    exit = fadeOut(),
    content = {
      if (subscription != null) {
        // With disabled true, selected and onClick go unused, because the border and click are
        // skipped.
        SubscriptionItem(
              modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
              disabled = true,
              selected = false,
              offerToken = subscription.offerToken,
              billingPeriod = subscription.billingPeriod,
              price = subscription.formattedPrice,
              titleColor = DarkColor,
              onClick = {})
      }
    },
  )
}

/**
 * Uses the same minimum height, clip shape and padding as SubscriptionItem, so the placeholders
 * take about the space of the loaded cards.
 */
@Composable
fun LoadingSubscriptionItem(modifier: Modifier) {
  Box(
        modifier =
          modifier
            .fillMaxWidth()
            .heightIn(min = 70.dp)
            .clip(MaterialTheme.shapes.small)
            .background(LoadingColor)
            .padding(10.dp))
}
