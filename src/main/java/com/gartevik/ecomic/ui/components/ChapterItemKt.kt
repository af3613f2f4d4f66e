/*
 * Renders the rows of a chapter list with Jetpack Compose: a full chapter row, a selectable title
 * row, a loading placeholder and a lock notice. ChapterItem works out its reading state from the
 * current chapter id and the history list. It passes row and delete taps through a 250 ms
 * debounce. When NetworkMonitorManager reports no connection, it also routes those taps through
 * AdManager.showInterstitial before reaching the caller's callbacks. Apart from the two remembered
 * click timestamps in ChapterItem, these composables remember no state of their own, and
 * selection, deletion and navigation are reported back through lambdas.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.theme.BlackColor
import com.gartevik.ecomic.ui.theme.BlueColor
import com.gartevik.ecomic.ui.theme.DarkColor
import com.gartevik.ecomic.ui.theme.LoadingColor
import com.gartevik.ecomic.ui.theme.RedColor
import com.gartevik.ecomic.ui.theme.WhiteColor

/**
 * Composable hiển thị một chapter trong danh sách.
 * Bao gồm tên chapter, thông tin đọc, trạng thái khóa và nút xóa.
 *
 * @param chapter Dữ liệu chapter
 * @param currentChapterId id chapter đang đọc hiện tại
 * @param histories danh sách lịch sử đọc để hiển thị đã đọc xong
 * @param onItemClick Khi click vào chapter
 * @param onSubscriptionClick Khi click vào trạng thái khóa
 * @param onDeleteClick Khi nhấn xóa chapter
 */
@Composable
fun ChapterItem(
    modifier: Modifier,
    showDelete: Boolean = false,
    showDivider: Boolean = true,
    chapter: ChapterEntity,
    currentChapterId: Long?,
    histories: List<HistoryDetail>,
    onItemClick: (ChapterEntity, HistoryDetail?) -> Unit,
    onSubscriptionClick: () -> Unit,
    onDeleteClick: (ChapterEntity) -> Unit = {}
) {
    // Picks the first history entry whose chapter id equals this chapter's id. Entries with a null
    // chapter never match. With no match historyDetail is null, and that null is what onItemClick
    // receives as its second argument.
    val historyDetail = histories.firstOrNull { it.chapter?.id == chapter.id }

    // Kiểm tra đang đọc
    val isCurrentReading = currentChapterId != null && currentChapterId == chapter.id

    // Kiểm tra đã đọc xong
    val isFinished = historyDetail != null && historyDetail.chapter?.id == chapter.id && !isCurrentReading

    // Quản lý hiển thị quảng cáo và chống spam click
    val context = LocalActivity.current
    // Holds the time of the last accepted row tap, remembered across recompositions. Starting at 0
    // lets the first tap always pass the 250 ms check, because the current epoch time in
    // milliseconds is far larger.
    var lastClickTime by remember { mutableLongStateOf(0L) }

    // Hiển thị quảng cáo khi không có kết nối mạng
    val shouldShowAd = !NetworkMonitorManager.isNetworkConnected()

    // shouldShowAd, historyDetail and context are captured from the composition that built this
    // lambda. A tap therefore uses the values from the latest recomposition and does not re-check
    // the network at tap time.
    val clickableModifier = Modifier.clickable {
        val currentTime = System.currentTimeMillis()
        // Drops taps closer than 250 ms to the last accepted one. For example, with an accepted
        // tap at t=1000, a tap at 1200 (gap 200) is ignored, while one at 1300 (gap 300) is
        // accepted and becomes the new reference time.
        if (currentTime - lastClickTime >= 250L) {
            lastClickTime = currentTime

            if (shouldShowAd) {
                // Offline, the item callback is handed over only as onCanceled, so navigation
                // happens only if AdManager invokes that callback. Online, it is called directly
                // below with the same arguments.
                AdManager.showInterstitial(
                    activity = context,
                    onCanceled = { onItemClick(chapter, historyDetail) }
                )
            } else {
                onItemClick(chapter, historyDetail)
            }
        }
    }

    // The Box stacks the lock overlay declared after the Column on top of the same area as the
    // chapter content.
    Box(modifier = modifier) {
        Column(modifier = Modifier) {
            // clip comes before then(clickableModifier) so the click ripple is trimmed to the
            // extra-small shape. padding comes after, so the 2 dp border still counts as part of
            // the touch target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 65.dp)
                    .clip(MaterialTheme.shapes.extraSmall)
                    .then(clickableModifier)
                    .padding(2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Hiển thị thông tin chapter
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(5.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    //title and watching now
                    Row (
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        AnimatedVisibility(visible = isCurrentReading) {
                            Box(
                                modifier = Modifier.size(0.dp)
                            )
                        }
                        //title
                        Text(
                            text = chapter.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .basicMarquee()
                            ,
                            color = if (isFinished) DarkColor.copy(alpha = 0.4f) else BlackColor,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    //create date and local size
                    Row (
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .fillMaxWidth(),
                    ){
                        //create 4 hours ago
                        if (chapter.createTime != -1.toLong())
                            // Skipped when createTime is -1, which this code treats as having no
                            // creation time. The 5 dp start padding applies only while this
                            // chapter is the one being read. Finished chapters use 0.3 alpha
                            // instead of 0.8, matching the dimmed title above.
                            Text(
                                text = chapter.createTime.toTimeAgo(),
                                modifier = Modifier
                                    .padding(start = if (isCurrentReading) 5.dp else 0.dp)
                                    .wrapContentSize(),
                                color = MaterialTheme.colorScheme.secondary.copy(
                                    alpha = if (isFinished) 0.3f else 0.8f
                                ),
                                maxLines = 1,
                                style = MaterialTheme.typography.bodySmall
                            )

                        //local size
                        val localSize = chapter.localSize
                        // Shows the stored local size in brackets, for example "[1.2 MB]". It is
                        // hidden when the string is empty or exactly "0 B".
                        if (localSize.isNotEmpty() && !(localSize == "0 B")){
                            Text(
                                text = "[" + chapter.localSize + "]",
                                modifier = Modifier
                                    .wrapContentSize()
                                    .padding(start = 5.dp),
                                maxLines = 1,
                                style = MaterialTheme.typography.bodySmall,
                                color = BlueColor
                            )
                        }
                    }
                }

                // Nút xóa chapter
                if (showDelete) {
                    // Uses its own debounce clock so a row tap and a delete tap never block each
                    // other. Because it is remembered inside if (showDelete), it is dropped and
                    // restarts at 0 whenever showDelete turns false and then true again.
                    var lastDeleteClickTime by remember { mutableLongStateOf(0L) }
                    Box(
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .size(38.dp)
                            .clip(MaterialTheme.shapes.small)
                            .clickable {
                                // Applies the same 250 ms rule and the same offline ad routing as
                                // the row tap, but passes only the chapter to onDeleteClick.
                                val currentTime = System.currentTimeMillis()
                                if (currentTime - lastDeleteClickTime >= 250L) {
                                    lastDeleteClickTime = currentTime

                                    if (shouldShowAd) {
                                        AdManager.showInterstitial(
                                            activity = context,
                                            onCanceled = { onDeleteClick(chapter) }
                                        )
                                    } else {
                                        onDeleteClick(chapter)
                                    }
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Delete,
                            contentDescription = "delete",
                            modifier = Modifier,
                            tint = RedColor
                        )
                    }
                }
            }

            // The separator is drawn only when showDivider is true. It uses the theme divider
            // color at 0.3 alpha, the same as in the other composables here.
            if (showDivider) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 2.dp),
                    color = DividerDefaults.color.copy(alpha = 0.3f)
                )
            }
        }

        // Nội dung hiển thị khi chapter bị khóa
        AnimatedVisibility(
            visible = chapter.isLocked,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "",
                    color = Color.Transparent
                )
            }
        }
    }
}

/**
 * Composable hiển thị một chapter có thể chọn.
 */
@Composable
fun ChapterItemSelected(
    modifier: Modifier,
    chapter: ChapterEntity,
    selected: Boolean,
    onSelectedChange: (Boolean) -> Unit
) {
    // The caller's modifier is applied to the button, not to this outer Column. Size or padding
    // passed in therefore affects only the clickable area, not the divider.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each tap reports the negation of the incoming selected flag. The component changes only
        // when the caller passes a new selected value back in.
        ECTextButton(
            modifier = modifier
                .padding(top = 2.dp)
                .fillMaxWidth(),
            onClick = { onSelectedChange(!selected) },
            shape = MaterialTheme.shapes.extraSmall
        ) {
            Text(
                text = chapter.title,
            )
        }

        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .padding(top = 2.dp),
            color = DividerDefaults.color.copy(alpha = 0.3f)
        )
    }
}

/**
 * Composable hiển thị placeholder loading cho chapter đang tải dữ liệu.
 */
@Composable
fun LoadingChapterItem(
    modifier: Modifier = Modifier
) {
    // The height is fixed at 78 dp with the content centred vertically. The two grey bars sit
    // where a real row shows its title line and its date line.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // clip comes before background so the extra-small rounded shape trims the rectangular
        // LoadingColor fill. The second bar below follows the same order.
        Box(
            modifier = Modifier
                .padding(top = 5.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(35.dp)
                .clip(MaterialTheme.shapes.extraSmall)
                .background(LoadingColor, RectangleShape)
        )

        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 2.dp)
                .fillMaxWidth()
                .height(20.dp)
                .clip(MaterialTheme.shapes.extraSmall)
                .background(LoadingColor, RectangleShape)
        )

        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .padding(top = 5.dp),
            color = DividerDefaults.color.copy(alpha = 0.3f)
        )
    }
}

/**
 * Composable hiển thị trạng thái khóa của chapter.
 *
 * @param chapterCount Giá trị hiển thị trong thông báo mở khóa
 */
@Composable
fun LockChapter(
    modifier: Modifier,
    chapterCount: Long
) {
    // The gradient fades from 0.2 alpha at both ends to full white in the middle. Without explicit
    // offsets, Brush.linearGradient runs diagonally from the top-left to the bottom-right of the
    // box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 65.dp)
            .clip(MaterialTheme.shapes.extraSmall)
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        WhiteColor.copy(alpha = 0.2f),
                        WhiteColor.copy(alpha = 0.9f),
                        WhiteColor,
                        WhiteColor.copy(alpha = 0.9f),
                        WhiteColor.copy(alpha = 0.2f)
                    )
                )
            )
    ) {
        // Nội dung thông báo khóa
        Column(
            modifier = Modifier
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row (
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ){
                Icon(
                    imageVector = Icons.Rounded.Lock,
                    contentDescription = "Lock",
                    modifier = Modifier.size(18.dp),
                    tint = RedColor
                )
                // chapterCount is passed as the format argument of R.string.open_after_hours, so
                // the placeholder in that resource must accept a Long value.
                Text(
                    text = stringResource(R.string.open_after_hours, chapterCount),
                    modifier = Modifier.padding(start = 5.dp),
                    color = RedColor,
                    style = MaterialTheme.typography.titleMedium
                )
            }

            //title
            Text(
                text = stringResource(R.string.open_comic_description),
                modifier = Modifier,
                color = RedColor,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
