// Stand-in for the Ethereum nodes behind GethNet.rpcUrl (Infura, which cannot be reached here):
// ganache 7.9.2 on 127.0.0.1, one node for Matic (chain id 137) and one for MAIN (chain id 1), at
// the ports that src/main/res/values/config.xml names. Each funds the account of chain.json and
// deploys Token.sol from it, compiled by solc; being the account's first transaction, the token
// has the same fixed address on both nodes.
const fs = require("fs");
const path = require("path");
const ganache = require("ganache");
const solc = require("solc");

const NODES = [{ chainId: 137, port: 8545 }, { chainId: 1, port: 8546 }];
const account = JSON.parse(fs.readFileSync(path.join(__dirname, "chain.json"), "utf8"));

function compileToken() {
  const input = {
    language: "Solidity",
    sources: { "Token.sol": { content: fs.readFileSync(path.join(__dirname, "Token.sol"), "utf8") } },
    settings: { outputSelection: { "*": { "*": ["evm.bytecode.object"] } } },
  };
  const output = JSON.parse(solc.compile(JSON.stringify(input)));
  const errors = (output.errors || []).filter((e) => e.severity === "error");
  if (errors.length) throw new Error(errors.map((e) => e.formattedMessage).join("\n"));
  return "0x" + output.contracts["Token.sol"].Token.evm.bytecode.object;
}

async function startNode({ chainId, port }, bytecode) {
  const server = ganache.server({
    chain: { chainId },
    logging: { quiet: true },
    wallet: { accounts: [{ secretKey: account.privateKey, balance: "0x" + (BigInt(account.ether) * 10n ** 18n).toString(16) }] },
  });
  await server.listen(port, "127.0.0.1");
  const provider = server.provider;
  const [from] = await provider.request({ method: "eth_accounts", params: [] });
  const hash = await provider.request({ method: "eth_sendTransaction", params: [{ from, data: bytecode, gas: "0x200000" }] });
  const receipt = await provider.request({ method: "eth_getTransactionReceipt", params: [hash] });
  console.log(`node: chain id ${chainId} at http://127.0.0.1:${port}/, token ${receipt.contractAddress}`);
  return server;
}

// Starts both nodes; resolves to a function that stops them.
async function start() {
  const bytecode = compileToken();
  const servers = [];
  for (const node of NODES) servers.push(await startNode(node, bytecode));
  return () => Promise.all(servers.map((server) => server.close()));
}

module.exports = { start };
