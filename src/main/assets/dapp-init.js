(function () {
  var provider = new window.Trust({ address: "%s", chainId: %d, rpcUrl: "%s" });
  window.ethereum = provider;
  window.web3 = { currentProvider: provider, eth: { defaultAccount: provider.address } };
})();
