// Stand-in for gomobile's go.Seq, whose native half (the Go runtime) is not available here.
// It keeps the reference table that the proxies of stubs/org/ethereum/geth register with.
package go;

import java.util.HashMap;
import java.util.Map;

public final class Seq {
    public interface Proxy {
        int incRefnum();
    }

    private static final Map<Integer, Proxy> proxies = new HashMap<>();

    private Seq() {
    }

    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        proxies.put(refnum, proxy);
    }

    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        proxies.put(refnum, proxy);
    }
}
