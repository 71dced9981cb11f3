/*
 * Draws one lazy-list item: a 16dp gap, then a white, rounded, 240dp-tall card whose contents
 * depend on hasData. When the hasData check passes, the card stacks a backdrop fed with leftTitles
 * and a chart fed with the view model's chartPoints, sections and the lines list, then adds a
 * bottom row fed with bottomTitles. Otherwise it shows a centered no-data title and tip read from
 * string resources. The constructor only stores the state holders, and invoke reads them on each
 * composition pass. Every node or marker invoke opens is closed in reverse order before it
 * returns.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerViewKt
import com.dallanex.cxxfit.ui.module.hrvrecord.view.HRVRecordChartViewKt

// Chart card of the HRV record list; shows a no-data hint when there is nothing to draw.
internal class ChartItem(
    private val bottomTitles: SnapshotStateList<String>,
    private val hasData: MutableState<Boolean>,
    private val leftTitles: SnapshotStateList<String>,
    private val viewModel: HRVRecordScreenViewModel,
    private val lines: SnapshotStateList<DrawLineItem>
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Called by the lazy list with its item scope, the active composer and change flags. The scope
     * parameter is never read; all data comes from the constructor fields.
     */
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        ComposerKt.sourceInformation(composer, "C185@8009L45,186@8075L1553:HRVRecordScreen.kt#4xpwfl")
        // The body is skipped only when the changed bits masked with 17 equal 16 and the composer
        // reports it may skip. For example, changed = 16 gives 16 and can skip, while changed = 17
        // gives 17 and forces the body to run. On a skip, the else branch keeps the previous
        // output.
        if ((changed and 17) != 16 || !composer.skipping) {
            // Trace events are only emitted while a trace is being recorded. The traceEventEnd at
            // the bottom is guarded by the same check, so starts and ends stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1018238736,
                    changed,
                    -1,
                    "com.dallanex.cxxfit.ui.module.hrvrecord.HRVRecordScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HRVRecordScreen.kt:185)"
                )
            }
            SpacerViewKt.SpacerView(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(16f)), composer, 6, 0)
            val verticalArrangement = Arrangement.Center
            val horizontalAlignment = Alignment.CenterHorizontally
            // Padding is applied before the size and background, so the white rounded card sits
            // 16dp in from each side instead of also covering the padding.
            val paddedModifier = SizeKt.`fillMaxWidth$default`(
                PaddingKt.`padding_qDBjuR0$default`(Modifier.Companion, Dp.constructor_impl(16f), 0.0f, Dp.constructor_impl(16f), 0.0f, 10, null),
                0.0f,
                1,
                null
            )
            // The height is set on the padded modifier, which fixes the card at 240dp whatever its
            // content holds. The white background and 16dp corner shape are applied last, so they
            // cover exactly that area.
            val modifier = BackgroundKt.background_bw27NRU(
                SizeKt.height_3ABfNKs(paddedModifier, Dp.constructor_impl(240f)),
                Color.Companion.getWhite_0d7_KjU(),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16f))
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo"
            )
            // Center arrangement with CenterHorizontally stacks the children in the middle of the
            // 240dp card, and this is what centers the two no-data texts. In the chart branch the
            // weighted box takes all spare height, so nothing is left for the arrangement to
            // distribute.
            val measurePolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(
                verticalArrangement,
                horizontalAlignment,
                composer,
                54
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1159599143,
                "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh"
            )
            // The key hash, composition locals and materialized modifier are gathered before the
            // node is opened, because the updater below writes them into it.
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = ComposedModifierKt.materializeModifier(composer, modifier)
            val factory = ComposeUiNode.Constructor
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)410@16187L9:Composables.kt#9igjgp"
            )
            // The node can only be built through an applier. If the composer holds none,
            // invalidApplier fails here instead of building a broken tree.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            // On the first pass (inserting), a new layout node is created from the factory. On
            // later passes the existing node is reused and only changed properties are written.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Each set call writes its value into the node when inserting or when it differs from
            // the value written on the previous pass. The modifier is written last, after
            // reconcile has run for deactivated nodes.
            val updater = Updater.constructor_impl(composer)
            Updater.set_impl_2(updater, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl_2(updater, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl_2(updater, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(updater, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl_2(updater, materialized, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            val columnScope = ColumnScopeInstance.INSTANCE as ColumnScope
            ComposerKt.sourceInformationMarkerStart(composer, -1620173513, "C:HRVRecordScreen.kt#4xpwfl")
            // Branches on the value the helper returns for hasData. Each branch runs inside its
            // own replace group with its own key, so switching between chart and no-data content
            // discards the other branch's nodes instead of reusing them.
            if (HRVRecordScreenKt.`HRVRecordScreen$lambda$8`(hasData)) {
                composer.startReplaceGroup(-1620172026)
                ComposerKt.sourceInformation(
                    composer,
                    "194@8459L45,195@8533L574,206@9136L88"
                )
                SpacerViewKt.SpacerView(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(20f)), composer, 6, 0)
                // With weight 1, the box gets the height the 240dp column has left after its other
                // children; the 20dp spacer above and the 20dp bottom row below leave 200dp. The
                // 20dp end padding keeps the chart off the card's end edge.
                val boxModifier = ColumnScope.`weight$default`(
                    columnScope,
                    SizeKt.`fillMaxWidth$default`(
                        PaddingKt.`padding_qDBjuR0$default`(
                            Modifier.Companion,
                            0.0f,
                            0.0f,
                            Dp.constructor_impl(20f),
                            0.0f,
                            11,
                            null
                        ),
                        0.0f,
                        1,
                        null
                    ),
                    1.0f,
                    false,
                    2,
                    null
                )
                ComposerKt.sourceInformationMarkerStart(
                    composer,
                    1042775818,
                    "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo"
                )
                // TopStart alignment with propagateMinConstraints false lets both children size
                // themselves. They are placed in call order, so the chart emitted second lies on
                // top of the backdrop.
                val boxMeasurePolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                ComposerKt.sourceInformationMarkerStart(
                    composer,
                    -1159599143,
                    "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh"
                )
                val boxKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val boxLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val boxMaterialized = ComposedModifierKt.materializeModifier(composer, boxModifier)
                val boxFactory = ComposeUiNode.Constructor
                ComposerKt.sourceInformationMarkerStart(
                    composer,
                    -553112988,
                    "CC(ReusableComposeNode)N(factory,update,content)410@16187L9:Composables.kt#9igjgp"
                )
                if (composer.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(boxFactory)
                } else {
                    composer.useNode()
                }
                val boxUpdater = Updater.constructor_impl(composer)
                Updater.set_impl_2(boxUpdater, boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl_2(boxUpdater, boxLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl_2(boxUpdater, boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(boxUpdater, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl_2(boxUpdater, boxMaterialized, ComposeUiNode.SetModifier)
                ComposerKt.sourceInformationMarkerStart(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
                val boxScope = BoxScopeInstance.INSTANCE as BoxScope
                ComposerKt.sourceInformationMarkerStart(
                    composer,
                    1925350507,
                    "C197@8641L70,198@8744L332:HRVRecordScreen.kt#4xpwfl"
                )
                // The backdrop fills the whole box and gets leftTitles. It must be emitted before
                // the chart so it stays underneath.
                HRVRecordScreenKt.HRVRecordChartBackView(
                    leftTitles,
                    SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null),
                    composer,
                    48,
                    0
                )
                // The chart is inset 20dp from the start edge while the backdrop spans the full
                // width, so that start strip of the backdrop is not covered by the chart.
                HRVRecordChartViewKt.HRVRecordChartView(
                    viewModel.chartPoints,
                    viewModel.sections,
                    lines,
                    SizeKt.`fillMaxSize$default`(
                        PaddingKt.`padding_qDBjuR0$default`(
                            Modifier.Companion,
                            Dp.constructor_impl(20f),
                            0.0f,
                            0.0f,
                            0.0f,
                            14,
                            null
                        ),
                        0.0f,
                        1,
                        null
                    ),
                    composer,
                    3456,
                    0
                )
                // These ends run in reverse order of the opens: the two content markers, the box
                // node, then the ReusableComposeNode, Layout and Box markers. A missing or
                // reordered end would unbalance the composer's group stack.
                ComposerKt.sourceInformationMarkerEnd(composer)
                ComposerKt.sourceInformationMarkerEnd(composer)
                composer.endNode()
                ComposerKt.sourceInformationMarkerEnd(composer)
                ComposerKt.sourceInformationMarkerEnd(composer)
                ComposerKt.sourceInformationMarkerEnd(composer)
                // The bottom row sits under the box at full width and 20dp height, and it gets
                // bottomTitles.
                HRVRecordScreenKt.HRVRecordChartBottomView(
                    bottomTitles,
                    SizeKt.height_3ABfNKs(
                        SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null),
                        Dp.constructor_impl(20f)
                    ),
                    composer,
                    48,
                    0
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1619365313)
                ComposerKt.sourceInformation(
                    composer,
                    "209@9299L41,209@9287L93,210@9409L44,211@9494L40,211@9482L96"
                )
                // In the no-data branch, a 20sp black title, a 4dp gap and a 12sp light-gray tip
                // are shown. Both texts come from string resources and are centered by the
                // column's arrangement and alignment.
                val title = StringResources_androidKt.stringResource(com.dallanex.cxxfit.R.string.day_nodata_title, composer, 0)
                val titleSize = TextUnitKt.getSp(20)
                TextKt.Text_Nvy7gAk(
                    title,
                    null,
                    Color.Companion.getBlack_0d7_KjU(),
                    null,
                    titleSize,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    24960,
                    0,
                    262122
                )
                SpacerViewKt.SpacerView(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(4f)), composer, 6, 0)
                val tips = StringResources_androidKt.stringResource(com.dallanex.cxxfit.R.string.day_nodata_tips, composer, 0)
                val tipsSize = TextUnitKt.getSp(12)
                TextKt.Text_Nvy7gAk(
                    tips,
                    null,
                    Color.Companion.getLightGray_0d7_KjU(),
                    null,
                    tipsSize,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    24960,
                    0,
                    262122
                )
                composer.endReplaceGroup()
            }
            // These ends mirror the opens from the column down: the two content markers, the
            // column node, then the ReusableComposeNode, Layout and Column markers.
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // On a skipped pass, the composer jumps past this group and keeps the nodes from the
            // last pass as they are.
            composer.skipToGroupEnd()
        }
    }
}
