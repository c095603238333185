// Stand-in for geth's EthereumClient (see Geth.java): JSON-RPC over HTTP to the node at the URL,
// each call bounded by the timeout of its Context. web3j builds and reads the calls; they are sent
// with the app's OkHttp 3.
package org.ethereum.geth;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.web3j.protocol.Service;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameter;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.Response;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.utils.Numeric;

public final class EthereumClient {
    private final String url;

    /**
     * The URL is not checked and is used only for HTTP POST, unlike geth's client, which also
     * dials WebSocket and IPC endpoints and rejects an unknown scheme when created.
     */
    EthereumClient(String rawurl) {
        this.url = rawurl;
    }

    private Web3j web3j(Context ctx) {
        OkHttpClient.Builder http = new OkHttpClient.Builder();
        // Without a Context timeout, OkHttp's default ten-second connect, read and write timeouts
        // still apply, unlike geth, whose plain context has no deadline.
        if (ctx != null && ctx.timeoutNanos > 0) {
            http.callTimeout(ctx.timeoutNanos, TimeUnit.NANOSECONDS);
        }
        OkHttpClient client = http.build();
        return Web3j.build(new Service(false) {
            @Override
            protected InputStream performIO(String payload) throws IOException {
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload)).build();
                try (okhttp3.Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("Invalid response received: " + response.code());
                    }
                    return new ByteArrayInputStream(response.body().bytes());
                }
            }

            @Override
            public void close() {
            }
        });
    }

    private static <T extends Response<?>> T checked(T response) throws Exception {
        if (response.hasError()) {
            throw new Exception(response.getError().getMessage());
        }
        return response;
    }

    private static DefaultBlockParameter block(long number) {
        return number < 0 ? DefaultBlockParameterName.LATEST : DefaultBlockParameter.valueOf(BigInteger.valueOf(number));
    }

    // A negative block number asks for the latest block.
    public BigInt getBalanceAt(Context ctx, Address account, long number) throws Exception {
        return new BigInt(checked(web3j(ctx).ethGetBalance(account.getHex(), block(number)).send()).getBalance());
    }

    public long getPendingNonceAt(Context ctx, Address account) throws Exception {
        return checked(web3j(ctx).ethGetTransactionCount(account.getHex(), DefaultBlockParameterName.PENDING).send())
                .getTransactionCount().longValue();
    }

    public BigInt suggestGasPrice(Context ctx) throws Exception {
        return new BigInt(checked(web3j(ctx).ethGasPrice().send()).getGasPrice());
    }

    public void sendTransaction(Context ctx, Transaction tx) throws Exception {
        checked(web3j(ctx).ethSendRawTransaction(Numeric.toHexString(tx.encodeRLP())).send());
    }

    // Throws "not found" while the transaction is pending, as geth does.
    public Receipt getTransactionReceipt(Context ctx, Hash hash) throws Exception {
        TransactionReceipt receipt = checked(web3j(ctx).ethGetTransactionReceipt(hash.getHex()).send())
                .getTransactionReceipt().orElse(null);
        if (receipt == null) {
            throw new Exception("not found");
        }
        return new Receipt(receipt);
    }

    public byte[] callContract(Context ctx, CallMsg msg, long number) throws Exception {
        org.web3j.protocol.core.methods.request.Transaction call =
                org.web3j.protocol.core.methods.request.Transaction.createEthCallTransaction(
                        null, msg.to.getHex(), Numeric.toHexString(msg.data == null ? new byte[0] : msg.data));
        return Numeric.hexStringToByteArray(checked(web3j(ctx).ethCall(call, block(number)).send()).getValue());
    }
}
