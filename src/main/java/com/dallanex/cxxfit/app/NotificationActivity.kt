/*
 * Launching this Activity leaves no screen of its own behind, since finish() runs during onCreate.
 */
package com.dallanex.cxxfit.app

import android.app.Activity
import android.os.Bundle

/**
 * 启动后立即结束自身
 */
class NotificationActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState);
    finish();
  }

}
