// Stand-in for geth's KeyStore (see Geth.java): one encrypted key file (Web3 secret storage, scrypt
// with the given N and P) per account in the key directory. Errors keep geth's texts.
package org.ethereum.geth;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.web3j.crypto.CipherException;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.crypto.Wallet;
import org.web3j.crypto.WalletFile;
import org.web3j.protocol.ObjectMapperFactory;

public final class KeyStore {
    private final File dir;
    private final int scryptN;
    private final int scryptP;
    private final ObjectMapper mapper = ObjectMapperFactory.getObjectMapper();

    KeyStore(String keydir, long scryptN, long scryptP) {
        this.dir = new File(keydir);
        this.scryptN = (int) scryptN;
        this.scryptP = (int) scryptP;
    }

    public synchronized Accounts getAccounts() {
        List<Account> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                try {
                    WalletFile wallet = mapper.readValue(file, WalletFile.class);
                    list.add(new Account(new Address(wallet.getAddress()), file));
                } catch (Exception e) {
                    // not a key file
                }
            }
        }
        return new Accounts(list);
    }

    public Account newAccount(String passphrase) throws Exception {
        return store(Keys.createEcKeyPair(), passphrase);
    }

    public Account importKey(byte[] keyJSON, String passphrase, String newPassphrase) throws Exception {
        WalletFile wallet = mapper.readValue(keyJSON, WalletFile.class);
        return importPair(decrypt(wallet, passphrase), newPassphrase);
    }

    public Account importECDSAKey(byte[] key, String passphrase) throws Exception {
        if (key.length != 32) {
            throw new Exception("invalid length, need 256 bits");
        }
        return importPair(ECKeyPair.create(key), passphrase);
    }

    public byte[] exportKey(Account account, String passphrase, String newPassphrase) throws Exception {
        return mapper.writeValueAsBytes(Wallet.create(newPassphrase, unlock(account, passphrase), scryptN, scryptP));
    }

    public void updateAccount(Account account, String passphrase, String newPassphrase) throws Exception {
        WalletFile wallet = Wallet.create(newPassphrase, unlock(account, passphrase), scryptN, scryptP);
        mapper.writeValue(account.file, wallet);
    }

    public void deleteAccount(Account account, String passphrase) throws Exception {
        unlock(account, passphrase);
        if (!account.file.delete()) {
            throw new Exception("could not delete key file");
        }
    }

    public Transaction signTxPassphrase(Account account, String passphrase, Transaction tx, BigInt chainID) throws Exception {
        Credentials credentials = Credentials.create(unlock(account, passphrase));
        return new Transaction(TransactionEncoder.signMessage(tx.raw(), chainID.getInt64(), credentials));
    }

    // A 65-byte [R || S || V] signature of the hash, V being the recovery id 0 or 1.
    public byte[] signHashPassphrase(Account account, String passphrase, byte[] hash) throws Exception {
        if (hash.length != 32) {
            throw new Exception("hash is required to be exactly 32 bytes (" + hash.length + ")");
        }
        Sign.SignatureData signature = Sign.signMessage(hash, unlock(account, passphrase), false);
        byte[] result = new byte[65];
        System.arraycopy(signature.getR(), 0, result, 0, 32);
        System.arraycopy(signature.getS(), 0, result, 32, 32);
        result[64] = (byte) (signature.getV()[0] - 27);
        return result;
    }

    private ECKeyPair unlock(Account account, String passphrase) throws Exception {
        if (account == null || !account.file.exists()) {
            throw new Exception("unknown account");
        }
        return decrypt(mapper.readValue(account.file, WalletFile.class), passphrase);
    }

    private static ECKeyPair decrypt(WalletFile wallet, String passphrase) throws Exception {
        try {
            return Wallet.decrypt(passphrase, wallet);
        } catch (CipherException e) {
            throw new Exception("could not decrypt key with given passphrase");
        }
    }

    private synchronized Account importPair(ECKeyPair pair, String passphrase) throws Exception {
        String address = Keys.toChecksumAddress(Keys.getAddress(pair));
        Accounts accounts = getAccounts();
        for (long i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getAddress().getHex().equals(address)) {
                throw new Exception("account already exists");
            }
        }
        return store(pair, passphrase);
    }

    private synchronized Account store(ECKeyPair pair, String passphrase) throws Exception {
        WalletFile wallet = Wallet.create(passphrase, pair, scryptN, scryptP);
        // Milliseconds in the file name, where geth writes nine digits of nanoseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new Exception("could not create key directory " + dir);
        }
        File file = new File(dir, "UTC--" + format.format(new Date()) + "--" + wallet.getAddress());
        mapper.writeValue(file, wallet);
        return new Account(new Address(wallet.getAddress()), file);
    }
}
