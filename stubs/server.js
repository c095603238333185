// Stand-in for the app's own server (config.xml's server_url) and the OpenSea API
// (opensea_api_url), which cannot be reached here: one HTTP server on localhost:8081. It keeps the
// users that register, answers the token list and the assets from the data files beside it
// (tokens.json, assets.json) filtered by the request, and serves a small dapp page (dapp.html).
const fs = require("fs");
const http = require("http");
const path = require("path");

const PORT = 8081;
const read = (name) => fs.readFileSync(path.join(__dirname, name), "utf8");
const tokens = JSON.parse(read("tokens.json"));
const assets = JSON.parse(read("assets.json"));
const users = [];

const same = (a, b) => String(a || "").toLowerCase() === String(b || "").toLowerCase();
const isAddress = (value) => /^0x[0-9a-fA-F]{40}$/.test(value || "");

function answer(response, status, type, body) {
  response.writeHead(status, { "Content-Type": type });
  response.end(body);
}

function route(request, body, response) {
  const url = new URL(request.url, "http://localhost");
  const query = url.searchParams;
  const json = (value) => answer(response, 200, "application/json", JSON.stringify(value));
  if (request.method === "POST" && url.pathname === "/users") {
    const user = JSON.parse(body);
    const known = users.findIndex((u) => u.uuid === user.uuid);
    if (known >= 0) users.splice(known, 1);
    users.push(user);
    return json(user.uuid);
  }
  if (request.method !== "GET") return answer(response, 405, "text/plain", "method not allowed");
  switch (url.pathname) {
    case "/users":
      return json(users);
    case "/tokens":
      return json(tokens.filter((t) => same(t.address, query.get("address"))));
    case "/opensea/api/v1/assets":
      if (!isAddress(query.get("owner"))) {
        return answer(response, 400, "application/json", JSON.stringify({ owner: ["Enter a valid address."] }));
      }
      return json({
        results: assets.filter((a) => same(a.owner.address, query.get("owner"))
          && same(a.asset_contract.address, query.get("asset_contract_address"))),
      });
    case "/dapp":
      return answer(response, 200, "text/html; charset=utf-8", read("dapp.html"));
    default:
      return answer(response, 404, "text/plain", "not found");
  }
}

// Starts the server; resolves to a function that stops it.
function start() {
  const server = http.createServer((request, response) => {
    let body = "";
    request.on("data", (chunk) => { body += chunk; });
    request.on("end", () => {
      try {
        route(request, body, response);
      } catch (e) {
        answer(response, 400, "text/plain", String(e.message));
      }
    });
  });
  return new Promise((resolve) => server.listen(PORT, "127.0.0.1", () => {
    console.log(`server: http://localhost:${PORT}/`);
    resolve(() => new Promise((done) => server.close(done)));
  }));
}

module.exports = { start };
