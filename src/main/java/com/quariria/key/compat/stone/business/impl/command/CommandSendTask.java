package com.quariria.key.compat.stone.business.impl.command;

public class CommandSendTask {
}
