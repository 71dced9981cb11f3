/*
 * Shows and edits the user's profile: avatar, nickname, gender, birthday, height and weight.
 * UserInfoEditScreen reads each field as Compose state from UserInfoEditScreenViewModel, and each
 * dialog writes its confirmed value straight back into that state. The list therefore updates at
 * once, while the app bar's save button decides when saveUserinfo runs. A new avatar passes
 * through two chained launchers: the system content picker hands the chosen image to a uCrop
 * activity, and the square file it writes becomes the local avatar preview. DatePickerModal wraps
 * the Material 3 date picker for the birthday dialog, and uriToFile copies the content behind a
 * content URI into app storage.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.app.Activity.RESULT_OK
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.CellDetailView
import com.dallanex.cxxfit.ui.base.DialogTextField
import com.dallanex.cxxfit.ui.base.IconSelectedView
import com.dallanex.cxxfit.ui.base.picker.ListNumberPicker
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.navigation.NormalAppBar
import com.dallanex.cxxfit.ui.theme.lineColor
import com.dallanex.cxxfit.ui.base.AlertProgress
import com.elvishew.xlog.XLog
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Draws the profile list inside a Scaffold, then, after it, whichever dialogs have their flag set.
 * Every dialog flag is held with rememberSaveable, so an open dialog survives a configuration
 * change, and all of them start closed.
 */
@Composable
fun UserInfoEditScreen(
    model: UserInfoEditScreenViewModel = hiltViewModel()
) {
    val userId by model.userId
    val name by model.name
    val avatar by model.avatar
    val gender by model.gender
    // Gender 1 reads as male and every other value, 0 included, reads as female, matching the two
    // options the gender dialog can set.
    val genderString = stringResource(id = if(gender == 1) R.string.male else R.string.female)
    val birthday by model.birthday
    val height by model.height
    val weight by model.weight
    // localAvatar holds the file URI of a freshly cropped image; while it is non-empty it is drawn
    // in place of the remote avatar.
    val localAvatar by model.localAvatar
    val isShowWaiting by model.isShowWaiting
    // Both strings use the default locale and two decimals, so a height of 168f shows as
    // "168.00cm" and a weight of 60f as "60.00kg".
    val heightString = String.format("%.2fcm", height)
    val weightString = String.format("%.2fkg", weight)
    val isShowAlertNickname = rememberSaveable{ mutableStateOf(false) }
    val isShowAlertGender = rememberSaveable{ mutableStateOf(false) }
    val isShowDatePicker = rememberSaveable{ mutableStateOf(false) }
    val isShowHeightPicker = rememberSaveable{ mutableStateOf(false) }
    val isShowWeightPicker = rememberSaveable{ mutableStateOf(false) }
    val cDate = rememberDatePickerState()
    val nicknameInput = rememberSaveable{ mutableStateOf("") }
    // cachedGender is the choice inside the gender dialog before it is confirmed. It is seeded
    // from gender on first composition and set back to the current gender whenever the dialog is
    // dismissed or cancelled.
    val cachedGender = rememberSaveable{ mutableIntStateOf(gender) }
    val context = LocalContext.current
    // The crop destination and the crop result handler both build their path from this directory
    // plus fileName, so the two always refer to the same file.
    val dir = model.fileService.createDirectory("headImage")
    // Saveable so the generated name outlives a recreation of the activity while the crop screen
    // is in front. The result callback has only this name to locate the cropped file.
    val fileName = rememberSaveable { mutableStateOf("") }
    // Receives the crop activity's result. Any result code other than RESULT_OK, such as a
    // cancelled crop, leaves the avatar state untouched.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) {
        result ->
        if (result.resultCode == RESULT_OK) {
            // Rebuilds the cropped file's path instead of reading it from the result intent. With
            // fileName "abc" this is dir/abc.png, the same path given to UCrop as its destination.
            val resultUri = File(dir, "${fileName.value}.png")
            // Sets both the File kept by the view model and the string URI the avatar box
            // observes, so the preview switches to the crop on the next recomposition.
            model.localFile = resultUri
            model.localAvatar.value = Uri.fromFile(resultUri).toString()
        }
    }

    val pickMultipleMedia =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            // Invoked after the user picks an image or closes the picker;
            // a picked image is handed to the cropper.
            if (uri != null) {
                // A fresh random name per pick gives each crop its own file, so an earlier crop is
                // not overwritten and the image loader sees a new URI each time.
                fileName.value = UUID.randomUUID().toString()
                val destinationUri = Uri.fromFile(File(dir, "${fileName.value}.png"))
                // The source is the picked content URI and the output is a local file URI; the
                // result is capped at 512 by 512 pixels.
                val cropIntent = UCrop.of(uri, destinationUri)
                    .withAspectRatio(1f, 1f) // 设置裁剪比例为1:1
                    .withMaxResultSize(512, 512)
                    .getIntent(context)
                // Only the crop result reaches the view model, so closing the picker or backing
                // out of the crop leaves the avatar as it was.
                launcher.launch(cropIntent)
            }
        }

    // The app bar takes its controller from MainNavController rather than from a parameter. Its
    // save action is the only way the edits reach the user service.
    Scaffold (
        topBar = {
            NormalAppBar(title = stringResource(id = R.string.subscriber_data), navController = MainNavController.getNavController()) {
                Button(onClick = { model.saveUserinfo() }, modifier = Modifier.padding(end = 8.dp)) {
                    Text(text = stringResource(R.string.save))
                }
            }
        }
    ) {
            // Only the top and bottom insets from the Scaffold are applied; the content keeps the
            // full horizontal width.
            paddingValues ->
            Box(
                modifier = Modifier.padding(
                    top = paddingValues.calculateTopPadding(),
                    bottom = paddingValues.calculateBottomPadding()
                )
            ) {
                Column (
                    modifier = Modifier.fillMaxSize()
                ) {
                    Row (
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width(32.dp))
                        // The 64dp box is clipped to the theme's large shape before clickable, so
                        // the touch ripple follows the rounded outline. A tap opens the system
                        // picker filtered to image MIME types.
                        Box(
                            modifier = Modifier
                                .size(64.dp)
                                .clip(MaterialTheme.shapes.large)
                                .clickable {
                                    pickMultipleMedia.launch("image/*")
                                }
                        ) {
                            // The cropped local file wins over the avatar URL, so a new pick is
                            // visible before it has been saved.
                            if(localAvatar.isNotEmpty()) {
                                AsyncImage(
                                    model = localAvatar,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                AsyncImage(
                                    model = avatar,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }

                        }
                        Spacer(modifier = Modifier.width(16.dp))
                        Column {
                            Text(text = name, color = MaterialTheme.colorScheme.onBackground, fontSize = 18.sp)
                            Text(text = "ID: $userId", color = MaterialTheme.colorScheme.onTertiary, fontSize = 14.sp)
                        }
                    }
                    Column (
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp)
                            .background(
                                MaterialTheme.colorScheme.secondary,
                                MaterialTheme.shapes.large
                            )
                            .clip(MaterialTheme.shapes.large)
                    ) {
                        // Each cell only raises its dialog flag. The value shown comes from model
                        // state, so a confirmed dialog updates the row on the next recomposition.
                        CellDetailView(
                            title = stringResource(id = R.string.nickname),
                            value = name,
                            showArrow = true,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    isShowAlertNickname.value = true
                                }
                        )
                        Divider(thickness = 0.5.dp, color = lineColor)
                        CellDetailView(
                            title = stringResource(id = R.string.gender),
                            value = genderString,
                            showArrow = true,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    isShowAlertGender.value = true
                                }
                        )
                        Divider(thickness = 0.5.dp, color = lineColor)
                        CellDetailView(
                            title = stringResource(id = R.string.birthday),
                            value = birthday,
                            showArrow = true,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    isShowDatePicker.value = true
                                }
                        )
                        Divider(thickness = 0.5.dp, color = lineColor)
                        CellDetailView(
                            title = stringResource(id = R.string.height),
                            value = heightString,
                            showArrow = true,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    isShowHeightPicker.value = true
                                }
                        )
                        Divider(thickness = 0.5.dp, color = lineColor)
                        CellDetailView(
                            title = stringResource(id = R.string.weight),
                            value = weightString,
                            showArrow = true,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    isShowWeightPicker.value = true
                                }
                        )
                    }
                    // The tip sits below the rounded card and is inset to line up with the avatar
                    // row's 32dp start spacer.
                    Text(text = stringResource(id = R.string.userinfo_tip), modifier = Modifier.padding(start = 32.dp, end = 32.dp, top = 8.dp),
                        color = MaterialTheme.colorScheme.onTertiary, fontSize = 14.sp)
                }

            }
    }

        // The nickname field starts empty instead of prefilled with the current name. Confirm and
        // dismiss both clear it, so the next opening starts empty again; confirming with an empty
        // field writes an empty name into the model.
        if(isShowAlertNickname.value) {
            DialogTextField(
                title = stringResource(id = R.string.tips),
                value = nicknameInput.value,
                onValueChange = {
                    nicknameInput.value = it
                },
                onDismissRequest = {
                    nicknameInput.value = ""
                    isShowAlertNickname.value = false
                },
                onConfirm = {
                    model.name.value = nicknameInput.value
                    nicknameInput.value = ""
                    isShowAlertNickname.value = false
                },
                icon = {
                    Text(text = stringResource(id = R.string.nickname))
                }
            )
        }

        // Tapping an option only changes cachedGender; model.gender is written on confirm, and
        // dismiss or cancel reset the cached value to the current gender.
        if (isShowAlertGender.value) {
            AlertDialog(
                onDismissRequest = {
                    isShowAlertGender.value = false
                    cachedGender.intValue = gender
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            model.gender.intValue = cachedGender.intValue
                            isShowAlertGender.value = false
                        }
                    ) {
                        Text(text = stringResource(id = R.string.confirm))
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            cachedGender.intValue = gender
                            isShowAlertGender.value = false
                        }
                    ) {
                        Text(text = stringResource(id = R.string.cancel))
                    }
                },
                title = {
                    Text(text = stringResource(id = R.string.gender))
                },
                text = {
                    Column (
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The male row is checked when the cached value is 1 and the female row
                        // when it is 0; tapping a row selects it without closing the dialog.
                        IconSelectedView(
                            null,
                            title = stringResource(id = R.string.male),
                            checked = cachedGender.intValue == 1,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    cachedGender.intValue = 1
                                }
                        )
                        IconSelectedView(
                            null,
                            title = stringResource(id = R.string.female),
                            checked = cachedGender.intValue == 0,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    cachedGender.intValue = 0
                                }
                        )
                    }
                }
            )
        }

        if(isShowDatePicker.value) {
            // The birthday is kept as a "yyyy-MM-dd" string and is parsed here in the default time
            // zone, giving local midnight of that day.
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // time becomes the picker's initial selection. A birthday that does not parse, such as
            // an empty string, ends in the ParseException branch and yields null, so the picker
            // opens with nothing selected.
            val time = try {
                val date = dateFormatter.parse(birthday)
                if (date != null) {
                    XLog.i("date.time = ${date.time} local = ${Locale.getDefault().displayCountry}")
                    // The Material 3 picker works in UTC-midnight milliseconds while parse gives
                    // local midnight, so the raw offset is added. In UTC+8, 2000-01-01 parses to
                    // 1999-12-31T16:00Z, and adding 8 hours gives 2000-01-01T00:00Z.
                    date.time + TimeZone.getDefault().rawOffset
                } else {
                    null
                }
            }catch (e: ParseException) {
                e.printStackTrace()
                null
            }
            // Confirming with a date writes the birthday and closes the dialog; confirming with no
            // date only closes it.
            DatePickerModal(
                l = time,
                onDateSelected = { date ->
                    if(date != null) {
                        XLog.i("onDateSelected = ${date}")
                        date.let {
                            // Reverses the shift. The picker's UTC midnight minus the raw offset
                            // is local midnight again, which formats back to the same calendar
                            // day.
                            model.birthday.value = dateFormatter.format(Date(date - TimeZone.getDefault().rawOffset))
                        }
                    }
                    isShowDatePicker.value = false
                },
                onDismiss = {
                    isShowDatePicker.value = false
                }
            )
        }

        if(isShowHeightPicker.value) {
            // 121 entries, 100 to 220, held as strings because ListNumberPicker renders the items
            // as text.
            val items = (100..220).map { it.toString() }

            // Held with remember inside the if block, so it is dropped when the dialog closes.
            // Each opening starts again at index 68, which is "168", not at the current height.
            val selectedIndex = remember { mutableIntStateOf(68) }
            // Recomputed from selectedIndex on every recomposition and also set in onSelect.
            // Confirm converts it, so "175" becomes 175f, and this dialog only yields whole
            // centimetres.
            var selectedItem = items[selectedIndex.intValue]
            // In the list the first entry, "100", is drawn at 12sp even though it is a multiple of
            // ten. Other multiples of ten are drawn at 20sp in onBackground and the rest at 14sp.
            AlertDialog(
                onDismissRequest = {
                    isShowHeightPicker.value = false
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            model.height.floatValue = selectedItem.toFloat()
                            isShowHeightPicker.value = false
                        }
                    ) {
                        Text(
                            text = stringResource(id = R.string.confirm)
                        )
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            isShowHeightPicker.value = false
                        }
                    ) {
                        Text(
                            text = stringResource(id = R.string.cancel)
                        )
                    }
                },
                title = {
                    Text(text = stringResource(id = R.string.height))
                },
                text = {
                    ListNumberPicker(
                        data = items,
                        selectIndex = selectedIndex.intValue,
                        visibleCount = 5,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(250.dp),
                        onSelect = { index, item ->
                            selectedIndex.intValue = index
                            selectedItem = item
                        }
                    ) { item ->
                        Text(
                            text = item,
                            modifier = Modifier
                                .padding(8.dp)
                                .sizeIn(minWidth = 60.dp),
                            style = if(item == "100") TextStyle(fontSize = 12.sp) else if(item.toInt() % 10 == 0) TextStyle(fontSize = 20.sp, color = MaterialTheme.colorScheme.onBackground) else TextStyle(fontSize = 14.sp)
                        )
                    }
                }
            )
        }

        if(isShowWeightPicker.value) {
            // 91 entries, 30 to 120; confirm turns the chosen string into a whole-number weight,
            // so "72" becomes 72f.
            val items = (30..120).map { it.toString() }

            // Index 30 is "60". As with height, remember inside the if block means each opening
            // starts from this index, not from the current weight.
            val selectedIndex = remember { mutableIntStateOf(30) }
            var selectedItem = items[selectedIndex.intValue]
            // The styling rule matches the height list: "30", the first entry, is drawn small,
            // other multiples of ten large and the rest at 14sp.
            AlertDialog(
                onDismissRequest = {
                    isShowWeightPicker.value = false
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            model.weight.floatValue = selectedItem.toFloat()
                            isShowWeightPicker.value = false
                        }
                    ) {
                        Text(
                            text = stringResource(id = R.string.confirm)
                        )
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            isShowWeightPicker.value = false
                        }
                    ) {
                        Text(
                            text = stringResource(id = R.string.cancel)
                        )
                    }
                },
                title = {
                    Text(text = stringResource(id = R.string.weight))
                },
                text = {
                    ListNumberPicker(
                        data = items,
                        selectIndex = selectedIndex.intValue,
                        visibleCount = 5,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(250.dp),
                        onSelect = { index, item ->
                            selectedIndex.intValue = index
                            selectedItem = item
                        }
                    ) { item ->
                        Text(
                            text = item,
                            modifier = Modifier
                                .padding(8.dp)
                                .sizeIn(minWidth = 60.dp),
                            style = if(item == "30") TextStyle(fontSize = 12.sp) else if(item.toInt() % 10 == 0) TextStyle(fontSize = 20.sp, color = MaterialTheme.colorScheme.onBackground) else TextStyle(fontSize = 14.sp)
                        )
                    }
                }
            )
        }
        // Drawn last, so the waiting indicator sits above the screen content and above any dialog
        // shown in this composition; isShowWaiting comes from the view model.
        AlertProgress(isShowWaiting)
}

/**
 * l seeds the initial selection in UTC-midnight milliseconds, and null leaves nothing selected.
 * Confirm passes selectedDateMillis, which is null when no day was picked, and then calls
 * onDismiss, so the caller's dismiss handler also runs after every confirm. The button labels are
 * fixed English strings, not resources.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun DatePickerModal(
    l: Long? = null,
    onDateSelected: (Long?) -> Unit,
    onDismiss: () -> Unit
) {
    // The state is created on first composition with l as its initial selection; a different l
    // passed while the dialog stays open does not move the selection.
    val datePickerState = rememberDatePickerState(l)

    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onDateSelected(datePickerState.selectedDateMillis)
                onDismiss()
            }) {
                Text("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        }
    ) {
        DatePicker(datePickerState)
    }
}

/**
 * Copies the content behind contentUri into filesDir under its display name. An existing file with
 * that name is overwritten. Returns null when the query gives no cursor or no usable display name.
 */
fun uriToFile(context: Context, contentUri: Uri): File? {
    val contentResolver = context.contentResolver

    contentResolver.query(contentUri, null, null, null, null)?.use { cursor ->
        val nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
        if (nameIndex < 0 || !cursor.moveToFirst()) return null
        // File(...).name keeps only the last path segment, so a display name such as "a/b.png" is
        // written as "b.png" directly in filesDir.
        val fileName = File(cursor.getString(nameIndex) ?: return null).name
        // "." and ".." would point at filesDir itself or its parent instead of a new file, so they
        // are refused along with an empty name.
        if (fileName.isEmpty() || fileName == "." || fileName == "..") return null
        val file = File(context.filesDir, fileName)
        // The copy runs inside the cursor's use block, so the cursor is closed only after the
        // stream has been copied and the file returned.
        contentResolver.openInputStream(contentUri)?.use { inputStream ->
            FileOutputStream(file).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        return file
    }

    // Reached only when query returns null, since every path inside the use block returns on its
    // own.
    return null
}
