package com.quariria.key.config.vehiclecommand.special;

public class SpecialCommand {
}
