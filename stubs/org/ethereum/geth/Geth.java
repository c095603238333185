// Stand-in for geth's mobile library (org.ethereum.geth), whose native Go half is not served.
// Each member the app calls is done in Java with web3j: keystore files, signing, RLP, Keccak and
// JSON-RPC over HTTP.
package org.ethereum.geth;

public abstract class Geth {
    public static final long LightScryptN = 4096;
    public static final long LightScryptP = 6;

    private Geth() {
    }

    // Loaded the native library in geth; nothing needs loading here.
    public static void touch() {
    }

    public static KeyStore newKeyStore(String keydir, long scryptN, long scryptP) {
        return new KeyStore(keydir, scryptN, scryptP);
    }

    public static EthereumClient newEthereumClient(String rawurl) throws Exception {
        return new EthereumClient(rawurl);
    }

    public static Context newContext() {
        return new Context(0);
    }

    public static Address newAddressFromHex(String address) throws Exception {
        return new Address(address);
    }

    public static Hash newHashFromHex(String hash) throws Exception {
        return new Hash(hash);
    }

    public static BigInt newBigInt(long x) {
        return new BigInt(x);
    }

    public static Transaction newTransaction(long nonce, Address to, BigInt amount, long gasLimit, BigInt gasPrice, byte[] data) {
        return new Transaction(nonce, to, amount, gasLimit, gasPrice, data);
    }

    public static Transaction newTransactionFromRLP(byte[] data) throws Exception {
        return new Transaction(data);
    }
}
