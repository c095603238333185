// SPDX-License-Identifier: MIT
// The ERC20 token that stubs/chain.js deploys on each local node: what of ERC20 the wallet reads
// and calls (name, symbol, decimals, balanceOf, transfer), the whole supply to the deployer.
pragma solidity ^0.8.0;

contract Token {
    string public constant name = "Drataro Test Token";
    string public constant symbol = "DTT";
    uint8 public constant decimals = 6;
    uint256 public totalSupply = 1000000 * 10 ** 6;
    mapping(address => uint256) public balanceOf;

    event Transfer(address indexed from, address indexed to, uint256 value);

    constructor() {
        balanceOf[msg.sender] = totalSupply;
        emit Transfer(address(0), msg.sender, totalSupply);
    }

    function transfer(address to, uint256 value) external returns (bool) {
        require(balanceOf[msg.sender] >= value, "transfer amount exceeds balance");
        balanceOf[msg.sender] -= value;
        balanceOf[to] += value;
        emit Transfer(msg.sender, to, value);
        return true;
    }
}
