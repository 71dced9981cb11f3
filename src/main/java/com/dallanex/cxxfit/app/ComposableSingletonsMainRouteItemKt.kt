/*
 * Holds a fixed set of composable content blocks as fields of one object, all built together the
 * first time the object is accessed and then reused. Twenty-eight fields pass a prebuilt block to
 * composableLambdaInstance with a distinct integer key and false for the tracked flag, then cast
 * the result to a three-argument function. The single exception, lambda_17, is a plain composable
 * lambda that casts its one argument to Int and shows DataSourceSelectedDeviceScreen with it.
 * Callers pick a field and invoke it inside a composition, and the object holds no other state.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dallanex.cxxfit.ui.module.datasource.DataSourceSelectedDeviceScreen

/**
 * 主路由项的可组合区域单例容器。
 *
 * 作用与注意事项：
 * - 封装多个页面的可组合内容为 Lambda 常量（lambda_1..lambda_29），避免在每次重组时重复创建 Lambda 对象；
 * - composableLambdaInstance 用于标记为可组合的 Lambda，配合 Compose 的稳定性与性能优化。
 */
object `ComposableSingletons$MainRouteItemKt` {
  /**
   * The cast fixes the calling shape shared by every wrapped field here: the content argument as
   * Any?, then the Composer, then an Int of change flags, returning Unit.
   */
  internal val lambda_1: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1048042994, false,
    `ComposableSingletons$MainRouteItemKt$1`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  /**
   * The block suffix does not follow the field number: lambda_2 takes block 12 while lambda_10
   * takes block 2. To trace which content a field shows, read its INSTANCE reference rather than
   * its name.
   */
  internal val lambda_2: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1220457075, false,
    `ComposableSingletons$MainRouteItemKt$12`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  /**
   * From here through lambda_9 each field takes the block twenty above its own number, so lambda_3
   * takes 23 and lambda_9 takes 29.
   */
  internal val lambda_3: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1392871156, false,
    `ComposableSingletons$MainRouteItemKt$23`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_4: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1565285237, false,
    `ComposableSingletons$MainRouteItemKt$24`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_5: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1737699318, false,
    `ComposableSingletons$MainRouteItemKt$25`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_6: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1910113399, false,
    `ComposableSingletons$MainRouteItemKt$26`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_7: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    2082527480, false,
    `ComposableSingletons$MainRouteItemKt$27`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  /**
   * A negative key is passed to composableLambdaInstance the same way as a positive one, and each
   * key in this object differs from every other.
   */
  internal val lambda_8: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    -2040025735, false,
    `ComposableSingletons$MainRouteItemKt$28`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_9: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    -1867611654, false,
    `ComposableSingletons$MainRouteItemKt$29`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  /**
   * From here through lambda_16 the suffix is the field number minus eight: lambda_10 takes block
   * 2 and lambda_16 takes block 8.
   */
  internal val lambda_10: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    -1695197573, false,
    `ComposableSingletons$MainRouteItemKt$2`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_11: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    -788416879, false,
    `ComposableSingletons$MainRouteItemKt$3`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_12: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    -616002798, false,
    `ComposableSingletons$MainRouteItemKt$4`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_13: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    -443588717, false,
    `ComposableSingletons$MainRouteItemKt$5`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_14: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    -271174636, false,
    `ComposableSingletons$MainRouteItemKt$6`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_15: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    -98760555, false,
    `ComposableSingletons$MainRouteItemKt$7`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_16: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    73653526, false,
    `ComposableSingletons$MainRouteItemKt$8`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  // 参数须为 Int，否则转换失败
  internal val lambda_17: @Composable (Any?) -> Unit = {
    DataSourceSelectedDeviceScreen(it as Int)
  }

  /**
   * The plain lambda_17 comes just before this field and is not wrapped, so its type takes only
   * one argument with no Composer or flags. This field takes block 10.
   */
  internal val lambda_18: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    418481688, false,
    `ComposableSingletons$MainRouteItemKt$10`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_19: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    590895769, false,
    `ComposableSingletons$MainRouteItemKt$11`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  /**
   * Block 12 already sits in lambda_2, so this field takes block 13. The fields after it run on
   * from block 14 in order.
   */
  internal val lambda_20: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    763309850, false,
    `ComposableSingletons$MainRouteItemKt$13`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_21: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    261452336, false,
    `ComposableSingletons$MainRouteItemKt$14`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_22: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    433866417, false,
    `ComposableSingletons$MainRouteItemKt$15`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_23: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    606280498, false,
    `ComposableSingletons$MainRouteItemKt$16`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_24: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    778694579, false,
    `ComposableSingletons$MainRouteItemKt$17`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_25: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    951108660, false,
    `ComposableSingletons$MainRouteItemKt$18`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_26: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1123522741, false,
    `ComposableSingletons$MainRouteItemKt$19`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_27: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1295936822, false,
    `ComposableSingletons$MainRouteItemKt$20`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  internal val lambda_28: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1468350903, false,
    `ComposableSingletons$MainRouteItemKt$21`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>

  /**
   * The last field takes block 22, closing the run from lambda_21 to here that covers blocks 14
   * through 22.
   */
  internal val lambda_29: Function3<Any?, Composer, Int, Unit> = composableLambdaInstance(
    1640764984, false,
    `ComposableSingletons$MainRouteItemKt$22`.INSTANCE
  ) as Function3<Any?, Composer, Int, Unit>
}
