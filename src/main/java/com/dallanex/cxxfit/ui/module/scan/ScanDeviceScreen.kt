/*
 * Jetpack Compose UI for finding and pairing a device. ScanDeviceScreen reads the view model's
 * scanState and shows one of four full-screen views: the scan list, a connecting picture, a
 * failure page with a retry action, or a success page with a finish action. The scan view checks
 * BLE permissions first. When they are held, it calls model.startScan and lists
 * model.itemListState through ScanDeviceItemContent; otherwise it shows PermissionRequestItem.
 * ScanItemView is the rounded card used for one list entry. A Context extension decodes an image
 * Uri into an AnimatedImageDrawable.
 */
package com.dallanex.cxxfit.ui.module.scan

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.ArrowRight

@Composable
fun ScanDeviceScreen(
    model: ScanDeviceScreenViewModel = hiltViewModel()
) {
    // The screen shown is picked only from the current ScanState value, and each of the four
    // states has its own branch; a state added to the enum needs a branch here.
    when (model.scanState.value) {
        ScanDeviceScreenViewModel.ScanState.SCANNING -> {
            ScanDevice(model)
        }

        ScanDeviceScreenViewModel.ScanState.CONNECTING -> {
            ConnectingView()
        }

        ScanDeviceScreenViewModel.ScanState.FAILED -> {
            // On the failure page the retry tap goes straight to model.startScan; this branch
            // passes no other recovery path.
            ConnectFailView{ model.startScan() }
        }

        ScanDeviceScreenViewModel.ScanState.CONNECTED -> {
            ConnectSuccessView(model)
        }
    }

}

@Composable
private fun ScanDevice(
    model: ScanDeviceScreenViewModel
) {
    // Holds the latest result from the permission callback across recompositions. It is reset to
    // false if ScanDevice leaves the composition, for example while the state is CONNECTING, and
    // is composed again later.
    var isGrantedAllPermissions = remember {
        mutableStateOf(false)
    }
    val itemList = model.itemListState
    // This is called on every recomposition. Its callback writes the remembered flag, and that
    // write makes this scope recompose so the check below sees the new result.
    val blePermissionListener = model.permissionService.resultForBlePermissions {
        isGrantedAllPermissions.value = it
        Log.i("permission", "ScanDeviceScreen: ${isGrantedAllPermissions.value}")
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            Text(
                "Enter device search mode",
                style =  MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onTertiary,
                modifier = Modifier.padding(start = 24.dp,end = 24.dp,top = 16.dp)
            )
        }
        item {
            Text(
                "Search and discovery nearby smartwatches device",
                style =  MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onTertiary,
                modifier = Modifier.padding(start = 24.dp,end = 24.dp, top = 8.dp)
            )
        }
        // Either source is enough. If the permissions were granted before this screen opened,
        // allPermissionsGranted is already true even though the callback never ran and the flag is
        // still false.
        if (isGrantedAllPermissions.value || blePermissionListener.allPermissionsGranted) {
            // This runs each time the list content is built while permissions hold, so it can run
            // on many recompositions, not once per visit to the screen.
            model.startScan()
            // The items are keyed by position because no key is given, so rows are matched by
            // index when the list reorders.
            items(itemList){
                ScanDeviceItemContent(model = model, item = it)
            }
        }else{
            item {
                PermissionRequestItem(model = model)
            }
        }
    }
}

/**
 * The lint suppression covers ImageDecoder and AnimatedImageDrawable, which need API 28. Callers
 * must make sure the device runs at least that API level. The cast throws ClassCastException when
 * the Uri decodes to a non-animated drawable, such as a still PNG.
 */
@SuppressLint("NewApi")
internal fun Context.createAnimatedImageDrawableFromImageDecoder(imageUri: Uri):  AnimatedImageDrawable {
    val source = ImageDecoder.createSource(contentResolver, imageUri)
    val imageDrawable = ImageDecoder.decodeDrawable(source)
    return imageDrawable as AnimatedImageDrawable
}

/**
 * The weights 1, 1 and 5 split the leftover height into sevenths: 1/7 above the icon row, 1/7
 * between the icons and the text, and 5/7 below. This places the content in the upper part of the
 * screen.
 */
@Composable
private fun ConnectingView() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
        ) {
            Image(
                painter = painterResource(id = R.mipmap.heartbeat_ic),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.size(24.dp))
            Image(
                painter = painterResource(id = R.mipmap.point_ic),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.size(24.dp))
            Image(
                painter = painterResource(id = R.mipmap.phone_ic),
                contentDescription = null,
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Text(text = stringResource(id = R.string.connecting_device), style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSecondary)
        Spacer(modifier = Modifier.size(8.dp))
        Text(text = stringResource(id = R.string.connecting_device_ti), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onTertiary)
        Spacer(modifier = Modifier.weight(5f))
    }
}

/**
 * This view is public and gets its retry action as a lambda. Only the repair text reacts to taps,
 * and it has no visual button around it.
 */
@Composable
fun ConnectFailView(clickable: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.mipmap.pair_fail_ic),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(text = stringResource(id = R.string.connect_fail), style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSecondary)
        Spacer(modifier = Modifier.size(8.dp))
        Text(text = stringResource(id = R.string.connect_fail_ti), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onTertiary)
        Spacer(modifier = Modifier.size(8.dp))
        Text(text = stringResource(id = R.string.repair), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary, modifier = Modifier.clickable { clickable() })
        Spacer(modifier = Modifier.weight(5f))
    }
}

/**
 * Unlike the failure view, this one takes the whole view model. Its finish text calls
 * model.sureAction.
 */
@Composable
private fun ConnectSuccessView(
    model: ScanDeviceScreenViewModel
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.mipmap.pair_success_ic),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(text = stringResource(id = R.string.connect_success), style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSecondary)
        Spacer(modifier = Modifier.size(8.dp))
        Text(text = stringResource(id = R.string.connect_success_ti), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onTertiary)
        Spacer(modifier = Modifier.size(8.dp))
        Text(text = stringResource(id = R.string.finish), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary, modifier = Modifier.clickable { model.sureAction() })

        Spacer(modifier = Modifier.weight(5f))
    }
}

/**
 * Padding comes before height in the modifier chain, so the card's drawn area is 88dp tall and the
 * whole slot is 104dp (88 plus 8 top and 8 bottom). The background and clickable come after the
 * padding, so the margins stay outside the rounded fill and do not respond to taps.
 */
@Composable
internal fun ScanItemView(
    textMain: String,
    textDetail: String,
    textSubtitle: String,
    imageUrl: String? = null,
    textContent: String? = null,
    item: ScanDeviceScreenViewModel.ScanItem,
    onClick: () -> Unit = {}
) {
    Box(modifier = Modifier
        .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
        .height(88.dp)
        .fillMaxWidth()
        .background(
            color = MaterialTheme.colorScheme.secondary,
            shape = RoundedCornerShape(16.dp)
        )
        .clickable { onClick()})
    {
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The loading placeholder and the error image both use item.getImagePlaceholder(),
            // which is called once for each. When it returns null, no painter is passed, and a
            // null imageUrl or a failed load shows nothing in that slot.
            AsyncImage(
                model = imageUrl,
                modifier = Modifier.padding(16.dp),
                placeholder = item.getImagePlaceholder()?.let { painterResource(id = it) },
                error = item.getImagePlaceholder()?.let { painterResource(id = it) },
                contentDescription = null

            )
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    text = textMain,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSecondary
                )
                Spacer(modifier = Modifier.size(4.dp))
                Text(
                    text = textSubtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onTertiary,
                )
                // The optional third line is left out entirely when textContent is null. All lines
                // share the fixed 88dp height, so long text has limited room.
                if (textContent != null) {
                    Text(
                        text = textContent,
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSecondary,
                    )
                }
            }
            // The weighted spacer takes all leftover width, which pushes the detail text and the
            // arrow to the right edge of the card.
            Spacer(modifier = Modifier.weight(1f))
            Text(text = textDetail, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSecondary)
            ArrowRight(modifier = Modifier.padding(start = 8.dp, end = 16.dp))
        }
    }
}
