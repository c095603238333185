// Runs the command it is given with the stand-ins up: the nodes (chain.js) and the server
// (server.js). Stops them when the command ends, and exits with its status.
//   node stubs/run.js <command> [arguments...]
const { spawn } = require("child_process");

(async () => {
  const stops = [await require("./chain").start(), await require("./server").start()];
  const command = spawn(process.argv[2], process.argv.slice(3), { stdio: "inherit" });
  const stop = async (status) => {
    for (const s of stops) await s();
    process.exit(status);
  };
  command.on("error", (e) => { console.error(e.message); stop(1); });
  command.on("exit", (code, signal) => stop(code === null ? 1 : code));
})().catch((e) => { console.error(e); process.exit(1); });
