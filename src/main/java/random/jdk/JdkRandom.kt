/*
 * Forwards each draw to ThreadLocalRandom.current(), so every call uses the calling thread's own
 * generator, and the class keeps no state. Bounds follow ThreadLocalRandom: upper bounds are
 * exclusive and must exceed the lower bound, or zero when there is none.
 */
package random.jdk

import random.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A [PlatformRandom] that draws its values from [ThreadLocalRandom].
 */
class JdkRandom: PlatformRandom() {
    public override fun nextLong(until: Long) =
            ThreadLocalRandom.current().nextLong(until)

    public override fun nextLong(from: Long, until: Long) =
            ThreadLocalRandom.current().nextLong(from, until)

    public override fun nextDouble(until: Double): Double
            = ThreadLocalRandom.current().nextDouble(until)

    public override fun nextInt(from: Int, until: Int)
            = ThreadLocalRandom.current().nextInt(from, until)

    public override fun getDefaultRandom(): Random = ThreadLocalRandom.current()
}
