// Stand-in for geth's Context (see Geth.java): carries the timeout of the calls made with it.
package org.ethereum.geth;

public final class Context {
    final long timeoutNanos;

    Context(long timeoutNanos) {
        this.timeoutNanos = timeoutNanos;
    }

    public Context withTimeout(long nanoseconds) {
        return new Context(nanoseconds);
    }
}
