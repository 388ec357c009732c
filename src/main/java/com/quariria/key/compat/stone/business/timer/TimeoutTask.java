package com.quariria.key.compat.stone.business.timer;

public class TimeoutTask {
}
