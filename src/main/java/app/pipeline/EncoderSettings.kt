/*
 * Carries encoder options, including a context handle, thread name and timestamped output, that
 * only the nested mutable Builder can create, since the constructor is private.
 */
package app.pipeline

import app.timing.TimestampedBase

class EncoderSettings private constructor(val parentContext: Long, val threadName: String, val output: TimestampedBase, val streamMode: Boolean, val withGpuRecopy: Boolean) {

    data class Builder(var parentContext: Long, var threadName: String, var output: TimestampedBase, var isStreamMode: Boolean, var withGpuRecopy: Boolean) {
        fun build() = EncoderSettings(parentContext, threadName, output, isStreamMode, withGpuRecopy)
    }
}
