package com.dallanex.cxxfit.record

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import com.dallanex.cxxfit.AppRun
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Test-side helpers for the record and health screens. */
object Screens {
    /** The texts one activity's Compose content shows (not those of other activities still attached). */
    fun texts(activity: Activity): List<String> {
        val root = find(activity.window.decorView) { it is ViewRootForTest } as ViewRootForTest
        return generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }
            .flatten().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: listOf() }.toList()
    }

    fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /** Taps an action of the top bar (an icon without text): the right-most, or the one `fromRight` places left of it. */
    fun clickTopBarAction(compose: ComposeTestRule, run: AppRun, fromRight: Int = 0) {
        val nodes = compose.onAllNodes(hasClickAction())
        val all = nodes.fetchSemanticsNodes()
        val top = all.minOf { it.boundsInRoot.top }
        val index = all.indices.filter { all[it].boundsInRoot.top < top + 10 }.sortedByDescending { all[it].boundsInRoot.right }[fromRight]
        nodes[index].performClick()
        run.idle()
    }

    /** Taps the text-less button left (or right) of the node showing `text`, on the same row. */
    fun clickBeside(compose: ComposeTestRule, run: AppRun, text: String, left: Boolean) {
        val label = compose.onAllNodes(hasText(text)).fetchSemanticsNodes()[0].boundsInRoot
        val nodes = compose.onAllNodes(hasClickAction())
        val all = nodes.fetchSemanticsNodes()
        val row = all.indices.filter { all[it].boundsInRoot.center.y in label.top..label.bottom && all[it].config.getOrNull(SemanticsProperties.Text) == null }
        nodes[if (left) row.minBy { all[it].boundsInRoot.left } else row.maxBy { all[it].boundsInRoot.left }].performClick()
        run.idle()
    }

    /** The intent the app last handed to the share chooser, and the bytes of the file it shares. */
    fun sharedFile(run: AppRun): Pair<Intent, ByteArray> {
        var chooser: Intent? = null
        while (true) {
            val next = shadowOf(run.app).nextStartedActivity ?: break
            if (next.action == Intent.ACTION_CHOOSER) chooser = next
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The FileProvider's files-path "files": read the file itself (opening the content URI
        // needs java.io opened to Robolectric, which the test JVM does not do).
        assertEquals("com.dallanex.cxxfit.fileprovider", uri.authority)
        assertEquals("files", uri.pathSegments[0])
        return send to File(run.app.filesDir, uri.pathSegments.drop(1).joinToString("/")).readBytes()
    }
}
