package com.fenvaro.filterresource

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.res.R

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing beyond inflating R.layout.activity_main follows the required super call.
        setContentView(R.layout.activity_main)
    }
}
