/*
 * Hands one Bundle result from the thread that calls receiveBundle to a thread blocked in
 * awaitBundle, using resultHolder as both the storage and the monitor. The received flag lets a
 * waiter that arrives after delivery return at once instead of blocking. The typed helpers read
 * the "r" entry of that bundle.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleResultHolder extends BundleReceiverStub {

    public final AtomicReference<Bundle> resultHolder = new AtomicReference<>();
    public boolean received;

    /**
     * 保存返回的结果并唤醒等待的线程
     */
    @Override
    public final void receiveBundle(Bundle bundle) {
        synchronized (this.resultHolder) {
            try {
                this.resultHolder.set(bundle);
                this.received = true;
            } finally {
                // notify is in finally, so a waiter is woken even if the preceding updates throw.
                this.resultHolder.notify();
            }
        }
    }

    /**
     * 等待结果并取出Long值
     */
    public final Long awaitLong(long timeout) {
        return castBundleValue(awaitBundle(timeout), Long.class);
    }

    /**
     * 等待结果并取出String值
     */
    public final String awaitString(long timeout) {
        return castBundleValue(awaitBundle(timeout), String.class);
    }

    /**
     * 在超时时间内等待并获取bundle数据，等待被中断时返回null
     */
    public final Bundle awaitBundle(long timeout) {
        synchronized (resultHolder) {
            // There is only one wait. A timeout of 0 waits until notified. If the wait ends with
            // nothing delivered, the unset holder yields null.
            if (!received) {
                try {
                    resultHolder.wait(timeout);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return resultHolder.get();
        }
    }

    /**
     * 取出bundle中键"r"的值并转换为指定类型
     */
    public static final <T> T castBundleValue(Bundle bundle, Class<T> type) {
        T result = null;

        if (bundle != null) {
            // Example: when "r" holds 5L, Long.class gives 5L, while String.class logs a warning
            // under tag "AM" and rethrows the ClassCastException. A null bundle or a missing "r"
            // gives null.
            Object value = bundle.get("r");

            if (value != null) {
                try {
                    result = type.cast(value);
                } catch (ClassCastException e) {
                    Log.w("AM", String.format("Unexpected object type. Expected, Received: %s, %s",
                            type.getCanonicalName(), value.getClass().getCanonicalName()), e);
                    throw e;
                }
            }
        }

        return result;
    }
}
