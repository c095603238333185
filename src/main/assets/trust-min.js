// The wallet's provider for dapp pages. Reads go to the node over JSON-RPC; accounts come from the
// wallet; signing requests go to the app through the "trust" JavaScript interface (DappToJs) and
// their answers come back through onSignSuccessful(id, result) / onSignError(id, error).
(function () {
  var pending = {};
  var nextId = 1;

  function Trust(config) {
    this.address = config.address.toLowerCase();
    this.chainId = config.chainId;
    this.rpcUrl = config.rpcUrl;
    this.isTrust = true;
    this.isMetaMask = true;
  }

  function ask(method, args) {
    return new Promise(function (resolve, reject) {
      var id = nextId++;
      pending[id] = { resolve: resolve, reject: reject };
      window.trust[method].apply(window.trust, [id].concat(args));
    });
  }

  Trust.prototype.rpc = function (method, params) {
    var body = JSON.stringify({ jsonrpc: "2.0", id: nextId++, method: method, params: params || [] });
    return fetch(this.rpcUrl, { method: "POST", headers: { "Content-Type": "application/json" }, body: body })
      .then(function (response) { return response.json(); })
      .then(function (json) {
        if (json.error) { throw new Error(json.error.message); }
        return json.result;
      });
  };

  Trust.prototype.request = function (payload) {
    var params = payload.params || [];
    switch (payload.method) {
      case "eth_accounts":
      case "eth_requestAccounts":
        return Promise.resolve([this.address]);
      case "eth_coinbase":
        return Promise.resolve(this.address);
      case "eth_chainId":
        return Promise.resolve("0x" + this.chainId.toString(16));
      case "net_version":
        return Promise.resolve(String(this.chainId));
      case "eth_sign":
        return ask("signMessage", [params[1]]);
      case "personal_sign":
        return ask("signPersonalMessage", [params[0]]);
      case "eth_signTypedData":
      case "eth_signTypedData_v3":
      case "eth_signTypedData_v4":
        return ask("signTypedMessage", [typeof params[1] === "string" ? params[1] : JSON.stringify(params[1])]);
      case "eth_sendTransaction":
        var tx = Object.assign({ from: this.address, value: "0x0", nonce: "0x0", data: "0x" }, params[0]);
        return ask("signTransaction", [JSON.stringify(tx)]);
      default:
        return this.rpc(payload.method, params);
    }
  };

  Trust.prototype.enable = function () {
    return this.request({ method: "eth_requestAccounts" });
  };

  Trust.prototype.sendAsync = function (payload, callback) {
    this.request(payload).then(function (result) {
      callback(null, { jsonrpc: "2.0", id: payload.id, result: result });
    }, function (error) {
      callback(error, null);
    });
  };

  Trust.prototype.send = function (payload, callback) {
    if (typeof payload === "string") {
      return this.request({ method: payload, params: callback });
    }
    if (callback) {
      return this.sendAsync(payload, callback);
    }
    throw new Error("Synchronous requests are not supported");
  };

  window.Trust = Trust;

  window.onSignSuccessful = function (id, result) {
    var request = pending[id];
    if (request) {
      delete pending[id];
      request.resolve(result);
    }
  };

  window.onSignError = function (id, error) {
    var request = pending[id];
    if (request) {
      delete pending[id];
      request.reject(new Error(error));
    }
  };
})();
