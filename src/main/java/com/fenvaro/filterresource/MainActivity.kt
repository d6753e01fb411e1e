package com.fenvaro.filterresource

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.res2.layout

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing beyond inflating layout.activity_main follows the required super call.
        setContentView(layout.activity_main)
    }
}
