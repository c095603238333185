// Stand-in for geth's Enodes (see Geth.java): named by the node classes, used by nothing in the app.
package org.ethereum.geth;

public final class Enodes {
}
