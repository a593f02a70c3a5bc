/*
 * Creates an AppContainer from the application context on each onCreate and passes it to
 * WebAccountApp as the root of the Compose UI.
 */
package com.solravel.mobile.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/**
 * The launcher activity: builds the app's container once and shows the app.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = AppContainer(applicationContext)
        setContent { WebAccountApp(container) }
    }
}
