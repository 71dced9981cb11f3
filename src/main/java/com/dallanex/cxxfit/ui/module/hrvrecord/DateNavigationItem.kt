/*
 * Draws one lazy-list item: a 16dp gap, then a full-width row with 24dp side padding holding three
 * text buttons separated by two weighted spacers. The outer buttons call the view model's prevDate
 * and nextDate. The middle button, whose label is built from dateStr, passes isShowDatePicker and
 * true to a helper from the screen's file. Click handlers are kept in the composer's remembered
 * slots, so later passes reuse them instead of building new lambdas.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp

import com.dallanex.cxxfit.ui.main.device.view.SpacerViewKt

// Date navigation row of the HRV record list: previous day, date picker toggle, next day.
internal class DateNavigationItem(
    private val viewModel: HRVRecordScreenViewModel,
    private val isShowDatePicker: MutableState<Boolean>,
    private val dateStr: MutableState<String>
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Called by the lazy list with its item scope, the composer and change flags. The scope is not
     * read; all data comes from the three constructor fields.
     */
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        ComposerKt.sourceInformation(composer, "C162@6680L45,163@6746L1200:HRVRecordScreen.kt#4xpwfl")
        // The skip rule matches the chart item: masked changed bits equal to 16 plus a skipping
        // composer lead to skipToGroupEnd. Any other value, for example 17, runs the body.
        if ((changed and 17) != 16 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1857404529,
                    changed,
                    -1,
                    "com.dallanex.cxxfit.ui.module.hrvrecord.HRVRecordScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HRVRecordScreen.kt:162)"
                )
            }
            SpacerViewKt.SpacerView(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(16f)), composer, 6, 0)
            val verticalAlignment = Alignment.CenterVertically
            // The 24dp padding on start and end is applied before fillMaxWidth, which leaves the
            // buttons inset from the list edges.
            val modifier = SizeKt.`fillMaxWidth$default`(
                PaddingKt.`padding_qDBjuR0$default`(Modifier.Companion, Dp.constructor_impl(24f), 0.0f, Dp.constructor_impl(24f), 0.0f, 10, null),
                0.0f,
                1,
                null
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo"
            )
            // Start arrangement packs the buttons from the start, but the two weighted spacers
            // absorb the spare width. CenterVertically lines up the three buttons' centers.
            val measurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.Start,
                verticalAlignment,
                composer,
                48
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1159599143,
                "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh"
            )
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = ComposedModifierKt.materializeModifier(composer, modifier)
            val factory = ComposeUiNode.Constructor
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)410@16187L9:Composables.kt#9igjgp"
            )
            // As in the chart item, node building needs an applier, and invalidApplier fails fast
            // when none is present. The row node is then created on the first pass or reused
            // afterwards.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = Updater.constructor_impl(composer)
            Updater.set_impl_2(updater, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl_2(updater, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl_2(updater, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(updater, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl_2(updater, materialized, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope = RowScopeInstance.INSTANCE as RowScope
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1621686344,
                "C164@6916L76,164@6895L279,169@7199L42,170@7287L79,172@7368L185,170@7266L287,175@7578L42,176@7666L76,176@7645L279:HRVRecordScreen.kt#4xpwfl"
            )
            // The prevDate handler is remembered keyed on the view model. changedInstance reports
            // a new instance by identity, and Composer.Empty marks a first pass with no stored
            // value. In either case a fresh lambda capturing the current viewModel replaces the
            // stored one.
            composer.startReplaceGroup(1887349906)
            ComposerKt.sourceInformation(
                composer,
                "CC(remember):HRVRecordScreen.kt#9igjgp"
            )
            val prevChanged = composer.changedInstance(viewModel)
            var prevDateAction: Any? = composer.rememberedValue()
            if (prevChanged || prevDateAction === Composer.Empty) {
                prevDateAction = { viewModel.prevDate() }
                composer.updateRememberedValue(prevDateAction)
            }
            composer.endReplaceGroup()
            // The button content comes from a shared singleton lambda, so only the click handler
            // can vary between passes.
            ButtonKt.TextButton(
                prevDateAction as () -> Unit,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                `ComposableSingletons$HRVRecordScreenKt`.INSTANCE.`getLambda_3$app_normalRelease`(),
                composer,
                805306368,
                510
            )
            // Both spacers have weight 1, so each takes half of the width left over after the
            // three buttons. For example, a 300dp row with buttons of 48, 104 and 48dp leaves
            // 100dp, giving 50dp per spacer.
            SpacerViewKt.SpacerView(RowScope.`weight$default`(
                rowScope,
                Modifier.Companion,
                1.0f,
                false,
                2,
                null
            ), composer, 0, 0)
            composer.startReplaceGroup(1887361781)
            ComposerKt.sourceInformation(
                composer,
                "CC(remember):HRVRecordScreen.kt#9igjgp"
            )
            // This handler is remembered without any key. The lambda built on the first pass, with
            // the isShowDatePicker captured then, is reused on every later pass of this group.
            var showDatePickerAction: Any? = composer.rememberedValue()
            if (showDatePickerAction === Composer.Empty) {
                showDatePickerAction = { HRVRecordScreenKt.`HRVRecordScreen$lambda$4`(isShowDatePicker, true) }
                composer.updateRememberedValue(showDatePickerAction)
            }
            composer.endReplaceGroup()
            // The label content is an object built around dateStr and kept through
            // rememberComposableLambda. That call holds one lambda instance across passes and
            // refreshes the block it wraps.
            ButtonKt.TextButton(
                showDatePickerAction as () -> Unit,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    611384103,
                    true,
                    `HRVRecordScreenKt$HRVRecordScreen$2$1$1$1$2$1$3`(dateStr),
                    composer,
                    54
                ) as (RowScope, Composer, Int) -> Unit,
                composer,
                805306374,
                510
            )
            SpacerViewKt.SpacerView(RowScope.`weight$default`(
                rowScope,
                Modifier.Companion,
                1.0f,
                false,
                2,
                null
            ), composer, 0, 0)
            composer.startReplaceGroup(1887373906)
            ComposerKt.sourceInformation(
                composer,
                "CC(remember):HRVRecordScreen.kt#9igjgp"
            )
            // This is the same keyed remember as the prevDate handler, here wrapping nextDate. A
            // new viewModel instance yields a new lambda, while an unchanged one reuses the stored
            // lambda.
            val nextChanged = composer.changedInstance(viewModel)
            var nextDateAction: Any? = composer.rememberedValue()
            if (nextChanged || nextDateAction === Composer.Empty) {
                nextDateAction = { viewModel.nextDate() }
                composer.updateRememberedValue(nextDateAction)
            }
            composer.endReplaceGroup()
            ButtonKt.TextButton(
                nextDateAction as () -> Unit,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                `ComposableSingletons$HRVRecordScreenKt`.INSTANCE.`getLambda_4$app_normalRelease`(),
                composer,
                805306368,
                510
            )
            // These ends mirror the opens in reverse: the two content markers, the row node, then
            // the ReusableComposeNode, Layout and Row markers. Dropping or reordering any of them
            // would unbalance the group stack.
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            // traceEventEnd runs only when tracing is active, matching the guarded start above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // On a skipped pass, the earlier row and its buttons stay as they were.
            composer.skipToGroupEnd()
        }
    }
}
